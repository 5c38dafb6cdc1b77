/*
 * Login response adding currency, limits, token and user details to BaseResponse.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

import androidx.annotation.NonNull;

import ru.elsatra.PMCore.Network.Rest.Models.Limits;
import ru.elsatra.PMCore.Network.Rest.Models.PMCurrency;

public class LoginResponse extends BaseResponse {
    public PMCurrency currency;
    public Limits limits;
    public String access_token;
    /**
     * User_id defaults to 0 and the three strings default to empty. Currency, limits and
     * access_token start null.
     */
    @NonNull
    public int user_id = 0;
    @NonNull
    public String user_name = "";
    @NonNull
    public String client_name = "";
    @NonNull
    public String city = "";
}
