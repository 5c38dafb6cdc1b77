/*
 * Talks to a fiscal register over a USB serial connection, with DeviceDriver handling the request
 * exchange through two one-slot queues given to it at setup. The constructor finds and opens the
 * device; checkConnection opens and configures the port, registers a read listener that puts
 * incoming bytes into responseQueue and starts a thread that writes to the port whatever appears
 * in dataQueue. checkConnection therefore has to run before sendRequest, and disconnect stops that
 * thread and closes the port.
 */
package kkt.starrys;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.melrinia.cashdesk.hardware.starrys.DeviceDriver;
import com.melrinia.cashdesk.hardware.starrys.KktException;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.usb.UsbDisconnectedException;

import app.log2.StarRysLogger;

import serial.FiscalProtocol;
import serial.ResponseListener;

class UsbKktDriver extends AbstractKktDriver {
    private FiscalProtocol usbConnection;
    private BlockingQueue responseQueue;
    private BlockingQueue dataQueue;
    private Thread readerThread;
    private DeviceDriver driver;

    /**
     * Opens every attached device matching the vendor and product id, so with several matches the
     * last one is kept; with none, usbConnection stays null and checkConnection throws.
     */
    UsbKktDriver(int vendor, int id) {
        Map<String, UsbDevice> devices = App.getInstance().getUsbManager().getDeviceList();
        for (Map.Entry<String, UsbDevice> entry : devices.entrySet()) {
            UsbDevice value = entry.getValue();
            if (value.getVendorId() == vendor && value.getProductId() == id) {
                UsbDeviceConnection deviceConnection = App.getInstance().getUsbManager().openDevice(value);
                if (deviceConnection == null) {
                    throw new UsbDisconnectedException("Нет доступа к USB устройству");
                } else {
                    initialize(FiscalProtocol.create(value, deviceConnection));
                }
            }
        }
    }

    private void initialize(FiscalProtocol usbConnection) {
        this.usbConnection = usbConnection;
        // One-slot queues: put blocks until the previous item has been taken.
        this.responseQueue = new ArrayBlockingQueue<byte[]>(1);
        this.dataQueue = new ArrayBlockingQueue<>(1);
        this.driver = new DeviceDriver(responseQueue, dataQueue, StarRysLogger.instance);
    }

    @Override
    public void disconnect() {
        // Interrupting ends the writer loop, which checks the interrupt flag and also stops when
        // poll is interrupted.
        if (readerThread != null) {
            readerThread.interrupt();
        }
        if (usbConnection != null) {
            usbConnection.close();
        }
    }

    @Override
    public void checkConnection() throws KktException {
        if (usbConnection == null || !usbConnection.open()) {
            throw new KktException("Невозможно установить соединение");
        }

        // 115200 baud, 8 data bits, 1 stop bit, with parity and flow control both set to 0.
        usbConnection.setBaudRate(115200);
        usbConnection.setDataBits(8);
        usbConnection.setStopBits(1);
        usbConnection.setParity(0);
        usbConnection.setFlowControl(0);
        usbConnection.read(new ResponseListener() {
            @Override
            public void onResponse(byte[] responseData) {
                try {
                    // Each chunk received from the port is handed to DeviceDriver through
                    // responseQueue; put waits while a previous chunk is still unread.
                    responseQueue.put(responseData);
                } catch (InterruptedException e) {
                    StarRysLogger.instance.log(e);
                }
            }
        });

        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.interrupted()) {
                    try {
                        // Waits up to 5000 seconds for an outgoing frame; a null on timeout just
                        // repeats the loop.
                        byte[] data = (byte[]) dataQueue.poll(5000, TimeUnit.SECONDS);
                        if (data != null)
                            usbConnection.write(data);
                    } catch (InterruptedException e) {
                        StarRysLogger.instance.log(e);
                        break;
                    }
                }
            }
        });
        readerThread.start();
    }

    @Override
    public DefaultResponse sendRequest(AbstractRequest abstractRequest) throws KktException {
        return driver.send(abstractRequest);
    }
}
