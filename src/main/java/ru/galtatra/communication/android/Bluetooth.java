/*
 * Bluetooth link that connects an RFCOMM socket to a bonded device chosen by its exact name.
 * getBluetooth creates an instance only when the phone has an adapter; init must run before open,
 * because open returns NO_INIT until then. open keeps the socket and its two streams in fields,
 * and read, write and close use them. Failures are reported through the returned code, the error
 * field and a text description that open fills and a successful open clears.
 */
package ru.galtatra.communication.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.utils.Utils;

/**
 * Class to implement bluetooth communication
 */
public class Bluetooth implements ICommunication {
    private static int delaySec = 1 * 1000;

    private String name;
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;
    private String logName = "Bluetooth ";
    private BluetoothSocket btSocket = null;

    /**
     * Stays NO_INIT until init sets OK; open, read and write overwrite it when they fail.
     */
    private ErrorCommunication error = ErrorCommunication.NO_INIT;
    /**
     * Set by open on each failure it describes and reset to empty on a successful open; the
     * NO_INIT path leaves it unchanged.
     */
    private String addErrDescription = "";
    private boolean open = false;
    private boolean init = false;
    /**
     * These defaults of 30 apply only until init replaces both with the values from PosExchange.
     */
    private int connectTimeOut = 30;
    private int receiveTimeOut = 30;
    /**
     * Nothing in this class assigns it again, so getDeviceType reports NONETYPE for a Bluetooth
     * link.
     */
    private DeviceType mDeviceType = DeviceType.NONETYPE;

    /**
     * Private: it only stores the name to match in open, so instances come from getBluetooth.
     */
    private Bluetooth(String deviceName){
        Utils.d(logName + "Create Bluetooth connection");
        name = deviceName;
    }

    /**
     * Returns null when the device has no Bluetooth adapter; the isEnabled result is discarded, so
     * a disabled adapter still yields an instance and open reports that case later.
     */
    public static Bluetooth getBluetooth(String deviceName)
    {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null){
            Utils.d("checking BT adapter");
            mBluetoothAdapter.isEnabled();
            return new Bluetooth(deviceName);
        }
        return null;
    }

    /**
     * Always returns 0 and clears the open flag even when no socket exists; the finally block
     * nulls the socket and streams even when close throws, so a later open starts from empty
     * fields.
     */
    @Override
    public int close() {
        Utils.d(logName + "close");
        open = false;
        if (btSocket != null) {
            try {
                btSocket.close();
            } catch (IOException e) {
                Utils.e(logName + "Socket Disconnect error " + e.getMessage());
            } finally {
                btSocket = null;
                mInputStream = null;
                mOutputStream = null;
            }
        }

        return 0;
    }


    /**
     * Runs its body only once: a second call keeps the timeouts already read and does not reset
     * error to OK. Always returns 0.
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

    /**
     * Returns an ErrorCommunication ordinal, for example 0 on success, 1 when init has not run and
     * 4 for every other failure. The steps run in order: the adapter must exist and be enabled, at
     * least one device must be bonded, and then only the first bonded device whose name equals the
     * stored name is tried.
     */
    @Override
    public int open(Object params) {
        Utils.d(logName + "open");
        ErrorCommunication ret = ErrorCommunication.ERR_OPEN;

        // This early return sets neither error nor the description.
        if (!init) {
            ret = ErrorCommunication.NO_INIT;
            return ret.ordinal();
        }

        BluetoothAdapter mBluetoothAdapter  = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()){
                Utils.e("bluetooth adapter disabled");
                addErrDescription = "bluetooth adapter disabled";
                error = ret;
                return ret.ordinal();
            }
        }
        else{
            Utils.e("bluetooth adapter not found");
            addErrDescription = "bluetooth adapter not found";
            error = ret;
            return ret.ordinal();
        }

        Set<BluetoothDevice> paredDevices = mBluetoothAdapter.getBondedDevices();

        if ((paredDevices == null) || (paredDevices.size() < 1))
        {
            Utils.e("bluetooth not paired devices");
            addErrDescription = "bluetooth not paired devices";
            error = ret;
            return ret.ordinal();
        }

        // set once the first matching device was tried, whatever the outcome
        boolean connectError = false;
        for(BluetoothDevice dev : paredDevices)
        {
            // Matches by exact device name, skipping devices whose name is not available, and only
            // the first match is tried.
            if ((dev.getBondState() == BluetoothDevice.BOND_BONDED) && (dev.getName() != null) && (dev.getName().equals(name)))
            {
                connectError = true;
                try {
                    // Uses a fixed service UUID; connect blocks until it succeeds or throws
                    // IOException.
                    btSocket = dev.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                    btSocket.connect();
                    mInputStream = btSocket.getInputStream();
                    mOutputStream= btSocket.getOutputStream();
                }
                catch (IOException e) {

                    // On failure the partly made socket is closed and the fields are nulled, so a
                    // null btSocket below signals that the connection failed.
                    try {
                        if (btSocket != null) {
                            btSocket.close();
                        }
                    }
                    catch (IOException e2) {
                    } finally {
                        btSocket = null;
                        mInputStream = null;
                    }
                    mOutputStream = null;

                } finally{
                    // Runs after the attempt whether it succeeded or not.
                    mBluetoothAdapter.cancelDiscovery();
                }
                break;
            }
        }
        // A null socket here has two causes: connectError true means the matching device failed to
        // connect, false means no bonded device had the stored name.
        if (btSocket == null){
            if (connectError) {
                Utils.e("bluetooth connect error");
                addErrDescription = "bluetooth connect error";
            }
            else{
                Utils.e("bluetooth device not found");
                addErrDescription = "bluetooth device not found";
            }
            error = ErrorCommunication.ERR_OPEN;
            return ErrorCommunication.ERR_OPEN.ordinal();
        }
        
        Utils.a("open");
        addErrDescription = "";
        open = true;
        error = ErrorCommunication.OK;
        ret = ErrorCommunication.OK;
        return ret.ordinal();
    }

    /**
     * Polling read: it calls read only when available() reports waiting bytes, so it returns
     * between 1 and buff.length without blocking. With no data it sleeps 100 ms and returns 0, and
     * on an I/O error or interrupt it sets ERR_READ and returns -1. A null or empty buffer returns
     * 0 without touching the stream.
     */
    @Override
    public int read(byte[] buff) {
        int ret = 0;
        if ((buff != null) && (buff.length > 0)) {
            try {
                if (mInputStream.available() > 0){
                    ret = mInputStream.read(buff);
                }
                if (ret == 0){
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                error = ErrorCommunication.ERR_READ;
                return -1;
            }
        }
        return ret;
    }

    /**
     * Writes the whole buffer and returns its length, for example 16 for a 16-byte array; it
     * returns -1 with ERR_WRITE on IOException and 0 for a null or empty buffer.
     */
    @Override
    public int write(byte[] buff) {
        int ret = 0;
        if ((buff != null) && (buff.length > 0)) {
            try {
                mOutputStream.write(buff);
                ret = buff.length;
            } catch (IOException e) {
                error = ErrorCommunication.ERR_WRITE;
                return -1;
            }
        }
        return ret;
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
