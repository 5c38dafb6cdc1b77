/*
 * Asks the server for one client's details by personal account, keyed by the stored user id, and
 * picks the RTC or plain endpoint from the IS_RTC preference at the moment createCall runs.
 */
package communal.requests;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.communal.GetClientDetailsRequestBody;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import retrofit2.Call;

public class ClientDetailsCall extends AbstractRequest2 {

    private String personalAccount;
    private String userId;

    public ClientDetailsCall( boolean showProgress , String personalAccount , String userId ) {

        super( showProgress );

        this.personalAccount = personalAccount;
        this.userId = userId;
    }

    @Override
    protected Call createCall() {

        // A new body is built on every createCall, and only the personal account is set on it.
        GetClientDetailsRequestBody body = new GetClientDetailsRequestBody()
                .setPersonalAccount( personalAccount );

        // The user id is passed where the other communal calls pass the organization id.
        return AppPreferences.getBoolPref( BoolPref.IS_RTC )
               ? appServices.httpServiceApi().getRtcCommunalClientDetails( body , userId )
               : appServices.httpServiceApi().getCommunalClientDetails( body , userId );

    }
}
