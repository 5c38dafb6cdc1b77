/*
 * Drives a fiscal cash register reached over USB. It turns the cash desk's receipt, shift, report
 * and settings calls into request objects and sends them one after another through a single
 * UsbTransport. The constructor reads a JSON profile, takes the vendor and product ids from the
 * address and opens the transport, which most later methods rely on. Receipt-style methods follow
 * one pattern: open a document, send item, payment and attribute requests, and close it. They then
 * query the fiscal storage state to build the returned ClosedReceiptInfo, and send a discard
 * request if any step fails. Several interface methods throw an unsupported-operation
 * RuntimeException, return null or do nothing.
 */
package kkt.driver;

import app.slip.SlipPrinter;

import app.util.DecimalUtils;
import app.util.ErrorLogger;
import app.util.StringUtils2;

import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.afp.common.DocumentType;
import com.melrinia.cashdesk.hardware.afp.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptDataRequestType;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectFnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.json.JsonUtils;
import app.kkt.api.KkmDevice;

import app.afp.response.FnStateResponse;
import app.afp.response.KktInfoResponse;
import app.afp.response.LastFnParamsResponse;
import app.afp.response.PrinterStateResponse;
import app.afp.response.ReadTableResponse;
import app.afp.response.ReceiptDataResponse;
import app.afp.response.ShiftStateResponse;
import app.afp.response.StatusFlagsResponse;
import app.afp.response.TimeReadResponse;

import kkt.request.AddNomenclatureRequest;
import kkt.request.EntryPayCashRequest;
import kkt.request.CloseDocumentRequest2;
import kkt.request.CorrectionRequest;
import kkt.request.CustomerAddressRequest;
import kkt.request.DiscardReceiptRequest;
import kkt.request.FiscalAttrRequest;
import kkt.request.FiscalRequest;
import kkt.request.RequestFnStateRequest;
import kkt.request.KktInfoRequest;
import kkt.request.LastFnParamsRequest;
import kkt.request.OfdReportRequest;
import kkt.request.OpenDocumentRequest2;
import kkt.request.PaymentRequest2;
import kkt.request.PrintTextRequest;
import kkt.request.PrinterStateRequest;
import kkt.request.ReadTableRequest;
import kkt.request.ReceiptDataRequest;
import kkt.request.SetTaxTypeRequest;
import kkt.request.ShiftCloseRequest;
import kkt.request.ShiftOpenRequest;
import kkt.request.ShiftStateRequest;
import kkt.request.StatusFlagsRequest;
import kkt.request.TimeReadRequest;
import kkt.request.WriteSettingsTableRequest;
import kkt.request.XReportRequest;

import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

public class AlphaProjectKktDriver implements KkmDevice {

    /**
     * Maps the integer part of a VAT rate to the code sent to the device. For example, a rate of
     * 20.00 gives key 20 and code 0, the same as 18. HashMap accepts a null key, so an absent rate
     * gets code 5, while a rate not listed here looks up null.
     */
    private static final Map vatCodes = new HashMap() {
        {
            this.put(0, 4);
            this.put(10, 1);
            this.put(18, 0);
            this.put(20, 0);
            this.put(null, 5);
            this.put(118, 2);
            this.put(120, 2);
            this.put(110, 3);
        }
    };

    private AlphaProjectConnectionSettings connectionSettings;
    /**
     * Maps a calculation method code to the value sent under attribute 1214: 0 becomes 4, 1 to 3
     * stay the same, and 4 to 6 move up by one. A code outside 0 to 6 looks up null, which
     * String.valueOf turns into the text "null".
     */
    private static final Map calcMethodCodes = new HashMap() {
        {
            this.put(0, 4);
            this.put(1, 1);
            this.put(2, 2);
            this.put(3, 3);
            this.put(4, 5);
            this.put(5, 6);
            this.put(6, 7);
        }
    };
    /**
     * Cache for the value getDocumentNumber reads from table 86; it stays null until the first
     * successful read.
     */
    private Integer kktCode;
    private UsbTransport transport;

    /**
     * The address is split on ':' into a vendor id and a product id, for example "1234:5678"
     * connects to vendor 1234 and product 5678. With any other number of parts no transport is
     * created. A non-numeric part makes Integer.valueOf throw NumberFormatException out of the
     * constructor.
     */
    public AlphaProjectKktDriver(KktProfile kktProfile) throws Exception {
        this.connectionSettings = JsonUtils.fromJson(kktProfile.getSettings(), AlphaProjectConnectionSettings.class);
        if (this.connectionSettings.getAddress().split(":").length == 2) {

            this.connect(this.connectionSettings.getGeneralPassword(), Integer.valueOf(this.connectionSettings.getAddress().split(":")[0]),
                    Integer.valueOf(this.connectionSettings.getAddress().split(":")[1]), "");

        }
    }

    private DocumentType toDocumentType(int code) {
        // Goes from the numeric code to a ReceiptDtoType, then to the DocumentType constant of the
        // same name. valueOf throws IllegalArgumentException when DocumentType has no such name.
        return DocumentType.valueOf(ReceiptDtoType.fromCode(code).name());
    }

    private ReceiptType toReceiptType(ReceiptDtoType type) {
        // Strips the correction prefix so the name matches a ReceiptType constant: CORRECTION_SALE
        // becomes SALE. Names without the prefix pass through unchanged.
        return ReceiptType.valueOf(type.name().replaceAll("CORRECTION_", ""));
    }

    /**
     * If start throws, the exception reaches the constructor and this.transport is left assigned
     * but not started.
     */
    private void connect(String password, int vendor, int product, String operator) throws Exception {
        this.transport = new UsbTransport(password, vendor, product, operator);
        transport.start();
    }

    @Override
    public void resetDevice() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void openShift() {
        transport.execute(new OfdReportRequest());
    }

    @Override
    public ClosedReceiptInfo printClosedReceipt(List items, ReceiptDto receiptDto) {
        // All steps up to the return run in one try, including the tax-system check. Any failure
        // logs the message, sends a discard request and rethrows the cause wrapped in
        // RuntimeException. A failing discard is only logged, so the original cause is the one
        // that surfaces.
        try {
            StringUtils2.trace(String.valueOf(receiptDto.getId()));
            if (receiptDto.getTaxSystem() == null) {
                throw new IllegalArgumentException("Не выбрана система налогообложения");
            }
            // The tax system is sent anew for every receipt, ahead of opening the document with
            // the cashier name taken from App.
            transport.execute((FiscalRequest) (new SetTaxTypeRequest(receiptDto.getTaxSystem().getValueForKkt())));
            transport.execute((FiscalRequest) (new OpenDocumentRequest2(this.toDocumentType(receiptDto.getReceiptType().getCode()), App.getInstance().getCashierName(), 1)));
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ReceiptItemDto item = (ReceiptItemDto) iterator.next();
                Integer vatVal = (Integer) vatCodes.get(item.getVatValue() == null ? null : item.getVatValue().intValue());
                // Each item sends its two attribute requests before its nomenclature line, so the
                // attributes reach the device ahead of the item they belong to.
                transport.execute((FiscalRequest) (new FiscalAttrRequest(1212, String.valueOf(item.getPaymentSubject().getCode()))));
                transport.execute((FiscalRequest) (new FiscalAttrRequest(1214, String.valueOf(calcMethodCodes.get(item.getCalculationMethod().getCode())))));
                // setScale without a rounding mode throws ArithmeticException when digits would be
                // lost, for example a quantity of 1.2345 or a price of 9.999, and that sends the
                // receipt down the discard path. Scaling up, such as 2 to 2.000, always succeeds.
                transport.execute(new AddNomenclatureRequest(item.getDescription(), "", item.getQuantity().setScale(3), item.getPriceDiscounted().setScale(2), vatVal));
            }
            // Each key of the payment map is a payment description. PaymentType.fromDescription
            // turns it into the code, and the same description is sent along with that key's
            // amount.
            Iterator txn = receiptDto.getPaymentAmountsInfo().keySet().iterator();
            String paymentType;
            while (txn.hasNext()) {
                paymentType = (String) txn.next();
                this.transport.execute(new PaymentRequest2(PaymentType.fromDescription(paymentType).getCode(), receiptDto.getPaymentAmountsInfo().get(paymentType), paymentType));
            }
            // Phone and email are sent as separate address requests, phone first. Each is skipped
            // when empty, and both are sent when both are filled.
            if (!StringUtils2.isEmpty(receiptDto.getPhoneNotificationAddress())) {
                transport.execute(new CustomerAddressRequest(receiptDto.getPhoneNotificationAddress()));
            }
            if (!StringUtils2.isEmpty(receiptDto.getEmailNotificationAddress())) {
                transport.execute(new CustomerAddressRequest(receiptDto.getEmailNotificationAddress()));
            }
            // The receipt total minus all payments, for example 100 - 60 - 50 = -10; its opposite,
            // 10, is returned as the change.
            BigDecimal totalAmount = receiptDto.getTotalAmount();
            Iterator paymentIterator = receiptDto.getPaymentAmountsInfo().keySet().iterator();
            while (paymentIterator.hasNext()) {
                String payment = (String) paymentIterator.next();
                totalAmount = DecimalUtils.subtract(totalAmount, receiptDto.getPaymentAmountsInfo().get(payment));
            }
            // After closing, the fiscal storage state supplies the FN number and document date,
            // and the last-parameters response supplies the index and value placed in the result.
            this.transport.execute(new CloseDocumentRequest2(false));
            FnStateResponse data2 = (FnStateResponse) this.transport.execute(new RequestFnStateRequest());
            LastFnParamsResponse data = (LastFnParamsResponse) this.transport.execute(new LastFnParamsRequest());
            Calendar now = Calendar.getInstance();
            now.setTime(data2.getDocumentDate());
            // The document number comes from getKktInfo, which reads the current receipt number
            // from shift state, and the shift number comes from another shift-state request. So
            // several more device queries run after the document is closed.
            return new ClosedReceiptInfo(this.getKktInfo().getDocumentNumber(), totalAmount.negate(), this.getShiftState().getShiftNumber(), Long.valueOf(data.getParamIndex()), Long.valueOf(Long.parseLong(data2.getFnNumber())), Long.valueOf(data.getParamValue()), now);
        }
        catch (Exception e) {
            ErrorLogger.log(e.getLocalizedMessage());
            try {
                this.transport.execute(new DiscardReceiptRequest());
            }
            catch (Exception e1) {
                ErrorLogger.log(e1.getLocalizedMessage());
            }
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean setKktDate(Date date, boolean b) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo kktParametersInfo) {
        return null;
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void sendCommand(String command) {
        // The command is passed to StringUtils2.format together with the cached value from
        // getDocumentNumber, and the result is printed as one text line.
        this.transport.execute(new PrintTextRequest(StringUtils2.format(command, this.getDocumentNumber()), 1));
    }

    @Override
    public AlphaProjectFnInfo getFnInfo() {
        // Fills every field from one fiscal storage state request. Long.valueOf on the FN number
        // throws NumberFormatException if the device returns non-numeric text, and nothing here
        // catches it.
        AlphaProjectFnInfo fnInfo = new AlphaProjectFnInfo();
        FnStateResponse data = (FnStateResponse) this.transport.execute(new RequestFnStateRequest());
        fnInfo.setCurrentDocDesc(data.describeDocumentState(data.getShiftState()));
        fnInfo.setShiftState(data.describeShiftState(data.getReceiptNumber()));
        fnInfo.setDateTime(data.getDocumentDate());
        fnInfo.setFnNumber(Long.valueOf(data.getFnNumber()));
        fnInfo.setLastFdNumber(data.getFnSerialNumber());
        fnInfo.setLifePhaseState(data.describeFnMode(data.getFnMode()));
        fnInfo.setDocumentData(data.describeDataState(data.getDocumentState()));
        fnInfo.setWarningFlags(data.describeWarnings(data.getShiftNumber()));
        fnInfo.setFnPoVersion(data.getFnVersion());
        fnInfo.setFnPoType(data.describeVersionType(data.getOfdChannel()));
        fnInfo.setFnValidity(data.getFnExpiryDate());
        fnInfo.setRemainingRegistrationReports(Long.valueOf(data.getUnsentDocumentCount()));
        fnInfo.setMadeRegistrationReports(Long.valueOf(data.getOfdWaitingCount()));
        return fnInfo;
    }

    @Override
    public AlphaProjectKktInfo getKktInfo() {
        AlphaProjectKktInfo kktInfo = new AlphaProjectKktInfo();

        // The factory and registration numbers are optional: a failed request is logged and the
        // field is left unset. The later printer, time and flag requests let their errors
        // propagate.
        String sn = null;
        KktInfoRequest req = new KktInfoRequest(KktInfoRequestType.FACTORY_NUMBER);
        try {
            sn = ((KktInfoResponse) this.transport.execute(req)).getKktInfoValue();
        }
        catch (Exception e) {
            ErrorLogger.log(e.getLocalizedMessage());
        }
        if (sn != null) {
            kktInfo.setFactoryNumber(sn);
        }

        KktInfoRequest req2 = new KktInfoRequest(KktInfoRequestType.REGISTRATION_NUMBER);
        String regNumber = null;
        try {
            regNumber = ((KktInfoResponse) this.transport.execute(req2)).getKktInfoValue();
        }
        catch (Exception e) {
            ErrorLogger.log(e.getLocalizedMessage());
        }
        if (regNumber != null) {
            kktInfo.setRegistartionNumber(regNumber);
        }
        kktInfo.setModel(App.getInstance().getString(KktType.ALPHA_PROJECT.nameResId));
        // Current receipt number from shift state; printClosedReceipt and printCorrectionReceipt
        // return this value as the document number.
        kktInfo.setDocumentNumber(this.getShiftState().getCurrentReceiptNumber());
        kktInfo.setPrinterState(((PrinterStateResponse) this.transport.execute(new PrinterStateRequest())).getPrinterStatusText());
        kktInfo.setDateTime(((TimeReadResponse) this.transport.execute(new TimeReadRequest())).getTime());
        StatusFlagsResponse data2 = (StatusFlagsResponse) this.transport.execute(new StatusFlagsRequest());
        kktInfo.setServiceInfo(data2.describeFlags(data2.getFlags()));

        // Receipt counters are optional too: a failure is logged and the field left unset.
        try {
            kktInfo.setReceiptCounter(((ReceiptDataResponse) this.transport.execute(new ReceiptDataRequest(ReceiptDataRequestType.COUNTERS_CURRENT_DOCUMENT))).getReceiptData());
        }
        catch (Exception e) {
            ErrorLogger.log(e.getLocalizedMessage());
        }
        return kktInfo;
    }

    @Override
    public void selectMode(int mode) {
        // Prints mode empty text lines, one request each, so zero or a negative value prints
        // nothing. printLines calls it with 1 for each null entry.
        for (int i = 0; i < mode; ++i) {
            this.transport.execute(new PrintTextRequest("", 1));
        }

    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.USB;
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites additionalRequisites) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void close() {
        try {
            // Any exception from closing, including one from a transport that was never created,
            // is logged and swallowed, so close itself does not throw.
            this.transport.close();
        }
        catch (Exception e) {
            ErrorLogger.log(e.getLocalizedMessage());
        }
    }

    @Override
    public void sendReceipt(ReceiptDto receiptDto) {
    }

    @Override
    public void printItems(List items) {
        // Prints the lines inside a document opened as PAY_CASH and then closes it. Here the
        // discard in the catch is not guarded, so if it fails its exception propagates instead of
        // the wrapped original.
        try {
            this.transport.execute(new OpenDocumentRequest2(DocumentType.PAY_CASH, App.getInstance().getCashierName(), 0));
            this.printLines(items);
            this.transport.execute(new CloseDocumentRequest2(false));
        }
        catch (Exception e) {
            this.transport.execute(new DiscardReceiptRequest());
            ErrorLogger.log(e.getLocalizedMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public ShiftState getShiftState() {
        ShiftStateResponse data = (ShiftStateResponse) this.transport.execute(new ShiftStateRequest());
        return new ShiftState(((ShiftStateResponse) this.transport.execute(new ShiftStateRequest())).isOpen(), data.getShiftNumber(), data.getReceiptNumber());
    }

    @Override
    public Integer getDocumentNumber() {
        // The table is read only on the first call, and later calls return the cached value. If
        // the table text is not numeric, parseInt throws NumberFormatException and the cache stays
        // null, so the next call reads the table again.
        if (this.kktCode == null) {
            this.kktCode = Integer.parseInt(((ReadTableResponse) this.transport.execute(new ReadTableRequest(86, 0))).getTableData());
        }
        return this.kktCode;
    }

    @Override
    public void register(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public void printSlip(Slip slip, boolean b, long l) throws RemoteException, InterruptedException, CommandExecutionException {
        // SlipPrinter prints through this driver. When b is true, the slip is printed a second
        // time after sleeping l milliseconds. An interrupt during the sleep throws
        // InterruptedException and skips the second copy.
        SlipPrinter.print(slip, this);
        if (b) {
            Thread.sleep(l);
            SlipPrinter.print(slip, this);
        }
    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    @Override
    public String getSerialNumber() {
        return "AЛЬФА-ПРОЕКТ";
    }

    @Override
    public ClosedReceiptInfo printPayment(String cashierName, String cashierInn, BigDecimal receiptDtoType) {
        try {
            // Opens an ENTRY_CASH document and prints the cashier name and INN as plain lines when
            // they are not empty. It then sends the amount passed as receiptDtoType and closes the
            // document.
            this.transport.execute(new OpenDocumentRequest2(DocumentType.ENTRY_CASH, App.getInstance().getCashierName(), 0));
            if (StringUtils2.isNotEmpty(cashierName)) {
                this.printText(cashierName);
            }

            if (StringUtils2.isNotEmpty(cashierInn)) {
                this.printText(cashierInn);
            }

            this.transport.execute(new EntryPayCashRequest(receiptDtoType));
            this.transport.execute(new CloseDocumentRequest2(false));
        }
        catch (Exception e) {
            this.transport.execute(new DiscardReceiptRequest());
            ErrorLogger.log(e.getLocalizedMessage());
            throw new RuntimeException(e);
        }
        // Only the shift number is read back from the device. The document number is 0, and the
        // amount, fiscal fields and date are null.
        return new ClosedReceiptInfo(Long.valueOf(0L), (BigDecimal) null, this.getShiftState().getShiftNumber(), (Long) null, (Long) null, (Long) null, (Calendar) null);
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void closeShift() {
        this.transport.execute(new ShiftOpenRequest(App.getInstance().getCashierName()));
    }

    @Override
    public void setOperator(String operatorName, String operatorInn) {
        // Splitting with limit -1 keeps trailing empty strings, so "Cashier\n" gives two lines and
        // prints an empty second one. A null element never occurs here, since split returns only
        // strings.
        this.printLines(Arrays.asList(operatorName.split("\n", -1)));
    }

    @Override
    public void printText(String str) {
        this.transport.execute(new PrintTextRequest(str, 1));
    }

    @Override
    public void printXReport() {
        this.transport.execute(new XReportRequest(App.getInstance().getCashierName()));
    }

    @Override
    public void reRegister(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public OfdSettings getOfdSettings() {
        // Reads four settings tables. setOfdSettings writes the same tables 74, 62, 67 and 68, so
        // values written there are read back here. The port table must hold a decimal integer, or
        // Integer.valueOf throws NumberFormatException.
        String name = ((ReadTableResponse) this.transport.execute(new ReadTableRequest(74, 0))).getTableData();
        String inn = ((ReadTableResponse) this.transport.execute(new ReadTableRequest(62, 0))).getTableData();
        String host = ((ReadTableResponse) this.transport.execute(new ReadTableRequest(67, 0))).getTableData();
        int port = Integer.valueOf(((ReadTableResponse) this.transport.execute(new ReadTableRequest(68, 0))).getTableData());
        return new OfdSettings(name, inn, host, port);
    }

    @Override
    public ClosedReceiptInfo printRefund(String cashierName, String cashierInn, BigDecimal receiptDtoType) {
        try {
            // Runs the same steps as printPayment but opens the document as PAY_CASH. The result
            // likewise carries only the shift number.
            this.transport.execute(new OpenDocumentRequest2(DocumentType.PAY_CASH, App.getInstance().getCashierName(), 0));
            if (StringUtils2.isNotEmpty(cashierName)) {
                this.printText(cashierName);
            }
            if (StringUtils2.isNotEmpty(cashierInn)) {
                this.printText(cashierInn);
            }
            this.transport.execute(new EntryPayCashRequest(receiptDtoType));
            this.transport.execute(new CloseDocumentRequest2(false));
        }
        catch (Exception e) {
            this.transport.execute(new DiscardReceiptRequest());
            ErrorLogger.log(e.getLocalizedMessage());
            throw new RuntimeException(e);
        }
        return new ClosedReceiptInfo(0L, null, this.getShiftState().getShiftNumber(), null, null, null, null);
    }

    @Override
    public void cancelReceipt() {
        this.transport.execute(new ShiftCloseRequest(App.getInstance().getCashierName()));
    }

    @Override
    public String getVersion() {
        try {
            // Always throws. The checked Exception is rethrown through sneakyThrow, so callers
            // receive a checked exception from a method that declares none.
            throw new Exception("Операция не поддерживается");
        }
        catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void printLines(List lines) {
        // A null list prints nothing, a null entry prints one empty line through selectMode(1),
        // and every other entry prints as one text line.
        if (lines != null) {
            Iterator iterator = lines.iterator();
            while (iterator.hasNext()) {
                String line = (String) iterator.next();
                if (line == null) {
                    this.selectMode(1);
                } else {
                    this.printText(line);
                }
            }
        }

    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal receiptDtoType, ReceiptDtoType cashierName, CorrectionPaymentType cashierInn, EnumVat correctionOperationType, CorrectionReason correctionReason, String documentNumber, long date, String documentName, TaxSystemCodeDto taxSystemCodeDto) {
        // receiptDtoType carries the amount, cashierName the correction type, cashierInn the
        // payment kind and correctionOperationType the VAT rate. The type check runs before the
        // try, so an unsupported type throws without any device command or discard.
        if (cashierName != ReceiptDtoType.CORRECTION_SALE && cashierName != ReceiptDtoType.CORRECTION_PURCHASE) {
            throw new RuntimeException("Тип коррекции не поддерживается");
        }
        try {
            transport.execute(new SetTaxTypeRequest(taxSystemCodeDto.getValueForKkt()));
            transport.execute(new OpenDocumentRequest2(DocumentType.CORRECTION, App.getInstance().getCashierName(), 1));
            // The whole amount goes to the cash slot for CASH or to the card slot for CARD, and
            // any other payment kind sends zero in both. For example, 500 by CARD gives 0 cash and
            // 500 card.
            BigDecimal fullTax = cashierInn == CorrectionPaymentType.CASH ? receiptDtoType : BigDecimal.ZERO;
            BigDecimal cardAmount = cashierInn == CorrectionPaymentType.CARD ? receiptDtoType : BigDecimal.ZERO;
            long timestamp = date;
            // A date of 0 means the current time; any other value is used as epoch milliseconds.
            if (date == 0L) {
                timestamp = Calendar.getInstance().getTimeInMillis();
            }
            // The independent flag is true only for BY_INDEPENDENT. The VAT code is looked up in
            // vatCodes by the integer part of the rate, so a null rate maps to 5.
            transport.execute(new CorrectionRequest(toReceiptType(cashierName), fullTax, cardAmount, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, correctionReason == CorrectionReason.BY_INDEPENDENT, new Date(timestamp), documentName, documentNumber, (Integer) vatCodes.get(correctionOperationType.getValue() == null ? null : correctionOperationType.getValue().intValue())));
            transport.execute(new CloseDocumentRequest2(false));
            FnStateResponse data2 = (FnStateResponse) this.transport.execute(new RequestFnStateRequest());
            LastFnParamsResponse data = (LastFnParamsResponse) this.transport.execute(new LastFnParamsRequest());
            Calendar now = Calendar.getInstance();
            now.setTime(data2.getDocumentDate());
            // Built like the sale result, but with a zero amount in place of change.
            return new ClosedReceiptInfo(this.getKktInfo().getDocumentNumber(), BigDecimal.ZERO, this.getShiftState().getShiftNumber(), Long.valueOf(data.getParamIndex()), Long.valueOf(Long.parseLong(data2.getFnNumber())), Long.valueOf(data.getParamValue()), now);
        }
        catch (Exception e) {
            // As in printItems, this discard is not guarded, so its own failure would propagate
            // instead of the wrapped cause.
            transport.execute(new DiscardReceiptRequest());
            ErrorLogger.log(e.getLocalizedMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setTrailingInfo(TrailingInfo arg) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void setOfdSettings(OfdSettings arg) {
        // Writes the four values to the tables getOfdSettings reads, with the port as its decimal
        // string, for example 7777 becomes "7777". Each write is a separate request, so a failure
        // partway leaves the earlier tables already changed.
        String name = arg.getName();
        String inn = arg.getInn();
        String host = arg.getHost();
        String port = String.valueOf(arg.getPort());
        this.transport.execute(new WriteSettingsTableRequest(74, 0, name));
        this.transport.execute(new WriteSettingsTableRequest(62, 0, inn));
        this.transport.execute(new WriteSettingsTableRequest(67, 0, host));
        this.transport.execute(new WriteSettingsTableRequest(68, 0, port));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at run time. At the call site T
        // is inferred as RuntimeException, which lets a checked exception leave a method that does
        // not declare it.
        throw (T) thrown;
    }

}
