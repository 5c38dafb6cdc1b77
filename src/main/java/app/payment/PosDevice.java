/*
 * Contract for a card payment terminal that can be attached over USB or Bluetooth. It exposes
 * operations such as sale, cancel, deposit, status and close, each returning a TransactionRecord.
 * The current State can be polled with getState or pushed to a registered StateListener.
 */
package app.payment;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.dorrania.usbpos.State;

import java.math.BigDecimal;

/**
 * Интерфейс ПОС-терминала
 */
public interface PosDevice {

    void connectUsb(UsbDevice posDevice);

    void connectBluetooth(BluetoothDevice bluetoothDevice);

    void start();

    TransactionRecord initialize();

    TransactionRecord reset();

    State getState();

    TransactionRecord sale(BigDecimal amount, String orderId);

    TransactionRecord cancel();

    /**
     * The parameter name gives the timeout unit as microseconds.
     */
    void setTimeout(int timeoutInMicroseconds);

    TransactionRecord deposit(BigDecimal amount);

    TransactionRecord finish();

    TransactionRecord status();

    TransactionRecord close();

    void setStateListener(StateListener stateListener);

    void disconnect();

    void stop();

    interface StateListener {
        void onStateChanged(State state);
    }

}
