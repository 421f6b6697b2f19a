/*
 * Stores a refund id on the order with this id.
 */
package com.yn.supplier.order.api.command;

import lombok.Data;

/**
 * 订单关联退款单命令
 */
@Data
public class OrderRefundAttachCommand {

    private String id;

    private String refundId;

}
