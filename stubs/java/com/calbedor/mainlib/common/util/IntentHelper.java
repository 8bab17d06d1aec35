// Replacement for the host library's IntentHelper: starts app links as VIEW intents.
package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

    private static final String TAG = "IntentHelper";

    /**
     * Starts the intent. An intent holding only a link (data, no action) becomes a VIEW intent;
     * a page that no activity handles is logged, not thrown.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (intent.getAction() == null && intent.getData() != null && intent.getComponent() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.w(TAG, "no activity for " + intent);
            return false;
        }
    }

    /** The intent's action is the link (new Intent("autohome://...")): it is opened as a VIEW intent on that link. */
    public static boolean invokeActivity(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (intent.getData() == null && action != null && action.contains("://")) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
            view.putExtras(intent);
            intent = view;
        }
        return startActivity(context, intent);
    }
}
