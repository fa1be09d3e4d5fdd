/*
 * Builds, on a background thread, the list of apps offered for locking, each with its icon encoded
 * as WEBP bytes at quality 90, and saves it under the Paper key "installed_apps" on the main
 * thread. doInBackground first adds six fixed packages in a fixed order and keeps only those whose
 * icon can be loaded. It then appends the launcher activities of all other packages, found by
 * getInstalledComponentList and sorted with ApplicationComparator. drawableToBitmap turns any icon
 * drawable into a bitmap that can be encoded.
 */
package com.mellefen.processappslock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import io.paperdb.Paper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskLoadInstalledApplication extends AsyncTask<String, Void, ArrayList<AppItem>>
{
    /**
     * Used only to reach the PackageManager.
     */
    private Context mContext;

    public TaskLoadInstalledApplication(Context context)
    {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected ArrayList<AppItem> doInBackground(String... params)
    {
        // Fixed entries come first, in this order; they stay at the top because only the launcher
        // part is sorted.
        ArrayList<AppItem> arrayList = new ArrayList<>();

        try
        {

            AppItem messagesApp = new AppItem();
            messagesApp.sName = "Messages";
            messagesApp.sPackage = "com.google.android.apps.messaging";
            arrayList.add(messagesApp);

            AppItem facebookApp = new AppItem();
            facebookApp.sName = "Facebook";
            facebookApp.sPackage = "com.facebook.katana";
            arrayList.add(facebookApp);

            AppItem messengerApp = new AppItem();
            messengerApp.sName = "Messenger";
            messengerApp.sPackage = "com.facebook.orca";
            arrayList.add(messengerApp);


            AppItem playStoreApp = new AppItem();
            playStoreApp.sName = "Google Play";
            playStoreApp.sPackage = "com.android.vending";
            arrayList.add(playStoreApp);


            AppItem settingsApp = new AppItem();
            settingsApp.sName = "Settings";
            settingsApp.sPackage = "com.android.settings";
            arrayList.add(settingsApp);

            AppItem youtubeApp = new AppItem();
            youtubeApp.sName = "Youtube";
            youtubeApp.sPackage = "com.google.android.youtube";
            arrayList.add(youtubeApp);

            PackageManager packageManager = mContext.getPackageManager();

            for (AppItem appLock : arrayList)
            {
                try
                {
                    ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
                    // getApplicationIcon throws for a package that is not installed; the catch
                    // then leaves byteLauncherIcon null, which marks the entry for removal below.
                    drawableToBitmap(packageManager.getApplicationIcon(appLock.sPackage)).compress(Bitmap.CompressFormat.WEBP, 90, byteArray);
                    appLock.byteLauncherIcon = byteArray.toByteArray();
                }
                catch (Exception ex)
                {

                }
            }

            //Using iterator to modify the list (for avoiding concurrent modification error)
            Iterator<AppItem> listIterator = arrayList.iterator();
            // Drops each fixed entry that has no icon bytes: if two of the six packages are
            // missing, four entries remain before the launcher apps are appended.
            while (listIterator.hasNext())
            {
                AppItem appItem = listIterator.next();

                if (appItem == null)
                {
                    break;
                }
                if (appItem.byteLauncherIcon == null)
                {
                    listIterator.remove();
                }
            }

            // A launcher app that fails is skipped in the scan; any other failure lands in the
            // outer catch, which returns only the fixed apps gathered so far.
            ArrayList<AppItem> launcherApps = getInstalledComponentList();
            // Only the launcher list is sorted, in the order ApplicationComparator defines, and it
            // is then appended after the fixed entries.
            Collections.sort(launcherApps, new ApplicationComparator());
            for (AppItem lockItem : launcherApps)
            {
                arrayList.add(lockItem);
            }

            return arrayList;
        }
        catch (Exception e)
        {
        }
        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<AppItem> arrApp)
    {
        // Runs on the main thread; a null list would leave any earlier saved copy in place.
        if (arrApp != null)
        {
            Paper.book().write("installed_apps", arrApp);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
    }


    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable that holds one; otherwise it
     * draws the drawable into a new ARGB_8888 bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null)
            {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size report 0 or -1; they get a 1×1 bitmap, so a plain
        // colour drawable becomes a single pixel.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0)
        {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        else
        {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, because draw paints only within the drawable's bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns one entry per launcher activity and skips the six fixed packages, so they are not
     * listed twice; a package with several launcher activities yields several entries.
     */
    private ArrayList<AppItem> getInstalledComponentList() throws PackageManager.NameNotFoundException
    {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);

        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager packageManager = this.mContext.getPackageManager();

        List<ResolveInfo> arrResolveInfo = packageManager.queryIntentActivities(intent, 0);

        // Only the keys matter: the map is the set of fixed packages to exclude, and the AppItem
        // objects built beside it serve just to supply those package names.
        Map<String, String> packageListMap = new HashMap<>();

        ArrayList<AppItem> arrApp = new ArrayList<>();

        AppItem messagesApp = new AppItem();
        messagesApp.sName = "Messages";
        messagesApp.sPackage = "com.google.android.apps.messaging";
        packageListMap.put(messagesApp.sPackage, "true");

        AppItem facebookApp = new AppItem();
        facebookApp.sName = "Facebook";
        facebookApp.sPackage = "com.facebook.katana";
        packageListMap.put(facebookApp.sPackage, "true");

        AppItem messengerApp = new AppItem();
        messengerApp.sName = "Messenger";
        messengerApp.sPackage = "com.facebook.orca";
        packageListMap.put(messengerApp.sPackage, "true");

        AppItem playStoreApp = new AppItem();
        playStoreApp.sName = "Google Play";
        playStoreApp.sPackage = "com.android.vending";
        packageListMap.put(playStoreApp.sPackage, "true");

        AppItem settingsApp = new AppItem();
        settingsApp.sName = "Settings";
        settingsApp.sPackage = "com.android.settings";
        packageListMap.put(settingsApp.sPackage, "true");

        AppItem youtubeApp = new AppItem();
        youtubeApp.sName = "Youtube";
        youtubeApp.sPackage = "com.google.android.youtube";
        packageListMap.put(youtubeApp.sPackage, "true");


        for (ResolveInfo resolveInfo : arrResolveInfo)
        {
            if (resolveInfo.activityInfo == null)
            {
                continue;
            }

            AppItem app = new AppItem();

            app.sPackage = resolveInfo.activityInfo.applicationInfo.packageName;

            if (!packageListMap.containsKey(app.sPackage))
            {
                try
                {
                    // The activity's own label is preferred and is read from the app's resources;
                    // a label resource of 0 means none is set, so the application label is used
                    // instead.
                    if (resolveInfo.activityInfo.labelRes != 0)
                    {
                        app.sName = packageManager.getResourcesForApplication(resolveInfo.activityInfo.applicationInfo).getString(resolveInfo.activityInfo.labelRes);
                    }
                    else
                    {
                        app.sName = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                    }

                    ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

                    // The icon is the application's icon, not the launcher activity's, so all
                    // entries from one package share the same icon.
                    drawableToBitmap(packageManager.getApplicationIcon(app.sPackage)).compress(Bitmap.CompressFormat.WEBP, 90, byteArray);

                    app.byteLauncherIcon = byteArray.toByteArray();

                    arrApp.add(app);
                }
                catch (Exception ex)
                {
                    // An app whose label or icon cannot be read is left out; the others stay.
                }
            }
        }

        return arrApp;
    }
}
