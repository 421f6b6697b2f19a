/*
 * Replay copies id and shippingId onto the order.
 */
package com.yn.supplier.order.api.event;

import lombok.Data;

/**
 * 订单已关联物流单事件
 */
@Data
public class OrderShippingAttachedEvent {

    private String id;

    private String shippingId;

}
