// Replacement for the host permission library's Setting: opens the app's system settings page and reports the return.
package com.calbedor.business.permission;

import android.content.Context;

public class Setting {

    public interface Action {
        void onAction();
    }

    private final Context context;
    private Action comeback;

    Setting(Context context) {
        this.context = context;
    }

    public Setting onComeback(Action action) {
        comeback = action;
        return this;
    }

    public void start() {
        PermissionActivity.start(context, null, new PermissionActivity.Callback() {
            @Override
            public void onComeback() {
                if (comeback != null) {
                    comeback.onAction();
                }
            }
        });
    }
}
