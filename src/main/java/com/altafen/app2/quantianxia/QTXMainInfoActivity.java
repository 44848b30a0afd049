package com.altafen.app2.quantianxia;

import com.altafen.app2.activity.unionmerchant.UnionMerchantPromotionListActivity;

/**
 * 门店的优惠券页：所选门店（"Selected_StoreSysNo"，没有时为 0）的优惠券列表，即联盟商户的优惠券列表页。
 */
public class QTXMainInfoActivity extends UnionMerchantPromotionListActivity {
}
