package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message and confirmation dialogs. A confirmation runs the listener on "Да" and closes on
 * "Нет"; messages take an id of a string resource or the text itself.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * ctx must be an activity, since a dialog cannot be shown from the application context. Every
     * method returns the dialog already on screen.
     */
    public static AlertDialog showConfirmDialog(Context ctx, String message, DialogInterface.OnClickListener onYes) {
        // A null listener on "Нет" still closes the dialog, because the buttons dismiss it by
        // themselves.
        return new AlertDialog.Builder(ctx).setMessage(message)
                .setPositiveButton("Да", onYes).setNegativeButton("Нет", null).show();
    }

    public static AlertDialog showConfirmDialog(Context ctx, int messageId, DialogInterface.OnClickListener onYes) {
        // An id that names no string throws Resources.NotFoundException.
        return showConfirmDialog(ctx, ctx.getString(messageId), onYes);
    }

    public static AlertDialog showConfirm(Context ctx, int messageId, DialogInterface.OnClickListener onYes) {
        return showConfirmDialog(ctx, messageId, onYes);
    }

    public static AlertDialog showConfirmation(Context ctx, int messageId, DialogInterface.OnClickListener onYes) {
        return showConfirmDialog(ctx, messageId, onYes);
    }

    /** A confirmation with a warning title. */
    public static AlertDialog showWarningConfirmDialog(Context ctx, int messageId, DialogInterface.OnClickListener onYes) {
        return new AlertDialog.Builder(ctx).setTitle("Внимание").setMessage(ctx.getString(messageId))
                .setPositiveButton("Да", onYes).setNegativeButton("Нет", null).show();
    }

    /**
     * A question with two answers and a way out: "Да" runs onYes, "Нет" runs onNo, "Отмена" (or
     * back) keeps the user where they are.
     */
    public static AlertDialog showConfirmOrCancel(Context ctx, int messageId, DialogInterface.OnClickListener onYes,
                                                  DialogInterface.OnClickListener onNo) {
        // Back cancels the dialog without running either listener.
        return new AlertDialog.Builder(ctx).setMessage(ctx.getString(messageId))
                .setPositiveButton("Да", onYes).setNegativeButton("Нет", onNo)
                .setNeutralButton("Отмена", null).show();
    }

    /** A message with one button, which runs the listener (if any). */
    public static AlertDialog showDialog(Context ctx, String message, DialogInterface.OnClickListener onOk) {
        // Not cancelable: back does nothing, so the user can leave only by OK, and onOk runs
        // whenever the user closes it.
        return new AlertDialog.Builder(ctx).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, onOk).show();
    }

    public static AlertDialog showMessage(Context ctx, String message, DialogInterface.OnClickListener onOk) {
        // Unlike showDialog, back closes this one without running onOk.
        return new AlertDialog.Builder(ctx).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk).show();
    }

    public static AlertDialog showMessageDialog(Context ctx, int titleId, int messageId) {
        // Both ids must name string resources; the builder resolves them itself.
        return new AlertDialog.Builder(ctx).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static AlertDialog showAlert(Context ctx, int messageId) {
        return new AlertDialog.Builder(ctx).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
