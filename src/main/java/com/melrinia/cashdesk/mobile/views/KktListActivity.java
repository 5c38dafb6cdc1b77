/*
 * Manages the list of stored cash registers and the steps for adding one. Picker fragments for
 * type, model and connection settings are pushed onto overlay_container and popped as each one
 * answers through its listener callback. Confirmed profiles are handed to KkmInfoCollector, and a
 * KkmInfoDto that arrives on the event bus is stored as the new default. Emulator and MSPOS
 * entries skip the settings screens. Clicking a register opens KktMenuActivity with the title,
 * subtitle and id extras that screen reads.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import app.kkt.settings.FiscalProcessingFragment;
import app.kkt.settings.KktFragmentFactory;
import app.kkt.settings.KktProfileListener;
import app.db.KkmInfoDao;
import app.json.JsonUtils;
import kkm2.KkmInfoCollector;
import kkm2.MsposKkmInfoCollector;
import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;
import app.util.MessageUtils;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DevicesFragment;
import com.melrinia.cashdesk.mobile.views.fragments.KktListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.KktTypesFragment;
import com.melrinia.cashdesk.mobile.views.fragments.RrElectroModelsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ShtrihModelsFragment;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KktListActivity extends BaseActivity implements KktListFragment.Listener, KktTypesFragment.Listener,
        KktProfileListener, ShtrihModelsFragment.Listener, RrElectroModelsFragment.Listener,
        DevicesFragment.Listener, FiscalProcessingFragment.FiscalProcessingCallbacks {

    /**
     * Builds an emulator record without any connection step: the profile is the emulator type
     * serialized to JSON, the model, registration and register numbers all use the type's display
     * name, and the id is a random UUID.
     */
    private void addEmulator() {
        KkmInfoDto dto = new KkmInfoDto();
        KktType type = KktType.EMULATOR;
        dto.setProfile(JsonUtils.toJson(new KktProfile(type, null)));
        dto.setModel(getString(type.nameResId));
        dto.setRegNumber(getString(type.nameResId));
        dto.setKkmNumber(getString(type.nameResId));
        dto.setOrganizationId(App.getInstance().getOrganization().getId());
        dto.setId(UUID.randomUUID().toString());
        saveAsDefault(dto);
        // Pops once more, after onKktTypeSelected has already popped the type picker.
        getSupportFragmentManager().popBackStack();
    }

    private void showConnectionSettings(KktType type) {
        BaseToolbarFragment fragment = KktFragmentFactory.createFragment(type, null);
        if (fragment != null) {
            addFragment(fragment, R.id.overlay_container);
        }
    }

    /**
     * Marks the stored record as default, and starts DefaultKkmConnectTask only when the
     * KEEP_KKT_CONNECTION_TYPE preference is on.
     */
    private void setDefaultKkt(KkmInfoDto dto) {
        new KkmInfoDao().setDefault(dto.getId());
        MessageUtils.showMessage(this, getString(R.string.kkt_set_as_default));
        if (AppPreferences.getBoolPref(BoolPref.KEEP_KKT_CONNECTION_TYPE)) {
            new DefaultKkmConnectTask().executeAsync();
        }
    }

    /**
     * The old default is cleared before the new record is saved with its flag set.
     */
    private void saveAsDefault(KkmInfoDto dto) {
        KkmInfoDao dao = new KkmInfoDao();
        dao.clearDefault();
        dto.setDefault(true);
        dao.saveKkm(dto);
    }

    @Override
    public void onKktTypeSelected(KktType type) {
        // The type picker is closed first, so any screen opened below appears in its place on top
        // of the list.
        getSupportFragmentManager().popBackStack();
        if (type == KktType.EMULATOR) {
            addEmulator();
        } else if (type == KktType.MSPOS) {
            // An MSPOS register can only be added on an MSPOS device, and nothing happens if an
            // MSPOS record already exists.
            if (StringUtils2.isMsposDevice()) {
                if (!new KkmInfoDao().hasMsposKkt()) {
                    new MsposKkmInfoCollector().executeAsync();
                }
            } else {
                MessageUtils.showError(this, "Доступно только на устройствах MSPOS");
            }
        } else if (type.code == KktType.TALREVO.code) {
            addFragment(ShtrihModelsFragment.newInstance(), R.id.overlay_container);
        } else if (type == KktType.RR_ELECTRO) {
            addFragment(RrElectroModelsFragment.newInstance(), R.id.overlay_container);
        } else {
            showConnectionSettings(type);
        }
    }

    @Override
    public void onAddKkt() {
        addFragment(KktTypesFragment.newInstance(), R.id.overlay_container);
    }

    @Override
    public void onSetDefaultKkt(String id) {
        setDefaultKkt(new KkmInfoDao().findById(id));
    }

    @Override
    public void onKktClick(KkmInfoDto dto) {
        Intent intent = new Intent(this, KktMenuActivity.class);
        intent.putExtra("title", dto.getModel());
        if (dto.getKkmNumber() != null) {
            // The subtitle is the numero sign followed by the register number, e.g. №123, and is
            // left out when the number is null.
            intent.putExtra("subtitle", String.format("\u2116%s", dto.getKkmNumber()));
        }
        intent.putExtra("id", dto.getId());
        startActivity(intent);
    }

    public void onSelectDevice() {
        addFragment(DevicesFragment.newInstance(false), R.id.overlay_container);
    }

    @Override
    public void onDeviceSelected(String address) {
        // The register settings screens pick their devices themselves; this closes the list.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onSubtypeSelected(KktType type) {
        getSupportFragmentManager().popBackStack();
        showConnectionSettings(type);
    }

    @Override
    public void onBack() {
        getSupportFragmentManager().popBackStack();
    }

    protected boolean isBackButtonEnabled() {
        return true;
    }

    @Override
    public void onNothingFound() {
        MessageUtils.showMessage(this, getString(R.string.kkt_not_found));
    }

    @Override
    public void onModelSelected(KktType type) {
        getSupportFragmentManager().popBackStack();
        showConnectionSettings(type);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_kkt_list);
        // Runs only on first creation; after recreation the fragment manager restores the list
        // fragment itself.
        if (bundle == null) {
            replaceFragment(KktListFragment.newInstance(), R.id.container);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onKkmInfoLoaded(KkmInfoDto dto) {
        // Sticky removal stops the same record from being saved again on a later registration.
        EventBus.getDefault().removeStickyEvent(dto);
        // saveAsDefault clears the old default and sets the flag again before saving; the settings
        // screen is then popped.
        dto.setDefault(true);
        saveAsDefault(dto);
        getSupportFragmentManager().popBackStack();
    }

    public void onProfileConfirmed(KktProfile profile) {
        // Both profile callbacks start KkmInfoCollector with the confirmed profile and return at
        // once.
        new KkmInfoCollector(profile).executeAsync();
    }

    @Override
    public void saveProfile(KktProfile profile) {
        new KkmInfoCollector(profile).executeAsync();
    }

    @Override
    public void onDelete(String kkmId) {
        new KkmInfoDao().deleteById(kkmId);
    }
}
