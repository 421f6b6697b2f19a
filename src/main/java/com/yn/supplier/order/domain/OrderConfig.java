/*
 * Wires the Order aggregate into Axon. A prototype-scoped Order bean is handed to a Spring
 * prototype aggregate factory, and that factory feeds a caching event-sourcing repository that
 * also carries a snapshot trigger. The event store and snapshotter are injected fields, while the
 * factory and cache adapter arrive as parameters of the repository bean method.
 */
package com.yn.supplier.order.domain;

import org.axonframework.commandhandling.model.Repository;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.AggregateFactory;
import org.axonframework.eventsourcing.CachingEventSourcingRepository;
import org.axonframework.eventsourcing.EventCountSnapshotTriggerDefinition;
import org.axonframework.eventsourcing.Snapshotter;
import org.axonframework.eventsourcing.eventstore.EventStore;
import org.axonframework.spring.eventsourcing.SpringPrototypeAggregateFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

/**
 * Order axon框架配置
 */
@Configuration
public class OrderConfig {

    @Autowired
    private EventStore eventStore;

    @Autowired
    private Snapshotter snapshotter;

    /**
     * Prototype scope makes Spring build a new Order on each request, so each aggregate instance
     * the factory creates is a separate object.
     */
    @Bean
    @Scope("prototype")
    public Order order(){
        return new Order();
    }

    @Bean
    public AggregateFactory<Order> orderFactory(){
        SpringPrototypeAggregateFactory<Order> springPrototypeAggregateFactory = new SpringPrototypeAggregateFactory<>();
        // This name must match the order() bean method above, which Spring registers as "order" by
        // default.
        springPrototypeAggregateFactory.setPrototypeBeanName("order");
        return springPrototypeAggregateFactory;
    }

    @Bean
    public Repository<Order> orderRepository(AggregateFactory<Order> factory,JCacheAdapter cacheAdapter){
        // The threshold of 1 makes snapshots very frequent, so loads replay few events past the
        // latest snapshot, at the cost of more snapshot writes.
        EventCountSnapshotTriggerDefinition snapshotTriggerDefinition = new EventCountSnapshotTriggerDefinition(snapshotter,1);
        return new CachingEventSourcingRepository<>(factory,eventStore,cacheAdapter,snapshotTriggerDefinition);
    }

}
