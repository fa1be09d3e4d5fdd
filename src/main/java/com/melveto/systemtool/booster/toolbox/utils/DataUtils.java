/*
 * A lazily created singleton that holds no data of its own; each call reaches the application
 * instance and reads or writes storage anew. Bookmarks make a round trip through one JSON string:
 * getBooks parses it, addBook edits that list, and setBooks writes the whole list back, replacing
 * what was stored.
 */
package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;

import com.mellefen.applock.LockScreenApplication;
import com.melveto.systemtool.booster.toolbox.database.UtilsHandler;
import com.melveto.systemtool.booster.toolbox.model.Bookmark;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The file manager's history (UtilsHandler, read by the recent-files list) and bookmarks
 * (stored as a JSON list of [title, path] under SharedPreferencesUtils' BookMark key).
 */
public class DataUtils {
    private static DataUtils instance;

    /**
     * Synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized DataUtils getInstance() {
        if (instance == null) {
            instance = new DataUtils();
        }
        return instance;
    }

    private Context context() {
        return LockScreenApplication.getInstance();
    }

    public void addHistoryFile(String path) {
        new UtilsHandler(context()).addHistory(path);
    }

    /**
     * Adds the bookmark unless one for the same path is stored already.
     */
    public void addBook(Bookmark bookmark) {
        ArrayList<Bookmark> books = getBooks();
        for (Bookmark book : books) {
            // The match is on the path alone, so a bookmark with a stored path but a new title is
            // dropped.
            if (book.getUrl().equals(bookmark.getUrl())) {
                return;
            }
        }
        books.add(bookmark);
        setBooks(books);
    }

    public ArrayList<Bookmark> getBooks() {
        ArrayList<Bookmark> books = new ArrayList<>();
        String stored = SharedPreferencesUtils.getBookMark(context());
        if (stored.isEmpty()) {
            return books;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONArray pair = array.getJSONArray(i);
                books.add(new Bookmark(pair.getString(0), pair.getString(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return books;
    }

    public void setBooks(ArrayList<Bookmark> books) {
        JSONArray array = new JSONArray();
        for (Bookmark book : books) {
            // Each bookmark becomes [title, path], the order getBooks reads back by index.
            array.put(new JSONArray().put(book.getTitle()).put(book.getUrl()));
        }
        SharedPreferencesUtils.setBookMark(context(), array.toString());
    }
}
