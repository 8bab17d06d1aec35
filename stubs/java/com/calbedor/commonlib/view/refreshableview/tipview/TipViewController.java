// Replacement for commonlib's TipViewController: a tip bar laid over the top of the page for a while.
package com.calbedor.commonlib.view.refreshableview.tipview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TipViewController {

    /** Shows text over the top of the page that holds anchor, removed after duration ms. */
    public static void showTip(View anchor, String text, int duration) {
        if (anchor == null) {
            return;
        }
        View content = anchor.getRootView().findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return;
        }
        final FrameLayout parent = (FrameLayout) content;
        final TextView tip = new TextView(anchor.getContext());
        tip.setText(text);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xCC000000);
        int pad = (int) (8 * anchor.getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad, pad, pad);
        parent.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(tip);
            }
        }, duration);
    }
}
