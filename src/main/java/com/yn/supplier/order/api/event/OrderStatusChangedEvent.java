/*
 * Replay copies id and status onto the order; it is emitted only when the status differs from the
 * current one.
 */
package com.yn.supplier.order.api.event;

import com.yn.supplier.order.api.value.OrderStatus;

import lombok.Data;

/**
 * 订单状态已变更事件
 */
@Data
public class OrderStatusChangedEvent {

    private String id;

    private OrderStatus status;

}
