/*
 * Drives a fiscal cash register through the Protocol class, reached over a BluetoothConnection or
 * a UsbConnection chosen from the address in the profile's JSON settings. The constructor opens
 * the transport and builds the one Protocol instance that every later call shares. It also reads
 * the FN serial number into a field that printClosedReceipt later puts into its result. Each
 * device-facing method wraps its work in openSession and a finally block that closes the session
 * only when opening reported success. A receipt is built by opening it, adding one position per
 * item with codes translated from the DTOs, then closing it with the payment totals.
 */
package app.kkt.prinetec;

import app.slip.SlipPrinter;

import app.util.ErrorLogger;
import app.util.DecimalUtils;
import app.util.StringUtils2;
import app.json.JsonUtils;
import app.kkt.api.KkmDevice;
import app.log2.ServerLogger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetStatusKKTOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetTableParamKKTOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketCloseOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TaxSystem;
import com.melrinia.cashdesk.hardware.mercurius_proto.driver.Protocol;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.prinetec.PrinetecConnectionSettings;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PrinetecKktDriver2 implements KkmDevice {

    /**
     * Set by openBluetooth or openSocket during construction and shared by every method that talks
     * to the device.
     */
    private Protocol protocol;
    /**
     * FN serial as text, cached by getFnInfo during construction; printClosedReceipt parses it
     * with Long.valueOf, so a non-numeric value makes that method fail.
     */
    private String fnSerialNumber;
    /**
     * Owns the device link; close() closes it.
     */
    private DeviceConnection transport;
    private PrinetecConnectionSettings settings;
    /**
     * Raw map from the DTO calculation-method code to the number sent with each receipt position,
     * e.g. code 0 is sent as 4 and code 4 as 5, while codes 1 to 3 keep their value. A code
     * outside 0 to 6 yields null, and that null is passed on as the position's value.
     */
    private static final Map calculationMethodCodes = new HashMap() {{
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};

    /**
     * Parses the settings JSON, then picks the link by the shape of the address: exactly two
     * colon-separated parts are read as hexadecimal numbers for openSocket, e.g. "1A2B:3C4D" gives
     * 6699 and 15437. Anything else, such as a six-part Bluetooth MAC, goes to openBluetooth.
     * getFnInfo runs last so fnSerialNumber is filled before any receipt is printed, and a failure
     * there or in parsing propagates out of the constructor.
     */
    public PrinetecKktDriver2(KktProfile settings) throws IOException {
        this.settings = JsonUtils.fromJson(settings.getSettings(), PrinetecConnectionSettings.class);
        String address = this.settings.getAddress();
        String[] addressSplit = address.split(":");
        if (addressSplit.length == 2)
            openSocket(Integer.parseInt(address.split(":")[0], 16), Integer.parseInt(address.split(":")[1], 16), "");
        else {
            openBluetooth(address);
        }
        getFnInfo();
    }

    /**
     * Header and footer each go through printText, with its own session attempt, before
     * cashOperation is called with true. The returned ClosedReceiptInfo holds only zeros and null,
     * not data read from the device.
     */
    @Override
    public ClosedReceiptInfo printPayment(String header, String footer, BigDecimal amount) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            if (StringUtils2.isNotEmpty(header))
                printText(header);
            if (StringUtils2.isNotEmpty(footer))
                printText(footer);
            protocol.cashOperation(App.getInstance().getCashierName(), amount, true);
            return new ClosedReceiptInfo(0L, null, 0L, 0L);
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    /**
     * Same steps as printPayment; the only difference is false as the last cashOperation argument.
     */
    @Override
    public ClosedReceiptInfo printRefund(String header, String footer, BigDecimal amount) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            if (StringUtils2.isNotEmpty(header))
                printText(header);
            if (StringUtils2.isNotEmpty(footer))
                printText(footer);
            protocol.cashOperation(App.getInstance().getCashierName(), amount, false);
            return new ClosedReceiptInfo(0L, null, 0L, 0L);
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void resetDevice() {
    }

    @Override
    public void sendReceipt(ReceiptDto receipt) {
    }

    @Override
    public String getSerialNumber() {
        return "ИНКОТЕКС";
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclature) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        return null;
    }

    @Override
    public void register(KktRegistrationInfo registrationInfo) {
    }

    @Override
    public void reRegister(KktRegistrationInfo registrationInfo) {
    }

    /**
     * Reads the device parameter table and returns only its FN serial converted with Long.valueOf,
     * which throws NumberFormatException for non-digit text. The fnSerialNumber field is updated
     * only after that conversion succeeds.
     */
    @Override
    public FnInfo getFnInfo() {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT prAnswGetTableParamKKT = protocol.getInfo();
            FnInfo fnInfo = new FnInfo();
            fnInfo.setFnNumber(Long.valueOf(prAnswGetTableParamKKT.getFNSerialNumber()));
            fnSerialNumber = prAnswGetTableParamKKT.getFNSerialNumber();
            return fnInfo;
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public OfdSettings getOfdSettings() {
        return null;
    }

    @Override
    public void setOfdSettings(OfdSettings settings) {

    }

    /**
     * Combines the model name from the local settings with the factory number, INN and
     * registration number read from the device table in a single session.
     */
    @Override
    public KktInfo getKktInfo() {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT prAnswGetTableParamKKT = protocol.getInfo();
            KktInfo kktInfo = new KktInfo();
            kktInfo.setModel(this.settings.getModel().getName());
            kktInfo.setFactoryNumber(prAnswGetTableParamKKT.getKKTSerialNumber());
            kktInfo.setInn(prAnswGetTableParamKKT.getOrganizationINN());
            kktInfo.setRegistartionNumber(prAnswGetTableParamKKT.getKKTNumber());
            return kktInfo;
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public void setOperator(String name, String inn) {
    }

    @Override
    public boolean setKktDate(Date date, boolean syncSystemTime) {
        return false;
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo parameters) {
        return null;
    }

    @Override
    public void openShift() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void closeShift() {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            protocol.openShift(App.getInstance().getCashierName(), App.getInstance().getInn());
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public ShiftState getShiftState() {
        boolean sessionOpened = false;
        boolean shiftOpened = false;
        try {
            sessionOpened = openSession();
            PrAnswGetStatusKKTOuterClass.PrAnswGetStatusKKT prAnswGetStatusKKT = protocol.getStatus();
            // The device shift state counts as open only above 1, so 0 or 1 report a closed shift
            // and 2 an open one; shift number and last receipt number are copied unchanged.
            shiftOpened = prAnswGetStatusKKT.getShiftState() > 1;
            long shiftNumber = prAnswGetStatusKKT.getShiftNumber();
            long lastReceiptNumber = prAnswGetStatusKKT.getCheckLastNum();
            return new ShiftState(shiftOpened, shiftNumber, lastReceiptNumber);
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    /**
     * Runs the whole sale in one session: it checks the shift, opens the receipt, adds each item
     * as a position, then closes the receipt with the payments and turns the device reply into
     * ClosedReceiptInfo. Any exception from these steps is written to the local and server logs
     * and rethrown wrapped in KkmException, and the session is still closed in finally.
     */
    @Override
    public ClosedReceiptInfo printClosedReceipt(List<ReceiptItemDto> items, ReceiptDto receipt) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            if (!getShiftState().isOpen()) {
                closeShift();
            }
            // Receipt type codes are shifted by one for the device, so DTO code 0 is sent as 1.
            // The customer text is the passport when the name is empty, the name when the passport
            // is empty, and otherwise both joined by a space, e.g. name "Ann" and passport "123"
            // give "Ann 123". An empty location is sent as null.
            protocol.openReceipt(
                    receipt.getCashierName(),
                    receipt.getCashierInn(),
                    receipt.getReceiptType().code + 1,
                    TaxSystem.fromCode(receipt.getTaxSystem().getCode()),
                    StringUtils.isEmpty(receipt.getCustomerName()) ? receipt.getCustomerPassport() : StringUtils.isEmpty(receipt.getCustomerPassport()) ? receipt.getCustomerName() : receipt.getCustomerName() + " " + receipt.getCustomerPassport(),
                    receipt.getCustomerInn(),
                    StringUtils.isEmpty(receipt.getLocation()) ? null : receipt.getLocation(),
                    null
            );
            // Filled only after all items are added, keyed by the device payment code.
            Map<Integer, BigDecimal> payments = new HashMap<>();
            for (ReceiptItemDto item : items) {
                // The VAT value is truncated with intValue and mapped to the device rate number: 0
                // to 1, 10 to 2, 110 to 3, 20 to 4, 120 to 5. Null or any other value gives 0,
                // e.g. 20.5 truncates to 20 and is sent as 4.
                int vatValue = item.getVatValue() == null ? 0
                        : item.getVatValue().intValue() == 0 ? 1
                        : item.getVatValue().intValue() == 10 ? 2
                        : item.getVatValue().intValue() == 110 ? 3
                        : item.getVatValue().intValue() == 20 ? 4
                        : item.getVatValue().intValue() == 120 ? 5 : 0;
                PrAgentDataOuterClass.PrAgentData agentInfo = null;
                Integer agentCode = null;
                PrPurveyorDataOuterClass.PrPurveyorData purveyorInfo = null;
                // Supplier data is built for every item that has an activity type. All its text
                // goes to the device as cp1251 bytes, and an unsupported encoding or any other
                // failure here is caught by the method's outer handler.
                if (item.getContractorActivityType() != null) {
                    purveyorInfo = PrPurveyorDataOuterClass.PrPurveyorData.newBuilder()
                            .setPurveyorINNBytes(ByteString.copyFrom(item.getContractorInn(), "cp1251"))
                            .setPurveyorNameBytes(ByteString.copyFrom(item.getContractorName(), "cp1251"))
                            .setPurveyorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                            .build();
                    // Each activity type gets its own agent code from 1 to 7. The two bank types
                    // carry the full money-transfer operator block, the two payment-agent types
                    // carry only the phones, and the last three send just the code with no agent
                    // data. A type not listed leaves both values null.
                    switch (item.getContractorActivityType()) {
                        case BANK_PAYMENT_AGENT:
                            agentCode = 1;
                            agentInfo = PrAgentDataOuterClass.PrAgentData.newBuilder()
                                    .setPayingAgentOperationBytes(ByteString.copyFrom(item.getDescription(), "cp1251"))
                                    .setPayingAgentPhoneBytes(ByteString.copyFrom(item.getOrganizationPhone(), "cp1251"))
                                    .setMoneyTransferOperatorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                                    .setMoneyTransferOperatorNameBytes(ByteString.copyFrom(item.getContractorName(), "cp1251"))
                                    .setMoneyTransferOperatorAddressBytes(ByteString.copyFrom(item.getContractorAddress(), "cp1251"))
                                    .setMoneyTransferOperatorINNBytes(ByteString.copyFrom(item.getContractorInn(), "cp1251"))
                                    .build();
                            break;
                        case BANK_PAYMENT_SUBAGENT:
                            agentCode = 2;
                            agentInfo = PrAgentDataOuterClass.PrAgentData.newBuilder()
                                    .setPayingAgentOperationBytes(ByteString.copyFrom(item.getDescription(), "cp1251"))
                                    .setPayingAgentPhoneBytes(ByteString.copyFrom(item.getOrganizationPhone(), "cp1251"))
                                    .setMoneyTransferOperatorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                                    .setMoneyTransferOperatorNameBytes(ByteString.copyFrom(item.getContractorName(), "cp1251"))
                                    .setMoneyTransferOperatorAddressBytes(ByteString.copyFrom(item.getContractorAddress(), "cp1251"))
                                    .setMoneyTransferOperatorINNBytes(ByteString.copyFrom(item.getContractorInn(), "cp1251"))
                                    .build();
                            break;
                        case PAYMENT_AGENT:
                            agentCode = 3;
                            agentInfo = PrAgentDataOuterClass.PrAgentData.newBuilder()
                                    .setPayingAgentPhoneBytes(ByteString.copyFrom(item.getOrganizationPhone(), "cp1251"))
                                    .setReceivePaymentsOperatorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                                    .build();
                            break;
                        case PAYMENT_SUBAGENT:
                            agentCode = 4;
                            agentInfo = PrAgentDataOuterClass.PrAgentData.newBuilder()
                                    .setPayingAgentPhoneBytes(ByteString.copyFrom(item.getOrganizationPhone(), "cp1251"))
                                    .setReceivePaymentsOperatorPhoneBytes(ByteString.copyFrom(item.getContractorPhone(), "cp1251"))
                                    .build();
                            break;
                        case ATTORNEY:
                            agentCode = 5;
                            break;
                        case COMMISSIONER:
                            agentCode = 6;
                            break;
                        case AGENT:
                            agentCode = 7;
                            break;
                    }
                }
                // Marked goods send a code string as mainGroup: the GTIN for PPE, the data matrix
                // for every other mark type. Unmarked items send null.
                String mainGroup = null;
                if (item.isMarkType()) {
                    if (item.getMarkType() == MarkTypeDto.PPE)
                        mainGroup = item.getGtin();
                    else mainGroup = item.getDataMatrix();
                }
                // The discounted price is the one sent for each position.
                protocol.addReceiptPosition(
                        item.getDescription(),
                        item.getPriceDiscounted(),
                        item.getQuantity(),
                        item.getPaymentSubject().getCode(),
                        (Integer) calculationMethodCodes.get(item.getCalculationMethod().getCode()),
                        vatValue,
                        mainGroup,
                        agentCode,
                        agentInfo,
                        purveyorInfo
                );
            }
            BigDecimal sum = BigDecimal.ZERO;
            // Only positive amounts become payments, keyed by the payment type code plus one, e.g.
            // a type with code 0 goes in as 1. If two descriptions resolve to the same type, the
            // later amount replaces the earlier one.
            for (Map.Entry<String, BigDecimal> entry : receipt.getPaymentAmountsInfo().entrySet()) {
                if (entry.getValue().compareTo(BigDecimal.ZERO) > 0) {
                    payments.put(PaymentType.fromDescription(entry.getKey()).getCode() + 1, entry.getValue());
                    sum = DecimalUtils.add(sum, entry.getValue());
                }
            }
            // Closing hands over the payments together with the email and phone notification
            // addresses. The reply supplies the date, the numbers and the fiscal sign used below.
            PrAnswTicketCloseOuterClass.PrAnswTicketClose prAnswTicketClose = protocol.closeReceipt(payments, receipt.getEmailNotificationAddress(), receipt.getPhoneNotificationAddress());
            GeneralStructures.PrDateTime_T dateTime = prAnswTicketClose.getFDocDataTime();

            // Device months start at 1 and Calendar months at 0, so month 3 becomes
            // Calendar.MARCH, which is 2.
            Calendar calendar = Calendar.getInstance();
            calendar.set(dateTime.getDate().getYear(), dateTime.getDate().getMonth() - 1, dateTime.getDate().getDay(),
                    dateTime.getTime().getHour(), dateTime.getTime().getMin(), dateTime.getTime().getSec());

            // Numbers from the reply are boxed as Long. The FN serial comes from the field cached
            // by getFnInfo, and the second argument comes from the receipt itself.
            return new ClosedReceiptInfo(Long.valueOf(prAnswTicketClose.getCheckNumber()), receipt.getCalculatedChance(), Long.valueOf(prAnswTicketClose.getShiftNumber()),
                    Long.valueOf(prAnswTicketClose.getFiscalDocNum()), Long.valueOf(fnSerialNumber), Long.valueOf(prAnswTicketClose.getFiscalSign()), calendar);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ServerLogger.instance.logException(e);
            throw new KkmException(e);
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public void cancelReceipt() {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            protocol.closeShift(App.getInstance().getCashierName(), App.getInstance().getInn());
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    /**
     * Sends the command string through protocol.printText, in the same way printText does.
     */
    @Override
    public void sendCommand(String command) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            protocol.printText(command, true);
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public void printItems(List<String> items) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            printLines(items);
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public void printText(String text) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            protocol.printText(text, true);
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public void printXReport() {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            protocol.printXReport();
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    /**
     * Prints mode newlines and passes true only on the last one. For example, mode 3 sends three
     * newlines with flags false, false, true, and mode 0 or below sends nothing.
     */
    @Override
    public void selectMode(int mode) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            for (int i = 0; i < mode; i++)
                protocol.printText("\n", i == mode - 1);
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    /**
     * Closes only the transport; protocol keeps its driver reference, and nothing in this class
     * opens the link again.
     */
    @Override
    public void close() {
        transport.close();
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.USB;
    }

    /**
     * Formats the slip once and prints it. When afterCut is set, it waits timeout milliseconds and
     * prints the same lines again. An interrupt during the wait propagates as InterruptedException
     * after finally has closed the session.
     */
    @Override
    public void printSlip(Slip slip, boolean afterCut, long timeout) throws InterruptedException {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            // Slip lines are formatted for the width returned by getDocumentNumber, which is 32
            // characters.
            List<String> lines = SlipPrinter.format(slip, getDocumentNumber(), false);
            printLines(lines);
            if (afterCut) {
                Thread.sleep(timeout);
                printLines(lines);
            }
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public void printLines(List<String> lines) {
        boolean sessionOpened = false;
        try {
            sessionOpened = openSession();
            for (String line : lines) {
                String cleaned;
                // Newlines and tabs are removed so each entry prints as exactly one line, which is
                // then cut to getDocumentNumber() characters, e.g. a 40-character line keeps its
                // first 32.
                cleaned = line.replaceAll("[\\n\\t]", "");
                if (cleaned.length() > getDocumentNumber()) cleaned = cleaned.substring(0, getDocumentNumber());
                protocol.printText(cleaned + '\n', false);
            }
            // Every line above is sent with false; this empty text with true is sent once
            // afterwards, even when the list is empty.
            protocol.printText("", true);
        } finally {
            closeSessionQuietly(sessionOpened);
        }
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites filledForm) {
        return null;
    }

    /**
     * Used as the printable line width by printLines and printSlip.
     */
    @Override
    public Integer getDocumentNumber() {
        return 32;
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal sum, ReceiptDtoType correctionType, CorrectionPaymentType paymentType, EnumVat vatRate, CorrectionReason correctionReason, String description, long docNum, String docDate, TaxSystemCodeDto taxSysCode) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    /**
     * Closes the session only when openSession reported success, and swallows any Throwable from
     * closing so that a close failure never hides the method's own result or exception.
     */
    private void closeSessionQuietly(boolean sessionOpened) {
        try {
            if (sessionOpened)
                protocol.closeSession();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Looks up the device by address on the default adapter, opens a BluetoothConnection and wraps
     * its driver in the shared Protocol. Open failures surface as IOException from the
     * constructor.
     */
    private void openBluetooth(String address) throws IOException {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        transport = new BluetoothConnection(device);
        transport.open();
        protocol = new Protocol(transport.getDriver());
    }

    /**
     * Same steps as openBluetooth but over a UsbConnection built from the two parsed numbers and
     * the password, which the constructor passes as an empty string.
     */
    private void openSocket(int ip_0, int ip_1, String password) throws IOException {
        transport = new UsbConnection(ip_0, ip_1, password);
        transport.open();
        protocol = new Protocol(transport.getDriver());
    }

    /**
     * Every caller stores this boolean and later hands it to closeSessionQuietly.
     */
    private boolean openSession() {
        return protocol.openSession(1, "0");
    }
}
