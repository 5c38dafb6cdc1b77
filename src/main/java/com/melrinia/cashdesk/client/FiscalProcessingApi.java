/*
 * Retrofit declarations for a fiscal-processing service: a form-encoded token request, reading the
 * connector, creating a KKM, submitting receipts, reading them back, and reporting whether a
 * registration succeeded or failed. Each method returns an unexecuted Call that the caller runs
 * synchronously or asynchronously. All paths except the token request sit under "protected/".
 */
package com.melrinia.cashdesk.client;

import com.melrinia.cashdesk.client.bean.fiscal_processing.AuthorizationResponse;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Connector;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Document;
import com.melrinia.cashdesk.client.bean.fiscal_processing.DocumentRegistrationResult;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Kkm;
import com.melrinia.cashdesk.client.bean.fiscal_processing.KkmQueue;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Receipt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FiscalProcessingApi {

    /**
     * Sends the four values as form fields in the POST body; the response is converted to
     * AuthorizationResponse.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AuthorizationResponse> getToken(@Field("token") String token,
                                         @Field("client_id") String clientId,
                                         @Field("client_secret") String client_secret,
                                         @Field("grant_type") String grantType);

    @GET("protected/connectors")
    Call<Connector> getConnector();

    /**
     * The connector id goes in the query string and the KKM description is serialized as the
     * request body.
     */
    @POST("protected/kkms")
    Call<KkmQueue> createKkm(@Query("connector") Long connector, @Body Kkm kkm);

    /**
     * The caller-supplied key travels in the Idempotency-Key header beside the serialized receipt,
     * and the response body is converted to a Long.
     */
    @POST("protected/documents/registration/receipts")
    Call<Long> addReceipt(@Header("Idempotency-Key") String idempotencyKey, @Body Receipt receipt);

    @GET("protected/documents/{id}")
    Call<Document<Receipt>> getReceipt(@Path("id") Long id);

    /**
     * Unlike getReceipt, this reads through the registration path and also sends the KKM id as the
     * kkmId query parameter.
     */
    @GET("protected/documents/registration/{id}")
    Call<Document<Receipt>> getReceiptForRegistration(@Path("id") Long id, @Query("kkmId") Long kkmId);

    /**
     * Success and fail send the same DocumentRegistrationResult body type to different paths and
     * return the raw ResponseBody, which in Retrofit the caller must close.
     */
    @PUT("protected/documents/registration/{id}/success")
    Call<ResponseBody> registrationReceiptSuccess(@Path("id") Long id,
                                                  @Body DocumentRegistrationResult documentRegistrationResult);

    @PUT("protected/documents/registration/{id}/fail")
    Call<ResponseBody> registrationReceiptFail(@Path("id") Long id,
                                               @Body DocumentRegistrationResult documentRegistrationResult);

}
