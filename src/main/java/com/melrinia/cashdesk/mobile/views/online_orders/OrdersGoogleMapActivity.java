/*
 * Shows online orders as markers on a Google map, grouped into clusters, with a sliding bottom
 * panel that holds the details of the order the user taps. onCreate binds the views, wires the
 * listeners, builds the two tabs and asks for the map. onMapReady then creates the cluster manager
 * and renderer, starts an OrderSyncTask and moves the camera to the device location. A list of
 * order containers arriving on the EventBus is split by status, geocoded and turned into cluster
 * items, and the selected tab decides which of the two item lists the cluster manager shows. The
 * tab listener and onGetOrdersResponse dereference map and clusterManager, so they rely on
 * onMapReady having run first.
 */
package com.melrinia.cashdesk.mobile.views.online_orders;

import app.util.AddressGeocoder;
import app.util.DecimalUtils;
import app.util.LocationEnabler;
import app.util.MoneyFormatter;
import app.util.RxViews;
import app.util.StringUtils2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OnlineOrderItemsAdapter;
import app.adapters.OnlinePaymentsAdapter;
import app.cashdesk.permissions.BaseActivity;
import app.db.UserTradeObjectLinkTable;
import app.onlineorder.OnlineOrderClusterItem;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderPayment;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.functions.Consumer;

import app.animation.ViewAnimator;

import app.request.lists.OrderSyncTask;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrdersGoogleMapActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener, LocationSource.OnLocationChangedListener, ClusterManager.OnClusterClickListener<OnlineOrderClusterItem>,
        ClusterManager.OnClusterItemClickListener<OnlineOrderClusterItem> {

    /**
     * Request code compared in onActivityResult; a RESULT_OK for it re-runs moveToCurrentLocation.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private GoogleMap map;
    private FusedLocationProviderClient locationClient;

    /**
     * Marker for the device position. It is set to null whenever the map is cleared on a tab
     * change, because map.clear() removes the marker it points to.
     */
    private Marker locationMarker;
    /**
     * Order whose marker currently shows the selected icon. It is null when nothing is selected,
     * and it is reset wherever the panel is hidden.
     */
    private OnlineOrderClusterItem selectedItem;
    private ClusterManager clusterManager;
    /**
     * Cluster items for the first tab, rebuilt by onGetOrdersResponse from distributedContainers.
     * The field holds a fresh list each time, so anything holding the old list sees no updates.
     */
    private List myOrderItems;
    /**
     * Cluster items for the second tab, built the same way from acceptedContainers.
     */
    private List acceptedItems;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private SlidingUpPanelLayout slidingPanel;

    private TextView orderNumberText;
    private TextView paidStatusText;
    private TextView clientLabel;
    private TextView clientNameText;
    private TextView addressLabel;
    private TextView addressText;
    private TextView deliveryLabel;
    private TextView deliveryTimeText;
    private RelativeLayout commentContainer;
    private TextView commentText;

    private TextView totalAmountText;
    private TextView remainingAmountText;

    private RecyclerView itemsList;
    private RelativeLayout itemsContainer;
    private OnlineOrderItemsAdapter itemsAdapter;
    private ImageSwitcher itemsSwitcher;
    private View itemsToggle;

    private RecyclerView paymentsList;
    private OnlinePaymentsAdapter paymentsAdapter;
    private ImageSwitcher paymentsSwitcher;
    private View paymentsSection;

    /**
     * Tab index read from the intent extra; setupTabs maps 0 to the first tab and 1 or 2 to the
     * second tab.
     */
    private int selectedTab;

    /**
     * True until the first successful location fix. That fix moves the camera instantly; later
     * fixes animate it.
     */
    private boolean firstFixPending = true;

    /**
     * Camera target at zoom 5, used when the last-location lookup fails.
     */
    private LatLng defaultLocation = new LatLng(55.754028, 37.617985);

    /**
     * Containers in DISTRIBUTED status whose responsible person is the current user. They are
     * cleared and refilled on each orders response.
     */
    private List distributedContainers = new ArrayList();
    /**
     * Containers in ACCEPTED status, cleared and refilled on each orders response.
     */
    private List acceptedContainers = new ArrayList();

    /**
     * The order of setup matters: views must be bound before listeners and adapters use them, and
     * setupListeners runs before setupTabs so the tab listener is already attached when setupTabs
     * selects a tab. That early selection does nothing, because map is still null until
     * onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_google_map);

        selectedTab = getIntent().getIntExtra("EXTRA_SELECTED_TAB", 0);

        bindViews();
        setupListeners();
        setupRecyclers();
        setupTabs();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, which does the rest of the map setup.
        mapFragment.getMapAsync(this);
    }

    /**
     * Gives both lists vertical linear layouts and empty adapters; onClusterItemClick later fills
     * them with the selected order's items and payments.
     */
    private void setupRecyclers() {
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        itemsAdapter = new OnlineOrderItemsAdapter();
        itemsList.setAdapter(itemsAdapter);

        paymentsList.setLayoutManager(new LinearLayoutManager(this));
        paymentsAdapter = new OnlinePaymentsAdapter();
        paymentsList.setAdapter(paymentsAdapter);
    }

    private void setupListeners() {
        // The two flip animations are shared by both toggles, and each toggle picks one by
        // comparing against the switcher's current in-animation.
        final Animation defaultAnimation = AnimationUtils.loadAnimation(this, R.anim.flip_to_down);
        final Animation alternateAnimation = AnimationUtils.loadAnimation(OrdersGoogleMapActivity.this, R.anim.flip_to_up);

        // Each tap on the items header flips the arrow icon and expands or collapses the items
        // container. The subscription is handed to addDisposable, which keeps it with the
        // activity's other disposables.
        addDisposable(
                RxViews.clicks(itemsToggle)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // On the first tap the in-animation is still null, so
                                // defaultAnimation is used; after that the two animations
                                // alternate.
                                if(itemsSwitcher.getInAnimation() == null || itemsSwitcher.getInAnimation().equals(alternateAnimation)) {
                                    itemsSwitcher.setInAnimation(defaultAnimation);
                                } else {
                                    itemsSwitcher.setInAnimation(alternateAnimation);
                                }
                                itemsSwitcher.showNext();

                                // The container's current visibility decides the direction: GONE
                                // expands it, anything else collapses it.
                                if(itemsContainer.getVisibility() == View.GONE) {
                                    ViewAnimator.expand(itemsContainer, OrdersGoogleMapActivity.this);
                                } else {
                                    ViewAnimator.collapse(itemsContainer, OrdersGoogleMapActivity.this);
                                }
                            }
                        })
        );

        // Same toggle for the payments header, except that it expands or collapses the payments
        // list itself.
        addDisposable(
                RxViews.clicks(paymentsSection)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if(paymentsSwitcher.getInAnimation() == null || paymentsSwitcher.getInAnimation().equals(alternateAnimation)) {
                                    paymentsSwitcher.setInAnimation(defaultAnimation);
                                } else {
                                    paymentsSwitcher.setInAnimation(alternateAnimation);
                                }
                                paymentsSwitcher.showNext();

                                if(paymentsList.getVisibility() == View.GONE) {
                                    ViewAnimator.expand(paymentsList, OrdersGoogleMapActivity.this);
                                } else {
                                    ViewAnimator.collapse(paymentsList, OrdersGoogleMapActivity.this);
                                }
                            }
                        })
        );

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Lets the client name, address and delivery time wrap to any number of lines when the
        // panel is anchored or expanded, and truncates each to one ellipsized line when it is
        // collapsed or hidden. Other states, such as dragging, leave the text as it is.
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.ANCHORED || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    clientNameText.setEllipsize(null);
                    clientNameText.setMaxLines(Integer.MAX_VALUE);

                    addressText.setEllipsize(null);
                    addressText.setMaxLines(Integer.MAX_VALUE);

                    deliveryTimeText.setEllipsize(null);
                    deliveryTimeText.setMaxLines(Integer.MAX_VALUE);

                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    clientNameText.setEllipsize(TextUtils.TruncateAt.END);
                    clientNameText.setMaxLines(1);

                    addressText.setEllipsize(TextUtils.TruncateAt.END);
                    addressText.setMaxLines(1);

                    deliveryTimeText.setEllipsize(TextUtils.TruncateAt.END);
                    deliveryTimeText.setMaxLines(1);
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }
        });

        // Switching tabs hides a partly open panel, wipes every marker and cluster item, re-adds
        // the location marker through moveToCurrentLocation, then loads the item list that belongs
        // to the new tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection can fire from setupTabs before the map exists; nothing is drawn
                // until onMapReady sets map.
                if (map == null) {
                    return;
                }

                // An expanded panel is left open; only the collapsed or anchored panel is hidden,
                // and the map padding that onClusterItemClick added is removed with it.
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    map.setPadding(0, 0, 0, 0);
                }

                // map.clear() also removes the location marker, so the reference is dropped first
                // so that nothing later updates a removed marker.
                locationMarker = null;
                map.clear();
                clusterManager.clearItems();
                moveToCurrentLocation();

                if (tab.getPosition() == 0) {
                    clusterManager.addItems(myOrderItems);

                } else if (tab.getPosition() == 1) {
                    clusterManager.addItems(acceptedItems);
                }

                // Items added to the cluster manager show on the map only after cluster() runs.
                clusterManager.cluster();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Also creates the location client and the empty item lists, so it must run before any
     * location lookup or orders response uses them.
     */
    private void setupTabs() {
        toolbar.setTitle("Карта");
        toolbar.setNavigationIcon(R.drawable.back_black);

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        myOrderItems = new ArrayList();
        acceptedItems = new ArrayList();

        tabLayout.addTab(tabLayout.newTab().setText("МОИ ЗАКАЗЫ"));
        tabLayout.addTab(tabLayout.newTab().setText("НОВЫЕ"));

        // The panel starts hidden and opens only when an order marker is tapped; the anchor point
        // stops it halfway up the screen.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingPanel.setCoveredFadeColor(Color.TRANSPARENT);
        slidingPanel.setAnchorPoint(0.5f);

        // Chooses the starting tab: an extra of 0 selects the first tab, 1 or 2 select the second,
        // and any other value leaves TabLayout's default selection in place.
        if (selectedTab == 0) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(0);

            if (tabAt != null) {
                tabAt.select();
            }

        } else if (selectedTab == 1 || selectedTab == 2) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(1);

            if (tabAt != null) {
                tabAt.select();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                moveToCurrentLocation();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the fused location client for the last known location. On success it adds a
     * current-location marker and centers the camera at zoom 9. If the task fails it shows
     * defaultLocation at zoom 5 and turns off the my-location button. A successful task with a
     * null location changes neither the markers nor the camera.
     */
    private void moveToCurrentLocation() {
        try {
            locationClient.getLastLocation()
                    .addOnCompleteListener(this, new OnCompleteListener() {
                        @Override
                        public void onComplete(@NonNull Task task) {
                            if (task.isSuccessful()) {
                                Location lastLocation = (Location) task.getResult();

                                if(lastLocation == null) {
                                    return;
                                }

                                LatLng currentPos = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                                // Each call adds a new marker and keeps only the newest one in
                                // locationMarker.
                                locationMarker = map.addMarker(new MarkerOptions().position(currentPos)
                                        .icon(createMarkerIcon(R.drawable.ic_current_location)));

                                // The first fix uses moveCamera so the map opens already centered;
                                // later calls, such as tab switches, use animateCamera.
                                if (!firstFixPending) {
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                                            new CameraPosition.Builder()
                                                    .target(currentPos)
                                                    .zoom(9f)
                                                    .build());

                                    map.animateCamera(cameraUpdate);

                                } else {
                                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPos, 9f));

                                    firstFixPending = false;
                                }

                            } else {
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                                        new CameraPosition.Builder()
                                                .target(defaultLocation)
                                                .zoom(5f)
                                                .build());

                                map.animateCamera(cameraUpdate);

                                UiSettings uiSettings = map.getUiSettings();

                                uiSettings.setMyLocationButtonEnabled(false);
                            }
                        }
                    })
            ;

        } catch (SecurityException e)  {
            e.getMessage();
        }
    }

    /**
     * Tapping empty map hides a collapsed or anchored panel, removes its bottom padding and gives
     * the selected marker its normal icon back.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            map.setPadding(0, 0, 0, 0);
        }

        if (selectedItem != null) {
            OrdersClusterRenderer renderer = (OrdersClusterRenderer) clusterManager.getRenderer();
            renderer.getMarker(selectedItem).setIcon(createMarkerIcon(R.drawable.ic_order_marker));
            selectedItem = null;
        }
    }

    /**
     * Resets the detail panel before another order is shown. It hides the comment, empties the
     * item and payment lists, collapses any open section (flipping its arrow) and scrolls the
     * panel back to the top.
     */
    private void clearSelection() {
        commentContainer.setVisibility(View.GONE);

        itemsAdapter.setItems(new ArrayList());
        itemsAdapter.notifyDataSetChanged();

        if(itemsContainer.getVisibility() == View.VISIBLE) {
            itemsSwitcher.showNext();
            ViewAnimator.collapse(itemsContainer, this);
        }

        paymentsAdapter.setItems(new ArrayList<>());
        paymentsAdapter.notifyDataSetChanged();

        if(paymentsList.getVisibility() == View.VISIBLE) {
            paymentsSwitcher.showNext();
            ViewAnimator.collapse(paymentsList, this);
        }

        // The scroll is posted so it runs after the pending layout changes from the collapses
        // above; scrolling at once would use the old content height.
        final ScrollView scrollView = (ScrollView) findViewById(R.id.bottom_sheet);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        orderNumberText = (TextView) findViewById(R.id.order_no);
        paidStatusText = (TextView) findViewById(R.id.paid_status);
        clientLabel = (TextView) findViewById(R.id.client_lbl);
        clientNameText = (TextView) findViewById(R.id.client_name);
        addressLabel = (TextView) findViewById(R.id.address_lbl);
        addressText = (TextView) findViewById(R.id.address);
        deliveryLabel = (TextView) findViewById(R.id.delivery_lbl);
        deliveryTimeText = (TextView) findViewById(R.id.delivery_time);
        commentContainer = (RelativeLayout) findViewById(R.id.comment_container);
        commentText = (TextView) findViewById(R.id.comment);

        itemsList = (RecyclerView) findViewById(R.id.items_list);
        itemsContainer = (RelativeLayout) findViewById(R.id.items_container);
        itemsSwitcher = (ImageSwitcher) findViewById(R.id.switcher1);
        itemsToggle = findViewById(R.id.items_section);

        paymentsList = (RecyclerView) findViewById(R.id.payments_list);
        paymentsSwitcher = (ImageSwitcher) findViewById(R.id.switcher2);
        paymentsSection = findViewById(R.id.payments_section);

        totalAmountText = (TextView) findViewById(R.id.total_amount);
        remainingAmountText = (TextView) findViewById(R.id.remaining_amount);
    }

    /**
     * Draws a drawable into an ARGB_8888 bitmap at its intrinsic size, because map marker icons
     * need a BitmapDescriptor rather than a Drawable. setBounds is needed, or draw would paint
     * into empty bounds.
     */
    private BitmapDescriptor createMarkerIcon(int resId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(this, resId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Receives the order list as a sticky event and removes it at once, so a later subscriber does
     * not receive the same list again. It dereferences clusterManager, which exists only after
     * onMapReady.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetOrdersResponse(List<OnlineOrderContainerDto> containers) {
        EventBus.getDefault().removeStickyEvent(containers);

        distributedContainers.clear();
        acceptedContainers.clear();
        clusterManager.clearItems();
        for (OnlineOrderContainerDto container : containers) {
            // Only DISTRIBUTED orders assigned to the logged-in user's login go to the first list.
            // ACCEPTED orders go to the second list, and every other status, including orders
            // distributed to other users, is dropped.
            if (container.getOnlineOrder().getCurrentStatusType() == OnlineOrderStatusTypeDto.DISTRIBUTED && container.getOnlineOrder().getResponsiblePersonLogin().equals(App.getInstance().getCurrentUser().getLogin())) {
                distributedContainers.add(container);

            } else if (container.getOnlineOrder().getCurrentStatusType() == OnlineOrderStatusTypeDto.ACCEPTED) {
                acceptedContainers.add(container);
            }
        }

        // Both lists are rebuilt from this response, so they are regrouped in full every time a
        // response arrives.
        myOrderItems = groupByLocation(distributedContainers);
        // Both lists are geocoded again on every response; see groupByLocation.
        acceptedItems = groupByLocation(acceptedContainers);

        // Items are added for the tab that is shown now, which may differ from the tab selected
        // in setupTabs. Any other position adds no items here.
        int shownTab = tabLayout.getSelectedTabPosition();
        // The items are added but not clustered here; they appear on the map after the cluster
        // manager's next clustering pass, for example when the camera goes idle.
        if (shownTab == 0) {
            clusterManager.addItems(myOrderItems);

        } else if (shownTab == 1) {
            clusterManager.addItems(acceptedItems);
        }
    }

    // Orders geocoded to the same point are shifted slightly in longitude so their markers don't overlap.
    private List groupByLocation(List containers) {
        // Turns containers into cluster items placed at their geocoded address. Containers whose
        // address cannot be geocoded get no item.
        List resultItems = new ArrayList();
        Map<OnlineOrderContainerDto, LatLng> containerMap = new HashMap<>();

        for (OnlineOrderContainerDto container : (List<OnlineOrderContainerDto>) containers) {
            // The order's own address is used unless it is blank; in that case the client's
            // address is used instead.
            LatLng latLng = AddressGeocoder.getLocationFromAddress(this, !StringUtils2.isBlank(container.getOnlineOrder().getAddress()) ? container.getOnlineOrder().getAddress() : container.getClient().getAddress());

            if (latLng != null) {
                containerMap.put(container, latLng);
            }
        }

        // Each outer pass takes the first remaining entry, emits it at its own point, and then
        // removes every later entry with exactly the same coordinates. Each of those gets an extra
        // 0.0001 of longitude. For example, three orders at (10.0, 20.0) become items at
        // longitudes 20.0, 20.0001 and 20.0002. The loop ends when the map is empty.
        while (!containerMap.entrySet().isEmpty()) {
            Iterator<Map.Entry<OnlineOrderContainerDto, LatLng>> iterator = containerMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry pair1 = (Map.Entry) iterator.next();

                double lat = ((LatLng) pair1.getValue()).latitude;
                double lng = ((LatLng) pair1.getValue()).longitude;

                // Removal goes through the iterator so the HashMap is not modified behind it;
                // removing through the map instead would throw ConcurrentModificationException on
                // the next next() call.
                iterator.remove();

                OnlineOrderClusterItem clusterItem;
                clusterItem = new OnlineOrderClusterItem(lat, lng, (OnlineOrderContainerDto) pair1.getKey());
                resultItems.add(clusterItem);

                while (iterator.hasNext()) {
                    Map.Entry pair2 = (Map.Entry) iterator.next();

                    // Coordinates are compared with exact double equality, so points that differ
                    // by any amount, however small, are not shifted.
                    if (((LatLng) pair2.getValue()).latitude == ((LatLng) pair1.getValue()).latitude
                            && ((LatLng) pair2.getValue()).longitude == ((LatLng) pair1.getValue()).longitude) {
                        lng = lng + 0.0001;

                        clusterItem = new OnlineOrderClusterItem(lat, lng, (OnlineOrderContainerDto) pair2.getKey());
                        resultItems.add(clusterItem);

                        iterator.remove();
                    }
                }

                // The break restarts with a fresh iterator because the inner loop has run this one
                // to its end. Items follow HashMap iteration order, not the input order.
                break;
            }
        }

        return resultItems;
    }

    /**
     * Moves the existing location marker to the new fix, or draws a new marker when none exists.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (locationMarker != null) {
            locationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));

        } else {
            map.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(createMarkerIcon(R.drawable.ic_current_location)));
        }
    }

    /**
     * Sets up the cluster manager as the map's marker-click and camera-idle listener, so it
     * re-clusters on each camera stop and routes marker taps to onClusterClick or
     * onClusterItemClick.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setOnMapClickListener(this);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);

        clusterManager = new ClusterManager<OnlineOrderClusterItem>(this, map);
        clusterManager.setRenderer(new OrdersClusterRenderer(this, map, clusterManager));
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        map.setOnMarkerClickListener(clusterManager);
        map.setOnCameraIdleListener(clusterManager);

        // Starts an order sync for the current organization and the trade-object ids linked to the
        // current user in that organization.
        final OrderSyncTask syncTask = new OrderSyncTask(true, App.getInstance().getOrganization().getId(), new ArrayList(new UserTradeObjectLinkTable().getTradeObjectIdsByUserAndOrganization(App.getInstance().getCurrentUser().getId(), App.getInstance().getOrganization().getId())));
        syncTask.start();

        final LocationEnabler locationEnabler = new LocationEnabler(this);
        // The camera is moved to the device only if the callback reports that location is enabled.
        locationEnabler.ensureLocationEnabled(new LocationEnabler.ResultCallback() {
            @Override
            public void onResult(boolean isLocationEnabled) {
                if (isLocationEnabled) {
                    moveToCurrentLocation();
                }
            }
        });
    }

    /**
     * Zooms so that every order in the tapped cluster fits on screen, with 200 pixels of padding.
     * Returning true stops the map from running its default marker-click behaviour.
     */
    @Override
    public boolean onClusterClick(Cluster cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (ClusterItem item : (Collection<ClusterItem>) cluster.getItems()) {
            builder.include(item.getPosition());
        }

        final LatLngBounds bounds = builder.build();

        try {
            // newLatLngBounds with padding only can throw if the map has not been laid out yet; in
            // that case the camera stays where it is.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));

        } catch (Exception e) {}

        return true;
    }

    /**
     * Selects an order: it restores the previous marker's icon, highlights this one, opens the
     * panel to its collapsed height and fills it. A second tap on the same item returns at once,
     * leaving the panel as it is. Returning false lets the map also run its default handling of
     * the marker tap.
     */
    @Override
    public boolean onClusterItemClick(OnlineOrderClusterItem orderClusterItem) {
        if (selectedItem != null && selectedItem.equals(orderClusterItem)) {
            return false;
        }

        OrdersClusterRenderer renderer = (OrdersClusterRenderer) clusterManager.getRenderer();

        if (selectedItem != null) {
            renderer.getMarker(selectedItem).setIcon(createMarkerIcon(R.drawable.ic_order_marker));
        }

        selectedItem = orderClusterItem;

        // The panel is cleared before it is filled, and the comment block depends on that: it is
        // only ever made visible below, so it must be hidden here first.
        clearSelection();

        Marker marker = renderer.getMarker(orderClusterItem);
        marker.setIcon(createMarkerIcon(R.drawable.ic_order_marker_selected));

        OnlineOrderContainerDto container = orderClusterItem.getOrder();
        String clientTitle = container.getClient().getFio();

        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            // The bottom padding equals the collapsed panel height, so map controls and camera
            // moves leave room for the panel.
            map.setPadding(0, 0, 0, slidingPanel.getPanelHeight());
        }

        orderNumberText.setText(String.format("№ %s", container.getOnlineOrder().getExternalId()));
        paidStatusText.setText(getString(container.getOnlineOrder().getPaid() ? R.string.order_paid : R.string.order_not_paid));

        // Client
        if (!StringUtils2.isBlank(clientTitle)) {
            clientLabel.setVisibility(View.VISIBLE);
            clientNameText.setVisibility(View.VISIBLE);
            clientNameText.setText(clientTitle.trim());

        } else {
            clientLabel.setVisibility(View.GONE);
            clientNameText.setVisibility(View.GONE);
        }

        // Address
        if (!StringUtils2.isBlank(container.getOnlineOrder().getAddress())) {
            addressLabel.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(container.getOnlineOrder().getAddress().trim());

        } else if (!StringUtils2.isBlank(container.getClient().getAddress())) {
            addressLabel.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(container.getClient().getAddress().trim());

        } else {
            addressLabel.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
        }

        // Delivery time
        if (container.getOnlineOrder().getDeliveryTime() != null) {
            deliveryLabel.setVisibility(View.VISIBLE);
            deliveryTimeText.setVisibility(View.VISIBLE);
            // The delivery time is read as epoch milliseconds and shown in day.month.year
            // hour:minute format after a fixed prefix.
            String time = "до " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(container.getOnlineOrder().getDeliveryTime()));
            deliveryTimeText.setText(time);

        } else {
            deliveryLabel.setVisibility(View.GONE);
            deliveryTimeText.setVisibility(View.GONE);
        }

        // Comment
        if (!StringUtils2.isBlank(container.getOnlineOrder().getComment())) {
            commentContainer.setVisibility(View.VISIBLE);
            commentText.setText(container.getOnlineOrder().getComment());
        }

        // Payment
        OnlineOrderPayment payment = container.getOnlineOrderPayments() != null && container.getOnlineOrderPayments().size() > 0 ? container.getOnlineOrderPayments().get(container.getOnlineOrderPayments().size() - 1) : null;

        // Only the last payment in the list decides this. The remaining amount is hidden for a
        // PREPAY_FULL payment, or for PREPAY_PARTIAL or REPAID_EXPENSE when the order is also
        // marked paid. Because && binds tighter than ||, PREPAY_FULL hides it even for an unpaid
        // order.
        if (payment != null && (payment.getCalculationMethod() == CalculationMethodDto.PREPAY_FULL || (payment.getCalculationMethod() == CalculationMethodDto.PREPAY_PARTIAL || payment.getCalculationMethod() == CalculationMethodDto.REPAID_EXPENSE) && container.getOnlineOrder().getPaid())) {
            remainingAmountText.setVisibility(View.GONE);
        } else {
            remainingAmountText.setVisibility(View.VISIBLE);
        }

        totalAmountText.setText(MoneyFormatter.format(container.getOnlineOrder().getTotalAmount()));

        // Items
        itemsAdapter.setItems(container.getOnlineOrderItems());
        // The items section is not hidden when the order has no items; the adapter simply receives
        // what the container holds.
        itemsAdapter.notifyDataSetChanged();

        // Payments
        if (container.getOnlineOrderPayments() != null && container.getOnlineOrderPayments().size() != 0) {
            paymentsSection.setVisibility(View.VISIBLE);
            paymentsAdapter.setItems(container.getOnlineOrderPayments());

        } else {
            paymentsSection.setVisibility(View.GONE);
        }

        // Remaining is the order total minus the sum of all payment totals. For example, a total
        // of 1000 with payments of 300 and 200 gives 500, which is formatted after the
        // remaining-to-pay label.
        BigDecimal paidAmount = BigDecimal.ZERO;

        if (container.getOnlineOrderPayments() != null) {
            for (OnlineOrderPayment p : container.getOnlineOrderPayments()) {
                paidAmount = DecimalUtils.add(paidAmount, p.getTotal());
            }
        }

        String remainingText = getString(R.string.remaining_to_pay) + MoneyFormatter.format(
                DecimalUtils.subtract(container.getOnlineOrder().getTotalAmount(), paidAmount)
        );

        remainingAmountText.setText(remainingText);

        return false;
    }

    /**
     * Renderer that draws single orders with the order icon and groups of orders with an inflated
     * view that shows the count.
     */
    private class OrdersClusterRenderer extends DefaultClusterRenderer {
        /**
         * Measures, lays out and draws a view that is not attached to any window into a bitmap the
         * size it measured.
         */
        private Bitmap toBitmap(View view) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            return bitmap;
        }

        private OrdersClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(ClusterItem orderClusterItem, MarkerOptions markerOptions) {
            setItemIcon((OnlineOrderClusterItem) orderClusterItem, markerOptions);
        }

        protected void setItemIcon(OnlineOrderClusterItem orderClusterItem, MarkerOptions markerOptions) {
            markerOptions.icon(createMarkerIcon(R.drawable.ic_order_marker));
        }

        /**
         * Builds the group icon showing the number of orders in the cluster. Because the renderer
         * also runs whenever clusters are redrawn after a camera move, a collapsed or anchored
         * panel is hidden at that point and the selection is cleared.
         */
        @Override
        protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
            FrameLayout clusterIcon = (FrameLayout) LayoutInflater.from(OrdersGoogleMapActivity.this).inflate(R.layout.marker_group_of_orders, null);
            TextView textView = (TextView) clusterIcon.findViewById(R.id.order_count);
            textView.setText(String.valueOf(cluster.getSize()));

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(toBitmap(clusterIcon)));

            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                map.setPadding(0, 0, 0, 0);

                if (selectedItem != null) {
                    OrdersClusterRenderer renderer = (OrdersClusterRenderer) clusterManager.getRenderer();
                    renderer.getMarker(selectedItem).setIcon(createMarkerIcon(R.drawable.ic_order_marker));
                    selectedItem = null;
                }
            }
        }

        /**
         * Any group of two or more orders is drawn as a cluster, so only a single order gets its
         * own marker; two orders at the same address, shifted by groupByLocation, become a cluster
         * labelled 2 until they separate.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            return cluster.getSize() > 1;
        }
    }
}
