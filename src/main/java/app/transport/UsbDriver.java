/*
 * Drives a USB device through a pair of bulk IN/OUT endpoints and publishes its availability as a
 * State through an Rx subject. start registers this receiver for attach, detach and its own
 * permission action, and asks for permission for the device given by setDevice. Once permission is
 * granted, openConnection opens the device and picks an interface and endpoints, and a worker
 * thread claims the interface, which moves the state to READY. A detach or stop closes the
 * connection and sets STOPPED, while re-attaching a device with the same vendor and product id
 * repeats the permission path. Subclasses do I/O through readBytes and writeBytes, which share one
 * 16 KiB buffer.
 */
package app.transport;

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

import com.dorrania.usbpos.State;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import app.log.Logger2;

public abstract class UsbDriver extends BroadcastReceiver {
    /**
     * Derived from the concrete class name, so each driver class only answers its own permission
     * broadcasts.
     */
    private final String permissionAction;
    private final UsbManager usbManager;
    private UsbDevice device;
    private UsbInterface usbInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private UsbDeviceConnection connection;
    private State state = State.STOPPED;
    /**
     * A PublishSubject replays nothing, so new subscribers get only later states; getState gives
     * the current one.
     */
    private final Subject stateSubject = PublishSubject.create();
    private Thread worker;
    /**
     * Holds the application context weakly; if it has been collected, start and stop skip receiver
     * registration.
     */
    protected WeakReference contextRef;
    /**
     * True means not running; the event handlers, the claim loop and both I/O paths check it.
     */
    protected boolean stopped;
    /**
     * Shared by reads and writes, so writes larger than 16384 bytes fail in arraycopy with
     * IndexOutOfBoundsException.
     */
    protected final byte[] buffer = new byte[16384];

    public UsbDriver(Context context) {
        // For example, a subclass app.transport.MyDriver gets the action
        // app.transport.MyDriver.USB_PERMISSION.
        this.permissionAction = this.getClass().getName() + ".USB_PERMISSION";
        this.stopped = true;
        this.contextRef = new WeakReference(context.getApplicationContext());
        // "usb" is the value of Context.USB_SERVICE.
        this.usbManager = (UsbManager)context.getSystemService("usb");
    }

    private void ensurePermission(Context context, UsbDevice device) {
        if (this.usbManager.hasPermission(device)) {
            this.openConnection(device);
        } else {
            Logger2.tag("UsbDriver").debug("permission needed");
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(this.permissionAction), 0);
            // The answer arrives later in onReceive under permissionAction, which then opens the
            // connection.
            this.usbManager.requestPermission(device, permissionIntent);
        }

    }

    private void clearBuffer() {
        Arrays.fill(buffer, (byte)0);
    }

    private void closeConnection() {
        Logger2.tag("UsbDriver").debug("closeConnection");
        if (this.connection != null) {
            // The interface is released before the connection is closed.
            this.connection.releaseInterface(this.usbInterface);
            this.connection.close();
        }

        this.connection = null;
        this.outEndpoint = null;
        this.inEndpoint = null;
        // STOPPED is emitted even if there was no connection to close.
        this.updateState(State.STOPPED);
    }

    // Picks the first interface that has both a bulk OUT and a bulk IN endpoint.
    private UsbInterface findInterface(UsbDevice device) {
        for(int i = 0; i < device.getInterfaceCount(); ++i) {
            UsbInterface intf = device.getInterface(i);
            int endpointCount = intf.getEndpointCount();

            // If an interface lists several bulk endpoints in one direction, the last one listed
            // is kept.
            if (endpointCount >= 2) {
                UsbEndpoint in = null;
                UsbEndpoint out = null;

                for(int j = 0; j < endpointCount; ++j) {
                    UsbEndpoint endpoint = intf.getEndpoint(j);
                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            out = endpoint;
                        } else if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            in = endpoint;
                        }
                    }
                }

                if (in != null && out != null) {
                    Logger2.tag("UsbDriver").debug("UsbInterface found: %s\nEndpoint OUT: %s\nEndpoint IN: %s", intf, out, in);
                    this.outEndpoint = out;
                    this.inEndpoint = in;
                    return intf;
                }
            }
        }

        Logger2.tag("UsbDriver").error("No suitable interface found!");
        return null;
    }

    // Retries claiming the interface every 50 ms until it succeeds, the driver stops or the thread is interrupted.
    private void claimInterface() {
        while(!this.stopped && !this.isReady()) {
            // The field is read once per pass, so the null check and the claim use the same
            // object; closeConnection setting it to null ends the loop.
            UsbDeviceConnection conn = this.connection;
            if (conn == null) {
                break;
            }
            // force=true lets Android detach a kernel driver holding the interface.
            if (conn.claimInterface(this.usbInterface, true)) {
                this.updateState(State.READY);
                Logger2.tag("UsbDriver").debug("interface claimed successfully");
                break;
            }

            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                Logger2.tag("UsbDriver").warn("interface claiming interrupted: %s", e.toString());
                break;
            }
        }

    }

    private void openConnection(UsbDevice device) {
        Logger2.tag("UsbDriver").debug("startConnection");
        this.connection = this.usbManager.openDevice(device);
        this.usbInterface = this.findInterface(device);
        // On failure the state is left unchanged and no claim is started.
        if (this.connection == null || this.usbInterface == null) {
            Logger2.tag("UsbDriver").error("startConnection failed: no connection");
            return;
        }

        if (this.worker != null && this.worker.isAlive()) {
            // Interrupting ends an earlier claim loop at its sleep, so only the worker for the
            // newest connection keeps trying.
            this.worker.interrupt();
        }

        // Claiming runs off the calling thread because the loop can sleep and retry indefinitely.
        this.worker = new Thread(() -> this.claimInterface());
        this.worker.start();
    }

    public State getState() {
        return this.state;
    }

    public Observable getStateObservable() {
        return this.stateSubject;
    }

    public void setDevice(UsbDevice device) {
        this.device = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // "device" is UsbManager.EXTRA_DEVICE; without it, or without a device from setDevice, the
        // broadcast is ignored.
        UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra("device");
        if (this.device != null && usbDevice != null) {
            if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(intent.getAction())) {
                // Only vendor and product id are compared, so any device of the same model counts
                // as the reconnected one and replaces the stored device.
                if (!this.stopped && usbDevice.getVendorId() == this.device.getVendorId() && usbDevice.getProductId() == this.device.getProductId()) {
                    Logger2.tag("UsbDriver").debug("device reconnected");
                    this.device = usbDevice;
                    this.ensurePermission(context, usbDevice);
                }
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(intent.getAction())) {
                if (!this.stopped && usbDevice.getVendorId() == this.device.getVendorId() && usbDevice.getProductId() == this.device.getProductId()) {
                    Logger2.tag("UsbDriver").error("device disconnected");
                    this.closeConnection();
                }
            } else if (this.permissionAction.equals(intent.getAction())) {
                // "permission" is UsbManager.EXTRA_PERMISSION_GRANTED; a grant that arrives while
                // stopped or for another device also ends in PERMISSION_DENIED.
                boolean granted = intent.getBooleanExtra("permission", false);
                if (!this.stopped && granted && usbDevice.equals(this.device)) {
                    Logger2.tag("UsbDriver").debug("USB permission granted for device: %s", usbDevice);
                    this.openConnection(usbDevice);
                } else {
                    Logger2.tag("UsbDriver").error("USB permission denied for device: %s", usbDevice);
                    this.updateState(State.PERMISSION_DENIED);
                }
            }

        }
    }

    protected boolean isReady() {
        // Any State value other than these two counts as ready.
        return this.state != State.STOPPED && this.state != State.PERMISSION_DENIED;
    }

    protected byte[] readBytes(int timeout) throws IOException {
        if (this.stopped || !this.isReady() || this.connection == null) {
            throw new IOException("Connection to pos is not ready");
        }
        this.clearBuffer();
        // bulkTransfer returns the byte count or a negative value on failure or timeout, which is
        // given in milliseconds, and can fill the whole buffer.
        int dataLength = this.connection.bulkTransfer(this.inEndpoint, this.buffer, this.buffer.length, timeout);
        if (dataLength < 0) {
            throw new IOException("Read error by timeout");
        } else {
            // A zero-length transfer yields an empty array, not an error.
            byte[] receivedData = Arrays.copyOf(this.buffer, dataLength);
            Logger2.tag("UsbDriver").debug("readBytes %s", HexUtil2.toHex(receivedData));
            return receivedData;
        }
    }

    public void start() {
        Logger2.tag("UsbDriver").debug("start");
        // Calling start again while running does nothing until stop.
        if (!this.stopped) {
            return;
        }

        this.stopped = false;
        Context context = (Context)this.contextRef.get();
        if (context != null) {
            if (this.device != null) {
                // Without a device from setDevice nothing connects, and onReceive ignores every
                // broadcast.
                this.ensurePermission(context, this.device);
            }

            IntentFilter filter = new IntentFilter(this.permissionAction);
            filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
            filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
            // The receiver is registered even without a device, and only while the context is
            // still reachable.
            context.registerReceiver(this, filter);
        }
    }

    public void stop() {
        Logger2.tag("UsbDriver").debug("stop");
        if (this.stopped) {
            return;
        }

        this.stopped = true;
        // The connection is closed and STOPPED emitted before the receiver is unregistered.
        this.closeConnection();
        Context context = (Context)this.contextRef.get();
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    protected void updateState(State state) {
        Logger2.tag("UsbDriver").info("State: %s", state);
        this.state = state;
        // Subscribers are notified on the calling thread, which may be the claim worker or the
        // broadcast thread.
        this.stateSubject.onNext(state);
    }

    protected int writeBytes(byte[] bytes) throws IOException {
        // 10 s, in milliseconds.
        int DEFAULT_TIMEOUT = 10 * 1000;

        return writeBytesWithTimeout(bytes, DEFAULT_TIMEOUT);
    }

    protected int writeBytesWithTimeout(byte[] bytes, int timeout) throws IOException {
        if (this.stopped || !this.isReady() || this.connection == null) {
            throw new IOException("Connection to pos is not ready");
        }

        this.clearBuffer();
        Logger2.tag("UsbDriver").debug("writeBytes %s bytes", bytes.length);
        // The zeroed shared buffer receives the payload; only the first bytes.length bytes are
        // sent.
        System.arraycopy(bytes, 0, this.buffer, 0, bytes.length);

        Logger2.tag("UsbDriver").debug("write out %s", HexUtil2.toHex(bytes));
        int sentDataLength = this.connection.bulkTransfer(this.outEndpoint, this.buffer, bytes.length, timeout);

        // A negative result from a failed transfer is also below the length, so partial sends and
        // failures both throw.
        if (sentDataLength < bytes.length) {
            Logger2.tag("UsbDriver").error("writeBytes failed, transferred %s bytes of %s", sentDataLength, bytes.length);
            throw new IOException("writeBytes failed");
        }
        return sentDataLength;
    }
}
