/*
 * Builds the HTTP call that creates a shared KKM sender session for one sender id, through the
 * base request's shared service provider.
 */
package app.session2;

import com.melrinia.cashdesk.mobile.application.App;

import java.util.Calendar;

import app.request.AbstractRequest2;
import retrofit2.Call;

public class SharedKkmSessionRequest extends AbstractRequest2 {

    private Long senderId;

    public SharedKkmSessionRequest(Long senderId) {
        super(false);
        this.senderId = senderId;
    }

    @Override
    protected Call createCall() {
        // Arguments, in order: device token, the current time in epoch milliseconds as a string,
        // the current organization's id, null, and the sender id.
        return AbstractRequest2.serviceProvider.httpServiceApi().createSharedKkmSenderSession(App.getInstance().getDeviceToken(),
                String.valueOf(Calendar.getInstance().getTime().getTime()),
                App.getInstance().getOrganization().getId(), null, senderId);
    }
}
