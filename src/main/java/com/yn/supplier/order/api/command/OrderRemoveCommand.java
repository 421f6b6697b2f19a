/*
 * Deletes the order, so that later commands cannot load it.
 */
package com.yn.supplier.order.api.command;

import lombok.Data;

/**
 * 订单删除命令
 */
@Data
public class OrderRemoveCommand {

    private String id;

}
