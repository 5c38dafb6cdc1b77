/*
 * Stores a connection type, merchant id and secret key, and converts the object to and from a JSON
 * string by delegating to JsonUtils.
 */
package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

import com.melrinia.cashdesk.mobile.enums.BuildType;

public class RaiffeisenSettings {
    private BuildType connectionType;
    private String merchantId;
    private String secretKey;

    /**
     * Builds a new instance from the given JSON by passing this class as the target type to
     * JsonUtils.fromJson. The resulting fields are not checked afterwards.
     */
    public static RaiffeisenSettings fromJson (String json) {
        return JsonUtils.fromJson(json, RaiffeisenSettings.class);
    }

    public String toJson () {
        return JsonUtils.toJson(this);
    }

    public BuildType getConnectionType() {
        return connectionType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setConnectionType(BuildType connectionType) {
        this.connectionType = connectionType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
