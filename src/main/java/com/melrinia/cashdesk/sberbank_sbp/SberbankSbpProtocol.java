/*
 * Wraps the API interface with a cached OAuth token, so each order operation first gets a Bearer
 * token for its own scope and then runs one blocking HTTP call. One token and its fetch time are
 * shared by all operations. Switching scope, for example from create to get-status, replaces the
 * cached token with a newly fetched one. Each public method builds a request bean from its
 * arguments and fills in RUB where a currency is needed. It then returns the parsed body, or on a
 * non-2xx reply throws IOException carrying the error body text.
 */
package com.melrinia.cashdesk.sberbank_sbp;

import com.melrinia.cashdesk.hardware.common.model.Currency;
import com.melrinia.cashdesk.sberbank_sbp.bean.AuthResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrCreateRequest;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrCreateResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrGetResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrGetStatusRequest;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrOrderItem;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrRefundRequest;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrRefundResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrRevocationRequest;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrRevocationResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.RequestScope;
import com.melrinia.cashdesk.sberbank_sbp.bean.SberbankSbpUtils;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;

public class SberbankSbpProtocol {

	/**
	 * Sent as the client id header on every call, including the token request.
	 */
	private final String clientId;
	/**
	 * The static credential, sent only to the token endpoint; the order calls use the Bearer token
	 * obtained with it instead.
	 */
	private final String authToken;
	private final HttpSource source;

	/**
	 * The last token obtained, together with the scope it was granted for. It is null until the
	 * first call, so the first operation always fetches one.
	 */
	private AuthResponse token;
	/**
	 * Wall-clock milliseconds at the moment token was stored; it is read only when token is
	 * non-null.
	 */
	private Long tokenTime;

	public SberbankSbpProtocol(String address,
		byte[] certificate,
		char[] password,
		HttpLoggingInterceptor.Logger logger,
		String clientId,
		String authToken) throws Exception {
		this.clientId = clientId;
		this.source = new HttpSource(address, certificate, password, logger);
		this.authToken = authToken;
	}

	/**
	 * Returns the authorization header value for the given scope, fetching and caching a new token
	 * whenever the cached one misses.
	 */
	private String getBearerToken(String scope) throws IOException {
		// Reuse the cached token while it has the same scope and has not expired
		if (token != null && scope.equals(token.getScope()) && new Date().getTime() < tokenTime + token.getExpiresIn()) {
			return "Bearer " + token.getAccessToken();
		}

		Call<AuthResponse> httpCall = source.httpServiceApi().auth(
			clientId,
			authToken,
			SberbankSbpUtils.generateUid(),
			"application/json",
			"client_credentials",
			scope
		);

		// execute blocks the calling thread and throws IOException on a network failure; in that
		// case the old cached token is left in place.
		Response<AuthResponse> response = httpCall.execute();
		// A rejected auth throws RuntimeException, not IOException, so callers catching only
		// IOException will not catch it.
		if (!response.isSuccessful()) {
			throw new RuntimeException("Ошибка авторизации: " + response.raw());
		}
		// Token and time are stored together, and only after success. The scope in the returned
		// body is what the next cache check compares against.
		this.token = response.body();
		this.tokenTime = new Date().getTime();
		return "Bearer " + response.body().getAccessToken();
	}

	public QrGetResponse getQrStatus(String requestUid, Date requestTime, String orderId) throws IOException {
		// The token is fetched before the request is built, so an auth failure stops here without
		// sending the status request.
		final String bearerToken = getBearerToken(RequestScope.GET_STATUS.getScope());
		QrGetStatusRequest request = new QrGetStatusRequest();
		request.setRequestUid(requestUid);
		request.setRequestTime(requestTime);
		request.setOrderId(orderId);

		Call<QrGetResponse> httpCall = source.httpServiceApi().getQrStatus(clientId, requestUid, bearerToken, request);
		Response<QrGetResponse> response = httpCall.execute();
		if (!response.isSuccessful()) {
			// The error body is read once as a string, and that text becomes the exception
			// message.
			throw new IOException(response.errorBody().string());
		}
		return response.body();
	}

	public QrRefundResponse refundQr(String requestUid,
		Date requestTime,
		String orderId,
		Integer cancelSum,
		String operationId,
		String authCode,
		String idQr) throws IOException {
		final String bearerToken = getBearerToken(RequestScope.REFUND.getScope());
		QrRefundRequest request = new QrRefundRequest();
		request.setRequestUid(requestUid);
		request.setRequestTime(requestTime);
		request.setOperationId(operationId);
		request.setOrderId(orderId);
		request.setAuthCode(authCode);
		// cancelSum is passed unchanged; nothing here compares it with the original order sum.
		request.setCancelOperationSum(cancelSum);
		// The currency always comes from Currency.RUB, so this method cannot express a refund in
		// any other currency.
		request.setOperationCurrency(Currency.RUB.getCode());
		request.setIdQr(idQr);

		Call<QrRefundResponse> httpCall = source.httpServiceApi().refundQr(clientId, requestUid, bearerToken, request);
		Response<QrRefundResponse> response = httpCall.execute();
		if (!response.isSuccessful()) {
			throw new IOException(response.errorBody().string());
		}
		return response.body();
	}

	public QrCreateResponse register(String requestUid,
		Date requestTime,
		String memberId,
		String orderNumber,
		Date orderCreateDate,
		List<QrOrderItem> orderItems,
		String idQr,
		Integer orderSum
	) throws IOException {
		final String bearerToken = getBearerToken(RequestScope.CREATE.getScope());
		QrCreateRequest request = new QrCreateRequest();
		request.setRequestUid(requestUid);
		request.setRequestTime(requestTime);
		request.setMemberId(memberId);
		request.setOrderNumber(orderNumber);
		request.setOrderCreateDate(orderCreateDate);
		request.setOrderParamsType(orderItems);
		request.setIdQr(idQr);
		// orderSum and the items' positionSum values are sent as given; this method does not check
		// that they agree.
		request.setOrderSum(orderSum);
		request.setCurrency(Currency.RUB.getCode());

		Call<QrCreateResponse> httpCall = source.httpServiceApi().registerQr(clientId, requestUid, bearerToken, request);
		Response<QrCreateResponse> response = httpCall.execute();
		if (!response.isSuccessful()) {
			throw new IOException(response.errorBody().string());
		}
		return response.body();
	}

	public QrRevocationResponse revocationQr(String requestUid, Date requestTime, String orderId) throws IOException {
		// Revocation has its own scope, so alternating it with other operations fetches a new
		// token each time.
		final String bearerToken = getBearerToken(RequestScope.REVOCATION.getScope());
		QrRevocationRequest request = new QrRevocationRequest();
		request.setRequestUid(requestUid);
		request.setRequestTime(requestTime);
		request.setOrderId(orderId);

		Call<QrRevocationResponse> httpCall = source.httpServiceApi().revocationQr(clientId, requestUid, bearerToken, request);
		Response<QrRevocationResponse> response = httpCall.execute();
		if (!response.isSuccessful()) {
			throw new IOException(response.errorBody().string());
		}
		return response.body();
	}

}
