/*
 * Shows the action menu for one register, whose id comes from the id extra. onCreate must set
 * kktId before setupViews, which loads the stored record, parses its JSON profile for the register
 * type and hides the buttons that type does not offer. setupViews must run before setupListeners,
 * because the click handlers read the views it finds, kktType and isEmulator. The handlers open
 * settings, custom operations or OFD settings, or share the driver log file that matches the type.
 * If the profile fails to parse or has no type, the screen closes.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import app.db.KkmInfoDao;
import app.kkt.common.Config;
import app.json.JsonUtils;
import app.log2.PortLogger;
import app.log2.PridanixLogger;
import app.log2.StarRysLogger;
import com.melrinia.cashdesk.mobile.R;
import app.util.MessageUtils;
import app.util.RxViews;
import util.ShareUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;

import io.reactivex.functions.Consumer;

import java.io.File;

public class KktMenuActivity extends BaseActivity {
    private View settingsButton;
    private View customOperationsButton;
    private View ofdSettingsButton;
    private Button sendLogButton;
    /**
     * Record id from the intent, passed on to the settings screens.
     */
    private String kktId;
    /**
     * True only for the emulator type; settings, custom operations and OFD settings then show a
     * message instead of opening a screen.
     */
    private boolean isEmulator;
    private KktType kktType;

    private void setupListeners() {
        addDisposable(RxViews.clicks(settingsButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (isEmulator) {
                    showEmulatorMessage();
                } else {
                    Intent intent = new Intent(KktMenuActivity.this, KkmSettingsActivity.class);
                    intent.putExtra("id", kktId);
                    startActivity(intent);
                }
            }
        }));
        addDisposable(RxViews.clicks(customOperationsButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (isEmulator) {
                    showEmulatorMessage();
                    return;
                }
                // Only MSPOS has a custom operations screen; for any other type the click does
                // nothing.
                switch (kktType) {
                    case MSPOS:
                        startActivity(new Intent(KktMenuActivity.this, CustomOperationsMsposActivity.class));
                        break;
                    default:
                        break;
                }
            }
        }));
        addDisposable(RxViews.clicks(ofdSettingsButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (isEmulator) {
                    showEmulatorMessage();
                } else {
                    Intent intent = new Intent(KktMenuActivity.this, KkmOfdSettingsActivity.class);
                    intent.putExtra("id", kktId);
                    startActivity(intent);
                }
            }
        }));
        addDisposable(RxViews.clicks(sendLogButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // driver log file of the current kkt type
                File file;
                // Each driver keeps its log in a different place: some through their logger
                // singletons, one group through the shared Config.logPath, and every other type in
                // fptr_log.txt under the app's drivers9 external files directory.
                switch (kktType) {
                    case STAR_RYS:
                        file = StarRysLogger.instance.getLogFile();
                        break;
                    case DREAMKAS:
                        file = PridanixLogger.instance.getLogFile();
                        break;
                    case RETAIL:
                    case TALREVO:
                    case RR_ELECTRO:
                    case AZUR_POS:
                        file = new File(Config.logPath);
                        break;
                    case ARS:
                    case PORT:
                        file = PortLogger.instance.getLogFile();
                        break;
                    default:
                        file = new File(App.getInstance().getApplicationContext().getExternalFilesDir("drivers9"), "fptr_log.txt");
                        break;
                }
                // The file can be null or not yet written, so both cases are checked before
                // sharing; the email text is formatted with the register title.
                if (file != null && file.exists()) {
                    ShareUtils.shareFile(getString(R.string.log_email_subject),
                            String.format(getString(R.string.log_email_text), getIntent().getStringExtra("title")),
                            getString(R.string.log_share_title), Uri.fromFile(file));
                } else {
                    MessageUtils.showError(KktMenuActivity.this, getString(R.string.log_not_found));
                }
            }
        }));
    }

    private void setupViews() {
        Toolbar toolbar = setupToolbar(getIntent().getStringExtra("title"));
        toolbar.setSubtitle(getIntent().getStringExtra("subtitle"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow simply finishes this screen.
                finish();
            }
        });
        settingsButton = findViewById(R.id.kkt_settings);
        customOperationsButton = findViewById(R.id.custom_operations);
        ofdSettingsButton = findViewById(R.id.ofd_settings);
        sendLogButton = (Button) findViewById(R.id.send_log);
        KkmInfoDto dto = new KkmInfoDao().findById(kktId);
        KktType type;
        try {
            // Any failure while reading or parsing the profile closes the screen, and the return
            // skips the button setup.
            type = JsonUtils.fromJson(dto.getProfile(), KktProfile.class).getKktType();
            kktType = type;
        } catch (Exception e) {
            finish();
            return;
        }
        if (type == null) {
            finish();
            return;
        }
        switch (type) {
            case EMULATOR:
                isEmulator = true;
                break;
            case MSPOS:
                // MSPOS keeps every button except settings.
                settingsButton.setVisibility(View.GONE);
                break;
            case PRINETEC:
            case ASTRAL:
            case ALPHA_PROJECT:
            case MESCHERA:
            case SALUT:
                // These types have no break, so they fall through into FISCAL_PROCESSING and also
                // hide send log; all of them end up with OFD settings, custom operations and send
                // log hidden.
                ofdSettingsButton.setVisibility(View.GONE);
                customOperationsButton.setVisibility(View.GONE);
            case FISCAL_PROCESSING:
                sendLogButton.setVisibility(View.GONE);
                customOperationsButton.setVisibility(View.GONE);
                ofdSettingsButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showEmulatorMessage() {
        MessageUtils.showMessage(this, getString(R.string.emulator_not_supported));
    }

    protected boolean isBackButtonEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The menu layout is added inside the base layout's container before any views are looked
        // up.
        getLayoutInflater().inflate(R.layout.kkt_menu, (ViewGroup) findViewById(R.id.container_fl));
        kktId = getIntent().getStringExtra("id");
        setupViews();
        setupListeners();
    }

}
