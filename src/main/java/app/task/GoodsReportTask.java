/*
 * Prints a per-day report of goods sold on the connected cash register. process() takes the line
 * width from printer.getDocumentNumber(), and buildGoodsReport() cuts the period into day
 * intervals with splitByDay(). For each interval it loads closed receipts and nets item quantities
 * with groupByItem(), and process() then splits the text into printable lines. When no day has any
 * goods the report is null, so process() throws the reportEmpty message, which KktTask.execute()
 * passes to reportError and rethrows.
 */
package app.task;

import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.R;
import app.util.DateFormats;
import app.util.MoneyFormatter;
import app.util.StringUtils2;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GoodsReportTask extends KktTask {

    private long startTime;
    private long endTime;
    /**
     * Set from the printer in process() before the report is built; all centring and right
     * alignment use it.
     */
    private Integer width;

    public GoodsReportTask(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Returns the boundaries dateFrom, dateFrom + 1 day, and so on, ending with dateTo, so
     * consecutive pairs form the day intervals; it expects dateFrom <= dateTo. Example: a 2.5-day
     * range gives size 2 (the division rounds down), an array of 4 and boundaries 0, 1d, 2d, 2.5d.
     * The loop fills at most size + 1 slots, so the last slot is always the one set to dateTo.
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

    private String buildGoodsReport(long startTime, long endTime) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils2.center("Отчёт по товарам за период\n", this.width));
        sb.append("\n");
        sb.append(StringUtils2.center(DateFormats.dateFormat().format(new Date(startTime)) + " - " +
                DateFormats.dateFormat().format(new Date(endTime)) + "\n", this.width));
        sb.append("\n");

        long[] dates = splitByDay(startTime, endTime);

        //ДАЛЬШЕ ОТЧЕТ
        boolean descriptionFound = false;
        for (int i = 0; i < dates.length - 1; i++) {

            List<ReceiptDto> receiptsAll = new ReceiptRepository().findClosedReceiptsBetween(dates[i], dates[i + 1]);
            if (receiptsAll != null && !receiptsAll.isEmpty()) {
                //значит есть товары за день, теперь их надо сгруппировать и отредачить!
                Map<String, Map<String, String>> infoMap = groupByItem(receiptsAll);

                if (!infoMap.isEmpty()) {
                    descriptionFound = true;
                    //цикл по товарам
                    sb.append("\n");
                    // The day heading is printed only for intervals that still have goods after
                    // zero-net entries are dropped.
                    sb.append(DateFormats.dateFormat().format(new Date(dates[i])));
                    sb.append("\n\n");
                    for (String s : infoMap.keySet()) {
                        //цикл по тем самым параметрам, когда ты товар продал по разным ценам и все надо поотдельности показать
                        boolean unitOut = false; //флаг: название товара уже выведено
                        Map<String, String> buffer = infoMap.get(s);
                        for (String s1 : buffer.keySet()) {

                            // The line total is price times net quantity rounded half-up to 2
                            // places, e.g. price 12.50 and quantity 2.000 give 25.00; the line is
                            // right-aligned by padding it with width minus its length.
                            String total = new BigDecimal(s1).multiply(new BigDecimal(buffer.get(s1))).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            String line = MoneyFormatter.format(new BigDecimal(s1)) + " * " + buffer.get(s1) + " =" + total;

                            if (!unitOut) {
                                unitOut = true;
                                sb.append("\n");
                                sb.append(s);
                            }

                            sb.append("\n");
                            sb.append(StringUtils2.spaces(width - line.length()));
                            sb.append(line);
                            sb.append("\n");

                        }
                    }
                }
            }
        }
        return descriptionFound ? sb.append("\n\n\n").toString() : null;
    }

    /**
     * Builds a map from description to (discounted price string to net quantity string at 3
     * decimals), both TreeMaps, so output is sorted. Receipts without a kkm id are skipped;
     * quantities from SALE_RETURN and PURCHASE receipts are negated, and other types add. Price
     * keys come from BigDecimal.toString, so the same price at different scales (10.0 and 10.00)
     * forms separate keys.
     */
    private Map<String, Map<String, String>> groupByItem(List<ReceiptDto> receipts) {
        ReceiptItemTable receiptItemTable = new ReceiptItemTable();
        Map<String, Map<String, String>> infoMap = new TreeMap<>();
        for (ReceiptDto receipt : receipts) {
            if (receipt.getKkmId() == null) {
                continue;
            }
            ReceiptDtoType t = receipt.getReceiptType();
            List<ReceiptItemDto> receiptItems = receiptItemTable.listOpenByReceiptId(receipt.getId());
            for (ReceiptItemDto item : receiptItems) {
                String key = item.getDescription();
                String value, buffer;

                //типы чека определяют коэффициент умножения
                BigDecimal amount = item.getQuantity();
                switch (t) {
                    case SALE_RETURN:
                    case PURCHASE:
                        amount = amount.negate();
                }
                if (infoMap.containsKey(key)) {
                    Map<String, String> sumMap = infoMap.get(key);
                    if (sumMap.containsKey(item.getPriceDiscounted().toString())) {
                        value = new BigDecimal(sumMap.get(item.getPriceDiscounted().toString()))
                                .add(amount).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                    } else {
                        value = amount.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                    }
                    sumMap.put(item.getPriceDiscounted().toString(), value);
                } else {
                    Map<String, String> sumMap = new TreeMap<>();
                    buffer = amount.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                    sumMap.put(item.getPriceDiscounted().toString(), buffer);
                    infoMap.put(key, sumMap);
                }
            }
        }
        // Drops price entries whose net quantity is zero, e.g. selling 2.000 and returning 2.000
        // at one price, and removes the item once it has no prices left, so fully returned goods
        // do not appear.
        for (Iterator<String> d = infoMap.keySet().iterator(); d.hasNext(); ) {
            Map<String, String> buffer = infoMap.get(d.next());
            for (Iterator<String> s = buffer.keySet().iterator(); s.hasNext(); ) {
                BigDecimal q = new BigDecimal(buffer.get(s.next()));
                if (q.compareTo(BigDecimal.ZERO) == 0) {
                    s.remove();
                    if (buffer.isEmpty()) d.remove();
                }
            }
        }
        return infoMap;
    }

    public static class Done {

        public static Done INSTANCE = new Done();

        private Done() {

        }
    }

    @Override
    public Done process(KkmDevice printer) {
        this.width = printer.getDocumentNumber();
        String report = buildGoodsReport(this.startTime, this.endTime);
        if (StringUtils2.isNotEmpty(report)) {
            // split("\n") drops trailing empty strings, so the report's closing "\n\n\n" vanishes
            // here and is replaced by the three blank lines added after the last element.
            String[] arr = report.split("\n");
            String buffer;
            List<String> list = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                buffer = arr[i];
                // Blank lines become a single space, and lines longer than the width are cut by
                // StringUtils2.splitByLength.
                if (buffer.trim().isEmpty()) list.add(" ");
                else {
                    if (buffer.length() > width) {
                        list.addAll(StringUtils2.splitByLength(buffer, width));
                    } else {
                        list.add(buffer);
                    }
                }
                if (i == arr.length - 1) {
                    list.add(" ");
                    list.add(" ");
                    list.add(" ");
                }
            }
            printer.printItems(list);
            return Done.INSTANCE;
        } else {
            // sneakyThrow lets this checked Exception leave process(), which declares none.
            throw sneakyThrow(new Exception(App.getInstance().getString(R.string.reportEmpty)));
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable is thrown unchanged;
        // the method never returns, and the RuntimeException return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
