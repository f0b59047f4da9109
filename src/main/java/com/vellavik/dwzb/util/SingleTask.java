/*
 * Runs background work in the style of AsyncTask, but all instances share one static single-thread
 * executor, so tasks run one at a time in submission order. execute calls onPreExecute on the
 * caller's thread, stores the params and queues a FutureTask. When the task ends, done posts the
 * result or a cancellation to a static handler, which calls onPostExecute or onCancelled. Each
 * instance moves from PENDING to RUNNING to FINISHED and can run only once.
 */
package com.vellavik.dwzb.util;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在单个后台线程中依次执行的异步任务，每个任务只能执行一次
 *
 */
public abstract class SingleTask<Params, Progress, Result> {
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static final int MESSAGE_POST_CANCELLED = 3;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "SingleTask #" + threadNumber.getAndIncrement());
        }
    };
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);
    /**
     * A no-argument Handler binds to the looper of the thread that initializes this class, so
     * results are delivered on that thread.
     */
    private static final ResultHandler resultHandler = new ResultHandler();

    public static enum Status {
        PENDING, RUNNING, FINISHED;
    }

    private volatile Status status = Status.PENDING;

    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        public Result call() throws Exception {
            // The shared worker thread is lowered to background priority at the start of each
            // task.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground2(params);
        }
    };

    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @SuppressWarnings({"unchecked"})
        @Override
        protected void done() {
            Object result = null;
            try {
                // An interrupted get leaves result null, which is then posted as a normal result.
                result = get();
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
                // Exceptions from doInBackground2 are rethrown here on the worker thread, so no
                // callback is posted for them.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                resultHandler.obtainMessage(MESSAGE_POST_CANCELLED, new TaskResult2<Object>(SingleTask.this, (Object[]) null)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }
            resultHandler.obtainMessage(MESSAGE_POST_RESULT, new TaskResult2<Object>(SingleTask.this, result)).sendToTarget();
        }
    };

    protected abstract Result doInBackground2(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final SingleTask<Params, Progress, Result> execute(Params... params) {
        // For example, a second execute on a finished task throws IllegalStateException instead of
        // queueing the task again.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
        status = Status.RUNNING;
        onPreExecute();
        // Params must be stored before the future is queued, because call reads them on the worker
        // thread.
        worker.params = params;
        executor.execute(future);
        return this;
    }

    private void finish(Result result) {
        // If the task is cancelled by the time the handler runs, onPostExecute receives null.
        // FINISHED is set only after that callback returns.
        onPostExecute(isCancelled() ? null : result);
        status = Status.FINISHED;
    }

    private static class ResultHandler extends Handler {
        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            TaskResult2 taskResult = (TaskResult2) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // A result message carries a one-element array, so data[0] is the task's
                    // result.
                    taskResult.task.finish(taskResult.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    taskResult.task.onProgressUpdate(taskResult.data);
                    break;
                case MESSAGE_POST_CANCELLED:
                    taskResult.task.onCancelled();
                    break;
            }
        }
    }

    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private static class TaskResult2<Data> {
        /**
         * The raw SingleTask reference lets one static handler dispatch to any task type.
         */
        final SingleTask task;
        final Data[] data;

        TaskResult2(SingleTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
