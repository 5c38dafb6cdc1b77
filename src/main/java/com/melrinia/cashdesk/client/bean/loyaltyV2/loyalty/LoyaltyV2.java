/*
 * Holds one loyalty program's settings as a mutable bean. It has plain getters and setters with no
 * validation or derived values, so a mapper or caller can fill it field by field in any order.
 * Status and kind come from the LoyaltyV2Status and LoyaltyV2Type enums in this package, and the
 * config object is kept by reference.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.loyalty;

import com.melrinia.cashdesk.client.bean.loyaltyV2.config.LoyaltyConfig;

public class LoyaltyV2 {
    /**
     * Primitive flags default to false until set, unlike the boxed fields below, which start as
     * null.
     */
    private boolean autoGenerate;
    /**
     * Begin and end are boxed Long values, so either may be null, and nothing here checks that
     * beginDate comes before endDate.
     */
    private Long beginDate;
    private LoyaltyConfig config;
    private Long endDate;
    private Long id;
    private String name;
    private boolean offline;
    private String organizationId;
    /**
     * Kept as raw text; no pattern is compiled or checked in this class.
     */
    private String regexp;
    private LoyaltyV2Status status;
    private LoyaltyV2Type type;

    public Long getBeginDate() {
        return beginDate;
    }

    public LoyaltyConfig getConfig() {
        return config;
    }

    public Long getEndDate() {
        return endDate;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getRegexp() {
        return regexp;
    }

    public LoyaltyV2Status getStatus() {
        return status;
    }

    public LoyaltyV2Type getType() {
        return type;
    }

    public boolean isAutoGenerate() {
        return autoGenerate;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setAutoGenerate(final boolean value) {
        autoGenerate = value;
    }

    public void setBeginDate(final Long value) {
        beginDate = value;
    }

    public void setConfig(final LoyaltyConfig value) {
        config = value;
    }

    public void setEndDate(final Long value) {
        endDate = value;
    }

    public void setId(final Long value) {
        id = value;
    }

    public void setName(final String value) {
        name = value;
    }

    public void setOffline(final boolean value) {
        offline = value;
    }

    public void setOrganizationId(final String organizationIdValue) {
        organizationId = organizationIdValue;
    }

    public void setRegexp(final String value) {
        regexp = value;
    }

    public void setStatus(final LoyaltyV2Status status) {
        this.status = status;
    }

    public void setType(final LoyaltyV2Type value) {
        type = value;
    }
}
