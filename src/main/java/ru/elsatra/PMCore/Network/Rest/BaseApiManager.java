/*
 * Client API layer of the payment SDK: each public method fills a request model, sends it through
 * the inherited SendPostAndProcess family and hands the parsed response to the Events listener.
 * The asynchronous methods start a new thread per call and report back only from that thread,
 * while checkCardRejectStatus and getSlipCheque block the caller and return the response. Login
 * and GetUser both set the inherited access_token, Login from the response and GetUser from its
 * argument, and both store the user in CurrentUser. When Events is null, results are dropped.
 */
package ru.elsatra.PMCore.Network.Rest;

import android.os.Build;

import io.reactivex.Flowable;

import java.math.BigInteger;
import java.util.Calendar;

import ru.elsatra.PMCore.Devices.Readers.Readers;
import ru.elsatra.PMCore.Helpers.BuildHelper;
import ru.elsatra.PMCore.Helpers.ClientParams;
import ru.elsatra.PMCore.Helpers.LocationHelper;
import ru.elsatra.PMCore.Network.Rest.Models.PMCurrency;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.CheckCardRejectStatusRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.CheckCardVerificationRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.GetDayOrdersRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.GetUserRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.GiftDecodeRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.LoginRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.OrderReversalRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.OrderSlipRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.PaymentRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckCardRejectStatusResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckCardVerificationResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckUpdatesResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GiftDecodeResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.ReversalResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SignResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SlipResponse;
import ru.elsatra.PMCore.Network.Rest.Models.TransactionType;
import ru.elsatra.PMCore.PMEngine;
import ru.elsatra.PMCore.PMStartPurchaseModel;

abstract class BaseApiManager extends BaseWebService {

    //#region Параметры
    public LoginResponse CurrentUser;
    protected String Locale;
    /**
     * Optional listener; every callback site checks it for null first.
     */
    public ApiEvents Events;
    private double lat;
    private double lng;
    /**
     * Starts as the TMS address chosen by BuildHelper; checkUpdates may overwrite it in dev
     * builds, and the new value persists.
     */
    private String tmsURL = BuildHelper.TMSServer;
    //#endregion

    BaseApiManager(String locale)
    {
        Locale = locale;
    }

    //#region Методы
    //Авторизация
    public void Login(String appId, String appToken, String login, String pass, String appVersion)
    {
        final ClientParams params = new ClientParams();
        final LoginRequest request = new LoginRequest();
        request.app_token = appToken;
        request.login = login;
        request.password = pass;
        request.locale = Locale;
        request.phoneId = appId;
        // ClientParams.phoneId is static and set only while empty, so the first app id seen by
        // Login or GetUser is kept for the process. Later calls with another id still send their
        // own id in the request but leave the static value unchanged.
        if (ClientParams.phoneId.equals("")){
            ClientParams.phoneId = request.phoneId;
        }
        request.client_os = "Android " + Build.VERSION.RELEASE;
        // Same SDK tag as ClientParams.get_client_app_version, but with the caller's appVersion in
        // place of PMEngine.getAppName(), e.g. "3.4 | SDK 1.2.1 srvProd".
        request.client_app_version = appVersion + " | SDK 1.2.1 srvProd";
        request.client_device_name = params.getDeviceName();
        // The request is sent off the caller's thread, and a null response produces no callback at
        // all, so a caller waiting for loginSuccess gets no signal on failure.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        LoginResponse response = SendPostAndProcess("login", request, LoginResponse.class);
                        if (response != null) {
                            // Currency fallback: a missing currency means roubles, while KZT keeps
                            // a server-sent symbol and gets "₸" only when that symbol is empty.
                            if (response.currency == null){
                                response.currency = new PMCurrency();
                                response.currency.code = "RUB";
                                response.currency.symbol = "₽";
                            } else if (response.currency.code.equals("KZT")) {
                                if (response.currency.symbol.isEmpty())
                                    response.currency.symbol = "₸";
                            }
                            // CurrentUser and access_token are set before loginSuccess fires, so
                            // the listener already sees the new user and token.
                            CurrentUser = response;
                            access_token = response.access_token;
                            if (Events != null)
                                Events.loginSuccess();
                        }
                    }
                }
        ).start();
    }

    /**
     * Restores a session from a saved token. access_token is set at once on the caller's thread,
     * then the user is fetched in the background and reported through loginSuccess, as Login does.
     */
    public void GetUser(String appId, String accToken){
        access_token = accToken;
        final GetUserRequest request = new GetUserRequest();
        request.phoneId = appId;
        if (ClientParams.phoneId.equals("")){
            ClientParams.phoneId = request.phoneId;
        }
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        LoginResponse response = SendPostAndProcess("get_user", request, LoginResponse.class);
                        if (response != null) {
                            if (response.currency == null){
                                response.currency = new PMCurrency();
                                response.currency.code = "RUB";
                                response.currency.symbol = "₽";
                            }else{
                                // Unlike Login, a KZT currency always gets "₸", replacing any
                                // symbol the server sent.
                                if (response.currency.code.equals("KZT"))
                                    response.currency.symbol = "₸";
                            }
                            CurrentUser = response;
                            if (Events != null)
                                Events.loginSuccess();
                        }
                    }
                }
        ).start();
    }

    /*Запрос на выписку*/
    public void getMonthPayments(){
        // The window covers the last 30 days: a call on day 40 of the year gives date_from on day
        // 10 at the same time of day, and date_to is the current moment.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -30);

        final GetDayOrdersRequest request = new GetDayOrdersRequest();
        request.date_from = calendar.getTime();
        request.date_to = Calendar.getInstance().getTime();
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        GetPaymentsResponse response = SendPostAndProcess("payments", request, GetPaymentsResponse.class);

                        if (response != null) {
                            if (Events != null)
                                Events.getPaymentsResult(response);
                        }
                    }
                }
        ).start();
    }

    public void CheckCardVerification(Readers device_model_id, String device_serial, String device_ice_data1, String device_ice_data2){
        final CheckCardVerificationRequest request = new CheckCardVerificationRequest();
        request.device_ice_data1 = device_ice_data1;
        request.device_ice_data2 = device_ice_data2;
        request.device_serial = device_serial;
        // ordinal() sends the Readers constant's declaration position, so reordering or inserting
        // constants in that enum changes the id the server receives.
        request.device_model_id = device_model_id.ordinal();
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Uses the SendPostAndProcess overload that also takes
                        // PMEngine.getAnswer(); the other requests here use the three-argument
                        // form.
                        CheckCardVerificationResponse response = SendPostAndProcess("checkcvm", PMEngine.getAnswer(), request, CheckCardVerificationResponse.class);
                        if (response != null){
                            if (Events != null)
                                Events.CVMCheckResult(response);
                        }
                    }
                }
        ).start();
    }

    public void GiftDecode(String device_serial, String device_ice_data1, int device_model_id){
        final GiftDecodeRequest request = new GiftDecodeRequest();
        request.sn = device_serial;
        request.ice_data1 = device_ice_data1;
        // Unlike CheckCardVerification, this method takes the numeric model id directly, so no
        // Readers ordinal is involved.
        request.device_model_id = device_model_id;
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        GiftDecodeResponse response = SendPostAndProcess("gift_decode", request, GiftDecodeResponse.class);
                        if (response != null) {
                            if (Events != null)
                                Events.GiftDataResult(response);
                        }
                    }
                }
        ).start();
    }

    /*Проверка статуса карты*/
    public CheckCardRejectStatusResponse checkCardRejectStatus(CheckCardRejectStatusRequest request) {
        // Runs on the caller's thread and returns the response directly, with no Events callback.
        return SendPostAndProcess("ic_cid_check", request, CheckCardRejectStatusResponse.class);
    }

    public Flowable<Object> checkUpdates(String android_id) {
        // Parses the id as hex and prints it back, which drops leading zeros and lowercases it
        // ("00AB" becomes "ab"). Throws NumberFormatException for non-hex input.
        String url = new BigInteger(android_id, 16).toString(16);
        // Flowable.generate calls this generator on each request. One onNext followed by
        // onComplete in the same call makes a single-item stream, so a subscriber gets one
        // CheckUpdatesResponse or one error.
        return Flowable.generate(emitter -> {
            // The PMEngine override is honoured only in dev builds and is written back into
            // tmsURL, so it stays in effect for later checks even if getTmsURL later returns null.
            if(BuildHelper.isDev && PMEngine.getTmsURL() != null)
                tmsURL = PMEngine.getTmsURL();
            try {
                // For id "00AB" the request goes to tmsURL + "/v1/devices/ab/info".
                emitter.onNext(GetProcess(tmsURL + "/v1/devices/" + url + "/info", CheckUpdatesResponse.class));
                emitter.onComplete();
            } catch (Exception e) {
                // Any failure here is reported with the same connection-error message, and the
                // original exception is not passed on.
                emitter.onError(new Throwable("Ошибка интернет подключения"));
            }
        });
    };

    /*Проведение покупки*/
    public void paymentPurchase(final String appId, final String appVersion, final TransactionType type, final Readers device_model_id, final String device_serial, final PMStartPurchaseModel model, final String ice_data1, final String icc, final String iccFull, final byte[] Sign, Object log){
        // Builds the request on the caller's thread. A worker thread then optionally uploads the
        // signature and posts the purchase. When Events is set, exactly one of paymentSuccess or
        // paymentFailed fires.
        final ClientParams params = new ClientParams();
        final PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.payment_amount = model.amount;
        // The coordinates are whatever LocationHelper last stored, 0.0/0.0 if updateLocation never
        // found a fix; nothing here refreshes them.
        paymentRequest.payment_lat = LocationHelper.getInstance().latitude;
        paymentRequest.payment_lng = LocationHelper.getInstance().longitude;
        paymentRequest.payment_description = model.describe;
        paymentRequest.customer_email = model.email;
        paymentRequest.customer_phone = model.phone;
        paymentRequest.device_serial = device_serial;
        paymentRequest.device_model_id = device_model_id.ordinal();
        paymentRequest.client_os = "Android " + Build.VERSION.RELEASE;
        paymentRequest.client_app_version = appVersion + " | SDK 1.2.1 srvProd";
        paymentRequest.client_device_name = params.getDeviceName();
        paymentRequest.payment_info = model.addInfo;
        paymentRequest.merchant_id = model.merchantId;
        paymentRequest.terminal_id = model.terminalId;
        paymentRequest.phoneId = appId;
        // Card data precedence: ice_data1 alone fills device_ice_data1. Otherwise icc and iccFull
        // go into data1 and data2 only when both are present, and with neither both fields stay
        // unset.
        if(ice_data1 != null){
            paymentRequest.device_ice_data1 = ice_data1;
        }else if (icc != null && iccFull != null){
            paymentRequest.device_ice_data1 = icc;
            paymentRequest.device_ice_data2 = iccFull;
        }

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        PurchaseResult result = null;
                        // A signature must upload first, and its returned id is attached as
                        // customer_sign. If the upload fails, no purchase is sent, the -1001 event
                        // is raised, and result stays null, so paymentFailed(null) follows as
                        // well.
                        if (Sign != null){
                            SignResponse signResponse = SendRawPostAndProcess("sign", Sign, SignResponse.class);
                            if (signResponse != null && signResponse.id != null) {
                                paymentRequest.customer_sign = signResponse.id;
                                result = SendPostAndProcess("purchase", paymentRequest, PurchaseResult.class);
                            }else{
                                if (Events != null)
                                    BaseEvents.OnEventOccured(-1001, "Не удалось отправить подпись");
                            }
                        }else {
                             result = SendPostAndProcess("purchase", paymentRequest, PurchaseResult.class);
                        }
                        if (result != null){
                            // Code 0 means success. On failure, a response_code of 0 is rewritten
                            // to -2 with a "no response from the bank" description, so a failed
                            // result never reaches the listener with response code 0.
                            if (result.code == 0){
                                if (Events != null)
                                    Events.paymentSuccess(result);
                            }else{
                                if (result.response_code == 0){
                                    result.response_code = -2;
                                    result.response_description = "Нет ответа от банка";
                                }
                                if (Events != null)
                                    Events.paymentFailed(result);
                            }
                        }else{
                            // Null here covers both a failed purchase post and a failed signature
                            // upload.
                            if (Events != null)
                                Events.paymentFailed(null);
                        }
                    }
                }
        ).start();
    }

    /*Сторно по ордеру*/
    public void paymentReversal(final String id){
        // OrderReversalStarted fires synchronously, before the request is sent. OrderReversaled
        // follows on the worker thread only if a response arrives, and it carries the server's
        // trans_id and response_code.
        if (Events != null)
            Events.OrderReversalStarted();
        final OrderReversalRequest request = new OrderReversalRequest();
        request.trans_id = id;
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        final ReversalResponse reversalResponse = SendPostAndProcess("reversal", request, ReversalResponse.class);
                        if (reversalResponse != null){
                            if (Events != null)
                                Events.OrderReversaled(reversalResponse.trans_id, reversalResponse.response_code);
                        }
                    }
                }
        ).start();
    }

    /*Слип чек*/
    public SlipResponse getSlipCheque(final String id){
        final OrderSlipRequest request = new OrderSlipRequest();
        request.trans_id = id;
        final SlipResponse[] response = new SlipResponse[1];
        // Blocks the caller until the post returns and passes its result through unchanged.
        response[0] = SendPostAndProcess("getslipcheque", request, SlipResponse.class);
        return response[0];
    }

    /**
     * Same rule as ClientParams.getDeviceName: manufacturer "acme" with model "X1" gives "Acme
     * X1". Model "ACME X1" from manufacturer "ACME" is returned alone, because the case-sensitive
     * startsWith matches.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as is; null or empty input gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }

    }

    //#endregion

}
