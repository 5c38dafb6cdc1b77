/*
 * Retrofit calls that form-post to the server root: postRpc sends its text as form field jsonrpc,
 * while postCheck sends jsonrpc as a query parameter and check as a form field.
 */
package app.salut;

import com.melrinia.cashdesk.mobile.kkt.bean.salut.SalutResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SalutApi {

    @FormUrlEncoded
    @POST("/")
    Call<SalutResponse> postRpc(@Field("jsonrpc") String rpc);
    @FormUrlEncoded
    @POST("/")
    Call<SalutResponse> postCheck(@Query("jsonrpc") String uuid,
                                  @Field("check") String check);
}
