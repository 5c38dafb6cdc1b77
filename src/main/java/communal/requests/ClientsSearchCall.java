/*
 * Builds the Retrofit call that searches communal clients by name and address filters for the
 * current organization. The seven filters are stored as given and packed into a request body in
 * createCall. The IS_RTC preference is read at that point to choose between the RTC and plain
 * search endpoints.
 */
package communal.requests;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.communal.GetClientsRequestBody;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import retrofit2.Call;

public class ClientsSearchCall extends AbstractRequest2 {

    private String surnameFilter;
    private String nameFilter;
    private String patronymicFilter;
    private String regionFilter;
    private String cityFilter;
    private String streetFilter;
    private String houseFilter;

    /**
     * Filters are not trimmed or null-checked here; whatever the caller passes is sent in the
     * body.
     */
    public ClientsSearchCall( boolean showProgress , String surnameFilter , String nameFilter ,
                              String patronymicFilter ,
                              String regionFilter , String cityFilter , String streetFilter ,
                              String houseFilter ) {

        super( showProgress );

        this.surnameFilter = surnameFilter;
        this.nameFilter = nameFilter;
        this.patronymicFilter = patronymicFilter;
        this.regionFilter = regionFilter;
        this.cityFilter = cityFilter;
        this.streetFilter = streetFilter;
        this.houseFilter = houseFilter;
    }

    @Override
    protected Call createCall() {

        // The first constructor argument is always null. The remaining arguments follow the body's
        // constructor order (surname, name, patronymic, region, city, street, house), so
        // reordering them would silently send values in the wrong fields.
        GetClientsRequestBody body = new GetClientsRequestBody( null , surnameFilter , nameFilter ,
                                                                patronymicFilter , regionFilter ,
                                                                cityFilter , streetFilter ,
                                                                houseFilter );

        String organizationId = App.getInstance().getOrganization().getId();

        // Both endpoints receive the same body and organization id; only the endpoint depends on
        // the preference.
        return AppPreferences.getBoolPref( BoolPref.IS_RTC )
               ? appServices.httpServiceApi().getRtcCommunalClients( body , organizationId )
               : appServices.httpServiceApi().getCommunalClients( body , organizationId );

    }
}
