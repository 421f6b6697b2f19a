/*
 * Answers each reserve command with a reserved event carrying the same id and order id; the
 * inventories and isOverdraft fields are ignored.
 */
package com.yn.supplier.stub;

import com.yn.supplier.warehouse.api.command.WarehouseReserveCommand;
import com.yn.supplier.warehouse.api.event.WarehouseReservedEvent;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.eventhandling.GenericEventMessage;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the warehouse service: keeps no stock and reserves whatever it is asked for.
 */
@Component
public class WarehouseStub {

    @Autowired
    private EventBus eventBus;

    @CommandHandler
    public void handle(WarehouseReserveCommand command) {
        WarehouseReservedEvent event = new WarehouseReservedEvent();
        event.setId(command.getId());
        event.setOrderId(command.getOrderId());
        eventBus.publish(GenericEventMessage.asEventMessage(event));
    }

}
