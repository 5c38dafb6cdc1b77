/*
 * Shows a modal, non-cancelable progress dialog while this fragment is started and dismisses it
 * when the fragment stops. The fragment is retained across activity recreation, so the message and
 * mode held in its fields survive and a fresh dialog is built on each onStart. A horizontal bar is
 * used when not indeterminate, and setProgress then updates it.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melrinia.cashdesk.mobile.R;

public class ProgressFragment extends Fragment {

    /**
     * Null until the first onStart and replaced on every later onStart, so setProgress only
     * reaches the dialog currently shown.
     */
    private ProgressDialog progressDialog;
    private String message;
    private boolean indeterminate;

    /**
     * Values go into plain fields rather than an arguments bundle; they survive activity
     * recreation only because onCreate retains the instance.
     */
    public static ProgressFragment newInstance(String message, boolean indeterminate) {
        ProgressFragment frg = new ProgressFragment();
        frg.message = message;
        frg.indeterminate = indeterminate;

        return frg;
    }

    private void showDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // A null message falls back to the app's default progress text resource.
        progressDialog.setMessage(message != null ? message : getActivity().getString(R.string.progress_dialog_message));

        // Only the determinate mode switches to the horizontal style, so progress values are
        // visible only in that mode.
        if (!indeterminate) {
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        else {
            progressDialog.setIndeterminate(true);
        }

        progressDialog.setCancelable(false);
        // Starting maximum of 10 until setProgress supplies its own.
        progressDialog.setMax(10);
        progressDialog.show();
    }

    public void setProgress(int progress, int max) {
        if (progressDialog != null) {
            // The maximum is set before the progress because a progress bar clamps to its current
            // maximum: with max 10, setProgress(50, 100) would otherwise clamp 50 to 10.
            progressDialog.setMax(max);
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with message and indeterminate, when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start builds a new dialog, pairing with the dismiss in onStop.
        showDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on onStart having run first, which sets progressDialog.
        progressDialog.dismiss();
    }

    // синглтон
    public static class Singleton {

        public static final Singleton INSTANCE = new Singleton();

        private Singleton() {
        }
    }

    // прогесс
    public static class ProgressValue {
        private int progress;
        private int max;

        public ProgressValue(int progress, int max) {
            this.progress = progress;
            this.max = max;
        }

        public int getProgress() {
            return progress;
        }

        public int getMax() {
            return max;
        }
    }

    // сообщение
    public static class MessageHolder {
        private String text;
        private boolean flag;

        /**
         * Chains through the one-argument constructor, so text is null and flag is true.
         */
        public MessageHolder() {
            this(null);
        }

        public String getText() {
            return text;
        }

        public boolean getFlag() {
            return flag;
        }

        /**
         * When only text is given, flag defaults to true.
         */
        public MessageHolder(String text) {
            this(text, true);
        }

        public MessageHolder(String message, boolean flag) {
            this.text = message;
            this.flag = flag;
        }
    }
}
