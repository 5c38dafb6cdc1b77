/*
 * Adapts UsbDriver to the Connection interface: write, read, open and close delegate to the
 * driver, and the driver's permission, connect and disconnect callbacks are forwarded to the
 * ConnectionListener. Each callback reads the listener field when it fires, so the listener can be
 * set after construction. An event that fires before a listener is set is dropped.
 */
package usb2;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.io.IOException;

import connection.Connection;
import connection.ConnectionListener;

public class UsbConnection implements Connection {
    UsbDriver driver;
    ConnectionListener listener;

    public UsbConnection(Context context, UsbDevice device) {
        driver = new UsbDriver(context);
        driver.setDevice(device);
        // Wired once here, so every driver event passes through these forwarding methods.
        driver.setListener(new UsbDriver.DriverListener() {
            @Override
            public void onPermissionDenied() {
                if (listener != null) {
                    listener.onPermissionDenied();
                }
            }

            @Override
            public void onConnected() {
                if (listener != null) {
                    listener.onConnected();
                }
            }

            @Override
            public void onDisconnected() {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        });
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        driver.write(bytes);
    }

    @Override
    public byte[] read() throws IOException {
        return driver.read();
    }

    @Override
    public void setListener(ConnectionListener l) {
        listener = l;
    }

    @Override
    public void close() {
        // Stops the driver, which closes the USB connection and unregisters its broadcast
        // receiver.
        driver.stop();
    }

    @Override
    public void open() {
        // Connecting continues asynchronously through the permission and claim steps, so read and
        // write throw IOException until onConnected fires.
        driver.start();
    }
}
