/*
 * Searches online orders from a toolbar SearchView and lists the matches. Submitting a query
 * starts a search with the organization id, the current user's trade object ids and the query
 * text; the result list arrives as a sticky EventBus event in onGetOrdersResponse, which fills the
 * adapter and toggles the empty view. The adapter gets this activity as its ErrorCallback, and
 * onError opens OnlineOrderActivity for the given order id. A RESULT_OK from that screen is passed
 * on to this activity's caller, and closing the search closes the screen.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cashdesk.permissions.BaseActivity;
import app.callback.ErrorCallback;
import app.db.UserTradeObjectLinkTable;
import app.orders.SimpleOrderAdapter;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.mobile.application.App;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchOrderActivity extends BaseActivity implements ErrorCallback {
    private Toolbar toolbar;
    private SimpleOrderAdapter resultsAdapter;
    private View emptyView;

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchOrderActivity.class);
    }

    // recolors the search field's cursor and selection handles through TextView internals
    private void tintSearchView(SearchView searchView) {
        // Any missing view or field throws into the catch below, leaving the default look in
        // place.
        try {
            // R here is androidx.appcompat.R, so these ids are appcompat's own SearchView views
            // and app resources are written out in full.
            View searchEditFrame = searchView.findViewById(R.id.search_edit_frame);
            if (searchEditFrame != null) {
                View view = searchEditFrame.findViewById(R.id.search_src_text);
                if (view instanceof AutoCompleteTextView) {
                    AutoCompleteTextView textView = (AutoCompleteTextView) view;

                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    // Points the cursor at the app's searchCursor drawable.
                    mCursorDrawableRes.set(textView, com.melrinia.cashdesk.mobile.R.drawable.searchCursor);

                    // Text selection uses the hint's default color.
                    textView.setHighlightColor(textView.getHintTextColors().getDefaultColor());

                    Field field = TextView.class.getDeclaredField("mTextSelectHandleRes");
                    field.setAccessible(true);
                    // Reads the current handle resource id, tints that drawable with the hint
                    // color in SRC_IN mode and sets the same drawable on the center, left and
                    // right handles of the internal editor.
                    int mTextSelectHandleRes = field.getInt(textView);

                    Field editorField = TextView.class.getDeclaredField("mEditor");
                    editorField.setAccessible(true);
                    Object editor = editorField.get(textView);

                    Drawable drawable = ContextCompat.getDrawable(this, mTextSelectHandleRes);
                    drawable.setColorFilter(textView.getHintTextColors().getDefaultColor(), PorterDuff.Mode.SRC_IN);

                    Field mSelectHandleCenterField = editor.getClass().getDeclaredField("mSelectHandleCenter");
                    mSelectHandleCenterField.setAccessible(true);
                    mSelectHandleCenterField.set(editor, drawable);

                    Field mSelectHandleLeftField = editor.getClass().getDeclaredField("mSelectHandleLeft");
                    mSelectHandleLeftField.setAccessible(true);
                    mSelectHandleLeftField.set(editor, drawable);

                    Field mSelectHandleRightField = editor.getClass().getDeclaredField("mSelectHandleRight");
                    mSelectHandleRightField.setAccessible(true);
                    mSelectHandleRightField.set(editor, drawable);
                }
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    @Override
    public void onError(String orderId) {
        startActivityForResult(OnlineOrderActivity.createIntent(this, orderId), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the order screen's RESULT_OK on, so the activity that opened the search receives
        // RESULT_OK as well.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App resources are written out in full because the imported R is appcompat's.
        setContentView(com.melrinia.cashdesk.mobile.R.layout.activitySearchOrder);
        this.toolbar = findViewById(com.melrinia.cashdesk.mobile.R.id.toolbar);
        toolbar.inflateMenu(com.melrinia.cashdesk.mobile.R.menu.searchOrderMenu);
        toolbar.setTitle(com.melrinia.cashdesk.mobile.R.string.searchOrderTitle);
        this.toolbar.setNavigationIcon(com.melrinia.cashdesk.mobile.R.drawable.navigationIcon);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        MenuItem searchItem = toolbar.getMenu().findItem(com.melrinia.cashdesk.mobile.R.id.searchItem);
        SearchView searchView = (SearchView) searchItem.getActionView();
        tintSearchView(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Searches within the current organization, limited to the trade objects the
                // current user is linked to there; returning false leaves the default submit
                // handling to SearchView.
                new requests.SearchOrdersTask(App.getInstance().getOrganization()
                        .getId(), new ArrayList<>(new UserTradeObjectLinkTable()
                        .getTradeObjectIdsByUserAndOrganization(App.getInstance().getCurrentUser()
                                .getId(), App.getInstance().getOrganization().getId())),
                        query).start();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never searches; only a submit does.
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search field closes the whole screen.
                finish();
                return false;
            }
        });
        // Opens the field expanded so the query can be typed at once.
        searchView.setIconified(false);
        searchView.setQueryHint(getString(com.melrinia.cashdesk.mobile.R.string.searchOrderHint));
        this.emptyView = findViewById(com.melrinia.cashdesk.mobile.R.id.emptyView);
        // This activity is both the adapter's context and its ErrorCallback, so the adapter's
        // callback ends up in onError.
        resultsAdapter = new SimpleOrderAdapter(this, this);
        RecyclerView recyclerView = findViewById(com.melrinia.cashdesk.mobile.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(resultsAdapter);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetOrdersResponse(List<OnlineOrderContainerDto> orders) {
        EventBus.getDefault().removeStickyEvent(orders);
        boolean isListEmpty = orders.isEmpty();
        emptyView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
        resultsAdapter.setItems(orders);
        resultsAdapter.notifyDataSetChanged();
    }
}
