/*
 * Reconciles locally stored cash registers with the server's list for a user. Local non-emulator
 * registers are collected first. Active Android registers of one vendor are saved when they are
 * missing locally. Local non-emulator registers that are not among the server's active Android
 * ones are deleted, and emulator entries are left untouched.
 */
package app.task;

import app.database.VersionedDatabaseHelper;
import app.db.KkmInfoDao;
import app.json.JsonUtils;
import app.request.kkm.KkmListRequest;
import com.melrinia.cashdesk.client.bean.KkmDtoStatus;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncKktTask extends BaseTask {
    private String userName;

    private VersionedDatabaseHelper store;

    public SyncKktTask(String userName, VersionedDatabaseHelper store) {
        super(false);
        this.userName = userName;
        this.store = store;
    }

    @Override
    public Void execute() {
        KkmInfoDao dao = new KkmInfoDao(store);
        Set<String> current = new HashSet();
        for (KkmInfoDto kkm : dao.findAll()) {
            KktProfile profile = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class);
            // Emulator profiles stay out of the set, so the cleanup below never deletes them.
            if (profile.getKktType() != KktType.EMULATOR) {
                current.add(kkm.getId());
            }
        }
        List<KkmInfoDto> remote = (List<KkmInfoDto>) new KkmListRequest(userName).execute2();
        Set<String> remoteIds = new HashSet();
        for (KkmInfoDto kkm : remote) {
            // Only active Android registers count as remote. Local copies of any others are
            // deleted below.
            if (kkm.getStatus() == KkmDtoStatus.ACTIVE
                    && "Android".equals(kkm.getPlatform())) {
                remoteIds.add(kkm.getId());
                boolean exist = current.contains(kkm.getId());
                // New registers from other vendors still go into remoteIds, so they are neither
                // saved nor deleted. Saving also sets the connection-type preference first.
                if (!exist && kkm.getVendor().equals("БИФИТ")) {
                    AppPreferences.setBoolPref(BoolPref.KEEP_KKT_CONNECTION_TYPE, true);
                    dao.saveKkm(kkm);
                }
            }
        }
        // Example: local {A, B} and remote active Android {B, C}; removeAll leaves {A}, so only A
        // is deleted.
        current.removeAll(remoteIds);
        for (String outdatedKktId : current) {
            dao.deleteById(outdatedKktId);
        }
        return null;
    }
}
