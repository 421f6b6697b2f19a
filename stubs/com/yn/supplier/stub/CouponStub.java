package com.yn.supplier.stub;

import com.yn.supplier.coupon.api.command.CouponHistoricCreateCommand;

import org.axonframework.commandhandling.CommandHandler;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the coupon service: prints the coupon histories it receives.
 */
@Component
public class CouponStub {

    @CommandHandler
    public void handle(CouponHistoricCreateCommand command) {
        System.out.println(command);
    }

}
