/*
 * Replay copies id and refundId onto the order.
 */
package com.yn.supplier.order.api.event;

import lombok.Data;

/**
 * 订单已关联退款单事件
 */
@Data
public class OrderRefundAttachedEvent {

    private String id;

    private String refundId;

}
