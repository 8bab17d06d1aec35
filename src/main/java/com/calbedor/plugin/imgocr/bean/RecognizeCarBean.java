/*
 * The recognition answer: a return code and a Result whose label says which of its lists matters.
 * setConfigData merges the series configuration into the CarBean objects of both car lists, so it
 * must run before the bean is parceled if the values are to travel. The parcel form keeps
 * returncode, label, the car groups from getCars and img_url. car, warninglights and logos come
 * back null.
 */
package com.calbedor.plugin.imgocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 识图结果。label: 1 车 (cars), 2 故障灯 (warninglights), 3 车标 (logos), 4 车 (car).
 * Only label, cars and img_url travel through a Parcel (what the result page reads).
 */
public class RecognizeCarBean implements Parcelable {
    private int returncode;
    private Result result;

    public RecognizeCarBean() {
    }

    /**
     * The int after returncode is a presence flag: 0 means result was null when written, and
     * nothing else follows it.
     */
    protected RecognizeCarBean(Parcel in) {
        this.returncode = in.readInt();
        if (in.readInt() != 0) {
            this.result = new Result();
            this.result.label = in.readInt();
            // What was written from getCars lands in cars. A label 4 answer therefore reads back
            // with its groups under cars and car null, and getCars still returns them.
            this.result.cars = in.createTypedArrayList(CarsBean.CREATOR);
            this.result.img_url = in.readString();
        }
    }

    public int getReturncode() {
        return returncode;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Copies seriesconfig, schema and schematype of each configured series onto the recognized
     * cars with the same series id.
     */
    public void setConfigData(SericeConfigBean configBean) {
        if (result == null || configBean == null || configBean.getResult() == null
                || configBean.getResult().getList() == null) {
            return;
        }
        setConfigData(result.cars, configBean.getResult().getList());
        // Both lists are merged because getCars may return either one.
        setConfigData(result.car, configBean.getResult().getList());
    }

    /**
     * For each car in each group, the first config with an equal series id wins (break), and cars
     * with no match keep their current values. Example: a car with series id 66 and configs for 12
     * and 66 takes the second config's list, schema and schematype. The work grows as groups ×
     * cars × configs.
     */
    private static void setConfigData(List<CarsBean> groups, List<SericesConfigListBean> configs) {
        if (groups == null) {
            return;
        }
        for (CarsBean group : groups) {
            if (group == null || group.getCar() == null) {
                continue;
            }
            for (CarBean car : group.getCar()) {
                for (SericesConfigListBean config : configs) {
                    if (car != null && config != null && car.getSeries_id() == config.getSeriesid()) {
                        car.setSeriesconfigList(config.getSeriesconfig());
                        car.setSchema(config.getSchema());
                        car.setSchematype(config.getSchematype());
                        break;
                    }
                }
            }
        }
    }

    public static final Creator<RecognizeCarBean> CREATOR = new Creator<RecognizeCarBean>() {
        @Override
        public RecognizeCarBean createFromParcel(Parcel source) {
            return new RecognizeCarBean(source);
        }

        @Override
        public RecognizeCarBean[] newArray(int size) {
            return new RecognizeCarBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.returncode);
        // Written as the presence flag that the Parcel constructor checks.
        dest.writeInt(result == null ? 0 : 1);
        if (result != null) {
            dest.writeInt(result.label);
            dest.writeTypedList(result.getCars());
            dest.writeString(result.img_url);
        }
    }

    public static class Result {
        public int label;
        private List<CarsBean> cars;
        private List<CarsBean> car;
        private List<WarningLightBean> warninglights;
        private LogosBean logos;
        //上传图片地址（裁剪后重新识别用）
        private String img_url;

        /** Label 4 answers carry their car groups under car: they stand in for an empty cars. */
        public List<CarsBean> getCars() {
            return cars == null || cars.isEmpty() ? car : cars;
        }

        public List<CarsBean> getCar() {
            return car;
        }

        public List<WarningLightBean> getWarninglights() {
            return warninglights;
        }

        public LogosBean getLogos() {
            return logos;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    public static class LogosBean {
        private String resultpage_url;

        public String getResultpage_url() {
            return resultpage_url;
        }
    }
}
