/*
 * Declares what a payment terminal backend offers the app. Terminal operations return
 * Single<CallResponse>, so a caller subscribes for one result. Device, mode and configuration
 * setters act synchronously, start and stop are passed to the underlying driver, and
 * observeResults streams State changes.
 */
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

public interface PosApi {

    Single<CallResponse> activate();

    Single<CallResponse> closeDay();

    boolean setUsbDevice(UsbDevice device);

    Mode getMode();

    State getState();

    void interrupt();

    Observable<State> observeResults();

    Single<CallResponse> pay(BigDecimal amount);

    Single<CallResponse> fullReport();

    Single<CallResponse> reversalLast(BigDecimal amount);

    Single<CallResponse> refund(BigDecimal amount, String rrn, Integer code);

    List<UsbDevice> getDevices();

    boolean setBluetoothDevice(BluetoothDevice bluetoothDevice);

    boolean setMode(Mode mode);

    void setConfiguration(Bundle bundle);

    Single<CallResponse> testConnection();

    Single<CallResponse> report();

    void start();

    void stop();

}
