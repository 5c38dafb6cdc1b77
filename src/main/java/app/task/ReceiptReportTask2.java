/*
 * Prints a cash-operations report for a time range on the register as a text table. process takes
 * the line width from the device first, because buildReport reads the lineWidth field. buildReport
 * loads receipts by fiscal time and lays out a header, then rows of time, type code, status code
 * and amount, adding a date separator row whenever the day changes. process then splits the text
 * into lines, wraps the long ones, pads the blank ones and sends them all to the device.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;

import java.text.MessageFormat;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import app.db.ReceiptRepository;
import app.kkt.api.KkmDevice;
import app.printer.TextFormatter;
import com.melrinia.cashdesk.mobile.R;
import app.util.DateFormats;
import app.util.StringUtils2;
import lombok.SneakyThrows;

public class ReceiptReportTask2 extends KktTask {

    public static class ReportDoneResult {
        private ReportDoneResult() { /* empty */ }

        public static ReportDoneResult INSTANCE = new ReportDoneResult();
    }

    private long fromTime;
    private long toTime;
    private Integer lineWidth;

    public ReceiptReportTask2(long fromTime, long toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    /**
     * Maps a status to a short code: the four normal states give OK, rejected gives E, queued
     * gives Q, on-registration gives R, and anything else gives X.
     */
    private String statusCode(ReceiptDtoStatus s) {
        switch (s) {
            case OPEN:
            case CLOSED:
            case POSTPONED:
            case CLOUD:
                return "OK";
            case REJECTED:
                return "E";
            case QUEUE:
                return "Q";
            case ON_REGISTRATION:
                return "R";
            default:
                return "X";
        }
    }

    /**
     * Type codes are Cyrillic abbreviations. All four correction types share one code and both
     * return types share another, while any unlisted type gives X.
     */
    private String typeCode(ReceiptDtoType t) {
        switch (t) {

            case SALE:
                return "П";
            case CORRECTION_SALE:
            case CORRECTION_PURCHASE:
            case CORRECTION_SALE_RETURN:
            case CORRECTION_PURCHASE_RETURN:
                return "К";
            case PURCHASE:
                return "Р";
            case SALE_RETURN:
            case PURCHASE_RETURN:
                return "В";
            case ENTRY_CASH:
                return "Вн";
            case PAY_CASH:
                return "Вп";
            default:
                return "X";

        }
    }

    private String buildReport(long fromDateMs, long toDateMs) {
        List<ReceiptDto> receipts = new ReceiptRepository().findReceiptsByFiscalTime(fromDateMs, toDateMs);
        if (receipts == null || receipts.isEmpty()) return null;

        Date currentTime = new Date();

        // The amount column gets whatever the fixed 8, 3 and 6 columns and five bars leave over.
        // With lineWidth 32, amountWidth is 32 - 22 = 10, so lineWidth must exceed 22 for this
        // column to have a positive width.
        int amountWidth = lineWidth - 8 - 3 - 6 - 5;

        String clearenceInterval = DateFormats.dateFormat().format(new Date(fromDateMs)) + " - " + DateFormats.dateFormat().format(new Date(toDateMs));
        // MessageFormat fills in the widths; for lineWidth 32 this yields the pattern
        // |%-8s|%-3s|%-6s|%-10s|, which is exactly 32 characters wide when every cell fits.
        String tableRowFormat = MessageFormat.format("|%-{0}s|%-{1}s|%-{2}s|%-{3}s|", 8, 3, 6, amountWidth);

        TextFormatter fmt = new TextFormatter(lineWidth)
                .centerLine("Отчёт по кассовым операциям")
                .centerLine("за период")
                .centerLine(clearenceInterval)
                .justifyLine("Дата создания отчёта:", DateFormats.dateFormat().format(currentTime))
                .justifyLine("Время создания отчёта:", DateFormats.timeFormat().format(currentTime))
                .justifyLine("Кассир:", App.getInstance().getCashierName());

        fmt.printfLine(tableRowFormat,
                StringUtils.center("Время", 8),
                "Тип",
                "Статус",
                StringUtils.center("Сумма", amountWidth)
        );

        SimpleDateFormat fmt2 = new SimpleDateFormat("dd.MM.yy");
        // The first separator uses the first receipt's date. Later separators appear only when a
        // row's date differs from the row before it, so unsorted input repeats dates.
        String lastDate = formatDate(receipts.get(0).getFiscalReceiptTime(), receipts.get(0).getStatusTime(), fmt2);
        fmt.line("|" + StringUtils.center("Чеки за " + lastDate, lineWidth - 2) + "|");
        for(ReceiptDto r : receipts) {
            String rcptDate = formatDate(r.getFiscalReceiptTime(), r.getStatusTime(), fmt2);
            if(!rcptDate.equals(lastDate)) {
                fmt.line("|" + StringUtils.center("Чеки за " + rcptDate, lineWidth - 2) + "|");
                lastDate = rcptDate;
            }

            String type = StringUtils.center(typeCode(r.getReceiptType()), 3);
            String status = StringUtils.center(statusCode(r.getStatus()), 6);
            // Amounts are centered, not right-aligned. A value longer than amountWidth widens its
            // row, and process later wraps that row.
            String amount = StringUtils.center(r.getTotalAmount().toString(), amountWidth);

            fmt.printfLine(tableRowFormat,
                    StringUtils.center(formatDate(r.getFiscalReceiptTime(), r.getStatusTime(), DateFormats.shortDateFormat()), 8),
                    type,
                    status,
                    amount
            );
        }

        return fmt.build();
    }

    /**
     * Falls back to the status time when the fiscal time is null or zero; in that case statusTime
     * must be non-null or unboxing throws.
     */
    private String formatDate(Long fiscalTime, Long statusTime, DateFormat fmt) {
        if (fiscalTime == null || fiscalTime == 0) {
            return fmt.format(new Date(statusTime));
        }
        return fmt.format(new Date(fiscalTime));
    }

    @SneakyThrows
    @Override
    public ReportDoneResult process(KkmDevice device) {
        // The line width is read through getDocumentNumber and must be set before buildReport
        // runs, since buildReport uses the field. A null or zero width stops the task with a
        // localized error.
        lineWidth = device.getDocumentNumber();
        if (lineWidth == null || lineWidth == 0)
            throw new Exception(App.getInstance().getString(R.string.error_line_width));

        // A null report, which comes from an empty or missing receipt list, counts as blank and
        // raises the empty-report error.
        String report = buildReport(fromTime, toTime);
        if (StringUtils2.isBlank(report)) {
            throw new Exception(App.getInstance().getString(R.string.error_empty_report));
        }

        String[] lines = report.split("\n");
        List<String> resultList = new ArrayList<>();
        for(int i = 0; i < lines.length; i++) {
            // Blank lines become a single space, so the device gets a non-empty string for every
            // line.
            if(lines[i].trim().isEmpty()) {
                resultList.add(" ");
            } else if(lines[i].length() > lineWidth) {
                // Lines wider than the paper are split by wrapText into several lines.
                resultList.addAll(StringUtils2.wrapText(lines[i], lineWidth));
            } else {
                resultList.add(lines[i]);
            }
            // Three space lines are appended after the last line to feed the paper.
            if(i == lines.length - 1) {
                //add additional line feeds
                resultList.add(" ");
                resultList.add(" ");
                resultList.add(" ");
            }
        }

        device.printLines(resultList);

        return ReportDoneResult.INSTANCE;
    }
}
