package com.jalbetec.live.queue;

/**
 * 消息分派器,按指定间隔进行分派
 */
public class BatchDispatcher extends MessageQueue {


    public BatchDispatcher(int delay) {
        super(delay);
    }

    /**
     * 开始分派
     */
    public void dispatch(DispatchListener listener) {

        // Blocks its thread until it is stopped or interrupted: accept, wait delayMillis, then
        // onDispatched(). An interrupt during the wait skips onDispatched() and returns; after
        // stop() the loop ends once the message in hand is dispatched.
        while (running) {
            try {
                String msg = (String) this.queue.take();

                listener.accept(msg);

                Thread.sleep(delayMillis);

                listener.onDispatched();

            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }

    }

    public interface DispatchListener extends StringConsumer {
        void onDispatched();
    }

}
