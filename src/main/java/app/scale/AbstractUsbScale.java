/*
 * Base for USB serial scales. It finds the device by the vendor and product ids in the settings,
 * checks or requests USB permission, opens a serial connection and passes each non-empty read to
 * the subclass's onData. connect runs doConnect, which stores the callback only after the port
 * opens, so the subclass can answer it from the first reply. The connection, the pending callback
 * and the weight listener are shared with subclasses; disconnect closes the port and unregisters
 * any permission receiver.
 */
package app.scale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.melrinia.cashdesk.mobile.application.App;

import app.util.ErrorLogger;
import scales.driver.ConnectCallback;
import scales.driver.ScalesConfig;
import scales.driver.WeightListener;
import serial.FiscalProtocol;
import serial.ResponseListener;
import usb.UsbPermissions;

abstract public class AbstractUsbScale implements UsbScaleDriver {

  protected ScalesConfig settings;
  private FiscalProtocol connection;
  WeightListener dataListener;
  ConnectCallback resultCallback;

  private ResponseListener readListener;
  private BroadcastReceiver permissionReceiver;

  public AbstractUsbScale(ScalesConfig settings) {
    this.settings = settings;
  }

  abstract public void onData(byte [] data);

  /**
   * Returns the first attached device whose vendor and product ids both match, or null when none
   * does.
   */
  private UsbDevice findDevice(UsbManager manager)
  {
    UsbDevice foundDevice = null;
    for (UsbDevice device : manager.getDeviceList().values()) {
      if (device.getVendorId() == settings.getFirstNumber() && device.getProductId() == settings.getSecondNumber()) {
        foundDevice = device;
        break;
      }
    }

    return foundDevice;
  }

    /**
     * Created once and reused across reopenings; empty reads are dropped before they reach onData.
     */
    private ResponseListener getReadListener()
    {
        if (readListener == null)
            readListener = new ResponseListener() {
                @Override
                public void onResponse(byte[] data) {
                    if (data.length > 0)
                        onData(data);
                }
            };

        return readListener;
    }

    @Override
  public void connect(Context context, ConnectCallback callback)
  {
      // Any exception during connect is logged and reported as a failed connect instead of being
      // thrown.
      try {
          doConnect(context, callback);
      } catch (Exception e) {
          callback.onConnectResult(false);
          ErrorLogger.log(e);
      }
  }

    @Override
    public void openDevice(Context context)
    {
      // Closing first releases any earlier port and permission receiver before a new one is
      // opened.
      disconnect();
      if (context == null)
          throw new IllegalArgumentException("context is null");
      if (settings == null)
          throw new IllegalArgumentException("scales settings is null");

      UsbManager usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
      UsbDevice device = findDevice(usbManager);
      UsbDeviceConnection connect = usbManager.openDevice(device);

      connection = FiscalProtocol.open(device, connect);
      // When the port cannot be opened, connection stays null, and doConnect reports that as a
      // failure.
      if (connection == null)
          return;

      connection.setBaudRate(9600);
      connection.setDataBits(8);
      connection.setStopBits(1);
      connection.setParity(0);
      connection.setFlowControl(0);

      final FiscalProtocol conn = connection;
      if (conn != null && conn.isOpen())
          conn.setListener(getReadListener());
}

    @Override
    public boolean hasPermission(Context context)
    {
        UsbManager usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = findDevice(usbManager);
        if (device == null)
            return false;

        if (usbManager.hasPermission(device))
            return true;
        else {
            // The receiver is kept so disconnect can unregister it. This call still returns false,
            // so the current connect fails.
            permissionReceiver = UsbPermissions.requestPermission(context, device, null);
            return false;
        }
    }

    @Override
  public void setDataListener(WeightListener dataListener) {
      // Ignored while no port is open, so the listener has to be set after openDevice.
      if (connection == null)
          return;
    this.dataListener = dataListener;
  }

  @Override public void disconnect() {
      if (connection != null) {
          connection.close();
          connection = null;
      }

      if (permissionReceiver != null) {
          App.getInstance().unregisterReceiver(permissionReceiver);
          permissionReceiver = null;
      }
  }

  protected void doConnect(Context context, ConnectCallback callback)
  {
      // Without permission the failure is reported and the open below is not attempted.
      if (!hasPermission(context)) {
          callback.onConnectResult(false);
          return;
      }
      openDevice(context);
      // The port did not open, so no reply will come: the failure is reported here.
      if (connection == null) {
          callback.onConnectResult(false);
          return;
      }
      resultCallback = callback;
  }

  protected void sendBytes(final byte[] buffer)
  {
      // Writes nothing when no port is open.
      final FiscalProtocol conn = connection;
      if (conn != null)
          conn.write(buffer);
  }
}
