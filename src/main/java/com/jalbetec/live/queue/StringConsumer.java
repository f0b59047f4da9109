/*
 * Callback that receives, one at a time, each string a queue hands out.
 */
package com.jalbetec.live.queue;

public interface StringConsumer {
    void accept(String s);
}
