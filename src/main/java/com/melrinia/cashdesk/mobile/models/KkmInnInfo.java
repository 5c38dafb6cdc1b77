/*
 * Pairs an organization id with its INN; both are plain strings set in the constructor and
 * replaceable through setters.
 */
package com.melrinia.cashdesk.mobile.models;

public class KkmInnInfo
{
    // org id
    public KkmInnInfo(String id, String inn)
    {
        // Neither value is checked, so null or empty strings are kept as given.
        this.organizationId = id;
        this.inn = inn;
    }

    private String organizationId;

    private String inn;

    public String getInn()
    {
        return inn;
    }

    public String getOrganizationId()
    {
        return organizationId;
    }

    public void setInn(String inn)
    {
        this.inn = inn;
    }

    public void setOrganizationId(String organizationId)
    {
        this.organizationId = organizationId;
    }
}
