/*
 * Builds the communal API call that submits a prepared refund body, passed through as given; the
 * progress flag goes to the CommunalRequest parent.
 */
package app.request2;

import com.melrinia.cashdesk.client.bean.communal.RefundPaymentRequestBody;

import app.request.CommunalRequest;
import retrofit2.Call;

public class AddRefundRequest extends CommunalRequest {

    private RefundPaymentRequestBody refundBody;

    public AddRefundRequest(boolean showProgress, RefundPaymentRequestBody refundBody) {
        super(showProgress);
        this.refundBody = refundBody;
    }

    @Override
    protected Call createCall() {
        return communalApi.addRefund(refundBody);
    }
}
