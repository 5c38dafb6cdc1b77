/*
 * Sends the user profile through EditProfileTask and hands back the same object it was given. The
 * edit task's return value is not used.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import app.profile.EditProfileTask;

public class UserInfoSaveTask extends BaseTask {

   private UserInfoDto user;

   public UserInfoSaveTask(UserInfoDto user) {
      super(true);
      this.user = user;
   }

   @Override
   public UserInfoResult execute() {
      new EditProfileTask(user).execute();
      return new UserInfoResult(user);
   }

   public static class UserInfoResult {
      public UserInfoDto user;

      public UserInfoResult(UserInfoDto user) {
         this.user = user;
      }
   }
}
