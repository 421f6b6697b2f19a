/*
 * The coupon an order uses, identified by coupon id, promotion id and code.
 */
package com.yn.supplier.order.api.value;

import lombok.Data;

/**
 * 订单使用的优惠券
 */
@Data
public class OrderCoupon {

    private String couponId;

    private String promotionId;

    private String code;

}
