/*
 * Plain mutable holder of a schema string, its int type, a series id and a list of
 * SeriesconfigBean entries, with getters that return the stored references directly. The list
 * stays null until setSeriesconfig is called, and both ints default to 0.
 */
package com.calbedor.plugin.imgocr.bean;

import java.util.ArrayList;

public class SericesConfigListBean {
    private String schema;
    private int schematype;
    private int seriesid;
    private ArrayList<SeriesconfigBean> seriesconfig;

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public int getSchematype() {
        return schematype;
    }

    public void setSchematype(int schematype) {
        this.schematype = schematype;
    }

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

    public ArrayList<SeriesconfigBean> getSeriesconfig() {
        return seriesconfig;
    }

    public void setSeriesconfig(ArrayList<SeriesconfigBean> seriesconfig) {
        this.seriesconfig = seriesconfig;
    }
}
