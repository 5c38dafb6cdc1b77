package com.melrinia.cashdesk.raiffeisen;

import com.google.gson.GsonBuilder;
import com.melrinia.cashdesk.raiffeisen.bean.QrPayment;
import com.melrinia.cashdesk.raiffeisen.bean.QrRefundRequest;
import com.melrinia.cashdesk.raiffeisen.bean.QrRefundResponse;
import com.melrinia.cashdesk.raiffeisen.bean.QrRegistrationResponse;
import com.melrinia.cashdesk.raiffeisen.bean.QrType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Client of the bank's SBP QR API: registers a QR for an order, reads the payment made by it,
 * and refunds it. Calls about payments and refunds carry the merchant's secret key as a bearer
 * token. Each call runs synchronously; a non-2xx answer is an IOException.
 */
public class RaiffeisenProtocol {

	interface Api {
		@POST("api/sbp/v1/qrs")
		Call<QrRegistrationResponse> register(@Body QrPayment request);

		@GET("api/sbp/v1/qrs/{qrId}/payment-info")
		Call<QrPayment> getQrPayment(@Header("Authorization") String authorization, @Path("qrId") String qrId);

		@POST("api/sbp/v1/refunds")
		Call<QrRefundResponse> refund(@Header("Authorization") String authorization, @Body QrRefundRequest request);

		@GET("api/sbp/v1/refunds/{refundId}")
		Call<QrRefundResponse> getRefund(@Header("Authorization") String authorization, @Path("refundId") String refundId);
	}

	private final Api api;

	public RaiffeisenProtocol(String url, HttpLoggingInterceptor.Logger logger) {
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor(logger);
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		logging.redactHeader("Authorization");
		api = new Retrofit.Builder()
				.baseUrl(url)
				.client(new OkHttpClient.Builder().addInterceptor(logging).build())
				.addConverterFactory(GsonConverterFactory.create(
						new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").create()))
				.build()
				.create(Api.class);
	}

	private static <T> T execute(Call<T> call) throws IOException {
		Response<T> response = call.execute();
		if (!response.isSuccessful()) {
			throw new IOException(response.code() + " " + response.errorBody().string());
		}
		return response.body();
	}

	public QrRegistrationResponse register(String order, Date createDate, QrType qrType,
			String sbpMerchantId, BigDecimal amount) throws IOException {
		QrPayment request = new QrPayment();
		request.setOrder(order);
		request.setCreateDate(createDate);
		request.setQrType(qrType);
		request.setSbpMerchantId(sbpMerchantId);
		request.setAmount(amount);
		request.setCurrency("RUB");
		return execute(api.register(request));
	}

	public QrPayment getQrPayment(String secretKey, String qrId) throws IOException {
		return execute(api.getQrPayment("Bearer " + secretKey, qrId));
	}

	/** order is the order of the payment being refunded, refundId names this refund. */
	public QrRefundResponse refund(BigDecimal amount, String order, String refundId, Long transactionId,
			String secretKey) throws IOException {
		QrRefundRequest request = new QrRefundRequest();
		request.setAmount(amount);
		request.setOrder(order);
		request.setRefundId(refundId);
		request.setTransactionId(transactionId);
		return execute(api.refund("Bearer " + secretKey, request));
	}

	public QrRefundResponse getRefund(String secretKey, String refundId) throws IOException {
		return execute(api.getRefund("Bearer " + secretKey, refundId));
	}
}
