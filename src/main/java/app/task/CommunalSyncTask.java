/*
 * Sends communal payments that are in READY status to a remote service and marks each one
 * SYNCHRONIZED once its call returns. execute holds the app's cache lock and opens a database
 * helper for the current organization. The payment table and the receipt repository share that
 * helper, and it is closed in finally. syncPayment picks the call from the linked receipt's type
 * and from the RTC and BRIS preferences. A failed payment keeps its status, so the next run
 * retries it.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.client.bean.communal.RefundPaymentRequestBody;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import app.database.VersionedDatabaseHelper;
import app.db.CommunalPaymentTable;
import app.db.ReceiptRepository;
import app.log2.ServerLogger;
import app.request2.AddPaymentRequest;
import app.request2.AddRefundRequest;
import app.util.ErrorLogger;
import communal.requests.AddPaymentCall;
import communal.requests.RtcRefundCall;

import java.util.List;

public class CommunalSyncTask extends BaseTask {

   /**
    * Message of the latest failed payment in this task instance. It stays null until a payment
    * fails and is handed back in the result.
    */
   private String errorMessage;

   public CommunalSyncTask() {
      super(false);
   }

   public static class CommunalSyncResult {
      public final boolean success;
      public final String errorMessage;

      public CommunalSyncResult(boolean success, String errorMessage) {
         this.success = success;
         this.errorMessage = errorMessage;
      }
   }

   @Override
   public CommunalSyncResult execute() {
      synchronized (App.getCacheLock()) {
         VersionedDatabaseHelper helper = null;
         try {
            helper = new VersionedDatabaseHelper(App.getInstance(), App.getInstance().getOrganization().getId());
            CommunalPaymentTable paymentTable = new CommunalPaymentTable(helper);
            ReceiptRepository receiptRepository = new ReceiptRepository(helper);
            List<CommunalPayment> readyList = paymentTable.findBySyncStatus(SyncStatus.READY);
            // &= calls syncPayment on every payment even after a failure. With three payments
            // where the second fails, all three are sent and the result is false.
            boolean success = true;
            for(CommunalPayment communalPayment : readyList){
               success &= syncPayment(communalPayment, paymentTable, receiptRepository);
            }
            return new CommunalSyncResult(success, errorMessage);
         } finally {
            if (helper != null) {
               helper.close();
            }
         }
      }
   }

   /**
    * Returns true only after both the remote call and the local status update have finished. Any
    * exception, including the missing-receipt one, is logged, its message is saved and false is
    * returned before the update, so the row stays READY.
    */
   private boolean syncPayment(CommunalPayment payment, CommunalPaymentTable paymentTable,
                               ReceiptRepository receiptRepository) {
      try {
         ReceiptDto receipt = receiptRepository.findById(String.valueOf(payment.getReceiptId()));
         if (receipt == null) {
            throw new IllegalStateException("Не найден чек для записи communal_payment, receipt_id=" + payment.getReceiptId());
         } else {
            // The RTC refund case is tested first, so under RTC a sale return never reaches the
            // AddPaymentCall branch.
            if (AppPreferences.getBoolPref(BoolPref.IS_RTC) && receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN) {
               String externalId = payment.getPaymentBody() != null ? payment.getPaymentBody().getExternalId() : null;
               new RtcRefundCall(false, externalId).execute();
            } else if (AppPreferences.getBoolPref(BoolPref.IS_BRIS) || AppPreferences.getBoolPref(BoolPref.IS_RTC)) {
               new AddPaymentCall(false, payment.getPaymentBody()).execute();
            } else {
               if (receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN) {
                  // Without RTC or BRIS, a return is sent as a refund built from the amounts in
                  // the payment body plus the payment's own external id. Only the sale branch
                  // below stores a returned external id.
                  new AddRefundRequest(false, new RefundPaymentRequestBody(payment.getPaymentBody().getClientId(), payment.getPaymentBody().getOrganizationId(), payment.getPaymentBody().getAmount(), payment.getExternalId(), payment.getPaymentBody().getCashAmount(), payment.getPaymentBody().getCardAmount())).execute();
               } else {
                  Long externalId = new AddPaymentRequest(false, payment.getPaymentBody()).execute();
                  payment.setExternalId(externalId);
               }
            }
            payment.setSyncStatus(SyncStatus.SYNCHRONIZED.code);
            paymentTable.update(payment);

            ServerLogger.instance.log("PAYMENT_ID " + payment.getId() + " COMMUNAL SYNC SYNCHRONIZED");
            return true;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         errorMessage = e.getMessage();
         return false;
      }
   }
}
