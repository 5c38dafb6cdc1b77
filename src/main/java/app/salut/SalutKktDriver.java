/*
 * Drives a fiscal cash register reached over HTTP by turning the app's receipt, shift, correction
 * and print requests into JSON-RPC style calls. Each operation builds a SalutRequest carrying a
 * method name and parameters, serialises it and posts it through the Retrofit SalutApi.
 * checkResponse turns transport and device errors into RuntimeExceptions and returns a response
 * whose named parameters are read back. Static lookup tables translate the app's receipt-type,
 * VAT, taxation-system and calculation-method codes into the strings or ids the device expects.
 * The constructor must finish building the client before any call, since every request goes
 * through the api field it sets.
 */
package app.salut;

import lombok.SneakyThrows;
import app.slip.SlipPrinter;

import app.util.DecimalUtils;
import app.util.StringUtils2;

import android.os.Build;

import app.json.JsonUtils;

import app.kkt.api.KkmDevice;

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
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktRegInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.AdditionalUserDetail;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.Agent;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.Correction;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.Product;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.ProductInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.ReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.SalutRequest;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.SalutResponse;
import com.melrinia.cashdesk.mobile.kkt.bean.salut.SupplierData;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import java.math.BigDecimal;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SalutKktDriver implements KkmDevice {

    /**
     * Keys are matched against the upper-cased Build.MODEL in getKktInfo, so any key added here
     * must be upper case or it will never match.
     */
    private static Map<String, String> modelNames = new HashMap<>();

    static {
        modelNames.put("WIZARPOS Q2", "САЛЮТ-12Ф");
    }

    /**
     * Both client fields are set only by setBaseUrl, which the constructor calls, so they are
     * non-null once construction succeeds.
     */
    private Retrofit retrofit;
    private SalutApi api;
    /**
     * Indexed by the app's receipt-type code; a code missing from the map yields null and the
     * receipt is sent with no payment type.
     */
    private static Map<Integer, String> paymentTypeCodes;

    static {
        paymentTypeCodes = new HashMap<>();
        paymentTypeCodes.put(0, "INCOME");               // приход	Приход денежных средств - продажа, услуга
        paymentTypeCodes.put(1, "RETURN_INCOME");        // возврат прихода	Возврат денежных средств
        paymentTypeCodes.put(2, "CONSUMPTION");          // расход	Выдача наличных, приобретение каких-либо ценностей
        paymentTypeCodes.put(3, "RETURN_CONSUMPTION");   // возврат расхода

    }

    /**
     * A LinkedHashMap is used because it accepts the null key, so an item with no VAT value maps
     * to id 6. BigDecimal.equals compares scale, so only scale-zero values match: a rate of 20
     * finds id 1, but 20.00 finds nothing and yields null.
     */
    private static Map<BigDecimal, Integer> taxTypeIds;

    static {
        // 120 and 110 stand for the calculated rates 20/120 and 10/110, following the comments on
        // their entries.
        taxTypeIds = new LinkedHashMap<BigDecimal, Integer>();
        taxTypeIds.put(new BigDecimal(20), 1);   //    НДС 20%
        taxTypeIds.put(new BigDecimal(10), 2);   // НДС 10%
        taxTypeIds.put(new BigDecimal(120), 3);  // НДС с расчетной ставкой 20/120
        taxTypeIds.put(new BigDecimal(110), 4);  //    НДС с расчетной ставкой 10/110
        taxTypeIds.put(new BigDecimal(0), 5);    //    НДС 0%
        taxTypeIds.put(null, 6);                 //    Без НДС
        taxTypeIds.put(new BigDecimal(5), 7);
        taxTypeIds.put(new BigDecimal(7), 8);
        taxTypeIds.put(new BigDecimal(105), 9);
        taxTypeIds.put(new BigDecimal(107), 10);
        taxTypeIds.put(new BigDecimal(22), 11);
        taxTypeIds.put(new BigDecimal(122), 12);
    }

    /**
     * Indexed by the app's taxation-system code; an unknown code yields null.
     */
    private static Map<Integer, String> taxationSystemCodes;

    static {
        taxationSystemCodes = new LinkedHashMap<>();
        taxationSystemCodes.put(0, "OSN");                            //ОСН
        taxationSystemCodes.put(1, "USN_INCOME");                     //УСН "Доходы"
        taxationSystemCodes.put(2, "USN_INCOME_CONSUMPTION");         //УСН "Доходы минус расходы"
        taxationSystemCodes.put(3, "ENVD");                           //ЕНВД
        taxationSystemCodes.put(4, "ESN");                            //ЕСН
        taxationSystemCodes.put(5, "PATENT");                         //ПАТЕНТ
    }

    /**
     * Indexed by each item's calculation-method code in printClosedReceipt.
     */
    private static Map<Integer, String> calculationMethodCodes;

    static {
        calculationMethodCodes = new LinkedHashMap<>();
        calculationMethodCodes.put(0, "FULL_PAYMENT");
        calculationMethodCodes.put(1, "PREPAYMENT_100");
        calculationMethodCodes.put(2, "PREPAYMENT");                  //	Предоплата
        calculationMethodCodes.put(3, "KEY_MONEY");                   //	Аванс
        calculationMethodCodes.put(4, "PARTIAL_SETTLEMENT_AND_CREDIT");
        calculationMethodCodes.put(5, "TRANSFER_ON_CREDIT");          //	Кредит
        calculationMethodCodes.put(6, "LOAN_PAYMENT");                //	Выплата по кредиту
    }

    /**
     * The profile's settings string is used directly as the HTTP base URL of the fiscal core.
     */
    public SalutKktDriver(KktProfile profile) {
        setBaseUrl(profile.getSettings());
    }

    /**
     * Serialises the request to a JSON string and posts it synchronously with execute, so it
     * blocks the calling thread. A refused connection becomes a RuntimeException whose message
     * says there is no connection to the fiscal core; any other I/O error passes through
     * unchanged.
     */
    private SalutResponse send(SalutRequest request) throws Exception {
        String str = JsonUtils.toJson(request);

        Call<SalutResponse> call;
        try {
            call = api.postRpc(str);
            return checkResponse(call.execute());
        } catch (ConnectException e) {
            throw new RuntimeException("Нет соединения с Фискальным ядром");
        }
    }

    /**
     * Same flow as send, but it posts the request together with a separate text argument through
     * postCheck; printing methods use it for free text.
     */
    private SalutResponse sendWithText(SalutRequest request, String text) throws Exception {
        String str = JsonUtils.toJson(request);

        Call<SalutResponse> call;
        try {
            call = api.postCheck(str, text);
            return checkResponse(call.execute());
        } catch (ConnectException e) {
            throw new RuntimeException("Нет соединения с Фискальным ядром");
        }
    }

    /**
     * The isSuccessful check has to come first, because Retrofit leaves body() null for non-2xx
     * replies and reading it would throw a NullPointerException. A 2xx reply can still carry an
     * error map, whose "code" and "message" entries are joined into the exception message, e.g.
     * "12: message".
     */
    private SalutResponse checkResponse(Response<SalutResponse> execute) throws Exception {
        if (!execute.isSuccessful()) {
            ResponseBody body = execute.errorBody();
            throw new RuntimeException(execute.code() + ": " + body.string());
        }
        if (execute.body().getError() != null) {
            throw new RuntimeException(execute.body().getError().get("code") + ": " + execute.body().getError().get("message"));
        }
        return execute.body();
    }

    /**
     * Logs full request and response bodies and allows 60 seconds for reads and writes; the
     * connect timeout keeps the OkHttp default. Retrofit rejects a base URL whose path does not
     * end with "/", so construction fails for such a setting.
     */
    private void setBaseUrl(String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Every later call goes through this generated proxy.
        api = retrofit.create(SalutApi.class);
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.SOCKET;
    }

    @Override
    public void sendReceipt(ReceiptDto receiptDto) {

    }

    @SneakyThrows
    @Override
    public void sendCommand(String request) {

    }

    @SneakyThrows
    @Override
    public void printItems(List<String> items) {
        printLines(items);
    }

    @Override
    public void close() {

    }

    @SneakyThrows
    @Override
    public void selectMode(int i) {

    }

    @SneakyThrows
    @Override
    public void resetDevice() {
        // Throws an unchecked exception whose message says the operation is not supported; the
        // other methods that throw the same message act the same way.
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public ShiftState getShiftState() {
        SalutResponse response = send(new SalutRequest().setId(7).setMethod("requestLastShiftStatus"));
        // Builds the shift state from the open flag, shift number and document-in-shift number in
        // the device's reply.
        return new ShiftState(response.getBooleanParam("isOpen"), response.getLongParam("shiftNumber"), response.getLongParam("shiftDocumentNumber"));
    }

    @SneakyThrows
    @Override
    public FnInfo getFnInfo() {
        return null;
    }

    @Override
    public Integer getDocumentNumber() {
        return 46;
    }

    @SneakyThrows
    @Override
    public void printSlip(Slip slip, boolean printTwice, long pause) {
        // The slip text is formatted once per copy and printed through printLines, i.e. as a text
        // slip.
        printLines(SlipPrinter.format(slip, getDocumentNumber(), false));
        if (printTwice) {
            // Pauses for the given number of milliseconds between the two copies; the sleep can
            // throw InterruptedException, which @SneakyThrows passes on.
            Thread.sleep(pause);
            printLines(SlipPrinter.format(slip, getDocumentNumber(), false));
        }
    }

    @SneakyThrows
    @Override
    public void openShift() {
        // The shift is opened under the current cashier's name and INN, and the device is asked to
        // print the opening document.
        send(new SalutRequest().setId(2).setMethod("openShift")
                .addParam("cashier", App.getInstance().getCashierName())
                .addParam("needPrint", true)
                .addParam("cashierInn", App.getInstance().getInn()));
    }

    @SneakyThrows
    @Override
    public ClosedReceiptInfo printPayment(String deptName, String receiptText, BigDecimal amount) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public ClosedReceiptInfo printClosedReceipt(List<ReceiptItemDto> items, ReceiptDto receiptDto) {
        // Receipt-type and tax-system codes are translated through the static tables; codes
        // missing from them leave the field null.
        ReceiptInfo receiptInfo = new ReceiptInfo()
                .setCashier(App.getInstance().getCashierName())
                .setCashierInn(App.getInstance().getInn())
                .setPaymentType(paymentTypeCodes.get(receiptDto.getReceiptType().getCode()))
                .setTagFiscalDocumentReport("ORDER_REPORT")
                .setTaxationSystem(taxationSystemCodes.get(receiptDto.getTaxSystem().getCode()));
        // Place of payment prefers the receipt's own location and falls back to the organisation
        // address; if both are absent or empty the field stays unset.
        if (receiptDto.getLocation() != null) {
            receiptInfo.setPlacePayment(receiptDto.getLocation());
        } else if (StringUtils2.isNotEmpty(App.getInstance().getOrganization().getAddress())) {
            receiptInfo.setPlacePayment(App.getInstance().getOrganization().getAddress());
        }
        // Phone takes priority over email when both are present; only one buyer address is sent.
        if (StringUtils2.isNotEmpty(receiptDto.getPhoneNotificationAddress())) {
            receiptInfo.setAddressBuyer(receiptDto.getPhoneNotificationAddress());
        } else if (StringUtils2.isNotEmpty(receiptDto.getEmailNotificationAddress())) {
            receiptInfo.setAddressBuyer(receiptDto.getEmailNotificationAddress());
        }

        if (StringUtils2.isNotEmpty(receiptDto.getCustomerInn())) {
            // A 10-character INN is padded with two trailing spaces to 12 characters, e.g. a
            // 10-digit INN becomes 10 digits plus two spaces. Other lengths are sent as given.
            receiptInfo.setCustomerInn(receiptDto.getCustomerInn().length() == 10 ? (receiptDto.getCustomerInn() + "  ") : receiptDto.getCustomerInn());
        }
        // Either a name or a passport is enough to send getCustomerInfo as the customer name.
        if (StringUtils2.isNotEmpty(receiptDto.getCustomerName()) || StringUtils2.isNotEmpty(receiptDto.getCustomerPassport())) {
            receiptInfo.setCustomerName(receiptDto.getCustomerInfo());
        }

        if (StringUtils2.isNotEmpty(receiptDto.getCustomerAddress())) {
            AdditionalUserDetail detail = new AdditionalUserDetail();
            detail.setAdditionalName("Адрес клиента");
            detail.setAdditionalValue(receiptDto.getCustomerAddress());
            receiptInfo.setAdditionalUserDetail(detail);
        }

        Map<String, BigDecimal> ppAmounts = receiptDto.getPaymentAmountsInfo();
        // Cash due is the total minus the card, prepayment, postpayment and other amounts. For
        // example, total 1000 and card 300 with the other three at 0 gives a cash due of 700.
        BigDecimal totalCashAmount = DecimalUtils.subtract(receiptDto.getTotalAmount(), DecimalUtils.sum(
                ppAmounts.get(PaymentType.CARD.getDescription()),
                ppAmounts.get(PaymentType.PREPAYMENT.getDescription()),
                ppAmounts.get(PaymentType.POSTPAYMENT.getDescription()),
                ppAmounts.get(PaymentType.OTHER.getDescription())));
        // This is the excess of the CASH entry over the cash due. With the numbers above and a
        // CASH entry of 1000 it is 1000 − 700 = 300, and it is the amount returned in
        // ClosedReceiptInfo.
        BigDecimal cashAmount = DecimalUtils.subtract(ppAmounts.get(PaymentType.CASH.getDescription()), totalCashAmount);
        // The device gets the cash due, not the CASH entry, so the money sum matches the total
        // once the other payment amounts are added.
        receiptInfo.setMoneySum(DecimalUtils.toMoney(totalCashAmount));
        receiptInfo.setCashlessSum(DecimalUtils.toMoney(ppAmounts.get(PaymentType.CARD.getDescription())));
        receiptInfo.setPrepaymentAmount(DecimalUtils.toMoney(ppAmounts.get(PaymentType.PREPAYMENT.getDescription())));
        receiptInfo.setCreditAmount(DecimalUtils.toMoney(ppAmounts.get(PaymentType.POSTPAYMENT.getDescription())));
        receiptInfo.setCounterpartyAmount(DecimalUtils.toMoney(ppAmounts.get(PaymentType.OTHER.getDescription())));


        for (ReceiptItemDto receiptItem : items) {
            // An item counts as marked when its mark type has an FN code. Only marked items carry
            // the marking code, GTIN and serial.
            boolean isMarked = receiptItem.getMarkType().getFnCode() != null;
            // Long.parseLong throws NumberFormatException for a marked item whose GTIN is missing
            // or not numeric, which aborts the whole receipt before anything is sent.
            ProductInfo productInfo = new ProductInfo()
                    .setProductsCount(receiptItem.getQuantity())
                    .setMarkingCode(isMarked ? receiptItem.getMarkType().getFnCode() : null)
                    .setGtin(isMarked ? Long.parseLong(receiptItem.getGtin()) : null)
                    .setSerial(isMarked ? receiptItem.getSerial() : null)
                    .setProduct(new Product()
                            .setName(StringUtils2.isNotEmpty(receiptDto.getCustomerNote()) ? "Л/С " + receiptDto.getCustomerNote() + " " + receiptItem.getDescription() : receiptItem.getDescription())
                            .setPrice(DecimalUtils.toMoney(receiptItem.getPriceDiscounted()))
                            .setTaxTypeId(taxTypeIds.get(receiptItem.getVatValue()))
                            .setMethodCalculation(calculationMethodCodes.get(receiptItem.getCalculationMethod().getCode())));

            // Two switches over the same activity type run in turn: the first sets the agent-type
            // string, the second fills the fields for that group. A value matched by neither
            // switch still attaches an Agent, but with no type and no details.
            if (receiptItem.getContractorActivityType() != null) {
                Agent agent = new Agent();
                switch (receiptItem.getContractorActivityType()) {
                    case BANK_PAYMENT_AGENT:
                        agent.setAgentType("BANK_PAYING_AGENT");
                        break;
                    case BANK_PAYMENT_SUBAGENT:
                        agent.setAgentType("BANK_PAYING_SUBAGENT");
                        break;
                    case PAYMENT_AGENT:
                        agent.setAgentType("PAYING_AGENT");
                        break;
                    case PAYMENT_SUBAGENT:
                        agent.setAgentType("PAYING_SUBAGENT");
                        break;
                    case ATTORNEY:
                        agent.setAgentType("ATTORNEY_AGENT");
                        break;
                    case COMMISSIONER:
                        agent.setAgentType("COMMISSION_AGENT");
                        break;
                    case AGENT:
                        agent.setAgentType("AGENT");
                        break;
                }
                switch (receiptItem.getContractorActivityType()) {
                    // Bank payment agents and subagents describe the transfer operator (address,
                    // INN, name, phone), the operation text and the organisation's phone.
                    case BANK_PAYMENT_AGENT:
                    case BANK_PAYMENT_SUBAGENT:
                        agent
                                .setAddressOperatorTransaction(receiptItem.getContractorAddress())
                                .setInnOperatorTransaction(receiptItem.getContractorInn())
                                .setNameOperatorTransaction(receiptItem.getContractorName())
                                .setOperationPaymentAgent(receiptItem.getDescription())
                                .setPhonesListPaymentAgent(new String[]{receiptItem.getOrganizationPhone()})
                                .setPhonesListOperatorTransaction(new String[]{receiptItem.getContractorPhone()});
                        break;
                    // Payment agents and subagents carry the organisation and contractor phones on
                    // the agent, and the contractor as supplier on the product.
                    case PAYMENT_AGENT:
                    case PAYMENT_SUBAGENT:
                        agent
                                .setPhonesListPaymentAgent(new String[]{receiptItem.getOrganizationPhone()})
                                .setPhonesListOperatorReceivePayments(new String[]{receiptItem.getContractorPhone()});
                        productInfo
                                .setInnSuplier(receiptItem.getContractorInn())
                                .setSupplierData(new SupplierData()
                                        .setSupplierName(receiptItem.getContractorName())
                                        .setPhonesListProvider(new String[]{receiptItem.getContractorPhone()}));
                        break;
                    // These agent kinds only identify the contractor as supplier, by INN, name and
                    // phone.
                    case ATTORNEY:
                    case COMMISSIONER:
                    case AGENT:
                        productInfo
                                .setInnSuplier(receiptItem.getContractorInn())
                                .setSupplierData(new SupplierData()
                                        .setSupplierName(receiptItem.getContractorName())
                                        .setPhonesListProvider(new String[]{receiptItem.getContractorPhone()}));
                        break;
                }
                productInfo.setAgent(agent);
            }
            receiptInfo.addProductInfo(productInfo);
        }

        // Printing is skipped only when the preference disabling it is on and a phone or email is
        // present. With the preference on and no phone or email, both negations are true and the
        // receipt is still printed.
        SalutResponse response = send(new SalutRequest().setId(5).setMethod("createOrder")
                .addParam(
                        "needPrint",
                        !AppPreferences.getBoolPref(BoolPref.DISABLE_PRINT_RECEIPT_WITH_CLIENT_INFO) || (!StringUtils2.isNotEmpty(receiptDto.getPhoneNotificationAddress()) && !StringUtils2.isNotEmpty(receiptDto.getEmailNotificationAddress())))
                .addParam(
                        "json",
                        receiptInfo));
        Calendar date = Calendar.getInstance();
        // The device reports the date as English text in 12-hour form with an AM/PM marker; a
        // reply in any other format makes parse throw ParseException.
        date.setTime(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH).parse(response.getStringParam("date")));
        // The fiscal drive number comes back as a string and is parsed to long here; the other
        // numbers are read as long parameters.
        return new ClosedReceiptInfo(
                response.getLongParam("numberOrder"),
                cashAmount,
                response.getLongParam("numberShift"),
                response.getLongParam("fisDocNumber"),
                Long.parseLong(response.getStringParam("fisDrvNumber")),
                response.getLongParam("fisDocSignature"),
                date
        );
    }

    @SneakyThrows
    @Override
    public ClosedReceiptInfo printRefund(String deptName, String receiptText, BigDecimal amount) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    @SneakyThrows
    @Override
    public KktParametersInfo setParameters(KktParametersInfo parameters) {
        return null;
    }

    @SneakyThrows
    @Override
    public KktInfo getKktInfo() {
        // Factory number and INN come from the device; the model name is not asked of the device
        // but chosen locally.
        SalutResponse response = send(new SalutRequest().setId(7).setMethod("getAdditionalInformation"));
        KktInfo kktInfo = new KktInfo();
        kktInfo.setFactoryNumber(response.getStringParam("factoryKkt"));
        kktInfo.setInn(response.getStringParam("inn"));
        // Defaults to the driver's string resource name and is replaced by a modelNames entry when
        // the Android device model is listed there.
        String modelName = App.getInstance().getString(KktType.SALUT.nameResId);
        if (modelNames.containsKey(Build.MODEL.toUpperCase())) {
            modelName = modelNames.get(Build.MODEL.toUpperCase());
        }
        kktInfo.setModel(modelName);
        return kktInfo;
    }

    @SneakyThrows
    @Override
    public TrailingInfo getTrailingInfo() {
        return null;
    }

    @SneakyThrows
    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public OfdSettings getOfdSettings() {
        return null;
    }

    @SneakyThrows
    @Override
    public void setOfdSettings(OfdSettings settings) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites additionalRequisites) {
        throw new RuntimeException("Операция не поддерживается");
    }

    public void printCopy() throws Exception {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public void register(KktRegistrationInfo kktRegistrationInfo) {

    }

    @SneakyThrows
    @Override
    public void reRegister(KktRegistrationInfo kktRegistrationInfo) {

    }

    public List<CashierInfo> getCashiers(String cashierName) throws Exception {
        return null;
    }

    public KktDeviceInfo getDeviceInfo() throws Exception {
        return null;
    }

    public KktRegInfo getRegistrationInfo() throws Exception {
        return null;
    }

    public void registerUtm(UtmRegistration utmRegistration) throws Exception {
        throw new RuntimeException("Операция не поддерживается");
    }

    public void setMode(int mode) throws Exception {
        throw new RuntimeException("Операция не поддерживается");
    }

    public void resetKkt() throws Exception {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public void cancelReceipt() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public void closeShift() {
        // Mirrors openShift: the same cashier name and INN, printed.
        send(new SalutRequest().setId(3).setMethod("closeShift")
                .addParam("cashier", App.getInstance().getCashierName())
                .addParam("needPrint", true)
                .addParam("cashierInn", App.getInstance().getInn()));
    }

    @SneakyThrows
    @Override
    public boolean setKktDate(Date date, boolean fiscalModeOn) {
        return false;
    }

    public CashierInfo updateCashier(CashierInfo cashier) throws Exception {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public void setOperator(String operator, String operatorPhone) {
        // The device receives the phone (or an empty string when null), a newline, then the
        // operator text. For example a null phone and "A\nB\n" give "\nA\nB\n".
        sendWithText(new SalutRequest().setId(7).setMethod("printSlipCheck"), (operatorPhone == null ? "" : operatorPhone) + "\n" + operator);
    }

    @SneakyThrows
    @Override
    public void printText(String text) {
        printLines(Arrays.asList(text));
    }

    @SneakyThrows
    @Override
    public void printXReport() {
        // Requests an X report, i.e. report type "X", from the device.
        send(new SalutRequest().setId(7).setMethod("printReport").addParam("type", "X"));
    }

    @SneakyThrows
    @Override
    public void printLines(List<String> lines) {
        // A null or empty list sends nothing to the device.
        if (lines != null && !lines.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // Every line, including the last, is followed by a newline, e.g. ["A","B"] becomes
            // "A\nB\n".
            for (String line : lines) {
                sb.append(line);
                sb.append("\n");
            }
            // Reuses setOperator with a null phone, so the printed text starts with an empty line.
            setOperator(sb.toString(), null);
        }
    }

    @Override
    public String getSerialNumber() {
        return "САЛЮТ";
    }

    @SneakyThrows
    @Override
    public String getVersion() {
        return null;
    }

    @SneakyThrows
    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @SneakyThrows
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType correctionType, CorrectionPaymentType paymentType,
                                                    EnumVat vat, CorrectionReason correctionReason, String correctionDetails,
                                                    long correctionDate, String correctionNumber, TaxSystemCodeDto taxationSystem) {
        // A correction type code of 6 maps to INCOME (table entry 0) and every other code to
        // CONSUMPTION (entry 2). typeCorrection is true only for a correction made by precept.
        Correction correction = new Correction()
                .setCashier(App.getInstance().getCashierName())
                .setCashierInn(App.getInstance().getInn())
                .setPaymentType(paymentTypeCodes.get(correctionType.code == 6 ? 0 : 2))
                .setTypeCorrection(correctionReason == CorrectionReason.BY_PRECEPT)
                .setTaxationSystem(taxationSystemCodes.get(taxationSystem.getCode()));

        // Only one sum field is filled, chosen by payment type; any other payment type value sends
        // the correction with no amount.
        if (paymentType == CorrectionPaymentType.CASH) {
            correction.setMoneySum(DecimalUtils.toMoney(amount));
        } else if (paymentType == CorrectionPaymentType.CARD) {
            correction.setCashlessSum(DecimalUtils.toMoney(amount));
        } else if (paymentType == CorrectionPaymentType.PREPAYMENT) {
            correction.setPrepaymentAmount(DecimalUtils.toMoney(amount));
        } else if (paymentType == CorrectionPaymentType.POSTPAYMENT) {
            correction.setCreditAmount(DecimalUtils.toMoney(amount));
        } else if (paymentType == CorrectionPaymentType.PROVISION) {
            correction.setCounterpartyAmount(DecimalUtils.toMoney(amount));
        }

        // The VAT id is looked up with the same scale-sensitive table as receipts, so a VAT value
        // such as 20.00 yields null.
        SalutResponse response = send(new SalutRequest().setId(5).setMethod("createCorrectionDocument")
                .addParam("json", correction)
                .addParam("needPrint", true)
                .addParam("taxTypeId", taxTypeIds.get(vat.getValue()))
                .addParam("dateCorrection", correctionDate / 1000)
                .addParam("descriptionCorrection", correctionDetails)
                .addParam("numberDocumentCorrection", correctionNumber));
        // Change is reported as zero. The order number from the reply fills both the first and the
        // fourth argument.
        return new ClosedReceiptInfo(
                response.getLongParam("numberOrder"),
                BigDecimal.ZERO,
                response.getLongParam("numberShift"),
                response.getLongParam("numberOrder")
        );
    }
}
