/*
 * Scale that speaks an ASCII protocol. After the base connect it sends a single 0x05 byte, and the
 * first reply settles the connect callback. Later replies that start with byte 6 carry the weight
 * as five ASCII characters at offsets 6 to 10.
 */
package app.scale;

import android.content.Context;

import app.util.ErrorLogger;
import java.io.UnsupportedEncodingException;
import scales.driver.ConnectCallback;
import scales.driver.ScalesConfig;
import scales.driver.WeightListener;

public class AsciiUsbScale extends AbstractUsbScale {

  private final static byte[] initCommand = new byte[] {0x05, 0x11};

  public AsciiUsbScale(ScalesConfig settings) {
    super(settings);
  }

  private void parseAscii(final byte[] bytes)
  {
    if (dataListener != null && bytes.length >= 11) {
      // For example, if these bytes read 01.25 the listener gets 1.25; text that is not a number
      // is logged and dropped.
      final byte[] parse  = new byte[] {bytes[6], bytes[7], bytes[8], bytes[9], bytes[10]};
      final String value;
      try {
        value = new String(parse, "US-ASCII");
        dataListener.onWeightChanged(Double.parseDouble(value));
      } catch (UnsupportedEncodingException | NumberFormatException e) {
        ErrorLogger.log(e);
      }
    }
  }

  @Override
  public void setDataListener(WeightListener dataListener) {
    super.setDataListener(dataListener);
    sendBytes(initCommand);
  }

  @Override
  public void onData(byte[] received)
  {
    if (resultCallback != null) {
      // Reports success only for a reply of exactly one byte, 0x06.
      resultCallback.onConnectResult(received != null && received.length == 1 && received[0] == 0x06);
      resultCallback = null;
    }
    else if (! (received == null || received.length == 0)) {
      if (received [0] == 6)
        // ascii weight info
        parseAscii(received);
    }
  }

    @Override
    protected void doConnect(Context context, ConnectCallback callback)
    {
        super.doConnect(context, callback);
        sendBytes(new byte []{0x05});
    }
}
