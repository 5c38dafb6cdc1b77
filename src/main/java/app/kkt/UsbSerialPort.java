/*
 * Carries frame-protocol traffic over a USB serial device through FiscalProtocol. open finds the
 * attached device whose vendor and product ids match deviceId, opens it, sets the line parameters
 * and starts reading. Incoming bytes are assembled into frames and passed to the listener given to
 * setFrameListener. write and close do nothing until open has set the port.
 */
package app.kkt;

import android.hardware.usb.UsbDevice;

import com.melrinia.cashdesk.mobile.application.App;

import frame.Frame;
import frame.FrameListener;
import frame.FrameUtils;
import frame.Transport;

import java.util.Arrays;
import java.util.Map;

import serial.FiscalProtocol;
import serial.ResponseListener;

public class UsbSerialPort implements Transport {
    private String deviceId;
    private FiscalProtocol port;
    private FrameListener listener;

    public UsbSerialPort(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void close() {
        if (port != null) {
            port.close();
            port = null;
        }
    }

    @Override
    public void setFrameListener(FrameListener frameListener) {
        listener = frameListener;
    }

    @Override
    public void write(byte[] bytes) {
        try {
            if (port != null)
                port.write(bytes);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void open() {
        // deviceId has the form "vendorId:productId"
        int vid = Integer.parseInt(deviceId.split(":")[0]);
        // For deviceId 1234:5678, vid is 1234 and pid is 5678, both parsed as decimal. A deviceId
        // without a colon throws here.
        int pid = Integer.parseInt(deviceId.split(":")[1]);
        for (Map.Entry<String, UsbDevice> entry : App.getInstance().getUsbManager().getDeviceList().entrySet()) {
            UsbDevice device = entry.getValue();
            // If several attached devices match, the last one wins, because the loop keeps
            // reassigning port.
            if (device.getVendorId() == vid && device.getProductId() == pid)
                port = FiscalProtocol.create(device, App.getInstance().getUsbManager().openDevice(device));
        }
        if (port == null || !port.open())
            throw new RuntimeException("CAN NOT OPEN PORT " + deviceId);

        port.setBaudRate(115200);
        port.setDataBits(8);
        port.setStopBits(1);
        port.setParity(0);
        port.setFlowControl(0);

        port.read(new ResponseListener() {
            private volatile int length = 0;
            // A frame longer than 3000 bytes overflows this buffer. The exception is caught below
            // and the partial frame is discarded.
            private byte[] buffer = new byte[3000];

            @Override
            public void onResponse(byte[] bytes) {
                try {
                    // A chunk exactly equal to FrameUtils.CLIENT_BYTES is parsed as a whole frame
                    // and skips the delimiter buffer.
                    if (Arrays.equals(bytes, FrameUtils.CLIENT_BYTES))
                        listener.onFrame(Frame.parse(bytes));
                    else {
                        // Collect bytes into frames delimited by 0x7E
                        for (byte b : bytes) {
                            // Bytes before the first 0x7E are dropped, and once a frame has
                            // started every byte is buffered. A 0x7E right after the opening one
                            // (length 2) counts as a new start, so 7E 7E 01 02 7E yields the frame
                            // 7E 01 02 7E.
                            if (b == (byte) 0x7E || length != 0) {
                                buffer[length++] = b;
                                if (b == (byte) 0x7E && length == 2) {
                                    length = 1;
                                }
                                if (b == (byte) 0x7E && length > 2) {
                                    listener.onFrame(Frame.parse(Arrays.copyOfRange(buffer, 0, length)));
                                    length = 0;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any parse or listener failure resets the buffer, so the next 0x7E starts a
                    // fresh frame.
                    length = 0;
                    ex.printStackTrace();
                }
            }
        });
    }
}
