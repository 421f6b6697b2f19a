/*
 * Stock line whose equality covers all fields, so different quantities stay distinct.
 */
package com.yn.supplier.warehouse.api.value;

import lombok.Data;

/**
 * 库存项
 */
@Data
public class Inventory {

    private String barcode;

    private Integer quantity;

    private String spuCode;

}
