/*
 * Identifies a USB device as "vendorId:productId" in decimal; for example, vendor 1027 and product
 * 24577 give "1027:24577".
 */
package app.formatters;

import android.hardware.usb.UsbDevice;

import java.util.Locale;

public class UsbDeviceIdConverter implements Converter2<UsbDevice> {

    @Override
    public String convert(UsbDevice usbDevice) {
        return toDisplayString(usbDevice);
    }

    public String toDisplayString(UsbDevice object) {
        // Without the ',' flag, no grouping separators appear in either number.
        return String.format(Locale.getDefault(), "%d:%d", object.getVendorId(), object.getProductId());
    }
}
