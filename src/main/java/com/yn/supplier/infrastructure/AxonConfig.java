/*
 * Wires Axon for this service: events are kept in memory, aggregates are cached by reference in a
 * JCache cache, and MetaDataGateway is built as a proxy over the command bus. The test sends
 * commands through the gateway and reads stored events directly from the storage engine bean.
 */
package com.yn.supplier.infrastructure;

import com.yn.supplier.infrastructure.gateway.MetaDataGateway;

import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;

import org.axonframework.commandhandling.CommandBus;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.eventstore.EventStorageEngine;
import org.axonframework.eventsourcing.eventstore.inmemory.InMemoryEventStorageEngine;
import org.axonframework.spring.commandhandling.gateway.CommandGatewayFactoryBean;
import org.axonframework.spring.eventsourcing.SpringAggregateSnapshotterFactoryBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Axon 基础设施配置
 */
@Configuration
public class AxonConfig {

    @Bean
    public EventStorageEngine eventStorageEngine() {
        // Events live only in process memory and are lost on restart; readEvents on this bean
        // returns an aggregate's full history.
        return new InMemoryEventStorageEngine();
    }

    @Bean
    public SpringAggregateSnapshotterFactoryBean snapshotter() {
        return new SpringAggregateSnapshotterFactoryBean();
    }

    /**
     * Caching.getCachingProvider throws unless exactly one JCache provider is on the classpath.
     */
    @Bean
    public JCacheAdapter cacheAdapter() {
        // Stored by reference: by value the cache would try to copy the aggregates it holds.
        return new JCacheAdapter(Caching.getCachingProvider().getCacheManager()
                .createCache("aggregates", new MutableConfiguration<>().setStoreByValue(false)));
    }

    /**
     * The factory builds a proxy of MetaDataGateway, and a MetaData argument is attached to the
     * command message as its metadata.
     */
    @Bean
    public CommandGatewayFactoryBean<MetaDataGateway> metaDataGateway(CommandBus commandBus) {
        CommandGatewayFactoryBean<MetaDataGateway> factoryBean = new CommandGatewayFactoryBean<>();
        factoryBean.setCommandBus(commandBus);
        factoryBean.setGatewayInterface(MetaDataGateway.class);
        return factoryBean;
    }

}
