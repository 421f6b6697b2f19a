/*
 * Appends one review text to the order's list of reviews.
 */
package com.yn.supplier.order.api.command;

import lombok.Data;

/**
 * 订单评价命令
 */
@Data
public class OrderReviewCommand {

    private String id;

    private String review;

}
