/*
 * Exchanges bulk data with one interface of a USB device, chosen by the vendor ID, product ID and
 * interface number in the settings XML. open gets a connection through UsbDeviceConnector, claims
 * the interface, picks the IN and OUT endpoints and starts a receiver thread. That thread appends
 * incoming bytes to a shared list guarded by lock. read polls the list until enough bytes arrive,
 * write sends bulk chunks and reconnects on failure, and close stops the receiver. setSettings
 * must run before open, because the interface starts at -1, which open rejects.
 */
package com.obvonex.drivers.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class UsbPort  {

    private Context context = null;
    private UsbDeviceConnection connection = null;
    private int vendorID = 0xffff;
    private int productID = 0xffff;
    private int interfaceNumber = -1;
    private boolean connected = false;
    private boolean connectionLost = false; // ошибка соединения, при которой требуется закрыть порт
    private UsbEndpoint epIn = null;
    private UsbEndpoint epOut = null;
    private boolean enableAsyncReads;
    /**
     * Milliseconds used by read and by the bulk transfers in write; 0 until setTimeout is called.
     */
    private int timeout = 0;

    private Object lock = new Object();
    private List<Byte> data     = new ArrayList<Byte>();

    private byte[] writeBuffer = new byte[1024];
    private ReceiverThread receiverThread = null;

    public UsbPort(Context context) {
        this.context = context;
        this.enableAsyncReads = false;
    }

    private void addData(byte[] d) {
        synchronized (lock) {
            for(byte b : d) {
                data.add(b);
            }
        }
    }

    private void clearData() {
        synchronized (lock) {
            data.clear();
        }
    }

    /**
     * All-or-nothing: with 5 bytes buffered, a request for 8 returns null and leaves the 5 in
     * place, while a request for 3 returns the first 3 and leaves 2.
     */
    private byte[] getData(int count) {
        synchronized (lock) {
            if(data.size()>=count) {
                byte[] res = new byte[count];
                for(int i = 0; i < count;i++) {
                    res[i] = data.remove(0);
                }
                return res;
            }
            return null;
        }
    }

    private boolean reconnect() {
        // Retries close, a one-second pause and open until one open succeeds or 10 seconds have
        // passed; each open may itself block waiting for USB permission, so the total can exceed
        // 10 seconds.
        long endTime = SystemClock.elapsedRealtime() + 10000;    //  10c
        while(SystemClock.elapsedRealtime()<=endTime) {
            close();
            sleep(1000);
            open();
            if(isEnabled()) return true;
        }
        return false;
    }

    private class ReceiverThread extends Thread {
        private UsbRequest request;
        /**
         * Set from close on the caller's thread and read by the loop; in the bulk branch the 100
         * ms transfer timeout bounds how long the loop takes to notice it, and in the request
         * branch cancel also cancels the queued request.
         */
        private boolean canceled = false;

        public void cancel() {
            canceled = true;
            if(request!=null) {
                request.cancel();
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            try {
                while (!canceled) {
                    if (enableAsyncReads) {
                        request = new UsbRequest();
                        try {
                            request.initialize(connection, epIn);
                            ByteBuffer buf = ByteBuffer.wrap(buffer);
                            if (!request.queue(buf, buffer.length)) {
                                throw new IOException("Error queueing request");
                            }

                            UsbRequest response = connection.requestWait();
                            if (response == null) {
                                throw new IOException("Null response");
                            }

                            int nread = buf.position();
                            if (nread > 0) {
                                byte[] b = new byte[nread];
                                System.arraycopy(buffer, 0, b, 0, nread);
                                addData(b);
                            }
                        } finally {
                            request.close();
                        }
                    } else {
                        int len = connection.bulkTransfer(epIn, buffer, buffer.length, 100);
                        if (len > 0) {
                            byte[] b = new byte[len];
                            System.arraycopy(buffer, 0, b, 0, len);
                            addData(b);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any error, including a failed queue or a null response, ends the thread and sets
                // this flag; nothing in this class clears it.
                connectionLost = true;
                Log.d("DTO9_USB", "USB connection lost", e);
            }
        }
    }


    private void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {}
    }

    public void close() {
        // The connection is closed before the receiver is joined, and the join makes sure the
        // thread has stopped before the connection field is cleared.
        if(connection!=null) {
            connection.close();
        }

        if(receiverThread!=null) {
            receiverThread.cancel();
            try {
                receiverThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            receiverThread = null;
        }
		
        if(connection != null) {
            connection = null;
        }

        connected = false;
    }


    public int controlTransfer (int requestType, int request, int value, int index, byte[] buffer, int timeout) {
        if(!isEnabled()) return -1;

        return connection.controlTransfer(requestType, request, value, index, buffer, buffer.length, timeout);
    }

    public void destroy() {
        close();
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public int getEndpointIn() {
        if (epIn == null) return 0xff;
        return epIn.getAddress();
    }

    public int getEndpointOut() {
        if (epOut == null) return 0xff;
        return epOut.getAddress();
    }

    public void open() {
        connected = false;

        UsbDeviceConnector connector = new UsbDeviceConnector();
        connection = connector.getConnection(context, vendorID, productID);
        if (connection == null) return;

        UsbDevice device = connector.getDevice();
        if(device==null) return;

        // The interface number must index an existing interface, so the -1 default or a value at
        // or above getInterfaceCount leaves the port disconnected.
        if((interfaceNumber < 0) || (interfaceNumber > device.getInterfaceCount() - 1)) return;



        UsbInterface intf = device.getInterface(interfaceNumber);
        if(!connection.claimInterface(intf, true)) return;

        // When the interface has several endpoints in one direction, the last one listed is kept.
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);

            if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                epIn = ep;
            } else {
                epOut = ep;
            }
        }

        // The receiver starts, and the port counts as connected, only when both directions were
        // found.
        if(epIn != null && epOut != null) {
            receiverThread = new ReceiverThread();
            receiverThread.start();
            connected = true;
        }

    }

    public byte[] read(int len) {
        if(!isEnabled())   return null;
        if(len<=0) return null;

        // Polls every 5 ms; the deadline is checked before each attempt, so even a timeout of 0
        // checks the buffer at least once.
        long endTime = SystemClock.elapsedRealtime() + timeout;
        while(SystemClock.elapsedRealtime()<=endTime) {
            byte[] res = getData(len);
            if(res!=null) return res;
            sleep(5);
        }

        return null;
    }

    public void setSettings(String xml) {
        DeviceSettings settings = new DeviceSettings();
        settings.fromXML(xml);
        try {
            // A missing key yields an empty string, which parseInt rejects; fields parsed before
            // the failure keep their new values and the rest keep their old ones.
            vendorID = Integer.parseInt(settings.get("Vid"));
            productID = Integer.parseInt(settings.get("Pid"));
            interfaceNumber = Integer.parseInt(settings.get("Interface"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int write(byte[] data) {
        if(!isEnabled())   return -1;

        int offset = 0;

        while (offset < data.length) {
            int writeLength;
            int amtWritten;

            byte[] writeBuffer;

            // Chunks are capped at the 1024-byte buffer size: 2500 bytes, each transfer fully
            // accepted, go out as 1024, 1024 and 452.
            writeLength = Math.min(data.length - offset, this.writeBuffer.length);


            // The first chunk can be sent straight from data because bulkTransfer reads from index
            // 0; later chunks are copied to the start of the member buffer.
            if (offset == 0) {
                writeBuffer = data;
            } else {
                // bulkTransfer does not support offsets, make a copy.
                System.arraycopy(data, offset, this.writeBuffer, 0, writeLength);
                writeBuffer = this.writeBuffer;
            }

            amtWritten = connection.bulkTransfer(epOut, writeBuffer, writeLength, timeout);
            // On a failed transfer, the same offset is retried after a successful reconnect; if
            // reconnecting fails, the method returns 0 however much was already sent.
            if (amtWritten <= 0) {
                if(reconnect()) {
                    continue;
                }
                return 0;
            }

            offset += amtWritten;

        }

        return offset;
    }

    public boolean isConnectionLost() {
        return connectionLost;
    }

    public boolean isEnabled() {
        return connected;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
