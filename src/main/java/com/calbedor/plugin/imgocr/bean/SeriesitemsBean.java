/*
 * One hot series (id, name, logo), Parcelable so that HotSeries' ArrayList can be put into a
 * Parcel. The id is written as an int, followed by the two strings in a fixed order.
 */
package com.calbedor.plugin.imgocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 热门车系
 */
public class SeriesitemsBean implements Parcelable {
    private int id;
    private String name;
    private String logo;

    public SeriesitemsBean() {
    }

    /**
     * Must mirror writeToParcel: the int id, then name, then logo. Swapping the two strings would
     * silently exchange them, since both have the same type.
     */
    protected SeriesitemsBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.logo = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public static final Creator<SeriesitemsBean> CREATOR = new Creator<SeriesitemsBean>() {
        @Override
        public SeriesitemsBean createFromParcel(Parcel source) {
            return new SeriesitemsBean(source);
        }

        @Override
        public SeriesitemsBean[] newArray(int size) {
            return new SeriesitemsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logo);
    }
}
