package com.melveto.systemtool.booster.toolbox.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work either on the main thread (posted to its Handler) or on a small background pool.
 */
public class ManagerThead {
    private static ManagerThead instance;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized ManagerThead getInstance() {
        if (instance == null) {
            instance = new ManagerThead();
        }
        return instance;
    }

    /**
     * Posts the runnable to the main thread; it runs after the current main-thread work.
     */
    public void runUiThead(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void runOtherThead(Runnable runnable) {
        executor.execute(runnable);
    }
}
