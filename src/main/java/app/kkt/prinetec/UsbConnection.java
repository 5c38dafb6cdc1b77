/*
 * Finds a USB device by vendor and product id, wraps it in a FiscalProtocol port and builds a
 * DeviceDriver over it. open() configures the serial line and routes incoming buffers, byte by
 * byte, into receiveQueue, which the driver reads. Only after that does it open the driver.
 */
package app.kkt.prinetec;

import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.melrinia.cashdesk.hardware.mercurius_proto.driver.DeviceDriver;
import com.melrinia.cashdesk.hardware.mercurius_proto.driver.Tracer;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import codec.BinaryUtils;
import lombok.SneakyThrows;
import serial.FiscalProtocol;

public class UsbConnection implements DeviceConnection {
    private FiscalProtocol port;
    private DeviceDriver driver;
    private BlockingQueue receiveQueue = new ArrayBlockingQueue(10000);

    /**
     * Every attached device whose ids match is opened and passed to init(); if none matches, port
     * and driver stay null and open() throws.
     */
    public UsbConnection(int vid, int pid, String portNum)
    {
        for (Map.Entry<String, UsbDevice> device : App.getInstance().getUsbManager().getDeviceList().entrySet())
        {
            UsbDevice d = device.getValue();

            if (d.getVendorId() == vid && d.getProductId() == pid) {
                init(FiscalProtocol.create(d, App.getInstance().getUsbManager().openDevice(d)));
            }
        }
    }

    private void init(FiscalProtocol port)
    {
        this.port = port;
        // port::write is the driver's output path; input reaches the driver only through
        // receiveQueue.
        driver = new DeviceDriver(receiveQueue, port::write, new Tracer() {
            @Override
            public void trace(String s) {
                Log.d("KKT", s);
            }
            @Override
            public void traceInput(byte[] buffer) {
                Log.d("KKT", "<< " + BinaryUtils.toHexString(buffer));
            }
            @Override
            public void traceOutput(byte[] buffer) {
                Log.d("KKT", ">> " + BinaryUtils.toHexString(buffer));
            }
        });
    }

    private void enqueue(byte[] buffer)
    {
        for (byte b : buffer) {
            // add throws IllegalStateException once 10000 bytes are waiting in the queue.
            receiveQueue.add(b);
        }
    }

    @Override
    public DeviceDriver getDriver() {
        return driver;
    }

    @Override
    public void close() {
        // driver and port stay null when no matching device was found.
        if (port == null)
            return;
        driver.close();
        port.close();
    }

    @Override
    @SneakyThrows
    public void open()
    {
        // @SneakyThrows lets this plain checked Exception escape, so callers get a
        // java.lang.Exception rather than an IOException when no device matched or the port would
        // not open.
        if (port == null || !port.open()) {
            throw new Exception("Невозможно установить соединение");
        }

        port.setBaudRate(115200);
        port.setDataBits(8);
        port.setStopBits(1);
        port.setParity(0);
        port.setFlowControl(0);

        // The callback is in place before driver.open(), so bytes the port delivers from then on
        // already land in receiveQueue.
        port.read((val) -> enqueue(val));

        driver.open();
    }
}
