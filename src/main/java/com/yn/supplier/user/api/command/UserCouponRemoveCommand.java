/*
 * Lombok data holder for one user id and a set of coupons; @Data equality removes duplicate coupon
 * entries.
 */
package com.yn.supplier.user.api.command;

import com.yn.supplier.user.api.value.UserCoupon;

import java.util.Set;

import lombok.Data;

/**
 * 用户优惠券移除命令
 */
@Data
public class UserCouponRemoveCommand {

    private String userId;

    private Set<UserCoupon> userCoupons;

}
