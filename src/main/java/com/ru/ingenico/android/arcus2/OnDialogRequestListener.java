package com.ru.ingenico.android.arcus2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Interface methods of which will be called by
 * {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} upon dialog request from arcus2.
 */
public interface OnDialogRequestListener {

    /**
     * Called by {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} if dialog timeout
     * has expired but dialog should have been closed by user or arcus2.
     */
    void onDialogTimeout();

    /**
     * Called by {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} upon "ShowDataInput" command
     * from arcus2.
     *
     * @param listener     the listener to handle the user interactions with the data input dialog.
     * @param title        the data input dialog title.
     * @param prompt       the data input dialog prompt.
     * @param inputMode    the type of symbols that user can enter in the data input field.
     * @param maxDataLen   maximum data length that user can enter in the data input field.
     * @param timeoutInSec timeout for data input dialog (in seconds).
     * @return {@code true} if this dialog request has been processed successfully,
     * {@code false} otherwise.
     */
    boolean onShowDataInput(@NonNull OnDialogResultListener listener,
                            @NonNull String title,
                            @NonNull String prompt,
                            @NonNull InputMode inputMode,
                            int maxDataLen,
                            long timeoutInSec);

    /**
     * Called by {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} upon "ShowMenu" command
     * from arcus2.
     * <p>Note that both index values of selected and not selected item are not used by application.
     * </p>
     *
     * @param listener      the listener to handle the user interactions with the menu dialog.
     * @param title         the menu dialog title.
     * @param items         the items that will be shown in the menu dialog list.
     * @param timeoutInMsec timeout for menu dialog (in milliseconds).
     * @return {@code true} if this dialog request has been processed successfully,
     * {@code false} otherwise.
     */
    boolean onShowMenu(@NonNull OnDialogResultListener listener,
                       @NonNull String title,
                       @NonNull List<String> items,
                       long timeoutInMsec);

    /**
     * Called by {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} upon "ShowQuestion" command
     * from arcus2.
     *
     * @param listener      the listener to handle the user interactions with the question dialog.
     * @param question      the question to be displayed in the question dialog.
     * @param timeoutInMsec timeout for question dialog (in milliseconds).
     * @return {@code true} if this dialog request has been processed successfully,
     * {@code false} otherwise.
     */
    boolean onShowQuestion(@NonNull OnDialogResultListener listener,
                           @NonNull String question,
                           long timeoutInMsec);

    /**
     * Called by {@link com.ru.ingenico.android.arcus2.service.Arcus2Protocol} upon "ShowWarning" command
     * from arcus2.
     * <p>Note that user must dismiss warning dialog, there are no positive or negative answers.
     * Implement {@link OnDialogResultListener#onWarningDismiss()} in order to get notified upon
     * dialog dismissal.</p>
     *
     * @param listener      the listener to handle the user interactions with the warning dialog.
     * @param warning       the warning text to be displayed in the question dialog.
     * @param timeoutInMsec timeout for question dialog (in milliseconds).
     * @return {@code true} if this dialog request has been processed successfully,
     * {@code false} otherwise.
     */
    boolean onShowWarning(@NonNull OnDialogResultListener listener,
                          @NonNull String warning,
                          long timeoutInMsec);

    /**
     * Each mode holds a regular expression for the characters a user may enter. The ordinal is the
     * mask number used by getInputMask, so reordering the constants changes the meaning of every
     * mask number.
     */
    enum InputMode {
        INPUT_MODE_0("\\d*"),
        INPUT_MODE_1("[\\d,]*"),
        INPUT_MODE_2("[\\d\\.,A-Z]*"),
        INPUT_MODE_3("[\\dA-F]*"),
        INPUT_MODE_4(".*"),
        INPUT_MODE_5("[\\d\\.]*"),
        INPUT_MODE_6("[\\d/\\-\u0410-\u042F]*"),
        INPUT_MODE_7("[\\d\\.,A-Za-z]*"),
        INPUT_MODE_8("[\\d\\.,a-z]*"),
        INPUT_MODE_9("[\\dA-Z]*");

        private final String supportedSymbolsRegExp;

        InputMode(@NonNull String regExp) {
            this.supportedSymbolsRegExp = regExp;
        }

        @Nullable
        public static InputMode getInputMask(int maskNumber) {
            // Mask numbers outside 0..9 give null rather than an exception, so callers must check
            // for null.
            return maskNumber >= 0 && maskNumber < InputMode.values().length
                    ? InputMode.values()[maskNumber]
                    : null;
        }

        @NonNull
        public String getSupportedSymbols() {
            return supportedSymbolsRegExp;
        }
    }
}
