/*
 * Every public method ends in show, which builds, shows and returns the dialog so the caller can
 * dismiss it later. The message is either a string resource id or, for one confirm overload, ready
 * text.
 */
package others.brandapp.iit.com.brandappothers.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.tordera.brandapp.controllers.data.Response;

import others.brandapp.iit.com.brandappothers.R;

/**
 * Alert and confirm dialogs. They can't be cancelled with back or outside touches, so each flow
 * goes on only through its buttons.
 */
public class DialogHelper {

    public static Dialog showAlertDialog(Activity activity, int messageId) {
        return showAlertDialog(activity, messageId, null);
    }

    /**
     * onOk may be null; the dialog then only closes.
     */
    public static Dialog showAlertDialog(Activity activity, int messageId, Runnable onOk) {
        return show(new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_dialog_title)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok_button, (dialog, which) -> {
                    if (onOk != null) onOk.run();
                }));
    }

    /**
     * Both callbacks must be non-null, because each button runs its callback without a check.
     */
    public static Dialog showConfirmDialog(Activity activity, String message, Runnable onOk, Runnable onCancel) {
        return show(new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok_button, (dialog, which) -> onOk.run())
                .setNegativeButton(R.string.cancel_button, (dialog, which) -> onCancel.run()));
    }

    public static Dialog showConfirmDialog(Activity activity, int messageId, Response response) {
        // The method references are bound to this response object now, so OK later calls its
        // submit and Cancel calls its cancel.
        return showConfirmDialog(activity, activity.getString(messageId), response::submit, response::cancel);
    }

    private static Dialog show(AlertDialog.Builder builder) {
        // setCancelable on the builder carries into the created dialog, which is why it is set
        // before create.
        Dialog dialog = builder.setCancelable(false).create();
        dialog.show();
        return dialog;
    }
}
