/*
 * Common contract for the small receipt printers here: each prints text with a footer or an image,
 * reports its width in characters, and can be closed.
 */
package app.printer;

import java.io.Closeable;

//Класс, представляющий маленькие принтеры чеков
public interface Printer extends Closeable {
    void reset();

    void feed();

    void flush();

    void printWithFooter(String text, String qr);

    int getWidth();

    void printWithImage(String text, String image);
}
