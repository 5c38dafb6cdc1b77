/*
 * Reprints the card payment slip of a stored receipt. It loads the receipt, takes its latest
 * CARD_ACTION history entry, parses the slip from that entry's JSON, and prints it once or twice
 * depending on the slip type.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import app.db.ReceiptHistoryTable;
import app.db.ReceiptRepository;
import app.json.JsonUtils;
import app.kkt.api.KkmDevice;

public class ReceiptSlipPrintTask extends KktTask {

   private String receiptId;

   private PrintSlipType slipType;

   public ReceiptSlipPrintTask(String receiptId, PrintSlipType slipType) {
      this.receiptId = receiptId;
      this.slipType = slipType;
   }

   @Override
   public Result2 process(KkmDevice kkmDevice) {
      ReceiptRepository receiptRepository = new ReceiptRepository();
      ReceiptDto receipt = receiptRepository.findById(receiptId);
      // A missing receipt, or one without a card transaction, gives false. A receipt with no card
      // history entry gives true without printing anything.
      if (receipt != null && receipt.getCardTransactionId() != null) {
         ReceiptHistoryTable historyTable = new ReceiptHistoryTable();
         ReceiptHistoryDto historyDto = historyTable.findLatest(String.valueOf(receipt.getId()), ReceiptActionType.CARD_ACTION);
         if (historyDto != null) {
            CardPayAction payAction = JsonUtils.fromJson(historyDto.getActionDescription(), CardPayAction.class);
            try {
               boolean twoSlips = slipType == PrintSlipType.TWO;
               //при печати 2-х слипов делаем паузу
               long delay = 0;
               if (twoSlips) {
                  String stringDelay = AppPreferences.getStringPref(StringPref.SLIP_RECEIPT_WAITING_TIME);
                  // The preference holds seconds, so "5" yields a 5000 ms pause. A missing or
                  // non-numeric value throws NumberFormatException, which the catch below turns
                  // into false.
                  delay = Integer.valueOf(stringDelay) * 1000;
               }
               kkmDevice.printSlip(payAction.getSlip(), twoSlips, delay);

               // The slip flag is stored only while the receipt itself is not yet marked printed.
               // A second repository instance writes it.
               if (!receipt.isReceiptPrinted()) {
                  receipt.setSlipPrinted(true);
                  new ReceiptRepository().markSlipPrinted(String.valueOf(receipt.getId()));
               }
            } catch (Exception e) {
               // Errors from the delay, the print or the flag update end here, after being
               // reported and posted.
               reportError(e);
               postError(e);
               return new ReceiptSlipResult(false);
            }
         }
         return new ReceiptSlipResult(true);
      } else {
         return new ReceiptSlipResult(false);
      }
   }

   public static class ReceiptSlipResult extends Result2 {
      public ReceiptSlipResult(Boolean success) {
         super(success);
      }
   }
}
