package com.quasarix.otoreport.library;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a block off the main thread and hands its result to a second block on the main thread. A
 * block that throws is logged, and the second block is not run.
 */
public class BackgroundTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface ResultHandler<T> {
        void onResult(T result);
    }

    public <T> void execute(Callable<T> background, ResultHandler<T> onResult) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                T result = background.call();
                main.post(() -> onResult.onResult(result));
            } catch (Exception e) {
                Log.e("BackgroundTask", "background block failed", e);
            }
        });
    }
}
