/*
 * Holds one session record: open and close values with the user ids tied to each, internal and
 * external session numbers and ids, and the organization, trade object and device the session
 * belongs to. The class has only the implicit no-argument constructor, so every field starts null
 * and is filled through setters. No method checks that open and close values fit together or that
 * the close fields are set as a pair; callers are responsible for keeping them consistent.
 */
package com.melrinia.cashdesk.client.bean;

public class ReceiptSession {

    /**
     * Stored as a nullable Long with no unit or ordering check against open.
     */
    private Long closed;

    private String deviceIdentifier;

    private Long externalId;

    /**
     * Kept next to internalSession, so a session can carry both numbers at once; neither is
     * derived from the other.
     */
    private Long externalSession;

    private Long id;

    private Long internalSession;

    private Long open;

    private String organizationId;

    /**
     * Marked transient, so serializers that honour the modifier leave it out; the class is not
     * Serializable, so only such tools are affected.
     */
    private transient Integer syncStatus;

    private String tradeObjectId;

    private Long userCloseId;

    private Long userOpenId;

    public Long getClosed() {
        return closed;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public Long getExternalId() {
        return externalId;
    }

    public Long getExternalSession() {
        return externalSession;
    }

    public Long getId() {
        return id;
    }

    public Long getInternalSession() {
        return internalSession;
    }

    public Long getOpen() {
        return open;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public Long getUserCloseId() {
        return userCloseId;
    }

    public Long getUserOpenId() {
        return userOpenId;
    }

    public void setClosed(Long closed) {
        this.closed = closed;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setExternalId(Long externalId) {
        this.externalId = externalId;
    }

    public void setExternalSession(Long externalSession) {
        this.externalSession = externalSession;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInternalSession(Long internalSession) {
        this.internalSession = internalSession;
    }

    public void setOpen(Long open) {
        this.open = open;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public void setUserCloseId(Long userCloseId) {
        this.userCloseId = userCloseId;
    }

    public void setUserOpenId(Long userOpenId) {
        this.userOpenId = userOpenId;
    }
}
