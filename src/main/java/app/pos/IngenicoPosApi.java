package app.pos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.dorrania.ingenicopos.j_2;
import com.dorrania.ingenicopos.m_2;
import com.dorrania.multipos.State;
import com.dorrania.multipos.Type;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;

/**
 * PosApi backed by a j_2 service. Each operation maps the service's m_2 result into a CallResponse
 * tagged with its own Type.
 */
public class IngenicoPosApi extends AbstractPosApi {

    private final j_2 service;

    IngenicoPosApi(j_2 service) {
        this.service = service;
    }

    @Override
    public boolean setUsbDevice(UsbDevice device) {
        // Always reports success, since the service call returns nothing to check.
        service.B(device);
        return true;
    }

    @Override
    public boolean setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        // Bluetooth is not supported; the device is ignored.
        return false;
    }

    @Override
    public State getState() {
        // If reading or mapping the state fails, STOPPED is reported instead of an exception.
        try {
            return (State) IngenicoResponseMapper.stateFunction().apply(service.m());
        } catch (Exception e) {
            return State.STOPPED;
        }
    }

    @Override
    public void interrupt() {
        service.o();
    }


    @Override
    public Observable observeResults() {
        // The result stream emits mapped states, not transaction responses.
        return service.n().map(IngenicoResponseMapper.stateFunction());
    }

    @Override
    public Single activate() {
        return service.i()
                .map(IngenicoPosApi::toActivation);
    }

    @Override
    public Single closeDay() {
        return service.j()
                .map(IngenicoPosApi::toCloseDay);
    }

    @Override
    public Single pay(BigDecimal amount) {
        return service.y(amount)
                .map(IngenicoPosApi::toPayment);
    }

    @Override
    public Single testConnection() {
        return service.F()
                .map(IngenicoPosApi::toTestConnection);
    }

    @Override
    public Single reversalLast(BigDecimal amount) {
        // The amount is not passed to the service; only the last transaction is reversed.
        return service.A()
                .map(IngenicoPosApi::toReversalLast);
    }

    @Override
    public Single fullReport() {
        return service.k()
                .map(IngenicoPosApi::toFullReport);
    }

    @Override
    public Single refund(BigDecimal amount, String authCode, Integer numericCode) {
        return service.z(amount, authCode, numericCode)
                .map(IngenicoPosApi::toRefund);
    }

    @Override
    public Single report() {
        return service.C()
                .map(IngenicoPosApi::toReport);
    }

    @Override
    public void start() {
        service.D();
    }

    @Override
    public void stop() {
        service.E();
    }

    private static CallResponse toPayment(m_2 response) {
        return IngenicoResponseMapper.toResponse(response, Type.PAYMENT);
    }

    private static CallResponse toActivation(m_2 response) {
        return IngenicoResponseMapper.toResponse(response, Type.ACTIVATION);
    }

    private static CallResponse toCloseDay(m_2 response) {
        return IngenicoResponseMapper.toResponse(response, Type.CLOSE_DAY);
    }

    private static CallResponse toTestConnection(m_2 response) {
        return IngenicoResponseMapper.toResponse(response, Type.TEST_CONNECTION);
    }

    private static CallResponse toReversalLast(m_2 response) {
        return IngenicoResponseMapper.toResponse(response, Type.REVERSAL_LAST);
    }

    private static CallResponse toFullReport(m_2 response) {
        return IngenicoResponseMapper.toResponse(response, Type.FULL_REPORT);
    }

    private static CallResponse toRefund(m_2 response) {
        return IngenicoResponseMapper.toResponse(response, Type.REFUND);
    }

    private static CallResponse toReport(m_2 response) {
        return IngenicoResponseMapper.toResponse(response, Type.REPORT);
    }
}
