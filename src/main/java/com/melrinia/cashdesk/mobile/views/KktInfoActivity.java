/*
 * Shows the status details of one cash register, fetched by the id extra, and checks the
 * register's clock against the device. KktInfoTask is started from onCreate and again after a
 * successful time set. Its bean arrives through the sticky onResult handler, which stores it and
 * calls showKktInfo. That method inflates a layout for the bean's type, compares the register time
 * to deviceTime and opens a confirm dialog when they differ. The dialog's onConfirm and the
 * layout's buttonSource button both start ShiftStatusTask, whose BooleanResult comes back to the
 * same handler.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.task.KktInfoTask;
import app.task.KktTask;
import app.task.ShiftStatusTask;
import app.util.MessageUtils;
import app.util.RxViews;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolKktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.shtrih.ShtrihKktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAKktInfo;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.MessageDialogFragment;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KktInfoActivity extends BaseActivity implements MessageDialogFragment.ConfirmListener {
    /**
     * Latest register bean; while it is null, showKktInfo shows the empty view instead of a
     * layout.
     */
    private KktInfo kktInfo;
    /**
     * Binding of the layout currently inflated; kept so the next showKktInfo call can remove that
     * root before inflating a fresh one.
     */
    private ViewDataBinding binding;
    private boolean timeMismatch;
    /**
     * Set by showKktInfo when the calendar day differs, and passed to ShiftStatusTask together
     * with deviceTime.
     */
    private boolean dateMismatch;
    private TextView emptyView;

    /**
     * Reference time for the clock check and the time sent to ShiftStatusTask; taken when the
     * activity object is built and carried across recreation as epoch millis under
     * "currentDateTime".
     */
    private Calendar deviceTime = Calendar.getInstance();


    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        // Rebuilds the layout from the restored bean and the original device time.
        if (state != null) {
            kktInfo = (KktInfo) state.getSerializable(KktInfo.class.getSimpleName());
            deviceTime.setTimeInMillis(state.getLong("currentDateTime"));
            showKktInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setupToolbarWithSubtitle(
                getString(R.string.kkt_info_title),
                getString(R.string.kkt_info_subtitle), true);


        emptyView = (TextView) findViewById(R.id.text_empty_state);

        // With no bean held, the empty state shows and KktInfoTask is started with the register
        // id; the bean arrives later through onResult.
        if (kktInfo != null) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            new KktInfoTask(getIntent().getStringExtra("id")).executeAsync();
        }

    }

    /**
     * Inflates the layout matching the bean's concrete type into the container, replacing the
     * previously inflated copy.
     */
    private void showKktInfo() {
        if (kktInfo != null) {
            emptyView.setVisibility(View.GONE);
            // Removes the previous layout so that a second result, such as the reload after
            // setting the time, replaces it rather than stacking.
            if (binding != null) {
                ((ViewGroup) findViewById(R.id.container_fl)).removeView(binding.getRoot());
            }
            if (kktInfo instanceof AtolKktInfo) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_atol, (ViewGroup) findViewById(R.id.container_fl), true);
            } else if (kktInfo instanceof ShtrihKktInfo) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_strich, (ViewGroup) findViewById(R.id.container_fl), true);
            } else if (kktInfo instanceof MsposKktInfo) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_mspos, (ViewGroup) findViewById(R.id.container_fl), true);


            } else if (kktInfo instanceof AlphaProjectKktInfo) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_afp, (ViewGroup) findViewById(R.id.container_fl), true);

            } else if (kktInfo instanceof SRRAKktInfo) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_kkt_info_srra, (ViewGroup) findViewById(R.id.container_fl), true);

            }
            // binding variable id of the kkt info bean
            binding.setVariable(2, kktInfo);


            TextView ev = (TextView) binding.getRoot().findViewById(R.id.tvDateTime);
            // Defaults to the current moment when the register reports no time, which makes the
            // difference close to zero.
            Calendar calendar = Calendar.getInstance();
            if (kktInfo.getDateTime() != null) {
                calendar.setTime(kktInfo.getDateTime());
            }


            // Whole minutes, truncated toward zero: device 12:00:00 and register 11:53:30 give
            // 390000 ms / 60000 = 6, which is over the limit, while a 5 min 59 s gap gives 5 and
            // passes.
            long diff = (deviceTime.getTimeInMillis() - calendar.getTimeInMillis()) / 60000;

            String message = "";
            timeMismatch = false;
            dateMismatch = false;
            if (Math.abs(diff) > 5) {
                ev.setError(getString(R.string.time_error));
                timeMismatch = true;
                message = getString(R.string.time_diff_minutes, Math.abs(diff));
            }
            // Year, month and day are compared separately; when they differ, the date message
            // replaces the minutes message, so the dialog shows only one of them.
            if (deviceTime.get(Calendar.YEAR) != calendar.get(Calendar.YEAR) ||
                    deviceTime.get(Calendar.MONTH) != calendar.get(Calendar.MONTH) ||
                    deviceTime.get(Calendar.DATE) != calendar.get(Calendar.DATE)) {
                dateMismatch = true;
                message = getString(R.string.date_mismatch);
            }
            // The flags are fields reset above on each call, so they reflect only this comparison.
            if (timeMismatch || dateMismatch) {
                MessageDialogFragment.newInstance(message).show(getSupportFragmentManager(),
                        MessageDialogFragment.class.getName());
            }
            // Each call subscribes to the button of the freshly inflated layout and adds the
            // subscription to the activity's disposables.
            addDisposable(RxViews.clicks(binding.getRoot().findViewById(R.id.buttonSource)).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    new ShiftStatusTask(getIntent().getStringExtra("id"), deviceTime.getTime(), dateMismatch).executeAsync();
                }
            }));


        } else {//if bean is empty
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResult(KktTask.Result2 result) {
        // Removing the sticky event stops it being delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(result);

        if (result.getValue() != null) {

            // A BooleanResult is the outcome of ShiftStatusTask; true shows a message and
            // refetches the info so the new register time is checked again, false shows a failure
            // message.
            if (result.getValue() instanceof ShiftStatusTask.BooleanResult) {
                if (((ShiftStatusTask.BooleanResult) result.getValue()).value()) {
                    MessageUtils.showMessage(this, "Время успешно установлено");
                    new KktInfoTask(getIntent().getStringExtra("id")).executeAsync();


                } else {
                    MessageUtils.showMessage(this, "Не удалось установить время");

                }
            } else if (result.getValue() instanceof KktInfo) {
                // A bean result replaces the held one and redraws the layout.
                kktInfo = (KktInfo) result.getValue();
                showKktInfo();
            }

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putSerializable(KktInfo.class.getSimpleName(), kktInfo);
        outState.putLong("currentDateTime", deviceTime.getTimeInMillis());

    }

    @Override
    public void onConfirm() {
        // Called from the mismatch dialog; sends the stored device time and the date flag to the
        // register.
        new ShiftStatusTask(getIntent().getStringExtra("id"), deviceTime.getTime(), dateMismatch).executeAsync();

    }
}
