package com.melveto.systemtool.booster.toolbox.reboost;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries ScanService's progress and result back to the screen. It travels in the service Intent;
 * results are delivered on the Handler's thread to the Receiver set here.
 */
public class ScanResultsReceiver extends ResultReceiver {
    private Receiver mReceiver;

    public ScanResultsReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
