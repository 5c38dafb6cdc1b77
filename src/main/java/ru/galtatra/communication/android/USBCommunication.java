/*
 * Base for the USB links: it holds the state shared by its subclasses (flags, error, USB manager,
 * device, connection objects and timeouts) and supplies init and the state getters. Subclasses set
 * mDeviceType and the device fields and implement open, close, read and write. init must run
 * before a subclass's open succeeds, because the init flag is what open checks.
 */
package ru.galtatra.communication.android;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.utils.Utils;

public abstract class USBCommunication implements ICommunication{
    protected ErrorCommunication error = ErrorCommunication.NO_INIT;
    protected String addErrDescription = "";
    protected boolean init = false;
    protected boolean open = false;
    protected UsbDevice mUsbDevice = null;
    protected UsbManager mUsbManager = null;
    protected UsbEndpoint mOutEndpoint = null;
    protected UsbEndpoint mInEndpoint = null;
    protected UsbDeviceConnection mUSBConnection = null;
    protected UsbInterface mInterface = null;
    protected int connectTimeOut = 30;

    protected int receiveTimeOut = 30;
    /**
     * Null until a subclass constructor sets it; getDeviceType returns it as it is.
     */
    protected DeviceType mDeviceType;
    /**
     * Prefix that the subclasses pass in and place in front of each log message.
     */
    protected final String logName;

    public USBCommunication(String logName){
        this.logName = logName;
    }

    /**
     * Runs its body only once, reading both timeouts from PosExchange and setting error to OK, and
     * always returns 0.
     */
    @Override
    public int init(Object params) {
        Utils.d(logName + "init");
        if (!init) {
            connectTimeOut = PosExchange.GetParameter(PosExchange.ParameterId.CONNECT_TIMEOUT);
            receiveTimeOut = PosExchange.GetParameter(PosExchange.ParameterId.RECEIVE_TIMEOUT);
            init = true;
            error = ErrorCommunication.OK;
        }
        return 0;
    }

    @Override
    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    @Override
    public ErrorCommunication getError() {
        return error;
    }

    @Override
    public String getErrorDescription() {
        return addErrDescription;
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

}
