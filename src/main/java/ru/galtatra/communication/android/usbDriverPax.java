/*
 * Runs a framed request/reply protocol over a vendor-specific USB interface. connect checks
 * permission, opens and claims the first vendor-class interface, picks its bulk endpoints and
 * proves the link with a status command. read and write split caller data into chunks of at most
 * 508 bytes for cmdBulkIn and cmdBulkOut. Each frame carries a 4-bit sequence number and a command
 * in its first two bytes, with an XOR checksum in their upper nibbles, then a 16-bit little-endian
 * length and the payload. Status replies set rx_left, the device's free space, which limits how
 * much each write frame may carry.
 */
package ru.galtatra.communication.android;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import ru.galtatra.connector.utils.Utils;

public class usbDriverPax {
    private UsbDeviceConnection mDeviceConnection;
    private UsbEndpoint mEndpointIn;
    private UsbEndpoint mEndpointOut;
    private UsbInterface mInterface;

    /**
     * This is a 4-bit frame counter. It advances once per command and is reused across that
     * command's retries, and each reply must echo it.
     */
    private byte seq;
    /**
     * Free space the device reported in its last status reply. cmdBulkOut never sends more than
     * this.
     */
    private int rx_left;
    private int ret;
    private boolean isOpen = false;
    private boolean mdebug = false;

    UsbManager mManager;

    public usbDriverPax(UsbManager manager) {
        mManager = manager;
    }

    /**
     * Asks the device for up to len bytes with a 6-byte frame: command 1, length field 2, and the
     * wanted count as a little-endian 16-bit payload. It makes up to three attempts. cnt keeps the
     * code of the first failing stage (-1 send, -2 receive, -3 checksum, -4 sequence, -5 unknown
     * command, -6 length) and is returned if all three fail.
     */
    private int cmdBulkIn(byte[] rx, int len) {
        int sequ, i, cnt = 0;
        byte[] data = new byte[512];

        if (len > 512 - 4) len = 512 - 4;
        seq = (byte) ((seq + 1) & 0x0f);

        for (sequ = 0; sequ < 3; sequ++) {
            data[0] = seq;
            data[1] = 1;
            data[2] = 2;
            data[3] = 0x00;
            data[4] = (byte) (len & 0xff);
            data[5] = (byte) ((len >> 8) & 0xff);
            setChecksum(data);

            ret = mDeviceConnection.bulkTransfer(mEndpointOut, data, 6, 300);
            if (ret != 6) {
                log("cmdBulkIn0 err:" + ret + " seq:" + seq + "\n");
                if (cnt == 0) cnt = -1;
                cmdClear();
                continue;
            }
            // The reply may be a 20-byte status frame even when few bytes are asked for, so at
            // least 20 bytes are read.
            ret = mDeviceConnection.bulkTransfer(mEndpointIn, data, Math.max(4 + len, 20), 300);
            if (ret < 0) {
                log("cmdBulkIn1 err:" + ret + " seq:" + seq + "\n");
                if (cnt == 0) cnt = -2;
                cmdClear();
                continue;
            }
            ret = verifyChecksum(data);
            if (ret < 0) {
                log("cmdBulkIn verify err! seq:" + seq + "\n");
                if (cnt == 0) cnt = -3;
                continue;
            }
            if (data[0] != seq) {
                log("cmdBulkIn id err:" + data[0] + " seq:" + seq + "\n");
                if (cnt == 0) cnt = -4;
                cmdClear();
                continue;
            }
            if (data[1] == 2)
            {
                // A status reply carries no data. It refreshes rx_left from bytes 16 to 19,
                // little-endian, and returns 0. The masks stop sign extension, so bytes 00 02 00
                // 00 give 512.
                rx_left = (data[16] & 0xFF) | ((data[17] << 8) & 0xFF00) | ((data[18] << 16) & 0xFF0000) | ((data[19] << 24) & 0xFF000000);
                return 0;
            }
            else if (data[1] == 1) // ok
            {
                int rlen = (data[2] & 0xFF) | ((data[3] << 8) & 0xFF00);
                // The reported length must fit both the request and the caller's buffer before the
                // copy from offset 4.
                if (rlen > len || rlen > rx.length) {
                    log("cmdBulkIn len err:" + rlen + " seq:" + seq + "\n");
                    if (cnt == 0) cnt = -6;
                    cmdClear();
                    continue;
                }
                for (i = 0; i < rlen; i++) {
                    rx[i] = data[i + 4];
                }
                return rlen;
            }
            else{
                log("cmdBulkIn seq err:" + data[1] + "\n");
                if (cnt == 0) cnt = -5;
                cmdClear();
                continue;
            }
        }

        return cnt;
    }

    /**
     * Sends one data frame (command 0, a 16-bit length, payload from index 4) and expects a status
     * reply that updates rx_left. It returns the bytes sent, 0 when the device has no room, a
     * negative cmdStatus code, or -1 after three failed attempts.
     */
    private int cmdBulkOut(byte[] tx, int len) {
        int sequ, cnt = 0, i;
        byte[] data = new byte[512];

        if (len > 512 - 4) len = 512 - 4;

        // device has less free space than requested: refresh it first
        if (len > rx_left) {
            ret = cmdStatus();
            if (ret != 0) return ret;
            // For example, a 508-byte request with rx_left 100 after the status query sends only
            // 100 bytes, and the caller's loop sends the rest later.
            if (len > rx_left) len = rx_left;
        }

        if (len == 0) return 0;

        seq = (byte) ((seq + 1) & 0x0f);

        for (sequ = 0; sequ < 3; sequ++) {
            data[0] = seq;
            data[1] = 0;
            data[2] = (byte) (len & 0xff);
            data[3] = (byte) ((len >> 8) & 0xff);

            for (i = 0; i < len; i++) data[4 + i] = tx[i];
            setChecksum(data);

            ret = mDeviceConnection.bulkTransfer(mEndpointOut, data, 4 + len, 300);
            if (ret != 4 + len) {
                log("cmdBulkOut0 err:" + ret + " seq:" + seq + "\n");
                if (cnt == 0) cnt = -1;
                cmdClear();
                continue;
            }
            ret = mDeviceConnection.bulkTransfer(mEndpointIn, data, 20, 300);

            if (ret < 0) {
                log("cmdBulkOut1 err:" + ret + " seq:" + seq + "\n");
                if (cnt == 0) cnt = -2;
                cmdClear();
                continue;
            }

            ret = verifyChecksum(data);
            if (ret < 0) {
                log("cmdBulkOut verify err! seq:" + seq + "\n");
                if (cnt == 0) cnt = -3;
                continue;
            }
            // Here the command is checked before the sequence, the reverse of cmdBulkIn.
            if (data[1] != 2)  // get status
            {
                log("cmdBulkOut id err:" + data[1] + " seq:" + seq + "\n");
                if (cnt == 0) cnt = -4;
                continue;
            }
            if (data[0] != seq) {
                log("cmdBulkOut id err:" + data[1] + "\n");
                if (cnt == 0) cnt = -5;
                cmdClear();
                continue;
            }

            rx_left = (data[16] & 0xFF) | ((data[17] << 8) & 0xFF00) | ((data[18] << 16) & 0xFF0000) | ((data[19] << 24) & 0xFF000000);
            return len;
        }

        return -1;
    }

    /**
     * Sends a status request: command 2 with no payload. The 20-byte reply holds the free space in
     * bytes 16 to 19. It returns 0, or the first failure code from -1 to -5 after three attempts.
     */
    private int cmdStatus() {
        int sequ, cnt = 0;
        byte[] data = new byte[65];

        seq = (byte) ((seq + 1) & 0x0f);
        for (sequ = 0; sequ < 3; sequ++) {
            data[0] = seq;
            data[1] = 2;
            data[2] = 0;
            data[3] = 0;
            setChecksum(data);

            ret = mDeviceConnection.bulkTransfer(mEndpointOut, data, 4, 300);
            if (ret != 4) {
                log("get status0 err:" + ret + " seq:" + seq + "\n");
                if (cnt == 0) cnt = -1;
                cmdClear();
                continue;
            }
            ret = mDeviceConnection.bulkTransfer(mEndpointIn, data, 20, 300);

            if (ret != 20) {
                log("get status1 err:" + ret + " seq:" + seq + "\n");
                if (cnt == 0) cnt = -2;
                cmdClear();
                continue;
            }
            ret = verifyChecksum(data);
            if (ret != 0) {
                if (cnt == 0) cnt = -3;
                log("status verfiy err seq:" + seq + "\n");
                continue;
            }
            if (data[0] != seq) {
                if (cnt == 0) cnt = -4;
                log("status seq err:" + seq + " " + data[0] + "\n");
                continue;
            }
            if (data[1] != 2) {
                if (cnt == 0) cnt = -5;
                log("status id err:" + data[1] + "\n");
                continue;
            }

            rx_left = (data[16] & 0xFF) | ((data[17] << 8) & 0xFF00) | ((data[18] << 16) & 0xFF0000) | ((data[19] << 24) & 0xFF000000);
            return 0;
        }
        return cnt;
    }


    /**
     * Returns the first vendor-specific interface with subclass and protocol 0, or null.
     */
    private UsbInterface findInterface(UsbDevice d) {
        for (int i = 0; i < d.getInterfaceCount(); i++) {
            UsbInterface intf = d.getInterface(i);
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC && intf.getInterfaceSubclass() == 0 && intf.getInterfaceProtocol() == 0) {
                return intf;
            }
        }
        return null;
    }


    private void log(String msg) {
        if (mdebug) Utils.d(msg);
    }

    // XOR checksum over the payload, stored in the upper nibbles of the two header bytes
    private void setChecksum(byte[] data) {
        // The XOR covers both length bytes and the payload, and is then mixed with the low nibbles
        // of the sequence and the command.
        int cs = 0, i, len = (data[2] & 0xFF) | ((data[3] << 8) & 0xFF00);
        byte b;

        for (i = 2; i < len + 4; i++) cs ^= data[i];
        // For example, sequence 3, command 2 and length 0 give cs 0 and b = 3^0^2 = 1, so the
        // header becomes 0x03, 0x12.
        b = (byte) ((data[0] & 0xF) ^ cs ^ (data[1] & 0xF));
        data[0] = (byte) ((data[0] & 0x0F) | (b & 0xF0));
        data[1] = (byte) (((b << 4) & 0xF0) | data[1]);
    }

    /**
     * Always closes the current connection first, so a call with nulls is how disconnect and a
     * failed connect close the device. The claim is not forced.
     */
    private boolean setInterface(UsbDevice d, UsbInterface intf) {
        if (mDeviceConnection != null) {
            if (mInterface != null) {
                mDeviceConnection.releaseInterface(mInterface);
                mInterface = null;
                log("release intf\n");
            }
            mDeviceConnection.close();
            mDeviceConnection = null;
            log("DeviceCon close\n");
        }
        if (d == null || intf == null) return false;
        UsbDeviceConnection connection = mManager.openDevice(d);
        if (connection != null) {
            log("open succeeded\n");
            if (connection.claimInterface(intf, false)) {
                log("claim interface succeeded\n");
                mDeviceConnection = connection;
                mInterface = intf;
                return true;
            } else {
                log("claim interface failed\n");
                connection.close();
            }
        } else {
            log("open failed\n");
        }
        return false;
    }

    private int verifyChecksum(byte[] data) {
        int cs = 0, i, len = (data[2] & 0xFF) | ((data[3] << 8) & 0xFF00);
        byte b;

        if (len + 4 > data.length) return -1;
        for (i = 2; i < len + 4; i++)
            cs ^= data[i];
        b = (byte) ((data[0] & 0xF) ^ cs ^ (data[1] & 0xF));
        // Compares b with the high nibble of byte 0 joined to the high nibble of byte 1. For 0x03,
        // 0x12 both equal 1.
        if (b != (byte) (data[0] & 0xF0 | ((data[1] >> 4) & 0xF))) return -1;
        // Stripping the checksum nibbles leaves plain sequence and command values for the callers'
        // comparisons.
        data[0] &= 0xF;
        data[1] &= 0xF;

        return 0;
    }


    /**
     * Returns -1 for no permission, -4 for no vendor interface or a failed open or claim, -2 for
     * no bulk pair, and -3 when the status check fails, after which the device is closed again.
     */
    public int connect(UsbDevice device) {
        if (!mManager.hasPermission(device)) {
            return -1;
        }

        UsbInterface intf = findInterface(device);
        if (intf == null) {
            // A missing interface is only logged here. setInterface then refuses it and -4 is
            // returned.
            log("connect intf==null\n");
        }
        if (!setInterface(device, intf)) {
            return -4;
        }
        int i;
        UsbEndpoint end, epout = null, epin = null;
        for (i = 0; i < mInterface.getEndpointCount(); i++) {
            end = mInterface.getEndpoint(i);
            // Each bulk endpoint replaces the earlier one of its direction, and the scan stops
            // from index 2 on once both are set. Any bulk endpoint that is not OUT counts as IN.
            if (epout != null && epin != null && i >= 2) break;
            if (end.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (end.getDirection() == UsbConstants.USB_DIR_OUT) epout = end;
                else epin = end;
            }
        }

        if (epout == null || epin == null) return -2;
        mEndpointOut = epout;
        mEndpointIn = epin;
        log("epout:" + mEndpointOut.getAddress() + " epin:" + mEndpointIn.getAddress() + "\n");
        // A new link restarts the sequence, and the status query fills rx_left.
        seq = 0;
        rx_left = 0;
        ret = cmdStatus();
        if (ret < 0) {
            setInterface(null, null);
            return -3;
        }
        isOpen = true;
        return 0;
    }

    public int disconnect() {
        if (!isOpen) return 0;
        setInterface(null, null);
        isOpen = false;
        return 0;
    }

    /**
     * Collects up to maxlen bytes in requests of at most 508, and a short chunk ends the loop. For
     * example, with maxlen 600, chunks of 508 and then 40 give 548. An error or a status-only
     * reply returns the bytes gathered so far, or the code when there are none.
     */
    public int read(byte[] rx, int maxlen) {
        byte[] data = new byte[512];
        int flen = 0, len, got;
        while (flen < maxlen) {
            len = maxlen - flen;
            if (len > 512 - 4) len = 512 - 4;
            got = cmdBulkIn(data, len);
            if (got <= 0) {
                if (flen != 0) return flen;
                return got;
            }
            for (int i = 0; i < got; i++) rx[flen + i] = data[i];
            flen += got;
            if (got != len) break;
        }
        return flen;
    }

    /**
     * Returns -1 for a device without the vendor interface. Otherwise it asks only if permission
     * is not yet granted, and returns 0 before the user answers.
     */
    public int requestPermission(UsbDevice d, PendingIntent mPermissionIntent) {
        UsbInterface intf = findInterface(d);
        if (intf == null) return -1;
        if (!mManager.hasPermission(d)) {
            mManager.requestPermission(d, mPermissionIntent);
        }
        return 0;
    }

    /**
     * Each chunk is copied to index 0 because cmdBulkOut reads from the start of its buffer. sent
     * may be smaller than the chunk when the device is short of room, and flen advances only by
     * sent. When room allows, 1000 bytes go as 508 and 492.
     */
    public int write(byte[] tx, int txlen) {
        byte[] data = new byte[512];
        int flen = 0, len, sent;
        while (flen < txlen) {
            len = txlen - flen;
            if (len > 512 - 4) len = 512 - 4;
            for (int i = 0; i < len; i++) data[i] = tx[i + flen];
            sent = cmdBulkOut(data, len);
            // A result of 0 means the device stayed full, so the bytes sent so far are returned.
            if (sent <= 0) {
                log("cmdBulkOut ret:" + sent + "\n");
                if (flen != 0) return flen;
                return sent;
            }
            flen += sent;
        }
        return flen;

    }

    private int cmdClear() {
        return 0;
    }

    public int getver() {
        return 102;
    }

    public void setDebug(boolean debug) {
        mdebug = debug;
    }

}
