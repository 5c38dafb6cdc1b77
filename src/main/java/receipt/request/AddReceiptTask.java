/*
 * A request task that posts an AddReceiptRequest through the shared HTTP service API and gives
 * HTTP 400 its own error text.
 */
package receipt.request;

import com.melrinia.cashdesk.client.bean.AddReceiptRequest;
import com.melrinia.cashdesk.mobile.application.App;

import app.request.AbstractRequest2;
import com.melrinia.cashdesk.mobile.R;

import retrofit2.Call;

// Отправить результат операции на сервер.
public class AddReceiptTask extends AbstractRequest2 {

    private AddReceiptRequest request;

    public AddReceiptTask(AddReceiptRequest request, boolean displayProgress) {
        super(displayProgress);
        this.request = request;
    }

    @Override
    protected String errorMessage(int responseCode) {
        // Only 400 is mapped to a dedicated string; every other code falls back to the base class
        // message.
        switch (responseCode) {
            case 400: return App.getInstance().getString(R.string.add_receipt_bad_request);
            default : return super.errorMessage(responseCode);
        }
    }

    @Override
    protected Call createCall() {
        // services is a static field of AbstractRequest2 shared by all the request tasks, and the
        // stored request object is passed to addReceipt as given.
        return AbstractRequest2.services.httpServiceApi().addReceipt(request);
    }
}
