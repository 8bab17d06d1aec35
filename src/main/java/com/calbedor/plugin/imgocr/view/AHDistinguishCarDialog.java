/*
 * Shows an advert in a dialog. onCreate puts an ADDialogHolder into an AdvertView, binds the given
 * AdvertItemBean and sets that view as the content. The holder's dismiss callback closes the
 * dialog. jumpToScheme opens a link, routing web addresses through the in-app browser scheme.
 */
package com.calbedor.plugin.imgocr.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.imgocr.advert.holder.ADDialogHolder;

import java.net.URLEncoder;

public class AHDistinguishCarDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private AdvertItemBean data;
	private View advertTips;
	
	public AHDistinguishCarDialog(Context context,AdvertItemBean data) {
		super(context);
		this.mContext = context;
		this.data = data;
	}
	public AHDistinguishCarDialog(Context context, AdvertItemBean data,int theme) {
		super(context, theme);
		this.mContext = context;
		this.data = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ADDialogHolder holder = new ADDialogHolder(mContext);
		// When the advert holder asks to dismiss, the dialog itself closes.
		holder.setDismissCallBack(new ADDialogHolder.OnDismissCallBack() {
			@Override
			public void onDismiss() {
				AHDistinguishCarDialog.this.dismiss();
			}
		});
		AdvertView view = new AdvertView(mContext);
		view.setViewHolder(holder);
		view.bindData(data);
		setContentView(view);
		
		// Touches outside the dialog do not close it, so it closes through the holder's callback
		// or through cancellation.
		setCanceledOnTouchOutside(false);
	}
	@Override
	public void onClick(View v) {
	}
	
	private void jumpToScheme(String scheme) {
		Intent it = new Intent();
		String url = scheme;
		if (!TextUtils.isEmpty(url)) {
			// web links open in the in-app browser
			if (url.startsWith("http://") || url.startsWith("https://")) {
				try {
					url = "exampleapp://insidebrowser?url="
							+ URLEncoder.encode(url, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
					url = "";
				}
			}
			it.setData(Uri.parse(url));
			IntentHelper.startActivity(getContext(), it);
		}
	}
	
}
