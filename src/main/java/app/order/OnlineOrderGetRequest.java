/*
 * Fetches one online order container by its id.
 */
package app.order;

import app.request.AbstractRequest2;

import retrofit2.Call;

/**
 * One online order with its details.
 */
public class OnlineOrderGetRequest extends AbstractRequest2 {
    private String orderId;

    public OnlineOrderGetRequest(String orderId) {
        super(false);
        this.orderId = orderId;
    }

    @Override
    protected Call createCall() {
        // The string id is parsed here, so a null or non-numeric id throws NumberFormatException
        // when the call is built.
        return httpSource.httpServiceApi().getOnlineOrderContainer(Long.valueOf(orderId));
    }
}
