/*
 * Replay overwrites the order's remark with this one.
 */
package com.yn.supplier.order.api.event;

import lombok.Data;

/**
 * 订单备注已更新事件
 */
@Data
public class OrderRemarkUpdatedEvent {

    private String id;

    private String remark;

}
