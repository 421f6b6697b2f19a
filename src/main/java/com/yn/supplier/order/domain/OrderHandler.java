/*
 * Receives order commands and routes each to the Order aggregate through the event-sourced
 * repository. Creation builds a new aggregate from the command and returns its identifier; every
 * other handler loads the aggregate by the command's id, calls the inherited checkAuthorization
 * with the message metadata, then runs one aggregate method. Handlers with a result use invoke to
 * return the aggregate method's value, and the rest use execute. The repository is field-injected
 * but can also be replaced through its setter.
 */
package com.yn.supplier.order.domain;

import com.yn.supplier.common.base.BaseCommandHandler;
import com.yn.supplier.order.api.command.OrderAmountCalculateCommand;
import com.yn.supplier.order.api.command.OrderCreateCommand;
import com.yn.supplier.order.api.command.OrderPaymentAttachCommand;
import com.yn.supplier.order.api.command.OrderPaymentPaidCommand;
import com.yn.supplier.order.api.command.OrderRefundAttachCommand;
import com.yn.supplier.order.api.command.OrderRemarkCommand;
import com.yn.supplier.order.api.command.OrderRemoveCommand;
import com.yn.supplier.order.api.command.OrderReservedCommand;
import com.yn.supplier.order.api.command.OrderReviewCommand;
import com.yn.supplier.order.api.command.OrderShippingAttachCommand;
import com.yn.supplier.order.api.command.OrderStatusChangeCommand;
import com.yn.supplier.order.api.command.OrderUpdateCommand;
import com.yn.supplier.order.api.command.OrderUpdateReviewsCommand;

import java.math.BigDecimal;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.commandhandling.model.Repository;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 订单模型处理命令
 */
@Component
public class OrderHandler extends BaseCommandHandler {

    /**
     * Resolved by type; OrderConfig declares a Repository<Order> bean that caches aggregates and
     * takes snapshots.
     */
    @Autowired
    private Repository<Order> repository;



    @CommandHandler
    public String handle(OrderCreateCommand command, MetaData metaData) throws Exception {
        // newInstance runs the Order constructor inside the repository so the events it applies
        // are stored; no authorization check runs here because no aggregate exists yet, and the
        // new id becomes the command result.
        return repository.newInstance(() -> new Order(command,metaData)).identifierAsString();
    }

    @CommandHandler
    public void handle(OrderUpdateCommand orderUpdateCommand, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(orderUpdateCommand.getId());
        // Authorization is checked on the loaded aggregate before any change is applied.
        checkAuthorization(aggregate, metaData);
        aggregate.execute(root -> root.update(orderUpdateCommand, metaData));
    }

    @CommandHandler
    public void handle(OrderUpdateReviewsCommand orderUpdateReviewsCommand, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(orderUpdateReviewsCommand.getId());
        checkAuthorization(aggregate, metaData);
        aggregate.execute(root -> root.updateReviews(orderUpdateReviewsCommand, metaData));
    }

    @CommandHandler
    public void handle(OrderReviewCommand orderReviewCommand, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(orderReviewCommand.getId());
        checkAuthorization(aggregate, metaData);
        // OrderReviewCommand reuses the update method name; overload resolution on the command
        // type picks the matching Order method.
        aggregate.execute(root -> root.update(orderReviewCommand, metaData));
    }

    @CommandHandler
    public void handle(OrderRemoveCommand orderRemoveCommand, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(orderRemoveCommand.getId());
        checkAuthorization(aggregate, metaData);
        // The creation saga sends this command when a reservation step fails, passing empty
        // metadata to its gateway.
        aggregate.execute(root -> root.remove(orderRemoveCommand, metaData));
    }

    @CommandHandler
    public BigDecimal handle(OrderAmountCalculateCommand orderAmountCalculateCommand, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(orderAmountCalculateCommand.getId());
        checkAuthorization(aggregate, metaData);
        // invoke, unlike execute, returns the lambda's value, here the amount computed by the
        // aggregate.
        return aggregate.invoke(root -> root.calculateAmount(orderAmountCalculateCommand, metaData));
    }

    @CommandHandler
    public void handle(OrderReservedCommand orderReservedCommand, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(orderReservedCommand.getId());
        checkAuthorization(aggregate, metaData);
        // The creation saga sends this command once the warehouse has reserved stock, passing
        // empty metadata to its gateway.
        aggregate.execute(o -> o.reserve(orderReservedCommand, metaData));
    }

    @CommandHandler
    public Boolean handle(OrderStatusChangeCommand orderStatusChangeCommand, MetaData metaData) {
        System.out.println(orderStatusChangeCommand.getId());
        Aggregate<Order> aggregate = repository.load(orderStatusChangeCommand.getId());
        checkAuthorization(aggregate, metaData);
        // Returns the Boolean from changeStatus as the command result.
        return aggregate.invoke(o-> o.changeStatus(orderStatusChangeCommand, metaData));
    }

    @CommandHandler
    public void handle(OrderPaymentAttachCommand command, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(command.getId());
        checkAuthorization(aggregate, metaData);
        aggregate.execute(o-> o.attachPayment(command, metaData));
    }

    @CommandHandler
    public void handle(OrderRefundAttachCommand command, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(command.getId());
        checkAuthorization(aggregate, metaData);
        aggregate.execute(o-> o.attachRefund(command, metaData));
    }

    @CommandHandler
    public void handle(OrderShippingAttachCommand command, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(command.getId());
        checkAuthorization(aggregate, metaData);
        aggregate.execute(o-> o.attachShipping(command, metaData));
    }

    @CommandHandler
    public void handle(OrderRemarkCommand command, MetaData metaData) {
        Aggregate<Order> aggregate = repository.load(command.getId());
        checkAuthorization(aggregate, metaData);
        aggregate.execute(o-> o.updateRemark(command, metaData));
    }

    @CommandHandler
    public void handle(OrderPaymentPaidCommand command, MetaData metaData) {
        // Unlike the other commands, this one names its order through getOrderId rather than
        // getId.
        Aggregate<Order> aggregate = repository.load(command.getOrderId());
        checkAuthorization(aggregate, metaData);
        aggregate.execute(o-> o.orderPayment(command, metaData));
    }

    /**
     * Lets a repository be supplied directly instead of through field injection.
     */
    public void setRepository(Repository<Order> repository) {
        this.repository = repository;
    }
    
}
