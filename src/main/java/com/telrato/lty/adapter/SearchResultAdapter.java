/*
 * Shows a hot-search section in a two-column grid: one full-width title row followed by book
 * names, with the first three marked as hot. Rows come from a GroupedDataSet holding a title group
 * and an item group. Its group ids double as view types, and getItemViewType, getItemCount and
 * binding all read from it. The constructor installs its own GridLayoutManager on the given
 * RecyclerView, so that view's layout manager is replaced. Tapping a book opens its detail page;
 * any other item goes to the TaskListener set by setOnSearchListener.
 */
package com.telrato.lty.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.callback.TaskListener;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.GroupedDataSet;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

/**
 * 热门搜索列表样式
 */
public class SearchResultAdapter extends RecyclerView.Adapter {
    /**
     * Used both as view types and as GroupedDataSet group ids, so getItemViewType can return the
     * group id unchanged.
     */
    protected static final int TYPE_TITLE = 1;
    protected static final int TYPE_ITEM = 2;
    private Context context;
    private GroupedDataSet sectionData = new GroupedDataSet();
    private LayoutInflater inflater;
    public TaskListener listener;

    public SearchResultAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Both groups start empty, with the title group registered before the item group.
        sectionData.setGroup(TYPE_TITLE, new ArrayList<>());
        sectionData.setGroup(TYPE_ITEM, new ArrayList<>());
        GridLayoutManager lm = new GridLayoutManager(context, 2);
        // Title rows span both columns and items take one; any other type also spans two. With a
        // title and 5 books, the title has its own line, the books fill rows of two and the last
        // book sits alone.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                int type = getItemViewType(pos);
                if (type == TYPE_TITLE) {
                    return 2;
                } else if (type == TYPE_ITEM) {
                    return 1;
                }

                return 2;
            }
        });


        // Replaces whatever layout manager the RecyclerView had, so it must be the view that shows
        // this adapter.
        recyclerView.setLayoutManager(lm);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                return new HotTitleViewHolder(inflater.inflate(R.layout.item_search_title, parent, false));
            case TYPE_ITEM:
                return new SearchResultViewHolder(inflater.inflate(R.layout.item_search, parent, false));
            default:
                return null;
        }
    }


    /**
     * Data comes from sectionData by adapter position. For the title row this is the placeholder
     * Object, which the title holder ignores.
     */
    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        Object data = sectionData.getItem(position);
        viewHolder.bind(data, position);
    }

    class HotTitleViewHolder extends BaseViewHolder {
        TextView titleView;

        public HotTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        void bind(Object data, int position) {
            titleView.setText("热门搜索");
        }
    }

    class SearchResultViewHolder extends BaseViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView hotIcon;
        View divider;
        Object item;


        public SearchResultViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_search);
            hotIcon = itemView.findViewById(R.id.iv_search_hot);
            divider = itemView.findViewById(R.id.view_bottom);
            itemView.setOnClickListener(this);
        }

        @Override
        void bind(Object data, int position) {
            if (data == null) return;
            item = data;

            if (getItemViewType() == TYPE_ITEM) {
                // Only the row at the last adapter position shows its divider.
                if (position == sectionData.getItemCount() - 1) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }

                // Uses the holder's current adapter position rather than the bound position. Rows
                // whose getPositionInGroup value is below 3 get the hot icon and red text.
                int posInside = sectionData.getPositionInGroup(getAdapterPosition());

                if (posInside < 3) {//热门标记
                    hotIcon.setVisibility(View.VISIBLE);
                    titleView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.commem_red, context.getTheme()));
                } else {
                    hotIcon.setVisibility(View.GONE);
                    titleView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.commen_threethree, context.getTheme()));
                }
                // Assumes the item group holds BookInfo objects, as setBooks supplies.
                BookInfo book = (BookInfo) item;
                titleView.setText(book.title);
            } else {
                hotIcon.setVisibility(View.GONE);
                titleView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.commen_nightnight, context.getTheme()));
                titleView.setText((String) item);
            }
        }

        @Override
        public void onClick(View view) {
            // Books open the detail page, gated by ClickUtils.isClickAllowed. Any other item is sent
            // to the listener as its toString text.
            if (item instanceof BookInfo) {
                if (ClickUtils.isClickAllowed()) {
                    Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson((BookInfo) item));
                }
            } else {
                String keyword = item.toString();
                if (listener != null) {
                    listener.onResult(keyword);
                }
            }
        }
    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        abstract void bind(Object data, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return sectionData.getGroupId(position);
    }

    @Override
    public int getItemCount() {
        return sectionData.getItemCount();
    }

    /**
     * 给列表赋值
     *
     * @param books
     */
    public void setBooks(List<BookInfo> books) {
        // A non-empty list gets one placeholder object as the title group, so the title appears
        // only when there are books. A null or empty list clears both groups, leaving no rows.
        if (books != null && books.size() != 0) {
            List<Object> list = new ArrayList<>();
            list.add(new Object());
            sectionData.setGroup(TYPE_TITLE, list);
            sectionData.setGroup(TYPE_ITEM, books);
        } else {
            sectionData.clearGroup(TYPE_TITLE);
            sectionData.clearGroup(TYPE_ITEM);
        }

        notifyDataSetChanged();
    }


    /**
     * Only book-less items use this listener, and the listener may be null; onClick checks it.
     */
    public void setOnSearchListener(TaskListener listener) {
        this.listener = listener;
    }
}
