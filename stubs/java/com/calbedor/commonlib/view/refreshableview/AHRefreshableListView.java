// Replacement for commonlib's AHRefreshableListView: a frame holding a plain ListView (pull refresh and load more are not offered).
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AHRefreshableListView extends FrameLayout {
    private final ListView mListView;

    public AHRefreshableListView(Context context) {
        this(context, null);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return mListView;
    }

    /** This plain list never loads more: nothing to switch. */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    /** This plain list has no pull-to-refresh: nothing to switch. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void addHeaderView(View v) {
        mListView.addHeaderView(v);
    }

    public void addFooterView(View v) {
        mListView.addFooterView(v);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }
}
