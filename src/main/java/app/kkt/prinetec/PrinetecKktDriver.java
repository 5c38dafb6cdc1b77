/*
 * Drives a fiscal cash register through a single CommandChannel, opened over the network or
 * Bluetooth by the constructor from the profile's address. Each operation builds request objects
 * and sends them through that channel, casting the reply to the expected response type. Fiscal
 * documents go as DocumentRequest, device parameters are read with ReadParametersRequest and
 * written with ProgrammingRequest, and free text goes as CP866 WriteMessageRequest lines. Printed
 * layouts switch modes with selectMode and end with finishDocument. Several interface operations
 * either do nothing, return null, or throw a RuntimeException whose message means the operation is
 * not supported.
 */
package app.kkt.prinetec;

import app.slip.SlipPrinter;

import app.util.ErrorLogger;
import app.util.DecimalUtils;
import app.util.StringUtils2;
import app.util.MoneyFormatter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import com.melrinia.cashdesk.hardware.prinetec.enums.BarcodeType;
import com.melrinia.cashdesk.hardware.prinetec.enums.MessageType;
import com.melrinia.cashdesk.hardware.prinetec.enums.ReceiptType;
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

import app.kkt.api.KkmDevice;
import app.json.JsonUtils;

import fiscal.CashReceipt;
import fiscal.CorrectionReceipt;
import fiscal.ShiftCloseReport;
import fiscal.ShiftOpenReport;

import fiscal2.FnStatus2;
import fiscal2.InformationExchangeStatus;
import fiscal2.OfdIpAddress;
import fiscal2.OfdPort;
import fiscal2.OfdServerTimer;
import fiscal2.RegistrationResults;
import fiscal2.TurnInfo;

import prinetec.request.CheckTapeRequest;
import prinetec.request.DocumentRequest;
import prinetec.request.PrintCodeRequest;
import prinetec.request.ProgrammingRequest;
import prinetec.request.ReadParametersRequest;
import prinetec.request.SoftwareInfoRequest;
import prinetec.request.WriteMessageRequest;

import prinetec.responses.ReadParametersResponse;
import prinetec.responses.SoftwareInfoResponse;

import codec.BinaryUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

public class PrinetecKktDriver implements KkmDevice {

    /**
     * Maps the integer from ReceiptDto.getReceiptType to the device receipt type for codes 0 to 3.
     * Any other code yields null from get, and that null is passed on to setReceiptType.
     */
    private static final Map<Integer, ReceiptType> receiptTypeMap = new HashMap<Integer, ReceiptType>() {{
        put(0, ReceiptType.SALE);
        put(1, ReceiptType.SALE_RETURN);
        put(2, ReceiptType.PURCHASE);
        put(3, ReceiptType.PURCHASE_RETURN);
    }};

    /**
     * Maps the calculation-method code of an item to the value sent with each position. Most codes
     * are shifted: code 0 becomes 4, codes 4, 5 and 6 become 5, 6 and 7, and codes 1 to 3 keep
     * their value. A code outside 0 to 6 yields null.
     */
    private static final Map<Integer, Integer> calcMethodMap = new HashMap<Integer, Integer>() {{
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};

    /**
     * Parsed once from the profile JSON in the constructor; its sendReceiptInOfd flag is handed to
     * the channel.
     */
    private PrinetecConnectionSettings settings;

    /**
     * The only link to the device. The constructor sets it, every operation sends through it, and
     * close releases it, so nothing works before construction succeeds or after close.
     */
    private CommandChannel channel;

    /**
     * Any IOException from opening the channel propagates, so no driver exists without an open
     * channel.
     */
    public PrinetecKktDriver(KktProfile profile) throws IOException {
        settings = JsonUtils.fromJson(profile.getSettings(), PrinetecConnectionSettings.class);
        String address = settings.getAddress();
        // two hex numbers separated by ':' select the channel below, anything else is a Bluetooth device address
        int parseAddress = address.split(":").length;
        // Exactly two parts are read as hexadecimal host and port, so "1F90" gives port 8080. A
        // Bluetooth MAC such as AA:BB:CC:DD:EE:FF has six parts and goes to the else branch.
        // A port part above 7FFFFFFF throws NumberFormatException from parseInt.
        if(parseAddress==2) {
            // The host is parsed as a long and then cast to int, so an eight-digit hex value above
            // 7FFFFFFF keeps its 32 bits as a negative int instead of failing.
            int ip = (int) Long.parseLong(address.split(":")[0], 16);
            int port = Integer.parseInt(address.split(":")[1], 16);
            // The network path always passes an empty password to the channel.
            openNetwork(ip, port, settings.isSendReceiptInOfd(), "");
        }
        else {
            // getDefaultAdapter returns null on a device without Bluetooth, and getRemoteDevice
            // throws IllegalArgumentException for an address that is not a valid MAC.
            openBluetooth(address, settings.isSendReceiptInOfd());
        }
    }

    /**
     * Sent at the end of each printed layout in this class (openShift, addNomenclature, each slip
     * copy). Unlike selectMode, it sends mode 0 with the flag set to true.
     */
    private void finishDocument() {
        channel.send(new CheckTapeRequest(0L, true));
    }

    /**
     * The flag is forwarded to the channel as its finishGatheringDocuments setting; open is called
     * immediately, so a connection failure surfaces from the constructor.
     */
    private void openBluetooth(String deviceAddress, boolean finishGatheringDocuments) throws IOException {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
        channel = new BluetoothChannel(device, finishGatheringDocuments);
        channel.open();
    }

    private void openNetwork(int ip, int port, boolean finishGatheringDocuments, String networkPassword) throws IOException {
        channel = new NetworkChannel(ip, port, finishGatheringDocuments, networkPassword);
        channel.open();
    }
    /**
     * Used only for the price line of addNomenclature, so the price stands out under the plain
     * 40-column lines.
     */
    private void printBoldLine(String text) {
        // Bold text is fitted to 20 columns, half the 40 columns that getDocumentNumber gives
        // plain lines.
        String cp866Text = StringUtils2.fitToWidth(text, 20)+"\n";

        byte[] textBytes = BinaryUtils.toCp866Bytes(cp866Text);
        // ESC ! print-mode prefix placed before the text
        byte[] commandBytes = new byte[3];
        commandBytes[0] = 0x1B;
        commandBytes[1] = 0x21;
        commandBytes[2] = 0x30;
        // The mode prefix and the text are joined into one buffer so that both reach the printer
        // in a single message.
        byte[] result = new byte[commandBytes.length + textBytes.length];
        System.arraycopy(commandBytes, 0, result, 0, commandBytes.length);
        System.arraycopy(textBytes, 0, result, commandBytes.length, textBytes.length);

        channel.send(new WriteMessageRequest(MessageType.PRINTER, result));
    }

    @Override
    public void resetDevice() {
    }

    @Override
    public FnInfo getFnInfo() {
        // The FN status parameter is requested and its reply is cast, so a different reply type
        // fails with ClassCastException.
        ReadParametersResponse response = (ReadParametersResponse) channel.send(new ReadParametersRequest(new FnStatus2()));
        FnStatus2 fnStatus = (FnStatus2) response.getParameter();
        FnInfo fnInfo = new FnInfo();
        try {
            // A non-numeric FN number is logged and left unset rather than aborting, so the caller
            // still gets the last FD number.
            fnInfo.setFnNumber(Long.parseLong(fnStatus.getFnNumber()));
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        }
        fnInfo.setLastFdNumber(fnStatus.getLastFdNumber());
        return fnInfo;
    }

    @Override
    public void register(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public void reRegister(KktRegistrationInfo kktRegistrationInfo) {

    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo kktParametersInfo) {
        return null;
    }

    /**
     * The value 40 serves as the line width for every fitToWidth and formatLine call in this
     * class.
     */
    @Override
    public Integer getDocumentNumber() {
        return 40;
    }

    @Override
    public void openShift() {
        // The information-exchange status is read before anything is printed, so the report shows
        // the state at the start of the diagnostic.
        InformationExchangeStatus response = (InformationExchangeStatus) ((ReadParametersResponse) channel.send(
                new ReadParametersRequest(new InformationExchangeStatus()))).getParameter();
        // The report alternates selectMode(1) for detail rows and selectMode(3) for headings, and
        // ends with selectMode(5) followed by finishDocument.
        printText(StringUtils2.fitToWidth("Диагностика соединения с ОФД:", getDocumentNumber()));
        selectMode(1);
        // The OFD address, port and timeout are read from the device via getOfdSettings, not taken
        // from the connection settings.
        OfdSettings ofdSettings = getOfdSettings();
        printText(StringUtils2.formatLine("Адрес ОФД:", ofdSettings.getHost(), getDocumentNumber()));
        printText(StringUtils2.formatLine("Порт:", String.valueOf(ofdSettings.getPort()), getDocumentNumber()));
        printText(StringUtils2.formatLine("Тайм-аут:", String.valueOf(ofdSettings.getIntervalWaitingOfdTime()), getDocumentNumber()));
        selectMode(3);
        printText(StringUtils2.fitToWidth("Статус информационного обмена:", getDocumentNumber()));
        selectMode(1);
        // Each flag is a byte of the status array compared with 1; index 4 is not printed, and
        // index 5 feeds the row about awaiting a reply to a command.
        printText(StringUtils2.formatLine("Транспортное соединение:", response.getStatus()[0] == 1 ? "Есть" : "Нет", getDocumentNumber()));
        printText(StringUtils2.formatLine("Сообщение для передачи:", response.getStatus()[1] == 1 ? "Есть" : "Нет", getDocumentNumber()));
        printText(StringUtils2.formatLine("Ожидание ответного сообщения:", response.getStatus()[2] == 1 ? "Да" : "Нет", getDocumentNumber()));
        printText(StringUtils2.formatLine("Команда от ОФД:", response.getStatus()[3] == 1 ? "Есть" : "Нет", getDocumentNumber()));
        printText(StringUtils2.formatLine("Ожидание ответа на команду:", response.getStatus()[5] == 1 ? "Да" : "Нет", getDocumentNumber()));
        printText(StringUtils2.formatLine("Чтения сообщения начато:", response.isReadStarted() ? "Да" : "Нет", getDocumentNumber()));
        printText(StringUtils2.formatLine("Кол-во сообщений для передачи", String.valueOf(response.getCountMessages()), getDocumentNumber()));
        printText(StringUtils2.formatLine("Номер первого в очереди док-та:", String.valueOf(response.getFirstDocNumber()), getDocumentNumber()));
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // getDateTime is in seconds and is multiplied by 1000 for Date; the formatter is fixed to
        // GMT, so 86400 prints as 02.01.1970, 00:00 regardless of the phone's zone.
        printText(StringUtils2.formatLine("Дата первого док-та:", dateFormat.format(response.getDateTime() * 1000L), getDocumentNumber()));
        selectMode(3);
        printText(StringUtils2.fitToWidth("Диагностика завершена успешно", getDocumentNumber()));
        selectMode(5);
        finishDocument();
    }

    @Override
    public ClosedReceiptInfo printClosedReceipt(List items, ReceiptDto receipt) {
        StringUtils2.checkNotEmpty(String.valueOf(receipt.getId()));
        if (receipt.getTaxSystem() == null) {
            throw new IllegalArgumentException("Не выбрана система налогообложения");
        }
        // If the register reports no open shift, closeShift is called first, and it sends a
        // ShiftOpenReport document before the receipt is built.
        if (!getShiftState().isOpen()) {
            closeShift();
        }
        try {
            // The whole build and send runs inside try so that any exception is logged before
            // being rethrown to the caller.
            ReceiptType type = receiptTypeMap.get(receipt.getReceiptType());
            CashReceipt r = new CashReceipt();
            for (ReceiptItemDto item : (List<ReceiptItemDto>) items) {
                // Each item becomes one position: description, discounted price converted to minor
                // units, scaled quantity, VAT value as a long or null when absent, mapped
                // calculation method, and payment-subject code.
                BigDecimal quantity = DecimalUtils.scale(item.getQuantity(), -3);
                r.addPosition(
                        item.getDescription(),
                        BigDecimal.valueOf(DecimalUtils.toMinorUnits(item.getPriceDiscounted())),
                        quantity,
                        item.getVatValue() != null ? item.getVatValue().longValue() : null,
                        calcMethodMap.get(item.getCalculationMethod().getCode()),
                        item.getPaymentSubject().getCode()
                );
            }
            // The five payment amounts are looked up by the description of each PaymentType, so
            // the keys of getPaymentAmountsInfo must match those descriptions.
            r.setCashAmount(DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.CASH.getDescription())));
            r.setCardAmount(DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.CARD.getDescription())));
            r.setPrepaymentAmount(DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.PREPAYMENT.getDescription())));
            r.setPostpaymentAmount(DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.POSTPAYMENT.getDescription())));
            r.setCounterProvisionAmount(DecimalUtils.toMinorUnits(receipt.getPaymentAmountsInfo().get(PaymentType.OTHER.getDescription())));
            r.setReceiptType(type);
            r.setCashierName(App.getInstance().getCashierName());
            if (receipt.getPhoneNotificationAddress() != null || receipt.getEmailNotificationAddress() != null) {
                r.setBuyerAddress(StringUtils.isBlank(receipt.getPhoneNotificationAddress()) ? receipt.getEmailNotificationAddress() : receipt.getPhoneNotificationAddress());
            }
            r.setTaxSystem(receipt.getTaxSystem().getValueForKkt());
            channel.send(new DocumentRequest(r));

            // Change is derived locally: starting from the receipt total, every value in the
            // payment map is passed through DecimalUtils.subtract in turn.
            BigDecimal change = receipt.getTotalAmount();
            for (String key : receipt.getPaymentAmountsInfo().keySet()) {
                change = DecimalUtils.subtract(change, receipt.getPaymentAmountsInfo().get(key));
            }

            // After the document is sent, TurnInfo is read back, and its shift and receipt numbers
            // are written into the caller's ReceiptDto as well as returned.
            ReadParametersResponse response = (ReadParametersResponse) channel.send(new ReadParametersRequest(new TurnInfo()));
            TurnInfo turnInfo = (TurnInfo) response.getParameter();
            receipt.setShiftNumber(turnInfo.getTurnNumber());
            receipt.setReceiptNumber(String.valueOf(turnInfo.getReceiptNumber()));

            // The receipt number fills both the first and the last argument of ClosedReceiptInfo.
            return new ClosedReceiptInfo(Long.valueOf(turnInfo.getReceiptNumber()), change, Long.valueOf(turnInfo.getTurnNumber()), Long.valueOf(turnInfo.getReceiptNumber()));
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override
    public void sendReceipt(ReceiptDto receipt) {

    }

    @Override
    public ClosedReceiptInfo printRefund(String s, String s1, BigDecimal bigDecimal) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public ClosedReceiptInfo printPayment(String s, String s1, BigDecimal bigDecimal) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal total, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vatType, CorrectionReason correctionReason, String s, long date, String s1, TaxSystemCodeDto taxSystemCode) {
        if (!getShiftState().isOpen()) {
            closeShift();
        }

        // The VAT is computed from the rate and the total, then moved two places right and
        // truncated by longValue. For example, 16.675 becomes 1667.
        long amount = StringUtils2.calculateVat(vatType.getValue(), total).movePointRight(2).longValue();

        CorrectionReceipt cashReceipt = new CorrectionReceipt();
        // Exactly one of the five payment fields receives the total in minor units, chosen by
        // paymentType; the rest are sent as 0.
        cashReceipt.setCashAmount(paymentType == CorrectionPaymentType.CASH ? DecimalUtils.toMinorUnits(total) : 0L);
        cashReceipt.setCardAmount(paymentType == CorrectionPaymentType.CARD ? DecimalUtils.toMinorUnits(total) : 0L);

        cashReceipt.setPrepaymentAmount(paymentType == CorrectionPaymentType.PREPAYMENT ? DecimalUtils.toMinorUnits(total) : 0L);
        cashReceipt.setPostpaymentAmount(paymentType == CorrectionPaymentType.POSTPAYMENT ? DecimalUtils.toMinorUnits(total) : 0L);
        cashReceipt.setCounterProvisionAmount(paymentType == CorrectionPaymentType.PROVISION ? DecimalUtils.toMinorUnits(total) : 0L);
        // Only correction sale and correction purchase set a receipt type; any other
        // ReceiptDtoType leaves it unset on the document.
        if (receiptType.code == ReceiptDtoType.CORRECTION_SALE.code) {
            cashReceipt.setReceiptType(ReceiptType.SALE);
        } else if (receiptType.code == ReceiptDtoType.CORRECTION_PURCHASE.code) {
            cashReceipt.setReceiptType(ReceiptType.PURCHASE);
        }

        cashReceipt.setCashierName(App.getInstance().getCashierName());
        cashReceipt.setTaxSystem(taxSystemCode.getValueForKkt());
        cashReceipt.setCorrectionType(correctionReason.getValue());
        // The date argument is taken as epoch milliseconds for the correction details.
        cashReceipt.setCorrectionDetails(s, new Date(date), s1);

        // The VAT amount goes into one field chosen by the rate value. A null rate counts as
        // VAT-exempt, and a rate matching none of the listed values sets no VAT field.
        if (vatType.getValue() == null) {
            cashReceipt.setVatExemptAmount(amount);
        } else if (vatType.getValue().equals(EnumVat.VAT_20.getValue())) {
            cashReceipt.setVat18Amount(amount);
        } else if (vatType.getValue().equals(EnumVat.VAT_10.getValue())) {
            cashReceipt.setVat10Amount(amount);
        } else if (vatType.getValue().equals(EnumVat.VAT_0.getValue())) {
            cashReceipt.setVat0Amount(amount);
        } else if (vatType.getValue().equals(EnumVat.VAT_120.getValue())) {
            cashReceipt.setVatNotChargedAmount(amount);
        } else if (vatType.getValue().equals(EnumVat.VAT_110.getValue())) {
            cashReceipt.setTotalAmount(amount);
        }

        channel.send(new DocumentRequest(cashReceipt));

        ReadParametersResponse res = (ReadParametersResponse) channel.send(new ReadParametersRequest(new TurnInfo()));
        TurnInfo turnInfo = (TurnInfo) res.getParameter();


        // No change is computed for a correction, so the change slot is null; the receipt number
        // fills both number slots.
        return new ClosedReceiptInfo(Long.valueOf(turnInfo.getReceiptNumber()), null, Long.valueOf(turnInfo.getTurnNumber()), Long.valueOf(turnInfo.getReceiptNumber()));
    }

    @Override
    public ShiftState getShiftState() {
        // Each call queries the device afresh; nothing about the shift is cached in this class.
        ReadParametersResponse response = (ReadParametersResponse) channel.send(new ReadParametersRequest(new TurnInfo()));
        TurnInfo turnInfo = (TurnInfo) response.getParameter();
        return new ShiftState(turnInfo.isOpen(), turnInfo.getTurnNumber(), turnInfo.getReceiptNumber());
    }

    @Override
    public void closeShift() {
        // A blank INN from the app is sent as null, so the report carries no INN instead of an
        // empty one.
        channel.send(new DocumentRequest(new ShiftOpenReport(
                App.getInstance().getCashierName(), StringUtils.isBlank(App.getInstance().getInn()) ? null : App.getInstance().getInn())));
    }

    @Override
    public void cancelReceipt() {
        // The report carries the same cashier name and blank-to-null INN handling as closeShift.
        channel.send(new DocumentRequest(new ShiftCloseReport(
                App.getInstance().getCashierName(), StringUtils.isBlank(App.getInstance().getInn()) ? null : App.getInstance().getInn())));

    }

    @Override
    public boolean setKktDate(Date date, boolean setSystemTime) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        sendCommand(App.getInstance().getOrganization().getName());
        selectMode(1);
        sendCommand(nomenclatureDto.getName());
        selectMode(1);
        if(nomenclatureDto.getBarcode()!=null) {
            // The last character of the barcode is dropped before printing as EAN-13, leaving 12
            // digits from a 13-digit code. An empty barcode string makes substring throw
            // StringIndexOutOfBoundsException.
            channel.send(new PrintCodeRequest(BarcodeType.EAN_13, nomenclatureDto.getBarcode().substring(0,nomenclatureDto.getBarcode().length()-1)));
        }
        sendCommand("Цена, руб.");
        printBoldLine(MoneyFormatter.format(nomenclatureDto.getSellingPrice()));
        // Forty underscores fill exactly one line at the width from getDocumentNumber.
        sendCommand("________________________________________");
        selectMode(5);
        finishDocument();
    }

    @Override
    public synchronized void printXReport() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public KktInfo getKktInfo() {
        // The model and serial number come from the software-info reply, and the INN from a
        // separate registration-results read; both calls go over the channel.
        SoftwareInfoResponse response = (SoftwareInfoResponse) channel.send(new SoftwareInfoRequest());
        KktInfo kktInfo = new KktInfo();
        kktInfo.setModel(response.getModel());
        kktInfo.setFactoryNumber(response.getSerialNumber());
        ReadParametersResponse regInfo = (ReadParametersResponse) channel.send(new ReadParametersRequest(new RegistrationResults()));
        kktInfo.setInn(((RegistrationResults) regInfo.getParameter()).getInn());
        return kktInfo;
    }

    @Override
    @SneakyThrows
    public String getVersion() {
        throw new Exception("Операция не поддерживается");
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites additionalRequisites) {
        return null;
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.USB;
    }

    @Override
    public void printSlip(Slip slip, boolean doubleCopy, long amountCoins) throws RemoteException, CommandExecutionException {
        // SlipPrinter is given this driver to print through, and each copy is closed with
        // finishDocument so that the second copy comes out as a separate document.
        SlipPrinter.print(slip, this);
        finishDocument();
        if (doubleCopy) {
            SlipPrinter.print(slip, this);
            finishDocument();
        }
    }

    @Override
    public void sendCommand(String command) {
        printText(StringUtils2.fitToWidth(command, getDocumentNumber()));
    }

    @Override
    public void setOperator(String operator, String operatorInn) {
        // The limit of -1 keeps trailing empty parts, so "Name\n" prints "Name" and then an empty
        // line.
        printLines(Arrays.asList(operator.split("\n", -1)));
    }

    @Override
    public OfdSettings getOfdSettings() {
        // Three separate reads are made, one per parameter, in the same order that setOfdSettings
        // writes them.
        ReadParametersResponse ip = (ReadParametersResponse) channel.send(new ReadParametersRequest(new OfdIpAddress()));
        ReadParametersResponse p = (ReadParametersResponse) channel.send(new ReadParametersRequest(new OfdPort()));
        ReadParametersResponse t = (ReadParametersResponse) channel.send(new ReadParametersRequest(new OfdServerTimer()));
        OfdIpAddress ipAddress = (OfdIpAddress) ip.getParameter();
        OfdPort port = (OfdPort) p.getParameter();
        OfdServerTimer serverTimer = (OfdServerTimer) t.getParameter();

        // The port and timer are narrowed to int; the other OfdSettings fields are left null or 0
        // because the device replies do not supply them.
        return new OfdSettings(ipAddress.getIpAddress(), (int) port.getPort(), null, null, (int) serverTimer.getTimer(), 0, null);
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        // Each value is programmed by its own request, so a failure partway leaves the earlier
        // values already written.
        channel.send(new ProgrammingRequest(new OfdIpAddress(ofdSettings.getHost())));
        channel.send(new ProgrammingRequest(new OfdPort(ofdSettings.getPort())));
        channel.send(new ProgrammingRequest(new OfdServerTimer(ofdSettings.getIntervalWaitingOfdTime())));
    }

    @Override
    public String getSerialNumber() {
        return "ИНКОТЕКС";
    }

    @Override
    public void selectMode(int mode) {
        // A plain mode change sends its mode with the flag false, unlike finishDocument, which
        // uses mode 0 with true.
        channel.send(new CheckTapeRequest(mode, false));
    }

    @Override
    public void printText(String line) {
        // A newline is appended before CP866 encoding, so each call prints exactly one line and
        // the caller must not add its own.
        channel.send(new WriteMessageRequest(MessageType.PRINTER, BinaryUtils.toCp866Bytes(line + "\n")));
    }

    @Override
    public void printLines(List lines) {
        // A null list prints nothing. Inside the list, a null entry is not printed but triggers
        // selectMode(1), and any non-String entry fails on the cast.
        if (lines == null) {
            return;
        }
        for (String line : (List<String>) lines) {
            if (line == null) {
                selectMode(1);
            } else {
                printText(line);
            }
        }
    }

    @Override
    public void printItems(List items) {
        printLines(items);
    }

    @Override
    public void close() {
        // After this call the channel is closed, and the driver has no way to reopen it.
        channel.close();
    }

}
