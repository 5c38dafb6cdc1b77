/*
 * Builds the communal API call that fetches a client's details within a given organization.
 */
package app.request2;

import app.request.CommunalRequest;
import retrofit2.Call;

public class ClientDetailsRequest extends CommunalRequest {

    private String clientId;
    private Long organizationId;

    public ClientDetailsRequest(boolean showProgress, String clientId, Long organizationId) {
        super(showProgress);
        this.clientId = clientId;
        this.organizationId = organizationId;
    }

    @Override
    protected Call createCall() {
        // Long.valueOf throws NumberFormatException when clientId is null or not a decimal number.
        return communalApi.getClientDetails(Long.valueOf(clientId), organizationId);
    }
}
