/*
 * Acts as a cash register device that has no local hardware: it sends receipts to a remote fiscal
 * processing HTTP service and follows their registration in the background. printClosedReceipt
 * turns a stored receipt and its items into the service's Receipt model, posts it, and records the
 * returned id with status ON_REGISTRATION. A status timer polls that id every two seconds and
 * marks the receipt CLOSED or REJECTED. A billing timer starts a print task for queued receipts
 * every ten seconds. The constructor fetches a bearer token and starts both timers, and close
 * stops them; the interceptor refreshes the token on a 401.
 */
package app.config;

import com.melrinia.cashdesk.client.ServerAddress;
import app.slip.SlipPrinter;

import app.util.StringUtils2;

import android.util.Log;

import com.melrinia.cashdesk.client.FiscalProcessingApi;
import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Agent;
import com.melrinia.cashdesk.client.bean.fiscal_processing.AgentType;
import com.melrinia.cashdesk.client.bean.fiscal_processing.AuthorizationResponse;
import com.melrinia.cashdesk.client.bean.fiscal_processing.CalculationMethod;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Cashier;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Client;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Document;
import com.melrinia.cashdesk.client.bean.fiscal_processing.DocumentStatus;
import com.melrinia.cashdesk.client.bean.fiscal_processing.PaymentType;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Receipt;
import com.melrinia.cashdesk.client.bean.fiscal_processing.ReceiptItem;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Shipper;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Vat;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.ErrorEntity;
import com.melrinia.cashdesk.mobile.models.ErrorType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;

import app.cashdesk.permissions.PermissionUtils;

import com.melrinia.cashdesk.mobile.R;

import app.kkt.api.KkmDevice;

import app.json.JsonUtils;

import app.log2.ServerLogger;

import app.session2.SharedKkmSessionRequest;

import app.db.CommunalPaymentTable;
import app.db.ReceiptHistoryTable;
import app.db.ReceiptRepository;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.task.ReceiptSaveTask;
import app.task.ReceiptPrintTask2;
import app.task.CommunalSyncTask;
import app.task.ReceiptNotifyTask;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.request.RequestException;

public class FiscalProcessingKkt implements KkmDevice {
    /**
     * Created once in initClients; every network call in the class goes through it, so the same
     * OkHttp client and interceptors apply to all of them.
     */
    private FiscalProcessingApi api;
    private Retrofit retrofit;
    /**
     * Profile settings string, sent as the first getToken argument both for the first token and
     * for each refresh.
     */
    private String settings;
    /**
     * Written by initClients and refreshToken, read by the interceptor on whatever thread runs the
     * call, including both timer threads. It stays null until a token request succeeds, and
     * requests are then sent without the header.
     */
    private AuthorizationResponse authResponse;
    /**
     * Both timers are started in initClients and cancelled in close; each runs its task on its own
     * background thread.
     */
    private Timer statusTimer;
    private Timer billingTimer;

    /**
     * Read from an app boolean resource when the object is built; it only selects which of the two
     * base URLs initClients passes to ServerAddress.resolve.
     */
    private boolean useTestServer = App.getInstance().getResources().getBoolean(R.bool.use_test_fp_server);

    public static String productionUrl = "https://fp.cloudkassa.example/processing-api/";
    public static String testUrl = "https://fp-test.cloudkassa.example/processing-api/";

    private ReceiptRepository receiptDao = new ReceiptRepository();
    private CommunalPaymentTable paymentDao = new CommunalPaymentTable();

    // код способа расчёта позиции -> код способа расчёта в фискальном процессинге
    private static final Map calculationMethodMap = new HashMap() {{
        put(0, 4);
        put(1, 1);
        put(2, 2);
        put(3, 3);
        put(4, 5);
        put(5, 6);
        put(6, 7);
    }};
    // код типа агента позиции -> код типа агента в фискальном процессинге
    private static final Map agentTypeMap = new HashMap() {{
        put(0, 6);
        put(1, 0);
        put(2, 1);
        put(3, 2);
        put(4, 3);
        put(5, 4);
        put(6, 5);
    }};

    // ставка НДС -> код ставки в фискальном процессинге
    private static Map vatCodeMap = new LinkedHashMap();

    static {
        vatCodeMap.put(new BigDecimal(20), 1);
        vatCodeMap.put(new BigDecimal(10), 2);
        vatCodeMap.put(new BigDecimal(120), 3);
        vatCodeMap.put(new BigDecimal(110), 4);
        vatCodeMap.put(new BigDecimal(0), 5);
        vatCodeMap.put(null, 6);
        vatCodeMap.put(new BigDecimal(5), 7);
        vatCodeMap.put(new BigDecimal(7), 8);
        vatCodeMap.put(new BigDecimal(105), 9);
        vatCodeMap.put(new BigDecimal(107), 10);
        vatCodeMap.put(new BigDecimal(22), 11);
        vatCodeMap.put(new BigDecimal(122), 12);
    }

    /**
     * Construction already does network work: initClients requests a token and starts both timers,
     * and any non-IO exception from that setup leaves this constructor.
     */
    public FiscalProcessingKkt(KktProfile kktProfile) throws Exception {
        settings = kktProfile.getSettings();
        initClients(kktProfile.getSettings());
    }

    /**
     * Inner class, so it reads and replaces the outer authResponse directly.
     */
    private class AuthInterceptor implements Interceptor {

        private void addAuthHeader(Request.Builder builder) {
            if (authResponse != null && authResponse.getAccessToken() != null) {
                builder.header("Authorization", "Bearer " + authResponse.getAccessToken());
            }
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // Only requests whose encoded path contains "protected" get the bearer header and the
            // 401 retry; every other request passes through unchanged.
            String url = chain.request().url().encodedPath();
            if (url.contains("protected")) {
                Request.Builder builder = chain.request().newBuilder();
                addAuthHeader(builder);
                okhttp3.Response response = chain.proceed(builder.build());

                // On 401 the token is refreshed once and the request sent again. The same builder
                // is reused, and header() replaces the earlier Authorization value instead of
                // adding a second one.
                if (response.code() == 401) {
                    int status;
                    try {
                        status = refreshToken();
                    } catch (IOException e) {
                        // The 401 response is closed before rethrowing so its connection is
                        // released.
                        response.close();
                        throw e;
                    }
                    if (status == 200) {
                        addAuthHeader(builder);
                        response.close();
                        response = chain.proceed(builder.build());
                    } else {
                        // If the refresh does not return 200, the original 401 goes back to the
                        // caller, and unwrapResponse then raises it as an error.
                        return response;
                    }
                }
                return response;
            } else {
                return chain.proceed(chain.request());
            }
        }
    }

    /**
     * Maps the local receipt and its items onto the service model. Every amount goes through
     * setScale(2) with no rounding mode, so 150.5 becomes 150.50, while a value with more than two
     * nonzero decimals such as 150.555 throws ArithmeticException.
     */
    private Receipt buildReceipt(ReceiptDto receiptDto, List<ReceiptItemDto> items) {
        Receipt receipt = new Receipt();
        receipt.setType(receiptDto.getReceiptType());
        receipt.setTaxSystem(receiptDto.getTaxSystem());
        receipt.setPaymentAddress(receiptDto.getLocation());

        receipt.setTotal(receiptDto.getTotalAmount().setScale(2));

        Cashier cashier = new Cashier();
        cashier.setName(App.getInstance().getCashierName());
        cashier.setInn(App.getInstance().getInn());
        receipt.setCashier(cashier);

        Client client = new Client();
        // Empty name or INN strings become null, so the service receives no value instead of an
        // empty one.
        client.setName(StringUtils2.isNotEmpty(receiptDto.getCustomerName()) ? receiptDto.getCustomerName() : null);
        client.setInn(StringUtils2.isNotEmpty(receiptDto.getCustomerInn()) ? receiptDto.getCustomerInn() : null );

        if (!StringUtils2.isEmpty(receiptDto.getEmailNotificationAddress())) {
            client.setAddress(receiptDto.getEmailNotificationAddress());
        }
        // This runs after the email check, so when both are present the client address ends up as
        // "+" followed by the phone.
        if (!StringUtils2.isEmpty(receiptDto.getPhoneNotificationAddress())) {
            client.setAddress("+" + receiptDto.getPhoneNotificationAddress());
        }
        receipt.setClient(client);

        // The map holds only the payment kinds whose amount is non-null. Prepayment, postpayment
        // and other amounts are looked up in getPaymentAmountsInfo by the description of the
        // matching client-side PaymentType, so that map must not be null.
        Map<PaymentType, BigDecimal> paymentTypeBigDecimalMap = new HashMap<>();

        if (receiptDto.getCashAmount() != null) {
            paymentTypeBigDecimalMap.put(PaymentType.CASH, receiptDto.getCashAmount().setScale(2));
        }
        if (receiptDto.getCardAmount() != null) {
            paymentTypeBigDecimalMap.put(PaymentType.CARD, receiptDto.getCardAmount().setScale(2));
        }
        if (receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.PREPAYMENT.getDescription()) != null) {
            paymentTypeBigDecimalMap.put(PaymentType.PREPAY, receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.PREPAYMENT.getDescription()).setScale(2));
        }
        if (receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.POSTPAYMENT.getDescription()) != null) {
            paymentTypeBigDecimalMap.put(PaymentType.POSTPAY, receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.POSTPAYMENT.getDescription()).setScale(2));
        }
        if (receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.OTHER.getDescription()) != null) {
            paymentTypeBigDecimalMap.put(PaymentType.OTHER, receiptDto.getPaymentAmountsInfo().get(com.melrinia.cashdesk.client.bean.PaymentType.OTHER.getDescription()).setScale(2));
        }
        receipt.setPayments(paymentTypeBigDecimalMap);

        List<ReceiptItem> receiptItems = new ArrayList<>();
        for (ReceiptItemDto item: items) {
            ReceiptItem receiptItem = new ReceiptItem();

            // Two-step translation: the item's code goes through calculationMethodMap, then
            // CalculationMethod.fromCode builds the service enum.
            receiptItem.setCalculationMethod(CalculationMethod.fromCode((Integer) calculationMethodMap.get(item.getCalculationMethod().getCode())));
            receiptItem.setPaymentSubject(item.getPaymentSubject());
            // Names are cut to 128 characters; for example, a 200-character description keeps only
            // its first 128.
            receiptItem.setName(item.getDescription().length() > 128 ? item.getDescription().substring(0, 128) : item.getDescription());
            // A mark code is sent only for marked items that have a GTIN; other items carry no
            // code.
            if (item.isMarkType() && item.getGtin() != null) {
                receiptItem.setCode(buildMarkCode(item));
            }
            receiptItem.setPrice(item.getPriceDiscounted().setScale(2));
            receiptItem.setQuantity(item.getQuantity());
            receiptItem.setVat(Vat.fromCode((Integer) vatCodeMap.get(item.getVatValue())));
            if (item.getContractorActivityType() != null) {
                receiptItem.setAgentType(AgentType.fromCode((Integer) agentTypeMap.get(item.getContractorActivityType().getCode())));
                // Only the four payment-agent kinds get an Agent block. The Shipper block below is
                // added for every item that has an activity type.
                switch (item.getContractorActivityType()) {
                    case PAYMENT_AGENT:
                    case PAYMENT_SUBAGENT:
                    case BANK_PAYMENT_AGENT:
                    case BANK_PAYMENT_SUBAGENT:
                        Agent agent = new Agent();
                        // The contractor phone fills both the transfer and the receiver phone
                        // lists, and the organization phone fills the agent's own list.
                        agent.setTransferPhones(toPhoneList(item.getContractorPhone()));
                        agent.setTransferName(item.getContractorName());
                        agent.setTransferAddress(item.getContractorAddress());
                        agent.setTransferInn(item.getContractorInn());
                        agent.setReceiverPhones(toPhoneList(item.getContractorPhone()));
                        agent.setOperation(item.getDescription());
                        agent.setPhones(toPhoneList(item.getOrganizationPhone()));
                        receiptItem.setAgent(agent);
                        break;
                }
                Shipper shipper = new Shipper();
                shipper.setName(item.getContractorName());
                shipper.setInn(item.getContractorInn());
                shipper.setPhones(toPhoneList(item.getContractorPhone()));
                receiptItem.setShipper(shipper);
            }
            receiptItems.add(receiptItem);
        }
        receipt.setItems(receiptItems);
        return receipt;
    }

    /**
     * Derives the external id as a hash of local number, receipt code, amount and the time of the
     * receipt's latest CREATE history entry, formatted to the minute. Example: number 12, code ABC
     * and amount 150.00 hash "12/ABC/150.00/" followed by that time as dd.MM.yyyy HH:mm. The same
     * inputs always give the same id.
     */
    private void updateExternalId(ReceiptDto receiptDto) {
        ReceiptHistoryTable dbh = new ReceiptHistoryTable();

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        // toString keeps the scale, so 150.00 and 150.0 produce different ids.
        String amount = receiptDto.getTotalAmount().toString();
        // findLatest must return an entry for the CREATE action; its action time is in
        // milliseconds.
        String actionDate = sdf.format(new Date(dbh.findLatest(String.valueOf(receiptDto.getId()), ReceiptActionType.CREATE).getActionTime()));
        String externalId = StringUtils2.hash(receiptDto.getLocalReceiptNumber() + "/" + receiptDto.getReceiptCode() + "/" + amount + "/" + actionDate);

        // getExternalId must be non-null here. Storage is written only when the id changes, and
        // the linked communal payment gets the same id so both records agree.
        if (!receiptDto.getExternalId().equals(externalId)) {
            receiptDto.setExternalId(externalId);
            receiptDao.updateReceipt(receiptDto);

            CommunalPayment payment = paymentDao.findByReceipt(receiptDto.getId());
            if (payment != null) {
                payment.getPaymentBody().setExternalId(externalId);
                paymentDao.update(payment);
            }
        }
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        return KkmConnectionTypeDto.SOCKET;
    }

    /**
     * Reads a numeric JSON value as Long. Any Number other than Long or Integer is truncated by
     * longValue, so 15.0 and 15.9 both give 15. A missing key, a null map or key, and a non-number
     * such as the string "15" all give null.
     */
    public static Long getLongValue(Map json, String key) {
        if (json != null && key != null) {
            Object value = json.get(key);
            if (value == null) {
                return null;
            }
            else if (value instanceof Long) {
                return (Long) value;
            }
            else if (value instanceof Integer) {
                return (long) (Integer) value;
            }
            else if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        }
        return null;
    }

    private void initClients(String val) throws Exception {
        // Every log line passes through logHttp, which hides lines that carry credentials.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(s -> logHttp(s));
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Interceptors run in the order added, so the logger sees requests after the auth header
        // is set, and logHttp masks those header lines.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(logging)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(ServerAddress.resolve(useTestServer ? testUrl : productionUrl))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(FiscalProcessingApi.class);

        // Only IOException is caught. An HTTP error raised by unwrapResponse propagates out of the
        // constructor, while a network failure leaves authResponse null until the interceptor's
        // refresh succeeds.
        try {
            authResponse = (AuthorizationResponse) unwrapResponse(
                    api.getToken(val, "processing-connector-token", "processing-connector-token", "token"));
        } catch (IOException e) {
            ServerLogger.instance.logException(e);
        }

        statusTimer = new Timer();
        // Starts at once and then runs every 2000 ms on the timer thread. Each receipt from
        // findOnRegistration is looked up by its processing id, and the document status decides
        // what happens to it.
        statusTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                List<ReceiptDto> needToRegister = receiptDao.findOnRegistration();
                if (!needToRegister.isEmpty()) {
                    for (ReceiptDto receiptDto: needToRegister) {
                        try {
                            Document document = (Document) unwrapResponse(api.getReceipt(receiptDto.getFpId()));
                            // These statuses mean the service is still working on the receipt, so
                            // it is left as it is and checked again on the next tick.
                            if (document.getStatus() == DocumentStatus.QUEUE || document.getStatus() == DocumentStatus.REGISTRATION || document.getStatus() == DocumentStatus.NEW) {
                                continue;
                            } else if (document.getStatus() == DocumentStatus.FAIL) {
                                receiptDto.setStatus(ReceiptDtoStatus.REJECTED);
                                // Error text comes from the response's "error" entry when present,
                                // otherwise from the whole response map, otherwise from a fixed
                                // message.
                                if (document.getResponse() != null) {
                                    if (document.getResponse().containsKey("error")) {
                                        receiptDto.setError(String.valueOf(document.getResponse().get("error")));
                                    } else {
                                        receiptDto.setError(document.getResponse().toString());
                                    }
                                } else {
                                    receiptDto.setError("Ошибка при регистрации чека");
                                }
                                receiptDao.updateReceipt(receiptDto);
                            } else {
                                Calendar fiscalTime = null;
                                if (document.getFiscalTime() != null) {
                                    fiscalTime = Calendar.getInstance();
                                    fiscalTime.setTime(new Date(document.getFiscalTime()));
                                }
                                if (document.getResponse() != null) {
                                    receiptDto.setShiftNumber(getLongValue(document.getResponse(), "shiftNumber"));
                                    Long receiptNumber = getLongValue(document.getResponse(), "receiptNumber");
                                    receiptDto.setReceiptNumber(receiptNumber != null ? receiptNumber.toString() : null);
                                }

                                receiptDto.setStatus(ReceiptDtoStatus.CLOSED);
                                receiptDto.setStatusTime(Calendar.getInstance().getTimeInMillis());
                                receiptDto.setReceiptPrinted(true);
                                receiptDto.setFiscalDriveNumber(document.getFiscalDrive() != null ? Long.valueOf(document.getFiscalDrive()) : null);
                                receiptDto.setFiscalDocumentNumber(document.getFiscalDocument());
                                receiptDto.setFiscalSign(document.getFiscalSign() != null ? Long.valueOf(document.getFiscalSign()) : null);
                                receiptDto.setFiscalReceiptTime(fiscalTime != null ? fiscalTime.getTimeInMillis() : null);
                                // Stores the service's "raw" response entry as the receipt content
                                // when the response has one.
                                if (document.getResponse() != null && document.getResponse().containsKey("raw")) {
                                    receiptDto.setReceiptContent(String.valueOf(document.getResponse().get("raw")));
                                }
                                receiptDao.updateReceipt(receiptDto);
                                ServerLogger.instance.log("RECEIPT_ID " + receiptDto.getId() + " FP RECEIPT CLOSED");

                                // The notify task starts once the closed receipt is saved. The
                                // communal payment update runs under the app session lock and only
                                // moves a payment from NOT_READY to READY, stamping its pay date
                                // with the receipt's status time.
                                new ReceiptNotifyTask(String.valueOf(receiptDto.getId())).start();
                                synchronized (App.getSessionLock()) {
                                    CommunalPayment payment = paymentDao.findByReceipt(receiptDto.getId());
                                    if (payment != null && payment.getSyncStatus() == SyncStatus.NOT_READY.code) {
                                        payment.setSyncStatus(SyncStatus.READY.code);
                                        payment.getPaymentBody().setPayDate(receiptDto.getStatusTime());
                                        payment.setSyncStatus(SyncStatus.READY.code);

                                        paymentDao.update(payment);

                                        ServerLogger.instance.log("RECEIPT_ID " + receiptDto.getId() + ", PAYMENT_ID " + payment.getId() + " COMMUNAL SYNC READY");
                                    }
                                }
                                // Starts on every successful close, whether or not a communal
                                // payment was found.
                                new CommunalSyncTask().start();
                            }
                        } catch (Exception e) {
                            ServerLogger.instance.logException(e);
                            // A RequestException, which unwrapResponse throws for ACCESS_ERROR
                            // bodies, rejects the receipt with the error message. Any other
                            // failure is only logged, so the receipt stays in its current state
                            // and is polled again.
                            if (e instanceof RequestException) {
                                receiptDto.setStatus(ReceiptDtoStatus.REJECTED);
                                receiptDto.setError(e.getMessage());
                                receiptDao.updateReceipt(receiptDto);
                            } else {
                                ServerLogger.instance.logException(e);
                            }
                        }
                    }
                }
            }
        }, 0, 2000);

        billingTimer = new Timer();
        // Runs every 10000 ms. Each receipt returned by findQueued gets a new ReceiptPrintTask2
        // built from its location, payment amounts, id, total and inspector action. The inner
        // catch keeps one bad receipt from stopping the rest, and the outer catch keeps exceptions
        // out of the Timer, which would stop running after an uncaught one.
        billingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    List<ReceiptDto> queueSendPayment = receiptDao.findQueued();
                    if (!queueSendPayment.isEmpty()) {
                        for (ReceiptDto item: queueSendPayment) {
                            try {
                                new ReceiptPrintTask2(new BillingLocation(item.getLocation()), item.getPaymentAmountsInfo(), String.valueOf(item.getId()), item.getTotalAmount(), item.getInspectorAction()).execute();
                            } catch (Exception e) {
                                ServerLogger.instance.logException(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    ServerLogger.instance.logException(e);
                }
            }
        }, 0, 10000);
    }

    /**
     * A line containing any of the three markers is replaced as a whole. The NETWORK_JOURNAL
     * preference decides whether lines go to the server log or to the Android debug log.
     */
    private static void logHttp(String message) {
        if (message.contains("Authorization") || message.contains("password") || message.contains("access_token")) {
            message = "****** secrets ******";
        }
        if (AppPreferences.getBoolPref(BoolPref.NETWORK_JOURNAL)) {
            ServerLogger.instance.log(message);
        } else {
            Log.d("FPProtocol", message);
        }
    }

    // код маркировки: "444d" + GTIN в hex (12 знаков) + серийный номер в hex
    private String buildMarkCode(ReceiptItemDto item) {
        StringBuilder sb = new StringBuilder(Long.toHexString(Long.parseLong(item.getGtin())));
        while (sb.length() < 12) {
            sb.insert(0, "0");
        }
        return "444d" + sb + StringUtils2.toHex(item.getSerial().getBytes());
    }

    /**
     * Wraps one phone in a single-element list and adds a leading "+" when it is missing, so "123"
     * gives ["+123"] and "+123" stays as it is. A null phone gives null, not an empty list.
     */
    private List toPhoneList(String phone) {
        if (phone == null) {
            return null;
        }
        if (phone.startsWith("+")) {
            return Collections.singletonList(phone);
        } else {
            return Collections.singletonList("+" + phone);
        }
    }

    /**
     * Synchronous call made from inside the interceptor, on the thread of the request that got the
     * 401. authResponse is replaced only on success, and the HTTP code is returned so the
     * interceptor can decide whether to retry. Network failures propagate as IOException.
     */
    private int refreshToken() throws IOException {
        Response<AuthorizationResponse> response = api.getToken(settings, "processing-connector-token", "processing-connector-token", "token").execute();
        if (response.isSuccessful()) {
            authResponse = response.body();
        }
        return response.code();
    }

    /**
     * Runs the call synchronously and returns the body on success; callers cast it. A non-empty
     * error body is parsed as ErrorEntity: ACCESS_ERROR becomes RequestException and any other
     * type a plain Exception. A missing or empty error body gives an Exception with the HTTP
     * reason text. IOException from execute passes through unchanged, which is what lets
     * printClosedReceipt tell network failures apart.
     */
    private Object unwrapResponse(Call call) throws Exception {
        Response response = call.execute();
        if (response.isSuccessful()) {
            return response.body();
        }
        if (response.errorBody() != null) {
            // string() consumes the error body, so it is read once and reused for logging and
            // parsing.
            String s = response.errorBody().string();
            if (!StringUtils2.isEmpty(s)) {
                ServerLogger.instance.log(s);

                ErrorEntity errorEntity = JsonUtils.fromJson(s, ErrorEntity.class);
                if (errorEntity.getType() == ErrorType.ACCESS_ERROR) {
                    throw new RequestException(errorEntity.getMessage());
                } else {
                    throw new Exception(errorEntity.getMessage());
                }
            }
        }
        throw new Exception(response.message());
    }

    /**
     * Device operations with no counterpart in the processing service either do nothing or return
     * null. Shift closing, reports, refunds, payments and cancellation throw instead.
     */
    @Override
    public void resetDevice() {}

    @Override
    public FnInfo getFnInfo() {
        return null;
    }

    @Override
    public void openShift() {}
    /**
     * Проверяет наличие права "Мобильный кассир";
     * если сессия ещё жива, повторно её не запрашивает
     */
    @Override
    public ClosedReceiptInfo printClosedReceipt(List<ReceiptItemDto> items, ReceiptDto receiptDto) {
        if (PermissionUtils.lacksPermission(Permission.SHARED_KKM_SENDER_EDIT)) {
            throw new RuntimeException("Нет права \"Мобильный кассир\"");
        }
        // The stored expiry is in epoch milliseconds. If it is still 1000 ms ahead, diff is 1000
        // and no request is made; at zero or below a new session is requested and its expiry
        // string parsed with Long.valueOf.
        if (App.getInstance().getSessionExpireTime() != null) {
            Long diff = App.getInstance().getSessionExpireTime() - new Date().getTime();
            //Если сессия жива, запрос на сессию не отправляем
            if (diff <= 0) {
                //Иначе заново запрашиваем сессию
                String sessionExpireTime = (String) new SharedKkmSessionRequest(Long.valueOf(App.getCurrentKkm().getId())).execute();
                App.getInstance().setSessionExpireTime(Long.valueOf(sessionExpireTime));
            }
        } else {
            //Сессии нет, запрашиваем её
            String sessionExpireTime = (String) new SharedKkmSessionRequest(Long.valueOf(App.getCurrentKkm().getId())).execute();
            App.getInstance().setSessionExpireTime(Long.valueOf(sessionExpireTime));
        }
        // The external id must be current before sending, because it goes to addReceipt as the
        // first argument.
        updateExternalId(receiptDto);

        // CLOUD is saved before the network call, so a receipt interrupted mid-send is not left in
        // its old state in storage.
        receiptDto.setStatus(ReceiptDtoStatus.CLOUD);
        receiptDto.setStatusTime(Calendar.getInstance().getTimeInMillis());
        receiptDao.updateReceipt(receiptDto);

        Object result = null;
        try {
            // On success the service returns the document id as a Long. It is stored as fpId, and
            // the status timer polls it after the status becomes ON_REGISTRATION.
            result = unwrapResponse(api.addReceipt(receiptDto.getExternalId(), buildReceipt(receiptDto, items)));
            receiptDto.setFpId((Long) result);
            if (receiptDto.getStatusTime() == null || receiptDto.getStatusTime() == 0) {
                receiptDto.setStatusTime(Calendar.getInstance().getTimeInMillis());
            }
            receiptDto.setStatus(ReceiptDtoStatus.ON_REGISTRATION);
            receiptDao.updateReceipt(receiptDto);

            ServerLogger.instance.log("RECEIPT_ID " + receiptDto.getId() + " FP ADD RECEIPT");
        } catch (Exception e) {
            // A network failure while the receipt is still CLOUD moves it to QUEUE for the billing
            // timer. Any other error, including an HTTP error body, rejects it with the message.
            if (e instanceof IOException) {
                if (receiptDto.getStatus() == ReceiptDtoStatus.CLOUD) {
                    receiptDto.setStatusTime(Calendar.getInstance().getTimeInMillis());
                    receiptDto.setStatus(ReceiptDtoStatus.QUEUE);
                    receiptDao.updateReceipt(receiptDto);
                }
            } else {
                receiptDto.setStatus(ReceiptDtoStatus.REJECTED);
                receiptDto.setError(e.getMessage());
                receiptDao.updateReceipt(receiptDto);
            }
        }
        // Always null: the fiscal result arrives later through the status timer, not from this
        // call.
        return null;
    }

    @Override
    public boolean setKktDate(Date date, boolean b) {
        return false;
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo kktParametersInfo) {
        return null;
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        return null;
    }

    @Override
    public void sendCommand(String command) {}

    @Override
    public void selectMode(int i) {}

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites additionalRequisites) {
        return null;
    }

    /**
     * Cancelling lets a task that is already running finish but stops later runs. Fields are
     * nulled so a second close does nothing.
     */
    @Override
    public void close() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
        if (billingTimer != null) {
            billingTimer.cancel();
            billingTimer = null;
        }
    }

    @Override
    public void sendReceipt(ReceiptDto receiptDto) {}

    @Override
    public void printItems(List<String> list) {}

    @Override
    public ShiftState getShiftState() {
        throw new RuntimeException("Для коннектора функция недоступна");
    }

    /**
     * Fixed value; printSlip passes it to SlipPrinter.format as the document number.
     */
    @Override
    public Integer getDocumentNumber() {
        return 32;
    }

    @Override
    public void register(KktRegistrationInfo kktRegistrationInfo) {}

    /**
     * Saves the formatted slip through printLines, and when b is true waits repeatDelay ms on the
     * calling thread and saves the same lines again as a second copy.
     */
    @Override
    public void printSlip(Slip slip, boolean b, long repeatDelay) throws InterruptedException {
        List<String> list = SlipPrinter.format(slip, getDocumentNumber(), true);
        printLines(list);
        if (b) {
            Thread.sleep(repeatDelay);
            printLines(list);
        }
    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    @Override
    public KktInfo getKktInfo() {
        // Only the model is filled, taken from the display name of the FISCAL_PROCESSING type; all
        // other fields keep their defaults.
        KktInfo result = new KktInfo();
        result.setModel(App.getInstance().getString(KktType.FISCAL_PROCESSING.nameResId));
        return result;
    }

    @Override
    public String getSerialNumber() {
        return "КАССА-ОБЛАКО";
    }

    @Override
    public ClosedReceiptInfo printPayment(String s, String s1, BigDecimal bigDecimal) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {}

    @Override
    public void closeShift() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void setOperator(String name, String inn) {
        // Nothing is sent to the service; the operator's name and INN are handed to
        // ReceiptSaveTask.
        new ReceiptSaveTask(name, inn).execute();
    }

    @Override
    public void printText(String s) {}

    @Override
    public void printXReport() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void reRegister(KktRegistrationInfo kktRegistrationInfo) {}

    @Override
    public OfdSettings getOfdSettings() {
        return null;
    }

    @Override
    public ClosedReceiptInfo printRefund(String s, String s1, BigDecimal bigDecimal) {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void cancelReceipt() {
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public String getVersion() {
        return null;
    }

    /**
     * Joins the lines with a newline after each one, so ["A","B"] becomes "A\nB\n", and hands the
     * text to ReceiptSaveTask instead of printing it. A null or empty list saves nothing.
     */
    @Override
    public void printLines(List<String> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String s: list) {
                sb.append(s).append("\n");
            }
            new ReceiptSaveTask(sb.toString()).execute();
        }
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    /**
     * Nothing is sent to the service; the call always returns null.
     */
    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal totalAmount, ReceiptDtoType receiptDtoType, CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason correctionReason, String correctionDate, long correctionNumber, String autoCorrectionNumber, TaxSystemCodeDto taxSystemCode) {
        return null;
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {}

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {}
}
