/*
 * Starts the Spring Boot context, and component scanning from this package picks up the annotated
 * classes under com.yn.supplier.
 */
package com.yn.supplier;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 供应商服务启动类
 */
@SpringBootApplication
public class SupplierApplication {

    public static void main(String[] args) {
        SpringApplication.run(SupplierApplication.class, args);
    }

}
