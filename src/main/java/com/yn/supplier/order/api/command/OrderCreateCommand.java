/*
 * Input for a new order. Order copies every field by name into OrderCreatedEvent and then assigns
 * a random UUID id; tenant and scope travel in the message metadata, not in this command.
 */
package com.yn.supplier.order.api.command;

import com.yn.supplier.order.api.value.OrderCoupon;
import com.yn.supplier.order.api.value.OrderItem;
import com.yn.supplier.order.api.value.OrderType;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 订单创建命令
 */
@Data
public class OrderCreateCommand {

    private String userId;

    private String userName;

    private String sn;

    private String warehouseId;

    private OrderType orderType;

    private List<OrderItem> orderItems;

    private OrderCoupon orderCoupon;

    private BigDecimal freight;

    private BigDecimal offsetAmount;

}
