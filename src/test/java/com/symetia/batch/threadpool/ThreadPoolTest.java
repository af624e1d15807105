/*
 * Checks that a task which throws does not stop the pool's single worker: the next task still runs
 * exactly once and waitDone returns. The timeout fails the test if the pool hangs instead.
 */
package com.symetia.batch.threadpool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The pool that runs the record packs, as PackConsumer drives it.
 */
public class ThreadPoolTest {

    @Test(timeout = 30000)
    public void aFailingTaskLeavesThePoolRunningAndDone() throws Exception {
        TaskQueue queue = new TaskQueue();
        ThreadPool pool = new ThreadPool(1, queue);
        final int[] ran = new int[1];
        queue.addTask(new Runnable() {
            public void run() {
                throw new IllegalStateException("a pack that fails");
            }
        });
        queue.addTask(new Runnable() {
            public void run() {
                ran[0]++;
            }
        });
        pool.waitDone();
        assertEquals(1, ran[0]);
    }
}
