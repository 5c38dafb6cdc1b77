/*
 * Holds the data gathered for a registration or re-registration: three sets of enum values (tax
 * systems, agent tags, operating modes), the cashier, registartionNumber, inn, a re-registration
 * reason and three boolean flags. Callers fill it through setters and read it through getters, and
 * no method here checks or combines the values.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.CorrRegReasonManual;
import com.melrinia.cashdesk.mobile.enums.OperatingModeManual;

import java.util.HashSet;
import java.util.Set;

public class KktRegistrationInfo {
    /**
     * Each set starts empty rather than null, so its getter returns a usable set until a setter
     * passes null. The getters hand out the live instance, so adding to a returned set changes
     * this object.
     */
    private Set<TaxSystemCodeDto> taxSystems =  new HashSet<>();
    private Set<AgentTagManual> agentTagManuals = new HashSet<>();
    private Set<OperatingModeManual> operatingModeManuals = new HashSet<>();
    private String cashier;
    private String registartionNumber;
    private String inn;
    /**
     * Unlike the sets, this stays null until setReregistrationReason is called, so readers must
     * handle the unset case.
     */
    private CorrRegReasonManual reregistrationReason;
    /**
     * lottery, gambling and excisable default to false when never set.
     */
    private boolean lottery;
    private boolean gambling;
    private boolean excisable;

    public Set<AgentTagManual> getAgentTagManuals() {
        return agentTagManuals;
    }

    public String getCashier() {
        return cashier;
    }

    public String getInn() {
        return inn;
    }

    public Set<OperatingModeManual> getOperatingModeManuals() {
        return operatingModeManuals;
    }

    public String getRegistartionNumber() {
        return registartionNumber;
    }

    public CorrRegReasonManual getReregistrationReason() {
        return reregistrationReason;
    }

    public Set<TaxSystemCodeDto> getTaxSystems() {
        return taxSystems;
    }

    public boolean isExcisable() {
        return excisable;
    }

    public boolean isGambling() {
        return gambling;
    }

    public boolean isLottery() {
        return lottery;
    }

    public void setAgentTagManuals (Set<AgentTagManual> agentTagManuals) {
        this.agentTagManuals = agentTagManuals;
    }

    public void setCashier (String cashier) {
        this.cashier = cashier;
    }

    public void setExcisable (boolean excisable) {
        this.excisable = excisable;
    }

    public void setGambling (boolean gambling) {
        this.gambling = gambling;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setLottery (boolean lottery) {
        this.lottery = lottery;
    }

    public void setOperatingModeManuals (Set<OperatingModeManual> operatingModeManuals) {
        this.operatingModeManuals = operatingModeManuals;
    }

    public void setRegistartionNumber (String registartionNumber) {
        this.registartionNumber = registartionNumber;
    }

    public void setReregistrationReason (CorrRegReasonManual reregistrationReason) {
        this.reregistrationReason = reregistrationReason;
    }

    /**
     * Replaces the set reference instead of copying its entries, so later changes to the caller's
     * set show through getTaxSystems.
     */
    public void setTaxSystems (Set<TaxSystemCodeDto> taxSystems) {
        this.taxSystems = taxSystems;
    }
}
