package com.welvero.bean;

/**
 * One home1 tile of the home feed; Fragment1 fills it from the JSON keys of the same names.
 */
public class Home1 {

    private String image;
    /**
     * type, data and title are set but have no getters; only image and url are read back.
     */
    private String type;
    private String data;
    private String title;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
