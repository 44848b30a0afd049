package com.altafen.app2.entity.myaccount;

import com.altafen.app2.entity.product.ProductInfo;

/**
 * An item of an order. Its ProductQuantity is ProductInfo's (Gson refuses a second field under the
 * same key).
 */
public class OrderProductInfo extends ProductInfo
{
    /** serialVersionUID */
    private static final long serialVersionUID = 964379962536654243L;
}
