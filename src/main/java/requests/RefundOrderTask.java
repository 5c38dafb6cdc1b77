/*
 * Builds the status update that marks an online order REFUND, with the reason, the device's
 * current time in epoch milliseconds and the current user's login. createCall only creates the
 * Retrofit call and leaves its execution to the caller.
 */
package requests;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.OnlineOrderStatusDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.mobile.application.App;

import retrofit2.Call;

/**
 * The online order's money is returned (status REFUND), with the cashier's reason.
 */
public class RefundOrderTask extends AbstractRequest2 {
    private Long orderId;
    private String reason;

    public RefundOrderTask(Long orderId, String reason) {
        super(true);
        this.orderId = orderId;
        this.reason = reason;
    }

    @Override
    protected Call createCall() {
        OnlineOrderStatusDto status = new OnlineOrderStatusDto();
        status.setOnlineOrderId(orderId);
        status.setStatusType(OnlineOrderStatusTypeDto.REFUND);
        status.setStatusInfo(reason);
        // The time is read from the device clock at the moment the call is created.
        status.setStatusDate(System.currentTimeMillis());
        status.setUserLogin(App.getInstance().getCurrentUser().getLogin());
        return httpSource.httpServiceApi().updateOnlineOrderStatus(orderId, status);
    }
}
