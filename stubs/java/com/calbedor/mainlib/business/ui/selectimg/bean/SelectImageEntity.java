// Replacement for the host library's SelectImageEntity: one picked picture (its file path), Parcelable.
package com.calbedor.mainlib.business.ui.selectimg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectImageEntity implements Parcelable {

    private final String path;

    public SelectImageEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<SelectImageEntity> CREATOR = new Creator<SelectImageEntity>() {
        @Override
        public SelectImageEntity createFromParcel(Parcel source) {
            return new SelectImageEntity(source.readString());
        }

        @Override
        public SelectImageEntity[] newArray(int size) {
            return new SelectImageEntity[size];
        }
    };
}
