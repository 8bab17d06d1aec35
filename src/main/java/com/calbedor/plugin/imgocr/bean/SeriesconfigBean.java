/*
 * One configuration entry of a series (title, type, scheme), carried inside CarBean's list and
 * therefore Parcelable. writeToParcel and the Parcel constructor must keep the same three-string
 * order.
 */
package com.calbedor.plugin.imgocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车系配置入口（标题、类型、跳转）
 */
public class SeriesconfigBean implements Parcelable {
    private String title;
    private String type;
    private String schema;

    public SeriesconfigBean() {
    }

    /**
     * Reads title, type and schema in the order writeToParcel writes them; writeString and
     * readString keep null values as null.
     */
    protected SeriesconfigBean(Parcel in) {
        this.title = in.readString();
        this.type = in.readString();
        this.schema = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getSchema() {
        return schema;
    }

    /**
     * Lets CarBean rebuild its seriesconfigList with createTypedArrayList.
     */
    public static final Creator<SeriesconfigBean> CREATOR = new Creator<SeriesconfigBean>() {
        @Override
        public SeriesconfigBean createFromParcel(Parcel source) {
            return new SeriesconfigBean(source);
        }

        @Override
        public SeriesconfigBean[] newArray(int size) {
            return new SeriesconfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.schema);
    }
}
