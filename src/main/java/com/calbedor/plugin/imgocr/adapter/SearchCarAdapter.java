/*
 * Binds a list of car groups, and each row holds a nested list view with its own
 * SearchCarNestAdater for that group's cars. The feedback callback given to the constructor is
 * handed to every inner adapter. Taps in any inner list are turned into the tapped CarBean and
 * passed to ItemClickCallBack. A null list from the constructor or from updateData keeps the
 * current list, which starts empty, so getCount never sees null.
 */
package com.calbedor.plugin.imgocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.bean.CarBean;
import com.calbedor.plugin.imgocr.bean.CarsBean;
import com.calbedor.plugin.imgocr.view.NestListView;

import java.util.ArrayList;
import java.util.List;

public class SearchCarAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<CarsBean> cars = new ArrayList<>();
    private SearchCarNestAdater.FeedBackCallBack feedbackCallBack;
    private ItemClickCallBack mItemClickCallBack;
    public SearchCarAdapter(Context context, List<CarsBean> cars,
                            SearchCarNestAdater.FeedBackCallBack feedbackCallBack,ItemClickCallBack mItemClickCallBack) {
        this.context = context;
        if (cars != null) {
            this.cars = cars;
        }
        mLayoutInflater = LayoutInflater.from(context);
        this.feedbackCallBack=feedbackCallBack;
        this.mItemClickCallBack=mItemClickCallBack;
    }

    /**
     * Still calls notifyDataSetChanged when given null, which redraws the current list.
     */
    public void updateData(List<CarsBean> cars) {
        if (cars != null) {
            this.cars = cars;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    /**
     * Returns null for every position, so cars are not reachable through the adapter API; the
     * click callback carries them instead.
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
            convertView = mLayoutInflater.inflate(R.layout.searchcar_list_item, null);
        }
        final CarsBean carsBean=cars.get(position);
        NestListView nestListView = (NestListView) convertView.findViewById(R.id.nestlistview);
        if(carsBean!=null)
        {
            // A new inner adapter is built on every bind (a null group clears it), so a recycled
            // row never keeps the previous group's cars.
            SearchCarNestAdater carNestAdater = new SearchCarNestAdater(context, carsBean.getCar()
            );
            carNestAdater.setFeedbackCallBack(feedbackCallBack);
            nestListView.setAdapter(carNestAdater);
            nestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener captures this row's group, and the inner click position indexes
                    // that group's car list as read at click time.
                    CarBean carBean=carsBean.getCar().get(position);
                    if(mItemClickCallBack!=null)
                    {
                        mItemClickCallBack.clickItem(carBean);
                    }
                }
            });
        }
        else
        {
            nestListView.setAdapter(null);
            // Clearing the listener as well keeps a recycled row from reporting taps into the
            // group it showed before.
            nestListView.setOnItemClickListener(null);
        }

        return convertView;
    }
    /**
     * Receives the car tapped in any nested list; with a null callback, taps do nothing.
     */
    public interface ItemClickCallBack{
        void clickItem(CarBean carbean);
    }
}
