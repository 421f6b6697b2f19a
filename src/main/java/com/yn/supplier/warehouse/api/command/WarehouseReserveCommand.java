/*
 * Lombok data holder for one reservation request; inventory lines with equal fields collapse into
 * one in the set.
 */
package com.yn.supplier.warehouse.api.command;

import com.yn.supplier.warehouse.api.value.Inventory;

import java.util.Set;

import lombok.Data;

/**
 * 仓库库存预订命令
 */
@Data
public class WarehouseReserveCommand {

    private String id;

    private String orderId;

    private Boolean isOverdraft;

    private Set<Inventory> inventories;

}
