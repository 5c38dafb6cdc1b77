// Stand-in for the cashbox SDK of the Mercurius Smart POS register (not served by any registry):
// one position of a check as the fiscal core takes it.
package ru.telrotor.cashbox.sdk.domain;

import lombok.Data;

@Data
public class CheckItem {

    private String productName;
    private double price;
    private double quantity;
    private Integer nds;
    private int productAttribute;
    private Integer productCalcMethod;
    private String nomenclatureCode;
    private AgentInfo agentInfo;
}
