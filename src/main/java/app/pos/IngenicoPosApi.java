/*
 * Adapts the IngenicoDriver service to PosApi by delegating each call. Terminal operations return
 * the driver's Single with a map step that passes the TransactionResponse to
 * IngenicoResponseMapper.toResponse with a fixed Type. State queries and the state stream both go
 * through IngenicoResponseMapper.stateFunction, so driver states it does not know become STOPPED.
 * Mode, configuration and device-list calls fall back to the AbstractPosApi stubs.
 */
package app.pos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.dorrania.ingenicopos.IngenicoDriver;
import com.dorrania.ingenicopos.TransactionResponse;
import com.dorrania.multipos.State;
import com.dorrania.multipos.Type;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;

/**
 * PosApi backed by the IngenicoDriver service. Each operation maps the service's TransactionResponse into a CallResponse
 * tagged with its own Type.
 */
public class IngenicoPosApi extends AbstractPosApi {

    private final IngenicoDriver service;

    /**
     * Package-private, so instances are created only from within app.pos.
     */
    IngenicoPosApi(IngenicoDriver service) {
        this.service = service;
    }

    @Override
    public boolean setUsbDevice(UsbDevice device) {
        // The driver's result is not consulted, so true is returned whenever this call does not
        // throw.
        service.setUsbDevice(device);
        return true;
    }

    @Override
    public boolean setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        // This backend does not handle Bluetooth terminals; false tells the caller the device was
        // not set.
        return false;
    }

    @Override
    public State getState() {
        // Function.apply declares a checked Exception, and if either the driver or the mapping
        // throws, the state is reported as STOPPED instead of propagating.
        try {
            return IngenicoResponseMapper.stateFunction().apply(service.getState());
        } catch (Exception e) {
            return State.STOPPED;
        }
    }

    @Override
    public void interrupt() {
        service.interrupt();
    }


    @Override
    public Observable observeResults() {
        // Each driver state passes through the same mapping function as getState, so the polled
        // state and the streamed state use the same mapping.
        return service.observeState().map(IngenicoResponseMapper.stateFunction());
    }

    @Override
    public Single activate() {
        return service.activate()
                .map(IngenicoPosApi::toActivation);
    }

    @Override
    public Single closeDay() {
        return service.closeDay()
                .map(IngenicoPosApi::toCloseDay);
    }

    @Override
    public Single pay(BigDecimal amount) {
        return service.pay(amount)
                .map(IngenicoPosApi::toPayment);
    }

    @Override
    public Single testConnection() {
        return service.testConnection()
                .map(IngenicoPosApi::toTestConnection);
    }

    @Override
    public Single reversalLast(BigDecimal amount) {
        // The driver's reversalLast takes no arguments, so the amount parameter is not passed on.
        return service.reversalLast()
                .map(IngenicoPosApi::toReversalLast);
    }

    @Override
    public Single fullReport() {
        return service.fullReport()
                .map(IngenicoPosApi::toFullReport);
    }

    @Override
    public Single refund(BigDecimal amount, String authCode, Integer numericCode) {
        // The auth code and numeric code reach the driver unchanged.
        return service.refund(amount, authCode, numericCode)
                .map(IngenicoPosApi::toRefund);
    }

    @Override
    public Single report() {
        return service.report()
                .map(IngenicoPosApi::toReport);
    }

    @Override
    public void start() {
        service.start();
    }

    @Override
    public void stop() {
        service.stop();
    }

    /**
     * The to* helpers differ only in the Type tag, which lets a subscriber tell which operation
     * produced a CallResponse.
     */
    private static CallResponse toPayment(TransactionResponse response) {
        return IngenicoResponseMapper.toResponse(response, Type.PAYMENT);
    }

    private static CallResponse toActivation(TransactionResponse response) {
        return IngenicoResponseMapper.toResponse(response, Type.ACTIVATION);
    }

    private static CallResponse toCloseDay(TransactionResponse response) {
        return IngenicoResponseMapper.toResponse(response, Type.CLOSE_DAY);
    }

    private static CallResponse toTestConnection(TransactionResponse response) {
        return IngenicoResponseMapper.toResponse(response, Type.TEST_CONNECTION);
    }

    private static CallResponse toReversalLast(TransactionResponse response) {
        return IngenicoResponseMapper.toResponse(response, Type.REVERSAL_LAST);
    }

    private static CallResponse toFullReport(TransactionResponse response) {
        return IngenicoResponseMapper.toResponse(response, Type.FULL_REPORT);
    }

    private static CallResponse toRefund(TransactionResponse response) {
        return IngenicoResponseMapper.toResponse(response, Type.REFUND);
    }

    private static CallResponse toReport(TransactionResponse response) {
        return IngenicoResponseMapper.toResponse(response, Type.REPORT);
    }
}
