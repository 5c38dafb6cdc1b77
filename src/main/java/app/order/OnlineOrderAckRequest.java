/*
 * Builds the call that marks an online order DISTRIBUTED to the logged-in user, sending the order
 * id both in the path and in the status body.
 */
package app.order;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.OnlineOrderStatusDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.mobile.application.App;

import retrofit2.Call;

/**
 * The current user takes the online order: its status becomes DISTRIBUTED, to this user.
 */
public class OnlineOrderAckRequest extends AbstractRequest2 {
    private Long orderId;

    public OnlineOrderAckRequest(Long orderId) {
        super(false);
        this.orderId = orderId;
    }

    @Override
    protected Call createCall() {
        OnlineOrderStatusDto status = new OnlineOrderStatusDto();
        status.setOnlineOrderId(orderId);
        status.setStatusType(OnlineOrderStatusTypeDto.DISTRIBUTED);
        // Date and login are read when the call is built, not when the request is constructed, so
        // they reflect that moment's clock and user.
        status.setStatusDate(System.currentTimeMillis());
        status.setUserLogin(App.getInstance().getCurrentUser().getLogin());
        return httpSource.httpServiceApi().updateOnlineOrderStatus(orderId, status);
    }
}
