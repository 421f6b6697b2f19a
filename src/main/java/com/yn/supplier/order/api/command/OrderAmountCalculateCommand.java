/*
 * Asks the order with this id for its computed total; no event is stored.
 */
package com.yn.supplier.order.api.command;

import lombok.Data;

/**
 * 订单金额计算命令
 */
@Data
public class OrderAmountCalculateCommand {

    private String id;

}
