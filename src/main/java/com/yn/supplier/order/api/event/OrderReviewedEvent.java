/*
 * Replay appends this review to the order's current review list.
 */
package com.yn.supplier.order.api.event;

import lombok.Data;

/**
 * 订单已评价事件
 */
@Data
public class OrderReviewedEvent {

    private String id;

    private String review;

}
