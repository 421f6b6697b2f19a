/*
 * Records one coupon use; the order test checks that it carries the promotion id and code, the
 * order sn, the amount, and the tenant and scope.
 */
package com.yn.supplier.coupon.api.command;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 优惠券使用记录创建命令
 */
@Data
public class CouponHistoricCreateCommand {

    private String couponId;

    private String promotionId;

    private String promotionCode;

    private Date created;

    private String userId;

    private String userName;

    private String sn;

    private BigDecimal amount;

    private String tenantId;

    private String scopeId;

}
