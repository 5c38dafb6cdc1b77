/*
 * Opens a communal session for the chosen organization and stores the session expiry time on the
 * app. Both organization objects are then handed back to the caller unchanged, and silent goes
 * straight to the base task.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.communal.Organization;
import com.melrinia.cashdesk.mobile.application.App;

import app.session.CommunalSessionRequest;

public class OrganizationSelectTask extends BaseTask {
  private OrganizationDto organizationDto;
  private Organization organization;

  public OrganizationSelectTask(boolean silent, OrganizationDto organizationDto, Organization organization) {
    super(silent);
    this.organizationDto = organizationDto;
    this.organization=organization;
  }

  @Override
  public OrganizationSelection execute() {
    // The response must be a String holding a decimal number. Anything else fails the cast or
    // Long.valueOf, and that exception propagates.
    String response = (String) new CommunalSessionRequest(organizationDto.getId()).execute();
    App.getInstance().setCommunalSessionExpireTime(Long.valueOf(response));
    return new OrganizationSelection(organizationDto, organization);
  }

  /**
   * Holds the two organization views the caller passed in, exposed only through getters.
   */
  public static class OrganizationSelection {
    private OrganizationDto organizationDto;
    private Organization organization;

    public OrganizationSelection(OrganizationDto organizationDto, Organization organization) {
      this.organizationDto = organizationDto;
      this.organization=organization;
    }

    public OrganizationDto getOrganizationDto() {
      return organizationDto;
    }

    public Organization getOrganization() {
      return organization;
    }
  }

}
