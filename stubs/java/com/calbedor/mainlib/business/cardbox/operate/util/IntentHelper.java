// Replacement for the host card-box IntentHelper: same as mainlib.common.util.IntentHelper.startActivity.
package com.calbedor.mainlib.business.cardbox.operate.util;

import android.content.Context;
import android.content.Intent;

public class IntentHelper {

    public static boolean startActivity(Context context, Intent intent) {
        return com.calbedor.mainlib.common.util.IntentHelper.startActivity(context, intent);
    }
}
