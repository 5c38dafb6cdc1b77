/*
 * Connects to a USB serial device and moves packets between it and a CommandSession through two
 * one-slot queues. Bytes from the device arrive through a read listener and are put on inQueue,
 * while a background thread takes packets from outQueue and writes them to the device. The
 * constructor finds the device; start opens and configures the line, then starts the thread and
 * the session. execute hands requests to the session, and close stops the thread and the protocol.
 */
package kkt.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.melrinia.cashdesk.mobile.application.App;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.log2.AfpLogger;
import app.afp.response.CommandResponse;
import codec.BinaryUtils;
import session.CommandSession;
import session.TraceListener;
import kkt.request.FiscalRequest;
import serial.FiscalProtocol;
import serial.ResponseListener;

public class UsbTransport {
    /**
     * Filled by the read listener and consumed by the session. With capacity one, put blocks until
     * the previous packet has been taken.
     */
    private BlockingQueue inQueue;
    /**
     * Filled by the session and drained by the writer thread in start; also a single slot.
     */
    private BlockingQueue outQueue;
    private CommandSession session;
    private FiscalProtocol protocol;
    private Thread readerThread;

    /**
     * Opens every attached device whose vendor and product ids both match. If none matches,
     * protocol stays null and start fails with its connection error.
     */
    public UsbTransport(String userPassword, int vendorId, int productId, String tag) throws Exception {
        // The password is stored before the device loop because initialize reads it when creating
        // the session. When several devices match, each one replaces the protocol, session and
        // queues, so the last match wins.
        this.operator = tag;
        this.password = userPassword;
        for (Map.Entry entry : App.getInstance().getUsbManager().getDeviceList().entrySet()) {
            UsbDevice device;
            device = (UsbDevice) entry.getValue();
            if (device.getVendorId() == vendorId && device.getProductId() == productId) {
                UsbDeviceConnection usbCon = App.getInstance().getUsbManager().openDevice(device);
                if (usbCon != null) {
                    initialize(FiscalProtocol.create(device, usbCon));
                }
                else {
                    throw new Exception("Нет доступа к USB устройству");
                }
            }
        }
    }
    
    /**
     * New queues are created with each session so both sides share the same pair. The trace
     * listener logs each packet in hex, "<<" for input and ">>" for output.
     */
    private void initialize(FiscalProtocol prot) {
        this.protocol = prot;
        this.inQueue = new ArrayBlockingQueue(1);
        this.outQueue = new ArrayBlockingQueue(1);
        this.session = new CommandSession(password, inQueue, outQueue, new TraceListener() {

            @Override
            public void traceInput(byte[] bytes) {
                AfpLogger.instance.log(" << " + BinaryUtils.toHexString(bytes));
            }

            @Override
            public void traceOutput(byte[] bytes) {
                AfpLogger.instance.log(" >> " + BinaryUtils.toHexString(bytes));
            }
        });
    }

    /**
     * Call only after start. Before that readerThread is null and interrupt throws a
     * NullPointerException.
     */
    public void close() {
        // Interrupts the writer thread, which leaves its loop at its next interrupt check or when
        // its poll is interrupted, then closes the protocol.
        this.readerThread.interrupt();
        this.protocol.close();
    }


    private String operator;
    private String password;

    public void start() throws Exception {
        // Fails before any line settings are applied when no device matched or open returns false.
        if (protocol == null || !protocol.open()) {
            throw new Exception("Невозможно установить соединение");
        }
        protocol.setBaudRate(115200);
        protocol.setDataBits(8);
        protocol.setStopBits(1);
        protocol.setParity(0);
        protocol.setFlowControl(0);

        // The read listener and the writer thread are in place before session.start, so packets
        // the session queues already have a path to and from the device.
        protocol.read(new ResponseListener() {
            @Override
            public void onResponse(byte[] data) {
                try {
                    inQueue.put(data);
                }
                catch (Exception e) {
                    AfpLogger.instance.log(" Невозможно получить данные");
                    AfpLogger.instance.logException(e);
                }
            }
        });
        // Writes queued outgoing packets to the device until interrupted
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.interrupted()) {
                    try {
                        byte[] data = (byte[]) outQueue.poll(5000, TimeUnit.SECONDS);
                        if (data != null) {
                            UsbTransport.this.protocol.write(data);
                        }
                        continue;
                    }
                    catch (InterruptedException e) {
                        // An interrupt during poll ends the loop through the break below; one seen
                        // by Thread.interrupted ends it at the loop test.
                        AfpLogger.instance.log("Поток выгрузки в ОФД прерван");
                    }
                    break;
                }
            }
        });
        readerThread.start();
        session.start();
    }
    
    
    /**
     * Passes the request to the shared session and returns its response as given.
     */
    public CommandResponse execute(FiscalRequest request){
        return this.session.execute(request);
    }



}
