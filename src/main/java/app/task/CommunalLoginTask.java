/*
 * Checks communal credentials with a login request and, on success, stores them on the current
 * user's database record. The result object carries no data. Callers tell success by a non-null
 * result and failure by null.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import app.db.UserTable;
import app.request.CommunalLoginRequest;

public class CommunalLoginTask extends BaseTask {
  private String password;
  private String login;

  public CommunalLoginTask(String login, String password) {
    super(true);
    this.login = login;
    this.password = password;
  }

  @Override
  public CommunalLoginResult execute() {
    CommunalLoginResult response;
    // When execute4 returns false, the user record is left untouched.
    if (new CommunalLoginRequest(login, password).execute4()) {
      UserTable userDao = new UserTable();
      // The current user is found by the id saved in app preferences, so a user must be logged in
      // before this task runs.
      UserInfoDto user = userDao.findById(AppPreferences.getStringPref(StringPref.CURRENT_USER_ID));

      user.setCommunalLogin(login);
      user.setCommunalPassword(password);
      userDao.update(user);

      response = new CommunalLoginResult();
    } else {
      response = null;
    }
    return response;
  }

  public static class CommunalLoginResult {
  }
}
