/*
 * One order line; the order amount adds salePrice times quantity for each line, so neither value
 * may be null.
 */
package com.yn.supplier.order.api.value;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 订单项
 */
@Data
public class OrderItem {

    private String barcode;

    private Integer quantity;

    private BigDecimal salePrice;

    private GoodsSnapshot goodsSnapshot;

}
