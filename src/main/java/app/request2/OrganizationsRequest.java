/*
 * Builds the parameterless communal API call that lists organizations; only the progress flag is
 * configurable.
 */
package app.request2;

import app.request.CommunalRequest;
import retrofit2.Call;

public class OrganizationsRequest extends CommunalRequest {

    public OrganizationsRequest(boolean showProgress) {
        super(showProgress);
    }

    @Override
    protected Call createCall() {
        return communalApi.getOrganizations();
    }
}
