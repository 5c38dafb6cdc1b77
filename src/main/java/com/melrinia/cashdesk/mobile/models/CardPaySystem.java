/*
 * Configuration record for one card payment provider linked to an organization. It holds a numeric
 * id, the provider type, the slip printing type, a settings string and a flag marking this
 * provider as the default.
 */
package com.melrinia.cashdesk.mobile.models;

public class CardPaySystem
{
    /**
     * The accessors for this boolean are isDefault() and setDefault(), following bean naming for a
     * boolean property.
     */
    private boolean isDefault;
    /**
     * Boxed, so it is null until assigned.
     */
    private Integer id;
    private String organizationId;
    /**
     * Kept as an unparsed string; this class never interprets its content.
     */
    private String settings;
    private PrintSlipType slipType;
    private CardPaySystemType type;

    public Integer getId()
    {
        return id;
    }

    public String getOrganizationId()
    {
        return organizationId;
    }

    public String getSettings()
    {
        return settings;
    }

    public PrintSlipType getSlipType()
    {
        return slipType;
    }

    public CardPaySystemType getType()
    {
        return type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setOrganizationId(String organizationId)
    {
        this.organizationId = organizationId;
    }

    public void setSettings(String settings)
    {
        this.settings = settings;
    }

    public void setSlipType(PrintSlipType slipType)
    {
        this.slipType = slipType;
    }

    public void setType(CardPaySystemType type)
    {
        this.type = type;
    }
}
