/*
 * Help screen inside the drawer shell, showing contact entries, documentation links, version text
 * and a button that clears the driver log. bindViews finds the views, styles the website label and
 * decides visibility from whether the log file exists and from the user's permission.
 * setupClickListeners wires each entry through an RxViews click stream registered with
 * addDisposable. The phone and email entries fall back to a dialog showing the value when no app
 * can handle the intent, while the web links log ActivityNotFoundException instead. Clearing runs
 * DriverLogClearTask, whose sticky Done event hides the button and confirms the result.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.cashdesk.permissions.PermissionUtils;
import app.log2.ServerLogger;
import com.melrinia.cashdesk.mobile.R;
import app.task.DriverLogClearTask;
import app.util.DialogHelper;
import app.util.ErrorLogger;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpActivity extends AbstractActivityWithDrawer {

    private View phoneView;
    private View emailView;
    private TextView versionText;
    private Button logsButton;
    private View faqView;
    private View manualView;
    private View updatesView;
    private View websiteView;

    private void setupClickListeners() {
        addDisposable(RxViews.clicks(logsButton).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The button stays visible until the task's Done event arrives in logs().
                new DriverLogClearTask().executeAsync();
            }
        }));

        addDisposable(RxViews.clicks(phoneView).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                intent.setData(Uri.parse("tel:" + getString(R.string.phone)));
                // startActivity throws when no app handles the intent, so the intent is checked
                // first and the number is shown in a dialog instead.
                if (KeyboardUtils.canResolve(HelpActivity.this, intent)) {
                    startActivity(intent);
                } else {
                    DialogHelper.showMessage(HelpActivity.this, String.format("Номер телефона: %s", getString(R.string.phone)), null);
                }
            }
        }));

        addDisposable(RxViews.clicks(emailView).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Using the mailto scheme with ACTION_SENDTO limits the handlers to apps that send
                // email.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.support_email), null));
                if (KeyboardUtils.canResolve(HelpActivity.this, intent)) {
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_email_subject));
                    // The body template receives the app version, so support messages carry it.
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.support_email_body, getString(R.string.app_version)));
                    // Starting from the application context rather than the activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    App.getInstance().startActivity(Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); // show default email clients window
                } else {
                    DialogHelper.showMessage(HelpActivity.this, String.format("Email: %s", getString(R.string.support_email)), null);
                }
            }
        }));

        addDisposable(RxViews.clicks(websiteView).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The four link handlers differ only in their URL resource and catch the failure
                // rather than checking canResolve first.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_support)));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ErrorLogger.log(ex);
                }
            }
        }));

        addDisposable(RxViews.clicks(manualView).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_manual)));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ErrorLogger.log(ex);
                }
            }
        }));

        addDisposable(RxViews.clicks(faqView).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_faq)));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ErrorLogger.log(ex);
                }
            }
        }));

        addDisposable(RxViews.clicks(updatesView).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_updates)));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ErrorLogger.log(ex);
                }
            }
        }));
    }

    private void bindViews() {
        phoneView = findViewById(R.id.phonePlate);
        emailView = findViewById(R.id.emailPlate);
        logsButton = findViewById(R.id.clear);
        faqView = findViewById(R.id.faqPlate);
        manualView = findViewById(R.id.manualPlate);
        updatesView = findViewById(R.id.updatesPlate);
        websiteView = findViewById(R.id.sitePlate);

        TextView websiteLabel = findViewById(R.id.siteText);
        SpannableString content = new SpannableString(getString(R.string.label_website));
        // Underlines and colours the label from character offset 6 to the end, so the label string
        // must have at least six characters or setSpan throws.
        content.setSpan(new UnderlineSpan(), 6, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.application_background)), 6, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        websiteLabel.setText(content);
        versionText = findViewById(R.id.versionText);
        versionText.setText(getString(R.string.version, getString(R.string.app_version)));

        ((TextView) findViewById(R.id.released)).setText(StringUtils2.getVersion());

        // The clear button is only made visible here, when a log file exists to clear.
        if (ServerLogger.instance.getLogFile().exists()) logsButton.setVisibility(View.VISIBLE);
        // The phone entry is shown only to users holding the SUPPORT permission.
        if (PermissionUtils.hasCurrentUserPermission(Permission.SUPPORT))
            phoneView.setVisibility(View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void logs(DriverLogClearTask.Done done) {
        // Removed so that re-registering the activity does not hide the button and repeat the
        // message a second time.
        EventBus.getDefault().removeStickyEvent(done);
        logsButton.setVisibility(View.GONE);
        MessageUtils.show(this, getString(R.string.logs_cleared));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadable_list);
        setupDrawer(setupToolbar(getString(R.string.app_name)), savedInstanceState);
        // The help layout goes into the content container after the drawer is set up, and
        // bindViews must follow because its views live in that layout.
        getLayoutInflater().inflate(R.layout.layout_help, (ViewGroup) findViewById(R.id.content));
        bindViews();
        setupClickListeners();
    }

    @Override
    protected NavigationItem getNavigationItem() {
        // Tells the drawer base class which navigation entry this screen stands for.
        return NavigationItem.HELP;
    }

}
