/*
 * Checks inside aggregate.invoke that the tenantId in the command metadata equals the aggregate
 * root's tenant, and throws IllegalStateException naming the tenant and the aggregate id when they
 * differ.
 */
package com.yn.supplier.common.base;

import com.yn.supplier.common.util.MetaDataUtils;

import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.messaging.MetaData;

/**
 * 命令处理基类：元数据指明的租户须与聚合的租户相同，未指明租户的命令放行
 */
public abstract class BaseCommandHandler {

    protected void checkAuthorization(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        String tenantId = MetaDataUtils.getTenantId(metaData);
        // An aggregate created without a tenant has a null tenantId, so it refuses every command
        // that names a tenant.
        if (tenantId != null && !aggregate.invoke(root -> tenantId.equals(root.getTenantId()))) {
            throw new IllegalStateException("Tenant " + tenantId + " may not change " + aggregate.identifierAsString());
        }
    }

}
