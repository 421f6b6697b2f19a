/*
 * Reads the tenantId and scopeId entries from message metadata; a missing key gives null and a
 * non-String value throws ClassCastException.
 */
package com.yn.supplier.common.util;

import org.axonframework.messaging.MetaData;

/**
 * 元数据读取工具
 */
public class MetaDataUtils {

    public static String getTenantId(MetaData metaData) {
        return (String) metaData.get("tenantId");
    }

    public static String getScopeId(MetaData metaData) {
        return (String) metaData.get("scopeId");
    }

}
