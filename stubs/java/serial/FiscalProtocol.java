// Stand-in for the USB serial library the register and scale drivers were written against (not
// served by any registry): a CDC-ACM serial port over Android's USB host API, with the calls the
// drivers make (line settings, write, a reading thread that hands bytes to a listener).
package serial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.Arrays;

public class FiscalProtocol {

    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    private static final int TIMEOUT = 5000;

    private final UsbDevice device;
    private final UsbDeviceConnection connection;
    private UsbInterface dataInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;
    private int baudRate = 9600;
    private int dataBits = 8;
    private int stopBits = 1;
    private int parity;
    private volatile ResponseListener listener;
    private volatile Thread reader;

    private FiscalProtocol(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    /** A port for the device, not opened yet; null without a device or connection. */
    public static FiscalProtocol create(UsbDevice device, UsbDeviceConnection connection) {
        return device == null || connection == null ? null : new FiscalProtocol(device, connection);
    }

    /** A port for the device, opened; null when it can't be opened. */
    public static FiscalProtocol open(UsbDevice device, UsbDeviceConnection connection) {
        FiscalProtocol port = create(device, connection);
        return port != null && port.open() ? port : null;
    }

    /** Claims the interface that has a bulk endpoint each way; false when there is none. */
    public boolean open() {
        for (int i = 0; i < device.getInterfaceCount() && dataInterface == null; i++) {
            UsbInterface intf = device.getInterface(i);
            UsbEndpoint bulkIn = null, bulkOut = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) bulkIn = ep; else bulkOut = ep;
            }
            if (bulkIn != null && bulkOut != null && connection.claimInterface(intf, true)) {
                dataInterface = intf;
                in = bulkIn;
                out = bulkOut;
            }
        }
        if (dataInterface == null) {
            return false;
        }
        connection.controlTransfer(0x21, SET_CONTROL_LINE_STATE, 0x03, 0, null, 0, TIMEOUT);
        applyLineCoding();
        return true;
    }

    public boolean isOpen() {
        return dataInterface != null;
    }

    public void setBaudRate(int baudRate) { this.baudRate = baudRate; applyLineCoding(); }
    public void setDataBits(int dataBits) { this.dataBits = dataBits; applyLineCoding(); }
    public void setStopBits(int stopBits) { this.stopBits = stopBits; applyLineCoding(); }
    public void setParity(int parity) { this.parity = parity; applyLineCoding(); }
    public void setFlowControl(int flowControl) { }

    private void applyLineCoding() {
        if (!isOpen()) return;
        byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                (byte) (stopBits == 2 ? 2 : 0), (byte) parity, (byte) dataBits};
        connection.controlTransfer(0x21, SET_LINE_CODING, 0, 0, coding, coding.length, TIMEOUT);
    }

    public void write(byte[] data) {
        if (!isOpen()) return;
        int offset = 0;
        while (offset < data.length) {
            int n = connection.bulkTransfer(out, Arrays.copyOfRange(data, offset, data.length), data.length - offset, TIMEOUT);
            if (n <= 0) return;
            offset += n;
        }
    }

    public void setListener(ResponseListener listener) {
        read(listener);
    }

    /** Hands every block read from the port to the listener, on a thread of its own, until close. */
    public void read(ResponseListener listener) {
        this.listener = listener;
        if (reader != null || !isOpen()) return;
        reader = new Thread(() -> {
            byte[] buffer = new byte[Math.max(64, in.getMaxPacketSize())];
            while (reader == Thread.currentThread()) {
                int n = connection.bulkTransfer(in, buffer, buffer.length, 100);
                ResponseListener l = this.listener;
                if (n > 0 && l != null) l.onResponse(Arrays.copyOf(buffer, n));
            }
        }, "usb-serial-read");
        reader.start();
    }

    public void close() {
        reader = null;
        if (dataInterface != null) {
            connection.releaseInterface(dataInterface);
            dataInterface = null;
        }
        connection.close();
    }
}
