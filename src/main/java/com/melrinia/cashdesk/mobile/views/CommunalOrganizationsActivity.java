/*
 * Lists the user's organizations and carries a pick through to the clients screen. The list is
 * either built from the local tables, when the IS_BRIS or IS_RTC flag is set, or fetched by an
 * OrganizationsRequest; it arrives as a sticky List on the EventBus and fills the adapter. A pick
 * is matched by INN against the organizations linked to the current user and handed to
 * OrganizationSelectTask. Its selection event stores both organization forms in App and starts the
 * receipt and communal syncs, and the receipt sync result then replaces the task with the clients
 * screen. Each sticky handler removes its event first, so it acts on it once.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.OrganizationAdapter;
import app.cashdesk.permissions.BaseActivity;
import app.db.BaseTable;
import app.db.OrganizationMemberTable;
import app.db.OrganizationTable;
import app.request2.OrganizationsRequest;
import app.task.OrganizationSelectTask;
import app.task.CommunalSyncTask;
import app.task.ReceiptSyncTask;
import app.util.ErrorLogger;
import app.util.MessageUtils;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.communal.Organization;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import com.melrinia.cashdesk.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public class CommunalOrganizationsActivity extends BaseActivity {
    // Ссылка на тулбар
    private Toolbar toolbar;
    // Ссылка на холдер рефреша
    private SwipeRefreshLayout refreshLayout;
    // Ссылка на рецайклвью
    private RecyclerView recyclerView;
    // Ссылка на адаптер
    private OrganizationAdapter organizationAdapter;

    // При нажати на стрелку возврата
    private void onBackClicked(View view) {
        finish();
    }

    // При выборе организации
    private void onOrganizationSelected(Organization organization) {
        // Проверить организацию: можно ли выбрать
        BaseTable organizationTable = new OrganizationTable();
        // The DTO of every organization linked to the current user is loaded so the picked list
        // item can be matched to one of them.
        List<OrganizationDto> organizations = new ArrayList<>();

        Long userId = App.getInstance().getCurrentUser().getId();
        Set<String> organizationIds = new OrganizationMemberTable().getLinkedOrganizationIds(userId);

        for (String organizationId : organizationIds) {
            organizations.add((OrganizationDto) organizationTable.findById(organizationId));
        }

        for (OrganizationDto org : organizations) {
            // Matching is by INN only, and the first linked organization with the same INN is the
            // one selected.
            if (org.getInn().equals(organization.getInn())) {
                // Устанавливаем значение НДС по умолчанию
                if (org.getDefaultVatValue() != null) {
                    // A failure reading the default VAT is only logged; selection still goes
                    // ahead, and FREE_PRICE_TYPE_OF_VAT keeps its previous value.
                    try {
                        String defVat = org.getDefaultVatValue().getArrayIndex();
                        AppPreferences.setStringPref(StringPref.FREE_PRICE_TYPE_OF_VAT, defVat);
                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                    }
                }
                // если все ок, выбрать организацию
                new OrganizationSelectTask(true, org, organization).executeAsync();
                // The return ends the search, so the not-linked message below is shown only when
                // no INN matched.
                return;
            }
        }
        MessageUtils.showMessage(this, "В системе БИФИТ вы не привязаны к такой организации");
    }

    // При рефреше организаций
    private void onRefreshRequested() {
        // Pull-to-refresh passes false, so OrganizationsRequest may not answer from the database;
        // the first load in onCreate passes true.
        loadOrganizations(false);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        // Any failure event stops the refresh spinner so the list can be pulled again, and shows
        // the throwable's message.
        refreshLayout.setRefreshing(false);
        MessageUtils.showMessage(this, event.getThrowable().getMessage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organizations_layout);
        // A receipt sync started elsewhere (at sign-in, after a receipt) leaves its result on the
        // bus: only the sync started after an organization is picked leads to the clients.
        EventBus.getDefault().removeStickyEvent(ReceiptSyncTask.ReceiptSyncResult.class);
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.rec_view);
        toolbar.setTitle("Организации");
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        organizationAdapter = new OrganizationAdapter();
        organizationAdapter.setListener(this::onOrganizationSelected);
        recyclerView.setAdapter(organizationAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setColorSchemeColors(0x283149);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        loadOrganizations(true);
    }

    private void loadOrganizations(boolean allowFromDb) {
        // With IS_BRIS or IS_RTC set, the list comes from the local tables and allowFromDb has no
        // effect; otherwise the request fetches it.
        if ((AppPreferences.getBoolPref(BoolPref.IS_BRIS)) ||
                (AppPreferences.getBoolPref(BoolPref.IS_RTC))) {
            BaseTable organizationTable = new OrganizationTable();
            List<Organization> organizations = new ArrayList<>();

            Long userId = App.getInstance().getCurrentUser().getId();
            Set<String> organizationIds = new OrganizationMemberTable().getLinkedOrganizationIds(userId);

            for (String organizationId : organizationIds) {
                // Only address, INN, name and KPP are copied into the communal Organization, and
                // that INN is what onOrganizationSelected later matches on.
                OrganizationDto organizationDto = (OrganizationDto) organizationTable.findById(organizationId);
                Organization organization = new Organization();
                organization.setAddress(organizationDto.getAddress());
                organization.setInn(organizationDto.getInn());
                organization.setName(organizationDto.getName());
                organization.setKpp(organizationDto.getKpp());
                organizations.add(organization);
            }
            // Отправка события, мы сообщаем нашей активити что у нас что-то есть
            EventBus.getDefault().postSticky(organizations);
        } else {
            new OrganizationsRequest(allowFromDb).executeAsync();
        }
    }

    // Если получили данные по организациям
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetOrgsResponse(List<Organization> organizations) {
        // The sticky list is removed before use so a later registration does not refill the
        // adapter with old data. The subscription is on List, because EventBus cannot see the
        // element type at runtime.
        EventBus.getDefault().removeStickyEvent(organizations);
        refreshLayout.setRefreshing(false);
        organizationAdapter.setItems(organizations);
        organizationAdapter.notifyDataSetChanged();
    }

    // При получении синхронизации
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncResponse(OrganizationSelectTask.OrganizationSelection selection) {
        // Both forms of the chosen organization are stored in App before the two syncs below are
        // started.
        EventBus.getDefault().removeStickyEvent(selection);
        App.getInstance().setOrganization(selection.getOrganizationDto());
        App.getInstance().setCommunalOrganization(selection.getOrganization());
        // Инициализируем синхронизацию чеков
        new ReceiptSyncTask(this, true).executeAsync();
        // Инициализируем синхронизацию комунальных сущностей
        new CommunalSyncTask().executeAsync();
    }

    // При обработке результата синхронизации
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncResponse(ReceiptSyncTask.ReceiptSyncResult res) {
        EventBus.getDefault().removeStickyEvent(res);
        // A failed receipt sync is only logged, and the user still moves on to the clients.
        if (!res.success) {
            ErrorLogger.logErrorMessage(res.errorMessage);
        }
        // переходим к клиентам
        Intent intent = new Intent(this, CommunalClientsActivity.class);
        // NEW_TASK together with CLEAR_TASK ends every activity in the task, so back from the
        // clients does not return to login or to this list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
