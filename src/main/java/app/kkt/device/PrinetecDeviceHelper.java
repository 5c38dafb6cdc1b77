package app.kkt.device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connection types of the Prinetec registers, shown by name and stored by code, and the USB
 * devices that can be one.
 */
public final class PrinetecDeviceHelper {

    /**
     * CODES and NAMES are parallel by index and must keep the same length and order.
     */
    private static final String[] CODES = {"USB", "WiFi", "BLUETOOTH"};
    private static final String[] NAMES = {"USB", "Wi-Fi", "Bluetooth"};

    private PrinetecDeviceHelper() {
    }

    /**
     * Returns display names, not codes, in a new list on each call.
     */
    public static List<String> getConnectionTypes() {
        return new ArrayList<>(Arrays.asList(NAMES));
    }

    /**
     * For example, "Wi-Fi" is at index 1 and gives "WiFi". An unknown or null name gives null.
     */
    public static String toConnectionCode(String displayName) {
        int i = Arrays.asList(NAMES).indexOf(displayName);
        return i < 0 ? null : CODES[i];
    }

    /**
     * Only the vendor is checked, so every device made with a listed bridge chip matches.
     */
    public static boolean isSupportedDevice(int vendorId, int productId) {
        return UsbSerialChips.isSerialBridge(vendorId);
    }
}
