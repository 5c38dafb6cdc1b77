/*
 * Removes a user's local data: first organization memberships, then trade-object links, then the
 * user row. It returns a shared completion marker.
 */
package app.task;

import app.db.OrganizationMemberTable;
import app.db.UserTable;
import app.db.UserTradeObjectLinkTable;
import com.melrinia.cashdesk.client.bean.UserInfoDto;

public class LogoutTask extends BaseTask {
    private UserInfoDto user;

    /**
     * Uses the superclass's no-argument constructor, so no progress setting is chosen here.
     */
    public LogoutTask(UserInfoDto user) {
        this.user = user;
    }

    @Override
    public LogoutResult execute() {
        new OrganizationMemberTable().deleteByUserId(user.getId());
        new UserTradeObjectLinkTable().deleteByUserId(user.getId());
        new UserTable().deleteById(String.valueOf(user.getId()));
        return LogoutResult.instance;
    }

    public static class LogoutResult {
        static final LogoutResult instance = new LogoutResult();

        private LogoutResult() {
        }
    }
}
