/*
 * Prints receipts on a printer reached over a Bluetooth RFCOMM socket. The constructor connects
 * only for the Bluetooth connection type, turning the adapter on first if needed, and keeps the
 * socket's output stream that every print method writes to. printWithFooter writes text, then a QR
 * bitmap, then blank lines; printWithImage writes decoded image bytes, then text, then blank
 * lines. Write errors are swallowed or only printed, so a failed print does not stop the caller.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import app.log2.ServerLogger;
import app.util.BitmapUtils;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrinter implements Printer {

    private static final UUID SPP_UUID = UUID.fromString("");
    private BluetoothSocket socket;
    private OutputStream output;
    /**
     * Line width in characters reported to callers; nothing in this class changes it.
     */
    private int width = 32;

    public BluetoothPrinter(PrinterSettings ps) {
        // For any other connection type socket and output stay null, which close tolerates.
        if (ps.getConnectionType() == KkmConnectionTypeDto.BLUETOOTH) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (!adapter.isEnabled()) {
                // Waits only when enabling has begun; a refused enable or an interrupt ends the wait,
                // and the connection below then fails and is logged.
                boolean enabling = adapter.enable();
                while (enabling && !adapter.isEnabled()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ignore) {
                        // Restores the interrupt flag so code further up can still see the
                        // interruption.
                        Thread.currentThread().interrupt();
                        enabling = false;
                    }
                }
            }
            try {
                BluetoothDevice dev = adapter.getRemoteDevice(ps.getAddress());
                socket = dev.createRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until the socket connects or throws IOException.
                socket.connect();
                output = socket.getOutputStream();
            } catch (IOException ex) {
                ServerLogger.instance.logException(ex);
                try {
                    output.close();
                    socket.close();
                } catch (Exception e) {
                    ServerLogger.instance.logException(e);
                }
            }
        }
    }

    /**
     * Sends raw bytes, then holds the calling thread for one second after the flush; any failure,
     * interruption included, is only printed.
     */
    private void writeBytes(byte[] data) {
        try {
            output.write(new byte[]{});
            output.write(data);
            output.flush();

            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void printQrCode(String text) {
        try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // The encoder gets a 200 by 200 target, so the matrix is at least that size.
            BitMatrix bitMatix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, 200, 200);
            // Shadows the field width; these are pixel sizes, not text columns.
            int width = bitMatix.getWidth();
            int height = bitMatix.getHeight();
            Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // Copies the matrix into a bitmap one pixel at a time, set modules black and the rest
            // white, before BitmapUtils turns it into printer bytes.
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    image.setPixel(x, y, bitMatix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            writeBytes(BitmapUtils.toBytes(image));
            // Three blank lines after the QR; any failure while encoding skips the QR and these
            // lines silently.
            feedLines(3);
        } catch (Exception e) {

        }

    }

    @Override
    public void reset() {

    }

    /**
     * Writes one newline per count; zero or a negative count only flushes.
     */
    public void feedLines(int countEmptyLines) {
        try {
            output.write(new byte[]{});
            for (int i = 0; i < countEmptyLines; i++) {
                output.write("\n".getBytes(""));
            }
            output.flush();
        } catch (IOException ignore) {
        }
    }

    @Override
    public void close() throws IOException {
        // Null checks let close run after a skipped or failed connection.
        if (output != null) {
            output.close();
        }
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void feed() {
        try {
            output.write(new byte[]{});
            output.flush();
        } catch (IOException ignore) {
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void printWithFooter(String schemaProcess, String footer) {
        writeText(schemaProcess);
        // The footer is printed only as a QR image, never as text.
        printQrCode(footer);
        feedLines(2);
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void writeText(String text) {
        try {
            output.write(new byte[]{});
            output.write(new byte[]{});
            // Appends a newline so each call ends its own line.
            output.write((text + "\n").getBytes(""));
            output.flush();
        } catch (IOException ignore) {
        }
    }

    @Override
    public void printWithImage(String text, String image) {
        if (image != null) {
            // The base64 string is decoded and the bytes go to the printer unchanged, with the
            // same one-second pause as the QR.
            writeBytes(Base64.decode(image, Base64.DEFAULT));
        }
        writeText(text);
        feedLines(2);
    }
}
