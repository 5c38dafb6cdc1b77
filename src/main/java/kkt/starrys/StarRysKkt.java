/*
 * Adapts a fiscal cash register to the app's KkmDevice interface by turning receipt, correction,
 * report, cashier and settings calls into driver requests. The constructor picks a USB or HTTP
 * driver from the profile's JSON settings. Every request then passes through execute, which sets
 * the driver password on first use to the position of the current cashier's slot, found or claimed
 * in the device's cashier table. A receipt is printed in a fixed order: check the shift mode,
 * cancel any document left open, open a document, add each item and its attribute, attach a
 * customer contact, then close with the payment amounts. Cashiers, header and footer rows and the
 * OFD address are read and written as device table fields.
 */
package kkt.starrys;

import app.slip.SlipPrinter;

import app.kkt.api.KkmDevice;
import app.json.JsonUtils;
import app.log2.StarRysLogger;
import com.melrinia.cashdesk.mobile.R;
import app.util.ErrorLogger;
import app.util.KeyboardUtils;
import app.util.StringUtils2;

import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.starrys.KktException;
import com.melrinia.cashdesk.hardware.starrys.enums.CloseFiscalModeRequest;
import com.melrinia.cashdesk.hardware.starrys.enums.CorrectionType;
import com.melrinia.cashdesk.hardware.starrys.enums.Mode;
import com.melrinia.cashdesk.hardware.starrys.enums.PaymentAttribute;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.enums.RegistrationTable;
import com.melrinia.cashdesk.hardware.starrys.enums.Table;
import com.melrinia.cashdesk.hardware.starrys.enums.TaxMode;
import com.melrinia.cashdesk.hardware.starrys.enums.Vat;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.melrinia.cashdesk.hardware.starrys.request.AddLineAttributeRequest;
import com.melrinia.cashdesk.hardware.starrys.request.AddLineToDocumentRequest;
import com.melrinia.cashdesk.hardware.starrys.request.AddPhoneOrEmailOfCustomerRequest;
import com.melrinia.cashdesk.hardware.starrys.request.CancelDocumentRequest;
import com.melrinia.cashdesk.hardware.starrys.request.CloseDocumentRequest;
import com.melrinia.cashdesk.hardware.starrys.request.CloseTurnRequest;
import com.melrinia.cashdesk.hardware.starrys.request.CutPaperRequest;
import com.melrinia.cashdesk.hardware.starrys.request.FeedPaperRequest;
import com.melrinia.cashdesk.hardware.starrys.request.GetTableFieldRequest;
import com.melrinia.cashdesk.hardware.starrys.request.LongDeviceStatusRequest;
import com.melrinia.cashdesk.hardware.starrys.request.MakeCorrectionDocumentRequest;
import com.melrinia.cashdesk.hardware.starrys.request.OpenDocumentRequest;
import com.melrinia.cashdesk.hardware.starrys.request.OpenTurnRequest;
import com.melrinia.cashdesk.hardware.starrys.request.PrintRegistersRequest;
import com.melrinia.cashdesk.hardware.starrys.request.PrintStringRequest;
import com.melrinia.cashdesk.hardware.starrys.request.SetTableFieldRequest;
import com.melrinia.cashdesk.hardware.starrys.response.CloseDocumentResponse;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.melrinia.cashdesk.hardware.starrys.response.GetTableFieldResponse;
import com.melrinia.cashdesk.hardware.starrys.response.LongDeviceStatusResponse;
import com.melrinia.cashdesk.hardware.starrys.response.MakeCorrectionDocumentResponse;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.star_rys.StarRysConnectionSettings;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

public class StarRysKkt implements KkmDevice {
    /**
     * Matched against the lowercased, trimmed name in listCashiers, so placeholder names written
     * by cashierNameFor, such as "КАССИР 7", read back as empty slots.
     */
    public static final Pattern CASHIER_NAME_PATTERN = Pattern.compile("кассир [0-9]{1,2}");

    /**
     * Raw map from a CalculationMethodDto code to a PaymentAttribute code. For example, method
     * code 0 maps to 4 and code 4 maps to 5. Values are boxed Integers, so paymentAttributeOf
     * casts each lookup.
     */
    private static final Map PAYMENT_ATTRIBUTE_CODES = new HashMap() {{
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};
    /**
     * Set once in the constructor. Its password holds the cashier position chosen by
     * selectCashier, and saveCashier clears it.
     */
    private AbstractKktDriver driver;

    /**
     * Vendor and product ids take priority over the IP: a USB driver is used only when both are
     * present, then HTTP by IP, otherwise the constructor throws.
     */
    public StarRysKkt(KktProfile profile) throws KktException {
        final StarRysConnectionSettings settings = JsonUtils.fromJson(profile.getSettings(), StarRysConnectionSettings.class);

        if (settings.getVendorId() != null && settings.getProductId() != null) {
            driver = new UsbKktDriver(settings.getVendorId(), settings.getProductId());
        } else if (settings.getIp() != null) {
            driver = new HttpKktDriver(settings.getIp());
        } else {
            throw new IllegalArgumentException("VendorId == null || ProductId == null || IP == null");
        }

        // Failures from selecting the cashier are only logged, so the object is still built.
        // execute retries the lookup on the first request that carries no password.
        driver.checkConnection();
        try {
            selectCashier(); //проставим кассира
        } catch (Exception e) {
            StarRysLogger.instance.log(e);
        }
    }

    /**
     * Builds the placeholder name written to an emptied cashier slot. Its lowercased form matches
     * CASHIER_NAME_PATTERN for one- and two-digit positions.
     */
    private static String cashierNameFor(int position) {
        return String.format(Locale.getDefault(), "КАССИР %d", position);
    }

    /**
     * Calculate some amount of VAT (in rubles)
     *
     * @param amount the amount in rubles to be taxed
     * @param vat    VAT type
     * @return own amount of tax (VAT) with accuracy of one cent; for VAT 0% and without VAT the amount itself
     */
    private static BigDecimal vatAmount(BigDecimal amount, Vat vat) {
        // Both 20% variants and both 10% variants share one formula: amount times the rate value,
        // divided by 100, rounded half-up to 2 places. If getValue() returned 20, an amount of
        // 1000 would give 200.00.
        switch (vat) {
            case VAT_20:
            case VAT_20_120:
                return amount.multiply(vat.getValue()).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
            case VAT_10:
            case VAT_10_110:
                return amount.multiply(vat.getValue()).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
            case VAT_0:
            case VAT_NONE:
                return amount;
        }
        // Reached only for a Vat constant not listed in the switch.
        return BigDecimal.ZERO;
    }

    /**
     * Returns null for any reason other than the two listed.
     */
    private static CorrectionType correctionTypeOf(CorrectionReason correctionReason) {
        switch (correctionReason) {
            case BY_PRECEPT:
                return CorrectionType.ORDER;
            case BY_INDEPENDENT:
                return CorrectionType.INDEPENDENT;
        }
        return null;
    }

    /**
     * A calculation-method code outside 0..6 finds no map entry, so findFromCode receives null.
     */
    private static PaymentAttribute paymentAttributeOf(CalculationMethodDto calculationMethod) {
        return PaymentAttribute.findFromCode((Integer) PAYMENT_ATTRIBUTE_CODES.get(calculationMethod.getCode()));
    }

    /**
     * Correction receipt types map onto plain ones: CORRECTION_SALE becomes SALE and
     * CORRECTION_PURCHASE becomes SALE_RETURN. Any type not listed throws a RuntimeException.
     */
    private static ReceiptType receiptTypeOf(ReceiptDtoType type) {
        switch (type) {
            case SALE:
            case CORRECTION_SALE:
                return ReceiptType.SALE;

            case SALE_RETURN:
            case CORRECTION_PURCHASE:
                return ReceiptType.SALE_RETURN;

            case PURCHASE:
                return ReceiptType.PURCHASE;

            case PURCHASE_RETURN:
                return ReceiptType.PURCHASE_RETURN;

            default:
                throw new RuntimeException(String.format("Тип чека %s не поддерживатеся", type.description));
        }
    }

    /**
     * A null tax system and any code not listed both give null, which is then passed on to the
     * close and correction requests.
     */
    private static TaxMode taxModeOf(TaxSystemCodeDto taxSystemCodeDto) {
        if (taxSystemCodeDto == null) {
            return null;
        }

        switch (taxSystemCodeDto) {
            case COMMON:
                return TaxMode.COMMON;
            case SIMPLIFIED:
                return TaxMode.SIMPLIFIED;
            case SIMPLIFIED_WITH_EXPENSE:
                return TaxMode.SIMPLIFIED_WITH_EXPENSE;
            case ENVD:
                return TaxMode.ENVD;
            case COMMON_AGRICULTURAL:
                return TaxMode.COMMON_AGRICULTURAL;
            case PATENT:
                return TaxMode.PATENT;
            default:
                return null;
        }
    }

    /**
     * Returns the 1-based row of the current app cashier in the device cashier table. Null means
     * every row holds some other name.
     */
    private Long selectCashier() {
        final String cashierName = App.getInstance().getCashierName();

        List cashierInfoList = listCashiers(cashierName);
        Iterator iterator = cashierInfoList.iterator();

        // First pass: an exact name match. When listCashiers finds the name, it returns just that
        // one entry, so this loop ends at once.
        while (iterator.hasNext()) {
            CashierInfo ci = (CashierInfo) iterator.next();
            if (!StringUtils2.isEmpty(ci.getName()) && cashierName.equals(ci.getName())) {
                return Long.valueOf(ci.getPosition());
            }
        }

        // Second pass: claims the first free slot, which is a row that is blank or holds a
        // placeholder name. It writes the name to the device and tells the user before returning
        // the position.
        iterator = cashierInfoList.iterator();

        while (iterator.hasNext()) {
            CashierInfo ci = (CashierInfo) iterator.next();
            if (StringUtils2.isBlank(ci.getName())) {
                ci.setName(cashierName);
                saveCashier(ci);
                KeyboardUtils.showMessage(App.getInstance().getString(R.string.cashierAddedTitle), cashierName);
                return Long.valueOf(ci.getPosition());
            }
        }
        return null;

    }

    /**
     * Costs one status request. Only the four receipt modes count as an open document; shift-open
     * modes do not.
     */
    private boolean isDocumentOpen() {
        final LongDeviceStatusResponse statusResponse = (LongDeviceStatusResponse) execute(new LongDeviceStatusRequest());
        final Mode mode = statusResponse.getStatus().getMode();

        return mode == Mode.SALE ||
                mode == Mode.SALE_RETURN ||
                mode == Mode.PURCHASE ||
                mode == Mode.PURCHASE_RETURN;
    }

    /**
     * Registration data is stored in row 1 of the REGISTRATION table, one field per
     * RegistrationTable entry.
     */
    private String readRegistrationField(RegistrationTable table) {
        return readTableField(Table.REGISTRATION, 1, table.getFiledNumber());
    }

    private String readTableField(Table table, long row, long pos) {
        final GetTableFieldResponse response = (GetTableFieldResponse) execute(new GetTableFieldRequest(table.getTableNumber(), row, pos));
        return response.getValueAsString();
    }

    @SneakyThrows
    private DefaultResponse execute(AbstractRequest request) {
        if (driver.getPassword() == null && request.getPassword() == null) {
            driver.setPassword(selectCashier()); //обозначим кассира на уровне драйвера
        }

        // Still no password after the lookup means all 28 cashier rows are taken, so the user is
        // told to free one and the request is not sent.
        if (driver.getPassword() == null && request.getPassword() == null) {
            KeyboardUtils.showMessage("Список кассиров переполнен", "Что бы начать работать, в настройках кассы удалите ненужного кассира\nНастройки -> ККТ -> Ваша ККТ -> Кассиры");
            throw new KktException("Список кассиров переполнен");
        }

        return driver.execute(request);
    }

    /**
     * A Long value is sent with a size code chosen by its magnitude. Any other object is sent as
     * text with code 4. Every caller in this class passes a String.
     */
    private void writeTableField(Table table, long row, long pos, Object value) {
        if (value instanceof Long) {
            long longValue = (Long) value;
            // Gives 1 below 256, 2 below 65535, otherwise 3. For example, 300 gives 2 and 65535
            // gives 3.
            long type = longValue < 256 ? 1 : (longValue < 65535 ? 2 : 3);
            execute(new SetTableFieldRequest<>(table.getTableNumber(), row, pos, type, longValue));
        } else {
            execute(new SetTableFieldRequest<>(table.getTableNumber(), row, pos, 4L, value.toString()));
        }
    }

    @Override
    public void resetDevice() {
        execute(new CloseFiscalModeRequest());
    }

    /**
     * A serial number that cannot be parsed as a long is logged, and the FnInfo is returned
     * without an FN number.
     */
    @Override
    public FnInfo getFnInfo() {
        FnInfo info = new FnInfo();

        try {
            info.setFnNumber(Long.parseLong(readRegistrationField(RegistrationTable.FN_SERIAL_NUMBER)));
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        }
        return info;
    }

    @SneakyThrows
    @Override
    public void openShift() {
        throw new KktException("Операция не поддерживается");
    }

    /**
     * Throws IllegalArgumentException before any device call when the receipt has no tax system.
     */
    @Override
    public ClosedReceiptInfo printClosedReceipt(List<ReceiptItemDto> receiptItems, ReceiptDto receiptDto) {
        StringUtils2.checkDocumentId(String.valueOf(receiptDto.getId()));

        if (receiptDto.getTaxSystem() == null) {
            throw new IllegalArgumentException("Не выбрана система налогообложения");
        }

        // When the status mode is not one of the shift-open modes, closeShift is called; it sends
        // an OpenTurnRequest.
        if (!getShiftState().isOpen()) {
            closeShift();
        }

        // A document left open from an earlier attempt is cancelled first, so the new receipt's
        // lines don't land in it.
        if (isDocumentOpen()) {
            execute(new CancelDocumentRequest());
        }

        // The receipt type is resolved once and reused for the open request and for every line.
        final ReceiptType receiptType = receiptTypeOf(ReceiptDtoType.fromCode(receiptDto.getReceiptType().getCode()));
        execute(new OpenDocumentRequest(receiptType));

        for (ReceiptItemDto receiptItem : receiptItems) {

            execute(new AddLineToDocumentRequest(
                            receiptType,
                            receiptItem.getDescription(),
                            receiptItem.getQuantity(),
                            receiptItem.getPriceDiscounted(),
                            Vat.findFromValue(receiptItem.getVatValue()),
                            paymentAttributeOf(receiptItem.getCalculationMethod())
                    )
            );

            // The payment-subject attribute is sent right after its line, inside the same loop, so
            // each item is sent as a line followed by its attribute.
            execute(new AddLineAttributeRequest(receiptItem.getPaymentSubject().getCode()));
        }

        // Only one contact is sent: the phone when it is non-empty, otherwise the email.
        if (StringUtils2.isNotEmpty(receiptDto.getPhoneNotificationAddress())) {
            execute(new AddPhoneOrEmailOfCustomerRequest(receiptDto.getPhoneNotificationAddress()));
        } else if (StringUtils2.isNotEmpty(receiptDto.getEmailNotificationAddress())) {
            execute(new AddPhoneOrEmailOfCustomerRequest(receiptDto.getEmailNotificationAddress()));
        }

        // Amounts are looked up by each PaymentType's description, so a payment kind missing from
        // the map is passed as null.
        final CloseDocumentResponse closeDocumentResponse = (CloseDocumentResponse) execute(new CloseDocumentRequest(
                receiptDto.getPaymentAmountsInfo().get(PaymentType.CASH.getDescription()),
                receiptDto.getPaymentAmountsInfo().get(PaymentType.CARD.getDescription()),
                receiptDto.getPaymentAmountsInfo().get(PaymentType.PREPAYMENT.getDescription()),
                receiptDto.getPaymentAmountsInfo().get(PaymentType.POSTPAYMENT.getDescription()),
                receiptDto.getPaymentAmountsInfo().get(PaymentType.OTHER.getDescription()),
                taxModeOf(receiptDto.getTaxSystem()),
                App.getInstance().getCashierName(),
                App.getInstance().getCurrentUser().getInn()
        ));

        // The date is null when the close response carries none. The shift number comes from a
        // further status request.
        final Calendar date = closeDocumentResponse.getDate() != null ? closeDocumentResponse.getDate().toCalendar() : null;
        return new ClosedReceiptInfo(closeDocumentResponse.getDocNumber(), null, getShiftState().getShiftNumber(), closeDocumentResponse.getFiscalDocumentNumber(), null, closeDocumentResponse.getFiscalSign(), date);
    }

    @SneakyThrows
    @Override
    public boolean setKktDate(Date date, boolean byNtp) {
        throw new KktException("Операция не поддерживается");
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo kktParametersInfo) {
        return null;
    }

    /**
     * Rows 1–3 of the header/footer table are read as footer lines and rows 4–14 as 11 header
     * lines, each from field 1.
     */
    @Override
    public TrailingInfo getTrailingInfo() {
        List<String> headers = new ArrayList<>();
        List<String> footers = new ArrayList<>();

        for (int i = 1; i <= 3; i++) {
            footers.add(readTableField(Table.RECEIPT_HEADER_AND_FOOTER, i, 1));
        }
        for (int i = 4; i <= 14; i++) {
            headers.add(readTableField(Table.RECEIPT_HEADER_AND_FOOTER, i, 1));
        }
        return new TrailingInfo(headers, footers, 42);
    }

    @Override
    public void sendCommand(String command) {
        execute(new PrintStringRequest(true, command));
    }

    /**
     * Scans cashier rows 1 to 28, field 2. Blank names and placeholder names are turned into null.
     * A non-null filter that matches a row stops the scan and returns only that row; otherwise all
     * 28 entries are returned in row order.
     */
    public List<CashierInfo> listCashiers(String filter) {
        final List<CashierInfo> cashierNames = new ArrayList<>();

        for (int i = 1; i < 29; i++) {
            String cashierName = readTableField(Table.CASHIERS, i, 2).trim();

            if (StringUtils2.isBlank(cashierName)) {
                cashierName = null;
            } else if (CASHIER_NAME_PATTERN.matcher(cashierName.toLowerCase()).matches()) {
                cashierName = null;
            }

            if (filter != null && filter.equals(cashierName)) {
                return Collections.singletonList(new CashierInfo(cashierName, i));
            } else {
                cashierNames.add(new CashierInfo(cashierName, i));
            }
        }
        return cashierNames;
    }

    /**
     * A blank name writes the placeholder for its position, so the slot reads back as free.
     * Clearing the driver password makes the next execute look up the cashier again.
     */
    public CashierInfo saveCashier(CashierInfo cashier) {
        final String cashierName = cashier.getName();
        final String name = StringUtils2.isBlank(cashierName) ? cashierNameFor(cashier.getPosition()) : cashierName;
        writeTableField(Table.CASHIERS, cashier.getPosition(), 2, name);
        driver.setPassword(null);
        return cashier;
    }

    /**
     * The code is passed straight through as a FeedPaperRequest argument; printLines uses 1 to
     * advance one line.
     */
    @Override
    public void selectMode(int code) {
        execute(new FeedPaperRequest(code));
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        if (driver instanceof UsbKktDriver) {
            return KkmConnectionTypeDto.USB;
        } else if (driver instanceof HttpKktDriver) {
            return KkmConnectionTypeDto.SOCKET;
        }
        return null;
    }

    @SneakyThrows
    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites requisites) {
        throw new KktException("Операция не поддерживается");
    }

    @Override
    public void close() {
        driver.disconnect();
    }

    @Override
    public void sendReceipt(ReceiptDto receiptDto) {
    }

    @Override
    public void printItems(List<String> items) {
        printLines(items);
    }

    /**
     * Treats the shift as open in the turn-open modes and in any receipt mode. Only the open flag
     * is filled; the other ShiftState fields stay null.
     */
    @Override
    public ShiftState getShiftState() {
        final LongDeviceStatusResponse statusResponse = (LongDeviceStatusResponse) execute(new LongDeviceStatusRequest());
        final Mode mode = statusResponse.getStatus().getMode();

        final boolean isOpen = mode == Mode.TURN_OPEN
                || mode == Mode.TURN_OPEN_24
                || mode == Mode.SALE
                || mode == Mode.SALE_RETURN
                || mode == Mode.PURCHASE
                || mode == Mode.PURCHASE_RETURN;

        return new ShiftState(isOpen, null, null);
    }

    @Override
    public Integer getDocumentNumber() {
        return 32;
    }

    @Override
    public void register(KktRegistrationInfo kktRegistrationInfo) {
    }

    /**
     * Each copy is cut after it prints. With twice set, the thread sleeps delay milliseconds
     * before the second copy.
     */
    @Override
    public void printSlip(Slip slip, boolean twice, long delay) throws RemoteException, InterruptedException, CommandExecutionException {
        SlipPrinter.print(slip, this);
        execute(new CutPaperRequest());

        if (twice) {
            Thread.sleep(delay);
            SlipPrinter.print(slip, this);
            execute(new CutPaperRequest());
        }
    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    /**
     * Makes three separate registration-table reads, one request each.
     */
    @Override
    public KktInfo getKktInfo() {
        final KktInfo info = new KktInfo();

        info.setModel("StarRys");
        info.setFactoryNumber(readRegistrationField(RegistrationTable.KKT_SERIAL_NUMBER));
        info.setRegistartionNumber(readRegistrationField(RegistrationTable.KKT_REG_NUMBER));
        info.setInn(readRegistrationField(RegistrationTable.INN));

        return info;
    }

    @Override
    public String getSerialNumber() {
        return "СТАРРУС";
    }

    @SneakyThrows
    @Override
    public ClosedReceiptInfo printPayment(String email, String phone, BigDecimal sum) {
        throw new KktException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        throw new KktException("Операция не поддерживается");
    }

    @Override
    public void closeShift() {
        execute(new OpenTurnRequest());
    }

    /**
     * The split keeps trailing empty strings, so "A\n\nB\n" becomes "A", "", "B", "". Each of
     * these goes to printText rather than to a paper feed, because none is null.
     */
    @Override
    public void setOperator(String operator, String ignored) {
        printLines(Arrays.asList(operator.split("\n", -1)));
    }

    @Override
    public void printText(String text) {
        execute(new PrintStringRequest(false, text));
    }

    @Override
    public void printXReport() {
        execute(new PrintRegistersRequest());
    }

    @Override
    public void reRegister(KktRegistrationInfo kktRegistrationInfo) {
    }

    /**
     * Expects "host:port" in row 1, field 1 of the OFD table. Without a colon it returns null.
     * With more colons only the first two parts are used, and a non-numeric port throws
     * NumberFormatException.
     */
    @Override
    public OfdSettings getOfdSettings() {
        String[] addressAndPort;
        String localAddress = readTableField(Table.OFD, 1, 1);

        if (!localAddress.contains(":")) return null;
        addressAndPort = localAddress.split(":");

        return new OfdSettings(
                null,
                readRegistrationField(RegistrationTable.INN_OFD),
                addressAndPort[0],
                Integer.parseInt(addressAndPort[1])
        );
    }

    @SneakyThrows
    @Override
    public ClosedReceiptInfo printRefund(String email, String phone, BigDecimal amount) {
        throw new KktException("Операция не поддерживается");
    }

    /**
     * Sends CloseTurnRequest.
     */
    @Override
    public void cancelReceipt() {
        execute(new CloseTurnRequest());
    }

    @SneakyThrows
    @Override
    public String getVersion() {
        throw new KktException("Операция не поддерживается");
    }

    /**
     * A null list prints nothing. Each null entry feeds the paper instead of printing.
     */
    @Override
    public void printLines(List<String> lines) {
        if (lines == null) return;
        for (String text : lines) {
            if (text == null) {
                // пустая строка - прогон бумаги на одну строку
                this.selectMode(1);
            } else {
                this.printText(text);
            }
        }
    }

    @SneakyThrows
    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw new KktException("Операция не поддерживается");
    }

    /**
     * receiptDate is epoch milliseconds and is converted to a Calendar for the request.
     */
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType receiptDtoType, CorrectionPaymentType correctionPaymentType, EnumVat vat, CorrectionReason correctionReason, String inn, long receiptDate, String cashierName, TaxSystemCodeDto taxSystemCodeDto) {
        final Calendar date = Calendar.getInstance();
        date.setTimeInMillis(receiptDate);

        final MakeCorrectionDocumentRequest request;

        // The whole amount goes into the cash slot or the card slot, and the other slot is null.
        // One VAT slot is filled, chosen by the EnumVat value; for VAT_0 and WITHOUT_VAT that slot
        // holds the full amount, as vatAmount returns it.
        request = new MakeCorrectionDocumentRequest(
                correctionPaymentType == CorrectionPaymentType.CASH ? amount : null,
                correctionPaymentType == CorrectionPaymentType.CARD ? amount : null,
                receiptTypeOf(receiptDtoType),
                taxModeOf(taxSystemCodeDto),
                vat == EnumVat.VAT_20 ? vatAmount(amount, Vat.VAT_20) : null,
                vat == EnumVat.VAT_10 ? vatAmount(amount, Vat.VAT_10) : null,
                vat == EnumVat.VAT_0 ? vatAmount(amount, Vat.VAT_0) : null,
                vat == EnumVat.WITHOUT_VAT ? vatAmount(amount, Vat.VAT_NONE) : null,
                vat == EnumVat.VAT_120 ? vatAmount(amount, Vat.VAT_20_120) : null,
                vat == EnumVat.VAT_110 ? vatAmount(amount, Vat.VAT_10_110) : null,
                correctionTypeOf(correctionReason),
                inn,
                cashierName,
                new com.melrinia.cashdesk.hardware.starrys.pojo.Date(date)
        );

        // Only the document number from the response is returned.
        final MakeCorrectionDocumentResponse response = (MakeCorrectionDocumentResponse) execute(request);
        return new ClosedReceiptInfo(response.getDocumentNumber(), null);
    }

    /**
     * Writes back the row layout read by getTrailingInfo. The footer list needs at least 3 entries
     * and the header list at least 11, otherwise get throws IndexOutOfBoundsException part-way
     * through.
     */
    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        for (int i = 1; i <= 3; i++) {
            String rollFooter = trailingInfo.getRowsListFooter().get(i - 1);
            writeTableField(Table.RECEIPT_HEADER_AND_FOOTER, i, 1, rollFooter);
        }
        for (int i = 4; i <= 14; i++) {
            String rollFooter = trailingInfo.getRowsListHeader().get(i - 4);
            writeTableField(Table.RECEIPT_HEADER_AND_FOOTER, i, 1, rollFooter);
        }
    }

    /**
     * Writes the same "host:port" format that getOfdSettings parses, into the same table cell.
     */
    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        String ofd = String.format(Locale.getDefault(), "%s:%d", ofdSettings.getHost(), ofdSettings.getPort());
        writeTableField(Table.OFD, 1, 1, ofd);
    }
}
