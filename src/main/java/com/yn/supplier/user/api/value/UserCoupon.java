/*
 * Lombok value whose generated equals and hashCode compare all three fields.
 */
package com.yn.supplier.user.api.value;

import lombok.Data;

/**
 * 用户优惠券
 */
@Data
public class UserCoupon {

    private String couponId;

    private String promotionId;

    private String code;

}
