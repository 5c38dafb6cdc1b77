/*
 * Decides whether a user holds a permission in an organization by loading that user's membership
 * row and passing its permission set to the Permission value. The current-user checks read the
 * logged-in user and organization from App; any missing user, id or membership row gives false.
 */
package app.cashdesk.permissions;

import app.db.OrganizationMemberTable;

import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;

public abstract class PermissionUtils {
  public static boolean lacksPermission(Permission permission) {
    return !hasCurrentUserPermission(permission);
  }

  public static boolean hasCurrentUserPermission(Permission permission) {
    UserInfoDto currentUser = App.getInstance().getCurrentUser();
    // With no logged-in user the answer is false; otherwise getOrganization() is dereferenced, so
    // an organization must be set.
    return currentUser != null
        && hasMemberPermission(currentUser.getId(), App.getInstance().getOrganization().getId(), permission);
  }

  public static boolean hasMemberPermission(Long userId, String organizationId, Permission permission) {
    // Null ids return false without querying the table.
    if (userId == null || organizationId == null) {
      return false;
    }

    OrganizationMemberDto member = new OrganizationMemberTable()
        .findByUserAndOrganization(userId, organizationId);

    return member != null && permission.hasPermission(member.getPermissions());
  }

}
