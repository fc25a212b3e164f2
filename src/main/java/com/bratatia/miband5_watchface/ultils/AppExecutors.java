package com.bratatia.miband5_watchface.ultils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class AppExecutors {
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * Runs each task on the main thread, where views may be touched.
     */
    public Executor mainThread() {
        return mainThread;
    }
}
