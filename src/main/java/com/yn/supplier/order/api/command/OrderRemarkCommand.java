/*
 * Replaces the remark of the order with this id.
 */
package com.yn.supplier.order.api.command;

import lombok.Data;

/**
 * 订单备注命令
 */
@Data
public class OrderRemarkCommand {

    private String id;

    private String remark;

}
