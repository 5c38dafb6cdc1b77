package app.kkt.device;

/**
 * Vendor ids of the USB-to-serial bridge chips through which registers attach by USB.
 */
final class UsbSerialChips {

    /**
     * Adding a vendor here widens what both device helpers accept.
     */
    private static final int[] VENDORS = {
            0x0403, // FTDI
            0x067B, // Prolific
            0x1A86, // QinHeng CH34x
            0x10C4, // Silicon Labs CP210x
    };

    private UsbSerialChips() {
    }

    /**
     * Linear scan; true only on an exact vendor id match.
     */
    static boolean isSerialBridge(int vendorId) {
        for (int vendor : VENDORS) {
            if (vendor == vendorId) {
                return true;
            }
        }
        return false;
    }
}
