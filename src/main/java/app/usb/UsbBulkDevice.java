/*
 * Talks to a USB device through the bulk OUT and IN endpoints of one vendor-specific interface,
 * using small frames with a 4-bit sequence number and a nibble-split XOR checksum. connect must
 * succeed first: it claims the interface, picks the endpoints, resets the sequence and runs a
 * status query. After that, read and write split caller buffers into chunks of at most 508 bytes,
 * and readChunk and writeChunk frame each one. Each request is tried up to three times, and
 * transfer or sequence errors send CLEAR_FEATURE to both endpoints before the next try. The 32-bit
 * field of each status reply is kept in bufferedLength, and it caps how much writeChunk sends.
 */
package app.usb;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

public class UsbBulkDevice {
    /**
     * Set only by a successful connect; disconnect does nothing while it is false.
     */
    private boolean opened = false;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint outEndpoint, inEndpoint;
    UsbManager usbManager;
    private Handler logHandler = null;
    /**
     * Frame sequence, kept in 0..15; each request advances it once, and its retries reuse the same
     * value.
     */
    private byte sequence;
    /**
     * Little-endian 32-bit value from bytes 16..19 of the last type 0x02 reply; writeChunk never
     * sends more than this.
     */
    private int bufferedLength;
    /**
     * Raw result of the latest bulk transfer, verify or status query.
     */
    private int lastResult;

    public UsbBulkDevice(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    /**
     * read passes the chunk size as offset, which is clamped to 508 so that data plus the 4-byte
     * header fits 512 bytes. Returns the byte count received, 0 when the device answers with a
     * status frame, or, after three failed tries, the code of the first failure.
     */
    private int readChunk(byte[] data, int offset) {
        int attempt;
        int retcode;

        byte[] buf = new byte[512];
        if (offset > 508) offset = 508;


        sequence++;
        sequence &= 0xF;
        retcode = 0;

        for (attempt = 0; attempt < 3; attempt++) {

            buf[0] = sequence;
            // Request frame: type 0x01, a 2-byte payload, and the wanted count little-endian in
            // bytes 4..5.
            buf[1] = 0x01;
            buf[2] = (byte) (0x2);
            buf[3] = 0;
            buf[4] = (byte) (offset & 0xFF);
            buf[5] = (byte) ((offset >> 8) & 0xFF);
            signPacket(buf);

            lastResult = connection.bulkTransfer(outEndpoint, buf, 6, 300);
            if (lastResult != 6) {
                log("cmdBulkIn0 err:" + lastResult + " seq:" + sequence + "\n");
                // Only the first failure code is kept, so later tries cannot overwrite it.
                if (retcode == 0) retcode = -1;
                clearEndpoints();
                continue;
            }

            // Leaves room for a data reply of offset plus 4 header bytes, but never less than a
            // 20-byte status reply: offset 10 asks for 20 bytes, and 508 asks for 512.
            lastResult = connection.bulkTransfer(inEndpoint, buf, Math.max(offset + 4, 20), 300);
            if (lastResult < 0) {
                log("cmdBulkIn1 err:" + lastResult + " seq:" + sequence + "\n");
                if (retcode == 0) retcode = -2;
                clearEndpoints();
                continue;
            }

            lastResult = verifyPacket(buf);
            // A checksum mismatch retries without clearing the endpoints.
            if (lastResult < 0) {
                log("cmdBulkIn verify err! seq:" + sequence + "\n");
                if (retcode == 0) retcode = -3;
                continue;
            }

            if (buf[0] != sequence) {
                log("cmdBulkIn id err:" + buf[0] + " seq:" + sequence + "\n");
                if (retcode == 0) retcode = -4;
                clearEndpoints();
                continue;
            }

            // A type 0x02 reply carries no data; it only refreshes bufferedLength and yields 0,
            // which read treats as the end.
            if (buf[1] == 0x02) {
                retcode = ((buf[16] & 0xFF) | ((buf[17] << 8) & 0xFF00));
                retcode |= (((buf[18] << 16) & 0xFF0000) | ((buf[19] << 24) & 0xFF000000));
                bufferedLength = retcode;
                retcode = 0;
                break;
            }

            // A type 0x01 reply holds its payload length in bytes 2..3 and the payload from byte 4
            // on.
            if (buf[1] == 0x01) {
                retcode = ((buf[2] & 0xFF) | ((buf[3] << 8) & 0xFF00));
                for (int i = 0; i < retcode; i++) data[i] = buf[4 + i];
                break;
            }

            // unknown id
            log("cmdBulkIn seq err:" + buf[1] + "\n");
            if (retcode == 0) retcode = -5;
            clearEndpoints();
        }

        return retcode;
    }

    /**
     * Sends up to offset bytes from data as one type 0x00 frame and returns the count sent. It
     * returns 0 when bufferedLength is zero even after a fresh status query, or a negative code on
     * failure.
     */
    private int writeChunk(byte[] data, int offset) {
        int attempt;
        int retcode;

        byte[] buf = new byte[512];
        if (offset > 508) offset = 508;


        // Status is queried only when the chunk exceeds bufferedLength, and the chunk is then
        // clamped. Example: offset 508 with a reported 300 sends just 300 bytes.
        if (offset > bufferedLength) {
            retcode = queryStatus();
            lastResult = retcode;
            if (retcode != 0) return retcode;
            if (offset > bufferedLength) offset = bufferedLength;
        }

        // Nothing is sent for a zero count; write stops on this 0.
        if (offset == 0) return 0;

        sequence++;
        sequence &= 0xF;
        retcode = 0;

        for (attempt = 0; attempt < 3; attempt++) {

            buf[0] = sequence;
            buf[1] = (byte) (0x00);
            buf[2] = (byte) (offset & 0xff);
            buf[3] = (byte) ((offset >> 8) & 0xff);
            for (int i = 0; i < offset; i++) buf[4 + i] = data[i];
            signPacket(buf);

            // The whole frame must go out: payload plus the 4-byte header.
            lastResult = connection.bulkTransfer(outEndpoint, buf, offset + 4, 300);
            if (lastResult != offset + 4) {
                log("cmdBulkOut0 err:" + lastResult + " seq:" + sequence + "\n");
                if (retcode == 0) retcode = -1;
                clearEndpoints();
                continue;
            }

            lastResult = connection.bulkTransfer(inEndpoint, buf, 20, 300);
            if (lastResult < 0) {
                log("cmdBulkOut1 err:" + lastResult + " seq:" + sequence + "\n");
                if (retcode == 0) retcode = -2;
                clearEndpoints();
                continue;
            }

            lastResult = verifyPacket(buf);
            if (lastResult < 0) {
                log("cmdBulkOut verify err! seq:" + sequence + "\n");
                if (retcode == 0) retcode = -3;
                continue;
            }

            if (buf[1] != 0x02) {
                log("cmdBulkOut id err:" + buf[1] + " seq:" + sequence + "\n");
                if (retcode == 0) retcode = -4;
                continue;
            }

            // A type 0x02 reply with the matching sequence confirms the chunk, and its bytes
            // 16..19 become the new bufferedLength.
            if (buf[0] == sequence) {
                retcode = ((buf[16] & 0xFF) | ((buf[17] << 8) & 0xFF00));
                retcode |= (((buf[18] << 16) & 0xFF0000) | ((buf[19] << 24) & 0xFF000000));
                bufferedLength = retcode;
                retcode = offset;
                return retcode;
            }

            log("cmdBulkOut id err:" + buf[1] + "\n");
            if (retcode == 0) retcode = -5;
            clearEndpoints();
            continue;
        }

        // Using up all three tries returns -1, whichever step failed.
        return -1;
    }


    /**
     * Standard USB CLEAR_FEATURE(ENDPOINT_HALT): request type 0x02 addresses an endpoint, value 0
     * selects the halt feature, and the index is the endpoint address. It clears a stall on both
     * endpoints before the next retry.
     */
    private int clearEndpoints() {
        connection.controlTransfer(0x02, 0x01/*CLEAR_FEATURE*/, 0,
                outEndpoint.getAddress(), null, 0, 300);
        connection.controlTransfer(0x02, 0x01/*CLEAR_FEATURE*/, 0,
                inEndpoint.getAddress(), null, 0, 300);
        return 0;
    }

    /**
     * Sends a 4-byte status request with no payload and needs exactly 20 bytes back. A matching
     * type 0x02 reply stores bytes 16..19 in bufferedLength and returns 0; otherwise, after three
     * tries, it returns the first negative code.
     */
    private int queryStatus() {
        int attempt;
        int retcode;

        byte[] buf = new byte[65];
        sequence++;
        sequence &= 0xF;
        retcode = 0;

        for (attempt = 0; attempt < 3; attempt++) {

            buf[0] = sequence;
            buf[1] = 2; // get status
            buf[2] = 0;
            buf[3] = 0;
            signPacket(buf);

            lastResult = connection.bulkTransfer(outEndpoint, buf, 4, 300);
            if (lastResult != 4) {
                log("get status0 err:" + lastResult + " seq:" + sequence + "\n");
                if (retcode == 0) retcode = -1;
                clearEndpoints();
                continue;
            }

            lastResult = connection.bulkTransfer(inEndpoint, buf, 0x14, 300);
            if (lastResult != 0x14) {
                log("get status1 err:" + lastResult + " seq:" + sequence + "\n");
                if (retcode == 0) retcode = -2;
                clearEndpoints();
                continue;
            }

            lastResult = verifyPacket(buf);
            if (lastResult != 0) {
                log("status verfiy err seq:" + sequence + "\n");
                if (retcode == 0) retcode = -3;
                continue;
            }

            if (buf[0] != sequence) {
                log("status seq err:" + sequence + " " + buf[0] + "\n");
                if (retcode == 0) retcode = -4;
                continue;
            }

            if (buf[1] == 0x02) {
                retcode = ((buf[16] & 0xFF) | ((buf[17] << 8) & 0xFF00));
                retcode |= (((buf[18] << 16) & 0xFF0000) | ((buf[19] << 24) & 0xFF000000));
                bufferedLength = retcode;
                retcode = 0;
                break;
            }

            log("status id err:" + buf[1] + "\n");
            if (retcode == 0) retcode = -5;
        }

        return retcode;
    }

    /**
     * Returns the first interface that is vendor-specific with subclass 0 and protocol 0, or null
     * if there is none.
     */
    private UsbInterface findInterface(UsbDevice usbDevice) {
        int interfaceCount = usbDevice.getInterfaceCount();
        for (int i = 0; i < interfaceCount; i++) {
            UsbInterface usbInterface = usbDevice.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC
                    && usbInterface.getInterfaceSubclass() == 0
                    && usbInterface.getInterfaceProtocol() == 0) {
                return usbInterface;
            }
        }
        return null;
    }

    /**
     * Posts the text as a Message with what=1; does nothing until setLogHandler supplies a
     * handler.
     */
    private void log(String log) {
        if (logHandler == null) return;
        Message m = Message.obtain(logHandler, 1);
        m.obj = log;
        logHandler.sendMessage(m);
    }

    /**
     * Any current interface and connection are always released and closed first, so passing nulls
     * only tears down. The fields are set only when both open and claim succeed, and a connection
     * whose claim fails is closed.
     */
    private boolean connectDevice(UsbDevice usbDevice, UsbInterface usbInterface) {
        if (connection != null && this.usbInterface != null) {
            connection.releaseInterface(this.usbInterface);
            this.usbInterface = null;
            log("release intf\n");
        }
        if (connection != null) {
            connection.close();
            connection = null;
            log("DeviceCon close\n");
        }
        if (usbDevice == null || usbInterface == null) return false;
        UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
        if (connection != null) {
            log("open succeeded\n");
            // false asks Android not to force-detach a kernel driver bound to the interface.
            if (connection.claimInterface(usbInterface, false)) {
                log("claim interface succeeded\n");
                this.connection = connection;
                this.usbInterface = usbInterface;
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

    // Stores the XOR checksum in the high nibbles of the first two header bytes.
    private void signPacket(byte[] buf) {
        int crc, i;
        // The checksum covers bytes from index 2 through the 4-byte header plus the payload length
        // in bytes 2..3. Example: seq 5, type 2, length 0 gives crc = 0 ^ 5 ^ 2 = 7, so buf[0]
        // stays 0x05 and buf[1] becomes 0x72.
        int dsize = (((buf[3] << 8) & 0xFF00) | (buf[2] & 0xFF)) + 4;

        for (i = 2, crc = 0; i < dsize; i++) crc ^= buf[i];
        crc ^= buf[0] & 0xF;
        crc ^= buf[1] & 0xF;

        buf[0] = (byte) ((buf[0] & 0xF) | (crc & 0xF0));
        // buf[1]'s high nibble must be zero on entry, since the checksum nibble is ORed into it.
        buf[1] = (byte) (((crc << 4) & 0xF0) | buf[1]);
    }

    /**
     * Recomputes the checksum and compares it with the stored nibbles. On a match it strips the
     * high nibbles, so buf[0] and buf[1] hold the bare sequence and type, and returns 0; otherwise
     * it returns -1 and leaves buf untouched.
     */
    private int verifyPacket(byte[] buf) {
        int crc, i, chk;
        int dsize = (((buf[3] << 8) & 0xFF00) | (buf[2] & 0xFF)) + 4;

        for (i = 2, crc = 0; i < dsize; i++) crc ^= buf[i];
        crc ^= buf[0] & 0xF;
        crc ^= buf[1] & 0xF;

        chk = ((buf[0] & 0xF0) | ((buf[1] & 0xF0) >> 4));

        // XOR of sign-extended bytes can set high bits, so only the low 8 bits are compared.
        if ((byte) crc != (byte) chk) return -1;

        buf[0] &= 0xF;
        buf[1] &= 0xF;
        return 0;
    }

    /**
     * Returns -1 without permission, -4 when no matching interface exists or open or claim fails,
     * -2 without a bulk IN and OUT pair, -3 when the first status query fails (the connection is
     * then torn down), and 0 when ready.
     */
    public int connect(UsbDevice usbDevice) {
        if (!usbManager.hasPermission(usbDevice)) {
            return -1;
        }
        UsbInterface usbInterface = findInterface(usbDevice);
        // A null interface is only logged here; connectDevice then fails and connect returns -4.
        if (usbInterface == null) {
            log("connect intf==null\n");
        }
        if (!connectDevice(usbDevice, usbInterface)) {
            return -4;
        }
        UsbEndpoint epout = null;
        UsbEndpoint epin = null;
        // Bulk endpoints are taken by direction, a later one replacing an earlier one of the same
        // direction, and the scan stops from index 2 once both are found.
        for (int i = 0; i < this.usbInterface.getEndpointCount(); i++) {
            UsbEndpoint tmpEndpoint = this.usbInterface.getEndpoint(i);
            if (epout != null && epin != null && i >= 2) {
                break;
            }
            if (tmpEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (tmpEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    epout = tmpEndpoint;
                } else {
                    epin = tmpEndpoint;
                }
            }
        }

        if (epout == null || epin == null) return -2;

        outEndpoint = epout;
        inEndpoint = epin;

        log("epout:" + epout.getAddress() + " epin:" + epin.getAddress() + "\n");

        // The sequence and bufferedLength are reset before the first status query, so framing
        // starts afresh for this device.
        sequence = 0;
        bufferedLength = 0;
        lastResult = queryStatus();
        if (lastResult < 0) {
            connectDevice(null, null);
            return -3;
        }

        opened = true;
        return 0;
    }

    public int disconnect() {
        if (!opened) return 0;
        connectDevice(null, null);
        opened = false;
        return 0;
    }

    public int getProtocolId() {
        return 0x65;
    }

    /**
     * Reads in chunks of at most 508 bytes and stops at the first short chunk. On a 0 or negative
     * chunk it returns the bytes already read, or that code if there are none. Example: size 1000
     * asks for 508, then 492; if that returns 100, the result is 608. A size of 0 returns 0.
     */
    public int read(byte[] data, int size) {

        byte[] chunk = new byte[512];

        int datoffset = 0;
        while (datoffset < size) {
            int chunksize = size - datoffset;
            if (chunksize > 508) chunksize = 508;

            int retcode = readChunk(chunk, chunksize);
            if (retcode <= 0) {
                if (datoffset != 0) return datoffset;
                return retcode;
            }

            for (int i = 0; i < retcode; i++) data[datoffset + i] = chunk[i];
            datoffset += retcode;
            if (retcode != chunksize) break;

        }
        return datoffset;
    }

    /**
     * Returns -1 without a matching interface. Otherwise it asks for permission only if none is
     * granted yet, with the answer arriving through pendingIntent, and returns 0.
     */
    public int requestPermission(UsbDevice usbDevice, PendingIntent pendingIntent) {
        UsbInterface usbInterface = findInterface(usbDevice);
        if (usbInterface == null) return -1;
        if (!usbManager.hasPermission(usbDevice))
            usbManager.requestPermission(usbDevice, pendingIntent);
        return 0;
    }

    public void setLogHandler(Handler handler) {
        this.logHandler = handler;
    }

    /**
     * Each chunk is copied from the current position, so bytes that writeChunk held back are sent
     * on the next pass. Example: size 1000 with 300 reported sends 300, then restarts at byte 300.
     * Returns the bytes written, or the failure code if none were written.
     */
    public int write(byte[] data, int size) {
        byte[] chunk = new byte[512];

        int datoffset;
        for (datoffset = 0; datoffset < size; ) {
            int chunksize = size - datoffset;
            if (chunksize > 508) chunksize = 508;

            for (int i = 0; i < chunksize; i++) chunk[i] = data[datoffset + i];

            int retcode = writeChunk(chunk, chunksize);
            if (retcode <= 0) {
                log("cmdBulkOut ret:" + retcode + "\n");
                if (datoffset != 0) return datoffset;
                return retcode;
            }
            datoffset += retcode;
        }

        return datoffset;

    }
}
