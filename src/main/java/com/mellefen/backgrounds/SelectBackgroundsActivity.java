/*
 * Shows every background choice in a grid and a larger preview of the current pick. The grid's
 * getView and the item click both render through showItem, so a cell and the preview look the
 * same. The preview starts from the stored choice, or from the first item when nothing is stored.
 * selectedItem is the state shared by the click listener and Apply: taps change only it and the
 * preview. Nothing is written until Apply, while Cancel just closes the screen.
 */
package com.mellefen.backgrounds;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.mellefen.manager.Constant;
import com.mellefen.view.ChangeLockScreenCallBack;
import com.melveto.systemtool.booster.toolbox.model.ItemMenuMain;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * Chooses the background of the lock screen and the app-lock screen from
 * Constant.getArrBackground(). A tapped item is previewed; Apply stores it in Paper
 * "background_new", which both screens read. The first item (no background) means the wallpaper.
 */
public class SelectBackgroundsActivity extends AppCompatActivity implements ChangeLockScreenCallBack {

    private ArrayList<ItemMenuMain> arrBackground;
    private ItemMenuMain selectedItem;
    private ImageView ivPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_backgrounds);
        ivPreview = findViewById(R.id.iv_preview);
        arrBackground = Constant.getArrBackground();
        GridView gvBackgrounds = findViewById(R.id.gv_backgrounds);
        gvBackgrounds.setAdapter(new ArrayAdapter<ItemMenuMain>(this, R.layout.item_background, arrBackground) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid passes one, and inflates item_background
                // only for new cells.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_background, parent, false);
                showItem(getItem(position), view.findViewById(R.id.iv_background),
                        view.findViewById(R.id.tv_background));
                return view;
            }
        });
        gvBackgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = arrBackground.get(position);
                showItem(selectedItem, ivPreview, findViewById(R.id.tv_preview));
            }
        });
        // When nothing has been applied yet, the first item is preselected.
        selectedItem = Paper.book().read(Constant.KEY_BACKGROUND, arrBackground.get(0));
        showItem(selectedItem, ivPreview, findViewById(R.id.tv_preview));

        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyChangeBackground();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelChangeBackgroud();
            }
        });
    }

    /**
     * The wallpaper item has no picture of its own, so it is named instead.
     */
    private void showItem(ItemMenuMain item, ImageView imageView, TextView textView) {
        // idiCon 0 names no resource, so setImageResource leaves the image empty, and the visible
        // label stands in for it.
        imageView.setImageResource(item.idiCon);
        textView.setVisibility(item.idiCon == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onApplyChangeBackground() {
        // The whole item is stored, not its position in the list.
        Paper.book().write(Constant.KEY_BACKGROUND, selectedItem);
        finish();
    }

    /**
     * Taps write nothing, so closing is enough to keep the stored background unchanged.
     */
    @Override
    public void onCancelChangeBackgroud() {
        finish();
    }
}
