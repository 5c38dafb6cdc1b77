/*
 * Creates a refund receipt of the inverse type for a stored receipt. It copies the source's
 * payment totals and notification details, its communal payment, its open items and its last card
 * action. The refund points at the source through its main refund receipt id, and the source is
 * not changed. The copied communal payment is reset to NOT_READY with no pay date, so it is marked
 * ready only after the refund prints.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.client.bean.communal.AddPaymentRequestBody;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.models.SyncStatus;

import app.db.BaseTable;
import app.db.CommunalPaymentTable;
import app.db.NomenclatureDao;
import app.db.ReceiptHistoryTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.json.JsonUtils;
import app.util.StringUtils2;

import java.util.List;

public class ReceiptRefundTask extends BaseTask {
  private String receiptId;

  public ReceiptRefundTask(final String receiptId) {
    super(true);
    this.receiptId = receiptId;
  }


  @Override
  public ReceiptRefundResult execute() {
    ReceiptRepository receiptDao = new ReceiptRepository();
    ReceiptDto sourceReceipt = receiptDao.findById(receiptId);

    // inverse gives the refund counterpart of the source type. The new receipt is created with
    // that type and the source's inspector action.
    ReceiptDtoType refundType = ReceiptDtoType.inverse(sourceReceipt.getReceiptType());
    ReceiptDto newReceipt = receiptDao.createReceiptWithAction(refundType
            , sourceReceipt.getInspectorAction());

    newReceipt.setPhoneNotificationAddress(sourceReceipt.getPhoneNotificationAddress());
    newReceipt.setEmailNotificationAddress(sourceReceipt.getEmailNotificationAddress());
    newReceipt.setCardReaderProvider(sourceReceipt.getCardReaderProvider());
    newReceipt.setCardTransactionId(sourceReceipt.getCardTransactionId());
    newReceipt.setCardAmount(sourceReceipt.getCardAmount());
    newReceipt.setTotalAmount(sourceReceipt.getTotalAmount());
    newReceipt.setChange(sourceReceipt.getChange());
    newReceipt.setPaymentAmountsInfo(sourceReceipt.getPaymentAmountsInfo());
    newReceipt.setTaxSystem(sourceReceipt.getTaxSystem());
    newReceipt.setOnlineOrderId(sourceReceipt.getOnlineOrderId());
    newReceipt.setMainRefundReceiptId(receiptId);
    // Saved before the payment and items are attached, since both reference the new receipt's id.
    receiptDao.updateReceipt(newReceipt);


    CommunalPaymentTable communalPaymentTable = new CommunalPaymentTable();

    CommunalPayment payment = communalPaymentTable.findByReceipt(Long.valueOf(receiptId));
    if (payment!=null) {
      // A null id makes insert add a new row instead of overwriting the source payment.
      payment.setId(null);
      payment.setReceiptId(newReceipt.getId());
      // Starting at NOT_READY lets the print task's CONTRACT path mark the payment ready and stamp
      // its pay date when the refund closes.
      payment.setSyncStatus(SyncStatus.NOT_READY.code);
      AddPaymentRequestBody content = payment.getPaymentBody();
      if (content!=null) {
        content.setPayDate(null);
      }
      // content is the same object read from the payment, so this stores it back unchanged apart
      // from the cleared date, null included.
      payment.setPaymentBody(content);
      communalPaymentTable.insert(payment);
    }

    ReceiptItemTable receiptItemDao = new ReceiptItemTable();
    List receiptItems = receiptItemDao.listOpen(receiptId);
    BaseTable nomenclatureDao = new NomenclatureDao();

    // A null item list skips the loop; an empty list copies nothing.
    if (receiptItems != null ) {
      for (Object item : receiptItems) {
        ReceiptItemDto receiptItem = ((ReceiptItemDto) item);

        // A nomenclature link is dropped when its record no longer exists or is not visible; the
        // item is still copied, just without the link.
        if (StringUtils2.isNotBlank(receiptItem.getNomenclatureId())) {
          NomenclatureDto nomenclature = (NomenclatureDto) nomenclatureDao.findById(String.valueOf(receiptItem.getNomenclatureId()));
          if (nomenclature == null || !nomenclature.getVisible()) {
            receiptItem.setNomenclatureId(null);
          }
        }
        // Only items with OPEN status are copied, each through copyToReceipt with the refund's id.
        if (receiptItem.getStatus() == ReceiptItemDtoStatus.OPEN) {
          receiptItemDao.copyToReceipt(newReceipt.getId(), receiptItem);
        }
      }
    }

    // A card action is copied only when there is a card transaction id and a CARD_ACTION history
    // entry. The latest entry's JSON becomes a CardPayAction on the refund.
    if (StringUtils2.isNotBlank(sourceReceipt.getCardTransactionId())) {
      ReceiptHistoryTable receiptHistoryDao = new ReceiptHistoryTable();
      ReceiptHistoryDto cardPayment = receiptHistoryDao.findLatest(String.valueOf(sourceReceipt.getId())
              , ReceiptActionType.CARD_ACTION);
      if (cardPayment != null) {
        CardPayAction cardPayAction = JsonUtils.fromJson(cardPayment.getActionDescription(), CardPayAction.class);
        new ReceiptRepository().saveCardAction(newReceipt, cardPayAction);
      }
    }

    // Returns the refund's id together with the refund type, not the source type.
    return new ReceiptRefundResult(String.valueOf(newReceipt.getId()), refundType);
  }

  public static class ReceiptRefundResult {
    private String newReceiptId;
    private ReceiptDtoType receiptType;

    private ReceiptRefundResult(String newReceiptId, ReceiptDtoType receiptType) {
      this.newReceiptId = newReceiptId;
      this.receiptType = receiptType;
    }

    public String getNewReceiptId() {
      return newReceiptId;
    }
  }
}
