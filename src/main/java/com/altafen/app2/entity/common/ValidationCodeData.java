/*
 * Pairs a code string with an Android Bitmap image made for it. The class has no JSON annotations
 * and is not Serializable, so it cannot go through Java serialization.
 */
package com.altafen.app2.entity.common;

import android.graphics.Bitmap;

/**
 * 生成ValidationCode的返回值，包括验证码和生成的图片
 *
 */
public class ValidationCodeData {

    private String mCode;
    private Bitmap mBitmap;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }
}
