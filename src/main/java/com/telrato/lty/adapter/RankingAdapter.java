/*
 * Backs a RecyclerView showing a ranked book list, one row per book, with no footer. setBooks
 * replaces the whole list and refreshes every row. Each row's rank badge comes from its adapter
 * position: the first three positions each get their own color, positions 3 to 9 share one color,
 * and later rows hide the badge. Binding rescales density with AutoSize and casts the context to
 * Activity. Tapping a row opens the book's detail screen with the book serialized to JSON.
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

public class RankingAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Owned by the adapter; setBooks copies the caller's elements into it.
     */
    private List<BookInfo> books = new ArrayList<BookInfo>();

    public RankingAdapter(Context context) {
        this.context = context;
    }

    /**
     * 绑定布局
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_commen_one1, parent, false);
        return new RankViewHolder(view);
    }

    /**
     * 绑定
     */
    public void bindViewHolder(BaseViewHolder holder, final int position) {
        // Density is rescaled to a 540-unit, width-based design size on every bind, and the cast
        // needs an Activity context.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        // The position is passed as the rank. getItemCount equals books.size(), so every bound
        // position indexes a book.
        holder.bindData(books.get(position), position);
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
        return books.size();
    }

    /**
     * 更新列表
     */
    public void setBooks(List<BookInfo> bookInfos) {
        // Clears first, so a null argument leaves an empty list rather than the old one.
        books.clear();
        if (bookInfos != null) {
            books.addAll(bookInfos);
        }
        notifyDataSetChanged();
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bindData(Object object, int position);
    }

    class RankViewHolder extends BaseViewHolder implements View.OnClickListener {

        TextView rankText;
        View topDivider;
        RoundedImageView coverImage;
        TextView titleText;
        TextView introText;
        TextView authorText;
        TextView statusText;
        TextView tagText;
        View divider;

        BookInfo book;
        WeakReference<ImageView> coverRef;

        public RankViewHolder(View view) {
            super(view);
            // Rank badge view, shown only for the first ten positions.
            rankText = (TextView) view.findViewById(R.id.tv_num);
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
                // Created once in the constructor, since each holder is built only once.
                coverRef = new WeakReference<>(coverImage);
            }
        }

        /**
         * rank is the 0-based adapter position, so the displayed number is rank + 1.
         */
        @Override
        void bindData(Object object, int rank) {
            if (object != null) {
                book = (BookInfo) object;
                // Position 0 shows "1", 1 shows "2" and 2 shows "3", each with its own color.
                // Position 5 falls in the shared branch and shows "6". Position 10 and beyond hit
                // default and hide the badge, so a reused holder does not keep an old number.
                switch (rank) {
                    case 0:
                        rankText.setText("1");
                        rankText.setTextColor(context.getResources().getColor(R.color.commen_EF6545));
                        rankText.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        rankText.setText("2");
                        rankText.setTextColor(context.getResources().getColor(R.color.commen_F89249));
                        rankText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        rankText.setText("3");
                        rankText.setTextColor(context.getResources().getColor(R.color.commen_F3B33D));
                        rankText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        rankText.setText("" + (rank + 1));
                        rankText.setTextColor(context.getResources().getColor(R.color.commen_cccccc));
                        rankText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        rankText.setVisibility(View.GONE);
                        break;
                }
                // The top divider shows only where the bookId equals the first book's by ==,
                // normally just the top row.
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
                    // Shows only the first ';'-separated tag: "history;war" shows "history".
                    String[] strings = book.type.split(";");
                    tagText.setText(strings[0]);
                } else {
                    tagText.setText("");
                }
                // Loads the cover when there is a URL and the weak reference still resolves.
                // Otherwise it falls back to the placeholder, so a recycled view drops the
                // previous cover.
                if (FormatUtils.isNotEmpty(book.coverImage)) {
                    if (coverRef.get() != null) {
                        ImageLoader.getInstance().loadImage((Activity) context, book.coverImage, coverRef.get());
                    }

                } else if (coverRef.get() != null) {
                    coverRef.get().setImageResource(R.mipmap.img_common_book);
                }
                if (FormatUtils.isNotEmpty(book.author)) {
                    authorText.setText(book.author);
                } else {
                    authorText.setText("");
                }
                // Status 2 selects one background, text color and label. Any other value selects
                // the alternative set.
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
            // A tap before the first bind has no book and does nothing; otherwise ClickUtils gates
            // the navigation.
            if (book != null) {
                if (ClickUtils.isClickAllowed())
                    Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson(book));
            }
        }
    }
}
