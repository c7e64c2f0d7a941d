/*
 * Feeds a RecyclerView with an optional header view, one row per BookInfo and a load-more footer
 * that is always counted last. Adapter positions map onto the books list by subtracting
 * getHeaderCount, so a header set with setHeaderView moves every book row down by one.
 * setHeaderView does not notify the RecyclerView, so a new header appears only at the next
 * refresh. setBooks replaces or appends to the list and setFooterState switches the footer among
 * four display states; both call notifyDataSetChanged, which rebinds every row. Tapping a book row
 * opens its detail page through Navigator.
 */
package com.telrato.lty.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.image.ImageLoader;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.FormatUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.swxs.lty.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

/**
 * 带头部视图和加载更多底部布局的书籍列表适配器
 */
public class BookGridAdapter extends RecyclerView.Adapter {
    private View header; //头view
    /**
     * Public so callers can compare against the footer's view type. Its value of 20 stays apart
     * from TYPE_HEADER and TYPE_BOOK, the values getItemViewType returns for the other rows.
     */
    public final static int TYPE_FOOTER = 20;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BOOK = 1;
    /**
     * Read by bindViewHolder when styling the footer: 0 shows the pull prompt, 1 shows loading
     * with a spinner, 3 shows the end-of-data text and 2 hides the load layout. Any other value
     * leaves the footer views as they were last bound.
     */
    private int footerState = 2; //默认隐藏底部加载布局
    /**
     * Owned by the adapter: setBooks adds the caller's entries into this list instead of keeping
     * the caller's list, so later changes to that list show only after setBooks is called again.
     */
    private List<BookInfo> books = new ArrayList<>();
    /**
     * Must be an Activity, because binding casts it for AutoSize, image loading and navigation.
     */
    private Context context;


    public BookGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Maps each view type from getItemViewType to a holder. The header holder wraps the single
     * header view, so only one header row is supported. An unknown type such as -1 yields null.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(header);
        } else if (viewType == TYPE_BOOK) {
            return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commen_one1, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(R.layout.load_more_footview_layout, parent, false);
            return new FootViewHolder(footView);
        }
        return null;
    }


    /**
     * Book rows index books by position minus getHeaderCount; with a header, position 3 binds
     * books[2]. The footer is styled from footerState, and the header row is not bound at all.
     */
    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
        // Re-applies AutoSize's density conversion, width-based with 540 as the design size,
        // before any view is filled in this bind.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_BOOK) {
            int p = position - getHeaderCount();
            // Guards against a position past the end of the list, although getItemViewType already
            // keeps such positions out of TYPE_BOOK.
            if (p < books.size()) {
                viewHolder.bind(books.get(p));
            }
        } else if (viewType == TYPE_FOOTER) {
            FootViewHolder holder = (FootViewHolder) viewHolder;
            switch (footerState) {
                case 1://正在加载中

                    holder.loadText.setText("正加载更多...");

                    holder.loadProgress.setVisibility(View.VISIBLE);
                    holder.loadLayout.setVisibility(View.VISIBLE);
                    break;
                case 0: //上拉加载中
                    holder.loadProgress.setVisibility(View.GONE);
                    holder.loadText.setText("上拉加载更多");
                    holder.loadLayout.setVisibility(View.VISIBLE);
                    break;
                case 3://到底没有数据了
                    holder.loadProgress.setVisibility(View.GONE);
                    holder.loadText.setText("暂无更多数据");
                    holder.loadLayout.setVisibility(View.VISIBLE);
                    break;
                case 2://隐藏加载布局
                    holder.loadProgress.setVisibility(View.VISIBLE);
                    holder.loadLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    public class FootViewHolder extends BaseViewHolder {
        LinearLayout loadLayout;
        LinearLayout footLayout;
        TextView loadText;
        ProgressBar loadProgress;

        public FootViewHolder(View itemView) {
            super(itemView);
            loadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
            footLayout = (LinearLayout) itemView.findViewById(R.id.foot);
            loadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            loadProgress = (ProgressBar) itemView.findViewById(R.id.pbLoad);
        }

        @Override
        void bind(Object data) {
        }
    }

    public class HeaderViewHolder extends BaseViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object data) {
        }
    }

    /**
     * Holds one book row and keeps the bound BookInfo so that a tap can open that book.
     */
    public class BookViewHolder extends BaseViewHolder implements View.OnClickListener {
        private BookInfo book;
        View topView;
        RoundedImageView cover;
        TextView title;
        TextView intro;
        TextView author;
        TextView status;
        TextView tag;
        View divider;
        private WeakReference<ImageView> coverRef; //封面图片引用

        public BookViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.view_top);
            cover = (RoundedImageView) itemView.findViewById(R.id.img_fengmian);
            title = (TextView) itemView.findViewById(R.id.book_title);
            intro = (TextView) itemView.findViewById(R.id.book_miaoshu);
            author = (TextView) itemView.findViewById(R.id.book_author);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            tag = (TextView) itemView.findViewById(R.id.book_tag);
            divider = itemView.findViewById(R.id.view);
            // The field has no initializer, so this is true in every constructor call. Each holder
            // therefore gets one weak reference to its cover, and every later bind reuses it.
            if (coverRef == null) {
                coverRef = new WeakReference<>(cover);
            }
            itemView.setOnClickListener(this);

        }

        @Override
        void bind(Object data) {
            if (data != null) {
                book = (BookInfo) data;
                // The top spacer shows only on a row whose book id equals that of books[0], which
                // is the first book row.
                if (book.getBookId() == books.get(0).getBookId()) {
                    topView.setVisibility(View.VISIBLE);
                } else {
                    topView.setVisibility(View.GONE);
                }
                // Each missing text field is reset to an empty string, so a recycled holder never
                // keeps the previous book's text.
                if (FormatUtils.isNotEmpty(book.title)) {
                    title.setText(book.title);
                } else {
                    title.setText("");
                }
                if (FormatUtils.isNotEmpty(book.type)) {
                    // Only the text before the first ';' is shown; for example, "A;B" shows "A".
                    String[] split = book.type.split(";");
                    tag.setText(split[0]);
                } else {
                    tag.setText("");
                }
                // The image is skipped if the weak reference has been cleared. A book without a
                // cover URL gets the default book image, so a recycled row does not keep the
                // previous cover.
                if (FormatUtils.isNotEmpty(book.coverImage)) {
                    if (coverRef.get() != null) {
                        ImageLoader.getInstance().loadImage((Activity) context, book.coverImage, coverRef.get());
                    }
                } else if (coverRef.get() != null) {
                    coverRef.get().setImageResource(R.mipmap.img_common_book);
                }
                if (FormatUtils.isNotEmpty(book.author)) {
                    author.setText(book.author);
                } else {
                    author.setText("");
                }
                // Status 2 gets the 完结 style and text; every other value, 0 included, gets the 连载
                // style.
                if (book.status == 2) {
                    status.setBackgroundResource(R.drawable.shape_stoke_dbebf5_radius6);
                    status.setTextColor(context.getResources().getColor(R.color.commen_34A9EC));
                    status.setText("完结");
                } else {//连载
                    status.setBackgroundResource(R.drawable.shape_stoke_fbc5d1_radius6);
                    status.setTextColor(context.getResources().getColor(R.color.commen_F2728D));
                    status.setText("连载");
                }

                if (FormatUtils.isNotEmpty(book.intro)) {
                    intro.setText(book.intro);
                } else {
                    intro.setText("");
                }

            }
        }

        @Override
        public void onClick(View view) {
            // A tap before the first bind has no book and is ignored. Otherwise
            // ClickUtils.isClickAllowed must return true to navigate.
            if (book != null && ClickUtils.isClickAllowed()) {
                Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson(book));
            }
        }
    }

    /**
     * Common base, so the create and bind paths can call bind without knowing the concrete row
     * type.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);

        }

        abstract void bind(Object data);
    }

    @Override
    public int getItemViewType(int position) {
        // The header sits at position 0, then come the books, then the footer at getHeaderCount +
        // books.size(). With a header and 10 books: 0 is the header, 1 to 10 are books and 11 is
        // the footer. Any other position returns -1.
        if (header != null && position == getHeaderPosition()) {
            return TYPE_HEADER;
        } else if (position >= getHeaderCount() && position < getHeaderCount() + books.size()) {
            return TYPE_BOOK;
        } else if (position == getFooterPosition()) {
            return TYPE_FOOTER;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only makes BaseViewHolder subclasses.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Counts one for the header if set, one per book, plus the footer, which is counted even
        // when footerState hides it. An empty list with no header still yields one row.
        int count = 0;
        if (header != null) count++;
        if (books != null) {
            count += books.size();
        }
        count++;
        return count;
    }

    public void setHeaderView(View header) {
        this.header = header;
    }

    /**
     * 给列表数据赋值
     *
     * @param books
     */
    public void setBooks(List<BookInfo> books, int page) {
        // Page 0 replaces the list and any other page appends to it. A null list clears the books
        // and resets the footer to hidden.
        if (books != null) {
            if (page == 0) {
                this.books.clear();
                this.books.addAll(books);
            } else {
                this.books.addAll(books);
            }
        } else {
            footerState = 2;
            this.books.clear();
        }
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return header == null ? 0 : 1;
    }

    private int getFooterPosition() {
        return getHeaderCount() + books.size();
    }

    /**
     * Redraws every row, not just the footer, through notifyDataSetChanged.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    public int getHeaderPosition() {
        return 0;
    }
}
