/*
 * Product data kept with an order item; it holds only spuCode.
 */
package com.yn.supplier.order.api.value;

import lombok.Data;

/**
 * 商品快照
 */
@Data
public class GoodsSnapshot {

    private String spuCode;

}
