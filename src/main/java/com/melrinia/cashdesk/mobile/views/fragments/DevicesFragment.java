/*
 * Fills a list with the bonded Bluetooth devices when the view is created and reports a tap or an
 * empty result to the host through Listener. Two parallel lists are built in the same loop, the
 * visible labels and the addresses, so a row's position indexes its address.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrinia.cashdesk.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices to connect a register through; a tap hands the device's
 * address to the host. With none paired (or Bluetooth missing or off) the host is told so.
 */
public class DevicesFragment extends BaseDisposableFragment {
    private static final String SHOW_UNNAMED = "SHOW_UNNAMED";

    public interface Listener {
        void onDeviceSelected(String address);

        void onNothingFound();
    }

    /**
     * showUnnamed decides whether devices whose name is null get a row.
     */
    public static DevicesFragment newInstance(boolean showUnnamed) {
        DevicesFragment fragment = new DevicesFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_UNNAMED, showUnnamed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_devices);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_devices, container, false);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final List<String> names = new ArrayList<>();
        final List<String> addresses = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth has no default adapter, and a disabled adapter is skipped
        // too; either way the lists stay empty and onNothingFound is called.
        if (adapter != null && adapter.isEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                // A device without a name is shown only when asked for.
                if (device.getName() == null && !getArguments().getBoolean(SHOW_UNNAMED)) {
                    continue;
                }
                // The label is the name over the address; an unnamed device shows an empty first
                // line.
                names.add(String.format("%s\n%s", device.getName() == null ? "" : device.getName(), device.getAddress()));
                addresses.add(device.getAddress());
            }
        }
        ListView list = view.findViewById(R.id.devices_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, row, position, id) -> ((Listener) listener).onDeviceSelected(addresses.get(position)));
        // Runs on every view creation, so a recreated view with no devices tells the host again.
        if (addresses.isEmpty()) {
            ((Listener) listener).onNothingFound();
        }
    }
}
