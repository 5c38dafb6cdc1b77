/*
 * Builds the status update that marks an online order REFUSED. It records the reason, the device's
 * current time in epoch milliseconds and the logged-in user's login, and returns the Retrofit call
 * without executing it.
 */
package requests;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.OnlineOrderStatusDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.mobile.application.App;

import retrofit2.Call;

/**
 * The online order is cancelled (status REFUSED), with the cashier's reason.
 */
public class CancelOrderTask extends AbstractRequest2 {
    private Long orderId;
    private String reason;

    public CancelOrderTask(Long orderId, String reason) {
        super(true);
        this.orderId = orderId;
        this.reason = reason;
    }

    @Override
    protected Call createCall() {
        OnlineOrderStatusDto status = new OnlineOrderStatusDto();
        status.setOnlineOrderId(orderId);
        status.setStatusType(OnlineOrderStatusTypeDto.REFUSED);
        status.setStatusInfo(reason);
        status.setStatusDate(System.currentTimeMillis());
        status.setUserLogin(App.getInstance().getCurrentUser().getLogin());
        // The order id goes both into the call's arguments and into the body.
        return httpSource.httpServiceApi().updateOnlineOrderStatus(orderId, status);
    }
}
