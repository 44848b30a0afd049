/*
 * Looks up the client configuration on a background task, finds the first PaySec whose supported
 * IDs include payTypeID, and hands UnionPay sections to FastUPPayUtils with the customer and order
 * IDs. A loading indicator is shown before the task and closed when it finishes, whatever the
 * result. If the lookup fails with a caught exception the result is null and nothing more happens;
 * if no section matches, a toast sends the user to the website.
 */
package com.altafen.app2.framework.pay;

import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.common.ClientConfiguration;
import com.altafen.app2.entity.common.PaySec;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.webservice.CommonService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class FastPayUtils {

    private static BaseActivity mContext;

    public static void startPay(final BaseActivity context, final String customerId, final String soID, final double soAmt,
            final int payTypeID , final boolean isNormalOrder) {
        mContext = context;
        context.showLoading("支付转接中，请稍候...");
        new AsyncTask<Void, Void, ClientConfiguration>() {
            @Override
            protected ClientConfiguration doInBackground(Void... params) {
                // Stays null on a JSON, I/O or service failure, so onPostExecute then only closes
                // the loading indicator.
                ClientConfiguration result = null;
                try {
                    result = new CommonService().getConfiguration();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(ClientConfiguration result) {
                context.closeLoading();
                if (result != null) {
                    PaySec paySection = null;

                    // 判断支付方式是否可用
                    hasPay: for (PaySec item : result.getPaySec()) {
                        if (item.getSupportPayIDs() != null) {
                            Boolean isSupport = false;
                            for (Integer id : item.getSupportPayIDs()) {
                                // The Integer unboxes, so this compares values.
                                if (id == payTypeID) {
                                    isSupport = true;
                                    break;
                                }
                            }
                            if (isSupport) {
                                paySection = item;
                                break hasPay;
                            }
                        }
                    }

                    if (paySection != null) {
						String payTypeName = paySection.getPayname().toLowerCase();
						// Only a name containing unionpay and not alipay starts a payment; e.g.
						// "UnionPay" goes on, while a matching section named "AliPay" does
						// nothing.
						if (!payTypeName.contains("alipay") && payTypeName.contains("unionpay")) {
							FastUPPayUtils.startPay(context, customerId, soID, payTypeID,isNormalOrder);
						}
                    } else {
                        MyToast.show(context, "对不起，手机端目前不支持当前支付方式，请到网站上进行该订单的支付操作！");
                    }
                }
            }
        }.execute();
    }	
	
  
}
