/*
 * Replay sets the order's status to reserved.
 */
package com.yn.supplier.order.api.event;

import lombok.Data;

/**
 * 订单已预订事件
 */
@Data
public class OrderReservedEvent {

    private String id;

}
