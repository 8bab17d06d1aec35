/*
 * Holds one detection and recognition result: a probability, timing values, a shot id, the
 * recognised cars and a position list, and can travel through an Android Parcel. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Any field that is added or moved must therefore change in both
 * places together, or every later value is read into the wrong field.
 */
package com.calbedor.plugin.imgocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CarsBean implements Parcelable {
    //车图片精度
    private double detect_prob;
    private double detect_time;
    //本次拍摄id
    private String pvid = "";
    private double recog_time;
    private List<CarBean> car;
    //车所在location
    private List<Double> position;

    /**
     * The no-arg constructor leaves car and position null until their setters are called.
     */
    public CarsBean() {
    }

    protected CarsBean(Parcel in) {
        this.detect_prob = in.readDouble();
        this.detect_time = in.readDouble();
        this.pvid = in.readString();
        this.recog_time = in.readDouble();
        // createTypedArrayList pairs with writeTypedList in writeToParcel, and each CarBean is
        // rebuilt through CarBean's own CREATOR.
        this.car = in.createTypedArrayList(CarBean.CREATOR);
        // readList fills an existing list instead of returning one, so an empty ArrayList is made
        // first. The Double class loader is passed so the boxed values can be unmarshalled.
        this.position = new ArrayList<>();
        in.readList(this.position, Double.class.getClassLoader());
    }

    public double getDetect_prob() {
        return detect_prob;
    }

    public void setDetect_prob(double detect_prob) {
        this.detect_prob = detect_prob;
    }

    public double getDetect_time() {
        return detect_time;
    }

    public void setDetect_time(double detect_time) {
        this.detect_time = detect_time;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public double getRecog_time() {
        return recog_time;
    }

    public void setRecog_time(double recog_time) {
        this.recog_time = recog_time;
    }

    public List<CarBean> getCar() {
        return car;
    }

    public void setCar(List<CarBean> car) {
        this.car = car;
    }

    public List<Double> getPosition() {
        return position;
    }

    public void setPosition(List<Double> position) {
        this.position = position;
    }

    public static final Creator<CarsBean> CREATOR = new Creator<CarsBean>() {
        @Override
        public CarsBean createFromParcel(Parcel source) {
            return new CarsBean(source);
        }

        @Override
        public CarsBean[] newArray(int size) {
            return new CarsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel content holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.detect_prob);
        dest.writeDouble(this.detect_time);
        dest.writeString(this.pvid);
        dest.writeDouble(this.recog_time);
        dest.writeTypedList(this.car);
        dest.writeList(this.position);
    }

}
