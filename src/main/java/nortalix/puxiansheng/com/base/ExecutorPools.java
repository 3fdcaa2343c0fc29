package nortalix.puxiansheng.com.base;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared background pool for database and file work.
 */
public class ExecutorPools {

    private static final ExecutorPools INSTANCE = new ExecutorPools();

    private final ThreadPoolExecutor executor;

    private ExecutorPools() {
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static ExecutorPools getInstance() {
        return INSTANCE;
    }

    public void exeTask(Runnable task) {
        executor.execute(task);
    }

    /**
     * Drops the tasks still waiting in the queue; running tasks finish and the pool stays usable.
     */
    public void clean() {
        executor.getQueue().clear();
    }
}
