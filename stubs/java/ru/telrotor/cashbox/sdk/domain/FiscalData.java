// Stand-in for the cashbox SDK of the Mercurius Smart POS register (not served by any registry):
// the fiscal details of a document the register has made.
package ru.telrotor.cashbox.sdk.domain;

import lombok.Data;

@Data
public class FiscalData {

    private String datetime;
    private Integer receipt;
    private Integer session;
    private Long fd;
    private Long fpd;
}
