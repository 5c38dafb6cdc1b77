/*
 * Authenticates with the given login and password and, on success, loads the user profile and
 * attaches the password to it. With keepSession the profile is returned as logged in. Otherwise it
 * is passed to SaveCredentialsTask and the result carries no user.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import app.request.AuthRequest;
import app.profile.GetProfileTask;

public class LoginTask extends BaseTask {
   private String login;
   private String password;
   private boolean keepSession;


   public LoginTask(String login, String password, boolean keepSession) {
      super(true);
      this.login = login;
      this.password = password;
      this.keepSession = keepSession;
   }

   @Override
   public LoginResult execute(){
      boolean loginRes = new AuthRequest(login, password).execute2();
      if (loginRes) {
         UserInfoDto userInfoDto = new GetProfileTask().execute();
         userInfoDto.setPassword(password);
         if (keepSession) {
            return new LoginResult(userInfoDto, true);
         } else {
            new SaveCredentialsTask(userInfoDto, null).execute();
            return new LoginResult(null, false);
         }
      } else {
         // Failed authentication returns null rather than a LoginResult, so callers must check for
         // it.
         return null;
      }
   }

   public static class LoginResult {
      public UserInfoDto user;
      public boolean loggedIn;

      public LoginResult(UserInfoDto user, boolean loggedIn) {
         this.user = user;
         this.loggedIn = loggedIn;
      }
   }
}
