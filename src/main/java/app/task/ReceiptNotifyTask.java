/*
 * Moves a receipt from NOT_READY to READY, stamps it with the device token, and then runs a
 * receipt sync right away. Everything happens under the app's counter lock. The sync runs even
 * when the receipt was already past NOT_READY.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import app.db.ReceiptRepository;
import app.log2.ServerLogger;

import java.util.Collections;
import java.util.List;

public class ReceiptNotifyTask extends BaseTask {
   private List<String> receiptIds;
   private boolean sendNow;

   public ReceiptNotifyTask(String receiptId) {
      super(false);
      this.receiptIds = Collections.singletonList(receiptId);
   }

   /**
    * sendNow is passed both to the base task and to the sync task started at the end. The
    * one-argument form leaves it false.
    */
   public ReceiptNotifyTask(String receiptId, boolean sendNow) {
      super(sendNow);
      this.receiptIds = Collections.singletonList(receiptId);
      this.sendNow = sendNow;
   }

   @Override
   public Void execute() {
      synchronized (App.getCounterLock()) {
         if (this.receiptIds == null || this.receiptIds.isEmpty()) {
            return null;
         }

         for (String receiptId : receiptIds) {
            ReceiptRepository receiptRepository = new ReceiptRepository();
            ReceiptDto receipt = receiptRepository.findById(receiptId);
            if (receipt.getSyncStatus() == SyncStatus.NOT_READY.code) {
               receipt.setSyncStatus(SyncStatus.READY.code);
               receipt.setDeviceToken(App.getInstance().getDeviceToken());

               receiptRepository.saveReceipt(receipt);
               ServerLogger.instance.log("RECEIPT_ID " + receiptId + " MELRINIA SYNC READY");
            }
         }
         // The sync starts while the counter lock is still held, and ReceiptSyncTask takes the
         // shift lock inside it.
         new ReceiptSyncTask(App.getInstance(), sendNow).run();
         return null;
      }
   }
}
