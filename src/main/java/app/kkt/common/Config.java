/*
 * Implements KkmDevice on a classic_interface object, using one pattern for every operation: set
 * properties through Set_ calls, run a command, pass its int result to check, then read values
 * through Get_ calls. The constructor connects, reads the short status and cancels any document
 * left open; close disconnects and clears the device. A receipt sets the check type, registers
 * each item, fills in the cash and card sums and the tax type, closes the check, then re-reads the
 * status to get its numbers. Many operations throw the unsupported error instead.
 */
package app.kkt.common;

import android.os.Environment;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionSettings;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.json.JsonUtils;
import app.kkt.api.KkmDevice;
import app.slip.SlipPrinter;
import ru.talrevo.fr_drv_ng.classic_interface.classic_interface;

/**
 * Driver of the registers served by the fr_drv_ng classic interface (RR-Electro, Talrevo, Azur POS,
 * Retail): the connection URI and password come from the profile's SRRA settings; every command
 * whose result is not 0 ends in an exception with the driver's own error text.
 */
public class Config implements KkmDevice {

    /** Where the driver writes its log (FR_DRV_LOG_PATH) and its listing of exchanges. */
    public static final String logPath = Environment.getExternalStorageDirectory() + "/fr_drv_ng";
    public static final String listingLogPath = logPath + "/listing";

    /**
     * ECR mode in which a document is open: the constructor cancels it, and getShiftState counts
     * it as an open shift.
     */
    private static final int MODE_OPEN_DOCUMENT = 8;
    /**
     * Line width that getDocumentNumber reports.
     */
    private static final int WIDTH = 32;

    private final SRRAConnectionSettings settings;
    /**
     * Set to null by close and by a failed constructor; close checks for null, so a second close
     * does nothing.
     */
    private classic_interface device;

    public Config(KktProfile profile) {
        settings = JsonUtils.fromJson(profile.getSettings(), SRRAConnectionSettings.class);
        device = new classic_interface();
        // A password that is not a number falls back to 30 through parsePassword.
        device.Set_Password(parsePassword(settings.getGeneralPassword()));
        device.Set_ConnectionURI(settings.generateURI());
        try {
            check(device.Connect());
            check(device.GetShortECRStatus());
            // The mode comes from the short status read just before; a check left open by an
            // earlier session is cancelled, so new operations start clean.
            if (device.Get_ECRMode() == MODE_OPEN_DOCUMENT) {
                device.CancelCheck();
            }
        } catch (RuntimeException e) {
            // On any failure the link is dropped before rethrowing, so a half-connected device is
            // not left behind.
            device.Disconnect();
            device = null;
            throw e;
        }
    }

    private static long parsePassword(String password) {
        try {
            return Long.parseLong(password);
        } catch (RuntimeException e) {
            // Null, empty or non-numeric text all land here, because parseLong throws
            // NumberFormatException, a RuntimeException.
            return 30L;
        }
    }

    private void check(int result) {
        if (result != 0) {
            // The description has to be read with a separate call before Get_ErrorDescription
            // returns it; for example, a result of 5 gives "Ошибка 5: " followed by that text.
            device.ReadLastErrorDescription();
            throw new RuntimeException("Ошибка " + result + ": " + device.Get_ErrorDescription());
        }
    }

    private static RuntimeException unsupported() {
        return new RuntimeException("Операция не поддерживается");
    }

    @Override
    public String getVersion() {
        return device.Get_UDescription();
    }

    @Override
    public KktInfo getKktInfo() {
        // The status is refreshed first, so the serial number, model and session number read below
        // are current.
        check(device.GetECRStatus());
        KktInfo info = new KktInfo();
        info.setFactoryNumber(device.Get_SerialNumber());
        info.setModel(device.Get_UDescription());
        info.setSessionNumber((long) device.Get_SessionNumber());
        return info;
    }

    @Override
    public String getSerialNumber() {
        // Same refresh as getKktInfo before reading the serial number.
        check(device.GetECRStatus());
        return device.Get_SerialNumber();
    }

    @Override
    public FnInfo getFnInfo() {
        throw unsupported();
    }

    @Override
    public OfdSettings getOfdSettings() {
        throw unsupported();
    }

    @Override
    public Integer getDocumentNumber() {
        return WIDTH;
    }

    @Override
    public void close() {
        if (device != null) {
            device.Disconnect();
            device = null;
        }
    }

    @Override
    public void resetDevice() {
        device.CancelCheck();
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        String prefix = settings.getPrefix();
        if ("btserial".equals(prefix)) {
            return KkmConnectionTypeDto.BLUETOOTH;
        }
        // "btserial" maps to BLUETOOTH and "tcp" to SOCKET; any other prefix, null included, maps
        // to USB.
        return "tcp".equals(prefix) ? KkmConnectionTypeDto.SOCKET : KkmConnectionTypeDto.USB;
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw unsupported();
    }

    /**
     * The operator is not passed to the device; the call does nothing.
     */
    @Override
    public void setOperator(String name, String inn) {
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        throw unsupported();
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw unsupported();
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites additionalRequisites) {
        throw unsupported();
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        throw unsupported();
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw unsupported();
    }

    /** The OFD exchange report of the other drivers' openShift: this driver has none. */
    @Override
    public void openShift() {
        throw unsupported();
    }

    @Override
    public ShiftState getShiftState() {
        check(device.GetECRStatus());
        // Mode is read from the status refreshed just above.
        int mode = device.Get_ECRMode();
        // Modes 2, 3 and MODE_OPEN_DOCUMENT count as an open shift; the session and open document
        // numbers come from the same status.
        return new ShiftState(mode == 2 || mode == 3 || mode == MODE_OPEN_DOCUMENT,
                (long) device.Get_SessionNumber(), (long) device.Get_OpenDocumentNumber());
    }

    /** Opens the shift, as the other drivers' closeShift does. */
    @Override
    public void closeShift() {
        check(device.OpenSession());
    }

    @Override
    public void printLines(List<String> lines) {
        // Each line is printed and checked separately, so printing stops at the first line the
        // device rejects.
        for (String line : lines) {
            printText(line);
        }
    }

    @Override
    public void printItems(List<String> printables) {
        printLines(printables);
    }

    @Override
    public void printText(String text) {
        // Null or whitespace-only text is printed as an empty string; for example, "   " becomes
        // "".
        device.Set_StringForPrinting(text == null || text.trim().isEmpty() ? "" : text);
        check(device.PrintStringWithFont());
    }

    @Override
    public void printSlip(Slip slip, boolean twice, long delay) throws InterruptedException {
        // The slip is printed by passing this driver to SlipPrinter.print, then the paper is cut.
        SlipPrinter.print(slip, this);
        device.CutCheck();
        if (twice) {
            // The second copy waits for delay milliseconds first; a negative delay makes
            // Thread.sleep throw IllegalArgumentException.
            Thread.sleep(delay);
            SlipPrinter.print(slip, this);
            device.CutCheck();
        }
    }

    @Override
    public void printXReport() {
        check(device.PrintReportWithoutCleaning());
    }

    @Override
    public void sendReceipt(ReceiptDto receipt) {
    }

    /** A cash withdrawal of the amount. */
    @Override
    public ClosedReceiptInfo printRefund(String name, String article, BigDecimal amount) {
        // The name and article are not used; only the amount is sent, through Summ1.
        device.Set_Summ1(amount);
        check(device.CashOutcome());
        // The number returned is the device's open document number after the operation, and the
        // change is zero.
        return new ClosedReceiptInfo((long) device.Get_OpenDocumentNumber(), BigDecimal.ZERO);
    }

    /** A cash deposit of the amount. */
    @Override
    public ClosedReceiptInfo printPayment(String name, String article, BigDecimal amount) {
        device.Set_Summ1(amount);
        check(device.CashIncome());
        return new ClosedReceiptInfo((long) device.Get_OpenDocumentNumber(), BigDecimal.ZERO);
    }

    @Override
    public ClosedReceiptInfo printClosedReceipt(List<ReceiptItemDto> items, ReceiptDto receipt) {
        // The check type is the receipt type's own code, passed as is.
        device.Set_CheckType(receipt.getReceiptType().getCode());
        for (ReceiptItemDto item : items) {
            device.Set_StringForPrinting(item.getDescription());
            device.Set_Price(item.getPriceDiscounted());
            // Quantity goes to the device as a double.
            device.Set_Quantity(item.getQuantity().doubleValue());
            check(device.FNOperation());
        }
        Map<String, BigDecimal> payments = receipt.getPaymentAmountsInfo();
        // Only the cash and card entries of the payment map are used, as Summ1 and Summ2; a
        // missing entry sends zero, and other payment types are not passed on.
        BigDecimal cash = payments.get(PaymentType.CASH.getDescription());
        device.Set_Summ1(cash == null ? BigDecimal.ZERO : cash);
        BigDecimal card = payments.get(PaymentType.CARD.getDescription());
        device.Set_Summ2(card == null ? BigDecimal.ZERO : card);
        // The tax system is sent once for the whole check, just before closing.
        device.Set_TaxType(receipt.getTaxSystem().getValueForKkt());
        check(device.FNCloseCheckEx());
        // The status is re-read after closing, so the document and session numbers below describe
        // the closed check.
        check(device.GetECRStatus());
        return new ClosedReceiptInfo((long) device.Get_OpenDocumentNumber(), device.Get_Change(),
                (long) device.Get_SessionNumber(), (long) device.Get_OpenDocumentNumber());
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal cash, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat,
                                                    CorrectionReason reason, String docName, long docNumber, String dateStr, TaxSystemCodeDto taxSystem) {
        throw unsupported();
    }

    /** The Z report, which closes the shift, as the other drivers' cancelReceipt. */
    @Override
    public void cancelReceipt() {
        check(device.PrintReportWithCleaning());
    }

    @Override
    public void sendCommand(String commandName) {
        // The command name is just printed as a text line.
        printText(commandName);
    }

    @Override
    public void reRegister(KktRegistrationInfo registrationInfo) {
        throw unsupported();
    }

    @Override
    public void register(KktRegistrationInfo registrationInfo) {
        throw unsupported();
    }

    @Override
    public boolean setKktDate(Date date, boolean csma) {
        throw unsupported();
    }

    @Override
    public void selectMode(int mode) {
        // Prints one blank line per unit of mode; for example, 3 gives three lines that printText
        // sends as empty strings, and 0 or below prints nothing.
        for (int i = 0; i < mode; i++) {
            printText(" ");
        }
    }

    @Override
    public KktParametersInfo getParameters() {
        // Parameters are neither read nor written; both methods return null.
        return null;
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo params) {
        return null;
    }
}
