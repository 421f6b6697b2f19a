/*
 * Links a payment id to the order without changing its status.
 */
package com.yn.supplier.order.api.command;

import lombok.Data;

/**
 * 订单关联支付单命令
 */
@Data
public class OrderPaymentAttachCommand {

    private String id;

    private String paymentId;

}
