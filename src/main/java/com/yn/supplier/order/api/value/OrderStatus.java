/*
 * Status values; Order itself sets created, reserved and paid, and the other values arrive through
 * a status change.
 */
package com.yn.supplier.order.api.value;

/**
 * 订单状态
 */
public enum OrderStatus {
    created, reserved, paid, shipped, completed, canceled
}
