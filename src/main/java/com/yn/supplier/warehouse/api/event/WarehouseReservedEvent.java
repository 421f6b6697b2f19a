/*
 * Event payload carrying the id and order id of a reservation.
 */
package com.yn.supplier.warehouse.api.event;

import lombok.Data;

/**
 * 仓库库存已预订事件
 */
@Data
public class WarehouseReservedEvent {

    private String id;

    private String orderId;

}
