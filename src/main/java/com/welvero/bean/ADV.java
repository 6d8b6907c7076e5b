package com.welvero.bean;

/**
 * One banner page of the home feed's adv_list; the field name matches the server's JSON key.
 */
public class ADV {

    /**
     * The banner page's image address, as the server sends it.
     */
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
