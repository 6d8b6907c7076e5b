/*
 * Data for one tile of a home4 section, with the same fields as Home2 but no title. Fragment1
 * creates three per home4 block, from the rectangle1_, rectangle2_ and square_ keys, and appends
 * them in that order.
 */
package com.welvero.bean;

public class Home4 {

    private String rectangle_image;
    private String rectangle_type;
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
