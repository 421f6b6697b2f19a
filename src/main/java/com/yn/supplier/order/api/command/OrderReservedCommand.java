/*
 * Moves the order with this id to the reserved status.
 */
package com.yn.supplier.order.api.command;

import lombok.Data;

/**
 * 订单预订命令
 */
@Data
public class OrderReservedCommand {

    private String id;

}
