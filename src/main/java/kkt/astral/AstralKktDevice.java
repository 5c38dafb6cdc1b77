/*
 * Drives a fiscal cash register through AstralDriver. It turns the application's receipt, shift,
 * cash and print calls into driver request objects, and maps the responses back into application
 * beans. Nearly every public method connects, sends its requests and closes in a finally block.
 * connect opens a new driver only when none is open, and close does nothing while a sale receipt
 * is being built, so nested calls share one connection. printText and printLines close only a
 * connection they opened themselves, which lets printSlip, printPayment and printRefund wrap
 * several prints in one connection. Receipts follow a fixed order: reset any open check, open a
 * check, add lines, close it with payments, then read back the document time and fiscal drive
 * number.
 */
package kkt.astral;

import app.slip.SlipPrinter;

import app.util.ErrorLogger;
import app.util.DecimalUtils;
import app.util.StringUtils2;

import android.os.RemoteException;

import app.kkt.api.KkmDevice;

import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.astral.AstralDriver;
import com.melrinia.cashdesk.hardware.astral.Tracer;
import com.melrinia.cashdesk.hardware.astral.pojo.enums.DicountAllowanceCode;
import com.melrinia.cashdesk.hardware.astral.pojo.enums.ReceiptTypeCode;
import com.melrinia.cashdesk.hardware.astral.pojo.enums.VatCode;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CashierInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.model.CorrectionInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Extra;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Ofd;
import com.melrinia.cashdesk.hardware.astral.pojo.request.AddGoods;
import com.melrinia.cashdesk.hardware.astral.pojo.request.Beep;
import com.melrinia.cashdesk.hardware.astral.pojo.request.BringMoney;
import com.melrinia.cashdesk.hardware.astral.pojo.request.CloseCheck;
import com.melrinia.cashdesk.hardware.astral.pojo.request.CloseShift;
import com.melrinia.cashdesk.hardware.astral.pojo.request.GetCommonInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.request.GetRegistrationInfo;
import com.melrinia.cashdesk.hardware.astral.pojo.request.GetStatus;
import com.melrinia.cashdesk.hardware.astral.pojo.request.OpenCheck;
import com.melrinia.cashdesk.hardware.astral.pojo.request.OpenShift;
import com.melrinia.cashdesk.hardware.astral.pojo.request.Payment;
import com.melrinia.cashdesk.hardware.astral.pojo.request.Print;
import com.melrinia.cashdesk.hardware.astral.pojo.request.PrintReport;
import com.melrinia.cashdesk.hardware.astral.pojo.request.ReportStatusOfSettlements;
import com.melrinia.cashdesk.hardware.astral.pojo.request.ResetCheck;
import com.melrinia.cashdesk.hardware.astral.pojo.request.SetDateTime;
import com.melrinia.cashdesk.hardware.astral.pojo.request.WithdrawMoney;
import com.melrinia.cashdesk.hardware.astral.pojo.response.CloseCheckResponse;
import com.melrinia.cashdesk.hardware.astral.pojo.response.GetCommonInfoResponse;
import com.melrinia.cashdesk.hardware.astral.pojo.response.GetStatusResponse;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.astral.AstralConnectionSettings;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.JsonUtils;

import lombok.SneakyThrows;

import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

public class AstralKktDevice implements KkmDevice {

    // calculation method code -> payment method code of the device
    private static final Map calcMethodCodes = new HashMap() {
        {
            // Keys are the codes returned by getCalculationMethod().getCode() in toAddGoods. For
            // example, code 0 is sent as 4 and code 4 as 5. A code outside 0 to 6 looks up null,
            // so the AddGoods line then carries no payment method code.
            put(0, 4);
            put(1, 1);
            put(2, 2);
            put(3, 3);
            put(4, 5);
            put(5, 6);
            put(6, 7);
        }
    };

    /**
     * Replaced by openDriver each time a connection is opened from the closed state, so it is
     * meaningful only between connect and close.
     */
    private AstralDriver driver;
    /**
     * Parsed once from the profile's settings JSON. Host, port, login and both passwords are read
     * from it on every connect.
     */
    private AstralConnectionSettings settings;

    /**
     * Set to true just before driver.open() and cleared only when close() really closes the
     * driver. connect checks it to reuse an open connection, and printText and printLines check it
     * to decide whether they own the connection.
     */
    private boolean opened;
    /**
     * While this is true, close() returns without closing, so the connection survives until
     * printClosedReceipt's finally block clears the flag.
     */
    private boolean receiptInProgress;

    public AstralKktDevice(KktProfile kktProfile) {
        settings = JsonUtils.fromJson(kktProfile.getSettings(), AstralConnectionSettings.class);
        // Connecting and closing right away means construction fails with the driver's exception
        // whenever opening the connection throws.
        connect();
        close();
    }

    @Override
    public Integer getDocumentNumber() {
        return 32;
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.SOCKET;
    }

    @Override
    @SneakyThrows
    public String getVersion() {
        try {
            // Exception is checked; @SneakyThrows lets it leave a method with no throws clause, so
            // every call to getVersion ends in this exception.
            throw new Exception("Операция не поддерживается"); // operation is not supported
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public String getSerialNumber() {
        return "АСТРАЛ"; // Astral
    }

    @Override
    public void selectMode(int mode) {
        // Whatever the mode, the marker text #M# is printed through printText; printLines also
        // sends this marker for each null entry.
        printText("#M#");
    }

    @Override
    public void setOperator(String username, String inn) {
        // The limit of -1 keeps trailing empty strings, so "a\n" prints two lines, the second one
        // empty.
        printLines(Arrays.asList(username.split("\n", -1)));
    }

    @Override
    @SneakyThrows
    public void printText(String text) {
        // Connects when called on its own and then closes again; a connection the caller opened is
        // left to the caller.
        boolean wasOpened = opened;
        try {
            connect();
            driver.send(new Print(text, true));
        } catch (Throwable th) {
            throw th;
        } finally {
            if (!wasOpened) {
                close();
            }
        }
    }

    @Override
    public void printItems(List<String> items) {
        // A null list prints nothing, and null entries become the mode marker; see printLines.
        printLines(items);
    }

    @Override
    public void register(KktRegistrationInfo registrationInfo) {

    }

    @Override
    public void reRegister(KktRegistrationInfo registrationInfo) {

    }

    @Override
    @SneakyThrows
    public void closeShift() {
        // Connects, sends one request and closes in finally, so the connection never outlives the
        // call; the shift, report and info methods below share this pattern.
        try {
            connect();

            // The cashier name and INN are read from the application singleton at call time, not
            // stored on the device.
            driver.send(new OpenShift(new CashierInfo(App.getInstance().getCashierName(), App.getInstance().getInn())));

        } finally {
            close();
        }
    }

    @Override
    @SneakyThrows
    public void printXReport() {
        try {
            connect();

            driver.send(new PrintReport(1));

        } finally {
            close();
        }
    }

    @Override
    @SneakyThrows
    public void openShift() {
        try {
            connect();
            driver.send(new ReportStatusOfSettlements());
        }
        finally {
            close();
        }
    }

    @Override
    @SneakyThrows
    public ShiftState getShiftState() {
        try {
            connect();

            GetStatusResponse info3 = driver.send(new GetStatus());

            // When the fiscal drive reports no last document yet, the last document number is
            // given as 0.
            return new ShiftState(
                    info3.getShiftInfo().getOpen(),
                    info3.getShiftInfo().getNum().longValue(),
                    info3.getFnInfo().getLastDoc() != null
                            ? info3.getFnInfo().getLastDoc().getNum().longValue()
                            : 0L
            );

        } finally {
            close();
        }
    }

    @Override
    @SneakyThrows
    public KktInfo getKktInfo() {
        KktInfo kktInfo;
        try {
            connect();

            GetCommonInfoResponse info = driver.send(new GetCommonInfo());

            kktInfo = new KktInfo();
            kktInfo.setModel(info.getModel());
            kktInfo.setDateTime(info.getDateTime());
            // The factory number is taken from the response's kktNum field.
            kktInfo.setFactoryNumber(info.getKktNum());

        } finally {
            close();
        }
        return kktInfo;
    }

    @Override
    @SneakyThrows
    public ClosedReceiptInfo printClosedReceipt(List<ReceiptItemDto> receiptItems, ReceiptDto receipt) {
        // The id is checked in its string form before any device traffic; a null id is passed on
        // as the text "null".
        StringUtils2.validate(String.valueOf(receipt.getId()));

        // Checked before connecting, so a missing tax system never opens a check on the device.
        if (receipt.getTaxSystem() == null) {
            throw new IllegalArgumentException("Не выбрана система налогообложения");
        }

        try {

            // Set before connect so that no close() during the receipt ends the connection; only
            // the finally block clears it.
            receiptInProgress = true;

            connect();
            // Resetting first keeps a check left open by an earlier failure from receiving these
            // items.
            driver.send(new ResetCheck());
            // The DTO's receipt type is rebuilt from its code and mapped by toReceiptTypeCode; a
            // type with no device code is sent as null.
            driver.send(new OpenCheck(
                new CashierInfo(App.getInstance().getCashierName(), App.getInstance().getInn()),
                toReceiptTypeCode(ReceiptDtoType.fromCode(receipt.getReceiptType().getCode())),
                receipt.getTaxSystem().getCode(),
                null,
                null
            ));

            // Lines are sent in list order, each converted by toAddGoods.
            for (ReceiptItemDto receiptItem : receiptItems) {

                driver.send(toAddGoods(receiptItem));

            }

            // The phone number is checked after the email address, so when both are set the phone
            // wins; when neither is set, the check is closed without an address.
            String receiptSendingChannelAddress = null;
            if (!StringUtils2.isEmpty(receipt.getEmailNotificationAddress())) {
                receiptSendingChannelAddress = receipt.getEmailNotificationAddress() ;
            }
            if (!StringUtils2.isEmpty(receipt.getPhoneNotificationAddress())) {
                receiptSendingChannelAddress = receipt.getPhoneNotificationAddress();
            }

            // Five amounts are taken from the payment map, keyed by each PaymentType's
            // description, in the order cash, card, prepayment, postpayment, other. Each is
            // converted by toMinorUnits and cast to int.
            CloseCheckResponse info2 = driver.send(new CloseCheck(
                receiptSendingChannelAddress,
                new Payment(
                    (int) DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.CASH.getDescription())),
                    (int) DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.CARD.getDescription())),
                    (int) DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.PREPAYMENT.getDescription())),
                    (int) DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.POSTPAYMENT.getDescription())),
                    (int) DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.OTHER.getDescription()))
                ),
                null
            ));

            // Read after the check is closed, so the newest fiscal document's time becomes the
            // receipt time.
            Calendar credtl = Calendar.getInstance();
            credtl.setTime(driver.send(new GetStatus()).getFnInfo().getLastDoc().getDateTime()); // date and time of the last fiscal document

            // A non-numeric fiscal drive number makes parseLong throw here, after the check is
            // already closed; the catch below then sends a reset and rethrows.
            long fnNumber = Long.parseLong( driver.send(new GetCommonInfo()).getFnNum() ); // fiscal drive number


            // The shift and check numbers are written back into the caller's ReceiptDto as well as
            // returned.
            receipt.setShiftNumber(Long.valueOf(info2.getShiftNum()));
            receipt.setReceiptNumber(String.valueOf(info2.getCheckNum()));

            // Change is converted back from minor units, and the fiscal sign string is parsed as a
            // long.
            return new ClosedReceiptInfo(
                info2.getCheckNum().longValue(),
                DecimalUtils.fromMinorUnits(info2.getChangeSum()),
                info2.getShiftNum().longValue(),
                info2.getFiscalDocNum().longValue(),
                fnNumber,
                Long.parseLong(info2.getFiscalSign()),
                credtl

            );

        } catch (Exception ex) {

            // The catch runs before the finally block, while receiptInProgress is still true, so
            // the connection is still open for the reset below.
            ErrorLogger.error(ex);
            // A failing reset is logged and swallowed, so the exception rethrown is always the
            // original ex.
            try {
                driver.send(new ResetCheck());
            } catch (Exception suppressed) {
                ErrorLogger.error(ex);
            }
            throw ex;
        }
        finally {
            // Clearing the flag first is what lets the close() that follows actually close the
            // driver.
            receiptInProgress = false;
            close();
        }
    }

    @Override
    @SneakyThrows
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal totalSum, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason corrrectionReason, String corrrectionDescription, long correctionDate, String correctionDocumentNumber, TaxSystemCodeDto taxSystemCode) {

        try {

            // Only the two correction types pass. All the checks here run before connecting, so
            // invalid input never reaches the device.
            if (!(
                receiptType == ReceiptDtoType.CORRECTION_SALE
                || receiptType == ReceiptDtoType.CORRECTION_PURCHASE
            )) {
                throw new RuntimeException("Тип коррекции не поддерживается"); // correction type is not supported
            }
            if (StringUtils2.isBlank(corrrectionDescription)) {
                throw new RuntimeException("Описание коррекции не указана"); // correction description is not specified
            }
            if (correctionDate == 0) {
                throw new RuntimeException("Дата документа не указана"); // document date is not specified
            }
            if (StringUtils2.isBlank(correctionDocumentNumber)) {
                throw new RuntimeException("Номер документа не указан"); // document number is not specified
            }
            if (vat == null) {
                throw new RuntimeException("НДС не указана"); // VAT is not specified
            }
            try {

                connect();

                driver.send(new ResetCheck());


                // Unlike a sale receipt, the check carries a CorrectionInfo: a reason code, the
                // description, the date built from epoch milliseconds, and the document number.
                driver.send(new OpenCheck(
                        new CashierInfo(
                                App.getInstance().getCashierName(),
                                App.getInstance().getInn()
                        ),
                        toReceiptTypeCode(receiptType),                     // RECEIPT TYPE (SELL/REFUND SELL/BUY/REFUND BUY/CORRECT SELL/CORRECT BUY)
                        taxSystemCode.getCode(),
                        new CorrectionInfo(
                                toCorrectionReasonCode(corrrectionReason),
                                corrrectionDescription,
                                correctionDate == 0 ? null : new Date(correctionDate),
                                correctionDocumentNumber
                        ),
                        null
                ));

                // The total is converted once and used both as the single line's price and as the
                // payment amount.
                var price = (int) DecimalUtils.toMinorUnits(totalSum);

                // One line with quantity 1, which toFixedPoint sends as 10000. The VAT code comes
                // from vat.getValue(), and 4 is the device code that calcMethodCodes gives to
                // calculation method 0.
                AddGoods test = new AddGoods(
                        null,
                        null,
                        null,
                        toFixedPoint(BigDecimal.ONE),
                        null,
                        toVatCode(vat.getValue()),
                        4,
                        price,
                        null
                );

                driver.send(test);

                // Only CARD or CASH puts the converted total into its slot; any other payment type
                // closes the check with both cash and card null.
                Integer cash = null;
                Integer card = null;
                if (paymentType == CorrectionPaymentType.CARD) {
                    card = price;
                }
                if (paymentType == CorrectionPaymentType.CASH) {
                    cash = price;
                }

                CloseCheckResponse info2 = driver.send(new CloseCheck(
                        null,
                        new Payment(cash, card, null, null, null) ,
                        null
                ));

                // As in printClosedReceipt, the newest fiscal document's time is used as the
                // receipt time.
                Calendar credtl = Calendar.getInstance();
                credtl.setTime(driver.send(new GetStatus()).getFnInfo().getLastDoc().getDateTime()); // date and time of the last fiscal document




                // Its fnNum is parsed below; a non-numeric value throws after the check is closed
                // and propagates through the outer catch unchanged.
                var x = driver.send(new GetCommonInfo());

                return new ClosedReceiptInfo(
                        info2.getCheckNum().longValue(),
                        DecimalUtils.fromMinorUnits(info2.getChangeSum()),
                        info2.getShiftNum().longValue(),
                        info2.getFiscalDocNum().longValue(),
                        Long.parseLong(x.getFnNum()),
                        Long.parseLong(info2.getFiscalSign()),
                        credtl

                );

            } finally {
                close();
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    @SneakyThrows
    public ClosedReceiptInfo printPayment(String str, String str2, BigDecimal paymentSum) {
        try {
            // Connecting before the texts keeps printText from closing after each one, so the
            // texts, the deposit and the status query share one connection.
            connect();
            if (StringUtils2.isNotEmpty(str)) {
                printText(str);
            }
            if (StringUtils2.isNotEmpty(str2)) {
                printText(str2);
            }

            // The sum is converted by toMinorUnits and cast to int before being sent.
            driver.send(new BringMoney((int) DecimalUtils.toMinorUnits(paymentSum)));

            GetStatusResponse info = driver.send(new GetStatus());

            // Only the shift number is filled in; the other fields are null.
            return new ClosedReceiptInfo(
                    null,
                    null,
                    info.getShiftInfo().getNum().longValue(),
                    null
            );

        } finally {
            close();
        }
    }

    @Override
    @SneakyThrows
    public ClosedReceiptInfo printRefund(String str, String str2, BigDecimal paymentSum) {
        try {
            // Same flow as printPayment, but the amount is withdrawn with WithdrawMoney instead of
            // deposited.
            connect();
            if (StringUtils2.isNotEmpty(str)) {
                printText(str);
            }
            if (StringUtils2.isNotEmpty(str2)) {
                printText(str2);
            }

            driver.send(new WithdrawMoney((int) DecimalUtils.toMinorUnits(paymentSum)));

            GetStatusResponse info = driver.send(new GetStatus());

            return new ClosedReceiptInfo(
                    null,
                    null,
                    info.getShiftInfo().getNum().longValue(),
                    null

            );

        } finally {
            close();
        }
    }

    @Override
    @SneakyThrows
    public void printSlip(Slip slip, boolean z, long delay) throws RemoteException, InterruptedException, CommandExecutionException {
        try {
            // Connecting first means any printText or printLines calls made on this device inside
            // SlipPrinter.print reuse this connection, since they leave an already open connection
            // open.
            connect();
            SlipPrinter.print(slip, this);
            // When z is true, the device beeps, the thread sleeps for delay milliseconds and the
            // same slip prints again. An interrupt during the sleep ends the method with
            // InterruptedException, and finally still closes.
            if (z) {
                driver.send(new Beep(250, 0, 1));
                Thread.sleep(delay);
                SlipPrinter.print(slip, this);
            }
        } finally {
            close();
        }
    }

    @Override
    public void resetDevice() {

    }

    @Override
    public void sendCommand(String paramString) {
        // The string goes out the same way as text to print, through printText.
        printText(paramString);
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites additionalRequisities) {
        return null;
    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo paramsInfo) {
        return null;
    }

    private void connect() {
        // Every connect uses the stored login and password; openDriver returns at once when a
        // driver is already open.
        openDriver(settings.getLogin(), settings.getPassword());
    }

    @Override
    public void close() {
        // Closes only an open driver, and never during a sale receipt. Once opened is false,
        // further calls do nothing.
        if (opened && !receiptInProgress) {
            driver.close();
            opened = false;
        }
    }

    @Override
    @SneakyThrows
    public OfdSettings getOfdSettings() {
        try {
            connect();
            Ofd ofd = driver.send(new GetRegistrationInfo()).getRegistrationInfo().getOfd();
            // The port arrives as a string and is parsed with Integer.parseInt; a non-numeric port
            // throws NumberFormatException, and close still runs.
            return new OfdSettings(ofd.getName(), ofd.getInn(), ofd.getUrl(), Integer.parseInt(ofd.getPort()));
        } finally {
            close();
        }
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        throw new RuntimeException("Операция не поддерживается"); // operation is not supported
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw new RuntimeException("Операция не поддерживается"); // operation is not supported
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw new RuntimeException("Операция не поддерживается"); // operation is not supported
    }

    @Override
    @SneakyThrows
    public boolean setKktDate(Date kkmDate, boolean z) {
        try {
            connect();
            driver.send(new SetDateTime(kkmDate));
            // true is reached only when sending SetDateTime did not throw; a failure propagates
            // instead of returning false.
            return true;
        } finally {
            close();
        }
    }

    @Override
    @SneakyThrows
    public void cancelReceipt() {
        try {
            connect();
            // Sends a CloseShift request carrying the current cashier's name and INN.
            driver.send(new CloseShift(
                new CashierInfo(App.getInstance().getCashierName(), App.getInstance().getInn())
            ));
        } finally {
            close();
        }
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        throw new RuntimeException("Операция не поддерживается");
    }

    public GetCommonInfoResponse fetchCommonInfo() throws Exception {
        // Returns the whole response rather than a mapped bean. close() runs after send returns,
        // without a finally block.
        connect();
        GetCommonInfoResponse info = driver.send(new GetCommonInfo());
        close();
        return info;
    }

    // 0 for an independent correction, 1 otherwise
    private Integer toCorrectionReasonCode(CorrectionReason correctionReason) {
        // A null reason gives a null code, so the correction info carries no reason.
        if (correctionReason == null) {
            return null;
        }
        if (correctionReason == CorrectionReason.BY_INDEPENDENT) {
            return 0;
        }
        return 1;
    }

    private Integer toFixedPoint(BigDecimal bigDecimal) {
        if (bigDecimal == null) {
            return null;
        }
        // Scales by 10000 and takes the int value, so quantity 1 becomes 10000 and 2.5 becomes
        // 25000.
        return DecimalUtils.multiply(0, bigDecimal, new BigDecimal("10000")).intValue();
    }

    private ReceiptTypeCode toReceiptTypeCode(ReceiptDtoType receiptType) {
        // A null type, or one not listed below, gives a null code.
        if (receiptType == null) {
            return null;
        }
        switch (receiptType) {
            case SALE:
                return ReceiptTypeCode.SELL;
            case SALE_RETURN:
                return ReceiptTypeCode.SELL_REFUND;
            case PURCHASE:
                return ReceiptTypeCode.BUY;
            case PURCHASE_RETURN:
                return ReceiptTypeCode.BUY_REFUND;
            case CORRECTION_SALE:
                return ReceiptTypeCode.SELL_CORRECTION;
            case CORRECTION_PURCHASE:
                return ReceiptTypeCode.BUY_CORRECTION;
            default:
                return null;
        }
    }

    private DicountAllowanceCode toDiscountCode(DiscountType discountType) {
        if (discountType == null) {
            return null;
        }
        // A null type, or one not listed, gives a null code inside the Extra.
        switch (discountType) {
            case SUM:
                return DicountAllowanceCode.ALLOWANCE;
            case PERCENT:
                return DicountAllowanceCode.DISCOUNT;
            default:
                return null;
        }
    }

    private VatCode toVatCode(BigDecimal bigDecimal) {
        if (bigDecimal == null) {
            return VatCode.VAT_NOT;
        }
        // compareTo ignores scale, so 20.00 and 20 both map to VAT_20 where equals would not
        // match. A null rate or an unlisted one such as 5 falls through to VAT_NOT.
        if (new BigDecimal("18").compareTo(bigDecimal) == 0) {
            return VatCode.VAT_18;
        }
        if (new BigDecimal("20").compareTo(bigDecimal) == 0) {
            return VatCode.VAT_20;
        }
        if (new BigDecimal("10").compareTo(bigDecimal) == 0) {
            return VatCode.VAT_10;
        }
        if (new BigDecimal("118").compareTo(bigDecimal) == 0) {
            return VatCode.VAT_118;
        }
        if (new BigDecimal("120").compareTo(bigDecimal) == 0) {
            return VatCode.VAT_120;
        }
        if (new BigDecimal("110").compareTo(bigDecimal) == 0) {
            return VatCode.VAT_110;
        }
        if (new BigDecimal("0").compareTo(bigDecimal) == 0) {
            return VatCode.VAT_0;
        }
        return VatCode.VAT_NOT;
    }

    private AddGoods toAddGoods(ReceiptItemDto receiptItemDto) {
        Extra extra2 = null;
        // An Extra is built only when both the discount type and the discount value are present;
        // otherwise the line has none.
        if (!(receiptItemDto.getDiscountType() == null || receiptItemDto.getDiscount() == null)) {
            extra2 = new Extra(
                    toDiscountCode(receiptItemDto.getDiscountType()),
                    (int) DecimalUtils.toMinorUnits(receiptItemDto.getDiscount().multiply(new BigDecimal("-1")))
            );
        }
        return new AddGoods(
                null,
                null,
                receiptItemDto.getDescription(),
                toFixedPoint(receiptItemDto.getQuantity()),
                null,
                toVatCode(receiptItemDto.getVatValue()),
                (Integer) calcMethodCodes.get(receiptItemDto.getCalculationMethod().getCode()),
                (int) DecimalUtils.toMinorUnits(receiptItemDto.getPrice()),
                extra2
        );
    }

    @Override
    public FnInfo getFnInfo() {
        FnInfo fnInfo;
        try {
            connect();

            fnInfo = new FnInfo();

            try {
                // A non-numeric fiscal drive number leaves fnNumber unset, and the method goes on
                // to read the status.
                fnInfo.setFnNumber(Long.parseLong(driver.send(new GetCommonInfo()).getFnNum()));
            } catch (NumberFormatException e) {
            }

            GetStatusResponse info3 = driver.send(new GetStatus());
            // When getLastDoc() returns null, the NullPointerException here is caught below and
            // the method returns null.
            fnInfo.setLastFdNumber(info3.getFnInfo().getLastDoc().getNum());
            fnInfo.setDateTime(info3.getDateTime());

        } catch (Exception e) {

            // Any failure, connect included, yields null instead of an exception; the finally
            // block still closes the connection.
            return null;

        } finally {

            close();
        }
        return fnInfo;
    }

    @Override
    public void sendReceipt(ReceiptDto receiptDto) {

    }

    @SneakyThrows
    private void openDriver(String login, String password) {
        try {

            // When a connection is already open, the existing driver is reused and nothing is
            // sent.
            if (!opened) {

                // The tracer logs each raw string through ErrorLogger.trace, prefixing input with
                // "<<" and output with ">>".
                driver = new AstralDriver(login, password, settings.getHost(), settings.getPort(), settings.getConnectionPassword(), new Tracer() {

                    @Override
                    public void traceInput(String str) {
                        ErrorLogger.trace(" << " + str);
                    }

                    @Override
                    public void traceOutput(String str) {
                        ErrorLogger.trace(" >> " + str);
                    }
                });

                opened = true;

                driver.open();
            }

        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public void printLines(List<String> list) {
        // A null list returns before connecting, so nothing is printed and no connection is
        // opened.
        if (list == null) {
            return;
        }
        // As in printText, only a connection opened here is closed here, so printSlip can still
        // beep and print the second copy on its own connection.
        boolean wasOpened = opened;
        try {
            connect();
            // Null entries print the mode marker through selectMode and other entries go to
            // printText; both reuse this connection because it is already open.
            for (String str : list) {
                if (str == null) {
                    selectMode(1);
                } else {
                    printText(str);
                }
            }
        } finally {
            if (!wasOpened) {
                close();
            }
        }
    }
}
