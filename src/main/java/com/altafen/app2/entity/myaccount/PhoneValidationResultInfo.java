/*
 * Carries the result of validating an order: a success flag, a flag asking for user confirmation
 * and a tip text, all filled by Gson from keys of the same names. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 手机端下单验证结果信息
 * 
 */
public class PhoneValidationResultInfo implements Serializable
{
	/** serialVersionUID */
	private static final long serialVersionUID = 1437170798416338755L;
    /**
     * 是否验证成功
     */
    @SerializedName("IsSuccessful")
    private boolean IsSuccessful;
    /**
     * 是否需要用户确认
     */
    @SerializedName("NeedConfirm")
    private boolean NeedConfirm;
    /**
     * 验证提示
     */
    @SerializedName("ValidationTips")
    private String ValidationTips;
    /**
     * 验证是否通过
     */
    public boolean isIsSuccessful() {
        // Returns false when IsSuccessful is missing, so an absent flag reads as a failed
        // validation.
        return this.IsSuccessful;
    }
    
    /**
     * 验证是否通过
     */
    public void setIsSuccessful(boolean IsSuccessful) {
        this.IsSuccessful = IsSuccessful;
    }
    
    /**
     * 是否需要确认
     */
    public boolean isNeedConfirm() {
        // Also returns false when the key is absent, so a missing flag reads as no confirmation
        // needed.
        return this.NeedConfirm;
    }
    
    /**
     * 是否需要确认
     */
    public void setNeedConfirm(boolean NeedConfirm) {
        this.NeedConfirm = NeedConfirm;
    }
    
    /**
     * 验证提示
     */
    public String getValidationTips() {
        return this.ValidationTips;
    }
    
    /**
     * 验证提示
     */
    public void setValidationTips(String ValidationTips) {
        this.ValidationTips = ValidationTips;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
