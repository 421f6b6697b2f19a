package com.yn.supplier.stub;

import com.yn.supplier.user.api.command.UserCouponRemoveCommand;

import org.axonframework.commandhandling.CommandHandler;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the user service: prints the coupon removals it receives.
 */
@Component
public class UserStub {

    @CommandHandler
    public void handle(UserCouponRemoveCommand command) {
        System.out.println(command);
    }

}
