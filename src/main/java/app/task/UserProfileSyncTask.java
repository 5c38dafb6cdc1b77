/*
 * Downloads the user profile and copies its name fields, picture, INN and email onto the stored
 * user row with the same id, then saves that row. If that user is the one logged in, the app's
 * current user is replaced with the updated row. Nothing changes when the download returns null or
 * no stored row exists.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;

import app.db.BaseTable;
import app.db.UserTable;
import app.profile.GetProfileTask;

public class UserProfileSyncTask extends BaseTask {
    public UserProfileSyncTask() { super(false); }

    @Override
    public Void execute() {
        // загрузка профиля пользователя
        UserInfoDto info = (UserInfoDto) new GetProfileTask().execute2();


        if (info != null) {
            // получение текущих данных пользователя из бд
            BaseTable userTable = new UserTable();
            UserInfoDto prevInfo = (UserInfoDto) userTable.findById(String.valueOf(info.getId()));
            if (prevInfo != null) {
                prevInfo.setLastName(info.getLastName());
                prevInfo.setFirstName(info.getFirstName());
                prevInfo.setPatronymic(info.getPatronymic());
                prevInfo.setPictureId(info.getPictureId());
                prevInfo.setInn(info.getInn());
                prevInfo.setEmail(info.getEmail());

                userTable.update(prevInfo);

                // getCurrentUser() must be non-null here, or this comparison throws.
                if (App.getInstance().getCurrentUser().getId().equals(prevInfo.getId())) {
                    App.getInstance().setCurrentUser(prevInfo); // обновить в приложении текущего пользователя
                }
            }
        }

        return null;
    }
}
