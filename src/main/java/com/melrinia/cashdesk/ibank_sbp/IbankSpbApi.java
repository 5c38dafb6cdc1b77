/*
 * Declares the Retrofit client for five bank endpoints: registering a QR payment, polling its
 * operation status, and preparing, committing and checking a refund. Each method takes one request
 * bean, which Retrofit serializes as the POST body through the converter the Retrofit instance is
 * built with. Each returns an unexecuted Call, so nothing is sent until the caller runs execute()
 * or enqueue(). The paths have no leading slash, so Retrofit resolves them against the base URL's
 * path rather than the host root.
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IbankSpbApi {

    @POST("rest/uws/dbo/corporate-client/sbp-c2b-devices/v1/qr-code-register")
    Call<QrPaymentRegistrationResponse> registerQrPayment(@Body QrPaymentRegistrationRequestBody requestBody);

    @POST("rest/uws/dbo/corporate-client/sbp-c2b-devices/v1/qr-operation-status")
    Call<QrPaymentOperationStatusResponse> getPaymentOperationStatus(@Body QrPaymentOperationStatusRequestBody requestBody);

    @POST("rest/uws/dbo/corporate-client/sbp-c2b-devices/v1/refund-commit")
    Call<PaymentRefundResponse> refundPayment(@Body PaymentRefundRequestBody requestBody);

    /**
     * Takes the amount and refId, and its response data carries the operId that the commit and
     * refund-status bodies take.
     */
    @POST("rest/uws/dbo/corporate-client/sbp-c2b-devices/v1/refund-prepare")
    Call<PaymentRefundPrepareResponse> checkRefundPossibility(@Body PaymentRefundPrepareRequestBody requestBody);

    @POST("rest/uws/dbo/corporate-client/sbp-c2b-devices/v1/refund-status")
    Call<PaymentRefundStatusResponse> getRefundPaymentStatus(@Body PaymentRefundStatusRequestBody requestBody);
}
