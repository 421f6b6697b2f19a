/*
 * Sends commands with caller-supplied metadata; sendAndWait blocks for the handler's result and
 * rethrows the handler's exception.
 */
package com.yn.supplier.infrastructure.gateway;

import org.axonframework.messaging.MetaData;

/**
 * 携带元数据发送命令的网关
 */
public interface MetaDataGateway {

    <R> R sendAndWait(Object command, MetaData metaData);

    void send(Object command, MetaData metaData);

}
