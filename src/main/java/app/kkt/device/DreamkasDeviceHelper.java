package app.kkt.device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connection types of the Dreamkas register (it attaches by USB only) and the USB devices that can
 * be it.
 */
public final class DreamkasDeviceHelper {

    /**
     * The only connection code, which also serves as its display name.
     */
    private static final String USB = "USB";

    private DreamkasDeviceHelper() {
    }

    /**
     * Returns a new list on each call, so a caller may change it freely.
     */
    public static List<String> getConnectionTypes() {
        return new ArrayList<>(Arrays.asList(USB));
    }

    /**
     * The code is returned unchanged, because code and display name are the same string.
     */
    public static String toDisplayName(String connectionCode) {
        return connectionCode;
    }

    /**
     * Any name but "USB", including null, gives null.
     */
    public static String toConnectionCode(String displayName) {
        return USB.equals(displayName) ? USB : null;
    }

    /**
     * The product id is ignored: any device whose vendor is a listed bridge chip is accepted.
     */
    public static boolean isSupportedDevice(int vendorId, int productId) {
        return UsbSerialChips.isSerialBridge(vendorId);
    }
}
