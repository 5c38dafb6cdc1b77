/*
 * Drives a fiscal cash register through MescheraClient, a JSON service addressed by endpoint names
 * such as cashboxstatus.json, fiscalcheck.json and printtext.json, and adapts it to the KkmDevice
 * interface. Status queries read the cashboxStatus object, whose numbers arrive as Double and are
 * truncated to long or int. Sale, return and correction receipts are built as nested maps of
 * numbered fiscal tags under document.data.fiscprops and posted. The tags the device returns are
 * then copied into a ClosedReceiptInfo. Non-fiscal text goes through a single helper,
 * sendPrintLines. Many interface operations are no-ops, return null or throw "Операция не
 * поддерживается".
 */
package app.kkt.meschera;

import app.slip.SlipPrinter;

import android.util.Base64;

import app.db.OrganizationTable;
import app.json.JsonUtils;
import app.kkt.api.KkmDevice;
import app.util.DecimalUtils;
import app.util.MoneyFormatter;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

public class MescheraKkt implements KkmDevice {

    /**
     * Seeded from the clock when the instance is built, then advanced with getAndIncrement once
     * per request by printClosedReceipt and printCorrectionReceipt. Plain text printing uses
     * random UUIDs instead, so it never uses up values from this counter.
     */
    private AtomicLong sessionCounter = new AtomicLong(System.currentTimeMillis());//идентификатор сессии следующего фискального документа
    private MescheraConnectionSettings settings;
    private MescheraClient client;
    /**
     * Converts the app's calculation-method code into the value sent in tag 1214. For example, 0
     * becomes 4, 4 becomes 5 and 6 becomes 7, while codes 1 to 3 pass through unchanged. A code
     * outside 0 to 6 yields null.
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
     * Keys are whole VAT percentages, because the product's rate is truncated with intValue before
     * lookup. Values are the codes sent in tag 1199. Both 18 and 20 give 1, 10 gives 2, and a null
     * rate gives 6. For example, 20.0 becomes 20, which gives 1, and 10.5 becomes 10, which gives
     * 2. Any rate not listed gives null.
     */
    private static final Map vatCodes = new HashMap();

    static {
        vatCodes.put(18, 1);
        vatCodes.put(20, 1);
        vatCodes.put(10, 2);
        vatCodes.put(118, 3);
        vatCodes.put(120, 3);
        vatCodes.put(110, 4);
        vatCodes.put(0, 5);
        vatCodes.put(null, 6);
    }

    /**
     * Construction already talks to the device. After parsing the profile's JSON settings and
     * building the client, it runs the reprint check, so an unreachable device only logs an
     * IOException here.
     */
    public MescheraKkt(KktProfile profile) {
        settings = JsonUtils.fromJson(profile.getSettings(), MescheraConnectionSettings.class);//получение настроек подключения к ККТ
        client = new MescheraClient(settings);
        checkPrintedCheckStatus();
    }
    /**
     * Reads cashboxStatus and asks the device to reprint its last check only when
     * hasNotPrintedCheck is present and true. This runs from the constructor and again before
     * every slip.
     */
    private void checkPrintedCheckStatus() {
        try {
            Map cashboxStatus = (Map) client.get("cashboxstatus.json").get("cashboxStatus");
            if (cashboxStatus.containsKey("hasNotPrintedCheck") && (boolean) cashboxStatus.get("hasNotPrintedCheck")) {
                client.sendGet("reprintlastcheck.json", false);
            }
        } catch (Exception e) {
            // the client throws its IOException undeclared (SneakyThrows); anything else goes on
            if (!(e instanceof IOException)) throw e;
            e.printStackTrace();
        }
    }

    /**
     * Parsed numbers are Double, so the value is cast and then truncated. For example, 12.0 gives
     * 12. A string value would throw ClassCastException.
     */
    private Long getLongValue(Map map) {
        return ((Double) map.get("value")).longValue();
    }

    private String getPrintableValue(Map map) {
        return (String) map.get("printable");
    }

    private String getStringValue(Map map) {
        return (String) map.get("value");
    }

    /**
     * Tag ids in device responses are numeric (Double), unlike the request tags, which makeTag
     * builds as strings. An item without a tag key never matches.
     */
    private boolean hasTag(int tagId, Map map) {
        return map.containsKey("tag") &&
                ((Double) map.get("tag")).intValue() == tagId;
    }
    /**
     * Builds a non-fiscal printtext.json request. A null or empty list sends nothing. Each call
     * gets a fresh random UUID as its sessionId, and the print flag comes from the settings as 1
     * or 0. The lines are passed through untouched, so entries may be strings or maps.
     */
    private void sendPrintLines(List lines) {
        if (lines == null || lines.isEmpty()) return;

        Map request = new HashMap();
        Map document = new HashMap();
        Map data = new HashMap();
        request.put("document", document);
        document.put("sessionId", UUID.randomUUID().toString());
        document.put("print", settings.isPrint() ? 1 : 0);
        document.put("data", data);
        data.put("lines", lines);
        client.post(request, "printtext.json");
    }

    /**
     * A single set bit at the position. For example, position 3 gives 8. A long allows positions 0
     * to 63.
     */
    private static long bitMask(int position) {
        return 1L << position;
    }

    /**
     * For example, value 5 with position 0 gives 5 & 1 = 1, which is true, while position 1 gives
     * 5 & 2 = 0, which is false.
     */
    private static boolean hasBit(long value, int position) {
        return (value & bitMask(position)) != 0;
    }

    private Map makeTag(String tag, Object value) {
        Map tagMap = new HashMap();
        tagMap.put("tag", tag);
        tagMap.put("value", value);
        return tagMap;
    }

    /**
     * Builds a compound tag whose children sit under fiscprops in the order given. Arrays.asList
     * keeps null arguments, so null children stay in the list as null entries.
     */
    private Map makeTagWithProps(String tag, Map... tags) {
        Map tagMap = new HashMap();
        List prop = new ArrayList();
        tagMap.put("tag", tag);
        tagMap.put("fiscprops", prop);
        prop.addAll(Arrays.asList(tags));
        return tagMap;
    }

    /**
     * Like the other methods that throw this message, it fails at once without contacting the
     * device.
     */
    @Override
    public void resetDevice() {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Only the fiscal drive number is filled, parsed from the fsNumber string. When the key is
     * absent, an empty FnInfo is returned.
     */
    @Override
    public FnInfo getFnInfo() {
        FnInfo fnInfo = new FnInfo();
        Map cashboxStatus = (Map) client.get("cashboxstatus.json").get("cashboxStatus");
        if (cashboxStatus.containsKey("fsNumber")) {
            fnInfo.setFnNumber(Long.valueOf((String) cashboxStatus.get("fsNumber")));
        }
        return fnInfo;
    }

    /**
     * Builds a text report from cashboxStatus.fsStatus.transport and sends it to the printer. The
     * report covers the date of the first unsent document, its number, the count of documents
     * still offline and the connection state.
     */
    @Override
    public void openShift() {
        Map cashboxStatus = (Map) client.get("cashboxstatus.json").get("cashboxStatus");
        Map transport = (Map) ((Map) cashboxStatus.get("fsStatus")).get("transport");

        List printLines = new ArrayList();
        printLines.add(StringUtils2.fitToWidth("Связь с ОФД", getDocumentNumber()));
        printLines.add("");
        printLines.add("ФД НЕ ПЕРЕДАНЫ С " + transport.get("firstDocDt"));
        printLines.add("ПЕРВЫЙ ФД: " + ((Double) transport.get("firstDocNumber")).intValue());
        printLines.add("НЕПЕРЕДАННЫХ ФД: " + ((Double) transport.get("offlineDocsCount")).intValue());
        // The connection is reported as present when bit 0 of state is set. For example, state 3
        // prints УСТАНОВЛЕНО and state 2 prints ОТСУТСТВУЕТ.
        printLines.add("СОЕДИНЕНИЕ С ОФД " + (hasBit(((Double) transport.get("state")).intValue(), 0) ? "УСТАНОВЛЕНО" : "ОТСУТСТВУЕТ"));
        printLines.add("");
        sendPrintLines(printLines);
    }

    /**
     * Builds a fiscal receipt in this order: type, buyer contacts, tax system and cashier, one
     * 1059 group per product, payment sums, then addresses. It posts the request to
     * fiscalcheck.json and reads the result back. SneakyThrows lets the checked exceptions from an
     * unsupported type or a date parse escape undeclared.
     */
    @Override
    @SneakyThrows
    public ClosedReceiptInfo printClosedReceipt(List products, ReceiptDto receiptDto) {
        Map request = new HashMap();
        Map document = new HashMap();
        Map data = new HashMap();
        List prop = new ArrayList();
        request.put("document", document);
        document.put("sessionId", this.sessionCounter.getAndIncrement());
        document.put("print", this.settings.isPrint() ? 1 : 0);
        document.put("data", data);
        data.put("fiscprops", prop);

        // Each type is sent twice, as data.type (1, 2, 4 or 5) and as tag 1054 (1 to 4). Any other
        // type, correction types included, throws before anything is sent.
        if (receiptDto.getReceiptType() == ReceiptDtoType.SALE) {
            data.put("type", 1);
            prop.add(makeTag("1054", 1));
        } else if (receiptDto.getReceiptType() == ReceiptDtoType.SALE_RETURN) {
            data.put("type", 2);
            prop.add(makeTag("1054", 2));
        } else if (receiptDto.getReceiptType() == ReceiptDtoType.PURCHASE) {
            data.put("type", 4);
            prop.add(makeTag("1054", 3));
        } else if (receiptDto.getReceiptType() == ReceiptDtoType.PURCHASE_RETURN) {
            data.put("type", 5);
            prop.add(makeTag("1054", 4));
        } else {
            throw new Exception("Неподдерживаемый тип чека");
        }

        // Телефон или e-mail покупателя
        if (StringUtils.isNotEmpty(receiptDto.getPhoneNotificationAddress())) {// телефон
            // A phone number takes priority. The e-mail is used only when the phone is empty, and
            // both go into the same tag 1008, so at most one is sent.
            prop.add(makeTag("1008", receiptDto.getPhoneNotificationAddress()));
        } else if (StringUtils.isNotEmpty(receiptDto.getEmailNotificationAddress())) {// e-mail
            prop.add(makeTag("1008", receiptDto.getEmailNotificationAddress()));
        }
        // Сведения и ИНН покупателя
        if (StringUtils.isNotEmpty(receiptDto.getCustomerName()) || StringUtils.isNotEmpty(receiptDto.getCustomerPassport())) {// сведения о покупателе
            // The check looks at name and passport, but the value sent is whatever getCustomerInfo
            // returns.
            prop.add(makeTag("1227", receiptDto.getCustomerInfo()));
        }
        if (StringUtils.isNotEmpty(receiptDto.getCustomerInn())) {// инн покупателя
            prop.add(makeTag("1228", receiptDto.getCustomerInn()));
        }
        // Tax system and cashier name are always added. The organisation INN is added only when
        // the app has a non-empty one.
        prop.add(makeTag("1055", receiptDto.getTaxSystem().getValueForKkt()));
        prop.add(makeTag("1021", App.getInstance().getCashierName()));

        if (StringUtils.isNotEmpty(App.getInstance().getInn())) {// ИНН, если задан
            prop.add(makeTag("1203", App.getInstance().getInn()));
        }

        // The unchecked cast means an element that is not a ReceiptItemDto fails with
        // ClassCastException inside the loop.
        for (ReceiptItemDto product : (List<ReceiptItemDto>) products) {
            // For example, a product with VAT 20 gets code 1 and one without VAT gets 6. An
            // unlisted rate leaves vatCode null, which is still sent in tag 1199.
            Integer vatCode = (Integer) vatCodes.get(product.getVatValue() == null ? null : product.getVatValue().intValue());
            Map agentTag = null;
            Map supplierInfoTag = null;
            Map supplierInnTag = null;
            Map agentInfoTag = null;
            // The first switch picks the 1222 value for each agent kind. The second fills the
            // related groups. Agents, commissioners and attorneys get 1224 and 1226. Payment
            // agents and subagents also get 1223. Bank payment agents get only a 1223 group
            // holding address, INN, name, description and phones. Without an activity type, all
            // four stay null.
            if (product.getContractorActivityType() != null) {// платежный агент, если агент потом происходит разнесение на тэги ИНН и Информация о поставщике итп
                switch (product.getContractorActivityType()) {
                    case AGENT: {
                        agentTag = makeTag("1222", AgentTagManual.AGENT.getValue());
                        break;
                    }
                    case COMMISSIONER: {
                        agentTag = makeTag("1222", AgentTagManual.COMMISSION_AGENT.getValue());
                        break;
                    }
                    case ATTORNEY: {
                        agentTag = makeTag("1222", AgentTagManual.ATTORNEY.getValue());
                        break;
                    }
                    case PAYMENT_AGENT: {
                        agentTag = makeTag("1222", AgentTagManual.PAY_AGENT.getValue());
                        break;
                    }
                    case PAYMENT_SUBAGENT: {
                        agentTag = makeTag("1222", AgentTagManual.PAY_SUBAGENT.getValue());
                        break;
                    }
                    case BANK_PAYMENT_AGENT: {
                        agentTag = makeTag("1222", AgentTagManual.BANK_PAY_AGENT.getValue());
                        break;
                    }
                    case BANK_PAYMENT_SUBAGENT: {
                        agentTag = makeTag("1222", AgentTagManual.BANK_PAY_SUBAGENT.getValue());
                        break;
                    }
                }
                switch (product.getContractorActivityType()) {
                    case AGENT:
                    case COMMISSIONER:
                    case ATTORNEY:
                        agentInfoTag = makeTagWithProps("1224",
                                makeTag("1171", product.getContractorPhone()),
                                makeTag("1225", product.getContractorName()));
                        supplierInnTag = makeTag("1226", product.getContractorInn());
                        break;
                    case PAYMENT_SUBAGENT:
                    case PAYMENT_AGENT:
                        supplierInfoTag = makeTagWithProps("1223",
                                makeTag("1073", product.getOrganizationPhone()),
                                makeTag("1074", product.getContractorPhone())
                        );
                        agentInfoTag = makeTagWithProps("1224",
                                makeTag("1171", product.getContractorPhone()),
                                makeTag("1225", product.getContractorName()));
                        supplierInnTag = makeTag("1226", product.getContractorInn());
                        break;
                    case BANK_PAYMENT_AGENT:
                    case BANK_PAYMENT_SUBAGENT: {
                        supplierInfoTag = makeTagWithProps("1223",
                                makeTag("1005", product.getContractorAddress()),
                                makeTag("1016", product.getContractorInn()),
                                makeTag("1026", product.getContractorName()),
                                makeTag("1044", product.getDescription()),
                                makeTag("1073", product.getOrganizationPhone()),
                                makeTag("1075", product.getContractorPhone()));
                        break;
                    }
                }
            }

            // The price sent is the discounted unit price. The four agent tags are passed even
            // when null, so a non-agent product carries null children in its group.
            prop.add(makeTagWithProps("1059",//информация о товаре в чеке
                    makeTag("1214", calculationMethodCodes.get(product.getCalculationMethod().getCode())),//код метода расчёта
                    makeTag("1212", product.getPaymentSubject().getCode()),//код предмета расчёта
                    makeTag("1030", product.getDescription()),//наименование товара
                    makeTag("1079", DecimalUtils.toKopecks(product.getPriceDiscounted())),//цена за единицу
                    makeTag("1023", MoneyFormatter.formatQuantity(product.getQuantity())),//количество
                    makeTag("1199", vatCode),//код ставки ндс
                    agentTag,// тэг 1222
                    supplierInnTag,//тэг 1226
                    supplierInfoTag,//тег 1223
                    agentInfoTag
            ));
        }

        // Sums are matched by the payment type's description string. A name that equals none of
        // the five descriptions is skipped silently, and each matched amount goes through
        // DecimalUtils.toKopecks.
        for (String paymentName : receiptDto.getPaymentAmountsInfo().keySet()) {// суммы по видам оплаты
            if (paymentName.equals(PaymentType.CASH.getDescription())) {
                prop.add(makeTag("1031", DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(paymentName))));
            } else if (paymentName.equals(PaymentType.CARD.getDescription())) {
                prop.add(makeTag("1081", DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(paymentName))));
            } else if (paymentName.equals(PaymentType.PREPAYMENT.getDescription())) {
                prop.add(makeTag("1215", DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(paymentName))));
            } else if (paymentName.equals(PaymentType.POSTPAYMENT.getDescription())) {
                prop.add(makeTag("1216", DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(paymentName))));
            } else if (paymentName.equals(PaymentType.OTHER.getDescription())) {
                prop.add(makeTag("1217", DecimalUtils.toKopecks(receiptDto.getPaymentAmountsInfo().get(paymentName))));
            }
        }
        //адрес из чека, иначе адрес организации
        if (receiptDto.getLocation() != null) {
            // The receipt's own location wins. The organisation address is used only when it has
            // text, and if neither exists tag 1187 is omitted.
            prop.add(makeTag("1187", receiptDto.getLocation()));
        } else {
            if (StringUtils2.hasText(App.getInstance().getOrganization().getAddress())) {
                prop.add(makeTag("1187", App.getInstance().getOrganization().getAddress()));
            }
        }
        //адрес расчетов
        prop.add(makeTag("1009",
                ((OrganizationDto) new OrganizationTable().findById(App.getInstance().getOrganization().getId()))
                        .getAddress()));

        // Just above, tag 1009 is always added, using the address of the organisation loaded again
        // from OrganizationTable by id rather than the cached App organisation used for 1187.
        ClosedReceiptInfo closedReceiptInfo = new ClosedReceiptInfo();
        Map cashboxResult = client.post(request, "fiscalcheck.json");

        // The document number is read from the top level of the response, and everything else from
        // its fiscprops list. A response without that list makes the loop throw
        // NullPointerException.
        List props = (List) cashboxResult.get("fiscprops");
        closedReceiptInfo.setDocNumber(((Double) cashboxResult.get("docNumber")).longValue());
        for (Object obj : props) {
            Map item = (Map) obj;
            if (hasTag(1041, item)) {
                // The drive number arrives as a string and is parsed with Long.valueOf.
                closedReceiptInfo.setFiscalDriveNumber(Long.valueOf(getStringValue(item)));
            } else if (hasTag(1040, item)) {
                closedReceiptInfo.setFiscalDocumentNumber(getLongValue(item));
            } else if (hasTag(1012, item)) {
                // The printable form is parsed as day.month.two-digit year and hours:minutes in
                // the default time zone. A mismatch throws ParseException undeclared.
                DateFormat df = new SimpleDateFormat("dd.MM.yy HH:mm");
                Calendar cal = Calendar.getInstance();
                cal.setTime(df.parse(getPrintableValue(item)));
                closedReceiptInfo.setFiscalDocumentTime(cal);
            } else if (hasTag(3002, item)) {
                closedReceiptInfo.setBack(DecimalUtils.fromKopecks(getLongValue(item)).movePointLeft(2));
            } else if (hasTag(1042, item)) {
                closedReceiptInfo.setReceiptNumber(getLongValue(item));
            } else if (hasTag(1038, item)) {
                closedReceiptInfo.setShiftNumber(getLongValue(item));
            } else if (hasTag(1077, item)) {
                // In this method the fiscal sign is read as a string and parsed.
                // printCorrectionReceipt reads it as a number.
                closedReceiptInfo.setFiscalSign(Long.valueOf(getStringValue(item)));
            }
        }
        return closedReceiptInfo;
    }

    @Override
    public boolean setKktDate(Date date, boolean isSummerTime) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Ignores its input and returns null, as getParameters does.
     */
    @Override
    public KktParametersInfo setParameters(KktParametersInfo parameters) {
        return null;
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Does nothing, like selectMode, sendReceipt, register, printText and reRegister.
     */
    @Override
    public void sendCommand(String commandCode) {

    }

    @Override
    public void selectMode(int mode) {

    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.SOCKET;
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites requisites) {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Delegates to the client; nothing else is released here.
     */
    @Override
    public void close() {
        this.client.close();
    }

    @Override
    public void sendReceipt(ReceiptDto receiptDto) {

    }

    @Override
    public void printItems(List strPrintList) {
        sendPrintLines(strPrintList);
    }

    /**
     * The shift counts as open only when the cycleClosed key is absent. Its value is never
     * inspected. The shift number and the last document number from fsStatus are truncated from
     * Double.
     */
    @Override
    public ShiftState getShiftState() {
        Map cashboxStatus = (Map) client.get("cashboxstatus.json").get("cashboxStatus");
        return new ShiftState(
                !cashboxStatus.containsKey("cycleClosed"),
                ((Double) cashboxStatus.get("cycleNumber")).longValue(),
                ((Double) ((Map) cashboxStatus.get("fsStatus")).get("lastDocNumber")).longValue());
    }

    /**
     * A constant, used by openShift, addNomenclature and printSlip as the second argument to
     * StringUtils2.fitToWidth and SlipPrinter.format.
     */
    @Override
    public Integer getDocumentNumber() {
        return 29;
    }

    @Override
    public void register(KktRegistrationInfo KktRegistrationInfo) {
    }

    /**
     * First triggers any pending reprint, then prints the slip. When a duplicate is requested, it
     * waits printDelay milliseconds and prints a freshly formatted second copy.
     */
    @Override
    public void printSlip(Slip slip, boolean printDuplicate, long printDelay) throws InterruptedException {
        checkPrintedCheckStatus();
        List<String> printItems = SlipPrinter.format(slip, getDocumentNumber(), false);
        sendPrintLines(printItems);
        if (printDuplicate) {
            // An interrupt during the wait propagates, and by then the first copy has already been
            // sent.
            Thread.sleep(printDelay);
            printItems = SlipPrinter.format(slip, getDocumentNumber(), false);
            sendPrintLines(printItems);
        }
    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    /**
     * Serial, model and registration number come straight from cashboxStatus and are left null
     * when missing.
     */
    @Override
    public KktInfo getKktInfo() {
        Map cashboxStatus = (Map) client.get("cashboxstatus.json").get("cashboxStatus");
        KktInfo kktInfo = new KktInfo();
        kktInfo.setFactoryNumber((String) cashboxStatus.get("serial"));
        kktInfo.setModel((String) cashboxStatus.get("modelstr"));
        kktInfo.setRegistartionNumber((String) cashboxStatus.get("regNumber"));
        return kktInfo;
    }

    /**
     * A fixed string, not read from the device. getKktInfo returns the serial the device reports.
     */
    @Override
    public String getSerialNumber() {
        return "МЕЩЕРА";
    }

    /**
     * Cash deposit: the amount goes as the sum query parameter after toKopecks. The response is
     * ignored, and a ClosedReceiptInfo(0L, null) is returned every time.
     */
    @Override
    public ClosedReceiptInfo printPayment(String inn, String name, BigDecimal amount) {
        client.get("introduction.json?sum=" + DecimalUtils.toKopecks(amount));
        return new ClosedReceiptInfo(0L, null);
    }

    /**
     * The barcode entry is a 3015 tag map placed in the list among plain strings, and
     * sendPrintLines forwards it unchanged. The price is formatted with an empty second argument
     * to formatPrice.
     */
    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        List printItems = new ArrayList();
        printItems.add(StringUtils2.fitToWidth(App.getInstance().getOrganization().getName(), getDocumentNumber()));
        printItems.add(StringUtils2.fitToWidth(nomenclatureDto.getName(), getDocumentNumber()));
        printItems.add(makeTag("3015", nomenclatureDto.getBarcode()));
        printItems.add(StringUtils2.fitToWidth("Цена, руб.", getDocumentNumber()));
        printItems.add(StringUtils2.fitToWidth(MoneyFormatter.formatPrice(nomenclatureDto.getSellingPrice(), StringUtils.EMPTY), getDocumentNumber()));
        printItems.add("_____________________________");
        sendPrintLines(printItems);
    }

    /**
     * Sends a single GET to the endpoint shown; nothing from the response is read.
     */
    @Override
    public void closeShift() {
        client.get("cycleopen.json");
    }

    /**
     * Prints a formatted rich-text message through printrichtext.json, optionally preceded by a
     * logo image.
     */
    @Override
    public void setOperator(String message, String logoBase64) {
        Map request = new HashMap();
        Map doc = new HashMap();
        List imgs = new ArrayList();
        Map img = new HashMap();
        imgs.add(img);
        request.put("document", doc);
        String logoLine = "";
        // The images list is attached only when a logo is given, and the img tag refers to it by
        // the name used here.
        if (logoBase64 != null) {
            doc.put("images", imgs);
            img.put("fileName", "sber.png");
            img.put("image", logoBase64);
            logoLine = "[center][img name=sber]Сбербанк[/img][/center]";
        }
        // Keywords are wrapped in [b]. The text after "(РУБ)\n" stays bold until "\nКомиссия"
        // closes it. The whole text is encoded as UTF-8 and then Base64 with NO_WRAP, so the
        // encoded string holds no line breaks.
        doc.put("bbcode",
                Base64.encodeToString(
                        (logoLine +
                                message
                                        .replace("Оплата", "[b]Оплата[/b]")
                                        .replace("Отмена", "[b]Отмена[/b]")
                                        .replace("Возврат", "[b]Возврат[/b]")
                                        .replace("ОДОБРЕНО", "[b]ОДОБРЕНО[/b]")
                                        .replace("(РУБ)\n", "(РУБ)\n[b]")
                                        .replace("\nКомиссия", "[/b]\nКомиссия")
                        ).getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
        client.post(request, "printrichtext.json");
    }

    @Override
    public void printText(String text) {
    }

    @Override
    public void printXReport() {
        // Requests an X report; nothing from the response is read.
        client.get("xreport.json");
    }

    @Override
    public void reRegister(KktRegistrationInfo kktRegistrationInfo) {
    }

    @Override
    public OfdSettings getOfdSettings() {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Same as printPayment but on payout.json. The response is ignored and a zero document number
     * is always returned.
     */
    @Override
    public ClosedReceiptInfo printRefund(String inn, String name, BigDecimal amount) {
        client.get("payout.json?sum=" + DecimalUtils.toKopecks(amount));
        return new ClosedReceiptInfo(0L, null);
    }

    @Override
    public void cancelReceipt() {
        // Sends a single GET to the endpoint shown; nothing from the response is read.
        client.get("cycleclose.json");
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void printLines(List printItems) {
        sendPrintLines(printItems);
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw new RuntimeException("Операция не поддерживается");
    }

    /**
     * Builds a correction receipt carrying one total sum instead of items, with the reason and the
     * supporting document in group 1174. It posts to fiscalcheck.json and parses the reply the
     * same way as printClosedReceipt.
     */
    @Override
    @SneakyThrows
    public ClosedReceiptInfo printCorrectionReceipt(
            BigDecimal sum, ReceiptDtoType receiptType,
            CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason reason, String docName, long docDate, String docNumber, TaxSystemCodeDto taxSystem) {
        Map request = new HashMap();
        Map document = new HashMap();
        Map data = new HashMap();
        List prop = new ArrayList();
        request.put("document", document);
        document.put("sessionId", this.sessionCounter.getAndIncrement());
        document.put("print", this.settings.isPrint() ? 1 : 0);
        document.put("data", data);
        // Only sale and purchase corrections are accepted, as data.type 7 or 9 with tag 1054 set
        // to 1 or 3. Other types throw before sending.
        if (receiptType == ReceiptDtoType.CORRECTION_SALE) {
            data.put("type", 7);
            prop.add(makeTag("1054", 1));
        } else if (receiptType == ReceiptDtoType.CORRECTION_PURCHASE) {
            data.put("type", 9);
            prop.add(makeTag("1054", 3));
        } else {
            throw new Exception("Неподдерживаемый тип чека");
        }

        // Cash maps to moneyType 1 and card to 2; any other payment type throws.
        if (paymentType == CorrectionPaymentType.CASH) {
            data.put("moneyType", 1);
        } else if (paymentType == CorrectionPaymentType.CARD) {
            data.put("moneyType", 2);
        } else {
            throw new Exception("Неподдерживаемый тип оплаты");
        }
        data.put("sum", DecimalUtils.toKopecks(sum));
        data.put("fiscprops", prop);

        prop.add(makeTag("1055", taxSystem.getValueForKkt()));
        prop.add(makeTag("1021", App.getInstance().getCashierName()));

        if (StringUtils.isNotEmpty(App.getInstance().getInn())) {// ИНН, если задан
            prop.add(makeTag("1203", App.getInstance().getInn()));
        }

        // Stores the reason's getValue as tag 1173.
        prop.add(makeTag("1173", reason.getValue()));// причина коррекции

        Map docNameTag = makeTag("1177", docName);
        // docDate is in epoch milliseconds. Date.toString formats it in the JVM's default time
        // zone and English pattern, not in the receipt's dd.MM.yy form.
        Map docDateTag = makeTag("1178", new Date(docDate).toString());
        Map docNumberTag = makeTag("1179", docNumber);
        prop.add(makeTagWithProps("1174",
                docNameTag,
                docDateTag,
                docNumberTag
        ));

        ClosedReceiptInfo closedReceiptInfo = new ClosedReceiptInfo();
        Map cashboxResult = client.post(request, "fiscalcheck.json");

        List props = (List) cashboxResult.get("fiscprops");
        closedReceiptInfo.setDocNumber(((Double) cashboxResult.get("docNumber")).longValue());
        for (Object obj : props) {
            Map prop2 = (Map) obj;
            if (hasTag(1041, prop2)) {
                closedReceiptInfo.setFiscalDriveNumber(Long.valueOf(getStringValue(prop2)));
            } else if (hasTag(1040, prop2)) {
                closedReceiptInfo.setFiscalDocumentNumber(getLongValue(prop2));
            } else if (hasTag(1012, prop2)) {
                DateFormat df = new SimpleDateFormat("dd.MM.yy HH:mm");
                Calendar cal = Calendar.getInstance();
                cal.setTime(df.parse(getPrintableValue(prop2)));
                closedReceiptInfo.setFiscalDocumentTime(cal);
            } else if (hasTag(3002, prop2)) {
                closedReceiptInfo.setBack(DecimalUtils.fromKopecks(getLongValue(prop2)).movePointLeft(2));
            } else if (hasTag(1042, prop2)) {
                closedReceiptInfo.setReceiptNumber(getLongValue(prop2));
            } else if (hasTag(1038, prop2)) {
                closedReceiptInfo.setShiftNumber(getLongValue(prop2));
            } else if (hasTag(1077, prop2)) {
                // In this method the fiscal sign is read as a number and truncated.
                // printClosedReceipt parses it from a string.
                closedReceiptInfo.setFiscalSign(getLongValue(prop2));
            }
        }
        return closedReceiptInfo;
    }


    /**
     * Unsupported. It throws at once, as setOfdSettings does.
     */
    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        throw new RuntimeException("Операция не поддерживается");
    }


}
