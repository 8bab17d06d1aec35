// Replacement for the app base's WrapperAdapter: mixes rows set with setData(SparseArray) into a wrapped adapter's rows.
package com.calbedor.mainlib.common.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The keys of the SparseArray are row positions in this adapter; the wrapped adapter's rows fill the
 * other positions in order. A row whose position lies past the end of the list is left out.
 */
public abstract class WrapperAdapter<T> extends BaseAdapter {
    protected final BaseAdapter mAdapter;
    protected final Context mContext;
    private SparseArray<T> mData = new SparseArray<T>();

    public WrapperAdapter(BaseAdapter adapter, Context context) {
        mAdapter = adapter;
        mContext = context;
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setData(SparseArray<T> data) {
        mData = data == null ? new SparseArray<T>() : data;
        notifyDataSetChanged();
    }

    public abstract View getViewEx(T item, View convertView, ViewGroup parent);

    public abstract int getViewTypeCountEx();

    public abstract int getItemViewTypeEx(T item);

    /** Number of mixed-in rows that fit (mData's keys are ascending). */
    private int extraCount() {
        int n = 0;
        int count = mAdapter.getCount();
        for (int i = 0; i < mData.size() && mData.keyAt(i) <= count + n; i++) {
            n++;
        }
        return n;
    }

    /** The mixed-in row at this position, or null for a wrapped row. */
    private T extraAt(int position) {
        int index = mData.indexOfKey(position);
        return index >= 0 && index < extraCount() ? mData.valueAt(index) : null;
    }

    /** The wrapped adapter's position of a row that is not mixed in. */
    private int wrappedPosition(int position) {
        int before = 0;
        for (int i = 0; i < mData.size() && mData.keyAt(i) < position; i++) {
            before++;
        }
        return position - before;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount() + extraCount();
    }

    @Override
    public Object getItem(int position) {
        T extra = extraAt(position);
        return extra != null ? extra : mAdapter.getItem(wrappedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return extraAt(position) != null ? -1 - position : mAdapter.getItemId(wrappedPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T extra = extraAt(position);
        return extra != null ? getViewEx(extra, convertView, parent)
                : mAdapter.getView(wrappedPosition(position), convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount() + getViewTypeCountEx();
    }

    @Override
    public int getItemViewType(int position) {
        T extra = extraAt(position);
        return extra != null ? mAdapter.getViewTypeCount() + getItemViewTypeEx(extra)
                : mAdapter.getItemViewType(wrappedPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return extraAt(position) != null || mAdapter.isEnabled(wrappedPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }
}
