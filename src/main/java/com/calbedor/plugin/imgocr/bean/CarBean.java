/*
 * One recognized car series, Parcelable so it can be written to a Parcel. Series id, name,
 * picture, price and match confidence come with the recognition result. The schema fields and
 * config list stay empty until RecognizeCarBean.setConfigData copies them in through the three
 * setters. writeToParcel and the Parcel constructor must list the fields in the same order and
 * with the same types, because Parcel data carries no field names.
 */
package com.calbedor.plugin.imgocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 识别出的一个车系。schematype, schema and seriesconfigList come from the series configuration
 * (RecognizeCarBean.setConfigData). The Parcel constructor reads in writeToParcel's order.
 */
public class CarBean implements Parcelable {
    private int series_id;
    private String series_name;
    private int is_public;
    private String pic;
    private String price;
    //匹配度
    private double confidence;
    private int schematype;
    private String schema;
    private List<SeriesconfigBean> seriesconfigList;

    public CarBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both, or every later value is read from the wrong offset.
     */
    protected CarBean(Parcel in) {
        this.series_id = in.readInt();
        this.series_name = in.readString();
        this.is_public = in.readInt();
        this.pic = in.readString();
        this.price = in.readString();
        this.confidence = in.readDouble();
        this.schematype = in.readInt();
        this.schema = in.readString();
        // A null list written by writeTypedList comes back here as null, not as an empty list.
        this.seriesconfigList = in.createTypedArrayList(SeriesconfigBean.CREATOR);
    }

    public int getSeries_id() {
        return series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public int getIs_public() {
        return is_public;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public double getConfidence() {
        return confidence;
    }

    public int getSchematype() {
        return schematype;
    }

    /**
     * Set by RecognizeCarBean.setConfigData together with schema and seriesconfigList.
     */
    public void setSchematype(int schematype) {
        this.schematype = schematype;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public List<SeriesconfigBean> getSeriesconfigList() {
        return seriesconfigList;
    }

    public void setSeriesconfigList(List<SeriesconfigBean> seriesconfigList) {
        this.seriesconfigList = seriesconfigList;
    }

    public static final Creator<CarBean> CREATOR = new Creator<CarBean>() {
        @Override
        public CarBean createFromParcel(Parcel source) {
            return new CarBean(source);
        }

        @Override
        public CarBean[] newArray(int size) {
            return new CarBean[size];
        }
    };

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.series_id);
        dest.writeString(this.series_name);
        dest.writeInt(this.is_public);
        dest.writeString(this.pic);
        dest.writeString(this.price);
        dest.writeDouble(this.confidence);
        dest.writeInt(this.schematype);
        dest.writeString(this.schema);
        dest.writeTypedList(this.seriesconfigList);
    }
}
