/*
 * Drains the queue on the calling thread, passing each message to the consumer and then sleeping
 * for delayMillis. An interrupt ends the loop and restores the thread's interrupt flag.
 */
package com.jalbetec.live.queue;

/**
 * 节流的消费处理器
 */
public class ThrottledConsumer extends MessageQueue {

    public ThrottledConsumer(int delay) {
        super(delay);
    }

    public void consume(StringConsumer t) {
        while (running) {
            try {
                String msg = (String) this.queue.take();
                t.accept(msg);
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }

    }

}
