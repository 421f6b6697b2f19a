/*
 * Sets the order's status; a status equal to the current one returns false and changes nothing.
 */
package com.yn.supplier.order.api.command;

import com.yn.supplier.order.api.value.OrderStatus;

import lombok.Data;

/**
 * 订单状态变更命令
 */
@Data
public class OrderStatusChangeCommand {

    private String id;

    private OrderStatus status;

}
