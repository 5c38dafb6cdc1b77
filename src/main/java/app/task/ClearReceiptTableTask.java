/*
 * Deletes local data of receipts that have been synchronized. The item and history rows of each
 * such receipt go first, by its id, and then the repository clears the synced receipts themselves.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import app.db.ReceiptHistoryTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.log2.ServerLogger;

import java.util.List;

public class ClearReceiptTableTask extends BaseTask {

   public ClearReceiptTableTask() {
      super(false);
   }

   private void deleteLocalReceiptTable() {
      ServerLogger.instance.log("DELETE LOCAL RECEIPT TABLE");
      final ReceiptRepository receiptRepository = new ReceiptRepository();
      final ReceiptHistoryTable receiptHistoryTable = new ReceiptHistoryTable();
      final ReceiptItemTable receiptItemTable = new ReceiptItemTable();

      List<ReceiptDto> receiptList = receiptRepository.findSynchronized();
      // The repository-wide clear sits inside the loop, so it runs once per receipt, and not at
      // all when no synchronized receipt is found.
      for(ReceiptDto receiptDto : receiptList){
         receiptItemTable.deleteByReceipt(receiptDto.getId());
         receiptHistoryTable.deleteByReceipt(receiptDto.getId());
         receiptRepository.clearSyncedReceipts();
      }
   }

   @Override
   public Void execute() {
      deleteLocalReceiptTable();
      return null;
   }
}
