/*
 * Start screen that gathers USB device permissions, then runtime permissions, then runs
 * DatabaseSyncTask and moves on to EnterActivity or LoginActivity. Control flows onCreate,
 * requestUsbPermissions, the USB broadcast receiver once every request has answered,
 * checkPermissions, an optional rationale dialog, requestMissingPermissions and
 * onRequestPermissionsResult, and each branch ends by starting the sync. The sync result arrives
 * as a sticky EventBus event in onInitialized, which starts location updates and leaves this
 * screen. The USB counter, the receiver flag and the listener list are state shared between these
 * steps, and onDestroy releases the receiver and listeners.
 */
package com.melrinia.cashdesk.mobile;

import app.util.DialogHelper;
import app.util.KeyboardUtils;
import app.util.StringUtils2;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.cashdesk.permissions.BaseActivity;
import app.task.DatabaseSyncTask;

import com.melrinia.cashdesk.mobile.views.EnterActivity;
import com.melrinia.cashdesk.mobile.views.LoginActivity;

import usb.UsbPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public class StartActivity extends BaseActivity {

    /**
     * Stays null until requestUsbPermissions finds devices; the receiver is registered only after
     * it is set, so the receiver never reads it null.
     */
    private AtomicInteger pendingUsbRequests;
    private boolean receiverRegistered;
    private final List<LocationListener> locationListeners = new ArrayList<>();
    private final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Counts one USB_PERMISSION broadcast per device whether granted or not; with 2
            // devices the count goes 2, 1, 0 and checkPermissions runs on the second broadcast
            // only.
            if ("USB_PERMISSION".equals(intent.getAction()) && pendingUsbRequests.decrementAndGet() == 0) {
                checkPermissions();
            }
        }
    };

    private void checkPermissions() {
        // With storage, camera and call phone all granted the sync starts at once, skipping
        // rationale and requests.
        boolean permissionsGranted = KeyboardUtils.isStorageGranted() && KeyboardUtils.isCameraGranted() && KeyboardUtils.isCallPhoneGranted();
        if (permissionsGranted) {
            new DatabaseSyncTask().executeAsync();
            return;
        }
        // Collects one rationale text per permission Android says needs explaining; texts after
        // the storage one are each prefixed by a newline.
        String message = "";
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            message += getString(R.string.storageRationale);

        if (KeyboardUtils.hasCamera() && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
            message += "\n" + getString(R.string.cameraRationale);

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE))
            message += "\n" + getString(R.string.phoneRationale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The Bluetooth rationale is added only on Android 12 (S) and later and only when both
            // connect and scan call for a rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN)) {
                message += "\n" + getString(R.string.bluetoothRationale);
            }
        }
        // A non-empty message shows a dialog whose button leads to requestMissingPermissions; an
        // empty one requests straight away.
        if (StringUtils2.isNotEmpty(message)) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestMissingPermissions();
                }
            };
            DialogHelper.showDialog(this, message, listener);
        } else
            requestMissingPermissions();
    }

    private void requestUsbPermissions() {
        UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
        List<UsbDevice> devices = UsbPermissions.getUnauthorizedDevices(usbManager);

        if (devices.isEmpty())
            checkPermissions();
        else {
            // Registered before any request is sent so no answer broadcast is missed; the flag
            // lets onDestroy unregister only a receiver that was registered.
            registerReceiver(usbPermissionReceiver, new IntentFilter("USB_PERMISSION"));
            receiverRegistered = true;

            pendingUsbRequests = new AtomicInteger(devices.size());
            for (UsbDevice usbDevice : devices) {
                // Every device shares the same action and request code 0, which is why the counter
                // rather than the intent tells requests apart; Android 12 and later require an
                // explicit mutability flag.
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("USB_PERMISSION"),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
                usbManager.requestPermission(usbDevice, mPermissionIntent);
            }
        }
    }

    /**
     * Lists only permissions not yet granted; on Android 12 and later a missing Bluetooth grant
     * adds both connect and scan.
     */
    private void requestMissingPermissions() {
        List<String> permissionsList = new ArrayList<>();

        if (KeyboardUtils.hasCamera() && !KeyboardUtils.isCameraGranted())
            permissionsList.add(Manifest.permission.CAMERA);

        if (!KeyboardUtils.isCallPhoneGranted())
            permissionsList.add(Manifest.permission.CALL_PHONE);

        if (!KeyboardUtils.isStorageGranted())
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            if (!KeyboardUtils.isBluetoothGranted()) {
                permissionsList.add(Manifest.permission.BLUETOOTH_CONNECT);
                permissionsList.add(Manifest.permission.BLUETOOTH_SCAN);
            }

        if (!permissionsList.isEmpty()) {
            String[] permissions = permissionsList.toArray(new String[0]);
            // Request code 1 is the value onRequestPermissionsResult checks; an empty list skips
            // the request and starts the sync directly.
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else
            new DatabaseSyncTask().executeAsync();
    }

    /**
     * Does nothing without fine or coarse location. The listener ignores every update and is
     * removed when this screen is destroyed. Updates come at most every 10 seconds (10 * 1000 ms)
     * and after 200 meters of movement.
     */
    private void requestLocationFromProvider(LocationManager locationManager, String provider) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
            return;

        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Kept in the list before registering so onDestroy can remove every listener it added.
        locationListeners.add(listener);
        locationManager.requestLocationUpdates(provider, 10 * 1000, 200, listener);
    }

    private void requestAllLocations() {
        // When location is needed each of the three providers gets its own listener, so up to
        // three listeners are registered.
        if (StringUtils2.needsLocation()) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            requestLocationFromProvider(locationManager, LocationManager.GPS_PROVIDER);
            requestLocationFromProvider(locationManager, LocationManager.NETWORK_PROVIDER);
            requestLocationFromProvider(locationManager, LocationManager.PASSIVE_PROVIDER);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        // Shows the localized message of the throwable carried by a failure event in the start
        // layout's error view.
        TextView errorMessageView = findViewById(R.id.errorMessageView);
        errorMessageView.setText(event.getThrowable().getLocalizedMessage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityStart);
        // Starts the permission chain; every path through it ends by running DatabaseSyncTask.
        requestUsbPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered)
            unregisterReceiver(usbPermissionReceiver);
        for (LocationListener listener : locationListeners)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInitialized(DatabaseSyncTask.SyncResult result) {
        // The sticky result is removed so it is not delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(result);
        requestAllLocations();
        Intent intent;
        // An up-to-date result opens EnterActivity, any other opens LoginActivity.
        if (result.upToDate)
            intent = new Intent(this, EnterActivity.class);
        else
            intent = new Intent(this, LoginActivity.class);
        if (isEventBusEnabled())
            EventBus.getDefault().unregister(this);
        // Clearing the task together with finish keeps this start screen out of the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Any answer to request code 1 starts the sync whatever the grant results are; other codes
        // are ignored.
        if (requestCode == 1)
            new DatabaseSyncTask().executeAsync();
    }
}
