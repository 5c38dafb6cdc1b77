/*
 * Declares the HTTP calls of the QR order service as a Retrofit interface. Each method returns an
 * unexecuted Call, so nothing is sent until the caller runs it. The token call is form-encoded.
 * The four order calls send a JSON body and share the same three headers: client id, request UID
 * and authorization.
 */
package com.melrinia.cashdesk.sberbank_sbp;

import com.melrinia.cashdesk.sberbank_sbp.bean.AuthResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrCreateRequest;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrCreateResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrGetResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrGetStatusRequest;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrRefundRequest;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrRefundResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrRevocationRequest;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrRevocationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SberbankSbpApi {

	/**
	 * Posts the grant type and scope as form fields. The authorization header here carries the
	 * static credential, and the response supplies the access token that the other calls send as
	 * Bearer.
	 */
	@POST("tokens/v2/oauth")
	@FormUrlEncoded
	Call<AuthResponse> auth(@Header("x-ibm-client-id") String clientId,
		@Header("authorization") String authToken,
		@Header("rquid") String unicId,
		@Header("accept") String accept,
		@Field("grant_type") String grandType,
		@Field("scope") String scope);

	/**
	 * SberbankSbpProtocol passes one request UID both as this header and inside the request body.
	 */
	@POST("order/v1/creation")
	Call<QrCreateResponse> registerQr(@Header("x-ibm-client-id") String clientId,
		@Header("x-Introspect-RqUID") String unicId,
		@Header("authorization") String authToken,
		@Body QrCreateRequest request);

	@POST("order/v1/status")
	Call<QrGetResponse> getQrStatus(@Header("x-ibm-client-id") String clientId,
		@Header("x-Introspect-RqUID") String unicId,
		@Header("authorization") String authToken,
		@Body QrGetStatusRequest request);

	@POST("order/v1/cancel")
	Call<QrRefundResponse> refundQr(@Header("x-ibm-client-id") String clientId,
		@Header("x-Introspect-RqUID") String unicId,
		@Header("authorization") String authToken,
		@Body QrRefundRequest request);

	@POST("order/v1/revocation")
	Call<QrRevocationResponse> revocationQr(@Header("x-ibm-client-id") String clientId,
		@Header("x-Introspect-RqUID") String unicId,
		@Header("authorization") String authToken,
		@Body QrRevocationRequest request);

}
