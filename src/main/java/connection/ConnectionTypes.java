package connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connection types of the AlphaProject register: a virtual COM port over USB; names and codes
 * are the same.
 */
public final class ConnectionTypes {

    private static final String COM = "COM";

    private ConnectionTypes() {
    }

    public static List<String> getNames() {
        return new ArrayList<>(Arrays.asList(COM));
    }

    public static String getType(String name) {
        return COM.equals(name) ? COM : null;
    }

    /**
     * The USB-to-serial bridges the register attaches through (FTDI, Prolific, CH34x, CP210x).
     */
    public static boolean isSupportedDevice(int vendorId, int productId) {
        switch (vendorId) {
            case 0x0403:
            case 0x067B:
            case 0x1A86:
            case 0x10C4:
                return true;
            default:
                return false;
        }
    }
}
