/*
 * Prints a per-day report of cash entries (ENTRY_CASH) and payouts (PAY_CASH) on the connected
 * register. process() sets the width, and buildReport() cuts the period with splitByDay(). It
 * first measures the widest formatted amount over all days with maxAmountLength(). It then lists
 * each day's entries and payouts with running numbers, amounts in one column and any receipt
 * headers below. Unlike the goods report, the text is printed even when no day has data.
 */
package app.task;

import app.db.ReceiptRepository;
import app.kkt.api.KkmDevice;
import app.util.DateFormats;
import app.util.MoneyFormatter;
import app.util.StringUtils2;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ReceiptReportTask extends KktTask {

    private long startTime;
    private long endTime;
    /**
     * The printer width from process(), which falls back to 32 there when the device gives none.
     */
    private Integer width;

    public ReceiptReportTask(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Returns the length of the longest MoneyFormatter output among all entry and payout amounts
     * in the period, or 0 when there are none; buildReport() uses it to start every amount at the
     * same column. It queries the repository for each interval, so each day is read twice per
     * report.
     */
    private int maxAmountLength(long[] dates) {
        int sum = 0;
        for (int i = 0; i < dates.length - 1; i++) {
            List<ReceiptDto> receiptsAll = new ArrayList<>();
            List<ReceiptDto> entryReceipts = new ReceiptRepository().findClosedTradeObjectReceipts(dates[i], dates[i + 1], ReceiptDtoType.ENTRY_CASH);
            List<ReceiptDto> payReceipts = new ReceiptRepository().findClosedTradeObjectReceipts(dates[i], dates[i + 1], ReceiptDtoType.PAY_CASH);
            if (entryReceipts != null && !entryReceipts.isEmpty()) {
                receiptsAll.addAll(entryReceipts);
            }
            if (payReceipts != null && !payReceipts.isEmpty()) {
                receiptsAll.addAll(payReceipts);
            }
            if (!receiptsAll.isEmpty()) {
                for (ReceiptDto receipt : receiptsAll) {
                    if (MoneyFormatter.format(receipt.getCashAmount()).length() > sum) {
                        sum = MoneyFormatter.format(receipt.getCashAmount()).length();
                    }
                }
            }
        }
        return sum;
    }

    /**
     * Gives the same boundaries as in the goods report: e.g. 2.5 days give dateFrom, +1 day, +2
     * days and dateTo, with the division rounding down.
     */
    private long[] splitByDay(long dateFrom, long dateTo) {
        BigDecimal dateFromB = new BigDecimal(dateFrom);
        BigDecimal dateToB = new BigDecimal(dateTo);
        int size = dateToB.subtract(dateFromB).divide(new BigDecimal(24L * 60 * 60 * 1000), 1).intValue();
        long[] dates = new long[size + 2];
        long date = dateFrom;
        long oneDay = 24 * 60 * 60 * 1000;
        int i = 0;
        while (i < dates.length && date <= dateTo) {
            dates[i] = date;
            date += oneDay;
            i++;
        }
        dates[size + 1] = dateTo;
        return dates;
    }

    private String buildReport(long startTime, long endTime) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils2.center("Отчёт по внесениям/выплатам за\n", width));
        sb.append("\n");
        sb.append(StringUtils2.center(DateFormats.dateFormat().format(new Date(startTime)) + " - " +
                DateFormats.dateFormat().format(new Date(endTime)) + "\n", width));
        sb.append("\n");
        long[] dates = splitByDay(startTime, endTime);

        //Первый цикл что бы узнать максимальную длину числа что бы выровнять
        int maxAmount = maxAmountLength(dates);

        //ДАЛЬШЕ ОТЧЕТ
        for (int i = 0; i < dates.length - 1; i++) {
            List<ReceiptDto> receiptsAll;
            List<ReceiptDto> entryReceipts = new ReceiptRepository().findClosedTradeObjectReceipts(dates[i], dates[i + 1], ReceiptDtoType.ENTRY_CASH);
            List<ReceiptDto> payReceipts = new ReceiptRepository().findClosedTradeObjectReceipts(dates[i], dates[i + 1], ReceiptDtoType.PAY_CASH);
            // Payouts are appended to the entry list itself, which then holds both types for the
            // day.
            if (payReceipts != null) {
                entryReceipts.addAll(payReceipts);
            }
            receiptsAll = entryReceipts;
            if (receiptsAll != null && !receiptsAll.isEmpty()) {
                List<String> entryString = new ArrayList<>();
                List<String> payString = new ArrayList<>();
                for (ReceiptDto receipt : receiptsAll) {
                    if (receipt.getReceiptType()==ReceiptDtoType.ENTRY_CASH) {
                        // Numbering restarts each day because the string lists are created per
                        // interval.
                        String title = "Внесение №" + (entryString.size() + 1);
                        // Padding is width - maxAmount - title.length, so amounts start at column
                        // width - maxAmount; e.g. width 32, maxAmount 8 and the 11-character title
                        // "Внесение №1" give 13 spaces and the amount at column 24.
                        entryString.add(title + StringUtils2.spaces(width - maxAmount - title.length()) + MoneyFormatter.format(receipt.getCashAmount()) + headersText(receipt));
                    } else if (receipt.getReceiptType()==ReceiptDtoType.PAY_CASH) {
                        String title = "Выплата №" + (payString.size() + 1);
                        payString.add(title + StringUtils2.spaces(width - maxAmount - title.length()) + MoneyFormatter.format(receipt.getCashAmount()) + headersText(receipt));
                    }
                }
                // A day heading is written only when the day has an entry or payout; entries come
                // first, then a blank line, then payouts, each followed by an empty line.
                if (!entryString.isEmpty() || !payString.isEmpty()) {
                    sb.append("\n");
                    sb.append(DateFormats.dateFormat().format(new Date(dates[i])));
                    sb.append("\n\n");
                    for (String s : entryString) {
                        sb.append(s);
                        sb.append("\n\n");
                    }
                    sb.append("\n");
                    for (String s : payString) {
                        sb.append(s);
                        sb.append("\n\n");
                    }
                }
            }
        }
        sb.append("\n\n");
        return sb.toString();
    }

    /**
     * Each header goes on its own line after the amount, and null headers add nothing.
     */
    private String headersText(ReceiptDto receipt) {
        StringBuilder sb = new StringBuilder("");
        if (receipt.getHeaders() != null) {
            for (String s : receipt.getHeaders()) {
                sb.append("\n");
                sb.append(s);
            }
        }
        return sb.toString();
    }

    public static class Done {

        public static Done INSTANCE = new Done();

        private Done() {

        }
    }

    @Override
    public Done process(KkmDevice printer) {
        width = printer.getDocumentNumber();
        if (width == null) {
            width = 32;
        }
        // split with limit -1 keeps trailing empty strings, so the blank lines at the report's end
        // are printed; lines are not wrapped to the width here.
        printer.printItems(Arrays.asList(buildReport(startTime, endTime).split("\n", -1)));
        return Done.INSTANCE;
    }
}
