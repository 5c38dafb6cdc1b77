/*
 * Scale that speaks a binary protocol. Its weight frames start with 0x02 and have ':' at offset 2,
 * the same layout as the init command it sends. The first reply after connect counts as success
 * when it starts with 0x06 or 2.
 */
package app.scale;

import android.content.Context;

import java.math.BigDecimal;
import java.math.BigInteger;

import scales.driver.ConnectCallback;
import scales.driver.ScalesConfig;
import scales.driver.WeightListener;

public class BinaryUsbScale extends AbstractUsbScale {

  private final static byte[] initCommand = new byte[] {0x02, 5, ':', 0, 0, 3, 0, 60};

  public BinaryUsbScale(ScalesConfig settings) {
    super(settings);
  }

  private void parseBinary(final byte[] bytes)
  {
    if (dataListener != null && bytes.length >= 10) {
      // Bytes 6 to 9 hold a signed little-endian count, and reversing them gives the big-endian
      // order that BigInteger expects. For example, 0xE8 0x03 0x00 0x00 gives 1000, and a dot
      // position of 3 turns that into 1.000.
      final byte[] parse  = new byte[] {bytes[9], bytes[8], bytes[7], bytes[6]};
      final BigDecimal source = new BigDecimal(new BigInteger(parse).longValue());
      final BigDecimal mass = source.movePointLeft(settings.getType().getDotPosition());

      dataListener.onWeightChanged(mass.doubleValue());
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
      resultCallback.onConnectResult(received != null && received.length != 0 && (received[0] == 0x06 || received[0] == 2));
      resultCallback = null;
    }
    else if (received != null && received.length >= 3) {
      if (received [0] == 0x02 && received [2] == ':')
        // binary info
        parseBinary(received);
    }
  }

    @Override
    protected void doConnect(Context context, ConnectCallback callback)
    {
        super.doConnect(context, callback);
        // Resends the init command while keeping the current listener.
        setDataListener(dataListener);
    }
}
