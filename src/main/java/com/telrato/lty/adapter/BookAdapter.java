/*
 * Shows a list of books in a RecyclerView, one cover-and-title row each, and opens the detail
 * screen on tap. setBooks copies the caller's list into the adapter's own list and triggers a full
 * refresh. onCreateViewHolder and onBindViewHolder delegate to public helpers that build
 * BookViewHolder rows and bind the book at each position. Each holder keeps the last bound
 * BookInfo so its click handler knows which book to open.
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
import com.telrato.lty.utils.BitmapUtils;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.FormatUtils;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class BookAdapter extends RecyclerView.Adapter {
    private Context context;

    public BookAdapter(Context context) {
        this.context = context;
        // The inflater comes from the constructor's context, which must be an Activity because
        // binding and clicks cast it.
        this.inflater = LayoutInflater.from(context);
    }

    private List<BookInfo> books = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public BookBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(inflater.inflate(R.layout.item_bookdetail_context4, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((BookBaseViewHolder) holder, position);
    }

    public void bindViewHolder(BookBaseViewHolder holder, int position) {
        // Density is reset on every bind for a 540-unit design width, so sizes are scaled before
        // the holder fills its views.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        holder.bind(books.get(position));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public void setBooks(List<BookInfo> items) {
        // The list is cleared and refilled rather than replaced, so later changes to the caller's
        // list do not reach the adapter. A null argument makes addAll throw.
        books.clear();
        books.addAll(items);
        notifyDataSetChanged();
    }


    abstract class BookBaseViewHolder extends RecyclerView.ViewHolder {

        public BookBaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Receives the item as Object, and each subclass casts it to its own type.
         */
        abstract void bind(Object bean);
    }

    public class BookViewHolder extends BookBaseViewHolder implements View.OnClickListener {

        ImageView coverView;
        TextView titleView;
        BookInfo bookInfo;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.img_fengmian);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        void bind(Object bean) {
            // A null bean leaves the views and bookInfo from the previous bind unchanged.
            if (bean != null) {
                bookInfo = (BookInfo) bean;
                // The title is cleared when absent. The cover is always set, falling back to the
                // bundled book image.
                if (FormatUtils.isNotEmpty(bookInfo.title)) {
                    titleView.setText(bookInfo.title);
                } else {
                    titleView.setText("");
                }
                if (FormatUtils.isNotEmpty(bookInfo.coverImage)) {
                    ImageLoader.getInstance().loadImage((Activity) context, bookInfo.coverImage, coverView);
                } else {
                    BitmapUtils.setResourceImage(context, R.mipmap.img_common_book, coverView);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Navigates only when ClickUtils.isClickAllowed() allows; bookInfo comes from the last bind.
            if (ClickUtils.isClickAllowed()) {
                // The book is passed to the detail screen as a JSON string.
                Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson(bookInfo));
            }
        }
    }
}
