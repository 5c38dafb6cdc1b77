/*
 * Builds the communal API call that submits a prepared payment body, passed through as given; the
 * progress flag goes to the CommunalRequest parent.
 */
package app.request2;

import com.melrinia.cashdesk.client.bean.communal.AddPaymentRequestBody;

import app.request.CommunalRequest;
import retrofit2.Call;

public class AddPaymentRequest extends CommunalRequest {

    private AddPaymentRequestBody paymentBody;

    public AddPaymentRequest(boolean showProgress, AddPaymentRequestBody paymentBody) {
        super(showProgress);
        this.paymentBody = paymentBody;
    }

    @Override
    protected Call createCall() {
        return communalApi.addPayment(paymentBody);
    }
}
