/*
 * Backs a RecyclerView of books that ends with a load-more footer. Book rows take positions 0 to
 * size-1, and the footer sits at position size, so the adapter reports one more item than it holds
 * books. Callers feed pages through updateBooks, where startId 0 replaces the list and any other
 * value appends. They drive the footer with setLoadMoreState, and each change calls
 * notifyDataSetChanged, which rebinds every row. Binding rescales density with AutoSize and casts
 * the context to Activity, so the adapter must be built with an Activity. Tapping a book row
 * serializes its BookInfo to JSON and opens the detail screen through Navigator.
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

public class BookListAdapter extends RecyclerView.Adapter {

    /**
     * Public view type that getItemViewType returns for the footer position.
     */
    public static final int TYPE_FOOTER = 20;

    private static final int TYPE_ITEM = 0;

    private Context context;

    /**
     * Holds one of the four footer modes handled in bindViewHolder: 0 prompt, 1 loading, 2 hidden,
     * 3 end of data. Any other value leaves the footer's views as they were last bound.
     */
    private int loadMoreState = 2; // footer starts with the load layout hidden

    /**
     * Owned by the adapter: updateBooks and clearBooks change it in place and copy the caller's
     * elements in, so later changes to a caller's list do not reach the adapter.
     */
    private List<BookInfo> books = new ArrayList<BookInfo>();

    public BookListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflates the book row layout for TYPE_ITEM and the footer layout for TYPE_FOOTER. The view
     * types come from getItemViewType, which yields only these two for positions below
     * getItemCount.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_commen_one1, parent, false);
            return new BookViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.load_more_footview_layout, parent, false);
            return new LoadMoreViewHolder(view);
        }
        return null;
    }

    /**
     * 绑定
     */
    public void bindViewHolder(BaseViewHolder holder, final int position) {
        // Rescales display density on every bind, with 540 as the width-based design size. The
        // cast requires the context to be an Activity.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        // With 10 books, positions 0 to 9 resolve to TYPE_ITEM and position 10 resolves to
        // TYPE_FOOTER.
        final int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            // The position indexes books directly because getHeaderCount is 0.
            holder.bindData(books.get(position), position);
        } else if (type == TYPE_FOOTER) {
            LoadMoreViewHolder holderF = (LoadMoreViewHolder) holder;
            // The footer holder's own bindData does nothing, so its views are set here from
            // loadMoreState. Each branch sets visibility explicitly because the same footer holder
            // is rebound whenever the state changes.
            switch (loadMoreState) {
                case 0: // pull up to load more
                    holderF.progressBar.setVisibility(View.GONE);
                    holderF.loadText.setText("上拉加载更多");
                    holderF.loadText.setVisibility(View.VISIBLE);
                    holderF.footLayout.setVisibility(View.GONE);
                    holderF.loadLayout.setVisibility(View.VISIBLE);
                    break;
                case 1: // loading
                    holderF.loadText.setText("正加载更多...");
                    holderF.loadText.setVisibility(View.VISIBLE);
                    holderF.footLayout.setVisibility(View.GONE);
                    holderF.progressBar.setVisibility(View.VISIBLE);
                    holderF.loadLayout.setVisibility(View.VISIBLE);
                    break;
                case 2: // load layout hidden
                    holderF.progressBar.setVisibility(View.VISIBLE);
                    holderF.loadLayout.setVisibility(View.GONE);
                    break;
                case 3: // no more data, show the foot layout
                    holderF.progressBar.setVisibility(View.GONE);
                    holderF.loadText.setVisibility(View.GONE);
                    holderF.footLayout.setVisibility(View.VISIBLE);
                    holderF.loadLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields 1, so the footer row exists before any data arrives. With 10
        // books the count is 11.
        int count = (books != null ? books.size() : 0);
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header count is fixed at 0, so the item range is [0, books.size()) and the footer
        // position equals books.size().
        int headersCount = getHeaderCount();
        if (position >= headersCount && position < headersCount + books.size()) {
            return TYPE_ITEM;
        } else if (position == getFooterPosition()) {
            return TYPE_FOOTER;
        }
        return -1;
    }


    /**
     * 更新列表
     */
    public void updateBooks(List<BookInfo> bookInfos, int startId) {
        if (bookInfos != null) {
            // startId 0 means a fresh first page, which replaces everything. Any other value, such
            // as 20 for a later page, appends after the existing books. A null list changes
            // nothing but still triggers the refresh.
            if (startId == 0) {
                books.clear();
                books.addAll(bookInfos);
            } else {
                books.addAll(bookInfos);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 清除列表
     */
    public void clearBooks() {
        // Afterwards getItemCount is 1, and only the footer remains.
        books.clear();
        notifyDataSetChanged();
    }

    /**
     * The footer follows the last book: with no headers and 10 books it is at position 10.
     */
    private int getFooterPosition() {
        return getHeaderCount() + books.size();
    }

    public int getHeaderCount() {
        return 0;
    }

    /**
     * 设置加载更多的状态
     */
    public void setLoadMoreState(int state) {
        // A full refresh rebinds all rows, not just the footer, so the footer picks up the new
        // mode.
        loadMoreState = state;
        notifyDataSetChanged();
    }

    public int getLoadMoreState() {
        return loadMoreState;
    }

    /**
     * Common holder type, so bindViewHolder can call bindData on either row kind. As an inner
     * class, it lets holders read the adapter's books and context.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bindData(Object object, int position);
    }

    class BookViewHolder extends BaseViewHolder implements View.OnClickListener {

        View topDivider;
        RoundedImageView coverImage;
        TextView titleText;
        TextView introText;
        TextView authorText;
        TextView statusText;
        TextView tagText;
        View divider;
        /**
         * Weak reference to the cover view, created once per holder. The cover is loaded or reset
         * only while the reference still resolves.
         */
        WeakReference<ImageView> coverRef;

        /**
         * The book last bound to this holder. onClick uses it, so a tap before the first bind does
         * nothing.
         */
        BookInfo book;

        public BookViewHolder(View view) {
            super(view);
            topDivider = view.findViewById(R.id.view_top);
            coverImage = (RoundedImageView) view.findViewById(R.id.img_fengmian);
            titleText = (TextView) view.findViewById(R.id.book_title);
            introText = (TextView) view.findViewById(R.id.book_miaoshu);
            authorText = (TextView) view.findViewById(R.id.book_author);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            tagText = (TextView) view.findViewById(R.id.book_tag);
            divider = view.findViewById(R.id.view);
            view.setOnClickListener(this);
            if (coverRef == null) {
                coverRef = new WeakReference<>(coverImage);
            }
        }

        @Override
        void bindData(Object object, int position) {
            if (object != null) {
                book = (BookInfo) object;
                // The top divider shows only when this book's bookId matches the first book's by
                // ==, normally just row 0.
                if (book.bookId == books.get(0).bookId) {
                    topDivider.setVisibility(View.VISIBLE);
                } else {
                    topDivider.setVisibility(View.GONE);
                }
                // Empty fields are cleared, so a reused holder shows none of the previous book's
                // text there.
                if (FormatUtils.isNotEmpty(book.title)) {
                    titleText.setText(book.title);
                } else {
                    titleText.setText("");
                }
                if (FormatUtils.isNotEmpty(book.type)) {
                    // Only the first ';'-separated tag is shown: type "history;war" displays
                    // "history".
                    String[] strings = book.type.split(";");
                    tagText.setText(strings[0]);
                } else {
                    tagText.setText("");
                }
                // A cover URL goes to ImageLoader. With no URL, the placeholder drawable replaces
                // whatever cover the reused view held.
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
                    authorText.setText(book.author);
                } else {
                    authorText.setText("");
                }
                // Status 2 gets one background, text color and label. Every other value, including
                // 0, gets the alternative set.
                if (book.status == 2) {
                    statusText.setBackgroundResource(R.drawable.shape_stoke_dbebf5_radius6);
                    statusText.setTextColor(context.getResources().getColor(R.color.commen_34A9EC));
                    statusText.setText("完结");
                } else {
                    statusText.setBackgroundResource(R.drawable.shape_stoke_fbc5d1_radius6);
                    statusText.setTextColor(context.getResources().getColor(R.color.commen_F2728D));
                    statusText.setText("连载");
                }
                if (FormatUtils.isNotEmpty(book.intro)) {
                    introText.setText(book.intro);
                } else {
                    introText.setText("");
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Opens the detail screen only when the holder has a book and ClickUtils allows the
            // click. The book is passed as JSON from BookJsonUtils.
            if (book != null) {
                if (ClickUtils.isClickAllowed())
                    Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson(book));
            }
        }
    }

    /**
     * 加载更多
     */
    public class LoadMoreViewHolder extends BaseViewHolder implements View.OnClickListener {
        LinearLayout loadLayout;
        LinearLayout footLayout;
        TextView loadText;
        ProgressBar progressBar;

        /**
         * Only looks up the footer views. bindViewHolder sets their visibility from loadMoreState.
         */
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
            footLayout = (LinearLayout) itemView.findViewById(R.id.foot);
            loadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pbLoad);
        }

        @Override
        void bindData(Object object, int position) {

        }

        @Override
        public void onClick(View view) {

        }
    }

}
