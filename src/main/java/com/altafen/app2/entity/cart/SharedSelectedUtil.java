/*
 * Saves the selected cart gifts as one JSON string in the app's private preferences file and reads
 * them back. Both methods open the same file and key, so what the setter writes is what the getter
 * parses.
 */
package com.altafen.app2.entity.cart;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altafen.app2.activity.base.BaseApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedSelectedUtil {
    private static final String CART_SELECT_GIFT_KEY = "CART_SELECT_GIFT";
    private static final String CART_PARAMS_SHARA_KEY="CART_PARAMS_SHARA";

    //保存已选的赠品到SharedPreferences
    //开放的方法
    public static void setSharedSelectedGift(List<SOGiftMaster> sogiftItems){
        SharedPreferences mysherPreferences = BaseApp.instance().getSharedPreferences(CART_SELECT_GIFT_KEY, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mysherPreferences.edit();
        Gson gson = new Gson();
        String string = gson.toJson(sogiftItems);
        editor.putString(CART_PARAMS_SHARA_KEY, string);
        // commit writes synchronously before returning, so a get made right after sees the new
        // list.
        editor.commit();
    }

    public static ArrayList<SOGiftMaster> getSharedSelectedGift(){
        ArrayList<SOGiftMaster> sogiftItems=null;
        SharedPreferences mysherPreferences = BaseApp.instance().getSharedPreferences(CART_SELECT_GIFT_KEY, Activity.MODE_PRIVATE);
        String temp=mysherPreferences.getString(CART_PARAMS_SHARA_KEY, "");
        // An absent key gives the empty default, and the method then returns null rather than an
        // empty list, so callers must check for it.
        if(temp!=null&&!"".equals(temp)){
            // The TypeToken keeps the element type, so Gson builds SOGiftMaster objects instead of
            // generic maps.
            Type type = new TypeToken<ArrayList
                    <SOGiftMaster>>(){}.getType();
            Gson gson=new Gson();
            sogiftItems = gson.fromJson(temp, type);
        }

        return sogiftItems;
    }
}
