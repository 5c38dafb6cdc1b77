/*
 * Asks a cash register for its common information, but only when the device is an Astral device;
 * any other kind of device is rejected.
 */
package app.astral;

import app.kkt.api.KkmDevice;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetCommonInfoResponse;

import kkt.astral.AstralKktDevice;

import app.task.KktTask;
import lombok.SneakyThrows;

public class AstralInfoClient extends KktTask {

    public AstralInfoClient(final String connectionUrl) {
        super(connectionUrl);
    }

    @Override
    @SneakyThrows
    public GetCommonInfoResponse process(KkmDevice kktDevice) {
        if (kktDevice instanceof AstralKktDevice) {
            return ((AstralKktDevice) kktDevice).fetchCommonInfo();
        }

        // SneakyThrows lets this checked Exception leave process without a throws clause. Its
        // message says only Astral devices are supported.
        throw new Exception("Поддерживается только АСТРАЛ");
    }

}
