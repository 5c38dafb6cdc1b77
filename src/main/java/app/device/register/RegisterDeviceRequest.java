/*
 * Builds the Retrofit call that registers this device with the HTTP service API, keyed by the
 * local device id.
 */
package app.device.register;

import app.util.StringUtils2;

import app.request.AbstractRequest2;

import retrofit2.Call;

/**
 * Запрос на регистрацию устройства
 *
 */
public class RegisterDeviceRequest extends AbstractRequest2 {

    public RegisterDeviceRequest() {
        super(false);
    }

    @Override
    protected Call createCall() {
        return AbstractRequest2.appServices.httpServiceApi().registerDevice(StringUtils2.getDeviceId());
    }

}
