/*
 * Sends the given order container to the server under the given order id.
 */
package app.order;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;

import retrofit2.Call;

/**
 * Saves an online order with its details as the cashier changed it.
 */
public class OnlineOrderUpdateRequest extends AbstractRequest2 {
    private Long orderId;
    private OnlineOrderContainerDto container;

    public OnlineOrderUpdateRequest(Long orderId, OnlineOrderContainerDto container) {
        super(false);
        this.orderId = orderId;
        this.container = container;
    }

    @Override
    protected Call createCall() {
        // The container is held by reference, so edits made to it after construction are sent too.
        return httpSource.httpServiceApi().updateOnlineOrderContainer(orderId, container);
    }
}
