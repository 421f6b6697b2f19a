/*
 * Replaces the order's whole review list with these reviews.
 */
package com.yn.supplier.order.api.command;

import java.util.List;

import lombok.Data;

/**
 * 订单评价替换命令
 */
@Data
public class OrderUpdateReviewsCommand {

    private String id;

    private List<String> reviews;

}
