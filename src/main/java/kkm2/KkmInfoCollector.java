/*
 * Connects to a cash register described by a profile, reads its identity and fiscal data into a
 * KkmInfoDto, registers or updates that record on the server, then either keeps the driver as the
 * app's active connection or closes it. execute first closes the app's current connection and
 * creates a driver from the profile. buildDto then checks the register's INN against the
 * organization's INN and fills the DTO. After that, execute sends the DTO: with no id a new record
 * is created and the returned id stored, otherwise the existing record is resent. If building or
 * sending fails, execute closes the driver before rethrowing. Call withId before execute to update
 * an existing register.
 */
package kkm2;

import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import app.kkt.api.KkmDevice;
import app.task.BaseTask;
import com.melrinia.cashdesk.mobile.R;
import app.db.OrganizationTable;
import app.log2.ServerLogger;
import app.json.JsonUtils;
import app.kkt2.KktDriverFactory;
import app.kkt2.KkmDriverPair;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import app.server.KkmSendTask;
import app.server.KkmSender;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

/**
 * Сборщик данных ККМ
 */
public class KkmInfoCollector extends BaseTask<KkmInfoDto> {
    /**
     * Used both to create the driver and, serialized as JSON, as the DTO's profile field.
     */
    private KktProfile profile;
    /**
     * Null means a new register: the DTO is flagged default and the server supplies the id.
     */
    private String kkmId;
    /**
     * Fallback organization id, used only when the app has no current organization.
     */
    private String orgId;

    public KkmInfoCollector(KktProfile profile) {
        super(true);
        this.profile = profile;
    }

    /**
     * Each block is skipped when the driver returns null for it; the checked INN-mismatch
     * exception escapes through SneakyThrows.
     */
    @SneakyThrows
    private KkmInfoDto buildDto(KkmDevice drv) {
        KkmInfoDto dto = new KkmInfoDto();

        KktInfo kktInfo = drv.getKktInfo();
        if (kktInfo != null) {
            OrganizationTable organizationTable = new OrganizationTable();

            // ИНН ККТ должен совпадать с ИНН организации
            OrganizationDto org = (OrganizationDto) organizationTable.findById(App.getInstance().getOrganization() != null ? App.getInstance().getOrganization().getId() : orgId);
            if (StringUtils.isNotBlank(kktInfo.getInn())) {
                try {
                    // Non-digits are stripped before parsing, so "77-01 234" and "7701234" both
                    // become 7701234 and match; a value with no digits, such as "N/A", becomes ""
                    // and fails to parse.
                    long kktInn = Long.parseLong(kktInfo.getInn().replaceAll("[^0-9]", ""));
                    long orgInn = Long.parseLong(org.getInn().replaceAll("[^0-9]", ""));
                    if (kktInn != orgInn) {
                        throw new Exception(App.getInstance().getString(R.string.inn_mismatch) + " ИНН ККТ: '" + kktInfo.getInn() + "'" +
                                " ИНН организации: '" + org.getInn() + "'");
                    }
                } catch (NumberFormatException ex) {
                    ServerLogger.instance.logException(ex);
                    throw new Exception(App.getInstance().getString(R.string.inn_mismatch) + " ИНН кассы: '" + kktInfo.getInn() + "'" +
                            " ИНН организации: '" + org.getInn() + "'");
                }
            }

            dto.setModel(StringUtils2.normalize(kktInfo.getModel()));

            if (kktInfo.getRegistartionNumber() != null) {
                dto.setRegNumber(kktInfo.getRegistartionNumber().trim());
            }
            dto.setKkmNumber(kktInfo.getFactoryNumber());
        }

        FnInfo fnInfo = drv.getFnInfo();
        // A storage number of 0 counts as absent, so the field stays unset.
        if (fnInfo != null && fnInfo.getFnNumber() != 0) {
            dto.setFiscalStorageNumber(String.valueOf(fnInfo.getFnNumber()));
        }
        dto.setProfile(JsonUtils.toJson(profile));
        dto.setOrganizationId(App.getInstance().getOrganization() != null ? App.getInstance().getOrganization().getId() : orgId);
        // For example "№ 0012" becomes "0012" after the substring and trim.
        if (dto.getKkmNumber() != null && dto.getKkmNumber().startsWith("№")) {
            dto.setKkmNumber(dto.getKkmNumber().substring(1).trim());//Номер ККТ может приходить в виде "№xxxxxx"
        }
        if (kkmId == null) {
            dto.setDefault(true);
        }
        // The vendor field is filled from the driver's serial number.
        dto.setVendor(drv.getSerialNumber());
        dto.setConnectionType(drv.getConnectionType());
        // Any failure reading OFD settings is swallowed, leaving the OFD name and address unset;
        // the name is looked up from the host.
        try {
            OfdSettings ofdSettings = drv.getOfdSettings();
            if (ofdSettings != null) {
                dto.setOfdName(OfdSettings.OperatorOfdMap.findNameOfdByHost(ofdSettings.getHost()));
                dto.setOfdAddress(ofdSettings.getHost());
            }
        } catch (Exception ignored) {
        }

        return dto;
    }

    private KkmDevice createKktConnection() {
        return KktDriverFactory.create(profile);
    }

    private boolean isKeepConnectionTypeEnabled() {
        return AppPreferences.getBoolPref(BoolPref.KEEP_KKT_CONNECTION_TYPE);
    }

    private boolean isCurrentKkm() {
        return kkmId != null && App.getConnection() != null && App.getConnection().getKkmInfo() != null && StringUtils2.isEqual(kkmId, App.getConnection().getKkmInfo().getId());
    }

    @Override
    public final KkmInfoDto execute() {
        // Errors while closing the current connection are ignored so that a new driver can still
        // be created from the profile.
        try {
            App.closeConnection();
        } catch (Exception ignored) {
        }
        KkmDevice device = createKktConnection();
        // Only sets the preference to true, never clears it; the preference is read again when
        // deciding whether to keep the driver.
        if (profile.isKeepKktConnectionType()) {
            AppPreferences.setBoolPref(BoolPref.KEEP_KKT_CONNECTION_TYPE, true);
        }
        KkmInfoDto dto;
        // On a build failure the driver is closed and the same exception rethrown.
        try {
            dto = buildDto(device);
        } catch (Exception ex) {
            if (device != null) {
                device.close();
            }
            throw ex;
        }
        try {
            dto.setId(kkmId);
            dto.setPlatform("Android");
            // An empty id means the register is new: KkmSendTask's result, converted to a string,
            // becomes the id. Otherwise KkmSender resends the existing record.
            if (StringUtils2.isEmpty(dto.getId())) {
                dto.setId(String.valueOf(new KkmSendTask(dto).run()));
            } else {
                new KkmSender(dto).run();
            }
        } catch (Exception ex) {
            if (device != null) {
                device.close();
            }
            throw new RuntimeException(ex.getMessage());
        }
        // The driver stays open as the app connection when the keep-connection preference is on or
        // this id is the register already connected; otherwise it is closed here.
        if (isKeepConnectionTypeEnabled() || isCurrentKkm()) {
            App.closeConnection();
            App.openConnection(new KkmDriverPair(dto, device));
            App.getDeviceManager().notifyDisconnected(dto.getModel());
        } else {
            device.close();
        }
        return dto;
    }

    /**
     * Fluent setter; call before execute so that the existing record is updated instead of
     * created.
     */
    public KkmInfoCollector withId(String kkmId) {
        this.kkmId = kkmId;
        return this;
    }

    public KkmInfoCollector(KktProfile profile, String orgId) {
        super(true);
        this.profile = profile;
        this.orgId = orgId;
    }
}
