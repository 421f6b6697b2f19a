/*
 * Replay sets the order's paymentId and moves its status to paid.
 */
package com.yn.supplier.order.api.event;

import lombok.Data;

/**
 * 订单已支付事件
 */
@Data
public class OrderPaymentPaidEvent {

    private String id;

    private String paymentId;

}
