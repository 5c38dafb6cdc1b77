/*
 * Holds the fields of a token response. Gson maps the snake_case JSON keys to these fields through
 * their SerializedName annotations, and a key missing from the JSON leaves its field null.
 */
package com.melrinia.cashdesk.client.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Ответ сервера авторизации (oauth/token): токены доступа и обновления.
 */
public class AuthorizationResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    /**
     * A Long rather than a long, so a missing expires_in reads as null instead of 0.
     */
    @SerializedName("expires_in")
    private Long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
