/*
 * Shows a list of ranked books in a RecyclerView, one detail row per BookInfo, and opens a book's
 * detail screen when its row is tapped. setBooks replaces the adapter's own copy of the list and
 * refreshes it. RecyclerView then calls onCreateViewHolder and onBindViewHolder, which forward to
 * createHolder and bindHolder. Every row uses one layout and one holder type, so the view type is
 * never used. The context is cast to Activity when binding, loading covers and navigating, so it
 * must be an Activity.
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

public class BookRankAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The adapter's own copy of the rows. setBooks copies into it and keeps no reference to the
     * caller's list, so later edits to that list show up only after another setBooks call.
     */
    private List<BookInfo> books = new ArrayList<>();

    public BookRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * The type argument is ignored: every row inflates the same layout into a BookRankHolder.
     * Passing false for attachToRoot leaves attaching the view to RecyclerView.
     */
    public BookRankBaseHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_commen_one1, parent, false);
        return new BookRankHolder(view);
    }

    public void bindHolder(BookRankBaseHolder holder, int position) {
        // Re-applies AutoSize density conversion for the Activity before every bind, width-based
        // with a 540 design size, so each row is measured on that basis.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        holder.bind(books.get(position), position);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindHolder((BookRankBaseHolder) holder, position);
    }

    /**
     * Null or empty input leaves the list empty. notifyDataSetChanged makes every visible row
     * rebind.
     */
    public void setBooks(List<BookInfo> books) {
        this.books.clear();
        if (books != null) {
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    /**
     * Lets bindHolder pass any row a plain Object; each subclass casts it to the type it expects.
     */
    public abstract class BookRankBaseHolder extends RecyclerView.ViewHolder {

        public BookRankBaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object object, int position);

    }

    class BookRankHolder extends BookRankBaseHolder implements View.OnClickListener {

        View topView;
        RoundedImageView coverView;
        TextView titleView, tagView, authorView, statusView, introView;
        View divider;
        BookInfo book;
        /**
         * Wraps coverView, which this holder also references directly, so get() keeps returning
         * the view for as long as the holder exists.
         */
        WeakReference<ImageView> coverRef;


        public BookRankHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.view_top);
            coverView = (RoundedImageView) itemView.findViewById(R.id.img_fengmian);
            titleView = (TextView) itemView.findViewById(R.id.book_title);
            introView = (TextView) itemView.findViewById(R.id.book_miaoshu);
            authorView = (TextView) itemView.findViewById(R.id.book_author);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            tagView = (TextView) itemView.findViewById(R.id.book_tag);
            divider = itemView.findViewById(R.id.view);
            // The holder is its own click listener, and a click acts on whichever book was bound
            // last.
            itemView.setOnClickListener(this);
            if (coverRef == null) {
                coverRef = new WeakReference<>(coverView);
            }
        }

        @Override
        void bind(Object object, int position) {
            if (object != null) {
                book = (BookInfo) object;

                // Only the row whose bookId equals the first list entry's id shows the top view.
                // Every other row hides it explicitly, so a recycled holder does not carry it
                // over.
                if (book.bookId == books.get(0).bookId) {
                    topView.setVisibility(View.VISIBLE);
                } else {
                    topView.setVisibility(View.GONE);
                }

                if (FormatUtils.isNotEmpty(book.title)) {
                    titleView.setText(book.title);
                } else {
                    titleView.setText("");
                }
                if (FormatUtils.isNotEmpty(book.type)) {
                    // Only the first ';'-separated part of type is shown; for example, a type of
                    // "A;B" shows "A".
                    String[] tag = book.type.split(";");
                    tagView.setText(tag[0]);
                } else {
                    tagView.setText("");
                }
                // With no cover URL, the placeholder book image is set instead, which also
                // replaces any cover left by the holder's previous book.
                if (FormatUtils.isNotEmpty(book.coverImage) && coverRef.get() != null) {
                    ImageLoader.getInstance().loadImage((Activity) context, book.coverImage, coverRef.get());
                } else if (coverRef.get() != null) {
                    coverRef.get().setImageResource(R.mipmap.img_common_book);
                }
                if (FormatUtils.isNotEmpty(book.author)) {
                    authorView.setText(book.author);
                } else {
                    authorView.setText("");
                }

                // Status 2 gets the 完结 label with its own background and colour. Any other value,
                // including 0, gets the 连载 label and the other style.
                if (book.status == 2) {
                    statusView.setBackgroundResource(R.drawable.shape_stoke_dbebf5_radius6);
                    statusView.setTextColor(context.getResources().getColor(R.color.commen_34A9EC));
                    statusView.setText("完结");
                } else {
                    statusView.setBackgroundResource(R.drawable.shape_stoke_fbc5d1_radius6);
                    statusView.setTextColor(context.getResources().getColor(R.color.commen_F2728D));
                    statusView.setText("连载");
                }
                if (FormatUtils.isNotEmpty(book.intro)) {
                    introView.setText(book.intro);
                } else {
                    introView.setText("");
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Nothing happens before a book is bound or when ClickUtils.isClickAllowed returns
            // false. Otherwise the bound book is turned into JSON by BookJsonUtils and passed to
            // the detail screen.
            if (book != null && ClickUtils.isClickAllowed()) {
                Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson(book));
            }
        }
    }
}
