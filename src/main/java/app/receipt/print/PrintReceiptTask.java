/*
 * Prints the fiscal receipt with the given id. Under the organization lock it creates a printer
 * and loads the receipt. If the receipt has stored content, that text is printed with the receipt
 * code and an optional document number appended. Otherwise a layout is built line by line from the
 * receipt, its items, the organization and any communal payment. Both paths print with a QR footer
 * of fiscal fields, then feed and flush, and the printer is closed in finally; failures are logged
 * and rethrown with a fixed message.
 */
package app.receipt.print;

import app.util.DateFormats;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.application.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

import app.db.CommunalPaymentTable;
import app.db.OrganizationTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.log2.ServerLogger;
import app.printer.Printer;
import app.printer.PrinterFactory;
import app.printer.TextFormatter;
import app.task.BaseTask;
import app.task.KktTask;

public class PrintReceiptTask extends BaseTask<PrintReceiptTask.PrintReceiptResult> {

    private ReceiptRepository receiptRepository = new ReceiptRepository();
    private ReceiptItemTable receiptItemRepository = new ReceiptItemTable();
    private OrganizationTable organizationRepository = new OrganizationTable();

    /**
     * The id stays a string for the repository lookups and is parsed with Long.valueOf only for
     * the communal payment query, so a non-numeric id fails there and surfaces as the generic
     * print error.
     */
    private String receiptId;

    public PrintReceiptTask(String receiptId) {
        super(true);
        this.receiptId = receiptId;
    }

    /**
     * SneakyThrows lets the fixed-message Exception from the catch block leave execute without a
     * throws clause. A null return, not an exception, signals that no printer could be created.
     */
    @Override
    @SneakyThrows
    public PrintReceiptResult execute() {
        Printer printer = null;
        try {
            // Everything from printer creation to flush runs while holding the organization lock,
            // so it cannot interleave with other code synchronized on the same object.
            synchronized (App.getOrganizationLock()) {
                printer = PrinterFactory.createPrinter();

                if (printer == null) {
                    return null;
                }

                ReceiptDto receipt = receiptRepository.findById(receiptId);
                // The fiscal receipt time is read as epoch milliseconds and feeds both the printed
                // date and time and the QR t= field.
                Date receiptTime = new Date(receipt.getFiscalReceiptTime());
                String qrData;

                // isNotEmpty rejects both null and empty content, so a receipt without stored text
                // falls through to the formatted layout; items, organization and communal payment
                // are loaded only on that path.
                if (StringUtils.isNotEmpty(receipt.getReceiptContent())) {
                    printer.reset();

                    // The QR payload joins t, s, fn, i, fp and n as key=value pairs separated by
                    // ampersands. The time pattern gives eight date digits, a literal T, then hour
                    // and minute with no seconds. For n, SALE and SALE_RETURN use their type code
                    // plus one, and every other type uses code plus two.
                    qrData = new StringBuilder()
                            .append("t=")
                            .append(new SimpleDateFormat("yyyyMMdd'T'HHmm").format(receiptTime))
                            .append("&s=")
                            .append(receipt.getTotalAmount())
                            .append("&fn=")
                            .append(receipt.getFiscalDriveNumber())
                            .append("&i=")
                            .append(receipt.getFiscalDocumentNumber())
                            .append("&fp=")
                            .append(receipt.getFiscalSign())
                            .append("&n=")
                            .append(receipt.getReceiptType() == ReceiptDtoType.SALE || receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN ? receipt.getReceiptType().code + 1 : receipt.getReceiptType().code + 2)
                            .toString();

                    // Receipt code and document number are appended after the stored content;
                    // the document number is only added when present, as in the formatted path.
                    printer.printWithFooter(
                            receipt.getReceiptContent()
                                    + "\nКод чека: " + receipt.getReceiptCode()
                                    + (receipt.getLocalReceiptNumber() != null
                                            ? "\nНомер документа: " + receipt.getLocalReceiptNumber().toString()
                                            : ""),
                            qrData
                    );
                    printer.feed();
                    printer.flush();

                    return new PrintReceiptResult(Boolean.TRUE);
                }

                // The formatter sizes every following line to the width the printer reports, so
                // centering and justification adapt to the device in use.
                TextFormatter formatter = new TextFormatter(printer.getWidth());

                List<ReceiptItemDto> items = receiptItemRepository.listOpen(receiptId);
                OrganizationDto organization = (OrganizationDto) organizationRepository.findById(App.getInstance().getOrganization().getId());
                CommunalPayment cp = new CommunalPaymentTable().findByReceipt(Long.valueOf(this.receiptId));

                formatter.newLines(1).centerLine("Кассовый чек");

                formatter.centerLine(receipt.getReceiptType().description);
                formatter.line(organization.getName());
                formatter.line(organization.getInn());

                if (receipt.getLocalReceiptNumber() != null) {
                    formatter.justifyLine("Номер документа:", receipt.getLocalReceiptNumber().toString());
                }

                if (organization.getAddress() != null) {
                    formatter.justifyLine("Адрес:", organization.getAddress());
                }

                formatter.justifyLine("Дата:", DateFormats.dateFormat().format(receiptTime));
                formatter.justifyLine("Время:", DateFormats.timeFormat().format(receiptTime));
                formatter.justifyLine("Кассир:", App.getInstance().getCashierName());
                formatter.justifyLine("Код чека:", receipt.getReceiptCode());


                // A communal payment row is optional; when present, the account, client name and
                // client address are each printed only if non-null.
                if(cp != null){
                    if(cp.getPersonalAccount() != null){
                        formatter.justifyLine("Лиц. счёт: ", cp.getPersonalAccount());
                    }

                    if(cp.getName() != null){
                        formatter.justifyLine("Клиент: ", cp.getName());
                    }

                    if(cp.getAddress() != null){
                        formatter.justifyLine("Адрес клиента: ", cp.getAddress());
                    }
                }

                // Each item gets a dashed separator, its description and a right-aligned "quantity
                // * discounted price" line; quantity 2 at 50.00 prints "2 * 50.00". The separator
                // after the loop closes the list, so an empty item list still prints one rule.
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
                // Shift, drive number, document number, fiscal sign and tax system are
                // dereferenced without null checks, so a receipt missing any of them ends in the
                // generic failure.
                formatter.justifyLine("Смена:", receipt.getShiftNumber().toString());
                formatter.justifyLine("ФН №:", receipt.getFiscalDriveNumber().toString());
                formatter.justifyLine("ФД №:", receipt.getFiscalDocumentNumber().toString());
                formatter.justifyLine("ФП №:", receipt.getFiscalSign().toString());
                formatter.justifyLine("СНО:", receipt.getTaxSystem().getDescription());
                formatter.centerLine("Сайт ФНС: www.nalog.ru");
                formatter.centerLine("Проверьте чек на сайте nalog.ru");
                formatter.newLines(1);

                qrData = new StringBuilder()
                        .append("t=")
                        .append(new SimpleDateFormat("yyyyMMdd'T'HHmm").format(receiptTime))
                        .append("&s=")
                        .append(receipt.getTotalAmount())
                        .append("&fn=")
                        .append(receipt.getFiscalDriveNumber())
                        .append("&i=")
                        .append(receipt.getFiscalDocumentNumber())
                        .append("&fp=")
                        .append(receipt.getFiscalSign())
                        .append("&n=")
                        .append(receipt.getReceiptType() == ReceiptDtoType.SALE || receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN ? receipt.getReceiptType().code + 1 : receipt.getReceiptType().code + 2)
                        .toString();

                // The order is reset, print with footer, feed, flush, the same as in the
                // stored-content path; close follows in finally.
                printer.reset();
                printer.printWithFooter(formatter.build(), qrData);
                printer.feed();
                printer.flush();

                return new PrintReceiptResult(Boolean.TRUE);
            }
        } catch (Throwable ex) {
            // The original throwable goes only to the server log; callers see just the fixed
            // message.
            ServerLogger.instance.logException(ex);
            throw new Exception("Не удалось распечатать чек");
        } finally {
            // The null check covers the early exits: createPrinter returning null or throwing
            // leaves printer unset.
            if (printer != null) {
                printer.close();
            }
        }
    }

    /**
     * Wraps the success flag in the shared KktTask result type; execute only ever constructs it
     * with TRUE.
     */
    public static class PrintReceiptResult extends KktTask.Result2 {
        public PrintReceiptResult(Boolean success) {
            super(success);
        }
    }
}
