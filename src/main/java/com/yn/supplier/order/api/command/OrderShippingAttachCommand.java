/*
 * Stores a shipping id on the order with this id.
 */
package com.yn.supplier.order.api.command;

import lombok.Data;

/**
 * 订单关联物流单命令
 */
@Data
public class OrderShippingAttachCommand {

    private String id;

    private String shippingId;

}
