/*
 * Replay installs a mutable copy of this list as the order's reviews.
 */
package com.yn.supplier.order.api.event;

import java.util.List;

import lombok.Data;

/**
 * 订单评价已替换事件
 */
@Data
public class OrderReviewsUpdatedEvent {

    private String id;

    private List<String> reviews;

}
