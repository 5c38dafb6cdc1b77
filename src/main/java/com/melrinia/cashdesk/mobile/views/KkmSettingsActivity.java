/*
 * Edits the profile of one stored device. onCreate loads its KkmInfoDto by id, taken from the
 * intent or from saved state, and only on first creation lets KktFragmentFactory pick a fragment
 * for the profile's KktType. Saving a profile runs KkmInfoCollector for the device id; its sticky
 * KkmInfoDto result is written back to the database, forces a reconnect when it is the current
 * device, and closes the screen. Scanner callbacks pass a scanned barcode to
 * FiscalProcessingFragment as a token.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import app.cashdesk.permissions.BaseActivity;
import app.db.KkmInfoDao;
import app.json.JsonUtils;
import app.kkt.settings.FiscalProcessingFragment;
import app.kkt.settings.KktFragmentFactory;
import app.kkt.settings.KktProfileListener;
import com.melrinia.cashdesk.mobile.R;
import app.util.MessageUtils;
import kkm2.KkmInfoCollector;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ScannerFragment;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KkmSettingsActivity extends BaseActivity implements KktProfileListener, FiscalProcessingFragment.FiscalProcessingCallbacks, ScannerFragment.ScanCallback {

    private KkmInfoDto kkmInfo;

    private void runCommand(KkmInfoCollector command) {
        // Attaches the id of the device loaded in onCreate, so the collector always targets that
        // device.
        command.withId(kkmInfo.getId()).executeAsync();
    }

    private FiscalProcessingFragment getEditFragment() {
        return (FiscalProcessingFragment) getSupportFragmentManager().findFragmentByTag(FiscalProcessingFragment.class.getName());
    }

    @Override
    public void onBack() {
        addFragment(ScannerFragment.newInstance(false), R.id.fragmentContainer);
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        getEditFragment().setToken(barcode);
    }

    @Override
    public void onScannerClosed() {
        MessageUtils.show(this, getString(R.string.profile_register_not_parsed));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_cart);

        // On recreation the id comes from the bundle written in onSaveInstanceState rather than
        // from the intent.
        String kkmId = savedInstanceState == null ? getIntent().getStringExtra("id") : savedInstanceState.getString("id");

        if (kkmId == null) {
            throw new IllegalArgumentException();
        }

        kkmInfo = new KkmInfoDao().findById(kkmId);

        KktProfile kktProfile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);

        // On recreation kkmInfo is reloaded above, but the fragment manager restores the fragment,
        // so none is created.
        if (savedInstanceState != null) return;

        BaseToolbarFragment frg = KktFragmentFactory.createFragment(kktProfile.getKktType(), kkmId);

        // The factory can return null, in which case the content area stays empty.
        if (frg != null)
            replaceFragment(frg, R.id.content);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onKktInfoResult(KkmInfoDto result) {
        EventBus.getDefault().removeStickyEvent(result);
        KktProfile kktProfile = JsonUtils.fromJson(result.getProfile(), KktProfile.class);

        // сохранение обновленного профиля ККМ и рег номера в БД
        KkmInfoDao kkmInfoDao = new KkmInfoDao();
        // Reloads the row from the database and overwrites only the profile and the registration
        // number before updating it.
        KkmInfoDto kkmInfoDto = kkmInfoDao.findById(kkmInfo.getId());
        kkmInfoDto.setProfile(JsonUtils.toJson(kktProfile));
        kkmInfoDto.setRegNumber(result.getRegNumber());
        kkmInfoDao.update(kkmInfoDto);

        // Reconnects only when the edited device is the one currently in use, so the new profile
        // takes effect.
        if (App.getCurrentKkm() != null && App.getCurrentKkm().getId().equals(kkmInfoDto.getId())) {
            new DefaultKkmConnectTask(DefaultKkmConnectTask.Action.FORCE_CONNECT).executeAsync();
        }

        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", kkmInfo.getId());
    }

    @Override
    public void saveProfile2(KktProfile kktProfile) {
        // Both save callbacks run the same collector for the given profile.
        runCommand(new KkmInfoCollector(kktProfile));
    }

    @Override
    public void saveProfile(KktProfile profile) {
        runCommand(new KkmInfoCollector(profile));
    }
}
