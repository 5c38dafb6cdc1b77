/*
 * Restores a saved user session from a PIN. It puts the user and device token into the app,
 * decrypts the stored password with the PIN and logs in with it. After the login succeeds it syncs
 * the profile, the profile picture, organizations, payment providers and each organization's
 * references. It may then start receipt sync or set the current organization. A wrong PIN or a
 * false login answer throws. An authentication rejection deletes the stored user and starts a
 * reset. Failures in the sync steps are logged and the task still returns a result.
 */
package app.task;

import android.util.Log;

import app.db.BaseTable;
import app.db.OrganizationMemberTable;
import app.db.OrganizationTable;
import app.db.SbpProviderDao;
import app.db.UserTable;
import app.log2.ServerLogger;
import app.network.SbpProvidersRequest;
import app.request.AuthRequest;
import app.security.AuthException;
import app.security.Crypto;
import app.util.FileStorage;
import app.util.ImageLoader;
import app.util.StringUtils2;
import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.SbpProvider;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import picture.PictureByIdRequest;

import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

public class DecryptCredentialsTask extends BaseTask {

    /**
     * Key for decrypting the stored password. It is handed to the app only after decryption works.
     */
    private char[] pin;

    private UserInfoDto user;

    /**
     * When true, the organization-selection step runs after all sync steps.
     */
    private boolean loadOrganizations;

    /**
     * Only decides which organization-selection branch runs. Inside execute it is shadowed by a
     * local holding the current user's picture id.
     */
    private String pictureId;

    public DecryptCredentialsTask(char[] pin, UserInfoDto user) {
        // No organization step and no picture id.
        this(pin, user, false, null);
    }

    public DecryptCredentialsTask(char[] pin, UserInfoDto user, boolean loadOrganizations, String pictureId) {
        super(true);
        this.pin = pin;
        this.user = user;
        this.loadOrganizations = loadOrganizations;
        this.pictureId = pictureId;
    }

    @Override
    public DecryptResult execute() {
        // now need to try authorize
        App app = App.getInstance();
        // register user in application cache
        app.setCurrentUser(user);
        // The app's user and token are replaced before the PIN is checked, so they are already set
        // even when decryption then fails.
        app.setDeviceToken(user.getDeviceToken());
        String password = null;
        try {
            // Any decryption failure is turned into a wrong-PIN error.
            password = Crypto.decrypt(pin, user.getPassword());
        } catch (Throwable t) {
            throw new RuntimeException("Неверный пин-код");
        }
        // Stored only after decryption worked, so the app holds a PIN that matches the saved
        // password.
        app.setPin(this.pin);

        Boolean authorized;
        try {
            authorized = new AuthRequest(user.getLogin(), password).execute2();
        } catch (AuthException e) {
            // The server refused these credentials, so the stored user is deleted and a reset runs
            // asynchronously. The method returns null rather than a result object.
            new UserTable().deleteById(String.valueOf(user.getId()));
            new ResetTask(false).executeAsync();
            return null;
        } catch (Exception e) {
            // Any other login failure is logged and gives an empty result, with the user still set
            // in the app and no sync done.
            Log.e("DecryptCredentialsTask", "Не удалось обновить список организаций", e);
            return new DecryptResult(null);
        }
        if (!authorized) {
            throw new RuntimeException("Ошибка авторизации");
        }
        try {
            // Profile sync runs first; the picture id is then read from the app's current user
            // rather than from the user passed in.
            new UserProfileSyncTask().execute();
            String pictureId = App.getInstance().getCurrentUser().getPictureId();
            // Downloads the picture only when the user has one and it is not already in the image
            // cache.
            if (pictureId != null && !ImageLoader.getInstance().isCached(pictureId)) {
                ResponseBody responseBody = new PictureByIdRequest(pictureId).execute2();
                FileStorage.saveImageResponse(pictureId, responseBody);
            }
            // Organizations are synced before their linked ids are read, so the set comes from the
            // freshly synced table.
            new OrganizationSyncTask(false, String.valueOf(user.getId())).execute();
            Set<String> organizations = new OrganizationMemberTable().getLinkedOrganizationIds(user.getId());
            BaseTable sbpProviderDao = new SbpProviderDao();
            try {
                List<SbpProvider> list = new SbpProvidersRequest().execute2();
                // The table is cleared only after the request returns, so a failed request keeps
                // the old providers. A null or empty list leaves the table empty.
                sbpProviderDao.deleteAll();
                if (list != null && !list.isEmpty()) {
                    for (SbpProvider sbpProvider : list) {
                        sbpProviderDao.insert(sbpProvider);
                    }
                }
            } catch (Exception e) {
                Log.e("DecryptCredentialsTask", "Не удалось обновить список банков" + e.getMessage());
            }
            // Each organization's references sync on their own; a failure is sent to the server
            // log and the loop moves on to the next id.
            for (String orgId : organizations) {
                try {
                    new SyncRefsTask(false, orgId).execute();
                } catch (Exception e) {
                    ServerLogger.instance.log("Ошибка при обновлении справочников организации " + orgId);
                    ServerLogger.instance.logException(e);
                }
            }
            if (loadOrganizations) {
                // With no picture id, the first linked organization whose membership is accepted
                // or created ends the task. Receipt and communal sync are started first if sync is
                // enabled.
                if (StringUtils2.isEmpty(this.pictureId)) {
                    for (String orgId : organizations) {
                        OrganizationMemberTable organizationMemberDao = new OrganizationMemberTable();
                        OrganizationMemberDto organizationMember = organizationMemberDao.findByUserAndOrganization(user.getId(), orgId);
                        InvitationStatusDto invitationStatus = organizationMember.getInvitationStatus();
                        if (invitationStatus == InvitationStatusDto.ACCEPTED || invitationStatus == InvitationStatusDto.CREATED) {
                            if (App.getInstance().isSyncEnabled()) {
                                new ReceiptSyncTask(App.getInstance()).start();
                                new CommunalSyncTask().start();
                            }
                            return new DecryptResult(null);
                        }
                    }
                } else {
                    // With a picture id, an organization is chosen only when the user belongs to
                    // exactly one. For example, one accepted membership sets it as current, while
                    // two memberships choose none.
                    if (organizations.size() == 1) {
                        OrganizationMemberTable organizationMemberDao = new OrganizationMemberTable();
                        OrganizationMemberDto organizationMember = organizationMemberDao.findByUserAndOrganization(user.getId(), organizations.iterator().next());
                        InvitationStatusDto invitationStatus = organizationMember.getInvitationStatus();
                        if (invitationStatus == InvitationStatusDto.ACCEPTED || invitationStatus == InvitationStatusDto.CREATED) {
                            // With a one-element set, toArray()[0] is the same id that
                            // iterator().next() gave above.
                            App.getInstance().setOrganization((OrganizationDto) new OrganizationTable().findById((String) organizations.toArray()[0]));
                            return new DecryptResult(null);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Catches Throwable, so even errors from the sync steps are only logged and the empty
            // result below is still returned.
            Log.e("DecryptCredentialsTask", "Не удалось обновить список организаций", e);

        }
        return new DecryptResult(null);
    }

    public static class DecryptResult {
        private OrganizationDto organization;

        public DecryptResult(OrganizationDto organization) {
            this.organization = organization;
        }
    }
}
