/*
 * Lists the USB devices currently attached, taken from UsbManager, under one section of a
 * sectioned list. Each row reads "USB", then a line with vendor and product IDs as four-digit
 * uppercase hex. On each onStart a background thread posts the scan to the UI thread; the scan
 * refills the list and clears the progress indicator and searching title set in onCreate. Tapping
 * a row splits its text back into name, vendor ID and product ID, returns them as the result and
 * finishes.
 */
package com.obvonex.drivers.fptr.settings;

import com.melrinia.cashdesk.mobile.R;
import com.obvonex.drivers.paycard.settings.SeparatedListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

public class USBSearchActivity extends Activity {
    // Возвращаемые значения параметров
    public static final String EXTRA_DEVICE_NAME = "device_name";
    /**
     * Vendor and product IDs are returned as hex strings such as "1A86", not as numbers.
     */
    public static final String EXTRA_DEVICE_VID = "device_vid";
    public static final String EXTRA_DEVICE_PID = "device_pid";

    // Содержит список найденых устройств
    private ArrayAdapter<String> mNewDevicesArrayAdapter;

    // Для списков только именно с таким типом данных
    private SeparatedListAdapter mDataAdapter;

    // По нажатию на найденое устройство завершаем Activity с переданным
    // идентификатором выбранного устройства
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        // Parsing depends on the row format written in startDiscovery. "USB\n1A86:7523" gives name
        // "USB", vid "1A86" and pid "7523".
        public void onItemClick(AdapterView<?> av, View v, int position, long id)
        {
            // Ищем идентификатор устройства
            String[] info = ((TextView) v).getText().toString()
                    .split("\n");

            closeActivity(info[0], info[1].split(":")[0], info[1].split(":")[1]);
        }
    };

    // Завершаем Activity
    private void closeActivity(String name, String vid, String pid) {
        // Формируем возвращаемый результат
        Intent data = new Intent();
        data.putExtra(EXTRA_DEVICE_NAME, name);
        data.putExtra(EXTRA_DEVICE_VID, vid);
        data.putExtra(EXTRA_DEVICE_PID, pid);
        setResult(Activity.RESULT_OK, data);

        finish();
    }

    // Запуск поиска устройств
    private void startDiscovery() {
        // The adapter and window title must be changed on the UI thread, and this method is called
        // from the thread started in onStart.
        runOnUiThread(new Runnable() {
            public void run() {
                // Clearing first keeps repeated onStart calls from adding duplicate rows.
                mNewDevicesArrayAdapter.clear();

                UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                // Only the map's values are read; every row's label is the literal "USB", not the
                // device's map key.
                for (Map.Entry<String, UsbDevice> device : usbManager.getDeviceList().entrySet())
                    mNewDevicesArrayAdapter.add(String.format("%s\n%04X:%04X", "USB", device.getValue().getVendorId(), device.getValue().getProductId()));

                setProgressBarIndeterminateVisibility(false);
                setTitle("Выбор устройства");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fptr_pull_in_from_right, R.anim.fptr_hold);
        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.fptr_device_list);

        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.fptr_device_name);
        mDataAdapter = new SeparatedListAdapter(this);
        mDataAdapter.addSection("Доступные устройства", mNewDevicesArrayAdapter);
        ListView listView = (ListView) findViewById(R.id.listDevices);
        listView.setAdapter(mDataAdapter);
        listView.setOnItemClickListener(mDeviceClickListener);

        // The indicator and title stay in place until startDiscovery has filled the list.
        setProgressBarIndeterminateVisibility(true);
        setTitle("Поиск устройств...");
    }

    // Запускаем поиск при старте Activity
    @Override
    public void onStart() {
        super.onStart();

        new Thread(new Runnable() {
            public void run() {
                startDiscovery();
            }
        }).start();
    }
}
