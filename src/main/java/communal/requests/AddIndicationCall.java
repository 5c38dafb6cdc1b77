/*
 * Builds the Retrofit call that submits a meter reading for the current organization, picking the
 * endpoint from the IS_RTC preference. The constructor only stores its arguments; the preference
 * and the organization id are read inside createCall, so both reflect their state at that moment
 * rather than when the object was built.
 */
package communal.requests;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import java.math.BigDecimal;

import retrofit2.Call;

public class AddIndicationCall extends AbstractRequest2 {

    private final Long       counterId;
    private final BigDecimal indicationValue;
    private final BigDecimal rtcValue;

    /**
     * Добавляет показания счетчика.
     *
     * @param counterId - идентификатор счетчика
     * @param value     - показание
     * @param rtcValue  - показание для передачи в РТК
     */
    public AddIndicationCall( boolean showDialog , Long counterId , BigDecimal value ,
                              BigDecimal rtcValue ) {

        super( showDialog );

        this.counterId = counterId;
        this.indicationValue = value;
        this.rtcValue = rtcValue;
    }

    @Override
    protected Call createCall() {

        // The organization id is fetched on each createCall; a null organization here ends in a
        // NullPointerException.
        String organizationId = App.getInstance().getOrganization().getId();

        if ( AppPreferences.getBoolPref( BoolPref.IS_RTC ) ) {

            // A missing RTC value is sent as zero: with rtcValue null and a reading of 125.4, the
            // RTC endpoint receives 125.4 and 0.
            BigDecimal bdRtcValue = rtcValue != null ? rtcValue : BigDecimal.ZERO;
            return appServices.httpServiceApi().addRtcCommunalIndication( counterId , indicationValue ,
                                                                          bdRtcValue , organizationId );
        }

        // The plain endpoint takes no RTC value, so rtcValue is ignored here.
        return appServices.httpServiceApi().addCommunalIndication( counterId , indicationValue ,
                                                                   organizationId );

    }
}
