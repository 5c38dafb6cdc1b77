/*
 * Talks to an external POS over USB bulk transfers. start registers for permission, attach and
 * detach broadcasts and requests permission for the device already set. Once permission is
 * granted, startConnection opens the device and picks a bulk OUT/IN interface. A background thread
 * then retries claiming the interface every 50 ms until it succeeds and reports onConnected. read
 * and write share one 16 KB buffer and throw IOException until connected. Unplugging a device with
 * the same vendor and product ids closes the connection, plugging it back repeats the permission
 * step, and stop closes the connection and unregisters.
 */
package usb2;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import app.log.Logger2;

/**
 * Драйвер для общения с внешним POS посредством USB
 */
public final class UsbDriver extends BroadcastReceiver {
    private final UsbManager usbManager;
    private UsbDevice device;
    /**
     * Starts true so the first start proceeds; volatile because the claim thread polls it.
     */
    private volatile boolean stopped = true;
    /**
     * Set by the claim thread and cleared on close or permission denial; read and write require
     * it.
     */
    private volatile boolean connected = false;
    private DriverListener listener;
    /**
     * Action of the permission-result broadcast, made distinct by the class name.
     */
    private final String permissionAction = UsbDriver.class.getName() + ".USB_PERMISSION";
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint writeEndpoint;
    private UsbEndpoint readEndpoint;
    /**
     * Shared by readBytes and writeBytes; a read returns at most 16384 bytes, and a longer write
     * fails in System.arraycopy.
     */
    protected final byte[] buffer = new byte[16 * 1024]; //16 Кб
    private Thread connectThread;

    /**
     * Holds the application context weakly; if it has been collected, start and stop skip the
     * receiver work.
     */
    protected WeakReference contextRef;

    public UsbDriver(Context context) {
        contextRef = new WeakReference(context.getApplicationContext());
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * With permission already held the connection starts at once; otherwise the answer arrives as
     * a permissionAction broadcast handled in onReceive.
     */
    private void requestPermission(Context context, UsbDevice device) {
        if (!usbManager.hasPermission(device)) {
            Logger2.tag("UsbDriver").info("permission needed");
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(permissionAction), 0);
            usbManager.requestPermission(device, permissionIntent);
        } else {
            startConnection(device);
        }
    }

    private void clearBuffer() {
        Arrays.fill(buffer, (byte) 0x00);
    }

    /**
     * Clears the endpoints and reports onDisconnected even when no connection was open, as on stop
     * before connecting.
     */
    private void closeConnection() {
        Logger2.tag("UsbDriver").info("closeConnection");
        if (connection!=null){
            connection.releaseInterface(usbInterface);
            connection.close();
        }
        connection = null;
        writeEndpoint = null;
        readEndpoint = null;
        connected = false;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * Interfaces are scanned in order, and the first with both a bulk OUT and a bulk IN endpoint
     * wins; if several share a direction, the last one seen is kept. The chosen endpoints are
     * stored as a side effect.
     */
    private UsbInterface findInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            int endpointCount = usbInterface.getEndpointCount();
            if (endpointCount >= 2) {
                UsbEndpoint writeEndpont = null;
                UsbEndpoint readEndpont = null;
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint e = usbInterface.getEndpoint(j);
                    if (e.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (e.getDirection() == UsbConstants.USB_DIR_OUT) { // from android to usb device
                            writeEndpont = e;
                        } else if (e.getDirection() == UsbConstants.USB_DIR_IN) { // from usb device to android
                            readEndpont = e;
                        }
                    }
                }
                if (writeEndpont != null && readEndpont != null) {
                    Logger2.tag("UsbDriver").info("UsbInterface found: %s\nEndpoint OUT: %s\nEndpoint IN: %s", usbInterface, writeEndpont, readEndpont);
                    writeEndpoint = writeEndpont;
                    readEndpoint = readEndpont;
                    return usbInterface;
                }
            }
        }
        Logger2.tag("UsbDriver").error("No suitable interface found!");
        return null;
    }

    /**
     * Runs on connectThread and loops until the interface is claimed, the driver stops, the
     * connection is cleared, or the thread is interrupted; force=true lets Android detach a kernel
     * driver holding the interface.
     */
    private void claimInterface() {
        while (!stopped && !connected) {
            UsbDeviceConnection conn = connection;
            if (conn == null) {
                return;
            }
            if (conn.claimInterface(usbInterface, true)) {
                Logger2.tag("UsbDriver").info("interface claimed successfully");
                connected = true;
                if (listener != null) {
                    listener.onConnected();
                }
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Logger2.tag("UsbDriver").warn("interface claiming interrupted: %s", e.toString());
                return;
            }
        }
    }

    /**
     * On failure it only logs: connected stays false and no listener callback fires.
     */
    private void startConnection(UsbDevice device) {
        Logger2.tag("UsbDriver").info("startConnection");
        connection = usbManager.openDevice(device);
        usbInterface = findInterface(device);
        if (connection == null || usbInterface == null) {
            Logger2.tag("UsbDriver").error("startConnection failed: no connection");
            return;
        }
        // Interrupting an earlier claim thread ends its sleep, so only the newest thread keeps
        // trying.
        if (connectThread != null && connectThread.isAlive()) {
            connectThread.interrupt();
        }
        connectThread = new Thread(() -> claimInterface());
        connectThread.start();
    }

    public byte[] read() throws IOException {
        // Uses a 10-second timeout; write uses the same.
        return readBytes(10 * 1000);
    }

    public byte[] readBytes(int timeout) throws IOException {
        if (stopped || !connected || connection == null) {
            throw new IOException("Connection to pos is not ready");
        }
        // The buffer is zeroed first, and the result is a copy of exactly the bytes received, for
        // example a 12-byte reply gives a 12-byte array.
        clearBuffer();
        int result = connection.bulkTransfer(readEndpoint, buffer, buffer.length, timeout);
        // A negative bulkTransfer result, from a timeout or an error, becomes an IOException.
        if (result < 0) {
            throw new IOException("Read error by timeout");
        }
        byte[] arr = Arrays.copyOf(buffer, result);
        Logger2.tag("UsbDriver").info("readBytes %s", Hex2.toHex(arr));
        return arr;
    }

    public void setDevice(UsbDevice device) {
        this.device = device;
    }

    public void setListener(DriverListener listener) {
        this.listener = listener;
    }

    public void start() {
        Logger2.tag("UsbDriver").info("start");
        // A second start before stop is ignored.
        if (!stopped) {
            return;
        }
        stopped = false;
        Context context = (Context) contextRef.get();
        if (context != null) {
            if (device != null) {
                requestPermission(context, device);
            }

            // The receiver is registered after the permission request, so an already-held
            // permission connects without it; attach and detach events are filtered in onReceive.
            IntentFilter filter = new IntentFilter(permissionAction);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            context.registerReceiver(this, filter);
        }
    }

    public void stop() {
        Logger2.tag("UsbDriver").info("stop");
        if (stopped) {
            return;
        }
        // Set before closeConnection so the claim loop also exits.
        stopped = true;
        closeConnection();
        Context context = (Context) contextRef.get();
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    public int write(byte[] bytes) throws IOException {
        return writeBytes(bytes,10*1000);
    }

    /**
     * The data is copied into the shared buffer and sent from offset 0; a short or negative
     * transfer count throws, for example 8 of 20 bytes fails.
     */
    public int writeBytes(byte[] bytes, int timeout) throws IOException {
        if (stopped || !connected || connection == null) {
            throw new IOException("Connection to pos is not ready");
        }
        clearBuffer();

        Logger2.tag("UsbDriver").info("writeBytes %s bytes", bytes.length);
        System.arraycopy(bytes, 0, buffer, 0, bytes.length);
        Logger2.tag("UsbDriver").info("write out %s", Hex2.toHex(bytes));

        int transferred = connection.bulkTransfer(writeEndpoint, buffer, bytes.length, timeout);
        if (transferred < bytes.length) {
            Logger2.tag("UsbDriver").error("writeBytes failed, transferred %s bytes of %s", transferred, bytes.length);
            throw new IOException("writeBytes failed");
        }
        return transferred;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no device extra, or arriving before setDevice, are ignored.
        UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device == null || dev == null) {
            return;
        }

        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            if (!stopped) {
                // Matched by vendor and product ids, so a replugged unit of the same model
                // replaces the stored device and goes through the permission step again.
                if (dev.getVendorId() == device.getVendorId() && dev.getProductId() == device.getProductId()) {
                    Logger2.tag("UsbDriver").info("device reconnected");
                    device = dev;
                    requestPermission(context, dev);
                }
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            if (!stopped) {
                if (dev.getVendorId() == device.getVendorId() && dev.getProductId() == device.getProductId()) {
                    Logger2.tag("UsbDriver").error("device disconnected");
                    closeConnection();
                }
            }
        } else if (permissionAction.equals(intent.getAction())) {
            boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            // A grant is acted on only while running and for the exact stored device; everything
            // else, including a grant arriving after stop, is reported as a denial.
            if (!stopped && permissionGranted && dev.equals(device)) {
                Logger2.tag("UsbDriver").info("USB permission granted for device: %s", dev);
                startConnection(dev);
            } else {
                Logger2.tag("UsbDriver").error("USB permission denied for device: %s", dev);
                connected = false;
                if (listener != null) {
                    listener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * onConnected is called on the claim thread; onDisconnected comes from stop or a detach
     * broadcast; onPermissionDenied comes from the permission broadcast.
     */
    public interface DriverListener {

        void onPermissionDenied();

        void onConnected();

        void onDisconnected();
    }
}
