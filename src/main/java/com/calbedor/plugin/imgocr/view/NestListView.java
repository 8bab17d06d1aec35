/*
 * Makes a ListView report the full height of all its rows, so it can sit inside another scrolling
 * container that does the scrolling.
 */
package com.calbedor.plugin.imgocr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在列表行里的ListView：按全部行的高度测量自己，不在内部滚动
 */
public class NestListView extends ListView {

    public NestListView(Context context) {
        super(context);
    }

    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can hold makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the parent's width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
