/*
 * Lists collected book lists as cover images in a RecyclerView and opens the matching list's
 * detail screen on tap. setItems copies the given items into the adapter's own list, treats null
 * as empty, and refreshes everything. Binding shows the top divider only on rows whose id matches
 * the first item's id. Each holder remembers its CollectInfo for the click handler.
 */
package com.telrato.lty.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrato.lty.bean.CollectInfo;
import com.telrato.lty.image.ImageLoader;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.FormatUtils;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class CollectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CollectInfo> items = new ArrayList<>();

    public CollectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public CollectBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CollectViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_commen_bookdan1,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((CollectBaseViewHolder) holder, position);
    }

    public void bindViewHolder(CollectBaseViewHolder holder, int position) {
        // Density is reset on each bind for a 540-unit design width before the row's views are
        // filled.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<CollectInfo> items) {
        this.items.clear();
        // A null list leaves the adapter empty rather than failing.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public abstract class CollectBaseViewHolder extends RecyclerView.ViewHolder {

        public CollectBaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Also receives the position, though the row decides its divider by id rather than by
         * index.
         */
        abstract void bind(Object bean, int position);
    }

    public class CollectViewHolder extends CollectBaseViewHolder implements View.OnClickListener {

        ImageView coverView;
        CollectInfo collectInfo;
        //分割线
        View bottomDivider;
        View topDivider;

        public CollectViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.img);
            topDivider = itemView.findViewById(R.id.view_top);
            bottomDivider = itemView.findViewById(R.id.view_bottom);
            itemView.setOnClickListener(this);
        }

        @Override
        void bind(Object bean, int position) {
            if (bean != null) {
                collectInfo = (CollectInfo) bean;
                // Compares ids instead of positions, so with ids 7, 3, 7 both rows with id 7 show
                // the top divider. items is non-empty here because a row from it is being bound.
                if (collectInfo.id == items.get(0).id) {
                    topDivider.setVisibility(View.VISIBLE);
                } else {
                    topDivider.setVisibility(View.GONE);
                }
                if (FormatUtils.isNotEmpty(collectInfo.img)) {
                    ImageLoader.getInstance().loadImageNoPlaceholder((Activity) context, collectInfo.img, coverView);
                } else {
                    // Clearing the drawable keeps a recycled row from showing the previous item's
                    // cover.
                    coverView.setImageDrawable(null);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing until a non-null bean is bound, and only when ClickUtils.isClickAllowed()
            // allows.
            if (collectInfo != null && ClickUtils.isClickAllowed()) {
                // Passes a fixed title text together with the list's id.
                Navigator.openBookListDetail((Activity) context, "书单详情", collectInfo.id);
            }
        }
    }


}
