/*
 * Shows an FnInfo record for the device whose id arrives in the intent extra "id", inflating a
 * layout chosen by the record's concrete subtype into the content container. Without a restored
 * record, onCreate starts FetchFnInfoStep, and the result arrives on the main thread as a sticky
 * KktTask.Result2 that fills fnInfo, inflates the layout and hides the status view. The record is
 * saved as a Serializable keyed by the FnInfo simple class name, so after recreation it is read
 * back and inflated without fetching again.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.task.FetchFnInfoStep;
import app.task.KktTask;

import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectFnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolFnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.shtrih.ShtrihFnInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FnInfoActivity extends BaseActivity {

    /**
     * Stays null until a fetch result or a saved state fills it; onCreate uses null to decide
     * whether to start a fetch.
     */
    private FnInfo fnInfo;
    private ViewDataBinding binding;
    private TextView statusView;

    /**
     * Does nothing while fnInfo is null; otherwise each matched subtype inflates its own layout
     * straight into the content view, because attachToParent is true.
     */
    private void inflateFnInfoLayout() {
        if (fnInfo != null) {
            if (fnInfo instanceof AtolFnInfo) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.include_atol_fn_info, (ViewGroup) findViewById(R.id.content), true);
            } else if (fnInfo instanceof ShtrihFnInfo) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.include_strich_fn_info, (ViewGroup) findViewById(R.id.content), true);
            } else if (fnInfo instanceof AlphaProjectFnInfo) {
                binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.include_afp_fn_info, (ViewGroup) findViewById(R.id.content), true);
                // For this subtype, each optional row whose source string is empty is hidden, so
                // only rows with data stay on screen.
                if (((AlphaProjectFnInfo) fnInfo).getCurrentDocDesc().isEmpty()) {
                    binding.getRoot().findViewById(R.id.fnCurrentDocDesc).setVisibility(View.GONE);
                }
                if (((AlphaProjectFnInfo) fnInfo).getDocumentData().isEmpty()) {
                    binding.getRoot().findViewById(R.id.fnDocData).setVisibility(View.GONE);
                }
                if (((AlphaProjectFnInfo) fnInfo).getFnPoType().isEmpty()) {
                    binding.getRoot().findViewById(R.id.fnPoData).setVisibility(View.GONE);
                }
            }
            // Hands the record to whichever binding was inflated above, so the layout's binding
            // expressions read from it.
            binding.setVariable(1, fnInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadable_list);

        setupToolbarWithSubtitle(getString(R.string.fn_settings),
                getString(R.string.ffd_version_1_05), true);

        statusView = findViewById(R.id.statusView);

        // On recreation the record comes back from the bundle; if it was saved as null, the fetch
        // below runs again.
        if (savedInstanceState != null) {
            fnInfo = (FnInfo) savedInstanceState.getSerializable(FnInfo.class.getSimpleName());
        }

        // fnInfo holds the saved data on recreation, which onRestoreInstanceState then inflates;
        // otherwise the status view stays visible until a result comes.
        if (fnInfo == null) {
            statusView.setVisibility(View.VISIBLE);
            // The fetch result is not returned here; it comes back later through onLoadedKkmInfo.
            new FetchFnInfoStep(getIntent().getStringExtra("id")).executeAsync();
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadedKkmInfo(KktTask.Result2 result) {
        // A sticky event stays on the bus and is delivered again to the next subscriber that
        // registers, so it is removed first to handle each result once.
        EventBus.getDefault().removeStickyEvent(result);
        // A null value leaves fnInfo unchanged and the status view visible.
        if (result.getValue() != null) {
            fnInfo = (FnInfo) result.getValue();
            inflateFnInfoLayout();
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            fnInfo = (FnInfo) savedInstanceState.getSerializable(FnInfo.class.getSimpleName());
            inflateFnInfoLayout();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fnInfo can still be null if the fetch has not finished; the stored null makes the
        // recreated screen fetch again.
        outState.putSerializable(FnInfo.class.getSimpleName(), fnInfo);
    }
}
