/*
 * Drives a USB bulk device from a test screen: at start-up it tries to connect to each device
 * already attached, and later attach broadcasts request permission, whose result broadcast then
 * triggers the connect. Once connected, Start runs a background task that reads up to 508 bytes at
 * a time and writes the same bytes back, while Data queues bursts of 1024-byte writes on the main
 * thread. Log text from any thread goes through mHandler as a what-1 message. The isConnect flag,
 * shared by receivers, buttons and handler, gates every transfer and tells the detach and destroy
 * paths whether to disconnect.
 */
package com.example.usbtest;

import com.melrinia.cashdesk.mobile.R;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Map;

import app.usb.UsbBulkDevice;

public class MainActivity extends Activity {

    /**
     * Shared by the PendingIntent built in onCreate and the filter of
     * mUsbPermissionActionReceiver; the two must match or the permission result never reaches the
     * connect code.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private Button bStart, bStop, bClear, bData;
    private EditText mlog;
    private boolean isConnect;
    PendingIntent mPermissionIntent;

    int ret;

    UsbBulkDevice usb;
    UsbManager manager;
    /**
     * Non-null while an echo task exists; Start refuses to launch a second one, and the task sets
     * this back to null itself when its loop exits.
     */
    LoopTask looptask = null;

    /**
     * Callable from the background task, since it only posts a what-1 message whose text the
     * handler appends on the main thread.
     */
    public void log(String s) {
        Message msg = Message.obtain(mHandler, 1);
        msg.obj = s;
        mHandler.sendMessage(msg);
    }

    /**
     * Runs when the permission PendingIntent fires; the device comes from the intent extra, and a
     * negative result from connect counts as failure.
     */
    private final BroadcastReceiver mUsbPermissionActionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            log("mUsbPermissionActionReceiver\n");
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            int r;
            if ((r = usb.connect(device)) < 0)
                log("connect failed:" + r + "\n");
            else {
                isConnect = true;
                log("connect success!\n");
            }
        }
    };

    BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null)
                    log("attached device==null\n");
                // A negative result means the request could not be made, so the receiver logs and
                // stops; otherwise the outcome arrives later as the permission broadcast.
                ret = usb.requestPermission(device, mPermissionIntent);
                if (ret < 0) {
                    log("no Permission\n");
                    return;
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Cancelling the echo task comes before the disconnect below, so the loop is told
                // to stop before the device goes away.
                if (looptask != null) looptask.cancel(true);
                if (isConnect) {
                    ret = usb.disconnect();
                    isConnect = false;
                    log("disconnect\n");

                }
            }
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mlog.append((String) msg.obj);
                    break;
                // Sends up to 3000 writes of 1024 bytes from a zero-filled 4096-byte buffer, so a
                // full burst is 3000 × 1024 = 3,072,000 bytes, all on the main thread.
                case 2:
                    byte[] bb = new byte[4096];
                    if (isConnect) {
                        for (int i = 0; i < 3000; i++) {
                            ret = usb.write(bb, 1024);
                            // A short or failed write queues one more what-2 message, so a new
                            // full burst runs after this one ends. The loop stops at that write.
                            if (ret != 1024) {
                                mHandler.sendMessage(Message.obtain(mHandler, 2));
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mlog = (EditText) findViewById(R.id.EditText1);
        bStart = (Button) findViewById(R.id.button1);
        bStop = (Button) findViewById(R.id.button2);
        bClear = (Button) findViewById(R.id.button3);
        bData = (Button) findViewById(R.id.button4);
        isConnect = false;
        manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        usb = new UsbBulkDevice(manager);
        usb.setLogHandler(mHandler);

        log("paxusb ver:" + usb.getProtocolId() + "\n");
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter ifp = new IntentFilter(ACTION_USB_PERMISSION);
        registerReceiver(mUsbPermissionActionReceiver, ifp);
        // Devices plugged in before launch produce no attach broadcast, so each listed device is
        // tried in turn, and the first whose connect returns 0 becomes the connected one.
        Map<String, UsbDevice> devicelist = manager.getDeviceList();
        for (UsbDevice d : devicelist.values()) {
            if (usb.connect(d) == 0) {
                log("connect success!\n");
                isConnect = true;
                break;
            }
        }

        IntentFilter ifc = new IntentFilter();
        ifc.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        ifc.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbReceiver, ifc);

        bStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a connection and no existing task, so repeated taps start at most one
                // echo loop.
                if (looptask == null && isConnect) {
                    looptask = new LoopTask();
                    looptask.execute();
                }
            }
        });
        bStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(true) interrupts the worker thread; an interrupted Thread.sleep in the
                // loop throws, and the catch leads out of the loop.
                if (looptask != null) looptask.cancel(true);
            }
        });
        bClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlog.setText("");
            }
        });
        bData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isConnect) return;
                mHandler.sendMessage(Message.obtain(mHandler, 2));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    private class LoopTask extends AsyncTask<Void, Void, Void> {
        /**
         * Loop condition for doInBackground; reset to false in onPreExecute before each run.
         */
        boolean stop = false;
        int ret;
        int len;
        byte[] buffer = new byte[2048];

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            log("onPreExecute\n");
            stop = false;
        }

        @Override
        protected Void doInBackground(Void... params) {

            log("doInBackgroud\n");
            try {
                // echo back whatever is read until cancelled
                while (!stop) {
                    ret = usb.read(buffer, 508);
                    // Zero or negative means nothing was read; the 1 ms sleep keeps the loop from
                    // spinning and is where an interrupt from cancel(true) surfaces as an
                    // exception.
                    if (ret <= 0) {
                        Thread.sleep(1);
                        continue;
                    }
                    len = ret;
                    // Echoes exactly the count read; for example, a 64-byte read is written back
                    // as 64 bytes. publishProgress has no onProgressUpdate override here, so it
                    // shows nothing.
                    ret = usb.write(buffer, ret);
                    publishProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            log("exit\n");
            // Clearing the field lets Start create a new task after this one ends, whether by
            // cancel or by an exception.
            looptask = null;
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            stop = true;
            log("onCancelled\n");
        }

        @Override
        protected void onCancelled(Void result) {
            super.onCancelled(result);
            stop = true;
            log("onCancelled\n");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancel comes before disconnect so the echo task is told to stop before the device is
        // released.
        if (looptask != null) looptask.cancel(true);
        if (isConnect) usb.disconnect();
        super.onDestroy();
    }
}
