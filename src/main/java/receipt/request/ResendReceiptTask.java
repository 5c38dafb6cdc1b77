/*
 * A request task that asks the server to resend a receipt notification, using the stored
 * ResendReceiptRequest.
 */
package receipt.request;

import com.melrinia.cashdesk.client.bean.ResendReceiptRequest;

import app.request.AbstractRequest2;

import retrofit2.Call;

public class ResendReceiptTask extends AbstractRequest2 {

    private ResendReceiptRequest request;

    public ResendReceiptTask(ResendReceiptRequest request) {
        // Passes true to the base class, so this task always shows progress and the caller has no
        // constructor flag to turn it off.
        super(true);
        this.request = request;
    }

    @Override
    protected Call createCall() {
        return AbstractRequest2.services.httpServiceApi().resendReceiptNotification(this.request);
    }
}
