package com.altafen.app2.util;

import com.google.gson.JsonParseException;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.cart.CartInfo;
import com.altafen.app2.entity.cart.CartParams;
import com.altafen.app2.entity.cart.SOGiftMaster;
import com.altafen.app2.entity.cart.SharedSelectedUtil;
import com.altafen.app2.listener.OnCartSaveServerListener;
import com.altafen.app2.webservice.CartService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 同步购物车数据信息到服务器
 */
public class CartSaveUtil {

	private static BaseActivity mWorkingActivity;
	
	public static void setWorkActivity(BaseActivity workdingActivity){
		CartSaveUtil.mWorkingActivity = workdingActivity;
	}
	
	public static void saveService(){
		saveService(null);
	}
	
	/**
	 * 购物车数据同步到服务器, 并设置监听器
	 */
	public static void saveService(final OnCartSaveServerListener listener){
		// Only syncs for a logged-in customer. A guest's cart stays on the device: nothing is sent
		// and the listener is told at once.
		if(CustomerAccountManager.getInstance().getCustomer() == null){
			if(listener != null){
				listener.onLoaded();
			}
		} else {
			// Cleared before the request, so changes made while it runs set the flag again.
			Cart.getInstance().setCartDataChanged(false);
			
			// Runs on the application context, not an activity, so it does not depend on a screen
			// staying open.
			MyAsyncTask<CartInfo> task = new MyAsyncTask<CartInfo>(BaseApp.instance()) {
				@Override
				public CartInfo callService() throws IOException, JsonParseException,
						BizException, ServiceException {
					
					CartParams cartParams = new CartParams();
					/**用户在赠品选择页面选择的赠品*/
					ArrayList<SOGiftMaster> selectedGiftlist = SharedSelectedUtil.getSharedSelectedGift();
					cartParams.setSelectedGiftList(selectedGiftlist);
					cartParams.setCartItems(Cart.getInstance().getCartItems());
					
					return new CartService().saveToCassandra(cartParams);
				}
				
				@Override
				public void onLoaded(CartInfo result) throws Exception {
					Cart.getInstance().setCartDataChanged(false);
					
					if(listener != null){
						listener.onLoaded();
					}
					
				}
			};
			// On error the changed flag is set again so the cart is synced later, and the
			// listener is still told the request has finished.
			task.setOnError(new MyAsyncTask.OnError() {
				
				@Override
				public void handleError(Exception ex) {
					Cart.getInstance().setCartDataChanged(true);
					if(listener != null){
						listener.onLoaded();
					}
				}
			});
			task.executeTask();
		}
	}
	
}
