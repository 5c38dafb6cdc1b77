/*
 * Extends KktInfo with further device details: application version, registered name, operating
 * mode, cashier, three sets of tax-system, agent-tag and operating-mode entries, and three boolean
 * flags. Values go in and out unchanged through plain getters and setters; only toString combines
 * them, into one readable line.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.mspos;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.OperatingModeManual;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

import java.util.Set;

public class MsposKktInfo extends KktInfo {

    private String appVersion;
    private String registeredName;
    /**
     * Boxed Integer, so an unset mode reads as null, unlike the three boolean flags below, which
     * start false.
     */
    private Integer opMode;
    private String cashier;
    /**
     * The three sets are kept by reference with no copy, so a caller that changes a set it passed
     * to a setter or got from a getter changes this object too.
     */
    private Set<TaxSystemCodeDto> taxSystems;
    private Set<AgentTagManual> agentTagManuals;
    private Set<OperatingModeManual> operatingModeManuals;
    private boolean gambling;
    private boolean lottery;
    private boolean excisable;

    /**
     * Prints only the fields declared in this class, not those of KktInfo; null fields print as
     * null and each set prints through its own toString. The cashier field appears under the label
     * cashierName, so search the output for that label rather than the field name.
     */
    @Override
    public String toString() {
        return "MsposKktInfo{" +
                "appVersion='" + appVersion + '\'' +
                ", registeredName='" + registeredName + '\'' +
                ", opMode=" + opMode +
                ", cashierName='" + cashier + '\'' +
                ", taxSystems=" + taxSystems +
                ", agentTagManuals=" + agentTagManuals +
                ", operatingModeManuals=" + operatingModeManuals +
                ", gambling=" + gambling +
                ", lottery=" + lottery +
                ", excisable=" + excisable +
                '}';
    }

    public Set<AgentTagManual> getAgentTagManuals() {
        return agentTagManuals;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCashier() {
        return cashier;
    }

    public Integer getOpMode() {
        return opMode;
    }

    public Set<OperatingModeManual> getOperatingModeManuals() {
        return operatingModeManuals;
    }

    public String getRegisteredName() {
        return registeredName;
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

    public void setAgentTagManuals(Set<AgentTagManual> agentTagManuals) {
        this.agentTagManuals = agentTagManuals;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public void setExcisable(boolean excisable) {
        this.excisable = excisable;
    }

    public void setGambling(boolean gambling) {
        this.gambling = gambling;
    }

    public void setLottery(boolean lottery) {
        this.lottery = lottery;
    }

    public void setOpMode(Integer opMode) {
        this.opMode = opMode;
    }

    public void setOperatingModeManuals(Set<OperatingModeManual> operatingModeManuals) {
        this.operatingModeManuals = operatingModeManuals;
    }

    public void setRegisteredName(String registeredName) {
        this.registeredName = registeredName;
    }

    public void setTaxSystems(Set<TaxSystemCodeDto> taxSystems) {
        this.taxSystems = taxSystems;
    }
}
