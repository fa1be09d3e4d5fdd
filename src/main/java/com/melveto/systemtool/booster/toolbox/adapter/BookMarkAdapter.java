/*
 * Lists Bookmark entries with title and URL, and turns taps into calls on an OnItemClickListener.
 * Tapping a row passes the bookmark out, while tapping the action icon opens a popup menu whose
 * edit entry passes the row position and whose delete entry passes the bookmark. notifyData swaps
 * in a new list and redraws every row; otherwise the list is held as given, so changes to it show
 * only after a notify call.
 */
package com.melveto.systemtool.booster.toolbox.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.model.Bookmark;

import java.util.ArrayList;

public class BookMarkAdapter extends RecyclerView.Adapter<BookMarkAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Bookmark> bookmarks;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void setItemClickListener(Bookmark item);

        void setItemDeleteListener(Bookmark item);

        void setItemEditListener(int position);
    }

    public BookMarkAdapter(@NonNull Context context, ArrayList<Bookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
    }

    @Override
    @NonNull
    public BookMarkAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take its layout parameters
        // from bookmark_row; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_row, parent, false);
        return new BookMarkAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The bookmark is fetched once per bind and captured by the handlers below, so a later tap
        // acts on the item that was bound, even if the list has changed since.
        final Bookmark rowItem = bookmarks.get(position);
        holder.txtTitle.setText(rowItem.getTitle());
        holder.txtDesc.setText(rowItem.getUrl());

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setItemClickListener(rowItem);
                }
            }
        });

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on every tap, anchored to the action icon so it opens beside
                // it.
                PopupMenu popup = new PopupMenu(context, holder.actionButton);
                popup.inflate(R.menu.item_bookmark);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Edit reports the position from the last bind rather than the
                            // bookmark, so the receiver must look the item up in its own list.
                            case R.id.edit: {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.setItemEditListener(position);
                                }
                                return true;
                            }
                            case R.id.delete: {
                                mOnItemClickListener.setItemDeleteListener(rowItem);
                                return true;
                            }
                            default:
                                // Returning false for any other menu id leaves the click
                                // unhandled.
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });
    }

    public void notifyData(ArrayList<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The four row views are looked up once when the holder is created, so binding only sets text
     * and handlers.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private TextView txtDesc;
        private LinearLayout row;
        private ImageView actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.text1);
            txtDesc = itemView.findViewById(R.id.text2);
            row = itemView.findViewById(R.id.bookmarkrow);
            actionButton = itemView.findViewById(R.id.delete_button);
        }
    }
}
