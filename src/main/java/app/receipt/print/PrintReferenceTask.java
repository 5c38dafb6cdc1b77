/*
 * Prints a non-fiscal slip for a receipt: organization header, slip type, document number, date,
 * cashier, receipt code, items, total and change. A QR code linking to the receipt on the
 * processing server follows. It mirrors the formatted path of the fiscal print task, but takes its
 * time from the receipt history and prints no fiscal fields. The printer is opened, written and
 * closed within the organization lock, and failures are logged and rethrown with a fixed message.
 */
package app.receipt.print;

import app.util.DateFormats;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;

import com.melrinia.cashdesk.mobile.R;

import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import app.config.FiscalProcessingKkt;
import app.db.ReceiptHistoryTable;
import app.db.OrganizationTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.log2.ServerLogger;
import app.printer.Printer;
import app.printer.PrinterFactory;
import app.printer.TextFormatter;
import app.task.BaseTask;
import app.task.KktTask;

public class PrintReferenceTask extends BaseTask<PrintReferenceTask.PrintReferenceResult> {

    /**
     * Read once per task instance from an app resource, this flag picks the test or production
     * base URL for the QR link.
     */
    private boolean useTestServer = App.getInstance().getResources().getBoolean(R.bool.useTestServer);

    private ReceiptRepository receiptRepository = new ReceiptRepository();
    private ReceiptItemTable receiptItemRepository = new ReceiptItemTable();
    private OrganizationTable organizationRepository = new OrganizationTable();

    private String receiptId;

    public PrintReferenceTask(String receiptId) {
        super(false);
        this.receiptId = receiptId;
    }

    @Override
    @SneakyThrows
    public PrintReferenceResult execute() {
        Printer printer = null;
        try {
            synchronized (App.getOrganizationLock()) {
                printer = PrinterFactory.createPrinter();

                // As in the fiscal print, a missing printer yields a null result rather than an
                // exception.
                if (printer == null) {
                    return null;
                }

                ReceiptDto receipt = receiptRepository.findById(receiptId);
                List<ReceiptItemDto> items = receiptItemRepository.listOpen(receiptId);
                OrganizationDto organization = (OrganizationDto) organizationRepository.findById(App.getInstance().getOrganization().getId());
                TextFormatter formatter = new TextFormatter(printer.getWidth());

                formatter.newLines(1);
                formatter.centerLine(organization.getName());
                formatter.centerLine(organization.getInn());
                formatter.centerLine("Квитанция / " + receipt.getReceiptType().description);

                if (receipt.getLocalReceiptNumber() != null) {
                    formatter.justifyLine("Номер документа:", receipt.getLocalReceiptNumber().toString());
                }
                if (organization.getAddress() != null) {
                    formatter.justifyLine("Адрес:", organization.getAddress());
                }

                ReceiptHistoryTable receiptHistoryRepository = new ReceiptHistoryTable();
                // The printed time is the action time of the latest CREATE entry in the receipt's
                // history, read as epoch milliseconds, rather than a fiscal timestamp; the
                // receipt's numeric id is turned into a string for that lookup.
                Date receiptTime = new Date(receiptHistoryRepository.findLatest(String.valueOf(receipt.getId()), ReceiptActionType.CREATE).getActionTime().longValue());

                formatter.justifyLine("Дата:", DateFormats.dateFormat().format(receiptTime));
                formatter.justifyLine("Время:", DateFormats.timeFormat().format(receiptTime));
                formatter.justifyLine("Кассир:", App.getInstance().getCashierName());
                formatter.justifyLine("Код чека:", receipt.getReceiptCode());

                // Item lines use the same separator, description and "quantity * discounted price"
                // layout as the fiscal receipt, with one closing rule after the list.
                for (ReceiptItemDto item : items) {
                    formatter.fillLine("-");
                    formatter.line(item.getDescription());
                    formatter.rightAlign(item.getQuantity() + " * " + item.getPriceDiscounted());
                }
                formatter.fillLine("-");
                formatter.justifyLine("Итог:", receipt.getTotalAmount().toString());

                if (receipt.getChange() != null) {
                    formatter.justifyLine("Сдача:", receipt.getChange().toString());
                }

                formatter.newLines(1);
                formatter.centerLine("Ссылка на кассовый чек:");

                // The link is the base URL, then "receipts/", then the receipt's external id, with
                // no separator added between them, so any slash before "receipts/" comes from the
                // base URL itself.
                String qrData = new StringBuilder()
                        .append(useTestServer ? FiscalProcessingKkt.testUrl : FiscalProcessingKkt.productionUrl)
                        .append("receipts/")
                        .append(receipt.getExternalId())
                        .toString();

                // The order is reset, print with footer, feed, flush, the same as in the fiscal
                // print; close runs in finally.
                printer.reset();
                printer.printWithFooter(formatter.build(), qrData);
                printer.feed();
                printer.flush();
                return new PrintReferenceTask.PrintReferenceResult(Boolean.TRUE);
            }
        } catch (Throwable ex) {
            ServerLogger.instance.logException(ex);
            throw new Exception("Не удалось распечатать чек");
        } finally {
            if (printer != null) {
                printer.close();
            }
        }
    }

    /**
     * Result type carrying the success flag; execute only constructs it with TRUE.
     */
    public static class PrintReferenceResult extends KktTask.Result2 {
        public PrintReferenceResult(Boolean success) {
            super(success);
        }
    }
}
