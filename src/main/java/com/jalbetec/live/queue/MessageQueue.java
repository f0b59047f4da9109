/*
 * Base class for string queues that subclasses drain. enqueue adds to an unbounded blocking queue,
 * and delayMillis sets the pause after each message. stop only clears the running flag, which is
 * checked between messages.
 */
package com.jalbetec.live.queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息队列基类
 */
public abstract class MessageQueue {

    BlockingQueue queue = new LinkedBlockingQueue();
    public int delayMillis = 2 * 1000;
    boolean running = true;

    public MessageQueue(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void enqueue(String msg) {
        try {
            queue.put(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        queue.clear();
    }

    public void stop() {
        running = false;
    }

}
