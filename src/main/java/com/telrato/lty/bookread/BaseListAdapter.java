/*
 * RecyclerView adapter base that keeps its items in one list of Object. onCreateViewHolder asks
 * the subclass for a delegate per view type, inflates its view and wraps both in an
 * ItemViewHolder. onBindViewHolder then hands the item at that position to the delegate and
 * installs click handlers. Every mutator except clear ends with notifyDataSetChanged. Clicks and
 * long-clicks reach any registered listener first, then the overridable hooks.
 */
package com.telrato.lty.bookread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BaseListAdapter";

    /**
     * Typed as Object so replaceAll can take any list; bind casts each element to T unchecked, so
     * an element of another type is not caught here.
     */
    protected final List<Object> items = new ArrayList<>();
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    protected abstract ItemViewDelegate<T> createItemView(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = createItemView(viewType);
        View view = delegate.createView(parent);
        return new ItemViewHolder<>(view, delegate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only holders made by onCreateViewHolder carry a delegate, so any other holder type is
        // rejected.
        if (!(holder instanceof ItemViewHolder)) {
            throw new IllegalArgumentException("The ViewHolder item must extend BaseViewHolder");
        }

        ItemViewHolder<T> vh = (ItemViewHolder<T>) holder;
        final ItemViewDelegate<T> delegate = vh.itemDelegate;
        delegate.bindData((T) getItem(position), position);

        // Listeners are replaced on every bind, so each click reports the position captured at
        // that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on click: the registered listener, then delegate.recycle, then the
                // subclass hook onItemClick.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                delegate.recycle();

                BaseListAdapter.this.onItemClick(v, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns the listener's result, or false when none is set, so the hook alone
                // never consumes the long-click; the hook runs either way.
                boolean visited = false;
                if (itemLongClickListener != null) {
                    visited = itemLongClickListener.onItemLongClick(v, position);
                }
                BaseListAdapter.this.onItemLongClick(v, position);
                return visited;
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to item; an absent item leaves the list unchanged but
     * still triggers a notify.
     */
    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeAll(List<T> list) {
        items.removeAll(list);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Read-only view backed by items, so later adapter changes show through it.
     */
    public List<Object> getItems() {
        return Collections.unmodifiableList(items);
    }

    public int size() {
        return items.size();
    }

    /**
     * Clears, then appends list, with one notify covering both steps.
     */
    public void replaceAll(List<Object> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must notify before RecyclerView sees the
     * empty list.
     */
    public void clear() {
        items.clear();
    }

    protected void onItemClick(View v, int position) {

    }

    protected void onItemLongClick(View v, int position) {

    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
