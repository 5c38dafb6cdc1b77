/*
 * Manages the card payment systems of the current organization. CardPaySystemsFragment lists them
 * in the main container, and opening, adding and deleting come back through CardPaySystemsActions.
 * Each system type has its own settings fragment added over the detail container, either filled
 * from an existing system or empty for a new one. Adding goes through a type picker,
 * CardPaySystemFragment, whose choice replaces it with the settings screen; NONE is the exception
 * and is stored directly. The Raiffeisen and SBP settings can open a scanner, and the scanned code
 * is written back into whichever of those fragments is attached.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.cashdesk.permissions.BaseActivity;
import app.db.BaseTable;
import app.db.CardPaySystemTable;
import app.util.MessageUtils;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DorraTixSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DataphoneSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.IboxProSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.IngenicoSettingsFragment2;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.GaltatraSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.MercuriusFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PayMeSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.RaiffeisenFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.SbpSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.SberbankSettingsDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.SkyTechSettingsDialog;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaySystemFragment;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaySystemsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ScannerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;

import com.melrinia.cashdesk.mobile.R;

public class CpsListActivity extends BaseActivity implements CardPaySystemsFragment.CardPaySystemsActions, CardPaySystemFragment.CardSystemListener,
        RaiffeisenFragment.RaiffeisenListener, SbpSettingsFragment.SbpSettingsListener, ScannerFragment.ScanCallback {

    /**
     * The fragment is looked up by its class name as tag; onBarcodeScanned uses the result as a
     * SearchBarFragment, which SbpSettingsFragment has to extend for that to compile.
     */
    private SbpSettingsFragment findCpsFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return (SbpSettingsFragment) fm.findFragmentByTag(SbpSettingsFragment.class.getName());
    }

    private RaiffeisenFragment findCardSystemFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return (RaiffeisenFragment) fm.findFragmentByTag(RaiffeisenFragment.class.getName());
    }

    @Override
    public void openSystem(CardPaySystem cardPaySystem) {

        // Each type opens its settings fragment filled from the system; NONE and any other type
        // fall to default and open nothing.
        switch (cardPaySystem.getType()) {
            case PAY_ME:
                addFragment(PayMeSettingsFragment.newInstanceWithSystem(cardPaySystem), R.id.detail_container);
                break;
            case IBOX_PRO:
                addFragment(IboxProSettingsFragment.newInstance(cardPaySystem), R.id.detail_container);
                break;
            case GALTATRA:
                addFragment(GaltatraSettingsFragment.newInstance(cardPaySystem), R.id.detail_container);
                break;
            case SBERBANK:
                addFragment(SberbankSettingsDialog.newInstanceFor(cardPaySystem), R.id.detail_container);
                break;
            case SKY_TECH:
                addFragment(SkyTechSettingsDialog.newInstanceFor(cardPaySystem), R.id.detail_container);
                break;
            case INGENICO:
                addFragment(IngenicoSettingsFragment2.newInstance(cardPaySystem), R.id.detail_container);
                break;
            case DATAPHONE:
                addFragment(DataphoneSettingsFragment.newInstance(cardPaySystem), R.id.detail_container);
                break;
            case AZUR:
                addFragment(DorraTixSettingsFragment.newInstanceFor(cardPaySystem), R.id.detail_container);
                break;
            case MERCURIUS:
                addFragment(MercuriusFragment.newInstanceWithSystem(cardPaySystem), R.id.detail_container);
                break;
            case RAIFFEISEN:
                addFragment(RaiffeisenFragment.newInstanceWithSystem(cardPaySystem), R.id.detail_container);
                break;
            case IBANK_SBP:
                addFragment(SbpSettingsFragment.newInstanceWithCard(cardPaySystem), R.id.detail_container);
                break;
            default: {
                // do nothing
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_layout);
        // The list is added only on a fresh start, because after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            replaceFragment(CardPaySystemsFragment.newInstance(), R.id.main_container);
        }
    }

    @Override
    public void addSystem() {
        // Opens the type picker, and its choice comes back in onCardSystemSelected.
        addFragment(CardPaySystemFragment.newInstance(), R.id.detail_container);
    }

    @Override
    public void onCardSystemSelected(CardPaySystemType type) {
        // The picker is popped before anything else, so it closes even for NONE, for an
        // unsupported device and for an unknown type.
        getSupportFragmentManager().popBackStack(); //remove type selection
        switch (type) {
            case PAY_ME:
                addFragment(PayMeSettingsFragment.newInstance(), R.id.detail_container);
                break;
            case IBOX_PRO:
                addFragment(IboxProSettingsFragment.newInstance(), R.id.detail_container);
                break;
            case GALTATRA:
                addFragment(GaltatraSettingsFragment.newInstance(), R.id.detail_container);
                break;
            case SBERBANK:
                // Sberbank payments settings
                addFragment(SberbankSettingsDialog.newInstance(), R.id.detail_container);
                break;
            case SKY_TECH:
                addFragment(SkyTechSettingsDialog.newInstance(), R.id.detail_container);
                break;
            case INGENICO:
                // Only ARM devices get the Ingenico settings: Build.CPU_ABI is the primary ABI, so
                // for example armeabi-v7a and arm64-v8a pass while x86 does not.
                if (Build.CPU_ABI.contains("arm"))
                    addFragment(IngenicoSettingsFragment2.newInstance(), R.id.detail_container);
                else
                    MessageUtils.showMessage(this, "Ваше устройство не поддерживается");
                break;
            case DATAPHONE:
                // Дата Фон эквайринг
                addFragment(DataphoneSettingsFragment.newInstance(), R.id.detail_container);
                break;
            case AZUR:
                // Азур эквайринг
                addFragment(DorraTixSettingsFragment.newInstance(), R.id.detail_container);
                break;
            case MERCURIUS:
                addFragment(MercuriusFragment.newInstance(), R.id.detail_container);
                break;
            case RAIFFEISEN:
                addFragment(RaiffeisenFragment.newInstance(), R.id.detail_container);
                break;
            case IBANK_SBP:
                addFragment(SbpSettingsFragment.newInstance(), R.id.detail_container);
                break;
            case NONE:
                CardPaySystemTable cardPaySystemTable = new CardPaySystemTable();
                String orgId = App.getInstance().getOrganization().getId();
                // An organization has at most one NONE system: if one already exists, nothing is
                // inserted and no message is shown.
                if (cardPaySystemTable.hasType(orgId, CardPaySystemType.NONE))
                    return; // если такая ПС уже есть, возврат

                CardPaySystem cardPaySystem = new CardPaySystem();
                cardPaySystem.setType(CardPaySystemType.NONE);
                cardPaySystem.setSettings(null);
                // A NONE system has no settings, uses slip type TWO and is tied to the
                // organization currently set in App.
                cardPaySystem.setSlipType(PrintSlipType.TWO);
                cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());
                cardPaySystemTable.insert(cardPaySystem);
                MessageUtils.showMessage(this, getString(R.string.system_added));
                return;
            default:
                // do nothing
                break;
        }
    }

    @Override
    public void onSettingsSaved() {
        // Opens the scanner over the detail container, and its scan comes back in
        // onBarcodeScanned.
        addFragment(ScannerFragment.newInstance(false), R.id.detail_container);
    }

    @Override
    public void onBarcodeScanned(String code) {
        // The code goes to the Raiffeisen and the SBP fragment alike when both are attached; a
        // missing one is skipped.
        RaiffeisenFragment cardSystemFragment = findCardSystemFragment();
        if (cardSystemFragment != null) {
            cardSystemFragment.setSecretKeyText(code);
        }
        SearchBarFragment searchBarFragment = findCpsFragment();
        if (searchBarFragment != null) {
            searchBarFragment.setSearchText(code);
        }
        // The top back stack entry is popped, which closes the scanner when it was the last
        // fragment added.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onScannerClosed() {

    }

    @Override
    public void deleteSystem(int systemId) {
        BaseTable cpsTable = new CardPaySystemTable();
        // The system is loaded only to take its id for deleteById, and the list is not refreshed
        // here.
        CardPaySystem delSystem = (CardPaySystem) cpsTable.findById(String.valueOf(systemId));
        cpsTable.deleteById(String.valueOf(delSystem.getId()));
        MessageUtils.showMessage(this, getString(R.string.system_deleted));
    }
}
