/*
 * Finds an attached payment terminal when constructed, by matching each USB device's vendor and
 * product IDs. It then moves raw bytes either through a GLComm serial port on /dev/ttyPos0 for the
 * paxVID match, or through Android USB host bulk endpoints for the TYPE_VERIFONE match. Callers
 * construct it, open a channel with Connect() or Connect(int), exchange data with Read and Write,
 * and close with Disconnect. The static termType set by these calls picks the channel that Read,
 * Write and Disconnect use. Failures are stored through setResult and fetched with getResult.
 */
package ru.galtatra.connector.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.ICommSerialPort;
import com.pax.gl.commhelper.ICommUsbHost;
import com.pax.gl.commhelper.exception.CommException;
import com.pax.gl.commhelper.impl.GLCommDebug;
import com.pax.gl.commhelper.impl.PaxGLComm;

import java.util.ArrayList;

class USBDeviceManager {
    private static usbpax paxUsb;

    /**
     * Product IDs accepted together with paxVID; contains compares a PID with every constant's
     * value, so only exact matches count.
     */
    private enum PaxPID { //final в данном Enum используется быть не может
        ALL_PAX(0x0101); ///special PID

        private final int value;

        PaxPID(final int value) {this.value = value;}

        public static boolean contains(int PID) {
            for(PaxPID pid: PaxPID.values())
                if (pid.getValue() == PID) {
                    return true;
                }
            return false;
        }

        public int getValue() {return this.value;}
    }

    /**
     * Product IDs accepted together with verifoneVID; contains is an exact linear match, so 0x224,
     * which lies between listed values, is rejected.
     */
    private enum VerifonePID { //final в данном Enum используется быть не может
        VxUART_680(0x217),
        VxUART_520(0x218),
        VxUART_820(0x219),
        VxUART_805(0x220),
        VxUART_825(0x221),
        VxUART_52G(0x222),
        VxUART_68C(0x223),
        VxUART_68B(0x225),
        VxUART_68W(0x226),
        VxUART_52S(0x227),
        VxUART_820D(0x228),
        VxUART_805D(0x229),
        VxUART_675(0x22A),
        VxUART_68G(0x22B),
        VxUART_67G(0x22C),
        VxUART_6903G(0x22D),
        VxUART_685(0x22E);

        private final int value;

        VerifonePID(final int value) {
            this.value = value;
        }

        public static boolean contains(int PID) {
            for(VerifonePID pid: VerifonePID.values()){
                if (pid.getValue() == PID) {
                    return true;
                }
            }
            return false;
        }

        public int getValue() {
            return this.value;
        }
    }
    private enum TerminalType {
        TYPE_UNKNOWN,
        TYPE_PAX,
        TYPE_VERIFONE
    }

    private static final int paxVID = 0x1234;
    private static final int verifoneVID = 0x11ca;

    /**
     * Static, so every instance shares it. The constructor's scan and both Connect methods set it,
     * and Disconnect resets it to TYPE_UNKNOWN; any value other than TYPE_VERIFONE sends Read and
     * Write to iComm.
     */
    private static TerminalType termType = TerminalType.TYPE_UNKNOWN;

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    private ICommUsbHost manager;
    private ICommSerialPort uartManager; //final быть не может т.к. в дальнейшем инициализируется в функции
    /**
     * The channel that Read, Write and Disconnect use outside the TYPE_VERIFONE path; Connect()
     * points it at the serial port and Connect(int) at the USB host object.
     */
    private IComm iComm;

    private ICommUsbHost.IUsbDeviceInfo paxDevice = null;
    ArrayList<ICommUsbHost.IUsbDeviceInfo> usbDevList = null;

    private UsbManager mUsbManager;
    /**
     * Set only by the constructor when a VerifonePID device is found; Connect(int) skips all USB
     * work while it is null.
     */
    private UsbDevice Usb_Device = null;
    private UsbInterface mInterface = null;
    private UsbEndpoint mOutEndpoint = null;
    private UsbEndpoint mInEndpoint = null;
    private UsbDeviceConnection mConnection = null;
    /**
     * Only ever set to true in this class, so once granted it stays true for later Connect(int)
     * calls.
     */
    private boolean hasPermission = false;
    PendingIntent mPermissionIntent;
    Context context = null;

    private PosExchange.Result state = PosExchange.Result.DONE;

    public USBDeviceManager(Context context) {
        GLCommDebug.setDebugLevel(GLCommDebug.EDebugLevel.DEBUG_LEVEL_ALL);
        mUsbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        this.context = context;

        // Scans every attached device. A TYPE_VERIFONE match keeps looping, so the last matching
        // device wins, while a PAX match creates the serial port and stops the scan.
        for(UsbDevice Device: mUsbManager.getDeviceList().values()) {
            if((verifoneVID == Device.getVendorId()) && VerifonePID.contains(Device.getProductId()))  {
                Usb_Device=Device;
                termType = TerminalType.TYPE_VERIFONE;
                Utils.d("checking USB VeriFone adapter "+Usb_Device.getVendorId()+" "+Usb_Device.getProductId());
            } else if ((paxVID == Device.getVendorId()) && PaxPID.contains(Device.getProductId()))  {
                Utils.d("manager " );
                GLCommDebug.setDebugLevel(GLCommDebug.EDebugLevel.DEBUG_LEVEL_ALL);
                // The port is only created here and is opened by Connect(); the settings string
                // reads 115200 baud, 8 data bits, no parity, 1 stop bit.
                uartManager = PaxGLComm.getInstance(context).createSerialPort("/dev/ttyPos0", "115200,8,n,1");
                Utils.d("manager " +  uartManager);
                break;
            }
        }
    }
    /**
     * Opens the serial port built by the constructor. On success it becomes iComm and termType
     * switches to TYPE_PAX; a CommException is printed and false is returned.
     */
    public boolean Connect() {
        try {
           uartManager.connect();
           iComm = uartManager;
           termType = TerminalType.TYPE_PAX;
           Utils.e("connect success " + iComm);
           return true;
        } catch (CommException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void Disconnect() {
        if (termType == TerminalType.TYPE_PAX) {
            try {
                iComm.disconnect();
            } catch (CommException e) {
                e.printStackTrace();
            }
        }
        else
        if(termType == TerminalType.TYPE_VERIFONE) {
            if (mConnection != null) {
                mConnection.releaseInterface(mInterface);
                mConnection.close();
            }
            mConnection = null;
            mInEndpoint = null;
            mOutEndpoint = null;
            mInterface = null;
        }
        termType = TerminalType.TYPE_UNKNOWN;
    }

    /**
     * Fills buffer from its start and returns the byte count. Any exception, including a negative
     * bulk transfer result, is logged and recorded as READ_ERROR, and the method returns result,
     * which is still 0 unless recv had already returned.
     */
    public int Read(byte [] buffer, int timeout) {
       int result = 0;
       try {
          if (termType == TerminalType.TYPE_VERIFONE) {
              // Bulk-reads up to buffer.length bytes, waiting at most timeout milliseconds;
              // bulkTransfer returns the count received or a negative value on failure.
              int n = mConnection.bulkTransfer(mInEndpoint, buffer, buffer.length, timeout);
              if (n < 0) throw new Exception("bulk recv failed");
              return n;
          }
          // The GLComm path sets a fixed 100 ms receive timeout and passes the caller's timeout to
          // recv; the received array is then copied to the front of buffer.
          iComm.setRecvTimeout(100);
          byte[] r_buf = iComm.recv(timeout);
          Utils.d("Read  buffer", r_buf);
          result = r_buf.length;
          Utils.d("Read  buffer size " + result);
          System.arraycopy(r_buf, 0, buffer, 0, r_buf.length);
       }
       catch (Exception e) {
            Utils.e(e.getMessage());
            setResult(PosExchange.Result.READ_ERROR);
            return result;
       }
        return result;
    }

    /**
     * Sends all of data and returns size on success, or 0 on failure after recording SEND_ERROR;
     * size is only echoed back and logged, and does not limit what is sent.
     */
    public int Write(byte[] data, int size) {
        int result = size;
        try {
            Utils.e("send icomm");
            if (termType == TerminalType.TYPE_VERIFONE) {
                // A timeout of 0 makes the bulk transfer wait without limit; a negative result is
                // turned into an exception so both channels share one failure path.
                if (mConnection.bulkTransfer(mOutEndpoint, data, data.length, 0) < 0)
                    throw new Exception("bulk send failed");
            } else
            iComm.send(data);
            Utils.e("send icomm OK");
        }
        catch (Exception e) {
            Utils.e("send Exception " + e.getMessage());
            setResult(PosExchange.Result.SEND_ERROR);
            result = 0;
        }
        Utils.d("Write("+size+") result "+result);
        return result;
    }

    /**
     * Requests USB permission for the device found by the constructor, then either hands paxDevice
     * to the GLComm USB host object or claims a bulk interface directly. The outcome is left in
     * state and true is returned on every path, so callers must check getResult().
     */
    public boolean Connect(int timeout) {

        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);

        if (Usb_Device != null) {
            mUsbManager.requestPermission(Usb_Device, mPermissionIntent);
            // Android delivers the permission answer asynchronously through the broadcast, which
            // is not awaited here, so the USB host path counts as permitted only when the system
            // already reports permission for Usb_Device.
            if (mUsbManager.hasPermission(Usb_Device) && termType == TerminalType.TYPE_VERIFONE)
                hasPermission = true;
            else
            if(paxDevice!=null && termType == TerminalType.TYPE_PAX)
                hasPermission = true;

            if(paxDevice!=null && hasPermission) {
                Utils.e("set Usb Device");
                manager.setUsbDevice(paxDevice.getDevice(), null, 0);
                Utils.e("set Usb Device OK");

                iComm = manager;

                try {
                    Utils.e("connect");
                    GLCommDebug.setDebugLevel(GLCommDebug.EDebugLevel.DEBUG_LEVEL_ALL);
                    iComm.connect();
                    Utils.e("connect 1 OK");
                    iComm.connect();
                    Utils.e("connect 2 OK");
                } catch (CommException e) {
                    e.printStackTrace();
                }
            }
            else {
                if (hasPermission) {
                    // Keeps the first bulk OUT and the first bulk IN endpoint found, and stops at
                    // the interface where both have been set, remembering it as mInterface.
                    for (int i = 0; i < Usb_Device.getInterfaceCount(); i++) {
                        UsbInterface inte = Usb_Device.getInterface(i);
                        for (int j = 0; j < inte.getEndpointCount(); j++) {
                            UsbEndpoint ed = inte.getEndpoint(j);
                            if (ed.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                                if (mOutEndpoint == null && ed.getDirection() == UsbConstants.USB_DIR_OUT)
                                    mOutEndpoint = ed;
                                else
                                if (mInEndpoint == null && ed.getDirection() == UsbConstants.USB_DIR_IN)
                                    mInEndpoint = ed;
                            }
                        }
                        if (mOutEndpoint != null && mInEndpoint != null) {
                            mInterface = inte;
                            break;
                        }
                    }

                    if (mOutEndpoint != null && mInEndpoint != null) {
                        mConnection = mUsbManager.openDevice(Usb_Device);
                        if (mConnection != null) {

                            // Claims with force true, so a kernel driver bound to the interface is
                            // detached; success marks TYPE_VERIFONE and DONE.
                            if (mConnection.claimInterface(mInterface, true)) {
                                termType = TerminalType.TYPE_VERIFONE;
                                Utils.a("PosExchange connected");
                                setResult(PosExchange.Result.DONE);
                            } else {
                                // After a failed claim, everything opened is released and cleared,
                                // so Disconnect and later Connect(int) calls start from null
                                // fields.
                                mConnection.releaseInterface(mInterface);
                                mConnection.close();
                                mConnection = null;
                                mInEndpoint = null;
                                mOutEndpoint = null;
                                mInterface = null;
                                Utils.a("PosExchange connected error");
                                setResult(PosExchange.Result.USB_DEVICE_ERROR);
                            }
                        }
                    }
                }
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Without permission, including when no device was found, state becomes
        // USB_DEVICE_NOT_FOUND.
        if (!hasPermission) {
            setResult(PosExchange.Result.USB_DEVICE_NOT_FOUND);
        }

        return true;
    }

    private void setResult(PosExchange.Result state) {
        this.state = state;
    }

    public PosExchange.Result getResult() {
        return state;
    }
}
