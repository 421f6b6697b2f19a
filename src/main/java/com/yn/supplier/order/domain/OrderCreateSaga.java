/*
 * Coordinates order creation across the warehouse, order and coupon aggregates. An
 * OrderCreatedEvent starts the saga, which copies order, user, coupon and tenant data into fields
 * and sends a warehouse reservation. A WarehouseReservedEvent, matched by orderId, then sends an
 * order-reserved command, and the resulting OrderReservedEvent ends the saga after removing the
 * used coupon and recording its history. A failed reservation or reserved-command send issues an
 * OrderRemoveCommand, whose OrderRemovedEvent also ends the saga. The fields are kept with the
 * saga between events, while the gateway is transient.
 */
package com.yn.supplier.order.domain;

import com.yn.supplier.common.util.MetaDataUtils;
import com.yn.supplier.coupon.api.command.CouponHistoricCreateCommand;
import com.yn.supplier.infrastructure.gateway.MetaDataGateway;
import com.yn.supplier.order.api.command.OrderRemoveCommand;
import com.yn.supplier.order.api.command.OrderReservedCommand;
import com.yn.supplier.order.api.event.OrderCreatedEvent;
import com.yn.supplier.order.api.event.OrderRemovedEvent;
import com.yn.supplier.order.api.event.OrderReservedEvent;
import com.yn.supplier.order.api.value.OrderCoupon;
import com.yn.supplier.order.api.value.OrderItem;
import com.yn.supplier.order.api.value.OrderType;
import com.yn.supplier.user.api.command.UserCouponRemoveCommand;
import com.yn.supplier.user.api.value.UserCoupon;
import com.yn.supplier.warehouse.api.command.WarehouseReserveCommand;
import com.yn.supplier.warehouse.api.event.WarehouseReservedEvent;
import com.yn.supplier.warehouse.api.value.Inventory;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.axonframework.eventhandling.saga.EndSaga;
import org.axonframework.eventhandling.saga.SagaEventHandler;
import org.axonframework.eventhandling.saga.SagaLifecycle;
import org.axonframework.eventhandling.saga.StartSaga;
import org.axonframework.messaging.MetaData;
import org.axonframework.spring.stereotype.Saga;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 订单创建Saga
 */
@Saga
public class OrderCreateSaga {

    /**
     * Marked transient so it is left out of the stored saga state; the saga's resource injection
     * supplies it again when the saga is loaded.
     */
    @Autowired
    private transient MetaDataGateway commandGateway;

    /**
     * Holds the text of the last failed command send; phase below holds a readable progress
     * marker.
     */
    private String exception;

    private String orderId;

    private String warehouseId;

    private OrderCoupon orderCoupon;

    private String tenantId;

    private String scopeId;

    private String userId;

    private String userName;

    private String orderSn;

    /**
     * Order total computed when the saga starts and reused for the coupon history record at the
     * end.
     */
    private BigDecimal amount;

    private String phase;

    // 处理订单创建事件
    @StartSaga
    @SagaEventHandler(associationProperty = "id")
    public void handle(OrderCreatedEvent orderCreatedEvent, MetaData metaData) {
        this.orderId = orderCreatedEvent.getId();
        this.userId = orderCreatedEvent.getUserId();
        this.userName = orderCreatedEvent.getUserName();
        this.orderSn = orderCreatedEvent.getSn();
        this.orderCoupon =  orderCreatedEvent.getOrderCoupon();
        BigDecimal amount = BigDecimal.ZERO;
        this.warehouseId = orderCreatedEvent.getWarehouseId();
        this.tenantId = MetaDataUtils.getTenantId(metaData);
        this.scopeId = MetaDataUtils.getScopeId(metaData);
        // Adds orderId as a second association so the WarehouseReservedEvent handler, which
        // matches on that property, finds this saga; the start association uses the event's id.
        SagaLifecycle.associateWith("orderId",orderId);

        WarehouseReserveCommand reserveCommand = new WarehouseReserveCommand();
        // isOverdraft is true only for pre-sale orders.
        reserveCommand.setIsOverdraft(
                orderCreatedEvent.getOrderType() == OrderType.preSale
        );
        reserveCommand.setId(warehouseId);
        reserveCommand.setOrderId(orderId);
        reserveCommand.setInventories(new HashSet<>());

        for (OrderItem orderItem : orderCreatedEvent.getOrderItems()) {
            Inventory inventory = new Inventory();
            inventory.setBarcode(orderItem.getBarcode());
            inventory.setQuantity(orderItem.getQuantity());
            // Every item must have a goods snapshot, or this throws before the reservation is
            // sent.
            inventory.setSpuCode(orderItem.getGoodsSnapshot().getSpuCode());
            // Example: items at 10.50 × 2 and 3.00 × 1 sum to 24.00; with freight 5 and an offset
            // amount of -2, the total stored below is 27.00, since the offset is added.
            amount = amount.add(orderItem.getSalePrice().multiply(new BigDecimal(orderItem.getQuantity())));
            reserveCommand.getInventories().add(inventory);
        }

        this.amount = amount.add(orderCreatedEvent.getFreight()).add(orderCreatedEvent.getOffsetAmount());

        try {
            // sendAndWait blocks until the warehouse handler returns, so a rejected reservation
            // lands in the catch; the command carries empty metadata.
            commandGateway.sendAndWait(reserveCommand, MetaData.emptyInstance());
            this.phase = "库存预订命令已发送";
        } catch (Exception e) {
            this.exception = e.toString();
            e.printStackTrace();
            OrderRemoveCommand orderRemoveCommand = new OrderRemoveCommand();
            orderRemoveCommand.setId(this.orderId);
            // Removal is sent without waiting; the OrderRemovedEvent handler below is what ends
            // the saga.
            commandGateway.send(orderRemoveCommand,MetaData.emptyInstance());
        }

    }

    // 异步处理流程，库存预定之后不知道什么时候能回来。
    // 根据 associationProperty = "orderId"
    @SagaEventHandler(associationProperty = "orderId")
    public void handle(WarehouseReservedEvent warehouseReservedEvent) {
        // Reached only after the warehouse publishes its reservation event, matched through the
        // orderId association added at start.
        this.phase = "库存已预订";
        OrderReservedCommand orderReservedCommand = new OrderReservedCommand();
        orderReservedCommand.setId(this.orderId);
        try {
            // A failure removes the order, which ends the saga.
            commandGateway.sendAndWait(orderReservedCommand, MetaData.emptyInstance());
        } catch (Exception e) {
            this.exception = e.toString();
            e.printStackTrace();
            OrderRemoveCommand orderRemoveCommand = new OrderRemoveCommand();
            orderRemoveCommand.setId(this.orderId);
            commandGateway.send(orderRemoveCommand,MetaData.emptyInstance());
        }
    }

    // 订单预定处理后开始处理完成 associationProperty = "id"
    // 订单 id 作为 key 的聚合处理
    @EndSaga
    @SagaEventHandler(associationProperty = "id")
    public void handle(OrderReservedEvent orderReservedEvent, MetaData metaData) {
        // Without a coupon the saga still ends here because of @EndSaga, but no coupon commands
        // are sent.
        if(this.orderCoupon == null){
            return;
        }
        UserCouponRemoveCommand userCouponRemoveCommand = new UserCouponRemoveCommand();
        UserCoupon userCoupon = new UserCoupon();
        // Copies same-named properties from the order coupon into a user coupon, so the removal
        // targets the coupon the order used.
        BeanUtils.copyProperties(this.orderCoupon,userCoupon);
        Set<UserCoupon> userCoupons = new HashSet<>();
        userCoupons.add(userCoupon);
        userCouponRemoveCommand.setUserId(this.userId);
        userCouponRemoveCommand.setUserCoupons(userCoupons);
        // Both coupon commands are sent without waiting and carry the incoming event's metadata,
        // unlike the earlier commands; a failure here does not remove the order.
        commandGateway.send(userCouponRemoveCommand,metaData);
        CouponHistoricCreateCommand historicCreateCommand = new CouponHistoricCreateCommand();
        historicCreateCommand.setCouponId(userCoupon.getCouponId());
        historicCreateCommand.setPromotionId(userCoupon.getPromotionId());
        historicCreateCommand.setPromotionCode(userCoupon.getCode());
        historicCreateCommand.setCreated(new Date());
        historicCreateCommand.setUserId(this.userId);
        historicCreateCommand.setUserName(this.userName);
        historicCreateCommand.setSn(this.orderSn);
        // This is the total computed at saga start, not a value re-read from the order.
        historicCreateCommand.setAmount(this.amount);
        historicCreateCommand.setTenantId(this.tenantId);
        historicCreateCommand.setScopeId(this.scopeId);
        commandGateway.send(historicCreateCommand,metaData);
    }

    // 订单被移除后结束Saga
    @EndSaga
    @SagaEventHandler(associationProperty = "id")
    public void handle(OrderRemovedEvent orderRemovedEvent) {
        // Nothing to do
    }

}
