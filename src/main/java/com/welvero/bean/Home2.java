/*
 * Data for one tile of a home2 section: image, type, title, data and URL strings. Fragment1 builds
 * three of these per home2 block, from the rectangle1_, rectangle2_ and square_ keys, and appends
 * them to home2Datas in that order. It sets no title on them; the block title goes to home_title2
 * instead.
 */
package com.welvero.bean;

public class Home2 {

    private String rectangle_image;
    private String rectangle_type;
    private String title;
    private String rectangle_data;
    private String rectangle_url;

    public String getRectangle_image() {
        return rectangle_image;
    }

    public void setRectangle_image(String rectangle_image) {
        this.rectangle_image = rectangle_image;
    }

    public String getRectangle_type() {
        return rectangle_type;
    }

    public void setRectangle_type(String rectangle_type) {
        this.rectangle_type = rectangle_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRectangle_data() {
        return rectangle_data;
    }

    public void setRectangle_data(String rectangle_data) {
        this.rectangle_data = rectangle_data;
    }

    public String getRectangle_url() {
        return rectangle_url;
    }

    public void setRectangle_url(String rectangle_url) {
        this.rectangle_url = rectangle_url;
    }
}
