/*
 * Registers a default cash register for the current organization according to the app's mode, and
 * in some modes also a Sberbank card system. Nothing happens unless allHaveFiscalProcessing holds
 * and the current user has the KKM_EDIT permission. Each mode adds its register type only when
 * none of that type exists yet, so repeated runs create no duplicates. Any failure is printed and
 * swallowed, and execute always returns null.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.prinetec.PrinetecConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.prinetec.PrinetecModel;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionTypes;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;

import app.cashdesk.permissions.PermissionUtils;
import app.db.CardPaySystemTable;
import app.db.KkmInfoDao;
import app.json.JsonUtils;
import app.util.StringUtils2;
import kkm2.KkmInfoCollector;
import kkm2.MsposKkmInfoCollector;

public class KktSetupTask extends BaseTask {
  public KktSetupTask() {
    super(false);
  }

  @Override
  public Void execute() {
    try {
      String organizationId = App.getInstance().getOrganization().getId();
      KkmInfoDao kkmInfoDao = new KkmInfoDao();

      // This check runs before the permission lookup, so a false result skips all setup.
      if (!kkmInfoDao.allHaveFiscalProcessing()) {
        return null;
      }

      boolean isEditKkmPermit = PermissionUtils.hasMemberPermission(App.getInstance().getCurrentUser().getId(), App.getInstance().getOrganization().getId(), Permission.KKM_EDIT);
      if (isEditKkmPermit) {
        // Modes are tested in this order and only the first match acts.
        if (StringUtils2.isCloudMode()) {
          if (!kkmInfoDao.hasMsposKkt()) {
            kkmInfoDao.saveKkm(new MsposKkmInfoCollector(organizationId).execute());
          }
        } else if (StringUtils2.isAzurMode()) {
          if (!kkmInfoDao.hasKktType(KktType.AZUR_POS)) {
            kkmInfoDao.saveKkm(createSrraInfo(KktType.AZUR_POS, organizationId));
          }
        } else if (StringUtils2.isShtrihMode()) {
          if (!kkmInfoDao.hasKktType(KktType.TALREVO)) {
            kkmInfoDao.saveKkm(createSrraInfo(KktType.TALREVO, organizationId));
          }
        } else if (StringUtils2.isMescheraMode() || StringUtils2.isMsposMode()) {
          // Meschera and Mspos modes share the same register settings, but only Meschera mode also
          // gets a Sberbank card system.
          if (!kkmInfoDao.hasKktType(KktType.MESCHERA)) {
            kkmInfoDao.saveKkm(createMescheraInfo(KktType.MESCHERA, organizationId));
          }
          if (StringUtils2.isMescheraMode() ) {
            ensureSberbankSystem(organizationId);
          }
        } else if (StringUtils2.isSaluteMode()) {
          // In offline mode no Salute register is created, yet the Sberbank system below is still
          // ensured.
          if (!StringUtils2.isOfflineMode()&&!kkmInfoDao.hasKktType(KktType.SALUT)) {
            kkmInfoDao.saveKkm(createSaluteInfo(organizationId));
          }
          ensureSberbankSystem(organizationId);
        } else if (StringUtils2.isPrinetecMode()) {
          if (!kkmInfoDao.hasKktType(KktType.PRINETEC)) {
            KkmInfoDto prinetec = createPrinetecInfo(organizationId);
            // The added Prinetec device becomes the default.
            prinetec.setDefault(true);
            kkmInfoDao.saveKkm(prinetec);
          }
        }
      }
    } catch (Throwable e) {
      // Errors from any step, including the collectors, end here. Anything saved before the
      // failure stays saved.
      e.printStackTrace();
    }
    return null;
  }

  private void ensureSberbankSystem(String organizationId) {
    CardPaySystemTable cardPaySystemTable = new CardPaySystemTable();
    // Checked per organization and type, so this method inserts at most one Sberbank system. An
    // insert that throws is ignored and leaves none.
    if (!cardPaySystemTable.hasType(organizationId, CardPaySystemType.SBERBANK)) {
      try {
        CardPaySystem cardPaySystem = new CardPaySystem();
        cardPaySystem.setType(CardPaySystemType.SBERBANK);
        cardPaySystem.setOrganizationId(organizationId);
        SberbankSettings sberbankSettings = new SberbankSettings();
        // The new system connects over AIDL, and its settings are stored as JSON on the card
        // system row.
        sberbankSettings.setConnectionType(SberbankConnectionType.AIDL);
        cardPaySystem.setSettings(sberbankSettings.toJson());
        cardPaySystemTable.insert(cardPaySystem);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Builds the register info by running a KkmInfoCollector on a Prinetec profile whose settings
   * are serialized to JSON.
   */
  private static KkmInfoDto createPrinetecInfo(String organizationId) {
    PrinetecConnectionSettings aSettings = new PrinetecConnectionSettings();
    aSettings.setModel(PrinetecModel.MERCURIUS_SMART_POS);

    return new KkmInfoCollector(
            new KktProfile(KktType.PRINETEC, JsonUtils.toJson(aSettings)),
            organizationId
    ).execute();
  }


  /**
   * Shared by Azur and Talrevo modes. Both get the same socket connection settings serialized to
   * JSON; only the register type differs.
   */
  private static KkmInfoDto createSrraInfo(KktType type,String organizationId) {
    SRRAConnectionSettings sSettings = new SRRAConnectionSettings();
    sSettings.setTimeout(Integer.parseInt("50000"));
    sSettings.setPrefix(SRRAConnectionTypes.SOCKET.getPrefix());
    sSettings.setGeneralPassword("30");
    sSettings.setProtocol("v1");
    sSettings.setEthernetOverDriver(false);
    sSettings.setAddress("127.0.0.1:12345");

    return new KkmInfoCollector(
            new KktProfile(type, JsonUtils.toJson(sSettings)),
            organizationId
    ).execute();
  }

  /**
   * Meschera settings point at a service on the local host with printing enabled.
   */
  private static KkmInfoDto createMescheraInfo(KktType type, String organizationId) {
    MescheraConnectionSettings aSettings = new MescheraConnectionSettings();
    aSettings.setHost("localhost");
    aSettings.setPort(8088);
    aSettings.setLogin("99");
    aSettings.setPassword("99");
    aSettings.setPrint(true);
    return new KkmInfoCollector(
            new KktProfile(type, JsonUtils.toJson(aSettings)),
            organizationId
    ).execute();
  }

  /**
   * Unlike the other factories, this one passes a plain local URL string as the profile settings
   * instead of JSON.
   */
  private static KkmInfoDto createSaluteInfo(String organizationId) {
    return new KkmInfoCollector(
            new KktProfile(KktType.SALUT, "http://127.0.0.1:8080"),
            organizationId
    ).execute();
  }
}
