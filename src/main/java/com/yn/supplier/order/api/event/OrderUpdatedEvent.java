/*
 * Replay copies items, freight and offset onto the order, nulls included, and this changes the
 * computed amount.
 */
package com.yn.supplier.order.api.event;

import com.yn.supplier.order.api.value.OrderItem;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 订单已修改事件
 */
@Data
public class OrderUpdatedEvent {

    private String id;

    private List<OrderItem> orderItems;

    private BigDecimal freight;

    private BigDecimal offsetAmount;

}
