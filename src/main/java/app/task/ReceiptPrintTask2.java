/*
 * Prints a stored receipt on a register and, when the register returns closing data, writes the
 * fiscal details back to the receipt and its items. The whole run holds the app's receipt counter
 * lock, so two prints cannot interleave. Before printing, applyPayment fills totals and customer
 * data, either from the caller's total and payment amounts or from the item lines; receipts in
 * CLOUD status skip this step. For CONTRACT receipts a pending communal payment is marked ready
 * and a communal sync starts, and every receipt closed here triggers a notification task.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.SyncStatus;

import app.config.FiscalProcessingKkt;
import app.db.CommunalPaymentTable;
import app.db.KkmInfoDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.kkt.api.KkmDevice;
import app.log2.ServerLogger;
import app.util.DecimalUtils;
import app.util.StringUtils2;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ReceiptPrintTask2 extends KktTask {
  private String receiptId;
  private BigDecimal total;
  /**
   * Written as the receipt's payment amounts info; the constructor receives it as cardPayList.
   */
  private Map paymentAmounts;
  private InspectorAction inspectorAction;
  private BillingLocation location;
  /**
   * Created once per task and shared by applyPayment and the sync step.
   */
  private CommunalPaymentTable paymentDao = new CommunalPaymentTable();

  public ReceiptPrintTask2(BillingLocation billingLocation, Map cardPayList, String receiptId, BigDecimal total, InspectorAction inspectorAction) {
    this.location=billingLocation;
    this.paymentAmounts = cardPayList;
    this.receiptId = receiptId;
    this.total = total;
    this.inspectorAction = inspectorAction;
  }

  @Override
  public ReceiptPrintResult process(KkmDevice kkmDevice) {
    synchronized (App.getReceiptCounterLock()) {
      ReceiptItemTable receiptItemDao = new ReceiptItemTable();
      ReceiptRepository receiptRepository = new ReceiptRepository();
      ReceiptDto receipt = receiptRepository.findById(receiptId);
      List receiptItemList = receiptItemDao.listAll(receiptId);
      CommunalPayment payment = paymentDao.findByReceipt(Long.valueOf(receiptId));

      // A closed receipt is refused, so a retried task never prints a second fiscal document.
      if (receipt.getStatus() == ReceiptDtoStatus.CLOSED) {
        throw new RuntimeException("Чек уже распечатан");
      }

      // Receipts in CLOUD status are printed as stored, with no location, payment or totals
      // rewritten.
      if (receipt.getStatus() != ReceiptDtoStatus.CLOUD) {
        if (location != null && !StringUtils2.isBlank(location.getAddress())) {
          receipt.setLocation(location.getAddress());
        }
        applyPayment(receipt, receiptItemList, payment);
        receipt.setPaymentAmountsInfo(paymentAmounts);
      }
      // In offline mode, and on the cloud register that closes its receipts by its own status poll,
      // the filled receipt is saved before printing and no fiscal closing data is written back.
      if (StringUtils2.isOfflineMode() || kkmDevice instanceof FiscalProcessingKkt) {
        if (receipt.getStatus() != ReceiptDtoStatus.CLOUD) {
          for (Object item : receiptItemList) {
            ReceiptItemDto receiptItem = (ReceiptItemDto) item;
            receiptItemDao.update(receiptItem);
          }
          receiptRepository.updateReceipt(receipt);
        }
        // The closing info returned here is dropped, so the receipt keeps the status it was saved
        // with.
        printReceipt(kkmDevice, receipt, receiptItemList);
      } else {
        // Items and receipt are saved only after a successful print; if printing throws, nothing
        // from this branch is written.
        ClosedReceiptInfo closedReceiptInfo = printReceipt(kkmDevice, receipt, receiptItemList);
        // kkmId comes from the base task and picks the register record whose model and number form
        // the receipt's register id.
        KkmInfoDto kkmInfo = new KkmInfoDao().findById(kkmId);
        applyClosedInfo(receipt, closedReceiptInfo, kkmInfo);

        if (inspectorAction == InspectorAction.CONTRACT) {
          // Taken inside the receipt counter lock, so here the two locks are always acquired in
          // that order.
          synchronized (App.getSessionLock()) {
            // Only a payment still NOT_READY is promoted, such as one copied by a refund. Its pay
            // date becomes the closing time set by applyClosedInfo.
            if (payment != null && payment.getSyncStatus() == SyncStatus.NOT_READY.code) {
              payment.getPaymentBody().setPayDate(receipt.getStatusTime());
              payment.setSyncStatus(SyncStatus.READY.code);
              paymentDao.update(payment);
              ServerLogger.instance.log("RECEIPT_ID " + receipt.getId() + ", PAYMENT_ID " + payment.getId() + " COMMUNAL SYNC READY");
            }
          }
          // The sync starts whether or not a payment was promoted.
          new CommunalSyncTask().executeAsync();
        }

        for (Object item : receiptItemList) {
          ReceiptItemDto receiptItem = (ReceiptItemDto) item;
          receiptItemDao.update(receiptItem);
        }
        receiptRepository.updateReceipt(receipt);

        // Runs synchronously with this task's silent flag, after the closed receipt has been
        // saved.
        new ReceiptNotifyTask(receiptId, silent).execute();
      }
      return new ReceiptPrintResult(Boolean.TRUE, receiptId);
    }
  }

  /**
   * Copies the register's closing data onto the receipt and marks it closed and printed at the
   * current time. A null document number gives a null receipt number; otherwise its decimal text
   * is used, e.g. 57 becomes "57". The register id joins model and number with one space, e.g. "M"
   * and "123" give "M 123". A null fiscal document time leaves the fiscal receipt time null.
   */
  private void applyClosedInfo(ReceiptDto receipt, ClosedReceiptInfo closedReceiptInfo, KkmInfoDto kkmInfo) {
    receipt.setShiftNumber(closedReceiptInfo.getShiftNumber());
    Long receiptNumber = closedReceiptInfo.getDocNumber();
    receipt.setReceiptNumber(receiptNumber == null ? null : Long.toString(receiptNumber));
    receipt.setStatus(ReceiptDtoStatus.CLOSED);
    receipt.setStatusTime(Calendar.getInstance().getTimeInMillis());
    receipt.setChange(closedReceiptInfo.getBack());
    receipt.setKkmId(kkmInfo.getModel() + " " + kkmInfo.getKkmNumber());
    receipt.setReceiptPrinted(true);
    receipt.setFiscalDriveNumber(closedReceiptInfo.getFiscalDriveNumber());
    receipt.setFiscalDocumentNumber(closedReceiptInfo.getFiscalDocumentNumber());
    receipt.setFiscalSign(closedReceiptInfo.getFiscalSign());
    receipt.setFiscalReceiptTime(
            closedReceiptInfo.getFiscalDocumentTime() != null
                    ? closedReceiptInfo.getFiscalDocumentTime().getTimeInMillis()
                    : null);
  }

  private void applyPayment(ReceiptDto receipt, List receiptItemList, CommunalPayment payment) {
    // For CONTRACT receipts the caller's total replaces both the receipt total and the first
    // item's price, so the receipt needs at least one item and a communal payment.
    if (inspectorAction == InspectorAction.CONTRACT) {
      receipt.setTotalAmount(total);
      ((ReceiptItemDto) receiptItemList.get(0)).setPrice(total);

      // The payment body gets the total, cash and card amounts through DecimalUtils.toMinorUnits;
      // cash and card come from the receipt as already stored.
      payment.getPaymentBody().setAmount(DecimalUtils.toMinorUnits(total));
      payment.getPaymentBody().setCashAmount(DecimalUtils.toMinorUnits(receipt.getCashAmount()));
      payment.getPaymentBody().setCardAmount(DecimalUtils.toMinorUnits(receipt.getCardAmount()));

      // A blank payment field keeps the receipt's existing customer value. The personal account
      // goes into the customer note.
      if (!StringUtils2.isBlank(payment.getName())) {
        receipt.setCustomerName(payment.getName());
      }
      if (!StringUtils2.isBlank(payment.getAddress())) {
        receipt.setCustomerAddress(payment.getAddress());
      }
      if (!StringUtils2.isBlank(payment.getPersonalAccount())) {
        receipt.setCustomerNote(payment.getPersonalAccount());
      }
      paymentDao.update(payment);
    } else {
      if (receipt.getStatus() == ReceiptDtoStatus.CLOSED) {
        throw new RuntimeException("Чек уже распечатан");
      }
      receipt.setPaymentAmountsInfo(paymentAmounts);
      // the sum of the lines; what was paid above it is the change
      receipt.setTotalAmount(new ReceiptItemTable().totalDiscounted(receiptId));
      // Runs after process has set the billing location, so a non-blank organization address
      // replaces it.
      if (!StringUtils2.isBlank(App.getInstance().getOrganization().getAddress())) {
        receipt.setLocation(App.getInstance().getOrganization().getAddress());
      }
      // Cashier data is filled only once, so a receipt that already has a cashier keeps it.
      if (receipt.getCashierName() == null) {
        receipt.setCashierName(App.getInstance().getCashierName());
        receipt.setCashierInn(App.getInstance().getInn());
      }
      // In the non-contract case the receipt is saved here, before printing.
      new ReceiptRepository().updateReceipt(receipt);
    }
  }

  /**
   * Prints the headers, the fiscal receipt, then the footers, skipping null headers or footers,
   * and sends the receipt when it has loyalty info. Any failure is posted and reported through the
   * base task and rethrown, so the caller saves no closing data.
   */
  private ClosedReceiptInfo printReceipt(KkmDevice kkmDevice, ReceiptDto receipt, List receiptItemList) {
    ClosedReceiptInfo closedReceiptInfo;
    try {
      if (receipt.getHeaders() != null) {
        kkmDevice.printLines(receipt.getHeaders());
      }
      closedReceiptInfo = kkmDevice.printClosedReceipt(receiptItemList, receipt);
      if (receipt.getFooters() != null) {
        kkmDevice.printLines(receipt.getFooters());
      }
      if (receipt.getLoyaltyInfo() != null) {
        kkmDevice.sendReceipt(receipt);
      }
    } catch (Exception e) {
      postError(e);
      reportError(e);
      throw e;
    }
    return closedReceiptInfo;
  }

  /**
   * Carries the printed receipt's id along with the success flag kept by Result2.
   */
  public static class ReceiptPrintResult extends Result2 {
    String receiptId;

    public ReceiptPrintResult(Boolean success, String receiptId) {
      super(success);
      this.receiptId = receiptId;
    }

    public String getReceiptId() {
      return receiptId;
    }
  }

}
