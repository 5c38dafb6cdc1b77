/*
 * Table of accepted USB devices, each a vid with an optional pid, queried through isExist.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.port;

public enum PortUsbDevice {

    USB_0(10514, null),
    USB_1(1027, 24577),
    USB_2(5, 65535),
    USB_3(1947, 40),
    USB_4(4660, 4660);

    private Integer pid;

    private int vid;

    private PortUsbDevice(final int vid, final Integer pid) {
        this.vid = vid;
        this.pid = pid;
    }

    /**
     * Scans all entries; vid must match exactly and a null pid matches any pid, so isExist(10514,
     * 7) is true via USB_0 while isExist(1027, 1) is false.
     */
    public static boolean isExist(final int vid, final int pid) {
        for (final PortUsbDevice d : PortUsbDevice.values()) {
            if (d.vid == vid && (d.pid == null || d.pid.intValue() == pid)) {
                return true;
            }
        }
        return false;
    }

    public Integer getPid() {
        return pid;
    }

    public int getVid() {
        return vid;
    }
}
