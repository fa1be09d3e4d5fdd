/*
 * Lists the saved bookmarks from the DataUtils singleton and lets the user pick, delete or edit
 * one. Picking returns the bookmark to the calling activity under the extra key bookmark with
 * RESULT_OK and closes the screen. Delete and edit change the same bookmarks list the adapter
 * shows, refresh the adapter, then save the whole list back through DataUtils.setBooks. The edit
 * dialog turns its confirm button on or off as the user types: it is enabled only for a non-empty
 * name and a path that exists on disk.
 */
package com.melveto.systemtool.booster.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.adapter.BookMarkAdapter;
import com.melveto.systemtool.booster.toolbox.model.Bookmark;
import com.melveto.systemtool.booster.toolbox.utils.DataUtils;
import com.melveto.systemtool.booster.toolbox.view.SimpleTextWatcher;

import java.io.File;
import java.util.ArrayList;

public class BookMarkActivity extends AppCompatActivity {
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private ArrayList<Bookmark> bookmarks = new ArrayList<>();
    private BookMarkAdapter bookMarkAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_mark);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle(getString(R.string.book_mark));

        recyclerView = findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The same list object is given to the adapter and later saved, so removals and edits made
        // here are exactly what setBooks stores.
        bookmarks = DataUtils.getInstance().getBooks();
        bookMarkAdapter = new BookMarkAdapter(this, bookmarks);
        recyclerView.setAdapter(bookMarkAdapter);

        bookMarkAdapter.setOnItemClickListener(new BookMarkAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(Bookmark bookmark) {
                Intent intent = new Intent();
                intent.putExtra("bookmark", bookmark);
                // The caller gets RESULT_OK with the chosen bookmark under the key bookmark.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void setItemDeleteListener(final Bookmark bookmark) {
                int accentColor = getResources().getColor(R.color.primary_pink);
                new MaterialDialog.Builder(BookMarkActivity.this)
                        .title(R.string.questiondelete_shortcut)
                        .positiveText(R.string.ok)
                        .positiveColor(accentColor)
                        .negativeText(R.string.cancel)
                        .negativeColor(accentColor)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // remove matches by equals and returns false when no element
                                // matches; that case shows the failure toast and leaves storage
                                // untouched.
                                boolean isRemove = bookmarks.remove(bookmark);
                                if (isRemove) {
                                    bookMarkAdapter.notifyData(bookmarks);
                                    DataUtils.getInstance().setBooks(bookmarks);
                                    Toast.makeText(BookMarkActivity.this, BookMarkActivity.this.getResources()
                                            .getString(R.string.bookmarkremove), Toast.LENGTH_LONG).show();

                                } else
                                    Toast.makeText(BookMarkActivity.this, BookMarkActivity.this.getResources()
                                            .getString(R.string.bookmarkremovefailed), Toast.LENGTH_LONG).show();
                            }
                        })
                        .show();
            }

            @Override
            public void setItemEditListener(int position) {
                // position indexes bookmarks directly, so it relies on the adapter listing items
                // in this list's order; the dialog then edits that object in place.
                loadEditDialog(bookmarks.get(position));
            }
        });
    }

    private void loadEditDialog(final Bookmark bookmark) {
        int accentColor = getResources().getColor(R.color.primary_pink);
        // Inflated without a parent because the dialog hosts it as its custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_two_edittexts, null);
        TextInputLayout edit_text_input_layout1 = view.findViewById(R.id.text_input1);
        edit_text_input_layout1.setHint(getString(R.string.name));
        TextInputLayout edit_text_input_layout2 = view.findViewById(R.id.text_input2);
        edit_text_input_layout2.setHint(getString(R.string.directory));
        final EditText edittext1 = view.findViewById(R.id.text1);
        final EditText edittext2 = view.findViewById(R.id.text2);
        edittext1.setText(bookmark.getTitle());
        edittext2.setText(bookmark.getUrl());
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.edit_shortcut)
                .positiveColor(accentColor)
                .positiveText(getString(R.string.doit).toUpperCase())
                .negativeColor(accentColor)
                .negativeText(R.string.cancel)
                .customView(view, false)
                .build();

        // The watchers are added after the fields are filled, so they react only to later typing;
        // until then the confirm button keeps its default state.
        disableButtonIfTitleEmpty(edittext1, dialog);
        disableButtonIfNotPath(edittext2, dialog);

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the edits, refreshes the adapter and persists the list before closing.
                bookmark.setTitle(edittext1.getText().toString());
                bookmark.setUrl(edittext2.getText().toString());
                bookMarkAdapter.notifyData(bookmarks);
                DataUtils.getInstance().setBooks(bookmarks);
                Toast.makeText(BookMarkActivity.this, BookMarkActivity.this.getResources()
                        .getString(R.string.bookmarkupdate), Toast.LENGTH_LONG).show();

                // Closed explicitly, since this listener replaces the button's own click handling
                // that would otherwise dismiss the dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void disableButtonIfNotPath(EditText editText, final MaterialDialog dialog) {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the typed text as a file path on every change; a path to a folder that no
                // longer exists turns the confirm button off until the text names something that
                // exists.
                File file = new File(editable.toString());
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(file.exists());
            }
        });
    }

    private void disableButtonIfTitleEmpty(EditText editText, final MaterialDialog dialog) {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length is checked, so a name of a single space, length 1, still enables
                // the button.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(editable.toString().length() > 0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Routes the toolbar's up arrow through back handling; no result is set on this path,
            // so the caller gets RESULT_CANCELED.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
