/*
 * Single-method listener that receives a Meter result object.
 */
package app.callback;

import com.melrinia.cashdesk.client.bean.communal.Meter;

public interface MeterCallback {
    void onMeter(Meter meter);
}
