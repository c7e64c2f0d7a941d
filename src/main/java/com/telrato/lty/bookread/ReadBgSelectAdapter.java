/*
 * Adapter that builds every row as a ReadBgItem and keeps track of the selected swatch. It redraws
 * all rows whenever the selection changes, either by a tap or through setSelected.
 */
package com.telrato.lty.bookread;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrato.lty.prefs.SpUtils;

public class ReadBgSelectAdapter extends BaseListAdapter<Object> {

    @Override
    protected ItemViewDelegate<Object> createItemView(int viewType) {
        return new ReadBgItem();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The cast holds because createItemView returns a ReadBgItem for every view type.
        ReadBgItem viewDelegate = (ReadBgItem) viewHolder.itemDelegate;
        // Every delegate learns the selection before it binds, and in night mode none is marked.
        viewDelegate.setSelected(SpUtils.isNightMode() ? -1 : selectedPosition);
        super.onBindViewHolder(holder, position);
    }

    private int selectedPosition;

    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void onItemClick(View view, int position) {
        // The base click handling runs first; only then does the selection move to the tapped row.
        super.onItemClick(view, position);
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
