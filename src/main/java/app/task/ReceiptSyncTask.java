/*
 * Sends receipts in READY status to the back end and marks each SYNCHRONIZED with the external id
 * returned for it. execute holds the app's shift lock and opens a database helper for the current
 * organization from the given context. The repository shares that helper, and it is closed in
 * finally. A failed receipt keeps its status, so a later run retries it.
 */
package app.task;

import android.content.Context;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import app.database.VersionedDatabaseHelper;
import app.db.ReceiptRepository;
import app.log2.ServerLogger;
import app.util.ErrorLogger;
import receipt.request.AddReceiptTask;

import java.util.List;

public class ReceiptSyncTask extends BaseTask {

   /**
    * Message of the latest failed receipt in this task instance. It stays null until one fails.
    */
   private String errorMessage;
   private Context context;

   public ReceiptSyncTask(Context context) {
      this(context, false);
   }

   public ReceiptSyncTask(Context context, boolean sendNow) {
      super(sendNow);
      this.context = context;
   }

   public static class ReceiptSyncResult {
      public final boolean success;
      public final String errorMessage;

      public ReceiptSyncResult(boolean r, String errorMessage) {
         this.success = r;
         this.errorMessage = errorMessage;
      }
   }

   @Override
   public ReceiptSyncResult execute(){
      synchronized (App.getShiftLock()) {
         VersionedDatabaseHelper helper = null;
         try {
            helper = new VersionedDatabaseHelper(context, App.getInstance().getOrganization().getId());
            ReceiptRepository receiptRepository = new ReceiptRepository(helper);

            List<ReceiptDto> readyList = receiptRepository.findBySyncStatus(SyncStatus.READY);
            boolean success = true;
            // &= still calls syncReceipt for every receipt after a failure, so one bad receipt
            // does not keep the rest from being sent.
            for(ReceiptDto receiptDto : readyList){
               success &= syncReceipt(receiptDto, receiptRepository);
            }
            return new ReceiptSyncResult(success, errorMessage);
         } finally {
            if (helper != null) {
               helper.close();
            }
         }
      }
   }

   private boolean syncReceipt(ReceiptDto receipt, ReceiptRepository receiptRepository) {
      try {
         // The organization id is set before conversion, so it is already on the receipt when
         // toAddReceiptRequest builds the request.
         receipt.setOrganizationId(App.getInstance().getOrganization().getId());
         Long externalId = new AddReceiptTask(receiptRepository.toAddReceiptRequest(receipt), false).execute();
         receipt.setExternalId(String.valueOf(externalId));

         receipt.setSyncStatus(SyncStatus.SYNCHRONIZED.code);
         receiptRepository.saveReceipt(receipt);

         ServerLogger.instance.log("RECEIPT_ID " + receipt.getId() + " MELRINIA SYNC SYNCHRONIZED");
         return true;
      } catch (Exception e) {
         // Status is saved only after the call returns, so on failure the receipt stays READY.
         ErrorLogger.log(e);
         errorMessage = e.getMessage();
         return false;
      }
   }
}
