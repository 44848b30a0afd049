/*
 * Order form for the items chosen on the menu screen. It lists each item with its subtotal and a
 * grand total, and collects name, phone, party size and date. The confirm button validates the
 * input, issues a fresh token and calls CustomerAccountManager.checkLogin with a
 * UnionRestaurantOrderLoginListener and a bundle of items and token. When that listener's
 * OnLogined gets a customer, it broadcasts the bundle back. The receiver registered in onCreate
 * submits only if the token matches the pending one, then clears it. The order is sent on a
 * MyAsyncTask, and a result code of 1 closes the screen.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.unionmerchant.MerchantRestaurantItem;
import com.altafen.app2.entity.unionmerchant.UnionMerchantBookOrder;
import com.altafen.app2.entity.unionmerchant.UnionMerchantBookOrderItem;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DateTimePickDialogUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 提交餐馆预订订单页面（服务于“预订项目”项目）
 * 
 */
public class UnionRestaurantOrderActivity extends BaseActivity {

    private String mMerchantSysNo;
    private EditText userNameEditText;
    private EditText userPhoneEditText;
    private EditText userQtyEditText;
    private EditText dateEditText;
    /**
     * Summed by generateMenuItemListView, which initUI calls only once, and sent as the order
     * amount in submitOrder.
     */
    private double mTotalOrderAmt = 0;// 订单总金额
    /**
     * Null until confirm is pressed and replaced on every press, so only a broadcast carrying the
     * newest token is accepted; it is cleared once consumed.
     */
    private String mOrderToken;

    private GoOrderBroadcastReceiver mMyBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.union_restaurant_order);
        this.mMerchantSysNo = this.getIntent().getStringExtra("MerchantSysNo");
        this.initUI();
        // Registered here and unregistered in onDestroy, so the receiver stays registered for the
        // activity's whole lifetime, including while another screen is on top.
        this.registerBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        this.unregisterBroadcastReceiver();
        super.onDestroy();
    }

    private void initUI() {
        // Taken from the "items" extra; when it is null or empty, the item list and the sum panel
        // are hidden.
        @SuppressWarnings("unchecked") final List<MerchantRestaurantItem> items = (List<MerchantRestaurantItem>) this
                .getIntent().getSerializableExtra("items");
        LayoutInflater inflater = LayoutInflater.from(this);

        LinearLayout listView = (LinearLayout) this
                .findViewById(R.id.union_restaurant_order_item_list);
        TextView totalTextView = (TextView) this
                .findViewById(R.id.union_restaurant_order_total);
        this.userNameEditText = (EditText) this
                .findViewById(R.id.union_restaurant_order_user_name);
        this.userPhoneEditText = (EditText) this
                .findViewById(R.id.union_restaurant_order_user_phone);
        this.userQtyEditText = (EditText) this
                .findViewById(R.id.union_restaurant_order_user_qty);
        this.dateEditText = (EditText) this
                .findViewById(R.id.union_restaurant_order_date);
        this.dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is handed the date field itself, and inputIsOk later reads that field
                // as yyyy-MM-dd.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        UnionRestaurantOrderActivity.this, "");
                dateTimePicKDialog
                        .dateTimePicKDialog(UnionRestaurantOrderActivity.this.dateEditText);
            }
        });

        if (items != null && items.size() > 0) {
            this.generateMenuItemListView(listView, totalTextView, inflater,
                    items);
        } else {
            listView.setVisibility(View.GONE);
            LinearLayout sumPanel = (LinearLayout) this
                    .findViewById(R.id.union_restaurant_order_item_sum);
            sumPanel.setVisibility(View.GONE);
        }

        Button confirmOrderButton = (Button) this
                .findViewById(R.id.union_restaurant_order_confirm);
        confirmOrderButton.setOnClickListener(new View.OnClickListener() {// 确认下单

            @Override
            public void onClick(View v) {
                if (UnionRestaurantOrderActivity.this.inputIsOk()) {
                    Bundle bundle = new Bundle();
                    // The items and token travel through checkLogin in this bundle and come back
                    // as extras of the broadcast.
                    bundle.putSerializable("items", (Serializable) items);
                    // A new random token on each press means a broadcast from an earlier press no
                    // longer matches.
                    UnionRestaurantOrderActivity.this.mOrderToken = UUID
                            .randomUUID().toString();
                    bundle.putString("OrderToken",
                            UnionRestaurantOrderActivity.this.mOrderToken);
                    CustomerAccountManager.getInstance().checkLogin(
                            UnionRestaurantOrderActivity.this,
                            LoginActivity.class,
                            new UnionRestaurantOrderLoginListener(), bundle);
                }
            }
        });
    }

    /**
     * 输入数据校验
     */
    private Boolean inputIsOk() {
        // Fields are checked in order: name, phone, party size, then date. Only the first failing
        // field shows a toast.
        Boolean b = true;
        String userName = this.userNameEditText.getText().toString().trim();
        if (StringUtil.isEmpty(userName)) {
            MyToast.show(this, "请输入预订人姓名。");
            b = false;
        } else {
            String userPhone = this.userPhoneEditText.getText().toString()
                    .trim();
            if (StringUtil.isEmpty(userPhone)) {
                MyToast.show(this, "请输入预订电话。");
                b = false;
            } else if (!StringUtil.isValidatePhone(userPhone)) {// 手机合法性验证
                MyToast.show(this, "预订电话不合法，请重新输入。");
                b = false;
            } else {
                String userQty = this.userQtyEditText.getText().toString()
                        .trim();
                if (StringUtil.isEmpty(userQty)) {
                    MyToast.show(this, "请输入人数。");
                    b = false;
                } else {
                    // Rejects a leading zero (so both "0" and "05"), a "." after the first
                    // character, and anything StringUtil.isPositiveInteger refuses; for example
                    // "12" passes and "012" fails.
                    if (userQty.startsWith("0") || userQty.indexOf(".") > 0
                            || !StringUtil.isPositiveInteger(userQty)) {
                        MyToast.show(this, "人数不合法，请重新输入。");// 判断用户是否输入0、是否输入了小数数值以及是否输入了非法字符等不合法的信息
                        b = false;
                    } else {
                        String dateString = this.dateEditText.getText()
                                .toString().trim();
                        if (StringUtil.isEmpty(dateString)) {
                            MyToast.show(this, "请输入日期。");
                            b = false;
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            try {
                                Date date = sdf.parse(dateString);
                                // 当前系统时间
                                String todayString = sdf.format(new Date());
                                Date today = sdf.parse(todayString);
                                if (date.getTime() < today.getTime()) {// 表示修改的日期小于系统时间
                                    MyToast.show(this, "日期只能选择今天或今天以后。");
                                    // These early returns bypass b; an unparseable date returns
                                    // false without any toast.
                                    return false;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return b;
    }

    /**
     * 提交订单
     */
    private void submitOrder(List<MerchantRestaurantItem> items) {
        String userName = this.userNameEditText.getText().toString().trim();
        String userPhone = this.userPhoneEditText.getText().toString().trim();
        String userQty = this.userQtyEditText.getText().toString().trim();
        String dateString = this.dateEditText.getText().toString().trim();

        final UnionMerchantBookOrder orderInfo = new UnionMerchantBookOrder();
        orderInfo.setBookDate(dateString);
        orderInfo.setContact(userName);
        orderInfo.setPeopleNumber(Integer.valueOf(userQty));
        orderInfo.setTel(userPhone);
        // This reads the current customer from the account manager, since this method runs only
        // after a login broadcast whose token matched.
        orderInfo.setUserID(CustomerAccountManager.getInstance().getCustomer()
                .getId());
        orderInfo.setMerchantSysNo(Integer.valueOf(this.mMerchantSysNo));
        orderInfo.setOrderAmt(this.mTotalOrderAmt);
        // Each order item carries the product number, the quantity as a string and price times
        // quantity; for example 12.5 × 3 gives 37.5.
        ArrayList<UnionMerchantBookOrderItem> itemList = new ArrayList<UnionMerchantBookOrderItem>();
        // Null items produce an order with an empty item list.
        if (items != null) {
            for (MerchantRestaurantItem restaurantItem : items) {
                UnionMerchantBookOrderItem orderItem = new UnionMerchantBookOrderItem();
                orderItem.setProductSysNo(restaurantItem.getSysNo());
                orderItem.setCount(String.valueOf(restaurantItem
                        .getOrderQuantity()));
                orderItem.setOrderAmt(restaurantItem.getProductPrice()
                        * restaurantItem.getOrderQuantity());
                itemList.add(orderItem);
            }
        }
        orderInfo.setItems(itemList);

        // The loading indicator shown here is closed in onLoaded before the result is examined.
        this.showLoading("正在提交订单，请稍候...");

        new MyAsyncTask<CommonResultInfo>(this) {

            @Override
            public CommonResultInfo callService() throws IOException,
                    JsonParseException, BizException, ServiceException {
                return new UnionMerchantService()
                        .createRestaurantOrder(orderInfo);
            }

            @Override
            public void onLoaded(CommonResultInfo result) throws Exception {
                UnionRestaurantOrderActivity.this.closeLoading();
                UnionRestaurantOrderActivity.this.processSubmitResult(result);
            }
        }.execute();
    }

    private void processSubmitResult(CommonResultInfo result) {
        // Only code 1 counts as success and finishes the screen. On failure the form stays open,
        // and because the token was already cleared, a retry needs a new confirm press.
        if (result.getCode() != 1) {
            MyToast.show(this, "预订失败。");
        } else {
            MyToast.show(this, "预订成功。");
            this.finish();
        }
    }

    /**
     * 生成菜单项目列表组件
     * 
     * @param totalTextView 订单总额
     */
    private void generateMenuItemListView(LinearLayout listView,
            TextView totalTextView, LayoutInflater inflater,
            List<MerchantRestaurantItem> result) {
        // mTotalOrderAmt is not reset here, so the total is right only because this method runs
        // once per activity.
        listView.removeAllViews();
        for (MerchantRestaurantItem itemInfo : result) {
            View cellView = inflater.inflate(
                    R.layout.union_restaurant_order_item, null);
            TextView textView = (TextView) cellView
                    .findViewById(R.id.union_restaurant_item_name);
            TextView priceTextView = (TextView) cellView
                    .findViewById(R.id.union_restaurant_item_price);

            String orderQty = String.valueOf(itemInfo.getOrderQuantity());
            // The name is followed by the quantity in brackets, for example "X(2)".
            textView.setText(itemInfo.getProductName() + "(" + orderQty + ")");
            // Subtotal is price times quantity; for example 12.5 × 2 gives 25.0, which is added to
            // the running total.
            double subTotal = itemInfo.getProductPrice()
                    * itemInfo.getOrderQuantity();// 小计
            priceTextView.setText(String.valueOf(StringUtil
                    .getPriceByDouble(subTotal)) + "元");
            this.mTotalOrderAmt += subTotal;

            listView.addView(cellView);
        }
        totalTextView.setText(String.valueOf(StringUtil
                .getPriceByDouble(this.mTotalOrderAmt))
                + "元");
    }

    /**
     * 注册Broadcast receiver
     */
    private void registerBroadcastReceiver() {
        // The receiver is created once and reused if this method runs again.
        if (this.mMyBroadcastReceiver == null) {
            this.mMyBroadcastReceiver = new GoOrderBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(
                UnionRestaurantOrderLoginListener.INTENT_ACTION_GO_ORDER);
        this.registerReceiver(this.mMyBroadcastReceiver, intentFilter);
    }

    /**
     * unregister Broadcast receiver
     */
    private void unregisterBroadcastReceiver() {
        // Skips unregistering when no receiver was ever created.
        if (this.mMyBroadcastReceiver != null) {
            this.unregisterReceiver(this.mMyBroadcastReceiver);
        }
    }

    private final class GoOrderBroadcastReceiver extends BroadcastReceiver {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case, even though the intent filter already limits
            // delivery to this action.
            if (intent.getAction().equalsIgnoreCase(
                    UnionRestaurantOrderLoginListener.INTENT_ACTION_GO_ORDER)) {
                String token = intent.getStringExtra("OrderToken");
                String expected = UnionRestaurantOrderActivity.this.mOrderToken;
                // Ignores a broadcast when no request is pending or its token belongs to another
                // press, such as a stale broadcast after confirm was pressed a second time.
                if (expected == null || !expected.equals(token)) {
                    return;
                }
                // The token is cleared before submitting, so a repeat of the same broadcast is
                // ignored.
                UnionRestaurantOrderActivity.this.mOrderToken = null;
                // The items come from the broadcast's extras, which carry the list put in the
                // bundle on confirm.
                final List<MerchantRestaurantItem> items = (List<MerchantRestaurantItem>) intent
                        .getSerializableExtra("items");
                UnionRestaurantOrderActivity.this.submitOrder(items);
            }

        }
    }
}
