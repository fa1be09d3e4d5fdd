// Stand-in for com.poliveira.parallaxrecyclerview (not served by any registry here): a
// RecyclerView adapter with a parallax header, with only the members this app calls, written
// from its callers.
package com.poliveira.parallaxrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an optional header at adapter position 0, then the items of a list. The subclass creates
 * and binds the item rows through the *Impl methods, which take item indexes (adapter position
 * minus the header), and says how many items there are. While the list scrolls, the header moves
 * at half the scroll speed inside its own clipped frame.
 */
public abstract class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The view type of the header row. */
    public static final int VIEW_TYPE_HEADER = 2;
    /** The view type passed to onCreateViewHolderImpl for item rows. */
    public static final int VIEW_TYPE_ITEM = 1;

    private static final float PARALLAX_FACTOR = 0.5f;

    /** Receives taps on item rows, with the item index. */
    public interface OnClickEvent {
        void onClick(View v, int position);
    }

    private List<T> data;
    private FrameLayout headerFrame;
    private View header;
    private OnClickEvent onClickEvent;

    public ParallaxRecyclerAdapter(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<T> adapter, int i);

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<T> adapter, int i);

    public abstract int getItemCountImpl(ParallaxRecyclerAdapter<T> adapter);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Inserts an item at the given item index. */
    public void addItem(T item, int position) {
        data.add(position, item);
        notifyItemInserted(position + headerCount());
    }

    public void setOnClickEvent(OnClickEvent onClickEvent) {
        this.onClickEvent = onClickEvent;
    }

    /**
     * Makes header the first row of recyclerView. It is wrapped in a frame that clips it, and
     * shifted as the list scrolls so it moves at half speed.
     */
    public void setParallaxHeader(View header, RecyclerView recyclerView) {
        this.header = header;
        headerFrame = new FrameLayout(header.getContext());
        headerFrame.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams params = header.getLayoutParams();
        FrameLayout.LayoutParams frameParams = params != null
                ? new FrameLayout.LayoutParams(params.width, params.height)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerFrame.addView(header, frameParams);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                translateHeader();
            }
        });
        notifyDataSetChanged();
    }

    /** Shifts the header down by half of how far its frame has scrolled above the list's top. */
    private void translateHeader() {
        if (header == null || headerFrame.getParent() == null) {
            return;
        }
        int scrolled = Math.max(0, -headerFrame.getTop());
        header.setTranslationY(scrolled * PARALLAX_FACTOR);
    }

    private int headerCount() {
        return headerFrame != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getItemCountImpl(this) + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER && headerFrame != null) {
            if (headerFrame.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerFrame.getParent()).removeView(headerFrame);
            }
            return new RecyclerView.ViewHolder(headerFrame) {
            };
        }
        return onCreateViewHolderImpl(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            translateHeader();
            return;
        }
        onBindViewHolderImpl(holder, this, position - headerCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onClickEvent != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onClickEvent.onClick(v, adapterPosition - headerCount());
                }
            }
        });
    }
}
