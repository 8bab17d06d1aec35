/*
 * Binds a list of recognized car results into list rows, each showing a picture, series name,
 * price, a match percentage, an optional result-type label, a feedback icon and up to four
 * configuration links. getView inflates a row once, caches its child views in a holder stored as
 * the view tag, and rebinds every field on each call because Android recycles row views. Tapping
 * the feedback icon records that row's position in currentFeedbackIndex and hands the car to the
 * callback given to setFeedbackCallBack. Tapping a configuration entry posts an analytics event
 * and then opens that entry's schema in the in-app browser or through an intent.
 */
package com.calbedor.plugin.imgocr.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commontools.java.CollectionUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.cardbox.operate.util.IntentHelper;
import com.calbedor.mainlib.business.cardbox.operate.view.EqualRatioImageView;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.bean.CarBean;
import com.calbedor.plugin.imgocr.bean.SeriesconfigBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SearchCarNestAdater extends BaseAdapter {
    /**
     * Starts as an empty list so getCount and getView still work when the constructor receives
     * null.
     */
    private List<CarBean> cars = new ArrayList<CarBean>();
    private LayoutInflater mInflater;
    private FeedBackCallBack feedbackCallBack;
    /**
     * Position of the last row whose feedback icon was tapped, with -1 meaning none; getView
     * leaves that row's icon image as it is instead of resetting it to the default image.
     */
    private int currentFeedbackIndex = -1;
    private Context cxt;

    /**
     * The click handler on the feedback icon calls this callback directly, so it has to be set
     * before the rows can be tapped.
     */
    public void setFeedbackCallBack(FeedBackCallBack feedbackCallBack) {
        this.feedbackCallBack = feedbackCallBack;
    }

    /**
     * The given list is kept by reference, not copied, so later changes to it appear in the rows
     * once the list is redrawn; a null list leaves the empty default in place.
     */
    public SearchCarNestAdater(Context cxt, List<CarBean> cars) {
        this.cxt = cxt;
        if (cars != null) {
            this.cars = cars;
        }
        mInflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0 for every position, so rows cannot
     * be looked up through the adapter; each row is bound straight from cars by its position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with no parent, and the holder keeps every child view so later
            // rebinds skip findViewById. The holder is attached as the tag and read back below for
            // both new and recycled views.
            convertView = mInflater.inflate(R.layout.searchcar_list_nest_item, null);
            SearchCarNestHolder searchCarNestHolder = new SearchCarNestHolder();
            searchCarNestHolder.mCarPic = (EqualRatioImageView) convertView.findViewById(R.id.iv_carpic);
            searchCarNestHolder.mBrandName = (TextView) convertView.findViewById(R.id.tv_brandname);
            searchCarNestHolder.mCarPrice = (TextView) convertView.findViewById(R.id.tv_carprice);
            searchCarNestHolder.mMatched = (TextView) convertView.findViewById(R.id.tv_matched);
            searchCarNestHolder.mFeedback = (ImageView) convertView.findViewById(R.id.ib_feedback);
            // config
            searchCarNestHolder.mConfigView = (LinearLayout)convertView.findViewById(R.id.ll_config);
            searchCarNestHolder.mPort1View = (TextView) convertView.findViewById(R.id.tv_port1);
            searchCarNestHolder.mPort2View = (TextView) convertView.findViewById(R.id.tv_port2);
            searchCarNestHolder.mPort3View = (TextView) convertView.findViewById(R.id.tv_port3);
            searchCarNestHolder.mPort4View = (TextView) convertView.findViewById(R.id.tv_port4);
            searchCarNestHolder.mDivider1View = convertView.findViewById(R.id.divider1);
            searchCarNestHolder.mDivider2View = convertView.findViewById(R.id.divider2);
            searchCarNestHolder.mDivider3View = convertView.findViewById(R.id.divider3);
            //结果类型标志：AR / 全景 / 车展
            searchCarNestHolder.resultTypeView = (TextView)convertView.findViewById(R.id.imgocr_scan_result_type);

            convertView.setTag(searchCarNestHolder);
        }
        CarBean carBean = cars.get(position);
         SearchCarNestHolder searchCarNestHolder = (SearchCarNestHolder) convertView.getTag();
         searchCarNestHolder.mCarPic.setPictureUrl(carBean.getPic());
         searchCarNestHolder.mBrandName.setText(carBean.getSeries_name());
         if (!TextUtils.isEmpty(carBean.getPrice())) {
             searchCarNestHolder.mCarPrice.setText(carBean.getPrice().trim());
         } else {
             searchCarNestHolder.mCarPrice.setText("");
         }
         // A recycled row may still show the pressed image from an earlier tap, so every row other
         // than the tapped one is set back to the default icon.
         if (currentFeedbackIndex != position) {
             searchCarNestHolder.mFeedback.setImageResource(R.drawable.expression);
         }
         // A new listener is set on every bind so the captured position and car match the current
         // row. It marks this row as the tapped one and swaps the icon to the pressed image
         // directly on the clicked view before handing the car to the callback.
         searchCarNestHolder.mFeedback.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 currentFeedbackIndex = position;
                 ((ImageView) v).setImageResource(R.drawable.expression_down);
                 feedbackCallBack.feedback(carBean);
             }
         });
         // Visibility is set in every case because a recycled row may still carry the label state
         // of a previous car; schematype 1, 2 and 3 show a label, and any other value hides it.
         switch (carBean.getSchematype()) {
             case 1:
                 //ar
                 searchCarNestHolder.resultTypeView.setVisibility(View.VISIBLE);
                 searchCarNestHolder.resultTypeView.setText("AR");

                 break;
             case 2:
                 //全景
                 searchCarNestHolder.resultTypeView.setVisibility(View.VISIBLE);
                 searchCarNestHolder.resultTypeView.setText("全景");
                 break;
             case 3:
                 //车展
                 searchCarNestHolder.resultTypeView.setVisibility(View.VISIBLE);
                 searchCarNestHolder.resultTypeView.setText("车展");

                 break;
             default:
                 //正常图
                 searchCarNestHolder.resultTypeView.setVisibility(View.GONE);
                 break;
         }

         // The confidence fraction is shown as a whole percent, so 0.92 becomes 匹配度:92%. The rule
         // aligning this view's bottom with the series name is added again on each bind, and the
         // cast requires the view to sit inside a RelativeLayout.
         searchCarNestHolder.mMatched.setText(String.format("匹配度:%s", formatNumber(carBean.getConfidence())));
         RelativeLayout.LayoutParams confiParams = (RelativeLayout.LayoutParams) searchCarNestHolder.mMatched.getLayoutParams();
         confiParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_brandname);
         searchCarNestHolder.mMatched.setLayoutParams(confiParams);

         // config
         setConfigData(searchCarNestHolder, carBean);
        return convertView;
    }

    /**
     * Shows the first configuration titles of the car, each wired to its own link, or hides the
     * whole strip when the list is empty. All slots and dividers are made visible first, since a
     * recycled row may have some of them hidden, and then the switch hides the ones a shorter list
     * does not fill.
     */
    private void setConfigData(SearchCarNestHolder searchCarNestHolder, CarBean carBean) {
        if (searchCarNestHolder == null || carBean == null)
            return;
        if(CollectionUtils.isEmpty(carBean.getSeriesconfigList())){
            searchCarNestHolder.mConfigView.setVisibility(View.GONE);
        }else{
            searchCarNestHolder.mConfigView.setVisibility(View.VISIBLE);
            searchCarNestHolder.mPort1View.setVisibility(View.VISIBLE);
            searchCarNestHolder.mPort2View.setVisibility(View.VISIBLE);
            searchCarNestHolder.mPort3View.setVisibility(View.VISIBLE);
            searchCarNestHolder.mPort4View.setVisibility(View.VISIBLE);

            searchCarNestHolder.mDivider1View.setVisibility(View.VISIBLE);
            searchCarNestHolder.mDivider2View.setVisibility(View.VISIBLE);
            searchCarNestHolder.mDivider3View.setVisibility(View.VISIBLE);

            // With more than four entries only indices 0 to 3 are shown and the rest are not
            // displayed.
            if(carBean.getSeriesconfigList().size()>=4){
                searchCarNestHolder.mPort1View.setText(carBean.getSeriesconfigList().get(0).getTitle());
                searchCarNestHolder.mPort2View.setText(carBean.getSeriesconfigList().get(1).getTitle());
                searchCarNestHolder.mPort3View.setText(carBean.getSeriesconfigList().get(2).getTitle());
                searchCarNestHolder.mPort4View.setText(carBean.getSeriesconfigList().get(3).getTitle());
                bindListener(searchCarNestHolder.mPort1View,carBean.getSeriesconfigList().get(0),carBean);
                bindListener(searchCarNestHolder.mPort2View,carBean.getSeriesconfigList().get(1),carBean);
                bindListener(searchCarNestHolder.mPort3View,carBean.getSeriesconfigList().get(2),carBean);
                bindListener(searchCarNestHolder.mPort4View,carBean.getSeriesconfigList().get(3),carBean);
            }else{
                int configSize = carBean.getSeriesconfigList().size();
                switch (configSize){
                    // Three entries: the fourth slot and the second divider are hidden, while the
                    // first and third dividers stay visible.
                    case 3:
                        searchCarNestHolder.mPort1View.setText(carBean.getSeriesconfigList().get(0).getTitle());
                        bindListener(searchCarNestHolder.mPort1View,carBean.getSeriesconfigList().get(0),carBean);
                        searchCarNestHolder.mPort2View.setText(carBean.getSeriesconfigList().get(1).getTitle());
                        bindListener(searchCarNestHolder.mPort2View,carBean.getSeriesconfigList().get(1),carBean);
                        searchCarNestHolder.mPort3View.setText(carBean.getSeriesconfigList().get(2).getTitle());
                        bindListener(searchCarNestHolder.mPort3View,carBean.getSeriesconfigList().get(2),carBean);
                        searchCarNestHolder.mPort4View.setVisibility(View.GONE);
                        searchCarNestHolder.mDivider2View.setVisibility(View.GONE);
                        break;
                    // Two entries: slots three and four are hidden along with the second and third
                    // dividers, leaving only the first divider between the two titles.
                    case 2:
                        searchCarNestHolder.mPort1View.setText(carBean.getSeriesconfigList().get(0).getTitle());
                        bindListener(searchCarNestHolder.mPort1View,carBean.getSeriesconfigList().get(0),carBean);
                        searchCarNestHolder.mPort2View.setText(carBean.getSeriesconfigList().get(1).getTitle());
                        bindListener(searchCarNestHolder.mPort2View,carBean.getSeriesconfigList().get(1),carBean);
                        searchCarNestHolder.mPort3View.setVisibility(View.GONE);
                        searchCarNestHolder.mPort4View.setVisibility(View.GONE);
                        searchCarNestHolder.mDivider2View.setVisibility(View.GONE);
                        searchCarNestHolder.mDivider3View.setVisibility(View.GONE);
                        break;
                    // One entry: every other slot and all three dividers are hidden.
                    case 1:
                        searchCarNestHolder.mPort1View.setText(carBean.getSeriesconfigList().get(0).getTitle());
                        bindListener(searchCarNestHolder.mPort1View,carBean.getSeriesconfigList().get(0),carBean);
                        searchCarNestHolder.mPort2View.setVisibility(View.GONE);
                        searchCarNestHolder.mPort3View.setVisibility(View.GONE);
                        searchCarNestHolder.mPort4View.setVisibility(View.GONE);
                        searchCarNestHolder.mDivider1View.setVisibility(View.GONE);
                        searchCarNestHolder.mDivider2View.setVisibility(View.GONE);
                        searchCarNestHolder.mDivider3View.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Implemented by the hosting screen to receive the car whose feedback icon was tapped.
     */
    public static interface FeedBackCallBack {
        public void feedback(CarBean car);
    }

    /**
     * 上报搜索结果页配置项点击事件
     */
    private void analyticsClickPvParamsCarBean(String type, String status, String car) {
        // Each value is stored under its own key together with the number 1, 2 or 3, and the set
        // is posted under one fixed event name.
        UmsParams params = new UmsParams();
        params.put("typeid", type, 1);
        params.put("statusid", status, 2);
        params.put("seriesid", car, 3);

        UmsAnalytics.postEventWithParams("discovery_imgocr_searchresult_page", params);
    }

    /**
     * The bean is stored as the view tag and read back on click, so the handler acts on the entry
     * most recently bound to that view.
     */
    private void bindListener(final TextView item,final SeriesconfigBean bean,final CarBean carBean) {
        item.setTag(bean);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeriesconfigBean data = (SeriesconfigBean) v.getTag();
                if (data == null ||carBean ==null )
                    return;
                // String concatenation turns the type, public flag and series id into strings
                // before they are reported; the event is posted before any navigation and also
                // when the schema is empty.
                analyticsClickPvParamsCarBean("" + data.getType(),
                        "" + carBean.getIs_public(),
                        "" + carBean.getSeries_id() );
                String scheme = data.getSchema();
                if (!TextUtils.isEmpty(scheme)) {
                    // Any schema starting with http, which includes https, opens in the in-app
                    // browser; anything else is parsed as a URI and sent as an intent that carries
                    // only that data, and an empty schema opens nothing.
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("http")) {
                        CommBrowserActivity.invoke(cxt, scheme);
                    } else {
                        Uri uri = Uri.parse(scheme);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        IntentHelper.startActivity(cxt, intent);
                    }
                }
            }
        });
    }


    /**
     * Caches one row's child views so that rebinding a recycled row only has to set values.
     */
    static class SearchCarNestHolder {
        public EqualRatioImageView mCarPic;
        public TextView mBrandName;
        public TextView mCarPrice;
        public TextView mMatched;
        public ImageView mFeedback;
        public LinearLayout mConfigView;
        public TextView mPort1View;
        public TextView mPort2View;
        public TextView mPort3View;
        public TextView mPort4View;
        public View mDivider1View;
        public View mDivider2View;
        public View mDivider3View;
        public TextView resultTypeView;//结果类型标志
    }

    /**
     * Takes the confidence as a fraction, so 1.0 gives "100%"; since intValue drops the fraction
     * toward zero, -0.015 becomes -1.5 and then "-1%".
     */
    private String formatNumber(double number) {
        // This truncates toward zero rather than rounding, e.g. 0.876 becomes 87.6, then 87,
        // shown as "87%". The decimal digits are shifted, so 0.29 stays 29.
        int num = BigDecimal.valueOf(number).movePointRight(2).intValue();
        return num + "%";
    }
}
