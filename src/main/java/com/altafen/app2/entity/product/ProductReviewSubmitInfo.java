/*
 * Carries a review the user writes, as public fields whose Gson names set the JSON keys: title,
 * pros, cons, service, four scores, a review type and an image.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductReviewSubmitInfo implements Serializable {
	private static final long serialVersionUID = -8103670772572316905L;
	@SerializedName("Title")
    public String title;
    @SerializedName("Prons")
    public String prons;
    @SerializedName("Cons")
    public String cons;
    @SerializedName("Service")
    public String service;
    /**
     * The four scores are strings, not numbers, so Gson writes them as JSON strings.
     */
    @SerializedName("Score1")
    public String score1;
    @SerializedName("Score2")
    public String score2;
    @SerializedName("Score3")
    public String score3;
    @SerializedName("Score4")
    public String score4;
    @SerializedName("ReviewType")
    public int reviewType;
    @SerializedName("Image")
    public String image;
    
}
