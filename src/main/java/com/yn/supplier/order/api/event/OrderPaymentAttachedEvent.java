/*
 * Replay copies id and paymentId onto the order; its status stays unchanged.
 */
package com.yn.supplier.order.api.event;

import lombok.Data;

/**
 * 订单已关联支付单事件
 */
@Data
public class OrderPaymentAttachedEvent {

    private String id;

    private String paymentId;

}
