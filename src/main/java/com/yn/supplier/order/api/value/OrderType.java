/*
 * Order types; the test expects preSale orders to allow overdraft when stock is reserved.
 */
package com.yn.supplier.order.api.value;

/**
 * 订单类型
 */
public enum OrderType {
    normal, preSale
}
