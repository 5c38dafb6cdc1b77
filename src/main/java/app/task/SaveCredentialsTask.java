/*
 * Stores a user's credentials locally after a login. It encrypts the password with the PIN or a
 * default one, registers the device for a token, and inserts or updates the user row matched by
 * login. It then makes the user current and syncs organizations, payment providers, each
 * organization's references and the profile picture. Sync failures are logged, and the shared
 * result only marks completion.
 */
package app.task;

import android.util.Log;

import app.db.BaseTable;
import app.db.OrganizationMemberTable;
import app.db.SbpProviderDao;
import app.db.UserTable;
import app.device.register.RegisterDeviceRequest;
import app.log2.ServerLogger;
import app.network.SbpProvidersRequest;
import app.security.Crypto;
import app.util.FileStorage;
import app.util.ImageLoader;
import com.melrinia.cashdesk.client.bean.SbpProvider;
import com.melrinia.cashdesk.client.bean.UserDeviceInfoDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import picture.PictureByIdRequest;

import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

public class SaveCredentialsTask extends BaseTask {

    private UserInfoDto user;

    /**
     * Null means no PIN was chosen; the default PIN is used instead and the user is marked as not
     * encrypted.
     */
    private char[] pin;

    public SaveCredentialsTask(UserInfoDto user, char[] pin) {
        this.user = user;
        this.pin = pin;
    }

    @Override
    public SaveCredentialsResult execute() {
        boolean isEncrypted = true;
        if (pin == null) {
            pin = App.defaultPin.toCharArray();
            isEncrypted = false;
        }
        // Records whether the password was locked with a chosen PIN (true) or with the default one
        // (false).
        user.setEncrypted(isEncrypted);
        String password = user.getPassword();
        // Overwrites the password in the user object itself, so from here on it holds only the
        // encrypted form.
        user.setPassword(Crypto.encrypt(pin, password));
        // The device is registered before saving so the token goes into the same row. A failure
        // here throws before anything is written.
        String deviceToken = new RegisterDeviceRequest().<UserDeviceInfoDto>execute2().getDeviceToken();
        user.setDeviceToken(deviceToken);
        App.getInstance().setDeviceToken(deviceToken);

        UserTable table = new UserTable();
        // Matching by login keeps one row per login: an existing row's id is reused and that row
        // is updated, otherwise a new row is inserted.
        UserInfoDto dbUser = table.findUniqueByColumn("login", user.getLogin());
        if (dbUser != null) {
            user.setId(dbUser.getId());
            table.update(user);
        } else {
            table.insert(user);
        }
        App.getInstance().setCurrentUser(user);
        try {
            new OrganizationSyncTask(false, String.valueOf(user.getId())).execute();
            Set<String> organizations = new OrganizationMemberTable().getLinkedOrganizationIds(user.getId());
            BaseTable sbpProviderDao = new SbpProviderDao();
            try {
                List<SbpProvider> list = new SbpProvidersRequest().execute2();
                // Cleared only after the request returns, so a failed request keeps the old
                // providers.
                sbpProviderDao.deleteAll();
                if (list != null && !list.isEmpty()) {
                    for (SbpProvider sbpProvider : list) {
                        sbpProviderDao.insert(sbpProvider);
                    }
                }
            } catch (Exception e) {
                Log.e("SaveCredentialsTask", "Не удалось обновить список банков" + e.getMessage());
            }
            // A failure for one organization is sent to the server log and does not stop the
            // others.
            for (String orgId : organizations) {
                try {
                    new SyncRefsTask(false, orgId).execute();
                } catch (Exception e) {
                    ServerLogger.instance.log("Ошибка при обновлении справочников организации " + orgId);
                    ServerLogger.instance.logException(e);
                }
            }
            String pictureId = user.getPictureId();
            if (pictureId != null && !ImageLoader.getInstance().isCached(pictureId)) {
                ResponseBody responseBody = new PictureByIdRequest(pictureId).execute2();
                FileStorage.saveImageResponse(pictureId, responseBody);
            }
        } catch (Exception e) {
            Log.e("SaveCredentialsTask", "Ошибка при обновлении", e);
        }
        return SaveCredentialsResult.instance;
    }

    public static class SaveCredentialsResult {
        static final SaveCredentialsResult instance = new SaveCredentialsResult();

        private SaveCredentialsResult() {
        }
    }
}
