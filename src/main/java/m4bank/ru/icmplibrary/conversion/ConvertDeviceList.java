/*
 * Turns a set of Bluetooth companions into display strings made of the address, then " - ", then
 * the name. A null or empty set gives an empty list, never null; entries with no companion or no
 * device are skipped, and order follows the set's iteration order.
 */
package m4bank.ru.icmplibrary.conversion;

import com.alnolix.pclutilities.PclUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ConvertDeviceList {

    public static List<String> convert(Set<PclUtilities.BluetoothCompanion> bluetoothCompanionSet) {
        List<String> bleList = new ArrayList<String>();
        if (bluetoothCompanionSet != null && !bluetoothCompanionSet.isEmpty() && bluetoothCompanionSet.size() > 0) {
            for (PclUtilities.BluetoothCompanion bluetoothCompanion : bluetoothCompanionSet) {
                String device = convertElement(bluetoothCompanion);
                if (device != null && !device.isEmpty()) {
                    bleList.add(device);
                }
            }
        }
        return bleList;
    }

    public static String convertElement(PclUtilities.BluetoothCompanion bluetoothCompanion) {
        // Null is returned when either the companion or its device is missing; a device with a
        // null name still yields a string ending in " - null".
        if (bluetoothCompanion != null && bluetoothCompanion.getBluetoothDevice() != null) {
            return bluetoothCompanion.getBluetoothDevice().getAddress()
                    + " - "
                    + bluetoothCompanion.getBluetoothDevice().getName();
        }
        return null;
    }
}
