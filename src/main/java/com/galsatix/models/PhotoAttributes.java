package com.galsatix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The nested photo_attributes of a trip or transaction. It is only sent to change the receipt:
 * an empty or null image with _destroy set removes the stored one. Kept in Java so that both the
 * setter calls and the property form (image, _destroy) work from Kotlin.
 */
public class PhotoAttributes implements Serializable {

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("_destroy")
    private Boolean _destroy;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean get_destroy() {
        return _destroy;
    }

    public void set_destroy(Boolean _destroy) {
        this._destroy = _destroy;
    }
}
