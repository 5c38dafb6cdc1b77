/*
 * Single-method listener that receives a ClientService result object.
 */
package app.callback;

import com.melrinia.cashdesk.client.bean.communal.ClientService;

public interface ClientServiceCallback {
    void onClientService(ClientService clientService);
}
