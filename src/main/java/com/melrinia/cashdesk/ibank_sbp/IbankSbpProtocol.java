/*
 * Builds one OkHttp and Retrofit stack in the constructor and routes every public method through
 * it: each method fills a request body through chained setters with the device id, message id and
 * its own fields, hands the resulting Call to execute, and gets back the parsed answer or an
 * IOException. The client keeps no state between calls apart from the token and base URL fixed at
 * construction.
 */
package com.melrinia.cashdesk.ibank_sbp;

import com.melrinia.cashdesk.ibank_sbp.bean.PaymentRefundPrepareRequestBody;
import com.melrinia.cashdesk.ibank_sbp.bean.PaymentRefundPrepareResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.PaymentRefundRequestBody;
import com.melrinia.cashdesk.ibank_sbp.bean.PaymentRefundResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.PaymentRefundStatusRequestBody;
import com.melrinia.cashdesk.ibank_sbp.bean.PaymentRefundStatusResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.QrPaymentOperationStatusRequestBody;
import com.melrinia.cashdesk.ibank_sbp.bean.QrPaymentOperationStatusResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.QrPaymentRegistrationRequestBody;
import com.melrinia.cashdesk.ibank_sbp.bean.QrPaymentRegistrationResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.QrType;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the bank's SBP C2B device API: registers a dynamic QR for an amount, asks for the
 * payment's state, and refunds in three steps (prepare, commit, status). Every call carries the
 * device's token and runs synchronously on the calling thread; a non-2xx answer is an IOException.
 */
public class IbankSbpProtocol {

    /**
     * The only Retrofit proxy, created once in the constructor and shared by all methods.
     */
    private final IbankSpbApi api;

    public IbankSbpProtocol(String token, String baseUrl, HttpLoggingInterceptor.Logger logger) {
        // BODY level writes whole request and response bodies to the given logger; only the
        // Authorization header is redacted, so the token stays out of the log.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(logger);
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        logging.redactHeader("Authorization");
        // The token interceptor is added before the logging one, so the logged request already
        // carries the header, which is why the redaction above is needed; header() replaces any
        // Authorization value already present.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .build()))
                .addInterceptor(logging)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IbankSpbApi.class);
    }

    /**
     * Blocks until the answer arrives, so on Android it must not run on the main thread;
     * connection failures surface as the IOException thrown by call.execute.
     */
    private static <T> T execute(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful()) {
            // The message joins the HTTP code and the error body text, for example "400 " followed
            // by the bank's error JSON; reading string() consumes that body.
            throw new IOException(response.code() + " " + response.errorBody().string());
        }
        // A successful answer with no body returns null here, so callers should check before use.
        return response.body();
    }

    public QrPaymentRegistrationResponse paymentRegistration(String deviceId, String account,
                                                             String messageId, BigDecimal amount) throws IOException {
        // The QR type is fixed to DYNAMIC, so each registration makes a QR bound to the given
        // amount; callers cannot request another type.
        return execute(api.registerQrPayment(new QrPaymentRegistrationRequestBody()
                .setDeviceId(deviceId)
                .setAccount(account)
                .setMessageId(messageId)
                .setAmount(amount)
                .setQrcType(QrType.DYNAMIC)));
    }

    public QrPaymentOperationStatusResponse getPaymentOperationStatus(String deviceId, String messageId,
                                                                      String qrcId) throws IOException {
        return execute(api.getPaymentOperationStatus(new QrPaymentOperationStatusRequestBody()
                .setDeviceId(deviceId)
                .setMessageId(messageId)
                .setQrcId(qrcId)));
    }

    /** refId is the operId of the payment being refunded. */
    public PaymentRefundPrepareResponse checkRefundPossibility(String deviceId, String messageId,
                                                               String refId, BigDecimal amount) throws IOException {
        return execute(api.checkRefundPossibility(new PaymentRefundPrepareRequestBody()
                .setDeviceId(deviceId)
                .setMessageId(messageId)
                .setRefId(refId)
                .setAmount(amount)));
    }

    public PaymentRefundResponse refundPayment(String deviceId, String messageId, String operId) throws IOException {
        return execute(api.refundPayment(new PaymentRefundRequestBody()
                .setDeviceId(deviceId)
                .setMessageId(messageId)
                .setOperId(operId)));
    }

    public PaymentRefundStatusResponse getRefundPaymentStatus(String deviceId, String messageId,
                                                              String operId) throws IOException {
        return execute(api.getRefundPaymentStatus(new PaymentRefundStatusRequestBody()
                .setDeviceId(deviceId)
                .setMessageId(messageId)
                .setOperId(operId)));
    }
}
