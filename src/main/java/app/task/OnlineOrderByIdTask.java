/*
 * Fetches one online order by its string id through OnlineOrderGetRequest and wraps the container
 * in OnlineOrderResult, which BaseTask posts as a sticky event with the progress UI shown.
 */
package app.task;

import app.order.OnlineOrderGetRequest;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;

public class OnlineOrderByIdTask extends BaseTask {

    private String orderId;

    public OnlineOrderByIdTask(String orderId) {
        super(true);
        this.orderId = orderId;
    }

    public static class OnlineOrderResult {

        private OnlineOrderContainerDto info;

        public OnlineOrderResult(OnlineOrderContainerDto info) {
            this.info = info;
        }

        public OnlineOrderContainerDto getInfo() {
            return info;
        }
    }

    @Override
    public OnlineOrderResult execute() {
        OnlineOrderContainerDto container = new OnlineOrderGetRequest(
                orderId
        ).execute();
        return new OnlineOrderResult(container);
    }
}
