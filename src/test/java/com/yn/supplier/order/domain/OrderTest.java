/*
 * Spring Boot integration test that drives Order through MetaDataGateway as tenant t1, scope s1,
 * then checks the events stored for the order and the commands dispatched on the bus. Each test
 * starts with a fresh order from createOrder, and a dispatch interceptor records every command
 * payload in dispatch order: index 0 is the command the test itself sent, and later entries are
 * commands dispatched while it ran. Tests that inspect follow-up commands clear the list and
 * create a second order.
 */
package com.yn.supplier.order.domain;

import com.yn.supplier.coupon.api.command.CouponHistoricCreateCommand;
import com.yn.supplier.infrastructure.gateway.MetaDataGateway;
import com.yn.supplier.order.api.command.*;
import com.yn.supplier.order.api.event.*;
import com.yn.supplier.order.api.value.*;
import com.yn.supplier.user.api.command.UserCouponRemoveCommand;
import com.yn.supplier.user.api.value.UserCoupon;
import com.yn.supplier.warehouse.api.command.WarehouseReserveCommand;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.axonframework.commandhandling.CommandBus;
import org.axonframework.common.Registration;
import org.axonframework.eventsourcing.AggregateDeletedException;
import org.axonframework.eventsourcing.eventstore.EventStorageEngine;
import org.axonframework.messaging.Message;
import org.axonframework.messaging.MetaData;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest
class OrderTest {

    /**
     * Metadata for every send; creating with it gives the order tenant t1 and scope s1.
     */
    private static final MetaData TENANT = MetaData.with("tenantId", "t1").and("scopeId", "s1");

    @Autowired
    private MetaDataGateway gateway;

    @Autowired
    private EventStorageEngine storageEngine;

    @Autowired
    private CommandBus commandBus;

    /**
     * Payloads of all commands dispatched since the interceptor was registered, oldest first;
     * JUnit creates a new instance for each test, so the list starts empty.
     */
    private final List<Object> dispatched = new ArrayList<>();

    private Registration recording;

    private String id;

    @BeforeEach
    void createOrder() {
        // Sees each command before dispatch and returns it unchanged. It is registered per test
        // and cancelled in stopRecording, because the cached Spring context and its command bus
        // are reused across tests.
        recording = commandBus.registerDispatchInterceptor(messages -> (i, m) -> {
            dispatched.add(m.getPayload());
            return m;
        });
        // The value returned is the new order's id, and the helpers that use id target this order.
        id = create(OrderType.normal, null);
    }

    @AfterEach
    void stopRecording() {
        // Without cancelling, interceptors from earlier tests would stay on the shared bus and
        // keep running.
        recording.cancel();
    }

    @Test
    void createdOrderIsReservedBySaga() {
        // Expected history: created first, then reserved, with no further command sent by the
        // test.
        List<Object> events = events(id);
        assertInstanceOf(OrderCreatedEvent.class, events.get(0));
        assertInstanceOf(OrderReservedEvent.class, events.get(1));
        // dispatched[0] is the OrderCreateCommand; [1] is expected to be the warehouse
        // reservation, without overdraft for a normal order.
        assertFalse(((WarehouseReserveCommand) dispatched.get(1)).getIsOverdraft());
    }

    @Test
    void calculateAmountBeforeAndAfterUpdate() {
        // From create: 12.50 × 3 = 37.50, plus 8.00, plus -1.00, gives 44.50. BigDecimal.equals
        // compares scale, so the expected value has two decimals.
        assertEquals(new BigDecimal("44.50"), amount());
        OrderUpdateCommand command = new OrderUpdateCommand();
        command.setId(id);
        command.setOrderItems(List.of(item("1.00", 2)));
        command.setFreight(BigDecimal.ONE);
        command.setOffsetAmount(BigDecimal.ZERO);
        send(command);
        // After the update: 1.00 × 2 = 2.00, plus 1 freight and 0 offset, gives 3.00, with scale 2
        // from the price.
        assertEquals(new BigDecimal("3.00"), amount());
    }

    @Test
    void updateReviewsThenReview() {
        OrderUpdateReviewsCommand reviews = new OrderUpdateReviewsCommand();
        reviews.setId(id);
        reviews.setReviews(List.of("good"));
        // List.of is immutable, but the order keeps its own copy, so the later review append
        // succeeds.
        send(reviews);
        assertEquals(List.of("good"), ((OrderReviewsUpdatedEvent) last()).getReviews());
        OrderReviewCommand review = new OrderReviewCommand();
        review.setId(id);
        review.setReview("fast");
        send(review);
        assertEquals("fast", ((OrderReviewedEvent) last()).getReview());
    }

    @Test
    void removedOrderTakesNoCommand() {
        OrderRemoveCommand command = new OrderRemoveCommand();
        command.setId(id);
        send(command);
        assertInstanceOf(OrderRemovedEvent.class, last());
        // Loading the deleted order for the amount command throws AggregateDeletedException
        // through sendAndWait.
        assertThrows(AggregateDeletedException.class, this::amount);
    }

    @Test
    void changeStatusOnlyToAnotherStatus() {
        OrderStatusChangeCommand command = new OrderStatusChangeCommand();
        command.setId(id);
        command.setStatus(OrderStatus.reserved);
        // The event count before and after shows that the refused change stored nothing.
        int count = events(id).size();
        // The order is already reserved after creation, so asking for reserved returns false.
        assertFalse((Boolean) send(command));
        assertEquals(count, events(id).size());
        command.setStatus(OrderStatus.shipped);
        // shipped differs from reserved, so the change is applied and true is returned.
        assertTrue((Boolean) send(command));
        assertEquals(OrderStatus.shipped, ((OrderStatusChangedEvent) last()).getStatus());
    }

    @Test
    void attachPayment() {
        OrderPaymentAttachCommand command = new OrderPaymentAttachCommand();
        command.setId(id);
        command.setPaymentId("p1");
        send(command);
        assertEquals("p1", ((OrderPaymentAttachedEvent) last()).getPaymentId());
    }

    @Test
    void attachRefund() {
        OrderRefundAttachCommand command = new OrderRefundAttachCommand();
        command.setId(id);
        command.setRefundId("r1");
        send(command);
        assertEquals("r1", ((OrderRefundAttachedEvent) last()).getRefundId());
    }

    @Test
    void attachShipping() {
        OrderShippingAttachCommand command = new OrderShippingAttachCommand();
        command.setId(id);
        command.setShippingId("s1");
        send(command);
        assertEquals("s1", ((OrderShippingAttachedEvent) last()).getShippingId());
    }

    @Test
    void orderPayment() {
        OrderPaymentPaidCommand command = new OrderPaymentPaidCommand();
        command.setOrderId(id);
        command.setPaymentId("p2");
        send(command);
        OrderPaymentPaidEvent event = (OrderPaymentPaidEvent) last();
        // The event's id comes from the command's orderId field.
        assertEquals(id, event.getId());
        assertEquals("p2", event.getPaymentId());
    }

    @Test
    void updateRemarkOnlyByOwnTenant() {
        OrderRemarkCommand command = new OrderRemarkCommand();
        command.setId(id);
        command.setRemark("leave at door");
        int count = events(id).size();
        // Tenant t2 differs from the order's t1, so this send must throw IllegalStateException and
        // leave the event count unchanged; the same command sent as t1 then succeeds.
        assertThrows(IllegalStateException.class, () -> gateway.sendAndWait(command, MetaData.with("tenantId", "t2")));
        assertEquals(count, events(id).size());
        send(command);
        assertEquals("leave at door", ((OrderRemarkUpdatedEvent) last()).getRemark());
    }

    @Test
    void sagaConsumesCoupon() {
        OrderCoupon coupon = new OrderCoupon();
        coupon.setCouponId("c1");
        coupon.setPromotionId("pr1");
        coupon.setCode("CODE");
        // Clearing makes indexes count only commands from the next create: 0 is the create, 1 the
        // warehouse reservation, and 3 and 4 are expected to be the coupon removal and coupon
        // history.
        dispatched.clear();
        create(OrderType.normal, coupon);
        UserCouponRemoveCommand remove = (UserCouponRemoveCommand) dispatched.get(3);
        UserCoupon userCoupon = remove.getUserCoupons().iterator().next();
        assertEquals("u1", remove.getUserId());
        assertEquals("c1", userCoupon.getCouponId());
        CouponHistoricCreateCommand historic = (CouponHistoricCreateCommand) dispatched.get(4);
        assertEquals("pr1", historic.getPromotionId());
        assertEquals("CODE", historic.getPromotionCode());
        assertEquals("SN1", historic.getSn());
        // 44.50 is the same total the standard order from create gives.
        assertEquals(new BigDecimal("44.50"), historic.getAmount());
        // Tenant and scope are expected to come from the creating metadata TENANT.
        assertEquals("t1", historic.getTenantId());
        assertEquals("s1", historic.getScopeId());
    }

    @Test
    void preSaleMayOverdraw() {
        dispatched.clear();
        create(OrderType.preSale, null);
        // A preSale order is expected to reserve stock with overdraft allowed.
        assertTrue(((WarehouseReserveCommand) dispatched.get(1)).getIsOverdraft());
    }

    @Test
    void refusedReservationRemovesOrder() {
        // Runs twice, refusing first the warehouse reservation and then the order's own
        // reservation; either failure is expected to end with the order removed.
        for (Class<?> refused : List.of(WarehouseReserveCommand.class, OrderReservedCommand.class)) {
            // Throws before the handler runs when the payload is the refused type, and lets every
            // other command proceed.
            Registration refusal = commandBus.registerHandlerInterceptor((unitOfWork, chain) -> {
                if (refused.isInstance(unitOfWork.getMessage().getPayload())) {
                    throw new IllegalStateException("refused");
                }
                return chain.proceed();
            });
            String removed = create(OrderType.normal, null);
            // Cancelled right after create, so the refusal touches only this order and the next
            // loop pass starts clean.
            refusal.cancel();
            // Uses the id returned by create, not the field id; the stored event right after
            // creation must be the removal.
            assertInstanceOf(OrderRemovedEvent.class, events(removed).get(1));
        }
    }

    /**
     * Sends the standard order as tenant t1: user u1, sn SN1, warehouse w1, one item at 12.50 × 3,
     * freight 8.00 and offset -1.00, so every order created here totals 44.50. Returns the new id.
     */
    private String create(OrderType orderType, OrderCoupon orderCoupon) {
        OrderCreateCommand command = new OrderCreateCommand();
        command.setUserId("u1");
        command.setUserName("Tom");
        command.setSn("SN1");
        command.setWarehouseId("w1");
        command.setOrderType(orderType);
        command.setOrderItems(List.of(item("12.50", 3)));
        command.setOrderCoupon(orderCoupon);
        command.setFreight(new BigDecimal("8.00"));
        command.setOffsetAmount(new BigDecimal("-1.00"));
        return gateway.sendAndWait(command, TENANT);
    }

    /**
     * Builds an item with an empty goods snapshot; barcode stays null.
     */
    private static OrderItem item(String salePrice, int quantity) {
        OrderItem item = new OrderItem();
        item.setSalePrice(new BigDecimal(salePrice));
        item.setQuantity(quantity);
        item.setGoodsSnapshot(new GoodsSnapshot());
        return item;
    }

    private BigDecimal amount() {
        OrderAmountCalculateCommand command = new OrderAmountCalculateCommand();
        command.setId(id);
        return (BigDecimal) send(command);
    }

    private Object send(Object command) {
        return gateway.sendAndWait(command, TENANT);
    }

    private List<Object> events(String orderId) {
        // Reads the order's stored events from the storage engine and returns their payloads in
        // stored order.
        return storageEngine.readEvents(orderId).asStream().map(Message::getPayload).collect(Collectors.toList());
    }

    /**
     * Always reads the fixture order's id, never orders created inside a test.
     */
    private Object last() {
        List<Object> events = events(id);
        return events.get(events.size() - 1);
    }

}
