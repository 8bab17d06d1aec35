// Replacement for the host permission library's AHPermission: runtime permission requests on the system's real state.
package com.calbedor.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AHPermission {

    private static final String PREFS = "ahpermission_asked";
    private final Context context;

    private AHPermission(Context context) {
        this.context = context;
    }

    public static AHPermission with(Context context) {
        return new AHPermission(context);
    }

    public AHPermission runtime() {
        return this;
    }

    public Request permission(String[]... groups) {
        return new Request(context, flatten(groups));
    }

    public Setting setting() {
        return new Setting(context);
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        return denied(context, flatten(groups)).isEmpty();
    }

    /** A denied permission the system was already asked for and for which it shows no rationale any more ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        SharedPreferences asked = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String permission : denied(context, permissions)) {
            if (asked.getBoolean(permission, false) && !(context instanceof Activity
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission))) {
                return true;
            }
        }
        return false;
    }

    static void markAsked(Context context, String[] permissions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
    }

    private static List<String> flatten(String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        return all;
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** One runtime request: rationale first (when set), then the system's dialog, then granted or denied. */
    public static class Request implements RequestExecutor {
        private final Context context;
        private final List<String> permissions;
        private Rationale<List<String>> rationale;
        private Action<List<String>> grantedAction;
        private Action<List<String>> deniedAction;

        Request(Context context, List<String> permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public Request rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(Action<List<String>> action) {
            grantedAction = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            deniedAction = action;
            return this;
        }

        public void start() {
            List<String> missing = denied(context, permissions);
            if (missing.isEmpty()) {
                dispatch();
            } else if (rationale != null) {
                rationale.showRationale(context, missing, this);
            } else {
                execute();
            }
        }

        @Override
        public void execute() {
            List<String> missing = denied(context, permissions);
            PermissionActivity.start(context, missing.toArray(new String[0]), new PermissionActivity.Callback() {
                @Override
                public void onComeback() {
                    dispatch();
                }
            });
        }

        @Override
        public void cancel() {
            dispatch();
        }

        private void dispatch() {
            List<String> missing = denied(context, permissions);
            if (missing.isEmpty()) {
                if (grantedAction != null) {
                    grantedAction.onAction(permissions);
                }
            } else if (deniedAction != null) {
                deniedAction.onAction(missing);
            }
        }
    }
}
