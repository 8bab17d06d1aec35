// Replacement for the host library's AHCustomDialog: an AlertDialog with the given message and buttons.
package com.calbedor.commonlib.view.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

public class AHCustomDialog extends AlertDialog {

    protected AHCustomDialog(Context context) {
        super(context);
    }

    /** Shows the dialog; null when the activity is already finishing. The buttons close it, then call their listener. */
    public static AHCustomDialog showOKAndCancelDialog(Context context, String title, String message,
            String okText, View.OnClickListener okListener, String cancelText, View.OnClickListener cancelListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setButton(BUTTON_POSITIVE, okText, dialog.forward(okListener));
        if (cancelText != null) {
            dialog.setButton(BUTTON_NEGATIVE, cancelText, dialog.forward(cancelListener));
        }
        dialog.show();
        return dialog;
    }

    public static AHCustomDialog showOKDialog(Context context, String title, String message,
            String okText, View.OnClickListener okListener) {
        return showOKAndCancelDialog(context, title, message, okText, okListener, null, null);
    }

    private DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(getButton(which));
                }
            }
        };
    }
}
