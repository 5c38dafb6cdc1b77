/*
 * Implements KkmDevice with no hardware behind it. Closing a receipt only advances a document
 * counter kept in app preferences, while the print, send and mode calls have empty bodies. Several
 * getters return null or 0, and most other operations throw, usually this package's KktException2.
 * The counter is read once in the constructor and written back after every increment. Methods that
 * do not declare KktException2 raise it through sneakyThrow, so callers can get a checked
 * exception that their signatures do not show.
 */
package kkt.emulator;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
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
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.IntPref;

import app.kkt.api.KkmDevice;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EmulatorKkt implements KkmDevice {

    /**
     * Holds the last document number handed out. AtomicInteger keeps incrementAndGet atomic when
     * receipts are closed from several threads.
     */
    private AtomicInteger docCounter;

    public EmulatorKkt() {
        // Seeds the counter from the stored preference, so the first receipt after construction
        // gets the stored value plus one.
        this.docCounter = new AtomicInteger(AppPreferences.getIntPref(IntPref.EMULATOR_DOC_COUNTER));
    }

    @Override
    public void setOfdSettings(OfdSettings s) {
        // setOfdSettings declares no checked exception, so KktException2 goes out through
        // sneakyThrow. The leading throw only satisfies the compiler, because sneakyThrow never
        // returns normally.
        throw sneakyThrow(new KktException2());
    }

    @Override
    public void setOperator(String operator, String inn) {
        // Splitting with limit -1 keeps trailing empty strings, so "A\nB\n" gives [A, B, ""]. The
        // lines then go to printLines, whose body in this class is empty.
        final List<String> lines = Arrays.asList(operator.split("\n", -1));
        printLines(lines);
    }

    @Override
    public void printText(String text) {
        // nothing to do here
    }

    @Override
    public void printSlip(Slip slip, boolean italic, long correctionId) {
        // nothing to do here
    }

    @Override
    public void sendCommand(String commandText) {
        // nothing to do here
    }

    @Override
    public void printItems(List items) {
        // nothing to do here
    }

    @Override
    public void sendReceipt(ReceiptDto receipt) {
        // nothing to do here
    }

    @Override
    public ClosedReceiptInfo printClosedReceipt(List prescriptions, ReceiptDto receipt) {
        // Example: a stored counter of 41 gives docNumber 42. That value is written back to the
        // same preference the constructor reads, so the next receipt gets 43.
        int docNumber = docCounter.incrementAndGet();
        AppPreferences.setIntPref(IntPref.EMULATOR_DOC_COUNTER, docNumber);
        // Uses the counter as the document number, passes receipt.getCalculatedChance() through as
        // given, and fills the last two arguments with fixed 1L values.
        return new ClosedReceiptInfo((long) docNumber, receipt.getCalculatedChance(), 1L, 1L);
    }

    @Override
    public void printXReport() {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public void openShift() {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public void setTrailingInfo(TrailingInfo info) {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public void selectMode(int mode) {
        // nothing to do here
    }

    @Override
    public boolean setKktDate(Date date, boolean syncWithKkt) {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public String getSerialNumber() {
        // Returns null, so callers must handle a missing serial number; getParameters,
        // setParameters, getConnectionType and getKktInfo below also return null.
        return null;
    }

    @Override
    public void close() {
        // nothing to do here
    }

    @Override
    public String getVersion() {
        // Unlike the other unsupported methods, this throws a plain Exception with its own
        // message, so handlers that catch only KktException2 will not catch it.
        throw sneakyThrow(new Exception("Операция не поддерживается"));
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites newRequisites) {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public void resetDevice() {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo parameters) {
        return null;
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return null;
    }

    @Override
    public Integer getDocumentNumber() {
        // Always returns 0. It does not read docCounter, which only printClosedReceipt advances.
        return 0;
    }

    @Override
    public void register(KktRegistrationInfo rri) {
        // nothing to do here
    }

    @Override
    public void reRegister(KktRegistrationInfo rri) {
        // nothing to do here
    }

    @Override
    public KktInfo getKktInfo() {
        return null;
    }

    @Override
    public ClosedReceiptInfo printRefund(String orderId, String personalAccount, BigDecimal amount) {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public ClosedReceiptInfo printPayment(String orderId, String personalAccount, BigDecimal amount) {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType orderType, CorrectionPaymentType payType, EnumVat vat, CorrectionReason reason, String reasonNumber, long reasonTimestamp, String orderName, TaxSystemCodeDto taxSystemCode) {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public void addNomenclature(NomenclatureDto n) {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public void printLines(List lines) {
        // nothing to do here
    }

    /**
     * cancelReceipt, closeShift and getShiftState declare KktException2 in their signatures, so
     * they throw it directly without sneakyThrow.
     */
    @Override
    public void cancelReceipt() throws KktException2 {
        throw new KktException2();
    }

    @Override
    public void closeShift() throws KktException2 {
        throw new KktException2();
    }

    @Override
    public ShiftState getShiftState() throws KktException2 {
        throw new KktException2();
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public OfdSettings getOfdSettings() {
        throw sneakyThrow(new KktException2());
    }

    @Override
    public FnInfo getFnInfo() {
        throw sneakyThrow(new KktException2());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged. At
        // each call site the compiler infers T as an unchecked type, so callers need no throws
        // clause.
        throw (T) thrown;
    }
}
