/*
 * Request that loads the organization list through the shared HTTP service API, passing false to
 * the parent constructor. A 400 response maps to the localized organizations error message, and
 * other codes get the parent's message.
 */
package app.organization;

import com.melrinia.cashdesk.mobile.application.App;

import app.request.AbstractRequest2;
import com.melrinia.cashdesk.mobile.R;

import retrofit2.Call;

public class OrganizationLoader extends AbstractRequest2 {
  
  public OrganizationLoader() {
    super(false);
  }
  
  @Override
  protected Call createCall() {
    return AbstractRequest2.services.httpServiceApi().getOrganizations();
  }

  @Override
  protected String errorMessage(final int responseCode) {
    switch (responseCode) {
    case 400:
      return App.getInstance().getString(R.string.organizations_request_error);
    default:
      return super.errorMessage(responseCode);
    }
  }
}
