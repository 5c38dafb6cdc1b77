/*
 * Single-method listener that receives an Organization result object.
 */
package app.callback;

import com.melrinia.cashdesk.client.bean.communal.Organization;

public interface OrganizationCallback {
    void onOrganization(Organization organization);
}
