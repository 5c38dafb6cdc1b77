/*
 * Edits the OfdSettings of one device, whose id arrives in the intent extra "id". On first
 * creation it reads the device's profile through KkmInfoDao, picks one of four settings fragments
 * by KktType, and starts ReadOfdSettingsTask, whose sticky Result2 either fills the fragment or
 * closes the screen when its value is null. The fragment reports edits through
 * onSettingsSubmitted, which starts SetOfdSettingsTask for the stored id. getSettingsFragment
 * locates whichever fragment is shown by its class-name tag, and back navigation offers to save
 * while that fragment reports it is editable.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.cashdesk.permissions.BaseActivity;
import app.db.KkmInfoDao;
import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import app.task.KktTask;
import app.task.ReadOfdSettingsTask;
import app.task.SetOfdSettingsTask;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.views.fragments.OfdSettingsBaseFragment;
import com.melrinia.cashdesk.mobile.views.fragments.OfdSettingsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.OfdSettingsFragment2;
import com.melrinia.cashdesk.mobile.views.fragments.OfdSettingsFragment3;
import com.melrinia.cashdesk.mobile.views.fragments.OfdSettingsFragment4;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KkmOfdSettingsActivity extends BaseActivity implements OfdSettingsBaseFragment.SettingsCallback {

    private KktType kktType;
    /**
     * Static, so one value is shared by all instances; each onCreate overwrites it from the
     * intent.
     */
    private static String currentKkmId;

    /**
     * Checks the class-name tags in a fixed order and returns the first fragment found, or null
     * when none was added, for example after an unlisted type finishes the screen.
     */
    private OfdSettingsBaseFragment getSettingsFragment() {
        // поиск текущего фрагмента настроек по тегу
        Fragment detached;

        if ((detached = getSupportFragmentManager().findFragmentByTag(OfdSettingsFragment4.class.getName())) != null) {
            return (OfdSettingsFragment4) detached;
        } else if ((detached = getSupportFragmentManager().findFragmentByTag(OfdSettingsFragment.class.getName())) != null) {
            return (OfdSettingsBaseFragment) detached;
        } else if ((detached = getSupportFragmentManager().findFragmentByTag(OfdSettingsFragment2.class.getName())) != null) {
            return (OfdSettingsFragment2) detached;
        } else if ((detached = getSupportFragmentManager().findFragmentByTag(OfdSettingsFragment3.class.getName())) != null) {
            return (OfdSettingsFragment3) detached;
        }

        return null;
    }

    @Override
    public void onSettingsSubmitted(OfdSettings settings) {
        // Uses the id stored in onCreate, not one carried by the fragment.
        new SetOfdSettingsTask(currentKkmId, settings).executeAsync();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Asks only while the current fragment is editable; save submits through the fragment and
        // leaves the screen open, and no-save finishes without sending anything.
        if (getSettingsFragment() != null && getSettingsFragment().isEditable()) {
            new AlertDialog.Builder(this).setMessage(R.string.unconfirmed_changes)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getSettingsFragment().submitSettings();
                        }
                    }).setNegativeButton(R.string.no_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_cart);

        currentKkmId = getIntent().getStringExtra("id");

        // Fails before any database lookup when the extra is missing.
        if (currentKkmId == null) throw new IllegalArgumentException("kkmId == null");

        // On recreation the fragment manager restores the shown fragment, so neither the fragment
        // nor the settings read is repeated.
        if (savedInstanceState == null) {
            KkmInfoDto kkm = new KkmInfoDao().findById(currentKkmId);

            // The stored profile is JSON, and only its KktType is used to choose the fragment.
            kktType = JsonUtils.fromJson(kkm.getProfile(), KktProfile.class).getKktType();

            switch (kktType) {
                case ATOL:
                    replaceFragment(OfdSettingsFragment.newInstance(), R.id.content);
                    break;
                case PRINETEC:
                    replaceFragment(OfdSettingsFragment2.newInstance(), R.id.content);
                    break;
                case DREAMKAS:
                case MSPOS:
                case ALPHA_PROJECT:
                case ASTRAL:
                case PORT:
                case ARS:
                    replaceFragment(OfdSettingsFragment3.newInstance(), R.id.content);
                    break;
                case TALREVO:
                case AZUR_POS:
                case RR_ELECTRO:
                case RETAIL:
                    // показ ОФД настроек ШТРИХов
                    replaceFragment(OfdSettingsFragment4.newInstance(), R.id.content);
                    break;
                // Types not listed above get no settings fragment and close the screen.
                default:
                    finish();
            }

            // загрузка значений настроек в ККМ и инициализация полей
            new ReadOfdSettingsTask(currentKkmId).executeAsync();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOfdSettings(KktTask.Result2 result) {
        // Removed first so a restored or re-registered screen does not apply the same settings
        // twice.
        EventBus.getDefault().removeStickyEvent(result);

        if (result.getValue() != null) {
            // Passes the read values to whichever settings fragment is currently shown.
            getSettingsFragment().showSettings((OfdSettings) result.getValue());
        } else {
            finish();
        }
    }

    public KktType getKktType() {
        return kktType;
    }
}
