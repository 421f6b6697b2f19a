/*
 * Holds the tenant and scope of an aggregate; Order sets both from its creation metadata.
 */
package com.yn.supplier.common.base;

import lombok.Data;

/**
 * 聚合基类，记录所属租户与范围
 */
@Data
public abstract class BaseAggregate {

    private String tenantId;

    private String scopeId;

}
