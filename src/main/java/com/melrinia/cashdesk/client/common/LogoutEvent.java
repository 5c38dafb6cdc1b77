package com.melrinia.cashdesk.client.common;

/**
 * Callback invoked to log the current user out.
 */
public interface LogoutEvent {
    /**
     * Выйти из своей учетной записи.
     */
    void logoutUser();
}
