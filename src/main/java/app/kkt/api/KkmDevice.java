/*
 * Contract for a cash register driver: KktInfo, FnInfo and OfdSettings snapshots, shift open and
 * close, text and slip printing, sale, refund and correction documents, registration, clock and
 * parameter control. Methods are grouped by concern, and only a few declare checked exceptions, so
 * most failures can reach callers only as unchecked exceptions or return values. The interface
 * itself fixes no call order, so any required sequence, such as opening a shift before selling, is
 * left to implementations.
 */
package app.kkt.api;

import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kkt.emulator.KktException2;
import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

public interface KkmDevice {
    String getVersion();

    // Last Info:
    KktInfo     getKktInfo();
    String      getSerialNumber();
    FnInfo      getFnInfo();
    OfdSettings getOfdSettings();
    Integer     getDocumentNumber();

    // System:
    void    close();
    void    resetDevice();
    KkmConnectionTypeDto getConnectionType();

    // Ffd Communication:
    AdditionalRequisites    getAdditionalRequisites();
    void            setOperator(String name, String inn);
    void            setOfdSettings(OfdSettings OfdSettings);
    void            setTrailingInfo(TrailingInfo trailingInfo);
    AdditionalRequisites    applyRequisites(AdditionalRequisites additionalRequisites);

    // Shift:
    void        addNomenclature(NomenclatureDto nomenclatureDto);
    TrailingInfo getTrailingInfo();
    void        openShift();
    /**
     * Shift-state reads, closeShift and cancelReceipt declare RemoteException, KktException2 and
     * CommandExecutionException, so callers must catch or rethrow all three.
     */
    ShiftState  getShiftState()                                 throws RemoteException, KktException2, CommandExecutionException;

    void        closeShift()                                    throws RemoteException, KktException2, CommandExecutionException;

    // PRINTING:
    void    printLines(List<String> lines);
    void    printItems(List<String> printables);
    /**
     * Declares RemoteException and CommandExecutionException, unlike printLines and printItems,
     * which declare none.
     */
    void    printText(String text)                              throws RemoteException, CommandExecutionException;
    /**
     * Also declares InterruptedException, so an interruption of the calling thread surfaces here
     * and must be handled; the interface gives repcount no range.
     */
    void    printSlip(Slip slip, boolean wide, long repcount)   throws RemoteException, InterruptedException, CommandExecutionException;
    void    printXReport();

    // TRADING:
    void                sendReceipt(ReceiptDto receipt);
    ClosedReceiptInfo   printRefund(String name, String article, BigDecimal price);
    /**
     * Items are passed separately from the ReceiptDto they are printed with.
     */
    ClosedReceiptInfo   printClosedReceipt(List<ReceiptItemDto> items, ReceiptDto receipt);
    ClosedReceiptInfo   printPayment(String name, String article, BigDecimal price);
    /**
     * All correction data arrive as separate arguments; dateStr is a plain string whose format the
     * interface does not fix.
     */
    ClosedReceiptInfo   printCorrectionReceipt(BigDecimal cash, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat,
                                               CorrectionReason reason, String docName, long docNumber, String dateStr, TaxSystemCodeDto taxSystem);

    void        cancelReceipt()                                 throws RemoteException, KktException2, CommandExecutionException;

    // CONTROL:
    void        sendCommand(String commandName)                 throws RemoteException, CommandExecutionException;
    void        reRegister(KktRegistrationInfo registrationInfo);
    void        register(KktRegistrationInfo registrationInfo);
    /**
     * The outcome is reported as a boolean instead of an exception.
     */
    boolean     setKktDate(Date date, boolean csma);
    void        selectMode(int mode)                            throws RemoteException;

    // Parameters:
    KktParametersInfo getParameters();
    /**
     * Returns a KktParametersInfo, so callers can use the returned object rather than the one they
     * passed.
     */
    KktParametersInfo setParameters(KktParametersInfo params);
}
