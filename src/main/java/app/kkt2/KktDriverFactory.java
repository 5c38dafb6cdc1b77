/*
 * Turns a stored cash-register profile into a concrete KkmDevice driver. create switches on the
 * profile's type, sends several types to one shared driver class, and for one type reads JSON
 * connection settings to choose among three drivers by model. createFromJson loads the stored
 * record by id through KkmInfoDao, parses its JSON profile into a KktProfile and hands it to
 * create. @SneakyThrows lets checked exceptions from driver constructors or the unknown-type case
 * escape create without a throws clause.
 */
package app.kkt2;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.prinetec.PrinetecConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.prinetec.PrinetecModel;

import app.json.JsonUtils;
import app.db.KkmInfoDao;
import app.kkt.api.KkmDevice;
import app.kkt.prinetec.PrinetecKkt;
import app.kkt.prinetec.PrinetecKktDriver;
import app.kkt.prinetec.PrinetecKktDriver2;
import app.kkt.meschera.MescheraKkt;
import app.kkt.DreamkasKkt;
import app.kkt.common.Config;
import app.bluetooth.BluetoothKkt;
import app.config.FiscalProcessingKkt;
import app.salut.SalutKktDriver;
import app.xml.AtolKktDriver;
import kkt.astral.AstralKktDevice;
import kkt.driver.AlphaProjectKktDriver;
import kkt.emulator.EmulatorKkt;
import kkt.mspos.MsposKktDriver;
import kkt.starrys.StarRysKkt;
import lombok.SneakyThrows;

public abstract class KktDriverFactory {

    /**
     * Создает драйвер кассового оборудования
     */
    @SneakyThrows
    public static KkmDevice create(KktProfile kktProfile) {
        // Each case returns at once, so the grouped labels are the only places where types share a
        // branch.
        switch (kktProfile.getKktType()) {
            case RR_ELECTRO:
            case TALREVO:
            case AZUR_POS:
            case RETAIL: {
                return new Config(kktProfile);
            }
            case ATOL: {
                return new AtolKktDriver(kktProfile);
            }
            case MESCHERA: {
                return new MescheraKkt(kktProfile);
            }
            case PRINETEC: {
                PrinetecConnectionSettings connectionSettings;
                // Prinetec needs the model from the profile's JSON settings before a driver can be
                // chosen.
                connectionSettings = JsonUtils.fromJson(kktProfile.getSettings(), PrinetecConnectionSettings.class);
                // A null model gets the same driver as the first model compared, the second model
                // compared gets its own class, and every other model falls to the last branch.
                if (connectionSettings.getModel() == null
                        || connectionSettings.getModel() == PrinetecModel.PRINETEC_119_F) {
                    return new PrinetecKktDriver(kktProfile);
                } else if (connectionSettings.getModel() == PrinetecModel.MERCURIUS_SMART_POS) {
                    return new PrinetecKkt(kktProfile);
                } else {
                    return new PrinetecKktDriver2(kktProfile);
                }
            }
            case DREAMKAS:
                return new DreamkasKkt(kktProfile);
            case MSPOS:
                return new MsposKktDriver(kktProfile);
            case EMULATOR: {
                // This is the only driver built without the profile, so the profile's settings
                // play no part for this type.
                return new EmulatorKkt();
            }
            case ASTRAL: {
                return new AstralKktDevice(kktProfile);
            }
            case ALPHA_PROJECT: {
                return new AlphaProjectKktDriver(kktProfile);
            }
            case STAR_RYS: {
                return new StarRysKkt(kktProfile);
            }
            case ARS:
            case PORT: {
                return new BluetoothKkt(kktProfile);
            }
            case SALUT: {
                return new SalutKktDriver(kktProfile);
            }
            case FISCAL_PROCESSING: {
                return new FiscalProcessingKkt(kktProfile);
            }
            default:
                // Any type without a case here, including constants added to the enum later, ends
                // in this exception.
                throw new Exception("Неизвестный тип кассы");
        }
    }


    /**
     * The argument is the id of a stored record, not JSON; the JSON parsed here is that record's
     * profile field, and a new DAO is made on each call.
     */
    public static KkmDevice createFromJson(String kktInfoId) {
        KkmInfoDao kktInfoDao = new KkmInfoDao();
        KkmInfoDto kktInfo = kktInfoDao.findById(kktInfoId);
        return create(JsonUtils.fromJson(kktInfo.getProfile(), KktProfile.class));
    }


}
