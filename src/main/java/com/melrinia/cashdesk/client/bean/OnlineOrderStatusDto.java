/*
 * Holds one status entry of an online order: the order link, an OnlineOrderStatusTypeDto value, a
 * Long timestamp, free text and a user login. All fields start null and are filled through
 * setters, and toString prints every field.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Информация о текущем статусе интернет-заказа.
 */
public class OnlineOrderStatusDto {
    private Long id;
    private Long onlineOrderId;
    private OnlineOrderStatusTypeDto statusType;
    /**
     * Kept as a raw Long; no conversion to a date happens in this class.
     */
    private Long statusDate;
    private String statusInfo;
    private String userLogin;

    public OnlineOrderStatusDto() { }

    public Long getId() {
        return id;
    }

    public Long getOnlineOrderId() {
        return onlineOrderId;
    }

    public OnlineOrderStatusTypeDto getStatusType() {
        return statusType;
    }

    public Long getStatusDate() {
        return statusDate;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOnlineOrderId(Long onlineOrderId) {
        this.onlineOrderId = onlineOrderId;
    }

    public void setStatusType(OnlineOrderStatusTypeDto statusType) {
        this.statusType = statusType;
    }

    public void setStatusDate(Long statusDate) {
        this.statusDate = statusDate;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null', while a null
        // Long or enum prints as null without quotes.
        return "OnlineOrderStatusDto{"
                + "id=" + id
                + ", onlineOrderId=" + onlineOrderId
                + ", statusType=" + statusType
                + ", statusDate=" + statusDate
                + ", statusInfo='" + statusInfo + '\''
                + ", userLogin='" + userLogin + '\''
                + '}';
    }
}
