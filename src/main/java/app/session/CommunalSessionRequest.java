/*
 * Request that asks the HTTP service to create a communal session for a given session id.
 */
package app.session;

import com.melrinia.cashdesk.mobile.application.App;

import app.request.AbstractRequest2;

import java.util.Calendar;

import retrofit2.Call;

public class CommunalSessionRequest extends AbstractRequest2 {

    private String sessionId;

    public CommunalSessionRequest(String sessionId) {
        super(false);
        this.sessionId = sessionId;
    }

    @Override
    protected Call createCall() {
        // Sends the app's device token, the current time as epoch milliseconds in decimal text,
        // and the session id.
        return AbstractRequest2.services.httpServiceApi().createCommunalSession(App.getInstance().getDeviceToken(),
                String.valueOf(Calendar.getInstance().getTime().getTime()), sessionId);
    }
}
