/*
 * Request whose call fetches permission details from the HTTP service API for the id passed to the
 * constructor.
 */
package app.permission;

import app.request.AbstractRequest2;
import retrofit2.Call;

public class PermissionDetailsRequest extends AbstractRequest2 {

  private String detailsId;

  public PermissionDetailsRequest(String detailsId) {
    super(false);
    this.detailsId = detailsId;
  }

  @Override
  protected Call createCall() {
    return AbstractRequest2.serviceProvider.httpServiceApi().getPermissionDetails(detailsId);
  }
}
