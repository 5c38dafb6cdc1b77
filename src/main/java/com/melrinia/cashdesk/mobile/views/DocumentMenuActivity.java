/*
 * Documents screen inside the navigation drawer: it sets up the toolbar and the drawer, inflates
 * the document list content, and subscribes click streams for four buttons.
 */
package com.melrinia.cashdesk.mobile.views;

import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.functions.Consumer;

public class DocumentMenuActivity extends AbstractActivityWithDrawer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents_menu);

        Toolbar toolbar = setupToolbar(getString(R.string.action_bar_label_documents));
        // setupDrawer receives the toolbar and the saved state, so the content view has to be set
        // before it.
        setupDrawer(toolbar, savedInstanceState);

        // The list content goes into the drawer layout's container view.
        getLayoutInflater().inflate(R.layout.view_documents_list_content, findViewById(R.id.container));

        Button orderTP = (Button)findViewById(R.id.order_tp);
        addDisposable(RxViews.clicks(orderTP).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
            }
        }));
        Button needVisitPoint = (Button)findViewById(R.id.need_visit_point);
        addDisposable(RxViews.clicks(needVisitPoint).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
            }
        }));
        Button reportIncident = (Button)findViewById(R.id.report_incident);
        addDisposable(RxViews.clicks(reportIncident).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
            }
        }));
        Button documentJournal = (Button)findViewById(R.id.document_magazine);
        addDisposable(RxViews.clicks(documentJournal).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
            }
        }));
    }

    @Override
    protected AbstractActivityWithDrawer.NavigationItem getNavigationItem() {
        return AbstractActivityWithDrawer.NavigationItem.DOCUMENTS;
    }
}
