package app.slip;

import com.melrinia.cashdesk.client.bean.Slip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.kkt.api.KkmDevice;

/**
 * Lays out a card payment slip as lines of text for a register's printer: the terminal's own slip
 * text when it sent one, else the slip's fields, one "name value" line each.
 */
public abstract class SlipPrinter {

    /**
     * The slip's lines for a printer of the given width; with wrap, a line longer than the width is
     * cut into several.
     */
    public static List<String> format(Slip slip, Integer width, boolean wrap) {
        // Fields that are null or empty produce no line at all.
        List<String> lines = new ArrayList<>();
        // A null or non-positive width falls back to 32 columns.
        int w = width == null || width <= 0 ? 32 : width;
        // Content that is only whitespace counts as absent, and the field layout is used instead.
        if (slip.getReceiptContent() != null && !slip.getReceiptContent().trim().isEmpty()) {
            // The -1 limit keeps trailing empty lines, so blank lines at the end of the terminal's
            // text are printed too.
            for (String line : slip.getReceiptContent().split("\r?\n", -1)) {
                add(lines, line, w, wrap);
            }
            return lines;
        }
        add(lines, slip.getClientName(), w, wrap);
        add(lines, slip.getAddress(), w, wrap);
        add(lines, slip.getActionName(), w, wrap);
        add(lines, pair("Дата", slip.getDate(), w), w, wrap);
        add(lines, pair("Терминал", slip.getTerminal(), w), w, wrap);
        add(lines, pair("Чек", slip.getId(), w), w, wrap);
        add(lines, pair("Кассир", slip.getOperatorName(), w), w, wrap);
        add(lines, pair(slip.getCardType() != null ? slip.getCardType() : "Карта", slip.getCard(), w), w, wrap);
        add(lines, slip.getCardholder(), w, wrap);
        // Locale.US forces a dot as the decimal separator: 150.5 prints as "150.50".
        add(lines, pair("Сумма", String.format(Locale.US, "%.2f", slip.getAmount()), w), w, wrap);
        // The commission line appears only when the commission is not exactly zero.
        if (slip.getCommission() != 0f) {
            add(lines, pair("Комиссия", String.format(Locale.US, "%.2f", slip.getCommission()), w), w, wrap);
        }
        add(lines, pair("Код авторизации", slip.getApprovalNumber(), w), w, wrap);
        add(lines, pair("RRN", slip.getRrn(), w), w, wrap);
        add(lines, pair("AID", slip.getAid(), w), w, wrap);
        add(lines, slip.getApplicationName(), w, wrap);
        add(lines, slip.getDescription(), w, wrap);
        return lines;
    }

    /**
     * Prints the slip on the register, at the register's line width.
     */
    public static void print(Slip slip, KkmDevice device) {
        device.printLines(format(slip, device.getDocumentNumber(), false));
    }

    /**
     * Right-aligns the value. At width 32, "RRN" (3) and a 12-digit value leave a gap of 17
     * spaces, for 32 characters in all. When they do not fit, one space is still kept and the line
     * runs past the width.
     */
    private static String pair(String name, String value, int width) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        int gap = width - name.length() - value.length();
        StringBuilder line = new StringBuilder(name);
        for (int i = 0; i < Math.max(1, gap); i++) {
            line.append(' ');
        }
        return line.append(value).toString();
    }

    private static void add(List<String> lines, String line, int width, boolean wrap) {
        if (line == null) {
            return;
        }
        // Cuts at exactly the width, not at spaces: a 70-character line at width 32 becomes 32, 32
        // and 6 characters.
        while (wrap && line.length() > width) {
            lines.add(line.substring(0, width));
            line = line.substring(width);
        }
        lines.add(line);
    }
}
