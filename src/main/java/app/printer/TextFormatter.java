/*
 * Builds fixed-width monospaced text in a StringBuilder for receipts. Each line method adds one or
 * more lines padded with spaces to width and ending in a newline; longer text is split into chunks
 * of width characters. Methods return this so calls can be chained, and build returns everything
 * added so far.
 */
package app.printer;

public class TextFormatter {
    private int width;
    private StringBuilder sb;

    public TextFormatter(int width) {
        this.width = width;
        sb = new StringBuilder();
    }

    /**
     * A zero or negative count gives an empty string, so padding never goes negative.
     */
    private String repeat(String s, int count) {
        if (count <= 0) {
            return "";
        } else {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < count; i++) {
                b.append(s);
            }

            return b.toString();
        }
    }

    public String build() {
        return sb.toString();
    }

    /**
     * Null is ignored. With width 10, "abc" gives 3 spaces left and 4 right, "   abc    "; longer
     * text fills a full line and the rest is centred on the next.
     */
    public TextFormatter centerLine(String text) {
        if (text == null) {
            return this;
        } else {
            if (text.length() == width) {
                // текст = ширина
                line(text);
            } else if (text.length() > width) {
                // текст > ширина
                line(text.substring(0, width));
                centerLine(text.substring(width));
            } else {
                // текст < ширина
                int ls = (width - text.length()) / 2;
                // An odd leftover space goes to the right side.
                int rs = width - ls - text.length();
                line(repeat(" ", ls) + text + repeat(" ", rs));
            }

            return this;
        }
    }

    public TextFormatter newLines(int count) {
        for (int i = 0; i < count; i++) {
            sb.append("\n");
        }
        return this;
    }

    public TextFormatter fillLine(String s) {
        // Integer division can leave the line short: with width 32, "abc" repeats 10 times for 30
        // characters and is not padded. s must be non-empty.
        sb.append(repeat(s, width / s.length())).append("\n");
        return this;
    }

    /**
     * String.format throws if the format does not match the arguments.
     */
    public TextFormatter printfLine(String format, String... args) {
        return line(String.format(format, args));
    }

    /**
     * text must be non-null. With width 5, "abcdefgh" gives "abcde" and then "fgh" padded to "fgh
     * ".
     */
    public TextFormatter line(String text) {
        if (text.length() > width) {
            sb.append(text, 0, width).append("\n");
            line(text.substring(width));
        } else if (text.length() == width) {
            sb.append(text).append("\n");
        } else {
            sb.append(text).append(repeat(" ", width - text.length())).append("\n");
        }

        return this;
    }

    /**
     * A null right counts as empty. With width 10, "Sum" and "12.50" total 8, so two spaces go
     * between them: "Sum  12.50".
     */
    public TextFormatter justifyLine(String left, String _right) {
        String right = _right != null ? _right : "";
        if (left.length() + right.length() < width) {
            line(left + repeat(" ", width - left.length() - right.length()) + right);
        } else if (left.length() + right.length() == width) {
            line(left + right);
        } else {
            // When both do not fit, left takes its own line or lines and right is right-aligned on
            // the next.
            line(left);
            rightAlign(right);
        }
        return this;
    }

    public TextFormatter rightAlign(String text) {
        if (text == null) {
            return this;
        } else {
            if (text.length() > width) {
                // Full chunks are written as they are; with width 4, "abcdef" gives "abcd" and
                // then "  ef".
                sb.append(text.substring(0, width)).append("\n");
                rightAlign(text.substring(width));
            } else {
                line(repeat(" ", width - text.length()) + text);
            }
            return this;
        }
    }
}
