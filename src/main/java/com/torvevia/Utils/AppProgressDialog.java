package com.torvevia.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "Please wait..." progress dialog that cannot be cancelled. show() does nothing while it is
 * already showing, and neither method throws, even when the dialog is not showing or the activity
 * is gone.
 */
public class AppProgressDialog {

    private final Context context;
    private ProgressDialog dialog;

    public AppProgressDialog(Context context) {
        this.context = context;
    }

    public void show() {
        try {
            if (context == null || isActivityGone()) {
                return;
            }
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isActivityGone() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
