/*
 * Records an indication for a document and then fetches the client's details, picking one of two
 * back-end call families by preference. When BoolPref.IS_BRIS or BoolPref.IS_RTC is set it uses
 * AddIndicationCall, which also gets rtcValue, and ClientDetailsCall with the current organization
 * id. Otherwise it uses AddIndicationRequest and ClientDetailsRequest with the communal
 * organization id. The details go into ClientDetailsResult, which BaseTask posts as a sticky
 * event.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import app.request2.AddIndicationRequest;
import app.request2.ClientDetailsRequest;
import communal.requests.AddIndicationCall;
import communal.requests.ClientDetailsCall;

import java.math.BigDecimal;

public class ClientDetailsTask extends BaseTask {

    private String clientId;
    private BigDecimal amount;
    private BigDecimal rtcValue;
    private Long documentId;

    public ClientDetailsTask(boolean showProgress, String clientId, Long documentId, BigDecimal amount, BigDecimal rtcValue) {
        super(showProgress);
        this.clientId = clientId;
        this.documentId = documentId;
        this.amount = amount;
        this.rtcValue = rtcValue;
    }

    public static class ClientDetailsResult {

        private ClientDetails details;

        public ClientDetails getDetails() {
            return details;
        }

        public void setDetails(ClientDetails details) {
            this.details = details;
        }
    }

    @Override
    public ClientDetailsResult execute() {
        ClientDetailsResult result = new ClientDetailsResult();
        if (AppPreferences.getBoolPref(BoolPref.IS_BRIS) || AppPreferences.getBoolPref(BoolPref.IS_RTC)) {

            new AddIndicationCall(false, this.documentId, this.amount, rtcValue)
                    .execute();
            result.setDetails(new ClientDetailsCall(false, clientId, App.getInstance().getOrganization()
                    .getId())
                    .execute());

        } else {

            new AddIndicationRequest(
                    false,
                    this.documentId, this.amount
            ).perform();

            result.setDetails(
                    new ClientDetailsRequest(false, clientId, App.getInstance().getCommunalOrganization()
                            .getId())
                            .perform());
        }
        return result;
    }
}
