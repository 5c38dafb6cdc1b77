/*
 * Builds the communal API call that records an indication amount for a document, tagged with the
 * app's current communal organization.
 */
package app.request2;

import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigDecimal;

import app.request.CommunalRequest;
import retrofit2.Call;

public class AddIndicationRequest extends CommunalRequest {

    private Long documentId;
    private BigDecimal amount;

    public AddIndicationRequest(boolean showProgress, Long documentId, BigDecimal amount) {
        super(showProgress);
        this.documentId = documentId;
        this.amount = amount;
    }

    @Override
    protected Call createCall() {
        // The organization id is read when the call is created, not when the request is
        // constructed.
        return communalApi.addIndication(documentId, amount, App.getInstance().getCommunalOrganization().getId());
    }
}
