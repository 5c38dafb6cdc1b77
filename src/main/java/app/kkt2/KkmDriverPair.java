/*
 * Pairs a cash-register record with the device driver created for it; both are set once in the
 * constructor and exposed only through getters.
 */
package app.kkt2;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;

import app.kkt.api.KkmDevice;

public class KkmDriverPair {
    private KkmInfoDto kkmInfo;
    private KkmDevice driver;

    public KkmDriverPair(KkmInfoDto kkmInfo, KkmDevice driver) {
        this.kkmInfo = kkmInfo;
        this.driver = driver;
    }

    public KkmInfoDto getKkmInfo() {
        return kkmInfo;
    }

    public KkmDevice getDriver() {
        return driver;
    }
}
