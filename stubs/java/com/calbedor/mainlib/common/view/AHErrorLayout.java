// Replacement for mainlib's AHErrorLayout: a page-state view showing a failure (with retry) or no data (with an action).
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHErrorLayout extends LinearLayout {
    private static final int TYPE_NETWORK_ERROR = 1;
    private static final int TYPE_NO_DATA = 6;

    private final TextView mTextView;
    private final Button mActionButton;
    private int mErrorType;
    private String mNoDataContent = "暂无数据";
    private String mNoDataActionContent;
    private LoadActionListener mActionListener;

    public AHErrorLayout(Context context) {
        this(context, null);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mActionButton = new Button(context);
        addView(mActionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener == null) {
                    return;
                }
                if (mErrorType == TYPE_NETWORK_ERROR) {
                    mActionListener.onFailStatusAction(v);
                } else if (mErrorType == TYPE_NO_DATA) {
                    mActionListener.onNoDataStatusAction(v);
                }
            }
        });
        setErrorType(0);
    }

    /** 1: failure with a retry button; 6: no data, with an action button when it has a text; other: nothing shown. */
    public void setErrorType(int type) {
        mErrorType = type;
        if (type == TYPE_NETWORK_ERROR) {
            show("加载失败", "点击重试");
        } else if (type == TYPE_NO_DATA) {
            show(mNoDataContent, mNoDataActionContent);
        } else {
            show(null, null);
        }
    }

    public void setNoDataContent(String content) {
        mNoDataContent = content;
        setErrorType(mErrorType);
    }

    public void setNoDataActionContent(String content) {
        mNoDataActionContent = content;
        setErrorType(mErrorType);
    }

    public void setActionListener(LoadActionListener listener) {
        mActionListener = listener;
    }

    private void show(String text, String action) {
        mTextView.setText(text);
        mTextView.setVisibility(text == null ? GONE : VISIBLE);
        mActionButton.setText(action);
        mActionButton.setVisibility(action == null || action.length() == 0 ? GONE : VISIBLE);
    }

    public interface LoadActionListener {
        void onFailStatusAction(View view);

        void onNoDataStatusAction(View view);
    }
}
