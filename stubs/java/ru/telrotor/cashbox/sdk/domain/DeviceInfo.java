// Stand-in for the cashbox SDK of the Mercurius Smart POS register (not served by any registry):
// the state of the register and its fiscal drive.
package ru.telrotor.cashbox.sdk.domain;

import lombok.Data;

@Data
public class DeviceInfo {

    private String deviceSerial;
    private String fiscalSerial;
    private long lastDocumentNumber;
    private int sessionNumber;
    private boolean sessionIsOpen;
    private FiscalData lastDocumentFiscalData;
}
