/*
 * Represents a billing place as an address, an optional extra note and optional map coordinates,
 * and can be turned into JSON through JsonUtils or into display text.
 */
package com.melrinia.cashdesk.mobile.models;

import app.util.StringUtils2;

import app.json.JsonUtils;

import com.google.android.gms.maps.model.LatLng;

public class BillingLocation
{
    private String address;

    private String additionalInfo;

    private LatLng latLng;

    /**
     * Only the address is set; additionalInfo and latLng stay null until their setters run.
     */
    public BillingLocation(String address)
    {
        this.address = address;
    }

    public String toJson()
    {
        return JsonUtils.toJson(this);
    }

    /**
     * Appends the note in parentheses only when StringUtils2.isEmpty rejects it. For example,
     * address "Main St 1" with info "gate 2" gives "Main St 1 (gate 2)", while empty info gives
     * just "Main St 1".
     */
    @Override
    public String toString()
    {
        return address + (StringUtils2.isEmpty(additionalInfo) ? "" : " (" + additionalInfo + ")");
    }

    public String getAdditionalInfo()
    {
        return additionalInfo;
    }

    public String getAddress()
    {
        return address;
    }

    public LatLng getLatLng()
    {
        return latLng;
    }

    public void setAdditionalInfo(String additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setLatLng(LatLng latLng)
    {
        this.latLng = latLng;
    }
}
