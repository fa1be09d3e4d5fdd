/*
 * Scans running app processes on the AsyncTask worker thread and reports them through the
 * IScanCallback in a fixed order. It calls onBegin once, then onProgress for each process that
 * yields both a resident set size and package info, then onFinish with every reported item. A
 * process whose memory stats or package lookup fails is logged and skipped, so it appears in
 * neither onProgress nor the final list.
 */
package com.melveto.systemtool.booster.toolbox.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jaredrummler.android.processes.ProcessManager;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.mellefen.applock.LockScreenApplication;
import com.melveto.systemtool.booster.toolbox.interfaces.IScanCallback;
import com.melveto.systemtool.booster.toolbox.model.JunkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcessScanTask extends AsyncTask<Void, Void, Void> {

    /**
     * Receives every event; all calls come from doInBackground, so its handlers run off the UI
     * thread.
     */
    private IScanCallback mCallback;

    public ProcessScanTask(IScanCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.mCallback.onBegin();

        List<AndroidAppProcess> processes = ProcessManager.getRunningAppProcesses();
        ArrayList<JunkInfo> tasks = new ArrayList<>();
        for (AndroidAppProcess processInfo : processes) {

            JunkInfo task = new JunkInfo();
            task.mIsChild = false;
            task.mIsVisible = true;
            task.mPackageName = processInfo.getPackageName();
            try {
                // Memory is the resident set size read from the process's statm data.
                task.mSize = processInfo.statm().getResidentSetSize();
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            try {
                PackageManager pm = LockScreenApplication.getInstance().getPackageManager();
                PackageInfo packageInfo = processInfo.getPackageInfo(LockScreenApplication.getInstance(), 0);
                String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                Drawable appIcon = packageInfo.applicationInfo.loadIcon(pm);

                task.name = appName;
                task.mIcon = appIcon;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            this.mCallback.onProgress(task);
            tasks.add(task);
        }
        // Sorting by JunkInfo's natural ordering and then reversing leaves the list in descending
        // order of that ordering before it reaches onFinish.
        Collections.sort(tasks);
        Collections.reverse(tasks);
        this.mCallback.onFinish(tasks);
        return null;
    }
}
