package com.ru.ingenico.android.arcus2;

import androidx.annotation.Nullable;

/**
 * Interface methods of which are called by ARCUS2 in response
 * on dialog close event.
 */
public interface OnDialogResultListener {

    /**
     * Called by arcus2 in response to data input dialog close event.
     *
     * @param canceled {@code true} is dialog has been canceled, {@code false} otherwise.
     * @param data     the data entered in dialog.
     */
    void onDataInputDialogResult(boolean canceled, @Nullable String data);

    /**
     * Called by arcus2 in response to menu dialog close event.
     *
     * @param selectedItemIndex the index of selected item
     *                          or {@code -1} if none.
     */
    void onMenuDialogResult(int selectedItemIndex);

    /**
     * Called by arcus2 in response to question dialog close event.
     *
     * @param confirm {@code true} if user has answered positively, {@code false} otherwise.
     */
    void onQuestionDialogResult(boolean confirm);

    /**
     * Called by arcus2 in response to warning dialog dismiss event.
     */
    void onWarningDismiss();
}
