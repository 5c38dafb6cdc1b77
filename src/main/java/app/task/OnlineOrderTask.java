/*
 * Sends the changed order container with OnlineOrderUpdateRequest, then reads the order back with
 * OnlineOrderGetRequest. The posted OnlineOrderResult therefore holds what the server returns
 * after the update rather than the local container.
 */
package app.task;

import app.order.OnlineOrderGetRequest;
import app.order.OnlineOrderUpdateRequest;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;

public class OnlineOrderTask extends BaseTask {

    private Long orderId;
    private OnlineOrderContainerDto container;

    public OnlineOrderTask(Long orderId, OnlineOrderContainerDto container) {
        super(true);
        this.orderId = orderId;
        this.container = container;
    }

    public static class OnlineOrderResult {

        private OnlineOrderContainerDto container;

        public OnlineOrderResult(OnlineOrderContainerDto container) {
            this.container = container;
        }

        public OnlineOrderContainerDto getContainer() {
            return container;
        }
    }

    @Override
    public OnlineOrderResult execute() {
        new OnlineOrderUpdateRequest(
                orderId, container
        ).execute();
        // The get request takes a string id, so the Long is converted with String.valueOf.
        OnlineOrderContainerDto updatedContainer = new OnlineOrderGetRequest(
                String.valueOf(orderId)
        ).execute();
        return new OnlineOrderResult(updatedContainer);
    }
}
