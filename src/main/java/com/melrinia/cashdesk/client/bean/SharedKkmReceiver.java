/*
 * Mutable holder for two numeric ids, an organization id and a token, with only getters and
 * setters and no checks on any value.
 */
package com.melrinia.cashdesk.client.bean;

public class SharedKkmReceiver {
    /**
     * Both ids are boxed Longs, so they start as null and can be left unset, where primitive
     * fields would default to 0.
     */
    private Long connectorId;
    private Long kkmId;
    private String organizationId;
    private String token;

    public Long getConnectorId() {
        return connectorId;
    }

    public Long getKkmId() {
        return kkmId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getToken() {
        return token;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public void setKkmId(Long kkmId) {
        this.kkmId = kkmId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
