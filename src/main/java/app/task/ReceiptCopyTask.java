/*
 * Re-creates a receipt as a new error receipt that copies the source's payment, customer and
 * numbering fields. It also copies the communal payment, the open items and the last card action.
 * The two receipts are linked both ways: the copy records the source as its main receipt, and the
 * source records the copy as its recreated receipt. The result returns the new id with the
 * source's receipt type.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;

import app.db.CommunalPaymentTable;
import app.db.ReceiptHistoryTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.json.JsonUtils;
import app.util.StringUtils2;

import java.util.List;

public class ReceiptCopyTask extends BaseTask {

  private String receiptId;

  public ReceiptCopyTask(String receiptId) {
    super(true);
    this.receiptId = receiptId;
  }


  @Override
  public ReceiptCopyResult execute() {
    ReceiptRepository receiptDao = new ReceiptRepository();
    // A receipt with this id must exist; a null result fails on the next call.
    ReceiptDto sourceReceipt = receiptDao.findById(receiptId);

    // createErrorReceipt gets the source id, type, inspector action and error. The fields it
    // leaves out are copied below, before the first save.
    ReceiptDto newReceipt = receiptDao.createErrorReceipt(sourceReceipt.getId(),
            sourceReceipt.getReceiptType(),
            sourceReceipt.getInspectorAction(),
            sourceReceipt.getError());

    newReceipt.setOrganizationId(sourceReceipt.getOrganizationId());
    newReceipt.setTradeObjectId(sourceReceipt.getTradeObjectId());
    newReceipt.setPhoneNotificationAddress(sourceReceipt.getPhoneNotificationAddress());
    newReceipt.setEmailNotificationAddress(sourceReceipt.getEmailNotificationAddress());
    newReceipt.setCardReaderProvider(sourceReceipt.getCardReaderProvider());
    newReceipt.setCardTransactionId(sourceReceipt.getCardTransactionId());
    newReceipt.setCashAmount(sourceReceipt.getCashAmount());
    newReceipt.setCardAmount(sourceReceipt.getCardAmount());
    newReceipt.setTotalAmount(sourceReceipt.getTotalAmount());
    newReceipt.setCustomerInn(sourceReceipt.getCustomerInn());
    newReceipt.setCustomerName(sourceReceipt.getCustomerName());
    newReceipt.setChange(sourceReceipt.getChange());
    newReceipt.setPaymentAmountsInfo(sourceReceipt.getPaymentAmountsInfo());
    newReceipt.setTaxSystem(sourceReceipt.getTaxSystem());
    newReceipt.setReceiptNumber(sourceReceipt.getReceiptNumber());
    // Links the copy back to its source. The reverse link is written last, after everything else
    // has been copied.
    newReceipt.setMainReceiptId(String.valueOf(sourceReceipt.getId()));
    receiptDao.updateReceipt(newReceipt);


    CommunalPaymentTable communalPaymentTable = new CommunalPaymentTable();
    // receiptId must be numeric, because Long.valueOf throws NumberFormatException otherwise.
    CommunalPayment payment = communalPaymentTable.findByReceipt(Long.valueOf(receiptId));
    if (payment!=null) {
      // Clearing the id makes insert store a new row instead of reusing the source payment.
      payment.setId(null);
      payment.setReceiptId(newReceipt.getId());
      communalPaymentTable.insert(payment);
    }

    // Only open items are carried over, and each is pointed at the new receipt before the batch
    // insert.
    List receiptItems = new ReceiptItemTable().listOpen(receiptId);
    for (Object item : receiptItems) {
      ((ReceiptItemDto) item).setReceiptId(newReceipt.getId());
    }
    new ReceiptItemTable().insertAll(receiptItems);

    // A card action is copied only when the source has a card transaction id and a CARD_ACTION
    // history entry exists. The latest entry's JSON is parsed back into a CardPayAction.
    if (StringUtils2.isNotBlank(sourceReceipt.getCardTransactionId())) {
      ReceiptHistoryTable receiptHistoryDao = new ReceiptHistoryTable();
      ReceiptHistoryDto cardPayment = receiptHistoryDao.findLatest(String.valueOf(sourceReceipt.getId()), ReceiptActionType.CARD_ACTION);
      if (cardPayment != null) {
        CardPayAction cardPayAction = JsonUtils.fromJson(cardPayment.getActionDescription(), CardPayAction.class);
        receiptDao.saveCardAction(newReceipt, cardPayAction);
      }
    }

    // Saved only after the copy is complete, so if an earlier step throws, the source holds no
    // reference to the copy.
    sourceReceipt.setRecreatedReceiptId(String.valueOf(newReceipt.getId()));
    receiptDao.updateReceipt(sourceReceipt);

    return new ReceiptCopyResult(String.valueOf(newReceipt.getId()), sourceReceipt.getReceiptType());
  }


  public static class ReceiptCopyResult {
    private String newReceiptId;
    private ReceiptDtoType receiptType;

    private ReceiptCopyResult(String newReceiptId, ReceiptDtoType receiptType) {
      this.newReceiptId = newReceiptId;
      this.receiptType = receiptType;
    }

    public String getNewReceiptId() {
      return newReceiptId;
    }
  }
}
