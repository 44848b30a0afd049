/*
 * Holds the small, medium and big URLs of one product image, filled by Gson from the Src keys, and
 * can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order (small, then medium, then big)
 * because a Parcel is read back strictly in write order.
 */
package com.altafen.app2.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductImageInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 2108686397721990706L;
    @SerializedName("SmallImageSrc") private String mSmallImageUrl;
    @SerializedName("MediumImageSrc") private String mMediumImageUrl;
    @SerializedName("BigImageSrc") private String mBigImageUrl;

    public String getSmallImageUrl() {
        return mSmallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.mSmallImageUrl = smallImageUrl;
    }

    public String getMediumImageUrl() {
        return mMediumImageUrl;
    }

    public void setMediumImageUrl(String mediumImageUrl) {
        this.mMediumImageUrl = mediumImageUrl;
    }

    public String getBigImageUrl() {
        return mBigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.mBigImageUrl = bigImageUrl;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three values are strings, so changing the write order without changing the read
        // order would silently swap URLs. Null values round-trip as null.
        dest.writeString(mSmallImageUrl);
        dest.writeString(mMediumImageUrl);
        dest.writeString(mBigImageUrl);
    }

    public static final Creator<ProductImageInfo> CREATOR = new Creator<ProductImageInfo>() {
        public ProductImageInfo[] newArray(int size) {
            return new ProductImageInfo[size];
        }

        public ProductImageInfo createFromParcel(Parcel source) {
            // Uses the implicit no-arg constructor and assigns the fields directly, without
            // calling the setters.
            ProductImageInfo productimageinfo = new ProductImageInfo();
            productimageinfo.mSmallImageUrl = source.readString();
            productimageinfo.mMediumImageUrl = source.readString();
            productimageinfo.mBigImageUrl = source.readString();
            return productimageinfo;
        }
    };
}
