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
        super.onBindViewHolder(holder, position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        ReadBgItem viewDelegate = (ReadBgItem) viewHolder.itemDelegate;
        // Only the delegate bound at the selected position receives setSelected, and in night mode
        // none does.
        if (selectedPosition == position && !SpUtils.isNightMode()) {
            viewDelegate.setSelected(selectedPosition);
        }
    }

    private int selectedPosition;

    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * A click moves the selection and redraws every row so only one stays marked.
     */
    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
