// Stand-in for the cashbox SDK of the Mercurius Smart POS register (not served by any registry):
// the basis of a correction check.
package ru.telrotor.cashbox.sdk.domain;

import lombok.Data;

@Data
public class CorrectionInfo {

    private String correctionDescription;
    private int correctionType;
    private long docDate;
    private String docNumber;
}
