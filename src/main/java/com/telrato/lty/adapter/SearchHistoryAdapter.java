/*
 * Lists up to five recent search keywords under a fixed title row. Position 0 is always the title,
 * and keywords follow from the position given by getFirstHistoryPosition. Taps are not handled
 * here. They are reported to the ProgressListener passed to the constructor as onProgress(keyword,
 * code): 0 for tapping a keyword, 1 for its clear button and 2, with a null keyword, for the
 * title's icon. setKeywords replaces the list and redraws it.
 */
package com.telrato.lty.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrato.lty.callback.ProgressListener;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

/**
 * 搜索历史列表样式布局
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter {
    protected static final int TYPE_TITLE = 0;
    protected static final int TYPE_HISTORY = 1;
    /**
     * Must be an Activity, because bindViewHolder casts it for AutoSize.
     */
    private Context context;
    /**
     * May be null; every click handler checks it before calling.
     */
    private ProgressListener listener;
    /**
     * The adapter's own list, holding at most five entries; only setKeywords fills it.
     */
    private List<String> keywords = new ArrayList<>();

    public SearchHistoryAdapter(Context context, ProgressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new HistoryTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_title, parent, false));
        } else if (viewType == TYPE_HISTORY) {
            return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commen_history, parent, false));
        }
        return null;
    }

    /**
     * The title row binds with null. Keyword rows use position minus getFirstHistoryPosition, so
     * position 3 binds keywords[2].
     */
    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            viewHolder.bind(null);
        } else if (viewType == TYPE_HISTORY) {
            int p = position - getFirstHistoryPosition();
            if (p < keywords.size()) {
                viewHolder.bind(keywords.get(p));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The title is at 0 in every case. With keywords, positions 1 to size are history rows;
        // anything else returns -1.
        if (getTitlePosition() == position) {
            return TYPE_TITLE;
        } else if (keywords.size() > 0) {
            int start = getFirstHistoryPosition();
            if (position >= start && position < start + keywords.size()) {
                return TYPE_HISTORY;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // The title row is counted even with no keywords, so the list always has at least one row.
        return keywords.size() + 1;
    }

    public class HistoryTitleViewHolder extends BaseViewHolder {
        TextView titleView;
        ImageView iconView;
        View divider;

        public HistoryTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            iconView = (ImageView) itemView.findViewById(R.id.iv_search_item_title);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Code 2 clears the whole history.
                        listener.onProgress(null, 2);
                    }
                }
            });
            divider = itemView.findViewById(R.id.view_bottom);
            // Every title row hides its bottom divider.
            divider.setVisibility(View.GONE);
        }

        @Override
        public void bind(Object data) {
            titleView.setText("搜索历史");
        }
    }

    public class HistoryViewHolder extends BaseViewHolder {

        TextView textView;
        ImageView clearButton;
        /**
         * Set by bind and read by both click listeners, so a tap reports the keyword last bound to
         * this holder. It is null before the first bind.
         */
        String keyword;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_context);
            clearButton = (ImageView) itemView.findViewById(R.id.img_chahao);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProgress(keyword, 0);
                    }
                }
            });

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProgress(keyword, 1);
                    }
                }
            });
        }

        @Override
        public void bind(Object data) {
            if (data != null) {
                keyword = (String) data;
                textView.setText(keyword);
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        abstract void bind(Object data);
    }

    /**
     * 给列表赋值
     *
     * @param keywords
     */
    public void setKeywords(List<String> keywords) {
        // The list is cleared first, so null or empty input leaves only the title row. Only the
        // first five entries are copied: 7 keywords give 5 rows plus the title, 6 in all.
        this.keywords.clear();
        if (keywords != null && keywords.size() > 0) {
            for (int i = 0; i < keywords.size(); i++) {
                if (i < 5) {
                    this.keywords.add(keywords.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 1 when there are keywords; with none it returns 0, the title's own position.
     */
    public int getFirstHistoryPosition() {
        return getTitlePosition() + (keywords.size() > 0 ? 1 : 0);
    }

    public int getTitlePosition() {
        return 0;
    }
}
