/*
 * Gathers registration data: agent and tax system values as long arrays, a date-time string,
 * nested Kkt, Ofd and Owner objects, and a reason, all private and reached only through paired
 * getters and setters.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.model;

public class RegistrationInfo {
    private long[] agent;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String dateTime;
    private Kkt kkt;
    private Ofd ofd;
    private Owner owner;
    /**
     * Boxed, so it stays null until setReason runs.
     */
    private Long reason;
    private long[] taxSystem;

    /**
     * Returns the stored array itself, so callers can change its elements.
     */
    public long[] getAgent() {
        return agent;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Kkt getKkt() {
        return kkt;
    }

    public Ofd getOfd() {
        return ofd;
    }

    public Owner getOwner() {
        return owner;
    }

    public Long getReason() {
        return reason;
    }

    public long[] getTaxSystem() {
        return taxSystem;
    }

    public void setAgent(long[] agent) {
        this.agent = agent;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setKkt(Kkt kkt) {
        this.kkt = kkt;
    }

    public void setOfd(Ofd ofd) {
        this.ofd = ofd;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setReason(Long reason) {
        this.reason = reason;
    }

    public void setTaxSystem(long[] taxSystem) {
        this.taxSystem = taxSystem;
    }
}
