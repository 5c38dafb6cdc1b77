// Stand-in for the fr_drv_ng classic interface (a native register driver, not served by any
// registry). Here no register is attached: Connect and every command answer -1 with the driver's
// "no link" text, so the drivers built on it report that the register can't be reached.
package ru.talrevo.fr_drv_ng.classic_interface;

import java.math.BigDecimal;

/**
 * Keeps no connection and no parameters: each setter drops its value, and the status, number and
 * serial getters return fixed results. The real driver keeps each value that is set as a parameter
 * of the next command and reports the register's own state.
 */
public class classic_interface {

    public enum TBarcodeAlignment { baCenter, baLeft, baRight }

    private static final int NO_LINK = -1;

    private String errorDescription = "";

    private int fail() {
        errorDescription = "Нет связи";
        return NO_LINK;
    }

    public void Set_Password(long password) { }
    public void Set_ConnectionURI(String uri) { }
    public int Connect() { return fail(); }
    public int Disconnect() { return 0; }
    public int GetShortECRStatus() { return fail(); }
    public int GetECRStatus() { return fail(); }
    public int Get_ECRMode() { return 0; }
    public int CancelCheck() { return fail(); }
    public int FNCancelDocument() { return fail(); }
    public String Get_UDescription() { return ""; }
    public int ReadLastErrorDescription() { return 0; }
    public String Get_ErrorDescription() { return errorDescription; }
    public void Set_StringForPrinting(String text) { }
    public int PrintStringWithFont() { return fail(); }
    public int PrintString() { return fail(); }
    public void Set_BarcodeType(int type) { }
    public void Set_BarcodeHex(String hex) { }
    public void Set_BarcodeDataLength(int length) { }
    public void Set_BarcodeParameter1(int value) { }
    public void Set_BarcodeParameter3(int value) { }
    public void Set_BarcodeParameter5(int value) { }
    public void Set_BarcodeAlignment(TBarcodeAlignment alignment) { }
    public int LoadAndPrint2DBarcode() { return fail(); }
    public int WaitForPrinting() { return fail(); }
    public void Set_DelayedPrint(boolean delayed) { }
    public int CutCheck() { return fail(); }
    public String Get_SerialNumber() { return ""; }
    public int Get_SessionNumber() { return 0; }
    public int Get_OpenDocumentNumber() { return 0; }
    public int PrintReportWithCleaning() { return fail(); }
    public int PrintReportWithoutCleaning() { return fail(); }
    public int OpenSession() { return fail(); }
    public void Set_Summ1(BigDecimal sum) { }
    public void Set_Summ2(BigDecimal sum) { }
    public int CashIncome() { return fail(); }
    public int CashOutcome() { return fail(); }
    public void Set_CheckType(int type) { }
    public void Set_Price(BigDecimal price) { }
    public void Set_Quantity(double quantity) { }
    public void Set_TaxType(int taxType) { }
    public int FNOperation() { return fail(); }
    public int FNCloseCheckEx() { return fail(); }
    public BigDecimal Get_Change() { return BigDecimal.ZERO; }
}
