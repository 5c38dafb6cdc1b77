/*
 * Builds a plain-text summary of the receipts printed in a period and sends it to the printer. The
 * text has a header, the cashier and the total, then one block per receipt showing its type, date,
 * personal account when a matching CommunalPayment exists, and signed amount. Printing across all
 * instances is serialized by a static lock, and any printer that was created is closed in finally.
 * Every failure is logged and rethrown as one generic exception.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import app.log2.ServerLogger;
import app.printer.Printer;
import app.printer.PrinterFactory;
import app.printer.TextFormatter;
import app.util.DateFormats;
import lombok.SneakyThrows;

public class ReceiptPrintTask extends BaseTask {

    public static class ReceiptPrintResult extends KktTask.Result2 {

        public ReceiptPrintResult(Boolean value) {
            super(value);
        }
    }

    /**
     * The lock is static, so two instances of this task never drive the printer at the same time.
     */
    private static final Object lock = new Object();

    private Date fromDate;
    private Date toDate;

    private List receipts;
    private List payments;

    private BigDecimal total;

    public ReceiptPrintTask(
            Date fromDate,
            Date toDate,
            List receipts,
            List payments,
            BigDecimal total
    ) {
        super(true);

        this.fromDate = fromDate;
        this.toDate = toDate;
        this.receipts = receipts;
        this.payments = payments;
        this.total = total;
    }

    /**
     * Does a linear search that matches the receipt id against each payment's receiptId. The first
     * match wins, and null means the receipt has no payment.
     */
    private CommunalPayment findPayment(ReceiptDto receipt) {
        for (Object object : payments) {
            if (receipt.getId().equals(((CommunalPayment) object).getReceiptId())) {
                return (CommunalPayment) object;
            }
        }
        return null;
    }

    @SneakyThrows
    @Override
    public ReceiptPrintResult execute() {
        Printer printer = null;
        try {
            synchronized (lock) {
                printer = PrinterFactory.createPrinter();
                // Both early returns give null rather than a FALSE result, one when there is no
                // printer and one when there is nothing to print. The finally block still closes
                // any printer that was created.
                if (printer == null) {
                    return null;
                }

                if (receipts.isEmpty()) {
                    return null;
                }

                TextFormatter fmt = new TextFormatter(printer.getWidth());
                fmt.newLines(1);
                fmt.centerLine("Отчет о пробитых чеках");
                fmt.newLines(1);

                // A span of at most 86,400,000 ms prints a single date. For example, 00:00:00 to
                // 23:59:59 of one day is 86,399,000 ms, so only the from date appears; any longer
                // span prints both dates.
                if (toDate.getTime() - fromDate.getTime() <= 1000 * 60 * 60 * 24)
                    fmt.line("Период: " + DateFormats.dateFormat().format(fromDate));
                else
                    fmt.line("Период: " + DateFormats.dateFormat().format(fromDate)
                            + " - "
                            + DateFormats.dateFormat().format(toDate));

                fmt.line("Кассир: " + App.getInstance().getCashierName());

                fmt.newLines(1);

                fmt.line("Итого: " + total);

                fmt.newLines(1);

                for (int i = 0; i < receipts.size(); i++) {
                    ReceiptDto receipt = (ReceiptDto) receipts.get(i);
                    CommunalPayment payment = findPayment(receipt);

                    fmt.fillLine("-");
                    Date orderDate = new Date(receipt.getFiscalReceiptTime());
                    fmt.line("Тип чека: " + receipt.getReceiptType().description);
                    fmt.line("Дата: " + DateFormats.fullDateFormat().format(orderDate));
                    if (payment != null) {
                        fmt.line("Лиц. счёт: " + payment.getPersonalAccount());
                    }
                    // Sale returns get a leading minus sign, e.g. a total of 150.00 prints as
                    // "-150.00".
                    fmt.line("Сумма: " + (receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN ? "-" : "") + receipt.getTotalAmount());
                    fmt.fillLine("-");
                    fmt.newLines(1);
                }

                fmt.newLines(5);

                // The printer is reset before the text, then fed and flushed after it, the same
                // order ReceiptSaveTask uses.
                printer.reset();
                printer.printWithImage(fmt.build(), null);
                printer.feed();

                printer.flush();

                return new ReceiptPrintResult(Boolean.TRUE);
            }
        } catch (Throwable e) {
            ServerLogger.instance.logException(e);
            throw new Exception("Не удалось распечатать чек");
        } finally {
            if (printer != null) {
                printer.close();
            }
        }
    }
}
