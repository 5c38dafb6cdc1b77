package app.pos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import com.dorrania.multipos.Mode;
import com.dorrania.multipos.State;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.List;

/**
 * Common contract for payment terminals. Operations return an RxJava Single; setters report with a
 * boolean whether the terminal accepted the change.
 */
public interface PosApi {

    Single activate();

    Single closeDay();

    boolean setUsbDevice(UsbDevice device);

    Mode getMode();

    State getState();

    void interrupt();

    Observable observeResults();

    Single pay(BigDecimal amount);

    Single fullReport();

    Single reversalLast(BigDecimal amount);

    /**
     * The rrn and code identify the original transaction being refunded.
     */
    Single refund(BigDecimal amount, String rrn, Integer code);

    List getDevices();

    boolean setBluetoothDevice(BluetoothDevice bluetoothDevice);

    boolean setMode(Mode mode);

    void setConfiguration(Bundle bundle);

    Single testConnection();

    Single report();

    void start();

    void stop();

}
