/*
 * Runs a two-stage flow on one screen: a list of lock types, then the lock view for entering the
 * code. Tapping a row maps its position through TYPES into onSelectedType, which hides the list
 * and shows the chosen input. The lock view calls checkPassword with each finished entry.
 * firstCode holds the first entry between the two calls: a match stores the type and the code, and
 * a mismatch clears it and starts over. Back returns to the list through cancelSelectType.
 */
package com.mellefen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.mellefen.manager.Constant;
import com.mellefen.view.CusViewLockScreen;
import com.mellefen.view.SelectTypeCallBack;

import io.paperdb.Paper;

/**
 * Sets the lock: the user picks a type that CusViewLockScreen draws, enters the code on it twice,
 * and the code is stored exactly as the lock view reports it. Returns RESULT_OK with "result" true
 * once a lock is saved.
 */
public class SelectLockTypeMainActivity extends AppCompatActivity implements SelectTypeCallBack, CusViewLockScreen.OnLockViewChange {

    /**
     * The types in the order of R.array.lock_types.
     */
    private static final int[] TYPES = {Constant.PIN_CODE, Constant.PATTERN_0, Constant.PATTERN_1,
            Constant.PATTERN_2, Constant.PATTERN_3, Constant.PATTERN_4, Constant.PATTERN_5};

    private ListView lvTypes;
    private TextView tvTitle;
    private CusViewLockScreen cusLockView;
    /**
     * NONE means the type list is showing; onBackPressed relies on this to choose between going
     * back to the list and leaving the screen.
     */
    private int selectedType = Constant.NONE;
    /**
     * null means the next entry is the first one; any other value is the entry waiting to be
     * confirmed.
     */
    private String firstCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lock_type);
        tvTitle = findViewById(R.id.tv_lock_title);
        lvTypes = findViewById(R.id.lv_lock_types);
        cusLockView = findViewById(R.id.id_lockview);
        cusLockView.setListenerLockViewChange(this);
        lvTypes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.lock_types)));
        lvTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes TYPES directly, so R.array.lock_types must have exactly
                // these seven entries. With more entries, a tap throws; with fewer, some types
                // cannot be picked.
                onSelectedType(TYPES[position]);
            }
        });
    }

    @Override
    public void onSelectedType(int type) {
        selectedType = type;
        // Clearing the pending entry here makes each newly chosen type start again from its first
        // entry.
        firstCode = null;
        cusLockView.setTypeLockView(type);
        lvTypes.setVisibility(View.GONE);
        tvTitle.setText(R.string.draw_or_enter_code);
    }

    /**
     * Only one input is ever shown here, so hideAllView hides it.
     */
    @Override
    public void cancelSelectType() {
        selectedType = Constant.NONE;
        cusLockView.reset();
        cusLockView.hideAllView();
        lvTypes.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.choose_lock_type);
    }

    @Override
    public void checkPassword(String password) {
        // Example: entering 1234 and then 1234 saves the lock. Entering 1234 and then 1243 clears
        // firstCode and asks for a first entry again.
        if (firstCode == null) {
            firstCode = password;
            // The view is cleared so the confirming entry starts empty.
            cusLockView.reset();
            tvTitle.setText(R.string.confirm_code);
        } else if (firstCode.equals(password)) {
            // Type and code are written together, so the stored code is one that was entered with
            // the stored type.
            Paper.book().write(Constant.TYPE, selectedType);
            Paper.book().write(Constant.PASSWORD_VALUE, password);
            setResult(RESULT_OK, new Intent().putExtra("result", true));
            finish();
        } else {
            firstCode = null;
            cusLockView.reset();
            tvTitle.setText(R.string.codes_do_not_match);
        }
    }

    @Override
    public void onBackPressed() {
        if (selectedType != Constant.NONE) {
            cancelSelectType();
        } else {
            super.onBackPressed();
        }
    }
}
