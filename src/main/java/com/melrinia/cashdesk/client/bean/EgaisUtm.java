/*
 * Mutable record of one utm connection: a Long id, the organizationId and tradeObjectId it belongs
 * to, an fsrarId, the host and port, a visible flag and created/updated values. Every field is
 * boxed and set only through plain setters, so any of them may be null. No equals or hashCode
 * override exists, so instances compare by identity.
 */
package com.melrinia.cashdesk.client.bean;

public class EgaisUtm {
    private Long id;
    private String organizationId;
    private String tradeObjectId;
    private String fsrarId;
    private String host;
    /**
     * Integer rather than int, so port is null until set, and no range check is made here.
     */
    private Integer port;
    /**
     * Boxed Boolean has three states: true, false and null. A caller that unboxes an unset value
     * gets a NullPointerException, so compare with Boolean.TRUE.equals instead.
     */
    private Boolean visible;
    private Long created;
    private Long updated;

    @Override
    public String toString() {
        // Follows field order; host and the id strings are quoted even when null, while port and
        // visible print bare, e.g. port=null.
        return "EgaisUtm{" +
                "id=" + id +
                ", organizationId='" + organizationId + '\'' +
                ", tradeObjectId='" + tradeObjectId + '\'' +
                ", fsrarId='" + fsrarId + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", visible=" + visible +
                ", created=" + created +
                ", updated=" + updated +
                '}';
    }

    public Long getCreated() {
        return created;
    }

    public String getFsrarId() {
        return fsrarId;
    }

    public String getHost() {
        return host;
    }

    public Long getId() {
        return id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public Integer getPort() {
        return port;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public Long getUpdated() {
        return updated;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setFsrarId(String fsrarId) {
        this.fsrarId = fsrarId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
