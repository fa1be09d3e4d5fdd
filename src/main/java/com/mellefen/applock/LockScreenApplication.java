package com.mellefen.applock;

import android.app.Application;

import com.melveto.systemtool.booster.toolbox.utils.Pref;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.paperdb.Paper;

/**
 * The application: sets up the stores and the image loader that the screens and services use
 * without setting them up, and hands itself out to the scan tasks.
 */
public class LockScreenApplication extends Application {

    private static LockScreenApplication instance;

    public static LockScreenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Paper.init(this);
        Pref.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
