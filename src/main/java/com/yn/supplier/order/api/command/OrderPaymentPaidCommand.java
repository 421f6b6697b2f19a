/*
 * Marks an order paid; the field orderId, not id, names the order.
 */
package com.yn.supplier.order.api.command;

import lombok.Data;

/**
 * 订单支付完成命令
 */
@Data
public class OrderPaymentPaidCommand {

    private String orderId;

    private String paymentId;

}
