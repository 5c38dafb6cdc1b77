/*
 * Connects the app's KkmDevice interface to a fiscal core service that it reaches through an
 * Android service binding. The constructor binds to the service and waits for it to report ready;
 * after that, every operation is a chain of IFiscalCore calls, and each call passes the same
 * exceptionCallback. The core reports failures asynchronously through that callback, which stores
 * the first message in pendingError and calls RecVoid; methods call throwPendingError at
 * checkpoints to turn the stored message into a RuntimeException on the caller's thread. Static
 * tables translate the app's VAT rates, calculation methods and payment types into core codes, and
 * getKktInfo decodes integer bit masks from the core back into enum sets. Wrapped methods let
 * checked exceptions escape unchanged through rethrow.
 */
package kkt.mspos;

import app.util.BitMaskUtils;
import app.util.ErrorLogger;
import app.util.DecimalUtils;
import app.util.StringUtils2;
import app.util.MoneyFormatter;
import app.kkt.api.KkmDevice;
import app.log2.ServerLogger;
import app.slip.SlipPrinter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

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
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.AlignManual;
import com.melrinia.cashdesk.mobile.enums.BarCodeManual;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.enums.FnStateManual;
import com.melrinia.cashdesk.mobile.enums.MsposCounter;
import com.melrinia.cashdesk.mobile.enums.OperatingModeManual;
import com.melrinia.cashdesk.mobile.enums.PayTypeManual;
import com.melrinia.cashdesk.mobile.enums.RecTypeManual;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.zenvilin.drivers.fiscalcore.IAuth;
import com.zenvilin.drivers.fiscalcore.IExceptionCallback;
import com.zenvilin.drivers.fiscalcore.IFiscalCore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.logging.HttpLoggingInterceptor;

import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

/**
 * Holds one live binding to the core. close sets fiscalCore to null, so any later call on the same
 * instance that uses fiscalCore throws NullPointerException.
 */
public class MsposKktDriver implements KkmDevice {

    // VAT rate (percent, null for no VAT) -> fiscal core tax code
    private static final Map vatRateCodes = new HashMap() {
        {
            // Keys are whole-percent rates as boxed ints. For example, a rate of 20 maps to code
            // 0, the same code as 18, and a null rate maps to 5. A rate missing from the table
            // makes get return null.
            put(0, 4);
            put(10, 1);
            put(18, 0);
            put(20, 0);
            put(null, 5);
            put(118, 2);
            put(120, 2);
            put(110, 3);
            put(5, 6);
            put(7, 7);
            put(105, 8);
            put(107, 9);
            put(22, 10);
            put(122, 11);
        }
    };

    // calculation method code -> value of tag 1214
    private static final Map calculationMethodCodes = new HashMap() {
        {
            // A calculation method code of 0 is sent as 4 and 4 as 5, while 1 to 3 pass through
            // unchanged and 5 and 6 become 6 and 7. printClosedReceipt turns the looked-up value
            // into tag text with String.valueOf, so a code not listed here becomes the text null.
            put(0, 4);
            put(1, 1);
            put(2, 2);
            put(3, 3);
            put(4, 5);
            put(5, 6);
            put(6, 7);
        }
    };

    // payment type code -> fiscal core payment type
    private static Map paymentTypeCodes = new HashMap() {
        {
            // Codes 2 and 3 are swapped on the way to the core and the others pass through
            // unchanged. The key is the code of the PaymentType that printClosedReceipt finds from
            // a payment line's description.
            put(0, 0);
            put(1, 1);
            put(2, 3);
            put(3, 2);
            put(4, 4);
        }
    };

    /**
     * Keys are upper-case device model names. getKktInfo upper-cases Build.MODEL before the
     * lookup, so the case of the reported model does not affect the match.
     */
    private static Map modelNames = new HashMap<>();

    static {
        modelNames.put("V1S-G", "MSPOS-K");
        modelNames.put("V1S", "MSPOS-K");
        modelNames.put("V2", "MSPOS-K");
        modelNames.put("T1MINI-G", "MSPOS-T-\u0424");
        modelNames.put("T1MINI", "MSPOS-T-\u0424");
        modelNames.put("P1_4G", "MSPOS-\u0415-\u0424");
        modelNames.put("P1_4G-G", "MSPOS-\u0415-\u0424");
        modelNames.put("P1_4G-EU", "MSPOS-\u0415-\u0424");
    }

    /**
     * Only FiscalServiceConnection sets and clears this, from the binding callbacks. connect polls
     * it until the service has connected and IsReady returns true.
     */
    private IFiscalCore fiscalCore;
    /**
     * Passed to every core call; its HandleException is the only path that fills pendingError.
     */
    private ExceptionCallback exceptionCallback;
    private AuthCallback authCallback;
    private ServiceConnection connection;
    /**
     * Holds the first core error not yet reported, as the text code:function. setPendingError
     * writes it and throwPendingError clears it; both are synchronized on this driver.
     */
    private String pendingError;
    /**
     * Holds the last number passed to AuthCallback.Result, which getKktInfo reports as the
     * operating mode. It stays null until the core calls Result.
     */
    private Integer authResult;

    /**
     * Blocks the calling thread inside connect for up to about five seconds. Construction fails
     * with connect's exception if the core does not become ready in that time.
     */
    public MsposKktDriver(KktProfile kktProfile) throws Exception {
        connect();
    }

    // Errors reported by the fiscal core arrive asynchronously; give them time and rethrow here
    private synchronized void throwPendingError() {
        // If the sleep is interrupted, the interruption is logged and the pending-error check
        // still runs.
        try {
            Thread.sleep(50);
        } catch (Exception e) {
            ErrorLogger.error(e);
        }
        // The field is cleared before the throw, so each stored error is reported exactly once and
        // the next checkpoint starts clean.
        if (this.pendingError != null) {
            RuntimeException exception = new RuntimeException(this.pendingError);
            this.pendingError = null;
            throw exception;
        }
    }

    /**
     * The intent names the IFiscalCore interface and an explicit package, and BIND_AUTO_CREATE
     * starts the service if it is not running. onServiceConnected fills fiscalCore later, so this
     * method polls every 50 ms for up to 5000 ms until fiscalCore is set and IsReady returns true.
     */
    private void connect() throws Exception {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(MsposKktDriver::logProtocol);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        this.connection = new FiscalServiceConnection();
        Intent intent = new Intent(IFiscalCore.class.getName());
        intent.setPackage("com.zenvilin.drivers.fiscalcore");
        App.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE);

        long timeout = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < timeout) {
            if (this.fiscalCore != null && this.fiscalCore.IsReady()) {
                break;
            }
            Thread.sleep(50);
        }
        // The test is repeated after the loop because leaving through the timeout and leaving
        // through the break look the same at this point.
        if (this.fiscalCore == null || !this.fiscalCore.IsReady()) {
            throw new Exception("Невозможно подключиться к фискальному ядру");
        }
    }

    /**
     * Adds the values of the chosen agent tags into one int for Register and CorrectRegistration.
     * A null or empty set gives 0, and because the argument is a Set, no tag is counted twice.
     */
    private static int encodeAgentTags(Set<AgentTagManual> agentTags) {
        int result = 0;
        if (agentTags != null) {
            for (AgentTagManual item : agentTags) {
                result += item.getValue();
            }
        }
        return result;
    }

    /**
     * Sums the chosen operating modes' values the same way as encodeAgentTags; a null or empty set
     * gives 0.
     */
    private static int encodeOperatingModes(Set<OperatingModeManual> operatingModes) {
        int result = 0;
        if (operatingModes != null) {
            for (OperatingModeManual item : operatingModes) {
                result += item.getValue();
            }
        }
        return result;
    }

    /**
     * Sets the bit at position code for each tax system. Math.pow returns a double, and the
     * compound += narrows the sum back to int. For example, codes 0 and 2 give 1 + 4 = 5, and
     * getKktInfo's loop over the GetTaxation bits reads that mask back as codes 0 and 2.
     */
    private static int encodeTaxSystems(Set<TaxSystemCodeDto> taxSystems) {
        int result = 0;
        if (taxSystems != null) {
            for (TaxSystemCodeDto item : taxSystems) {
                result += Math.pow(2, item.getCode());
            }
        }
        return result;
    }

    /**
     * Closes fiscal mode only when isFiscalStateActive is true; in any other storage state the
     * call does nothing and reports nothing.
     */
    @Override
    public void resetDevice() {
        try {
            if (isFiscalStateActive()) {
                this.fiscalCore.CloseFiscalMode(this.exceptionCallback);
            }
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Reads the storage state with FNGetState. ExceptionCallback ignores errors whose text
     * mentions FNGetState, so this probe never leaves a pending error. The storage counts as
     * inactive when fromValue returns null or the state is not-installed or ready-to-fiscalize.
     */
    private boolean isFiscalStateActive() throws RemoteException {
        FnStateManual state = FnStateManual.fromValue(fiscalCore.FNGetState(this.exceptionCallback));
        return state != null && state != FnStateManual.FN_NOT_INSTALLED
                && state != FnStateManual.READY_TO_FISCALIZATION;
    }
    
    /**
     * Maps the core's FFD version number to display text: 1 to 4 give 1.0, 1.05, 1.1 and 1.2, and
     * any other number gives null.
     */
    private static String ffdVersionName(int ffdVersion) {
        switch (ffdVersion) {
            case 1:
                return "1.0";
            case 2:
                return "1.05";
            case 3:
                return "1.1";
            case 4:
                return "1.2";
            default:
                return null;
        }
    }

    /**
     * Receives protocol text. It goes to the server log when the network journal preference is on,
     * and to logcat at debug level otherwise.
     */
    private static void logProtocol(String s) {
        if (AppPreferences.getBoolPref(BoolPref.NETWORK_JOURNAL)) {
            ServerLogger.instance.log(s);
        } else {
            Log.d("MsposProtocol", s);
        }
    }

    /**
     * Returns null when the storage is not active. The storage number arrives as text, which is
     * trimmed and parsed. If parsing fails, the error is logged and the number is left unset, but
     * the document numbers are still filled.
     */
    @Override
    public FnInfo getFnInfo() {
        try {
            if (isFiscalStateActive()) {
                FnInfo result = new FnInfo();
                try {
                    result.setFnNumber(Long.parseLong(this.fiscalCore.FNGetNumber(this.exceptionCallback).trim()));
                } catch (NumberFormatException e) {
                    ErrorLogger.error(e);
                }

                result.setCurrentDocument(this.fiscalCore.FNGetLastFDNum(this.exceptionCallback));
                result.setLastFdNumber(this.fiscalCore.FNGetLastFDNum(this.exceptionCallback));
                return result;
            } else {
                return null;
            }
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    @Override
    public Integer getDocumentNumber() {
        return 32;
    }

    /**
     * Always throws a checked Exception, which leaves this method, although it declares none,
     * through rethrow.
     */
    @Override
    public void openShift() {
        try {
            throw new Exception("Операция не поддерживается");
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    // Marking code for tag 1162: zero byte, mark type, GTIN padded to 14 digits, serial
    private byte[] buildMarkCode(ReceiptItemDto itemDto) throws IOException {
        // A 13-digit GTIN gets one leading zero. A GTIN of 14 digits or more is kept as it is.
        StringBuilder builder = new StringBuilder(itemDto.getGtin());
        while(builder.length() < 14) builder.insert(0, "0");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        // OutputStream.write(int) keeps only the low eight bits of the mark type's storage code.
        out.write(itemDto.getMarkType().getFnCode());
        out.write(builder.toString().getBytes());
        out.write(itemDto.getSerial().getBytes());
        return out.toByteArray();
    }
    
    /**
     * Runs on the binder thread, called from ExceptionCallback. Only the first error since the
     * last throwPendingError is kept, and RecVoid is sent only for that first error, so several
     * failures from one operation void only once.
     */
    private synchronized void setPendingError(String error) throws RemoteException {
        if (this.pendingError == null) {
            this.fiscalCore.RecVoid(this.exceptionCallback);
            this.pendingError = error;
        }
    }

    /**
     * Sends the item's contractor INN, phone and name as tags 1226, 1171 and 1225.
     * printClosedReceipt uses it for every agent kind except the two bank kinds.
     */
    private void sendContractorTags(ReceiptItemDto itemDto) throws RemoteException {
        this.fiscalCore.SetTagAttribute(1226, itemDto.getContractorInn(), this.exceptionCallback);
        this.fiscalCore.SetTagAttribute(1171, itemDto.getContractorPhone(), this.exceptionCallback);
        this.fiscalCore.SetTagAttribute(1225, itemDto.getContractorName(), this.exceptionCallback);
    }

    /**
     * Drives one fiscal receipt in this order: cashier and taxation before OpenRec, receipt-level
     * client and customer tags after it, then for each item its tag attributes followed by
     * PrintRecItem, then the total, the payment lines, the change line and CloseRec. When the
     * storage is active, it then reads back the counters and the storage's last document time;
     * otherwise it returns only the change.
     */
    @Override
    public ClosedReceiptInfo printClosedReceipt(List<ReceiptItemDto> items, ReceiptDto receiptForPrint) {
        try {
            // When the app is set to skip printing for receipts with a client phone or e-mail, the
            // forced printed form is turned off. Without a client address it is turned back on.
            if (AppPreferences.getBoolPref(BoolPref.DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO)) {
                this.fiscalCore.ForcePrintForm(!(StringUtils2.isNotEmpty(receiptForPrint.getPhoneNotificationAddress())
                        || StringUtils2.isNotEmpty(receiptForPrint.getEmailNotificationAddress())), this.exceptionCallback);
            }

            // This check runs before any receipt is opened, so a missing tax system fails with no
            // OpenRec sent.
            if (receiptForPrint.getTaxSystem() == null) {
                throw new IllegalArgumentException("Система налогообложения не выбрана");
            }

            // Round-trips the receipt type through its code to get a ReceiptDtoType. Types other
            // than the four sale and purchase kinds fall through to the raw value 1.
            final ReceiptDtoType receiptType = ReceiptDtoType.fromCode(receiptForPrint.getReceiptType().getCode());
            int rectype;
            switch (receiptType) {
                case SALE:
                    rectype = RecTypeManual.SELL.getValue();
                    break;
                case SALE_RETURN:
                    rectype = RecTypeManual.SELL_REFUND.getValue();
                    break;
                case PURCHASE:
                    rectype = RecTypeManual.BUY.getValue();
                    break;
                case PURCHASE_RETURN:
                    rectype = RecTypeManual.BUY_REFUND.getValue();
                    break;
                default:
                    rectype = 1;
            }

            // The cashier INN is sent only when the current user has one; the cashier name is
            // always sent.
            if (StringUtils2.isNotEmpty(App.getInstance().getCurrentUser().getInn())) {
                this.fiscalCore.SetCashierTaxId(App.getInstance().getCurrentUser().getInn(), this.exceptionCallback);
            }

            this.fiscalCore.SetUserName(App.getInstance().getCashierName(), this.exceptionCallback);

            // Reports failures from the cashier setup here, so that an error left by them is not
            // blamed on the tax system in the next check.
            this.throwPendingError();

            this.fiscalCore.SetTaxationUsing(receiptForPrint.getTaxSystem().getValueForKkt(), this.exceptionCallback);
            // Any pending error at this point is blamed on SetTaxationUsing and replaced by an
            // IllegalArgumentException about the tax system. The core's own message is dropped.
            try {
                this.throwPendingError();
            } catch (Exception e) {
                throw new IllegalArgumentException("Неверная система налогообложения");
            }

            this.fiscalCore.OpenRec(rectype, this.exceptionCallback);

            // A phone number takes priority over an e-mail address; at most one client address is
            // sent.
            if (StringUtils2.isNotEmpty(receiptForPrint.getPhoneNotificationAddress())) {
                this.fiscalCore.SendClientAddress(receiptForPrint.getPhoneNotificationAddress(), this.exceptionCallback);
            } else if (StringUtils2.isNotEmpty(receiptForPrint.getEmailNotificationAddress())) {
                this.fiscalCore.SendClientAddress(receiptForPrint.getEmailNotificationAddress(), this.exceptionCallback);
            }

            // Tag 1227 carries the combined customer info when either the name or the passport is
            // present. Tag 1228 carries the INN on its own.
            if (!StringUtils2.isEmpty(receiptForPrint.getCustomerName()) || !StringUtils2.isEmpty(receiptForPrint.getCustomerPassport())) {
                this.fiscalCore.SetTagAttribute(1227, receiptForPrint.getCustomerInfo(), this.exceptionCallback);
            }
            if (!StringUtils2.isEmpty(receiptForPrint.getCustomerInn())) {
                this.fiscalCore.SetTagAttribute(1228, receiptForPrint.getCustomerInn(), this.exceptionCallback);
            }

            for (ReceiptItemDto receiptItemDto : items) {
                // Tag attributes set here belong to the next PrintRecItem, so for each item they
                // must be sent before that call. Tag 1214 gets the mapped calculation method, and
                // tag 1212 gets the payment subject code unchanged.
                this.fiscalCore.SetTagAttribute(1214, String.valueOf(calculationMethodCodes.get(receiptItemDto.getCalculationMethod().getCode())), this.exceptionCallback);
                this.fiscalCore.SetTagAttribute(1212, String.valueOf(receiptItemDto.getPaymentSubject().getCode()), this.exceptionCallback);

                // The VAT value is truncated to an int before the lookup, so 20.00 finds key 20
                // and code 0. A null VAT finds the null key and code 5.
                this.fiscalCore.SetItemTaxes((Integer) vatRateCodes.get(receiptItemDto.getVatValue() == null ? null : receiptItemDto.getVatValue().intValue()), this.exceptionCallback);

                this.fiscalCore.SetShowTaxes(true, this.exceptionCallback);

                // Items without a mark type, or with a mark type that has no storage code, get no
                // tag 1162.
                if (receiptItemDto.getMarkType() != null && receiptItemDto.getMarkType().getFnCode() != null) {
                    this.fiscalCore.SetTagByteAttribute(1162, buildMarkCode(receiptItemDto), this.exceptionCallback);
                }

                // The first switch puts the agent kind's value into tag 1222. The second switch
                // then adds the contact tags that kind needs; other kinds get no extra tags.
                if (receiptItemDto.getContractorActivityType() != null) {
                    switch (receiptItemDto.getContractorActivityType()) {
                        case PAYMENT_AGENT:
                            this.fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.PAY_AGENT.getValue()), this.exceptionCallback);
                            break;
                        case PAYMENT_SUBAGENT:
                            this.fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.PAY_SUBAGENT.getValue()), this.exceptionCallback);
                            break;
                        case ATTORNEY:
                            this.fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.ATTORNEY.getValue()), this.exceptionCallback);
                            break;
                        case COMMISSIONER:
                            this.fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.COMMISSION_AGENT.getValue()), this.exceptionCallback);
                            break;
                        case AGENT:
                            this.fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.AGENT.getValue()), this.exceptionCallback);
                            break;
                        case BANK_PAYMENT_AGENT:
                            this.fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.BANK_PAY_AGENT.getValue()), this.exceptionCallback);
                            break;
                        case BANK_PAYMENT_SUBAGENT:
                            this.fiscalCore.SetTagAttribute(1222, String.valueOf(AgentTagManual.BANK_PAY_SUBAGENT.getValue()), this.exceptionCallback);
                            break;
                    }

                    switch (receiptItemDto.getContractorActivityType()) {
                        case PAYMENT_AGENT:
                        case PAYMENT_SUBAGENT:
                            // Payment agents and subagents add the organisation phone under 1073
                            // and the contractor phone under 1074, on top of the common contractor
                            // tags.
                            sendContractorTags(receiptItemDto);
                            this.fiscalCore.SetTagAttribute(1073, receiptItemDto.getOrganizationPhone(), this.exceptionCallback);
                            this.fiscalCore.SetTagAttribute(1074, receiptItemDto.getContractorPhone(), this.exceptionCallback);
                            break;
                        case BANK_PAYMENT_AGENT:
                        case BANK_PAYMENT_SUBAGENT:
                            // Bank agents send the address, INN, name, item description,
                            // organisation phone and contractor phone under 1005, 1016, 1026,
                            // 1044, 1073 and 1075, without the common contractor tags.
                            this.fiscalCore.SetTagAttribute(1005, receiptItemDto.getContractorAddress(), this.exceptionCallback);
                            this.fiscalCore.SetTagAttribute(1016, receiptItemDto.getContractorInn(), this.exceptionCallback);
                            this.fiscalCore.SetTagAttribute(1026, receiptItemDto.getContractorName(), this.exceptionCallback);
                            this.fiscalCore.SetTagAttribute(1044, receiptItemDto.getDescription(), this.exceptionCallback);
                            this.fiscalCore.SetTagAttribute(1073, receiptItemDto.getOrganizationPhone(), this.exceptionCallback);
                            this.fiscalCore.SetTagAttribute(1075, receiptItemDto.getContractorPhone(), this.exceptionCallback);
                            break;
                        case ATTORNEY:
                        case COMMISSIONER:
                        case AGENT:
                            sendContractorTags(receiptItemDto);
                            break;
                    }
                }
                // Quantity and discounted price are sent as BigDecimal text, and the last text
                // argument is empty. The pending-error check after each item stops the loop at the
                // first failing item; by then setPendingError has already sent RecVoid.
                this.fiscalCore.PrintRecItem(receiptItemDto.getQuantity().toString(), receiptItemDto.getPriceDiscounted().toString(), receiptItemDto.getDescription(), "", this.exceptionCallback);
                this.throwPendingError();
            }

            this.fiscalCore.PrintRecTotal(this.exceptionCallback);
            // Each payment line is subtracted from the receipt total. For example, a total of 100
            // paid with 60 card and 50 cash leaves -10. That remainder goes to the core as the
            // change line (the core takes change as a negative cash payment); ClosedReceiptInfo
            // returns the change itself, 10, as the other drivers do.
            BigDecimal rest = receiptForPrint.getTotalAmount();
            // Each payment label is its key upper-cased with a colon appended. Its core type comes
            // from PaymentType.fromDescription of that key, mapped through paymentTypeCodes.
            for (Map.Entry<String, BigDecimal> entry : receiptForPrint.getPaymentAmountsInfo().entrySet()) {
                this.fiscalCore.PrintRecItemPay((Integer) paymentTypeCodes.get(PaymentType.fromDescription(entry.getKey()).getCode()),
                        entry.getValue().toString(),(entry.getKey()).toUpperCase()+":", this.exceptionCallback);
                rest = DecimalUtils.subtract(rest, entry.getValue());
            }
            // This line is sent even when rest is zero, so every receipt that reaches this point
            // ends with a change line.
            this.fiscalCore.PrintRecItemPay(PayTypeManual.CASH.getValue(), rest.toString(), "СДАЧА:", this.exceptionCallback);
            this.fiscalCore.CloseRec(this.exceptionCallback);

            // OpenDrawer is sent after CloseRec for every receipt that gets this far.
            this.fiscalCore.OpenDrawer(this.exceptionCallback);

            this.throwPendingError();

            // The read-backs below run only for an active storage.
            if (isFiscalStateActive()) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                Calendar calendar = Calendar.getInstance();
                // SimpleDateFormat's Z pattern accepts a numeric offset such as +0000 but not a
                // literal Z, so a trailing Z is rewritten first.
                calendar.setTime(df.parse(this.fiscalCore.FNGetLastDocDateTime(this.exceptionCallback).replaceAll("Z$", "+0000")));
                // Built from the day's last receipt number, the change, the day number, the last
                // document number, the storage number, the fiscal sign and the document time. The
                // storage number is parsed here without a guard, so non-numeric text throws
                // NumberFormatException.
                return new ClosedReceiptInfo(
                        (long) this.fiscalCore.GetDayLastReceiptNumber(this.exceptionCallback),
                        rest.negate(),
                        (long) this.fiscalCore.GetDayNumber(this.exceptionCallback),
                        this.fiscalCore.FNGetLastFDNum(this.exceptionCallback),
                        Long.parseLong(this.fiscalCore.FNGetNumber(this.exceptionCallback).trim()),
                        this.fiscalCore.FNGetLastFiscalSign(this.exceptionCallback),
                        calendar);
            } else {
                // When the storage is not active, only the change is known.
                return new ClosedReceiptInfo(null, rest.negate());
            }
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Always throws a checked Exception through rethrow, as openShift does; the date is never
     * sent.
     */
    @Override
    public boolean setKktDate(Date date, boolean forAllPlatforms) {
        try {
            throw new Exception("Операция не поддерживается");
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Writes all seven fields as given, then calls SaveOptions. The result is read back through
     * getParameters instead of echoing the input, so it shows what the core holds.
     */
    @Override
    public KktParametersInfo setParameters(KktParametersInfo kktParametersInfo) {
        try {
            this.fiscalCore.SetOrgName(kktParametersInfo.getOrgName(), this.exceptionCallback);
            this.fiscalCore.SetOrgAddress(kktParametersInfo.getOrgAddress(), this.exceptionCallback);
            this.fiscalCore.SetPhysicalAddress(kktParametersInfo.getPhysicalAddress(), this.exceptionCallback);
            this.fiscalCore.SetSenderEmail(kktParametersInfo.getSenderEmail(), this.exceptionCallback);
            this.fiscalCore.SetFnsServerAddress(kktParametersInfo.getFnsServerAddress(), this.exceptionCallback);
            this.fiscalCore.SetCashierTaxId(kktParametersInfo.getCashierTaxId(), this.exceptionCallback);
            this.fiscalCore.SetVendingSerial(kktParametersInfo.getVendingSerial(), this.exceptionCallback);
            this.fiscalCore.SaveOptions(this.exceptionCallback);
            return this.getParameters();
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Builds a fixed template instead of reading the device: ten blank header rows, ten blank
     * footer rows, and 40 as the third argument.
     */
    @Override
    public TrailingInfo getTrailingInfo() {
        List<String> header = new ArrayList<>();
        List<String> footer = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            header.add("");
            footer.add("");
        }
        return new TrailingInfo(header, footer, 40);
    }

    /**
     * Prints the text as one centered line. addNomenclature uses it between its OpenRec and
     * CloseRec.
     */
    @Override
    public void sendCommand(String command) throws RemoteException {
        this.fiscalCore.PrintLine(AlignManual.CENTER.getValue(), command, this.exceptionCallback);
    }

    /**
     * Collects identity, registration and state data in one pass. The DirectIO call with -1 and
     * the auth callback comes first, and the core may answer through AuthCallback.Result, whose
     * number becomes the operating mode below. ExceptionCallback ignores errors whose text
     * mentions DirectIO, so this call never leaves a pending error.
     */
    @Override
    public MsposKktInfo getKktInfo() {
        try {
            this.fiscalCore.DirectIO(-1, "", this.authCallback, this.exceptionCallback);

            MsposKktInfo result = new MsposKktInfo();
            result.setAppVersion(this.fiscalCore.GetAppVersion(this.exceptionCallback));
            result.setFactoryNumber(this.fiscalCore.GetSerial(this.exceptionCallback));
            result.setRegistartionNumber(this.fiscalCore.GetRegNum(this.exceptionCallback));
            result.setInn(this.fiscalCore.GetTaxId(this.exceptionCallback));

            // For an inactive storage, ffdVersion stays -1 and the name stays null, and the
            // session and document numbers are left unset.
            String ffdVersionName = null;
            int ffdVersion = -1;
            boolean fiscalStateActive = isFiscalStateActive();
            if (fiscalStateActive) {
                ffdVersion = this.fiscalCore.GetCurrentFfdVersion(this.exceptionCallback);
                ffdVersionName = ffdVersionName(ffdVersion);
                result.setSessionNumber((long) this.fiscalCore.GetDayNumber(this.exceptionCallback));
                result.setDocumentNumber((long) this.fiscalCore.GetDayLastReceiptNumber(this.exceptionCallback));
            }

            String mspos = App.getInstance().getString(KktType.MSPOS.nameResId);
            String model;
            // An unknown model falls back to the app's name for this device kind. The raw
            // Build.MODEL is always appended in brackets, so a reported v2 shows as the mapped
            // name followed by (v2).
            if (modelNames.containsKey(Build.MODEL.toUpperCase())) {
                model = (String) modelNames.get(Build.MODEL.toUpperCase());
            } else {
                model = mspos;
            }

            result.setModel(String.format("%s (%s)", model, Build.MODEL));
            result.setOpMode(this.authResult);

            // The count of registrations is used as the registration number for the parameter
            // reads below, so they read the registration with that number. Tag 1021 gives the
            // cashier.
            final int registrationsCount = this.fiscalCore.FNGetRegistrationsMade(this.exceptionCallback);
            result.setCashier(this.fiscalCore.GetRegistrationParameter(registrationsCount, 1021, this.exceptionCallback));

            // Bit i of the taxation mask selects tax system code i, for i below the number of
            // TaxSystemCodeDto constants; higher bits are ignored. A mask of 5 yields codes 0 and
            // 2.
            final int taxation = this.fiscalCore.GetTaxation(this.exceptionCallback);
            Set<TaxSystemCodeDto> taxSystems = new HashSet<>();
            for (int i = 0; i < TaxSystemCodeDto.values().length; i++) {
                if (BitMaskUtils.isBitSet(taxation, i)) {
                    taxSystems.add(TaxSystemCodeDto.fromCode(i));
                }
            }
            result.setTaxSystems(taxSystems);

            // Agent tags are decoded the same way, testing bit i for each of the AgentTagManual
            // constants.
            final int agentTags = this.fiscalCore.GetAgentTag(this.exceptionCallback);
            Set<AgentTagManual> agentTagsSet = new HashSet<>();
            for (int i = 0; i < AgentTagManual.values().length; i++) {
                if (BitMaskUtils.isBitSet(agentTags, i)) {
                    agentTagsSet.add(AgentTagManual.fromCode(i));
                }
            }
            result.setAgentTagManuals(agentTagsSet);

            // The operating mode comes from the same registration number and is decoded bit by bit
            // into OperatingModeManual constants.
            final int operatingMode = this.fiscalCore.FNGetOpModeByNum(registrationsCount, this.exceptionCallback);
            Set<OperatingModeManual> operatingModeManuals = new HashSet<>();
            for (int i = 0; i < OperatingModeManual.values().length; i++) {
                if (BitMaskUtils.isBitSet(operatingMode, i)) {
                    operatingModeManuals.add(OperatingModeManual.fromCode(i));
                }
            }
            result.setOperatingModeManuals(operatingModeManuals);

            if (fiscalStateActive) {
                // ffdVersionName returns 1.2 only for version 4, so this test is true exactly for
                // versions below 4. Those versions read three separate registration tags, 1126,
                // 1193 and 1207, and treat the text 1 as set.
                if (ffdVersion < 4 && !"1.2".equals(ffdVersionName)) {
                    result.setLottery(fiscalCore.GetRegistrationParameter(registrationsCount, 1126, exceptionCallback).equals("1"));
                    result.setGambling(fiscalCore.GetRegistrationParameter(registrationsCount, 1193, exceptionCallback).equals("1"));
                    result.setExcisable(fiscalCore.GetRegistrationParameter(registrationsCount, 1207, exceptionCallback).equals("1"));
                } else {
                    // FFD 1.2 keeps these flags as bits of tag 1290
                    final String keys = fiscalCore.GetRegistrationParameter(registrationsCount, 1290, exceptionCallback);
                    // A missing or empty tag 1290 leaves all three flags unset. Unparsable text is
                    // logged and also leaves them unset. Bits 11, 10 and 6 give lottery, gambling
                    // and excisable.
                    if (keys != null && !keys.isEmpty()) {
                        try {
                            final int keysNumber = Integer.parseInt(keys);
                            result.setLottery(BitMaskUtils.isBitSet(keysNumber, 11));
                            result.setGambling(BitMaskUtils.isBitSet(keysNumber, 10));
                            result.setExcisable(BitMaskUtils.isBitSet(keysNumber, 6));
                        } catch (NumberFormatException ex) {
                            ErrorLogger.error(ex);
                        }
                    }
                }
            }

            // Only errors that ExceptionCallback did not filter out can reach this check.
            this.throwPendingError();

            return result;
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Prints the given number of blank left-aligned lines; zero or a negative count prints
     * nothing.
     */
    @Override
    public void selectMode(int rows) throws RemoteException {
        for (int i = 0; i < rows; i++) {
            this.fiscalCore.PrintLine(AlignManual.LEFT.getValue(), "", this.exceptionCallback);
        }

    }

    /**
     * Returns a fixed value; the core is not asked about its link.
     */
    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.USB;
    }

    @Override
    public void sendReceipt(ReceiptDto receipt) {
    }

    /**
     * Prints the whole list as one non-fiscal receipt through printLines.
     */
    @Override
    public void printItems(List<String> items) {
        this.printLines(items);
    }

    /**
     * A day state of 1 means the shift is open; any other value counts as closed. All three reads
     * run before the error check, so a failure in any of them is thrown here, after all three have
     * run.
     */
    @Override
    public ShiftState getShiftState() throws RemoteException {
        boolean opened = this.fiscalCore.GetDayState(this.exceptionCallback) == 1;
        long number = (long) this.fiscalCore.GetDayNumber(this.exceptionCallback);
        long receiptNumber = (long) this.fiscalCore.GetDayLastReceiptNumber(this.exceptionCallback);
        this.throwPendingError();
        return new ShiftState(opened, number, receiptNumber);
    }

    /**
     * Acts only when the storage is already in fiscal mode, sending a registration correction with
     * the given reason. Tag 1207 is set first so the excise flag goes with it. In any other state
     * the method returns without sending or reporting anything.
     */
    @Override
    public void register(KktRegistrationInfo registrationInfo) {
        try {
            if (this.fiscalCore.FNGetState(this.exceptionCallback) == FnStateManual.FISCAL_MODE.getValue()) {
                this.fiscalCore.SetTagAttribute(1207, registrationInfo.isExcisable() ? "1" : "0", this.exceptionCallback);
                this.fiscalCore.CorrectRegistration(
                        registrationInfo.getReregistrationReason().getValue(),
                        registrationInfo.getCashier(),
                        registrationInfo.getInn(),
                        registrationInfo.getRegistartionNumber(),
                        encodeTaxSystems(registrationInfo.getTaxSystems()),
                        encodeOperatingModes(registrationInfo.getOperatingModeManuals()),
                        registrationInfo.isGambling(),
                        registrationInfo.isLottery(),
                        encodeAgentTags(registrationInfo.getAgentTagManuals()),
                        this.exceptionCallback);

                this.throwPendingError();
            }
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Prints the slip inside a non-fiscal receipt. When b is true, it waits l milliseconds and
     * prints a second copy in its own receipt. Errors are checked once, at the end, after both
     * copies.
     */
    @Override
    public void printSlip(Slip slip, boolean b, long l) throws RemoteException, InterruptedException, CommandExecutionException {
        this.fiscalCore.SetUserName(App.getInstance().getCashierName(), this.exceptionCallback);
        this.fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), this.exceptionCallback);
        SlipPrinter.print(slip, this);
        this.fiscalCore.CloseRec(this.exceptionCallback);
        if (b) {
            Thread.sleep(l);
            this.fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), this.exceptionCallback);
            SlipPrinter.print(slip, this);
            this.fiscalCore.CloseRec(this.exceptionCallback);
        }

        this.throwPendingError();
    }

    /**
     * Reads the seven option fields that setParameters writes, in the same order.
     */
    @Override
    public KktParametersInfo getParameters() {
        try {
            KktParametersInfo parametersInfo = new KktParametersInfo();
            parametersInfo.setOrgName(this.fiscalCore.GetOrgName(this.exceptionCallback));
            parametersInfo.setOrgAddress(this.fiscalCore.GetOrgAddress(this.exceptionCallback));
            parametersInfo.setPhysicalAddress(this.fiscalCore.GetPhysicalAddress(this.exceptionCallback));
            parametersInfo.setSenderEmail(this.fiscalCore.GetSenderEmail(this.exceptionCallback));
            parametersInfo.setFnsServerAddress(this.fiscalCore.GetFNSServerAddress(this.exceptionCallback));
            parametersInfo.setCashierTaxId(this.fiscalCore.GetCashierTaxId(this.exceptionCallback));
            parametersInfo.setVendingSerial(this.fiscalCore.GetVendingSerial(this.exceptionCallback));
            return parametersInfo;
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Returns a constant string; the device is not queried.
     */
    @Override
    public String getSerialNumber() {
        return "A\u041b\u042c\u0424\u0410-\u041f\u0420\u041e\u0415\u041a\u0422";
    }

    /**
     * Records a PAY_IN receipt: optional cashier and INN lines, one item of quantity 1 priced at
     * ndsFromSum, and a cash payment of the same amount, so no change arises. The day number is
     * returned only when the storage is active.
     */
    @Override
    public ClosedReceiptInfo printPayment(String cashier, String inn, BigDecimal ndsFromSum) {
        try {
            this.fiscalCore.SetUserName(App.getInstance().getCashierName(), this.exceptionCallback);
            this.fiscalCore.OpenRec(RecTypeManual.PAY_IN.getValue(), this.exceptionCallback);
            if (StringUtils2.isNotEmpty(cashier)) {
                this.printText(cashier);
            }
            if (StringUtils2.isNotEmpty(inn)) {
                this.printText(inn);
            }

            this.fiscalCore.PrintRecItem("1", ndsFromSum.toString(), "купюры", "", this.exceptionCallback);
            this.fiscalCore.PrintRecTotal(this.exceptionCallback);
            this.fiscalCore.PrintRecItemPay(PayTypeManual.CASH.getValue(), ndsFromSum.toString(), PayTypeManual.CASH.getDescription()+":", this.exceptionCallback);
            this.fiscalCore.CloseRec(this.exceptionCallback);
            this.throwPendingError();

            if (this.isFiscalStateActive()) {
                // This second check catches errors raised by GetDayNumber itself.
                ClosedReceiptInfo result = new ClosedReceiptInfo(null, BigDecimal.ZERO, (long) this.fiscalCore.GetDayNumber(this.exceptionCallback), null);
                this.throwPendingError();
                return result;
            } else {
                return new ClosedReceiptInfo(null, BigDecimal.ZERO);
            }
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Follows the same sequence as printPayment, but opens a PAY_OUT receipt; the result again
     * carries zero change.
     */
    @Override
    public ClosedReceiptInfo printRefund(String cashier, String inn, BigDecimal ndsFromSum) {
        try {
            this.fiscalCore.SetUserName(App.getInstance().getCashierName(), this.exceptionCallback);
            this.fiscalCore.OpenRec(RecTypeManual.PAY_OUT.getValue(), this.exceptionCallback);
            if (StringUtils2.isNotEmpty(cashier)) {
                this.printText(cashier);
            }
            if (StringUtils2.isNotEmpty(inn)) {
                this.printText(inn);
            }

            this.fiscalCore.PrintRecItem("1", ndsFromSum.toString(), "купюры", "", this.exceptionCallback);
            this.fiscalCore.PrintRecTotal(this.exceptionCallback);
            this.fiscalCore.PrintRecItemPay(PayTypeManual.CASH.getValue(), ndsFromSum.toString(), PayTypeManual.CASH.getDescription()+":", this.exceptionCallback);
            this.fiscalCore.CloseRec(this.exceptionCallback);
            this.throwPendingError();

            if (this.isFiscalStateActive()) {
                ClosedReceiptInfo result = new ClosedReceiptInfo(null, BigDecimal.ZERO, (long) this.fiscalCore.GetDayNumber(this.exceptionCallback), null);
                this.throwPendingError();
                return result;
            } else {
                return new ClosedReceiptInfo(null, BigDecimal.ZERO);
            }
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Prints a label as a non-fiscal receipt: organisation name, item name, barcode, price
     * heading, formatted price and a rule, with the text lines centered, one blank line between
     * items and four at the end.
     */
    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        try {
            this.fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), this.exceptionCallback);
            this.sendCommand(App.getInstance().getOrganization().getName());
            this.selectMode(1);
            this.sendCommand(nomenclatureDto.getName());
            this.selectMode(1);
            // The barcode's last character is dropped before it is sent as EAN-13. An empty
            // barcode makes substring throw StringIndexOutOfBoundsException.
            this.fiscalCore.PrintBarCode(BarCodeManual.EAN13.getValue(), AlignManual.CENTER.getValue(), nomenclatureDto.getBarcode().substring(0, nomenclatureDto.getBarcode().length() - 1), this.exceptionCallback);
            this.selectMode(1);
            this.sendCommand("Цена, руб.");
            this.selectMode(1);
            this.sendCommand(MoneyFormatter.format(nomenclatureDto.getSellingPrice()));
            this.selectMode(1);
            this.sendCommand("_____________________________");
            this.selectMode(4);
            this.fiscalCore.CloseRec(this.exceptionCallback);
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    @Override
    public void closeShift() throws RemoteException {
        this.fiscalCore.OpenDay(App.getInstance().getCashierName(), this.exceptionCallback);
        this.throwPendingError();
    }

    /**
     * Unbinds the service and drops the interface. Every later call that uses fiscalCore throws
     * NullPointerException.
     */
    @Override
    public void close() {
        App.getInstance().unbindService(this.connection);
        this.fiscalCore = null;
    }

    /**
     * Splits the name on newlines with limit -1 so that trailing empty lines are kept, and prints
     * each line in one non-fiscal receipt.
     */
    @Override
    public void setOperator(String operatorName, String operatorTaxId) {
        this.printLines(Arrays.asList(operatorName.split("\n", -1)));
    }

    /**
     * Prints one left-aligned line. Callers such as printLines and printPayment call it between
     * OpenRec and CloseRec.
     */
    @Override
    public void printText(String text) throws RemoteException {
        this.fiscalCore.PrintLine(AlignManual.LEFT.getValue(), text, this.exceptionCallback);
    }

    /**
     * Sets the cashier name on the core before the X report is printed, then checks for errors.
     */
    @Override
    public void printXReport() {
        try {
            this.fiscalCore.SetUserName(App.getInstance().getCashierName(), this.exceptionCallback);
            this.fiscalCore.PrintXReport(this.exceptionCallback);
            this.throwPendingError();
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Acts only when the storage is ready for fiscalization, and calls Register with the encoded
     * tax systems, modes and agent tags after setting tag 1207. In any other state nothing is
     * sent.
     */
    @Override
    public void reRegister(KktRegistrationInfo kktRegistrationInfo) {
        try {
            if (this.fiscalCore.FNGetState(this.exceptionCallback) == FnStateManual.READY_TO_FISCALIZATION.getValue()) {
                this.fiscalCore.SetTagAttribute(1207, kktRegistrationInfo.isExcisable() ? "1" : "0", this.exceptionCallback);
                this.fiscalCore.Register(
                        kktRegistrationInfo.getCashier(),
                        kktRegistrationInfo.getInn(),
                        kktRegistrationInfo.getRegistartionNumber(),
                        encodeTaxSystems(kktRegistrationInfo.getTaxSystems()),
                        encodeOperatingModes(kktRegistrationInfo.getOperatingModeManuals()),
                        kktRegistrationInfo.isGambling(),
                        kktRegistrationInfo.isLottery(),
                        encodeAgentTags(kktRegistrationInfo.getAgentTagManuals()),
                        this.exceptionCallback);

                this.throwPendingError();
            }
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    @Override
    public void cancelReceipt() throws RemoteException {
        this.fiscalCore.SetUserName(App.getInstance().getCashierName(), this.exceptionCallback);
        this.fiscalCore.SetDayCloseAutoPayOut(AppPreferences.getBoolPref(BoolPref.AUTO_ENCASHMENT), this.exceptionCallback);
        this.fiscalCore.CloseDay(App.getInstance().getCashierName(), this.exceptionCallback);
        this.throwPendingError();
    }

    /**
     * Builds an HTML fragment: one line per counter constant with the shift totals from
     * GetDayPayTotal, then the same counters with the lifetime totals from GetPayTotal.
     */
    @Override
    public String getVersion() {
        try {
            StringBuilder result = new StringBuilder();
            result.append("<b>За смену</b><br>");
            for (MsposCounter counter : MsposCounter.values()) {
                result.append(String.format("%s: %s<br>", counter.getName(), this.fiscalCore.GetDayPayTotal(counter.getCode(), this.exceptionCallback)));
            }

            result.append("<br><b>За все время</b><br>");
            for (MsposCounter counter : MsposCounter.values()) {
                result.append(String.format("%s: %s<br>", counter.getName(), this.fiscalCore.GetPayTotal(counter.getCode(), this.exceptionCallback)));
            }

            return result.toString();
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * A null list prints nothing and opens no receipt. Otherwise all lines share one non-fiscal
     * receipt: a null entry prints a blank line, and an empty string prints an empty left-aligned
     * line.
     */
    @Override
    public void printLines(List<String> lines) {
        try {
            if (lines == null) {
                return;
            }
            this.fiscalCore.OpenRec(RecTypeManual.UNFISCAL.getValue(), this.exceptionCallback);
            for (String s : lines) {
                if (s == null) {
                    this.selectMode(1);
                } else {
                    this.printText(s);
                }
            }
            this.fiscalCore.CloseRec(this.exceptionCallback);
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Reads eight requisites in the order the AdditionalRequisites constructor takes them:
     * transfer operator name, tax id, phone and address, then the payment agent, commission agent
     * and contractor fields.
     */
    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        try {
            return new AdditionalRequisites(
                    this.fiscalCore.GetTransferOperatorName(this.exceptionCallback),
                    this.fiscalCore.GetTransferOperatorTaxId(this.exceptionCallback),
                    this.fiscalCore.GetTransferOperatorTelNum(this.exceptionCallback),
                    this.fiscalCore.GetTransferOperatorAddress(this.exceptionCallback),
                    this.fiscalCore.GetPaymentAgentTelNum(this.exceptionCallback),
                    this.fiscalCore.GetPaymentAgentOperation(this.exceptionCallback),
                    this.fiscalCore.GetCommissionAgentTelNum(this.exceptionCallback),
                    this.fiscalCore.GetContractorTelNum(this.exceptionCallback));

        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Sets the cashier and taxation and checks for errors before OpenRec, then sends one
     * correction with FNMakeCorrectionRec. A correction sale maps to type 1 and a correction
     * purchase to 3; any other type also gives 1.
     */
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal sum, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason correctionReason, String correctionInfo, long date, String correctionInfoNumber, TaxSystemCodeDto taxSystem) {
        try {
            this.fiscalCore.SetUserName(App.getInstance().getCashierName(), this.exceptionCallback);
            this.fiscalCore.SetTaxationUsing(taxSystem.getValueForKkt(), this.exceptionCallback);
            this.throwPendingError();
            this.fiscalCore.OpenRec(RecTypeManual.CORRECTION_REC.getValue(), this.exceptionCallback);
            int type;
            switch (receiptType) {
                case CORRECTION_SALE:
                    type = 1;
                    break;
                case CORRECTION_PURCHASE:
                    type = 3;
                    break;
                default:
                    type = 1;
            }
            // Unboxing the looked-up code into an int throws NullPointerException for a rate not
            // in vatRateCodes, after OpenRec but before FNMakeCorrectionRec.
            int vatRate = (Integer) vatRateCodes.get(vat.getValue() == null ? null : Integer.valueOf(vat.getValue().intValue()));
            int reason = correctionReason.getValue();

            // A date of 0 means the current time, in epoch milliseconds.
            if (date == 0) {
                date = Calendar.getInstance().getTimeInMillis();
            }

            Format formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // For cash, the sum goes in the first amount slot; for card, in the second. The other
            // four slots are zero, and the reason, info and document number pass through as given.
            switch (paymentType) {
                case CASH:
                    this.fiscalCore.FNMakeCorrectionRec(type, sum.toString(), "0", "0", "0", "0", vatRate, reason, correctionInfo, formatter.format(date), correctionInfoNumber, this.exceptionCallback);
                    break;
                case CARD:
                    this.fiscalCore.FNMakeCorrectionRec(type, "0", sum.toString(), "0", "0", "0", vatRate, reason, correctionInfo, formatter.format(date), correctionInfoNumber, this.exceptionCallback);
                    break;
            }

            this.fiscalCore.CloseRec(this.exceptionCallback);
            this.throwPendingError();

            // The day's last receipt number fills both the first and fourth fields of the result,
            // with zero change and the day number. The final check catches errors from these
            // reads.
            long fnfdNumber = this.fiscalCore.GetDayLastReceiptNumber(this.exceptionCallback);
            ClosedReceiptInfo result = new ClosedReceiptInfo(fnfdNumber, BigDecimal.ZERO, (long) this.fiscalCore.GetDayNumber(this.exceptionCallback), fnfdNumber);
            this.throwPendingError();
            return result;
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Sends the header and footer rows as lists, then checks for errors.
     */
    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        try {
            this.fiscalCore.SetHeaderLines(trailingInfo.getRowsListHeader(), this.exceptionCallback);
            this.fiscalCore.SetTrailerLines(trailingInfo.getRowsListFooter(), this.exceptionCallback);
            this.throwPendingError();
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Reads the name, tax id, host and port, then checks for errors before returning.
     */
    @Override
    public OfdSettings getOfdSettings() {
        try {
            final OfdSettings result = new OfdSettings(
                    this.fiscalCore.GetOfdName(this.exceptionCallback),
                    this.fiscalCore.GetOfdTaxId(this.exceptionCallback),
                    this.fiscalCore.GetOfdHost(this.exceptionCallback),
                    this.fiscalCore.GetOfdPort(this.exceptionCallback));

            this.throwPendingError();

            return result;
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Writes the name, tax id, host and port in that order, then checks for errors once after all
     * four.
     */
    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        try {
            this.fiscalCore.SetOfdName(ofdSettings.getName(), this.exceptionCallback);
            this.fiscalCore.SetOfdTaxId(ofdSettings.getInn(), this.exceptionCallback);
            this.fiscalCore.SetOfdHost(ofdSettings.getHost(), this.exceptionCallback);
            this.fiscalCore.SetOfdPort(ofdSettings.getPort(), this.exceptionCallback);
            this.throwPendingError();
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }


    /**
     * Sends only non-empty fields, so an empty or null field keeps the core's current value. The
     * result is read back from the core with getAdditionalRequisites.
     */
    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites requisites) {
        try {
            if (StringUtils2.isNotEmpty(requisites.getTranslationOperator())) {
                this.fiscalCore.SetTransferOperatorName(requisites.getTranslationOperator(), this.exceptionCallback);
            }
            if (StringUtils2.isNotEmpty(requisites.getTranslationOperatorInn())) {
                this.fiscalCore.SetTransferOperatorTaxId(requisites.getTranslationOperatorInn(), this.exceptionCallback);
            }
            if (StringUtils2.isNotEmpty(requisites.getTranslationOperatorPhone())) {
                this.fiscalCore.SetTransferOperatorTelNum(requisites.getTranslationOperatorPhone(), this.exceptionCallback);
            }
            if (StringUtils2.isNotEmpty(requisites.getTranslationOperatorAddress())) {
                this.fiscalCore.SetTransferOperatorAddress(requisites.getTranslationOperatorAddress(), this.exceptionCallback);
            }
            if (StringUtils2.isNotEmpty(requisites.getPaymentAgentPhone())) {
                this.fiscalCore.SetPaymentAgentTelNum(requisites.getPaymentAgentPhone(), this.exceptionCallback);
            }
            if (StringUtils2.isNotEmpty(requisites.getPaymentAgentOperation())) {
                this.fiscalCore.SetPaymentAgentOperation(requisites.getPaymentAgentOperation(), this.exceptionCallback);
            }
            if (StringUtils2.isNotEmpty(requisites.getRecPaymentsOperatorPhone())) {
                this.fiscalCore.SetCommissionAgentTelNum(requisites.getRecPaymentsOperatorPhone(), this.exceptionCallback);
            }
            if (StringUtils2.isNotEmpty(requisites.getSupplierPhone())) {
                this.fiscalCore.SetContractorTelNum(requisites.getSupplierPhone(), this.exceptionCallback);
            }

            return this.getAdditionalRequisites();
        } catch (Throwable __byteCodeWeavingThrowable) {
            throw rethrow(__byteCodeWeavingThrowable);
        }
    }

    /**
     * Throws the given Throwable unchanged. The cast to T is unchecked and erased, and at each
     * call site T is inferred as RuntimeException, so checked exceptions such as RemoteException
     * pass through without being declared. No RuntimeException is ever returned; the return type
     * only lets callers write throw rethrow(...) to end a path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Controls the three shared fields. Connecting creates the interface and fresh callbacks;
     * disconnecting nulls all three, so calls made after the service drops throw
     * NullPointerException.
     */
    private class FiscalServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MsposKktDriver.this.fiscalCore = IFiscalCore.Stub.asInterface(iBinder);
            MsposKktDriver.this.exceptionCallback = new ExceptionCallback();
            MsposKktDriver.this.authCallback = new AuthCallback();
            ErrorLogger.info("Service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            MsposKktDriver.this.fiscalCore = null;
            MsposKktDriver.this.exceptionCallback = null;
            MsposKktDriver.this.authCallback = null;
            ErrorLogger.info("Service disconnected");
        }
    }

    /**
     * Turns each asynchronous core error into pending-error text made of the code and function
     * name. Errors whose out text mentions FNGetState or DirectIO are skipped, so state probes and
     * the DirectIO call in getKktInfo never trigger RecVoid. A null out is treated as empty, so
     * such an error is recorded.
     */
    private class ExceptionCallback extends IExceptionCallback.Stub {
        ExceptionCallback() {
        }

        @Override
        public void HandleException(int code, String function, int line, String out) throws RemoteException {
            if (out == null)
                out = "";
            if (!out.contains("FNGetState") && !out.contains("DirectIO")) {
                setPendingError(code + ":" + function);
            }
        }
    }

    /**
     * Exchange hands the data back unchanged. Result stores the number in authResult for
     * getKktInfo and returns it.
     */
    private class AuthCallback extends IAuth.Stub {
        AuthCallback() {
        }

        @Override
        public String Exchange(String data) {
            return data;
        }

        @Override
        public int Result(int num) {
            MsposKktDriver.this.authResult = num;
            return num;
        }
    }
}
