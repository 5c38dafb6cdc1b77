package com.melrinia.cashdesk.mobile.web.request.communal.api;

import com.melrinia.cashdesk.client.bean.AuthorizationResponse;
import com.melrinia.cashdesk.client.bean.communal.AddPaymentRequestBody;
import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.client.bean.communal.Organization;
import com.melrinia.cashdesk.client.bean.communal.RefundPaymentRequestBody;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the communal payments server whose address the user enters in the server
 * settings (CodePrefs.SERVER_URL). Paths are relative to that address; every path but the token
 * one holds "communal", so CommunalRequest's interceptor adds the bearer token to it.
 */
public interface CommunalApi {

    /**
     * Password grant: username, password, client_id, client_secret, grant_type=password.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AuthorizationResponse> getToken(@FieldMap Map<String, String> fields);

    /**
     * Refresh grant: grant_type=refresh_token, refresh_token, client_id, client_secret.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AuthorizationResponse> restoreSession(@FieldMap Map<String, String> fields);

    /**
     * A POST without a body; the organizations come back in the response.
     */
    @POST("communal/organizations/list/read")
    Call<List<Organization>> getOrganizations();

    /**
     * clientId fills the {id} path segment, and organizationId is sent as a query parameter.
     */
    @GET("communal/clients/{id}")
    Call<ClientDetails> getClientDetails(@Path("id") Long clientId, @Query("organization_id") Long organizationId);

    /**
     * All three values are sent as query parameters and the request has no body.
     */
    @POST("communal/indications")
    Call<ResponseBody> addIndication(@Query("meter_id") Long meterId, @Query("difference") BigDecimal difference,
                                     @Query("organization_id") Long organizationId);

    /**
     * The result is the server's id of the payment, kept as its external id for a later refund.
     */
    @POST("communal/payment")
    Call<Long> addPayment(@Body AddPaymentRequestBody body);

    /**
     * The request body goes through the configured converter. The response is returned as an
     * unparsed ResponseBody.
     */
    @POST("communal/refund")
    Call<ResponseBody> addRefund(@Body RefundPaymentRequestBody body);
}
