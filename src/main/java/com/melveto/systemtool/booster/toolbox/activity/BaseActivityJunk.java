package com.melveto.systemtool.booster.toolbox.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.melveto.systemtool.booster.toolbox.common.ProcessScanTask;
import com.melveto.systemtool.booster.toolbox.common.SysCacheScanTask;
import com.melveto.systemtool.booster.toolbox.interfaces.ConstantsJunk;
import com.melveto.systemtool.booster.toolbox.interfaces.IScanCallback;
import com.melveto.systemtool.booster.toolbox.model.JunkInfo;

import java.util.ArrayList;

/**
 * Base of the junk screen: runs the system-cache and the process scans side by side and hands
 * their callbacks, which arrive on worker threads, to the main thread as ConstantsJunk messages.
 */
public abstract class BaseActivityJunk extends AppCompatActivity implements ConstantsJunk {

    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                onScanMessage(msg.what, msg.obj);
            }
        }
    };

    protected void startScan() {
        new SysCacheScanTask(new ScanCallback(MSG_SYS_CACHE_BEGIN), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ProcessScanTask(new ScanCallback(MSG_PROCESS_BEGIN)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the main thread: MSG_*_BEGIN with no object, MSG_*_POS with the JunkInfo just scanned
     * and MSG_*_FINISH with the ArrayList of JunkInfo the scan ended with.
     */
    protected abstract void onScanMessage(int what, Object obj);

    /**
     * Posts one scan's callbacks as its BEGIN message, BEGIN + 1 (POS) and BEGIN + 2 (FINISH).
     */
    private class ScanCallback implements IScanCallback {
        private final int mBegin;

        ScanCallback(int begin) {
            mBegin = begin;
        }

        @Override
        public void onBegin() {
            mHandler.obtainMessage(mBegin).sendToTarget();
        }

        @Override
        public void onProgress(JunkInfo info) {
            mHandler.obtainMessage(mBegin + 1, info).sendToTarget();
        }

        @Override
        public void onFinish(ArrayList<JunkInfo> list) {
            mHandler.obtainMessage(mBegin + 2, list).sendToTarget();
        }
    }
}
