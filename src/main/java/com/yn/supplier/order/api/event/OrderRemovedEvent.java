/*
 * Replay marks the order deleted, so loading it afterwards throws an exception.
 */
package com.yn.supplier.order.api.event;

import lombok.Data;

/**
 * 订单已删除事件
 */
@Data
public class OrderRemovedEvent {

    private String id;

}
