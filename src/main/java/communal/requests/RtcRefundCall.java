/*
 * Builds the Retrofit call that refunds an RTC communal payment by its external receipt id for the
 * current organization. It always uses the RTC endpoint and never reads the IS_RTC preference.
 */
package communal.requests;

import app.request.AbstractRequest2;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.application.App;

import retrofit2.Call;

/**
 * Вызов возврата платежа РТК
 */

public class RtcRefundCall extends AbstractRequest2 {

    private final String externalId;

    public RtcRefundCall( boolean showDialog , String externalId ) {

        super( showDialog );

        this.externalId = externalId;
    }

    @Override
    protected Call createCall() {

        // The constructor accepts any id; the check runs only here, so an id that
        // StringUtils2.isEmpty rejects fails when createCall runs, not when the object is built.
        if (StringUtils2.isEmpty(externalId))
        {
            throw new IllegalArgumentException( "Не задан внешний идентификатор чека для отмены платежа ЖКХ (РТК)" );
        }

        String organizationId = App.getInstance().getOrganization().getId();

        return appServices.httpServiceApi().addRtcCommunalRefund(externalId, organizationId );
    }
}
