package com.zaldaza.lib.util;

import com.zaldaza.lib.logging.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An action dispatcher that holds a static fixed thread pool.
 * <p>
 * Instead of creating a new thread for every action, this uses a fixed set
 * of threads and processes each action on a waiting thread.
 * 
 */
public class STaskExecutor {
	
	protected final ExecutorService fExecutor;
	protected int fNumberOfThreads = -1;
	
	protected static STaskExecutor sInstance;
	
	public static STaskExecutor getInstance() {
		// Lazy creation is unsynchronized; racing first calls can build two executors.
		if (sInstance == null) {
			sInstance = new STaskExecutor();
		}
		return sInstance;
	}
	
	protected STaskExecutor() {

		final ThreadFactory threadFactory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread result = new Thread(runnable);
				// Pool threads run one priority level below the thread that creates them.
				result.setPriority(Thread.currentThread().getPriority() - 1);
				return result;
			}
		};
		
		fExecutor = Executors.newFixedThreadPool(
				determineNumberOfThreads(),
				threadFactory);
		// Note that the size of the thread pool will never change after this call.
	}
	
	protected int determineNumberOfThreads() {
		// One more thread than cores, e.g. 8 processors give 9 threads.
		fNumberOfThreads = Runtime.getRuntime().availableProcessors() + 1;
		return fNumberOfThreads;
	}
	
	public int getNumberOfThreads() {
		return fNumberOfThreads;
	}
	
	public static void execute(Runnable task) {
		STaskExecutor.getInstance().executeTask(task);
	}
	
	/**
	 * Execute the given task via one of the pooled threads.
	 * Any exception thrown by the task is logged.
	 * <p>
	 * Keeps no record of the Runnable task.
	 */
	public void executeTask(final Runnable task) {
        // The wrapper catches and logs everything, so the Future returned by submit never holds a
        // task failure.
        fExecutor.submit(new Runnable(){
            @Override
            public void run() {
                try {
					task.run();
                } catch (Throwable t) {
					Log.error("Background task exception: " + Log.stackTrace(t));
                }
            }
        });
    }


}
