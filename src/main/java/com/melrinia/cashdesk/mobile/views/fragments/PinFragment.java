/*
 * Collects a four-digit PIN from a numpad and lights one dot per digit. In CREATE_CODE mode the
 * digits fill an entry row and then a confirm row, and the PIN goes to the PinCallback host only
 * when the two rows match; a mismatch shows an error and clears both rows. In INPUT_CODE mode the
 * PIN is passed on as soon as the entry row is full. Title, mode, back flag, custom action label
 * and typed digits are carried in the arguments and saved state, and onViewCreated re-lights the
 * dots from restored digits.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.mobile.R;
import app.util.KeyboardUtils;

import com.melrinia.cashdesk.mobile.views.layout.NumpadView;

public class PinFragment extends SearchBarFragment {

    private TextView titleView;
    private TextView messageView;
    private Mode mode;
    /**
     * Index 0 holds entered digits and index 1 confirmation digits, each up to four. It is null
     * after a fresh onCreate until resetPinInput sets both to empty strings.
     */
    private String[] pinInput = new String[2];
    private String title;
    private String customActionTitle;
    private boolean backEnabled;
    /**
     * Row 0 holds the entry dots and row 1 the confirm dots; the dot at index i is selected once
     * digit i+1 of that row is typed.
     */
    private final ImageView[][] pinDots = new ImageView[2][4];
    private View confirmPinRow;

    private void showTitle() {
        titleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        updateTitle();
    }

    /**
     * The mode is stored by its code, so it must not be null. A null title with back disabled
     * hides the toolbar, and a null custom action title keeps the numpad's own cancel text and
     * makes cancel reset the input.
     */
    public static PinFragment newInstance(Mode mode, String title, String customActionTitle, boolean backEnabled) {
        PinFragment fragment = new PinFragment();
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putString("KEY_CUSTOM_ACTION_TITLE", customActionTitle);
        args.putInt("KEY_MODE", mode.code);
        args.putBoolean("KEY_BACK_ENABLED", backEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears both rows, hides the confirm row and deselects all eight dots, so the views must
     * already be bound.
     */
    private void resetPinInput() {
        showTitle();
        pinInput = new String[2];
        pinInput[0] = "";
        pinInput[1] = "";
        this.confirmPinRow.setVisibility(View.INVISIBLE);
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 4; j++) {
                pinDots[i][j].setSelected(false);
            }
        }
    }

    private void updateTitle() {
        titleView.setText(getString(mode == Mode.CREATE_CODE ? R.string.createPinTitle
                : R.string.enterPinTitle));
    }

    /**
     * Resets first and then replaces the title with the message. The next digit brings the title
     * back, because row 0 is empty again.
     */
    public void showError(String message) {
        resetPinInput();
        titleView.setVisibility(View.GONE);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return backEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments. Fresh arguments carry no KEY_PIN_INPUT,
        // so pinInput stays null until onViewCreated resets it.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        title = args.getString("KEY_TITLE");
        mode = Mode.fromCode(args.getInt("KEY_MODE"));
        pinInput = args.getStringArray("KEY_PIN_INPUT");
        customActionTitle = args.getString("KEY_CUSTOM_ACTION_TITLE");
        backEnabled = args.getBoolean("KEY_BACK_ENABLED");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_TITLE", title);
        outState.putInt("KEY_MODE", mode.code);
        outState.putStringArray("KEY_PIN_INPUT", pinInput);
        outState.putString("KEY_CUSTOM_ACTION_TITLE", customActionTitle);
        outState.putBoolean("KEY_BACK_ENABLED", backEnabled);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.pinTitle);
        messageView = view.findViewById(R.id.pinMessage);

        Toolbar toolbar = view.findViewById(R.id.pinToolbar);
        if (!backEnabled && title == null) {
            toolbar.setVisibility(View.GONE);
        }

        // Both rows reuse the same dot ids, so each dot is looked up inside its own row view.
        pinDots[0][0] = view.findViewById(R.id.pinEntryRow).findViewById(R.id.pinDot1);
        pinDots[0][1] = view.findViewById(R.id.pinEntryRow).findViewById(R.id.pinDot2);
        pinDots[0][2] = view.findViewById(R.id.pinEntryRow).findViewById(R.id.pinDot3);
        pinDots[0][3] = view.findViewById(R.id.pinEntryRow).findViewById(R.id.pinDot4);

        pinDots[1][0] = view.findViewById(R.id.pinConfirmRow).findViewById(R.id.pinDot1);
        pinDots[1][1] = view.findViewById(R.id.pinConfirmRow).findViewById(R.id.pinDot2);
        pinDots[1][2] = view.findViewById(R.id.pinConfirmRow).findViewById(R.id.pinDot3);
        pinDots[1][3] = view.findViewById(R.id.pinConfirmRow).findViewById(R.id.pinDot4);

        confirmPinRow = view.findViewById(R.id.pinConfirmRow);
        // On restore, the confirm row is shown when it holds digits, and one dot is selected per
        // stored digit. For example, {"12", ""} selects dots 0 and 1 of the entry row.
        if (savedInstanceState == null) {
            resetPinInput();
        } else if (pinInput != null) {
            if (pinInput[1].length() > 0) {
                confirmPinRow.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < pinInput.length; i++) {
                for (int j = 0; j < pinInput[i].length(); j++) {
                    pinDots[i][j].setSelected(true);
                }
            }
        }

        NumpadView numpad = view.findViewById(R.id.numpad);
        if (customActionTitle != null) {
            numpad.setCancelText(customActionTitle);
        }
        numpad.setKeyListener(new NumpadView.NumpadKeyListener() {
            @Override
            public void onDigit(char digit) {
                // strDigit is set to null once row 0 takes the digit, which marks it as used.
                // Example in CREATE_CODE: digits 1 to 4 fill row 0, and the fourth only opens the
                // confirm row. Digits 5 to 8 skip row 0 because it is full and go into row 1. Once
                // row 1 holds four digits, the two rows are compared.
                String strDigit = String.valueOf(digit);

                if (pinInput[0].isEmpty()) {
                    showTitle();
                }

                if (pinInput[0].length() < 4) {
                    pinInput[0] += strDigit;
                    pinDots[0][pinInput[0].length() - 1].setSelected(true);
                    strDigit = null;
                }
                if (pinInput[0].length() < 4) {
                    return;
                }
                // In INPUT_CODE there is no confirmation: the full entry row is handed to the
                // host.
                if (mode == Mode.INPUT_CODE) {
                    ((PinCallback) listener).onPinEntered(pinInput[0]);
                    return;
                }
                // The digit that just filled row 0 only reveals the confirm row; it must not also
                // be counted in row 1.
                if (strDigit == null) {
                    confirmPinRow.setVisibility(View.VISIBLE);
                    titleView.setText(getString(R.string.confirmPinTitle));
                    return;
                }
                if (pinInput[1].length() < 4) {
                    pinInput[1] += strDigit;
                    pinDots[1][pinInput[1].length() - 1].setSelected(true);
                }
                if (pinInput[1].length() < 4) {
                    return;
                }

                // A match reports the PIN; a mismatch goes through showError, which empties both
                // rows for a fresh attempt.
                if (pinInput[0].equals(pinInput[1])) {
                    ((PinCallback) listener).onPinEntered(pinInput[0]);
                } else {
                    showError(getString(R.string.pinMismatchError));
                }
            }

            @Override
            public void onDelete() {
                if (pinInput[0].isEmpty()) {
                    return;
                }
                int rowIndex = pinInput[1].isEmpty() ? 0 : 1;
                pinInput[rowIndex] = pinInput[rowIndex].substring(0, pinInput[rowIndex].length() - 1);
                pinDots[rowIndex][pinInput[rowIndex].length()].setSelected(false);
                if (rowIndex == 0) {
                    updateTitle();
                }
            }

            @Override
            public void onCancel() {
                // With a custom label the cancel key triggers the host's custom action; without
                // one it only clears the input.
                if (customActionTitle != null) {
                    ((PinCallback) listener).onCustomActionSelected();
                } else {
                    resetPinInput();
                }
            }
        });
    }

    public interface PinCallback {
        void onPinEntered(String pin);

        void onCustomActionSelected();
    }

    /**
     * code is the form stored in bundles; fromCode returns null for a code no constant has.
     */
    public enum Mode {
        CREATE_CODE(1),
        INPUT_CODE(2);

        int code;

        Mode(int code) {
            this.code = code;
        }

        static Mode fromCode(int code) {
            Mode[] modes = Mode.values();
            for (Mode item : modes) {
                if (item.code == code) {
                    return item;
                }
            }
            return null;
        }
    }
}
