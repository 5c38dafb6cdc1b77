/*
 * Tracks a USB connection to devices accepted by isShtrihDevice and publishes its file descriptor
 * through static state. The constructor stores the UsbManager statically and registers a receiver
 * for permission, attach and detach broadcasts. The receiver opens a matching device when
 * permission is granted or already held, and clears the state on detach. updateFd rescans on
 * demand, and getFd and setFd read or overwrite the shared descriptor, where -1 means none open.
 * The static fields are shared by every instance, so the most recently constructed helper's
 * manager is the one used.
 */
package ru.talrevo.fr_drv_ng.android_util;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

public class UsbCdcAcmHelper {
    /**
     * Action of the permission broadcast. Both the receiver and the filter in register match on
     * this string.
     */
    private static final String ACTION_USB_PERMISSION = "ru.talrevo.fr_drv_ng.USB_PERMISSION";

    /**
     * Static so that updateFd can run without an instance. It stays null until the first
     * constructor call, and updateFd treats null as nothing to do.
     */
    private static UsbManager mUsbManager;
    private Context m_context = null;
    private PendingIntent mPermissionIntent = null;
    private boolean m_registered = false;

    /**
     * Shared by all instances and by the receiver. g_fd mirrors this connection's descriptor, or
     * holds -1 when no connection is open.
     */
    private static UsbDeviceConnection g_connection;
    private static int g_fd = -1;

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks the receiver object itself, not the helper, so this block does not exclude
                // register or unregister.
                synchronized (this) {
                    boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    if (permissionGranted) {
                        Log.d("USB_BroadcastReceiver", "Permission granted");
                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (device != null) {
                            if (isShtrihDevice(device)) {
                                // openDevice may return null, and the descriptor is then left at -1;
                                // this branch assumes permission was just granted.
                                g_connection = mUsbManager.openDevice(device);
                                g_fd = g_connection != null ? g_connection.getFileDescriptor() : -1;
                            } else {
                                Log.d("USB_BroadcastReceiver", "unknown device, skipping");
                            }
                        }
                    } else {
                        Log.d("USB_BroadcastReceiver", "permission denied for device ");
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                Log.d("USB_BroadcastReceiver", "USB Connected");
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                Log.d("USB_BroadcastReceiver", String.format("attached device=%04X:%04X", device.getVendorId(), device.getProductId()));
                if (isShtrihDevice(device)) {
                    // Without permission nothing is opened here. The permission branch and
                    // updateFd are the other places that open a connection.
                    if (mUsbManager.hasPermission(device)) {
                        g_connection = mUsbManager.openDevice(device);
                        g_fd = g_connection != null ? g_connection.getFileDescriptor() : -1;
                    }
                } else {
                    Log.d("USB_BroadcastReceiver", "unknown device, skipping");
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Resets the shared state to none open, whichever device was detached.
                g_connection = null;
                g_fd = -1;
                Log.d("USB_BroadcastReceiver", "USB Disconnected");
            }
        }
    };

    public static boolean isShtrihDevice(UsbDevice device) {
        // Accepts exactly two vendor and product id pairs, each also requiring device class
        // USB_CLASS_MISC. For example, 8137:131 with any other class is rejected.
        return (device.getVendorId() == 8137 && device.getProductId() == 131 && device.getDeviceClass() == UsbConstants.USB_CLASS_MISC) || (device.getVendorId() == 1241 && device.getProductId() == 46388 && device.getDeviceClass() == UsbConstants.USB_CLASS_MISC);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerReceiverNew(IntentFilter filter) {
        m_context.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void registerReceiverOld(IntentFilter filter) {
        m_context.registerReceiver(mUsbReceiver, filter);
    }

    /**
     * Construction has side effects: it replaces the static UsbManager and registers the receiver
     * at once, so each helper needs a matching unregister.
     */
    public UsbCdcAcmHelper(Context context) {
        m_context = context;
        mUsbManager = (UsbManager) m_context.getSystemService(Context.USB_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(m_context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
        } else {
            mPermissionIntent = PendingIntent.getBroadcast(m_context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
        }
        register();
    }

    /**
     * Closes any current connection first, then opens each attached device that has permission and
     * passes isShtrihDevice. If several match, the descriptor of the last one iterated is kept;
     * with no match, g_fd stays -1.
     */
    public static void updateFd() {
        if (mUsbManager == null) {
            return;
        }
        Map<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        if (g_connection != null) {
            g_connection.close();
            g_connection = null;
        }
        g_fd = -1;

        while (deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            if (mUsbManager.hasPermission(device) && isShtrihDevice(device)) {
                g_connection = mUsbManager.openDevice(device);
                g_fd = g_connection != null ? g_connection.getFileDescriptor() : -1;
            }
        }
    }

    /**
     * The m_registered flag makes this idempotent, so the constructor's call and any later call
     * never register the receiver twice. synchronized guards the flag.
     */
    public synchronized void register() {
        if (m_registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiverNew(filter);
        } else {
            registerReceiverOld(filter);
        }
        m_registered = true;
    }

    /**
     * Skips when not registered, since unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    public synchronized void unregister() {
        if (!m_registered) {
            return;
        }
        m_context.unregisterReceiver(mUsbReceiver);
        m_registered = false;
    }

    /**
     * Returns the shared descriptor, or -1 when no matching device is open.
     */
    public static int getFd() {
        return g_fd;
    }

    /**
     * Overwrites only the descriptor and leaves g_connection as it is. The two can then disagree
     * until the next open, detach or updateFd.
     */
    public static void setFd(int fd) {
        g_fd = fd;
    }
}
