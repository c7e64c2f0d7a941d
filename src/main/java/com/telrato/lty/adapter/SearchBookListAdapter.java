/*
 * Shows book search results in a RecyclerView, one row per BookInfo followed by a load-more
 * footer, with no header row. The keyword given to setBooks is stored for the whole adapter. Every
 * bound title and author is run through DateUtils.highlightKeyword and parsed as HTML, so each
 * notifyDataSetChanged redraws all rows with the latest keyword. setBooks replaces or appends
 * pages, clearBooks empties the list and setFooterState changes what the footer shows. Tapping a
 * book row opens its detail page.
 */
package com.telrato.lty.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.telrato.lty.utils.DateUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.swxs.lty.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

/**
 * 书籍列表适配器，按关键字高亮书名和作者，带加载更多的底部布局
 */
public class SearchBookListAdapter extends RecyclerView.Adapter {
    /**
     * Must be an Activity, because binding casts it for AutoSize, image loading and navigation.
     */
    private Context context;
    public final static int TYPE_FOOTER = 20;
    /**
     * Holds whatever setBooks last received, null included, and is shared by every row when
     * highlighting.
     */
    private String keyword;
    private int footerState = 2; //默认隐藏底部加载布局
    private List<BookInfo> books = new ArrayList<>();
    /**
     * Book rows use type 0 here, while TYPE_FOOTER is 20, so the two types never clash.
     */
    private static final int TYPE_BOOK = 0;

    public SearchBookListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_BOOK or TYPE_FOOTER, such as -1, yields null.
        if (viewType == TYPE_BOOK) {
            return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commen_one1, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(R.layout.load_more_footview_layout, parent, false);
            return new FootViewHolder(footView);
        }
        return null;
    }


    /**
     * 绑定viewholder事件
     *
     * @param viewHolder
     * @param position   Viewholder 的position
     */
    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        int viewType = getItemViewType(position);

        // There is no header, so position indexes books directly; getItemViewType only returns
        // TYPE_BOOK when position < books.size().
        if (viewType == TYPE_BOOK) {
            viewHolder.bind(books.get(position), position);
        } else if (viewType == TYPE_FOOTER) {
            FootViewHolder holder = (FootViewHolder) viewHolder;
            // Logs the footer state under the tag "ssss" each time the footer is bound.
            LogUtils.info("ssss", footerState + "");
            // Each state sets the text, the spinner and the two layouts. State 3 swaps the text
            // for footLayout. State 2 hides loadLayout and leaves loadText and footLayout as they
            // were. With no default branch, other values leave the footer as it was last bound.
            switch (footerState) {
                case 1://正在加载中
                    holder.loadText.setText("正加载更多...");
                    holder.loadText.setVisibility(View.VISIBLE);
                    holder.footLayout.setVisibility(View.GONE);
                    holder.loadProgress.setVisibility(View.VISIBLE);
                    holder.loadLayout.setVisibility(View.VISIBLE);
                    break;
                case 0: //上拉加载中
                    holder.loadProgress.setVisibility(View.GONE);
                    holder.loadText.setText("上拉加载更多");
                    holder.loadText.setVisibility(View.VISIBLE);
                    holder.footLayout.setVisibility(View.GONE);
                    holder.loadLayout.setVisibility(View.VISIBLE);
                    break;
                case 3://到底没有数据了
                    holder.loadProgress.setVisibility(View.GONE);
                    holder.loadText.setVisibility(View.GONE);
                    holder.footLayout.setVisibility(View.VISIBLE);
                    holder.loadLayout.setVisibility(View.VISIBLE);
                    break;
                case 2://隐藏加载布局
                    holder.loadProgress.setVisibility(View.VISIBLE);
                    holder.loadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Counts books.size() rows plus a footer that is always counted, so an empty list still yields
     * one row: the footer at position 0.
     */
    public int getItemCount() {
        int count = 0;

        if (books != null) {
            count += books.size();
        }

        ++count;
        return count;
    }

    public class FootViewHolder extends BaseViewHolder implements View.OnClickListener {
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
        void bind(Object data, int position) {
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Holds one result row and keeps the bound BookInfo so that a tap can open it.
     */
    class BookViewHolder extends BaseViewHolder implements View.OnClickListener {
        BookInfo book;
        View topView;
        RoundedImageView cover;
        TextView title;
        TextView intro;
        TextView author;
        TextView status;
        TextView tag;
        View divider;
        WeakReference<ImageView> coverRef;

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
            itemView.setOnClickListener(this);
            // coverRef has no initializer, so this is true in every constructor call and each
            // holder creates its weak reference once.
            if (coverRef == null) {
                coverRef = new WeakReference<>(cover);
            }
        }

        @Override
        void bind(Object data, int position) {
            if (data != null) {
                book = (BookInfo) data;

                // The top spacer shows only on a row whose book id equals that of books[0], the
                // first result.
                if (book.bookId == books.get(0).bookId) {
                    topView.setVisibility(View.VISIBLE);
                } else {
                    topView.setVisibility(View.GONE);
                }
                if (FormatUtils.isNotEmpty(book.title)) {
                    // The result of highlightKeyword is parsed with Html.fromHtml, so any markup
                    // it returns is rendered rather than shown as text.
                    title.setText(Html.fromHtml(DateUtils.highlightKeyword(book.title, keyword)));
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
                // cover URL gets the default image, so a recycled row does not keep the previous
                // cover.
                if (FormatUtils.isNotEmpty(book.coverImage)) {
                    if (coverRef.get() != null) {
                        ImageLoader.getInstance().loadImage((Activity) context, book.coverImage, coverRef.get());
                    }
                } else {
                    if (coverRef.get() != null) {
                        coverRef.get().setImageResource(R.mipmap.img_common_book);
                    }
                }
                if (FormatUtils.isNotEmpty(book.author)) {
                    author.setText(Html.fromHtml(DateUtils.highlightKeyword(book.author, keyword)));
                } else {
                    author.setText("");
                }

                // Any status other than 2 gets the 连载 style and text.
                if (book.status == 2) {//完结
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
            // Navigation happens only when ClickUtils.isClickAllowed returns true. A holder that was
            // never bound has no book, so the tap is ignored.
            if (book != null && ClickUtils.isClickAllowed()) {
                Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson(book));
            }
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);

        }

        abstract void bind(Object data, int position);
    }

    /**
     * 判断元素的位置
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        // getHeaderCount is 0, so books fill positions 0 to size-1 and the footer sits at size.
        // With 8 books, rows 0 to 7 are books and 8 is the footer; any other position returns -1.
        if (position >= headerCount && position < headerCount + books.size()) {
            return TYPE_BOOK;
        } else if (position == getFooterPosition()) {
            return TYPE_FOOTER;
        }
        return -1;
    }

    /**
     * 给列表数据赋值
     *
     * @param books
     */
    public void setBooks(List<BookInfo> books, int page, String keyword) {
        // The keyword is replaced even when books is null, so a null list still re-highlights the
        // existing rows with the new keyword.
        this.keyword = keyword;
        if (books != null) {
            // Page 0 replaces the list and any other page appends to it. A null list leaves the
            // books and footer state untouched.
            if (page == 0) {
                this.books.clear();
                this.books.addAll(books);
            } else {
                this.books.addAll(books);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Always 0; positions and the footer index are still worked out through it.
     */
    public int getHeaderCount() {
        return 0;
    }

    /**
     * 清除列表内容
     */
    public void clearBooks() {
        // footerState is left as it is, so the footer keeps its current look and moves to position
        // 0.
        this.books.clear();
        notifyDataSetChanged();
    }


    private int getFooterPosition() {
        return getHeaderCount() + books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setFooterState(int footerState) {
        // Redraws every row, not just the footer, through notifyDataSetChanged.
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }
}
