/*
 * Single-method listener that receives a Client result object.
 */
package app.callback;

import com.melrinia.cashdesk.client.bean.communal.Client;

public interface ClientCallback {
    void onClient(Client client);
}
