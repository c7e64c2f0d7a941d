/*
 * Shows a book's bookmarks in a RecyclerView and reports taps and long presses on a row to
 * optional listeners, together with the current book. setBookmarks replaces the list and the book,
 * then redraws. onCreateViewHolder and onBindViewHolder inflate and fill rows through the create
 * and bind helpers. Each row holder keeps the bookmark it last bound, so a click reports that
 * bookmark together with the adapter's shared bookInfo.
 */
package com.telrato.lty.bookread;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.BookMarkListInfo;
import com.telrato.lty.utils.DateUtils;
import com.telrato.lty.utils.FormatUtils;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class BookmarkAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty and is filled only by setBookmarks, so getItemCount is 0 until that call.
     */
    private List<BookMarkListInfo> bookmarks = new ArrayList<>();
    /**
     * Shared by every row's click. It stays null until setBookmarks gets a non-null info, and
     * until then listeners receive null as the book.
     */
    private BookInfo bookInfo;
    private OnBookmarkClickListener clickListener = null;
    private OnBookmarkLongClickListener longClickListener = null;

    public BookmarkAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookmarkViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds BookmarkViewHolder.
        bindBookmarkViewHolder((BookmarkViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public BookmarkViewHolder createBookmarkViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_read_slide_mark, parent, false);
        return new BookmarkViewHolder(view);
    }

    public void bindBookmarkViewHolder(BookmarkViewHolder holder, int position) {
        // Requires an Activity context, as in FontDownloadAdapter.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        // The position indexes bookmarks directly, so it must be below getItemCount.
        holder.bind(bookmarks.get(position));
    }

    /**
     * A null info keeps the previous book. Null or empty marks clears the list.
     */
    public void setBookmarks(List<BookMarkListInfo> marks, BookInfo info) {
        bookmarks.clear();
        if (info != null) {
            bookInfo = info;
        }
        if (marks != null && marks.size() > 0) {
            // addAll copies the elements into the adapter's own list, so later adding or removing
            // items in the caller's list does not change the rows.
            bookmarks.addAll(marks);
        }
        // Redraws the whole list because no finer change is tracked.
        notifyDataSetChanged();
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView titleView;
        TextView timeView;
        TextView contentView;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.time);
            contentView = (TextView) itemView.findViewById(R.id.tv_context);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        /**
         * Set by bind. It stays null for a holder that was only bound with a null item, and a
         * click then reports a null bookmark.
         */
        private BookMarkListInfo bookmark;

        void bind(Object obj) {
            if (obj != null) {
                bookmark = (BookMarkListInfo) obj;
                if (FormatUtils.isNotEmpty(bookmark.title)) {
                    titleView.setText(bookmark.title);
                } else {
                    titleView.setText("");
                }
                if (FormatUtils.isNotEmpty(bookmark.chapterContext)) {
                    // Every literal "null" substring is removed, so "nullabc" becomes "abc". The
                    // cleaned text is written back into the bookmark object itself, so the list
                    // item changes as well as the view.
                    bookmark.chapterContext = bookmark.chapterContext.replaceAll("null","");
                    // The pattern "\\s*" strips all whitespace, so "a b\nc" is shown as "abc".
                    bookmark.chapterContext = bookmark.chapterContext.replaceAll("\\s*", "");
                    contentView.setText(bookmark.chapterContext);
                } else {
                    contentView.setText("");
                }
                // createTime is always formatted as year-month-day hour:minute, even when the
                // title and content are empty.
                timeView.setText(FormatUtils.formatDate(bookmark.createTime, "yyyy-MM-dd HH:mm"));
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onBookmarkClick(bookInfo, bookmark);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onBookmarkLongClick(bookInfo, bookmark);
            }
            // Returning true consumes the long press, so no plain click follows it, even when no
            // long-click listener is set.
            return true;
        }
    }

    public void setOnBookmarkClickListener(OnBookmarkClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnBookmarkLongClickListener(OnBookmarkLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Called from a row tap with the adapter's current book and that row's bookmark.
     */
    public interface OnBookmarkClickListener {
        void onBookmarkClick(BookInfo bookInfo, BookMarkListInfo bookMark);
    }


    /**
     * Called from a row long press with the same two values as a tap.
     */
    public interface OnBookmarkLongClickListener {
        void onBookmarkLongClick(BookInfo bookInfo, BookMarkListInfo bookMark);
    }
}
