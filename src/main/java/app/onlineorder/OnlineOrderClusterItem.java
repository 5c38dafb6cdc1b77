/*
 * Holds one online order together with a LatLng built from the given coordinates, acting as the
 * ClusterItem that map clustering groups by position; title and snippet are always null.
 */
package app.onlineorder;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class OnlineOrderClusterItem implements ClusterItem {

    private LatLng position;
    private OnlineOrderContainerDto order;

    public OnlineOrderClusterItem(double lat, double lng, OnlineOrderContainerDto order) {
        this.position = new LatLng(lat, lng);
        this.order = order;
    }

    public OnlineOrderContainerDto getOrder() {
        return order;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
