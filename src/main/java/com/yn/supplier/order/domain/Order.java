/*
 * Event-sourced order aggregate. Each command method turns its command into an event by copying
 * same-named properties, then applies that event with the caller's metadata. The matching
 * @EventSourcingHandler changes the fields, both when the event is applied and when the history is
 * replayed, so fields change only in the on methods. calculateAmount and changeStatus read the
 * current state to return a result, and changeStatus applies nothing when the status is unchanged.
 */
package com.yn.supplier.order.domain;

import com.yn.supplier.common.base.BaseAggregate;
import com.yn.supplier.common.util.MetaDataUtils;
import com.yn.supplier.order.api.command.*;
import com.yn.supplier.order.api.event.*;
import com.yn.supplier.order.api.value.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Setter;
import org.axonframework.commandhandling.model.AggregateIdentifier;
import org.axonframework.eventsourcing.EventSourcingHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.BeanUtils;

import static org.axonframework.commandhandling.model.AggregateLifecycle.apply;
import static org.axonframework.commandhandling.model.AggregateLifecycle.markDeleted;

/**
 * 订单聚合
 */
@Setter
public class Order extends BaseAggregate {

    /**
     * Set from OrderCreatedEvent's id when that event is applied; Axon needs it to route later
     * commands and load the history.
     */
    @AggregateIdentifier
    private String id;

    private String userId;

    private String userName;

    private String sn;

    private String warehouseId;

    private OrderType orderType;

    private List<OrderItem> orderItems;

    private OrderCoupon orderCoupon;

    private BigDecimal freight;

    private BigDecimal offsetAmount;

    private OrderStatus status;

    /**
     * Starts empty, so an OrderReviewedEvent that arrives before any reviews replacement can still
     * append.
     */
    private List<String> reviews = new ArrayList<>();

    private String paymentId;

    private String refundId;

    private String shippingId;

    private String remark;

    /**
     * No-argument constructor that Axon uses to rebuild the order before replaying its events.
     */
    public Order() {
    }

    /**
     * Creating command: a random UUID becomes the order id, and applying the event runs
     * on(OrderCreatedEvent) at once, which sets id, tenant and scope.
     */
    public Order(OrderCreateCommand command, MetaData metaData) {
        OrderCreatedEvent event = copy(command, new OrderCreatedEvent());
        event.setId(UUID.randomUUID().toString());
        apply(event, metaData);
    }

    public void update(OrderUpdateCommand command, MetaData metaData) {
        apply(copy(command, new OrderUpdatedEvent()), metaData);
    }

    public void updateReviews(OrderUpdateReviewsCommand command, MetaData metaData) {
        apply(copy(command, new OrderReviewsUpdatedEvent()), metaData);
    }

    public void update(OrderReviewCommand command, MetaData metaData) {
        apply(copy(command, new OrderReviewedEvent()), metaData);
    }

    public void remove(OrderRemoveCommand command, MetaData metaData) {
        apply(copy(command, new OrderRemovedEvent()), metaData);
    }

    /**
     * Sums salePrice times quantity over the items, adds freight and offsetAmount, and applies no
     * event. Example: 12.50 × 3 = 37.50, plus 8.00 freight and -1.00 offset, gives 44.50 with
     * scale 2. An empty list yields freight plus offset; a null list, price, quantity, freight or
     * offset throws NullPointerException.
     */
    public BigDecimal calculateAmount(OrderAmountCalculateCommand command, MetaData metaData) {
        BigDecimal amount = BigDecimal.ZERO;
        for (OrderItem orderItem : orderItems) {
            amount = amount.add(orderItem.getSalePrice().multiply(new BigDecimal(orderItem.getQuantity())));
        }
        return amount.add(freight).add(offsetAmount);
    }

    public void reserve(OrderReservedCommand command, MetaData metaData) {
        apply(copy(command, new OrderReservedEvent()), metaData);
    }

    /**
     * Compares with the current status first. For example, a reserved order asked for reserved
     * returns false and stores nothing, while asked for shipped it stores the event and returns
     * true.
     */
    public Boolean changeStatus(OrderStatusChangeCommand command, MetaData metaData) {
        if (command.getStatus() == status) {
            return false;
        }
        apply(copy(command, new OrderStatusChangedEvent()), metaData);
        return true;
    }

    public void attachPayment(OrderPaymentAttachCommand command, MetaData metaData) {
        apply(copy(command, new OrderPaymentAttachedEvent()), metaData);
    }

    public void attachRefund(OrderRefundAttachCommand command, MetaData metaData) {
        apply(copy(command, new OrderRefundAttachedEvent()), metaData);
    }

    public void attachShipping(OrderShippingAttachCommand command, MetaData metaData) {
        apply(copy(command, new OrderShippingAttachedEvent()), metaData);
    }

    public void updateRemark(OrderRemarkCommand command, MetaData metaData) {
        apply(copy(command, new OrderRemarkUpdatedEvent()), metaData);
    }

    /**
     * The command names the order by orderId, which copy cannot map to the event's id, so the id
     * is set here; paymentId maps by name.
     */
    public void orderPayment(OrderPaymentPaidCommand command, MetaData metaData) {
        OrderPaymentPaidEvent event = copy(command, new OrderPaymentPaidEvent());
        event.setId(command.getOrderId());
        apply(event, metaData);
    }

    @EventSourcingHandler
    public void on(OrderCreatedEvent event, MetaData metaData) {
        // copyProperties writes through the Lombok setters of this class, so without @Setter
        // nothing would be copied; the item list is shared with the event, not duplicated.
        BeanUtils.copyProperties(event, this);
        // Set here because the event has no status property.
        this.status = OrderStatus.created;
        // Tenant and scope come from metadata, so an order created without tenantId keeps a null
        // tenant and later refuses any command that names a tenant.
        setTenantId(MetaDataUtils.getTenantId(metaData));
        setScopeId(MetaDataUtils.getScopeId(metaData));
    }

    @EventSourcingHandler
    public void on(OrderReviewsUpdatedEvent event) {
        // A new ArrayList is needed because the event list may be immutable, like List.of in the
        // test, and the next OrderReviewedEvent adds to this list; a null list throws
        // NullPointerException.
        this.reviews = new ArrayList<>(event.getReviews());
    }

    @EventSourcingHandler
    public void on(OrderReviewedEvent event) {
        this.reviews.add(event.getReview());
    }

    @EventSourcingHandler
    public void on(OrderRemovedEvent event) {
        // After this, loading the order throws AggregateDeletedException.
        markDeleted();
    }

    @EventSourcingHandler
    public void on(OrderReservedEvent event) {
        this.status = OrderStatus.reserved;
    }

    @EventSourcingHandler
    public void on(OrderPaymentPaidEvent event) {
        this.paymentId = event.getPaymentId();
        this.status = OrderStatus.paid;
    }

    @EventSourcingHandler
    public void on(OrderUpdatedEvent event) {
        // Copies id, orderItems, freight and offsetAmount, nulls included, so a field left null in
        // the update clears the stored value.
        BeanUtils.copyProperties(event, this);
    }

    @EventSourcingHandler
    public void on(OrderStatusChangedEvent event) {
        // Sets status, and id, from the event.
        BeanUtils.copyProperties(event, this);
    }

    @EventSourcingHandler
    public void on(OrderPaymentAttachedEvent event) {
        BeanUtils.copyProperties(event, this);
    }

    @EventSourcingHandler
    public void on(OrderRefundAttachedEvent event) {
        BeanUtils.copyProperties(event, this);
    }

    @EventSourcingHandler
    public void on(OrderShippingAttachedEvent event) {
        BeanUtils.copyProperties(event, this);
    }

    @EventSourcingHandler
    public void on(OrderRemarkUpdatedEvent event) {
        BeanUtils.copyProperties(event, this);
    }

    /**
     * Copies the properties that match by name and type from source to target and returns the
     * target, so each command method builds its event in one expression.
     */
    private static <T> T copy(Object source, T target) {
        BeanUtils.copyProperties(source, target);
        return target;
    }

}
