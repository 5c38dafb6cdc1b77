/*
 * Builds the Retrofit call that posts a payment body for the current organization. With IS_RTC
 * set, the body's service id chooses between two RTC endpoints; otherwise a single plain endpoint
 * is used. The body is stored as given and must be non-null by the time createCall runs.
 */
package communal.requests;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.communal.AddPaymentRequestBody;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import retrofit2.Call;

public class AddPaymentCall extends AbstractRequest2 {

    private AddPaymentRequestBody paymentBody;

    public AddPaymentCall( boolean showDialog , AddPaymentRequestBody paymentBody ) {

        super( showDialog );

        this.paymentBody = paymentBody;
    }

    @Override
    protected Call createCall() {

        String organizationId = App.getInstance().getOrganization().getId();

        if ( AppPreferences.getBoolPref( BoolPref.IS_RTC ) ) {
            // A body whose service id is null is sent to the auto variant of the RTC payment
            // endpoint.
            return paymentBody.getServiceId() != null
                   ? appServices.httpServiceApi().addRtcCommunalPayment( paymentBody , organizationId )
                   : appServices.httpServiceApi()
                           .addRtcCommunalPaymentAuto( paymentBody , organizationId );

        }
        else {

            // The plain endpoint receives the same body whether or not it carries a service id.
            return appServices.httpServiceApi().addCommunalPayment( paymentBody , organizationId );
        }

    }
}
