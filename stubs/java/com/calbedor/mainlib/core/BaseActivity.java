// Replacement for the host's BaseActivity: page-view reporting through UmsAnalytics, night-mode mask, skin change.
package com.calbedor.mainlib.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.util.ResUtil;

public class BaseActivity extends FragmentActivity {

    /** Enter/exit animation the host picks for the page (set before super.onCreate). */
    protected int activityAnimationStyle = 0;
    /** Parameters and label of the page view; a page view runs from onResume to onPause. */
    protected UmsParams mPvParams;
    protected String pvLabel;
    protected boolean isStartPv;
    protected NightMaskViewHelper mNightMaskViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNightMaskViewHelper = new NightMaskViewHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNightMaskViewHelper.setShown(ResUtil.isNightMode());
        beginPv();
    }

    @Override
    protected void onPause() {
        super.onPause();
        endPv();
    }

    public void setPvLabel(String label) {
        pvLabel = label;
    }

    private void beginPv() {
        if (!isStartPv && pvLabel != null) {
            UmsAnalytics.pvBegin(pvLabel, mPvParams);
            isStartPv = true;
        }
    }

    public void endPv() {
        if (isStartPv) {
            UmsAnalytics.pvEnd(pvLabel);
            isStartPv = false;
        }
    }

    /** Ends the running page view and begins the next one (label from setPvLabel) with these parameters. */
    public void endLastedBeginNext(UmsParams params) {
        endPv();
        mPvParams = params;
        beginPv();
    }

    /** The host switched day/night skin. */
    public void onSkinChanged() {
        mNightMaskViewHelper.setShown(ResUtil.isNightMode());
        onSkinChangedActivity();
    }

    public void onSkinChangedActivity() {
    }

    /** A translucent dark view over the page in night mode, over the content or (fullScreen) the whole window. */
    public static class NightMaskViewHelper {
        private final Activity activity;
        private View mask;
        private boolean fullScreen;

        NightMaskViewHelper(Activity activity) {
            this.activity = activity;
        }

        public void fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            if (mask != null) {
                setShown(false);
                setShown(true);
            }
        }

        void setShown(boolean shown) {
            if (shown && mask == null) {
                mask = new View(activity);
                mask.setBackgroundColor(0x66000000);
                ViewGroup parent = (ViewGroup) (fullScreen ? activity.getWindow().getDecorView()
                        : activity.findViewById(android.R.id.content));
                parent.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (!shown && mask != null) {
                ((ViewGroup) mask.getParent()).removeView(mask);
                mask = null;
            }
        }
    }
}
