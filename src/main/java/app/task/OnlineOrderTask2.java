/*
 * Acknowledges an online order, then fetches it by id and returns the fetched container.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import app.order.OnlineOrderAckRequest;
import app.order.OnlineOrderGetRequest;

public class OnlineOrderTask2 extends BaseTask {

   private Long orderId;

   public OnlineOrderTask2(Long orderId) {
      super(true);
      this.orderId = orderId;
   }

   @Override
   public OnlineOrderResult execute() {
      // The acknowledgement runs before the fetch, and if it throws, execute ends without
      // fetching. The get request takes the id as a string.
      new OnlineOrderAckRequest(orderId).execute();
      final OnlineOrderContainerDto order = new OnlineOrderGetRequest(String.valueOf(orderId)).execute();

      return new OnlineOrderResult(order);
   }

   public static class OnlineOrderResult {
      private OnlineOrderContainerDto order;

      public OnlineOrderResult(OnlineOrderContainerDto order) {
         this.order = order;
      }

      public OnlineOrderContainerDto getOrder() {
         return order;
      }
   }
}
