/*
 * Serializable pair of an image URL and a scheme string, both empty by default rather than null.
 */
package com.calbedor.plugin.imgocr.bean;

import java.io.Serializable;

public class CarAdvertBean implements Serializable {
    public String imageurl = "";
    public String scheme = "";
}
