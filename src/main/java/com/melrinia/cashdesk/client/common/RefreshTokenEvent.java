/*
 * Listener with one method that is handed a refresh token string.
 */
package com.melrinia.cashdesk.client.common;

public interface RefreshTokenEvent {
    void updatedRefreshToken(String refreshToken);
}
