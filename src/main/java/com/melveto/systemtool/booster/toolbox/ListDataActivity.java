/*
 * Shows this month's data use per day in a four-column table (date, mobile, wifi, total), with
 * totals for the cycle, and tabs that swap a per-app usage fragment for wifi or mobile. Default
 * preferences are written on create. On each resume the table is rebuilt. Below API 23 it is built
 * synchronously from DBHelper's records for the configured cycle. From API 23 it is built by an
 * AsyncTask that queries NetworkStatsManager one day at a time and hands each row to the UI
 * thread, and this task is cancelled on pause. Resetting the logs clears the database and rebuilds
 * the table through the DBHelper path.
 */
package com.melveto.systemtool.booster.toolbox;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.database.DBHelper;
import com.melveto.systemtool.booster.toolbox.fragments.ListFragmentNetwork;
import com.melveto.systemtool.booster.toolbox.helper.NetworkStatsHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ListDataActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private DBHelper dbHelper;
    private boolean isFocused;
    private TableLayout tableLayout;
    private TextView textViewMobileCycle, textViewWifiCycle, textViewTotalCycle, textViewCycle;
    private ImageView img_recycle, img_settings, img_back;
    private ProgressDialog progDialog;
    private Thread thread;
    /**
     * Day of the month, set by the background task. Rows are produced for days 1 through this day.
     */
    private int currentDate = 0;
    /**
     * ln_dialog is the loading view shown while the background task starts. The first published
     * row hides it and makes ln_list visible.
     */
    LinearLayout ln_dialog, ln_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_data_network);
        ln_dialog = findViewById(R.id.ln_dialog);
        ln_list = findViewById(R.id.ln_list);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        // Each default is written only when its key is missing, so values the user has changed are
        // kept. commit writes them synchronously, so "cycle" is present before refreshTable parses
        // it.
        if (!prefs.contains("switch")) {
            editor.putBoolean("switch", true);
        }
        if (!prefs.contains("updown")) {
            editor.putBoolean("updown", true);
        }
        if (!prefs.contains("show")) {
            editor.putBoolean("show", true);
        }
        if (!prefs.contains("cycle")) {
            editor.putString("cycle", "1");
        }
        if (!prefs.contains("limit")) {
            editor.putString("limit", "0");
        }
        if (!prefs.contains("force")) {
            editor.putBoolean("force", false);
        }
        editor.commit();

        dbHelper = new DBHelper(this);
        tableLayout = findViewById(R.id.tableLayout);
        tableLayout.setStretchAllColumns(true);
        tableLayout.setShrinkAllColumns(true);

        textViewMobileCycle = findViewById(R.id.textViewMobileCycle);
        textViewWifiCycle = findViewById(R.id.textViewWifiCycle);
        textViewTotalCycle = findViewById(R.id.textViewTotalCycle);
        textViewCycle = findViewById(R.id.textViewCycle);
        img_recycle = findViewById(R.id.img_recycle);
        img_recycle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ListDataActivity.this);
                builder.setMessage("Are you sure to reset the logs?");
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("Ok", new ResetLogsListener());
                builder.show();
            }
        });
        img_settings = findViewById(R.id.img_settings);
        img_settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingNetwork.class));
            }
        });
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Per-app use below the table: ListFragmentNetwork for the tab's network type.
        ((TabLayout) findViewById(R.id.tab_network)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 maps to "wifi" and any other position to "mobile". The call after
                // this listener shows the wifi list before any tab is selected.
                showApps(tab.getPosition() == 0 ? "wifi" : "mobile");
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showApps("wifi");
    }

    private void showApps(String type) {
        // replace removes whichever fragment was in fr_network, so only one list is shown at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_network, ListFragmentNetwork.newInstance(type)).commit();
    }

    /**
     * Returns midnight at the start of the given day of the current month, in the default time
     * zone. Calendar is lenient by default, so a day past the month's end rolls over. In a 30-day
     * month, date 31 gives midnight on the 1st of the next month, and that is how the last day's
     * stop time is formed.
     */
    private long getTimeDay(int date) {
        Calendar calendar = Calendar.getInstance(); // this would default to now
        calendar.set(Calendar.DAY_OF_MONTH, date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.item_network, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // getting the selected menu item and decide the result as per its id
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingNetwork.class));
            return true;
        }
        if (id == R.id.action_resets) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure to reset the logs?");
            builder.setNegativeButton("Cancel", null);
            builder.setPositiveButton("Ok", new ResetLogsListener());
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // class to reset the data logs on user's ok response
    class ResetLogsListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            // Clears the stored records, then rebuilds the table from the now-empty database
            // through refreshTable.
            dbHelper.reset();
            refreshTable();
        }
    }

    // method to regard focus as true and refresh the data table
    @Override
    protected void onResume() {

        // Existing rows are removed first so a second visit does not stack duplicate rows. Below
        // API 23 the table comes from the database on the UI thread. From 23 a fresh task reads
        // NetworkStatsManager, which needs that API level.
        isFocused = true;
        if (tableLayout != null)
            tableLayout.removeAllViews();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            refreshTable();
        } else {

            mDataTask = new getDataByDate();
            mDataTask.execute();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // With the task cancelled, pending progress updates and onPostExecute are skipped. Rows
        // already added stay until the next onResume clears them.
        if (mDataTask != null) {

            mDataTask.cancel(true);
        }
        super.onPause();
    }

    // method to regard focus as false when  app is destroyed
    @Override
    protected void onDestroy() {
        isFocused = false;
        super.onDestroy();
    }

    // method to rebuild the table from the records of the current cycle in the database
    private void refreshTable() {
        tableLayout.removeAllViews();
        long totalWifi = 0, totalMobile = 0, wifiBytes = 0, mobileBytes = 0;
        // "cycle" is stored as a string and parsed here, so it must hold an integer; the default
        // is "1".
        Cursor cursor = dbHelper.getThisCycleRecords(Integer.parseInt(prefs.getString("cycle", "1")));
        textViewCycle.setText(dbHelper.getCycleRange());
        if (cursor != null) {
            cursor.moveToFirst();
        }

        String date;
        while (!cursor.isAfterLast()) {
            // Cursor columns are read as 0 = date label, 1 = mobile bytes, 2 = wifi bytes.
            date = cursor.getString(0);
            mobileBytes = cursor.getLong(1);
            wifiBytes = cursor.getLong(2);

            final TableRow tableRow = new TableRow(this);
            tableRow.addView(getTextView(date, Gravity.LEFT));
            tableRow.addView(getTextView(getUsage(mobileBytes), Gravity.RIGHT));
            tableRow.addView(getTextView(getUsage(wifiBytes), Gravity.RIGHT));
            tableRow.addView(getTextView(getUsage(mobileBytes + wifiBytes), Gravity.RIGHT));
            // Each row is inserted at index 0, which reverses the cursor order: the last record
            // read ends up at the top.
            tableLayout.addView(tableRow, 0);

            cursor.moveToNext();

            totalMobile += mobileBytes;
            totalWifi += wifiBytes;
        }
        cursor.close();

        // display the cycle totals
        textViewMobileCycle.setText(getUsage(totalMobile));
        textViewWifiCycle.setText(getUsage(totalWifi));
        textViewTotalCycle.setText(getUsage(totalMobile + totalWifi));
    }

    // method to get a text view for the data table
    private TextView getTextView(String text, int align) {
        // A width of 0 with weight 0.25 splits the row into four equal columns.
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
        params.weight = 0.25f;
        TextView textView = new TextView(this);
        textView.setGravity(align);
        textView.setText(text);
        // Only the left-aligned date cell gets the colored background and white text.
        if (align == Gravity.LEFT) {
            textView.setBackgroundColor(getResources().getColor(R.color.bottom_blue));
            textView.setTextColor(getResources().getColor(R.color.white));
        }
        textView.setLayoutParams(params);
        return textView;
    }

    // method to return the formatted value in B, KB, MB or GB
    @SuppressLint("DefaultLocale")
    private String getUsage(long traffic) {
        // Units step by powers of 1024. Below 1 MB the value is truncated by integer division, so
        // 1536 gives "1 KB" and 1023 gives "1023  B". Larger values keep two decimals, so
        // 5,242,880 gives "5.00 MB".
        if (traffic < 1024L) {
            return String.format("%d  B", traffic);
        } else if (traffic < 1048576L) {
            return String.format("%d KB", traffic / 1024L);
        } else if (traffic < 1073741824L) {
            return String.format("%.2f MB", (double) traffic / 1048576L);
        } else {

            return String.format("%.2f GB", (double) traffic / 1073741824L);

        }
    }

    private getDataByDate mDataTask;

    /**
     * Builds one table row per day of the current month off the UI thread. publishProgress hands
     * each row to onProgressUpdate on the UI thread, and onPostExecute writes the month totals
     * that doInBackground accumulated.
     */
    public class getDataByDate extends AsyncTask<String, TableRow, Void> {
        // Each task sums into its own totals, so a cancelled task still running adds nothing to
        // the next one's.
        long totalM = 0, totalW = 0;

        public getDataByDate() {
        }

        @Override
        protected void onPreExecute() {
            // Totals start at zero for each run. The loading view stays visible until the first
            // row is published.
            totalM = 0;
            totalW = 0;
            ln_dialog.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        protected Void doInBackground(String... strings) {


            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM");
            Date date = new Date();
            // getDate gives today's day of the month (1 to 31), so the loop covers the month so
            // far, today included.
            currentDate = date.getDate();
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(networkStatsManager);
            for (int i = 1; i <= currentDate; i++) {
                long startTime = getTimeDay(i);
                // Each day's range runs from midnight of day i to midnight of day i + 1. For today
                // that end lies in the future, so the range covers usage up to now.
                long stopTime = getTimeDay(i + 1);

                // Each network's figure is received plus transmitted bytes over the day's range.
                long mobileBytes = networkStatsHelper.getAllRxBytesMobile(startTime, stopTime, ListDataActivity.this) + networkStatsHelper.getAllTxBytesMobile(startTime, stopTime, ListDataActivity.this);
                long wifiBytes = networkStatsHelper.getAllRxBytesWifi(startTime, stopTime) + networkStatsHelper.getAllTxBytesWifi(startTime, stopTime);
                totalM = totalM + mobileBytes;
                totalW = totalW + wifiBytes;

                // The row and its cells are only built here. They are added to tableLayout in
                // onProgressUpdate, which runs on the UI thread.
                TableRow tableRow = new TableRow(ListDataActivity.this);
                // The label is the current "yyyy/MM" followed by the day number without padding;
                // day 3 ends in "/3".
                tableRow.addView(getTextView(dateFormat.format(date) + "/" + i, Gravity.LEFT));
                tableRow.addView(getTextView(getUsage(mobileBytes), Gravity.RIGHT));
                tableRow.addView(getTextView(getUsage(wifiBytes), Gravity.RIGHT));
                tableRow.addView(getTextView(getUsage(mobileBytes + wifiBytes), Gravity.RIGHT));
                publishProgress(tableRow);

            }


            return null;
        }

        @Override
        protected void onProgressUpdate(TableRow... values) {
            super.onProgressUpdate(values);
            ln_dialog.setVisibility(View.GONE);

            ln_list.setVisibility(View.VISIBLE);
            TableRow row = values[0];
            // Inserting at index 0 puts each newer day above the older ones, so today ends up at
            // the top.
            tableLayout.addView(row, 0);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // These totals are written only after every day has been processed. A cancelled task
            // never reaches this.
            textViewMobileCycle.setText(getUsage(totalM));
            textViewWifiCycle.setText(getUsage(totalW));
            textViewTotalCycle.setText(getUsage(totalM + totalW));
        }
    }


}
