/*
 * A latch holds four tasks until all are submitted, so their first getInstance calls overlap. Each
 * future's result is compared by identity with the first, and the shared service's Redis
 * connection is shut down at the end.
 */
package com.torredex.ibrac.reconlib.service;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/**
 * The first calls to getInstance, made at the same time, share one service.
 */
class RedisProductCuratorServiceTest {

    @Test
    void concurrentFirstCallsGetTheSameInstance() throws Exception {
        CountDownLatch start = new CountDownLatch(1);
        Callable<ProductCuratorService> call = () -> {
            // Blocks until countDown below, so the calls start together rather than one by one as
            // tasks are submitted.
            start.await();
            return RedisProductCuratorService.getInstance();
        };
        ExecutorService executor = Executors.newFixedThreadPool(4);
        List<Future<ProductCuratorService>> results = List.of(executor.submit(call), executor.submit(call),
                executor.submit(call), executor.submit(call));
        start.countDown();
        for (Future<ProductCuratorService> result : results) {
            // get waits for each task, so an exception thrown inside a task fails the test here.
            assertSame(results.get(0).get(), result.get());
        }
        executor.shutdown();
        results.get(0).get().shutDownRedisConnection();
    }
}
