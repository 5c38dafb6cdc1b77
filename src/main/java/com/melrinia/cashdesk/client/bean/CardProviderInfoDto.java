/*
 * Mutable description of a card provider device: its id, device number, provider type, and the ids
 * of the organization and trade object it belongs to.
 */
package com.melrinia.cashdesk.client.bean;

public class CardProviderInfoDto {

    private String deviceNumber;

    private Long id;

    private String organizationId;

    private String tradeObjectId;

    /**
     * Left null, not UNKNOWN, when never set.
     */
    private CardProviderDtoType type;

    public CardProviderInfoDto() {
    }

    /**
     * Sets every field except organizationId, which stays null until setOrganizationId is called.
     */
    public CardProviderInfoDto(Long id, String tradeObjectId, String deviceNumber, CardProviderDtoType type) {
        this.id = id;
        this.tradeObjectId = tradeObjectId;
        this.deviceNumber = deviceNumber;
        this.type = type;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public Long getId() {
        return id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public CardProviderDtoType getType() {
        return type;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public void setType(CardProviderDtoType type) {
        this.type = type;
    }
}
