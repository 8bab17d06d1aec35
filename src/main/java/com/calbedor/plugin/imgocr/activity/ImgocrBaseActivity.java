/*
 * Base for the plugin's activities that pins the font scale of their Resources to 1, so text size
 * ignores the system font setting.
 */
package com.calbedor.plugin.imgocr.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.calbedor.mainlib.core.BaseActivity;

/**
 * activity 基类
 */
public abstract class ImgocrBaseActivity extends BaseActivity {

    /**
     * 插件获取字体大小跟随系统字体的问题
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            // The configuration is only rewritten when the scale differs, so later calls skip the
            // update once it is 1.
            if (config != null && config.fontScale != 1f) {
                config.fontScale = 1f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

}
