/*
 * A fixed table of five USB vendor and product id pairs. isExist scans it to tell whether a given
 * pair belongs to a listed device.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

public enum AtolUsbDevice {
    /**
     * Only this entry has a null product id, so every product id from vendor 10514 matches it.
     */
    USB_0(10514, null),
    USB_1(1027, 24577),
    USB_2(5, 65535),
    USB_3(1947, 40),
    USB_4(4660, 4660);

    private int vid;
    private Integer pid;

    AtolUsbDevice(int vid, Integer pid) {
        this.vid = vid;
        this.pid = pid;
    }

    // A device without a product id matches any product of its vendor
    public static boolean isExist(int vendorId, int productId) {
        boolean result = false;
        for (AtolUsbDevice device : AtolUsbDevice.values()) {
            // The null check comes first and short-circuits, so device.pid is unboxed only when
            // non-null. For example, isExist(1027, 24577) is true through USB_1, while
            // isExist(1027, 1) is false.
            if (device.vid == vendorId && (device.pid == null || device.pid == productId)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public Integer getPid() {
        return pid;
    }

    public int getVid() {
        return vid;
    }
}
