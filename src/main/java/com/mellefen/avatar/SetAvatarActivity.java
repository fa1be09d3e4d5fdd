/*
 * Lets the user pick an image through the system chooser, or remove the current one, and shows the
 * result in a round preview. A picked image goes from onActivityResult into copy, which writes it
 * to a fixed file under getFilesDir(). Only when that copy succeeds does saveAvatar store the
 * path, so a failed read keeps the previous choice. saveAvatar writes the Paper entry under
 * Constant.AVATAR and then calls showAvatar, which reads it back, so the preview shows what was
 * just stored.
 */
package com.mellefen.avatar;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mellefen.applock.R;
import com.mellefen.manager.Constant;
import com.mellefen.service.LockScreenViewService;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the avatar shown on the lock screen. The chosen image is copied into the app's files, and
 * Paper "avatar" holds the copy's path, which the overlay decodes; "" removes the avatar.
 */
public class SetAvatarActivity extends AppCompatActivity {

    private static final int REQUEST_PICK_IMAGE = 1;

    private CircleImageView ivAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_avatar);
        ivAvatar = findViewById(R.id.iv_avatar);
        showAvatar();
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_image)), REQUEST_PICK_IMAGE);
            }
        });
        findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAvatar("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The copy always goes to the same name, so each new pick overwrites the previous
            // image and the stored path stays the same between picks.
            File file = new File(getFilesDir(), "avatar");
            if (copy(data.getData(), file)) {
                saveAvatar(file.getAbsolutePath());
            }
        }
    }

    private boolean copy(Uri uri, File file) {
        // try-with-resources closes both streams even when reading or writing throws. If
        // openInputStream returns null, in.read throws, and the catch turns that into false.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream with -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false keeps onActivityResult from saving the path.
            return false;
        }
    }

    /**
     * The running overlay keeps the decoded avatar, so it is dropped there to be read again.
     */
    private void saveAvatar(String path) {
        Paper.book().write(Constant.AVATAR, path);
        // The check skips the reset when no lock view currently exists.
        if (LockScreenViewService.objLockView != null) {
            LockScreenViewService.objLockView.bitmapAvatar = null;
        }
        showAvatar();
    }

    private void showAvatar() {
        // A missing entry defaults to "", the same value the remove button writes, so both cases
        // show the launcher icon.
        String path = Paper.book().read(Constant.AVATAR, "");
        if (path.isEmpty()) {
            ivAvatar.setImageResource(R.mipmap.ic_launcher);
        } else {
            // decodeFile returns null for a file it cannot decode, which leaves the preview empty.
            ivAvatar.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
