/*
 * Prints a receipt on a cash register in this order: header lines, the fiscal receipt built from
 * the items, footer lines, and a send of the receipt when it carries loyalty info. process allows
 * this only on an MsposKktDriver and serializes it on the app's receipt counter lock.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import app.kkt.api.KkmDevice;
import app.log2.ServerLogger;
import kkt.mspos.MsposKktDriver;

import java.util.List;

public class ReceiptPrintTask3 extends KktTask {

   private ReceiptDto receipt;
   private List items;

   public ReceiptPrintTask3(ReceiptDto receipt, List items) {
      this.receipt = receipt;
      this.items = items;
   }


   /**
    * Any exception stops the remaining steps, is posted and reported, and leaves the returned info
    * null. Nothing is rethrown.
    */
   private ClosedReceiptInfo printReceipt(KkmDevice kkmDevice, ReceiptDto r) {
      ClosedReceiptInfo receiptInfo = null;
      try {
         // печатаем шапку
         if (r.getHeaders() != null) {
            kkmDevice.printLines(r.getHeaders());
         }

         // печатаем чек из таска
         receiptInfo = kkmDevice.printClosedReceipt(items, r);
         // печатаем подвал
         if (r.getFooters() != null) {
            kkmDevice.printLines(r.getFooters());
         }
         if (r.getLoyaltyInfo() != null) {
            kkmDevice.sendReceipt(r);
         }
      } catch (Exception e) {
         postError(e);
         reportError(e);
      }
      return receiptInfo;
   }

   /**
    * printReceipt handles its own exceptions, so a false result comes only from the driver check
    * or the cashier fill-in. The closed receipt info that printReceipt returns is not used here.
    */
   @Override
   public ReceiptPrintResult process(KkmDevice kkmDevice) {
      try {
         synchronized (App.getReceiptCounterLock()) {
            if (kkmDevice instanceof MsposKktDriver) {
               // Name and INN are filled together, and only when the name is missing.
               if (receipt.getCashierName() == null) {
                  receipt.setCashierName(App.getInstance().getCashierName());
                  receipt.setCashierInn(App.getInstance().getInn());
               }
               printReceipt(kkmDevice, receipt);
               return new ReceiptPrintResult(true);
            } else {
               throw new RuntimeException("Недоступное действие");
            }
         }
      } catch (Throwable throwable) {
         ServerLogger.instance.logException(throwable);
         return new ReceiptPrintResult(false);
      }
   }

   public static class ReceiptPrintResult extends Result2 {
      public ReceiptPrintResult(Boolean success) {
         super(success);
      }
   }

}
