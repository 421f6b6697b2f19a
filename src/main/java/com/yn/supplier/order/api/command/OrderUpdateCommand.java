/*
 * Replaces the items, freight and offset of an order; every field is copied, so a null here clears
 * the stored value.
 */
package com.yn.supplier.order.api.command;

import com.yn.supplier.order.api.value.OrderItem;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 订单修改命令
 */
@Data
public class OrderUpdateCommand {

    private String id;

    private List<OrderItem> orderItems;

    private BigDecimal freight;

    private BigDecimal offsetAmount;

}
