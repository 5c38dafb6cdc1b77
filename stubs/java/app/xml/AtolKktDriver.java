// Stand-in for the ATOL register driver: the real one is built on ATOL's own driver library,
// which no registry serves and which would outgrow all its callers here. It keeps the calls the
// app makes: the profile's connection settings are read (and old XML settings converted), and
// opening the register reports it unavailable, as the app shows for a register it can't reach.
package app.xml;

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
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolBaudRate;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionType;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.AtolReport;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.obvonex.drivers.usb.DeviceSettings;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import app.kkt.api.KkmDevice;

public class AtolKktDriver implements KkmDevice {

    public AtolKktDriver(KktProfile profile) {
        // Every construction throws the unavailable error in this stub, so callers fail when they
        // create the driver and never hold an instance. The instance methods below only keep the
        // KkmDevice shape, and each throws the same error.
        throw unavailable();
    }

    /** The connection settings kept in the driver's old XML form, as the settings screen saves them. */
    public static AtolConnectionSettings parseConnectionSettings(DeviceSettings xml) {
        AtolConnectionSettings s = new AtolConnectionSettings();
        s.setConnectionType(AtolConnectionType.findByCode(xml.get("Port")));
        s.setIp(xml.get("IPAddress"));
        s.setPort(xml.get("IPPort"));
        s.setBluetoothAddress(xml.get("MACAddress"));
        s.setVendorId(xml.get("Vid"));
        s.setProductId(xml.get("Pid"));
        s.setBaudRate(AtolBaudRate.findByCode(xml.get("BaudRate")));
        s.setAccessPassword(xml.get("AccessPassword"));
        s.setUserPassword(xml.get("UserPassword"));
        return s;
    }

    private static RuntimeException unavailable() {
        return new RuntimeException("ККТ АТОЛ недоступна: драйвер АТОЛ не входит в эту сборку");
    }

    public void printReport(AtolReport report) {
        throw unavailable();
    }

    @Override
    public String getVersion() {
        throw unavailable();
    }

    @Override
    public KktInfo getKktInfo() {
        throw unavailable();
    }

    @Override
    public String getSerialNumber() {
        throw unavailable();
    }

    @Override
    public FnInfo getFnInfo() {
        throw unavailable();
    }

    @Override
    public OfdSettings getOfdSettings() {
        throw unavailable();
    }

    @Override
    public Integer getDocumentNumber() {
        throw unavailable();
    }

    /**
     * This is an empty body in this stub, unlike every other instance method, so closing never
     * throws. Because the constructor always throws, even from a subclass, no object exists on
     * which it could be called.
     */
    @Override
    public void close() {
    }

    @Override
    public void resetDevice() {
        throw unavailable();
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        throw unavailable();
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw unavailable();
    }

    @Override
    public void setOperator(String name, String inn) {
        throw unavailable();
    }

    @Override
    public void setOfdSettings(OfdSettings OfdSettings) {
        throw unavailable();
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw unavailable();
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites additionalRequisites) {
        throw unavailable();
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        throw unavailable();
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw unavailable();
    }

    @Override
    public void openShift() {
        throw unavailable();
    }

    @Override
    public ShiftState getShiftState() {
        throw unavailable();
    }

    @Override
    public void closeShift() {
        throw unavailable();
    }

    @Override
    public void printLines(List<String> lines) {
        throw unavailable();
    }

    @Override
    public void printItems(List<String> printables) {
        throw unavailable();
    }

    @Override
    public void printText(String text) {
        throw unavailable();
    }

    @Override
    public void printSlip(Slip slip, boolean wide, long repcount) {
        throw unavailable();
    }

    @Override
    public void printXReport() {
        throw unavailable();
    }

    @Override
    public void sendReceipt(ReceiptDto receipt) {
        throw unavailable();
    }

    @Override
    public ClosedReceiptInfo printRefund(String name, String article, BigDecimal price) {
        throw unavailable();
    }

    @Override
    public ClosedReceiptInfo printClosedReceipt(List<ReceiptItemDto> items, ReceiptDto receipt) {
        throw unavailable();
    }

    @Override
    public ClosedReceiptInfo printPayment(String name, String article, BigDecimal price) {
        throw unavailable();
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal cash, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason reason, String docName, long docNumber, String dateStr, TaxSystemCodeDto taxSystem) {
        throw unavailable();
    }

    @Override
    public void cancelReceipt() {
        throw unavailable();
    }

    @Override
    public void sendCommand(String commandName) {
        throw unavailable();
    }

    @Override
    public void reRegister(KktRegistrationInfo registrationInfo) {
        throw unavailable();
    }

    @Override
    public void register(KktRegistrationInfo registrationInfo) {
        throw unavailable();
    }

    @Override
    public boolean setKktDate(Date date, boolean csma) {
        throw unavailable();
    }

    @Override
    public void selectMode(int mode) {
        throw unavailable();
    }

    @Override
    public KktParametersInfo getParameters() {
        throw unavailable();
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo params) {
        throw unavailable();
    }
}
