/*
 * Builds the home feed as one RecyclerView made of optional sections in a fixed order. The
 * sections are a caller-supplied header view, a today section with one featured book and up to
 * four grid books, editor picks, a single book-list banner, a ranking and friend picks. Each book
 * section with data gets a title row before its books; the header view and banner are single rows.
 * No position is stored: getItemViewType, getItemCount and bindHolder all derive positions from
 * the list sizes through the chain of offset helpers, so those helpers and getItemCount must
 * change together. The constructor installs a four-column GridLayoutManager whose span lookup
 * reads the same view types.
 */
package com.telrato.lty.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.CollectInfo;
import com.telrato.lty.image.ImageLoader;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.Logger;
import com.makeramen.roundedimageview.RoundedImageView;
import com.swxs.lty.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * View type constants. createHolder maps each one to a holder class, and the span lookup maps
     * each one to a row width. TYPE_TOP_VIEW is 0, and getItemViewType also returns position 0 for
     * it.
     */
    public static final int TYPE_FEATURED_BOOK = 2;
    public static final int TYPE_GRID_BOOK = 3;
    public static final int TYPE_EDITOR_HEADER = 4;
    public static final int TYPE_EDITOR_BOOK = 5;
    public static final int TYPE_BOOK_LIST = 6;
    public static final int TYPE_RANK_HEADER = 7;
    public static final int TYPE_RANK_BOOK = 8;
    public static final int TYPE_FRIEND_HEADER = 9;
    public static final int TYPE_FRIEND_BOOK = 10;
    private static final int TYPE_TOP_VIEW = 0;
    private static final int TYPE_TODAY_HEADER = 1;
    private Context context;
    /**
     * Filled only by setFeaturedBooks, which puts at most one book here and at most four in
     * gridBooks.
     */
    private List<BookInfo> featuredBooks = new ArrayList<>();
    private List<BookInfo> gridBooks = new ArrayList<>();
    private List<BookInfo> editorBooks = new ArrayList<>();
    private List<BookInfo> rankBooks = new ArrayList<>();
    private List<BookInfo> friendBooks = new ArrayList<>();
    private View headerView;
    private CollectInfo collectInfo;
    private RecyclerView recyclerView;
    /**
     * Called when the editor-pick title row is tapped; it must be set for any title row to
     * respond.
     */
    private OnMoreClickListener listener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    /**
     * Installs the layout manager on the given RecyclerView itself. This constructor does not call
     * setAdapter.
     */
    public HomeAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: GRID_BOOK and RANK_BOOK rows take 1 of the 4 spans, so four grid books
                // share one row, while a featured book or any title takes all 4.
                int type = getItemViewType(position);
                if (type == TYPE_GRID_BOOK || type == TYPE_RANK_BOOK) {
                    return 1;
                }
                return 4;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The four title types share one layout. Featured, editor and friend books share the detail
     * layout. Grid and rank books share the four-across layout, with NumberedBookHolder adding a
     * rank badge. The top view wraps the existing headerView instance rather than inflating
     * anything.
     */
    public BaseHolder createHolder(ViewGroup parent, int type) {
        if (type == TYPE_TOP_VIEW) {
            return new EmptyHolder(headerView);
        } else if (type == TYPE_TODAY_HEADER || type == TYPE_EDITOR_HEADER || type == TYPE_RANK_HEADER ||
                type == TYPE_FRIEND_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_commen_header, parent, false);
            return new HeaderHolder(view);
        } else if (type == TYPE_FEATURED_BOOK || type == TYPE_EDITOR_BOOK || type == TYPE_FRIEND_BOOK) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_commen_one, parent, false);
            return new BookDetailHolder(view);
        } else if (type == TYPE_GRID_BOOK) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_commen_four, parent, false);
            return new BookCoverHolder(view);
        } else if (type == TYPE_RANK_BOOK) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_commen_four, parent, false);
            return new NumberedBookHolder(view);
        } else if (type == TYPE_BOOK_LIST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_commen_bookdan, parent, false);
            return new BookListHolder(view);
        }
        // A type that no branch matches is logged and gives a null holder.
        Logger.debug("type=" + type);
        return null;
    }

    public void bindHolder(BaseHolder holder, int position) {
        // Re-applies AutoSize's width-based conversion with a 540 design size before every bind,
        // as in the other row adapters.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        // Section titles are fixed strings handed to HeaderHolder. Book rows subtract their
        // section's offset to get a list index; for example, with the header view set, position 4
        // is gridBooks index 1, because the grid offset is 3.
        int type = getItemViewType(position);
        if (type == TYPE_TOP_VIEW) {
            holder.bind(null, position);
        } else if (type == TYPE_TODAY_HEADER) {
            holder.bind("今日必读", position);
        } else if (type == TYPE_EDITOR_HEADER) {
            holder.bind("主编推荐", position);
        } else if (type == TYPE_RANK_HEADER) {
            holder.bind("排行榜", position);
        } else if (type == TYPE_FRIEND_HEADER) {
            holder.bind("书友力荐", position);
        } else if (type == TYPE_BOOK_LIST) {
            holder.bind(collectInfo, position);
        } else if (type == TYPE_FEATURED_BOOK) {
            int index = position - getFeaturedOffset();
            // The index check skips binding instead of throwing when a position runs past its
            // list.
            if (index < featuredBooks.size()) {
                holder.bind(featuredBooks.get(index), position);
            }
        } else if (type == TYPE_GRID_BOOK) {
            int index = position - getGridOffset();
            if (index < gridBooks.size()) {
                holder.bind(gridBooks.get(index), position);
            }
        } else if (type == TYPE_EDITOR_BOOK) {
            int index = position - getEditorOffset();
            if (index < editorBooks.size()) {
                holder.bind(editorBooks.get(index), position);
            }
        } else if (type == TYPE_RANK_BOOK) {
            int index = position - getRankOffset();
            if (index < rankBooks.size()) {
                holder.bind(rankBooks.get(index), position);
            }
        } else if (type == TYPE_FRIEND_BOOK) {
            int index = position - getFriendOffset();
            if (index < friendBooks.size()) {
                holder.bind(friendBooks.get(index), position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A sum that follows the offset chain. It counts 1 for the header view, 1 for the today
        // title when featured or grid books exist, each book, each section title, and 1 for the
        // banner. Example: header view, 5 books given to setFeaturedBooks, 2 editor picks, a
        // banner, 4 rank books and no friend books give 1+1+1+4+1+2+1+1+4 = 16.
        return (headerView != null ? 1 : 0)
                + ((featuredBooks.size() > 0 || gridBooks.size() > 0) ? 1 : 0)
                + featuredBooks.size() + gridBooks.size()
                + ((editorBooks.size() > 0) ? 1 : 0) + editorBooks.size()
                + (collectInfo != null ? 1 : 0)
                + (rankBooks.size() > 0 ? 1 : 0) + rankBooks.size()
                + (friendBooks.size() > 0 ? 1 : 0) + friendBooks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Sections are checked in display order, and each claims positions only when it has data.
        // With the example from getItemCount, the positions are: 0 top view, 1 today title, 2
        // featured book, 3–6 grid books, 7 editor title, 8–9 editor picks, 10 banner, 11 rank
        // title, and 12–15 rank books.
        if (headerView != null && getTopViewPosition() == position) {
            return TYPE_TOP_VIEW;
        } else if (featuredBooks.size() > 0 || gridBooks.size() > 0) {
            if (getTodayHeaderPosition() == position) {
                return TYPE_TODAY_HEADER;
            }
            if (featuredBooks.size() > 0) {
                int featuredOffset = getFeaturedOffset();
                if (position >= featuredOffset && position < (featuredOffset + featuredBooks.size())) {
                    return TYPE_FEATURED_BOOK;
                }
            }
            if (gridBooks.size() > 0) {
                int gridOffset = getGridOffset();
                if (position >= gridOffset && position < (gridOffset + gridBooks.size())) {
                    return TYPE_GRID_BOOK;
                }
            }
        }
        if (editorBooks.size() > 0) {
            if (getEditorHeaderPosition() == position) {
                return TYPE_EDITOR_HEADER;
            }
            if (editorBooks.size() > 0) {
                int editorOffset = getEditorOffset();
                if (position >= editorOffset && position < (editorOffset + editorBooks.size())) {
                    return TYPE_EDITOR_BOOK;
                }
            }
        }
        if (collectInfo != null && position == getBookListPosition()) {
            return TYPE_BOOK_LIST;
        }
        if (rankBooks.size() > 0) {
            if (getRankHeaderPosition() == position) {
                return TYPE_RANK_HEADER;
            }
            if (rankBooks.size() > 0) {
                int rankOffset = getRankOffset();
                if (position >= rankOffset && position < (rankOffset + rankBooks.size())) {
                    return TYPE_RANK_BOOK;
                }
            }
        }
        if (friendBooks.size() > 0) {
            if (getFriendHeaderPosition() == position) {
                return TYPE_FRIEND_HEADER;
            }
            if (friendBooks.size() > 0) {
                int friendOffset = getFriendOffset();
                if (position >= friendOffset && position < (friendOffset + friendBooks.size())) {
                    return TYPE_FRIEND_BOOK;
                }
            }
        }
        // A position that no section claims returns the position itself as its type.
        return position;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the view; unlike the data setters, this does not notify the adapter, so the row
     * appears or disappears at the next notification.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Splits one list: index 0 becomes the featured book, indexes 1–4 become grid books, and
     * anything past index 4 is dropped. Example: 7 books give 1 featured book, 4 grid books and 2
     * dropped. books must be non-null because size() is called on it.
     */
    public void setFeaturedBooks(List<BookInfo> books) {
        this.featuredBooks.clear();
        this.gridBooks.clear();
        for (int i = 0; i < books.size(); i++) {
            if (i == 0) {
                this.featuredBooks.add(books.get(i));
            } else if (i < 5) {
                this.gridBooks.add(books.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the editor picks with a copy. The argument must be non-null because
     * ArrayList.addAll throws NullPointerException on null.
     */
    public void setEditorBooks(List<BookInfo> editorBooks) {
        this.editorBooks.clear();
        this.editorBooks.addAll(editorBooks);
        notifyDataSetChanged();
    }

    /**
     * Null removes the banner row, which moves the rank and friend sections up by one position.
     */
    public void setCollectInfo(CollectInfo collectInfo) {
        this.collectInfo = collectInfo;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rank list with a copy; this list also sets the badges in NumberedBookHolder.
     * The argument must be non-null.
     */
    public void setRankBooks(List<BookInfo> rankBooks) {
        this.rankBooks.clear();
        this.rankBooks.addAll(rankBooks);
        notifyDataSetChanged();
    }

    /**
     * Replaces the friend picks with a copy; the argument must be non-null.
     */
    public void setFriendBooks(List<BookInfo> friendBooks) {
        this.friendBooks.clear();
        this.friendBooks.addAll(friendBooks);
        notifyDataSetChanged();
    }

    private int getTopViewPosition() {
        return 0;
    }

    /**
     * Position of the today title: 1 when the header view takes position 0, otherwise 0. Each
     * helper below builds on the one before and adds 1 for a title row only when its section has
     * data.
     */
    private int getTodayHeaderPosition() {
        return (headerView != null ? 1 : 0);
    }

    /**
     * When there are no featured or grid books, no title is added, so this equals the title
     * position and the following sections start there.
     */
    private int getFeaturedOffset() {
        return getTodayHeaderPosition() + ((featuredBooks.size() > 0 || gridBooks.size() > 0) ? 1 : 0);
    }

    /**
     * Grid books start right after the featured book, or at the featured offset when there is no
     * featured book.
     */
    private int getGridOffset() {
        return getFeaturedOffset() + featuredBooks.size();
    }

    /**
     * The editor title sits right after the last grid book, whether or not the editor section has
     * data; later helpers rely on this to carry the running total.
     */
    private int getEditorHeaderPosition() {
        return getGridOffset() + gridBooks.size();
    }

    private int getEditorOffset() {
        return getEditorHeaderPosition() + (editorBooks.size() > 0 ? 1 : 0);
    }

    /**
     * The banner position; when collectInfo is null, the rank title takes this same position
     * instead.
     */
    private int getBookListPosition() {
        return getEditorOffset() + editorBooks.size();
    }

    private int getRankHeaderPosition() {
        return getBookListPosition() + (collectInfo != null ? 1 : 0);
    }

    private int getRankOffset() {
        return getRankHeaderPosition() + (rankBooks.size() > 0 ? 1 : 0);
    }

    private int getFriendHeaderPosition() {
        return getRankOffset() + rankBooks.size();
    }

    /**
     * Friend picks are last, so this offset plus the number of friend books equals getItemCount.
     */
    private int getFriendOffset() {
        return getFriendHeaderPosition() + (friendBooks.size() > 0 ? 1 : 0);
    }

    public interface OnMoreClickListener {

        void onMoreClick();

    }

    /**
     * Lets bindHolder pass a String, a BookInfo, a CollectInfo or null; each subclass casts it to
     * what it expects.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object object, int position);

    }

    /**
     * Wraps the caller's header view and has nothing to bind.
     */
    public class EmptyHolder extends BaseHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(Object object, int position) {
        }

    }

    /**
     * A single title-row holder serves all four title types and reads its own view type to decide
     * which links to show and what a tap does.
     */
    class HeaderHolder extends BaseHolder implements View.OnClickListener {

        View topView;
        TextView titleView, moreView, switchView;
        private String title;

        public HeaderHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.view_top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
            switchView = (TextView) itemView.findViewById(R.id.tv_huanyihuan);
            itemView.setOnClickListener(this);
        }

        @Override
        void bind(Object object, int position) {
            if (object != null) {
                title = (String) object;
                titleView.setText(title);
            }
            // The today and friend titles hide both links. The editor title shows only the switch
            // link, and the rank title shows only the more link.
            if (getItemViewType() == TYPE_TODAY_HEADER || getItemViewType() == TYPE_FRIEND_HEADER) {
                moreView.setVisibility(View.GONE);
                switchView.setVisibility(View.GONE);
            }
            if (getItemViewType() == TYPE_EDITOR_HEADER) {
                moreView.setVisibility(View.GONE);
                switchView.setVisibility(View.VISIBLE);
            } else if (getItemViewType() == TYPE_RANK_HEADER) {
                moreView.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing until a listener is set, even on the rank title, which does not use
            // the listener. The editor title calls onMoreClick, the rank title opens the ranking
            // screen, and other titles ignore taps.
            if (listener != null) {
                if (getItemViewType() == TYPE_EDITOR_HEADER) {
                    if (ClickUtils.isClickAllowed()) {
                        listener.onMoreClick();
                    }
                } else if (getItemViewType() == TYPE_RANK_HEADER) {
                    if (ClickUtils.isClickAllowed()) {
                        // The ranking screen opens with a fixed title string.
                        Navigator.openRanking((Activity) context, "排行");
                    }
                }
            }
        }
    }

    /**
     * A cover and title in one of four grid columns; a tap opens the book's detail screen.
     */
    public class BookCoverHolder extends BaseHolder implements View.OnClickListener {

        RoundedImageView coverView;
        TextView titleView;
        private BookInfo book;
        private WeakReference<ImageView> coverRef;

        public BookCoverHolder(View view) {
            super(view);
            coverView = (RoundedImageView) view.findViewById(R.id.img_fengmian);
            titleView = (TextView) view.findViewById(R.id.tv_book_title);
            // The holder also keeps coverView directly, so this reference stays filled while the
            // holder exists.
            if (coverRef == null) {
                coverRef = new WeakReference<>(coverView);
            }
            view.setOnClickListener(this);
        }

        @Override
        void bind(Object object, int position) {
            if (object != null) {
                book = (BookInfo) object;
                if (FormatUtils.isNotEmpty(book.getTitle())) {
                    titleView.setText(book.getTitle());
                } else {
                    titleView.setText("");
                }
                // With no cover URL, the placeholder image replaces any cover left by the previous
                // book.
                if (FormatUtils.isNotEmpty(book.getCoverImage()) && coverRef.get() != null) {
                    ImageLoader.getInstance().loadImage((Activity) context, book.getCoverImage(), coverRef.get());
                } else if (coverRef.get() != null) {
                    coverRef.get().setImageResource(R.mipmap.img_common_book);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (book != null && ClickUtils.isClickAllowed()) {
                Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson(book));
            }
        }
    }

    /**
     * A grid cover that adds a rank badge image for the first four rank books.
     */
    public class NumberedBookHolder extends BaseHolder implements View.OnClickListener {

        RoundedImageView coverView;
        TextView titleView;
        private ImageView numberView;
        private BookInfo book;
        private WeakReference<ImageView> coverRef;

        public NumberedBookHolder(View view) {
            super(view);
            numberView = (ImageView) view.findViewById(R.id.img_number);
            coverView = (RoundedImageView) view.findViewById(R.id.img_fengmian);
            titleView = (TextView) view.findViewById(R.id.tv_book_title);
            // Made visible here because this holder shares its layout with BookCoverHolder, which
            // never touches the badge.
            numberView.setVisibility(View.VISIBLE);
            if (coverRef == null) {
                coverRef = new WeakReference<>(coverView);
            }
            view.setOnClickListener(this);
        }

        @Override
        void bind(Object object, int position) {
            if (object != null) {
                book = (BookInfo) object;
                // The badge comes from comparing this book's id with the first four rank books,
                // checking only as many as the list holds. Example: with 3 rank books, the book
                // whose id matches rankBooks.get(2) gets the no3 image. A 5th book in a 6-book
                // list gets resource 0, which clears the badge.
                if (rankBooks.size() >= 4) {
                    if (book.bookId == rankBooks.get(0).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no1);
                    } else if (book.bookId == rankBooks.get(1).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no2);
                    } else if (book.bookId == rankBooks.get(2).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no3);
                    } else if (book.bookId == rankBooks.get(3).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no4);
                    } else {
                        numberView.setImageResource(0);
                    }
                } else if (rankBooks.size() >= 3) {
                    if (book.bookId == rankBooks.get(0).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no1);
                    } else if (book.bookId == rankBooks.get(1).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no2);
                    } else if (book.bookId == rankBooks.get(2).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no3);
                    } else {
                        numberView.setImageResource(0);
                    }
                } else if (rankBooks.size() >= 2) {
                    if (book.bookId == rankBooks.get(0).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no1);
                    } else if (book.bookId == rankBooks.get(1).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no2);
                    } else {
                        numberView.setImageResource(0);
                    }
                } else if (rankBooks.size() >= 1) {
                    if (book.bookId == rankBooks.get(0).bookId) {
                        numberView.setImageResource(R.mipmap.ic_home_no1);
                    } else {
                        numberView.setImageResource(0);
                    }
                }
                if (FormatUtils.isNotEmpty(book.getTitle())) {
                    titleView.setText(book.getTitle());
                } else {
                    titleView.setText("");
                }
                // Same cover handling as BookCoverHolder: load the URL, or use the placeholder
                // when there is none.
                if (FormatUtils.isNotEmpty(book.getCoverImage()) && coverRef.get() != null) {
                    ImageLoader.getInstance().loadImage((Activity) context, book.getCoverImage(), coverRef.get());
                } else if (coverRef.get() != null) {
                    coverRef.get().setImageResource(R.mipmap.img_common_book);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (book != null && ClickUtils.isClickAllowed()) {
                Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson(book));
            }
        }
    }

    /**
     * The full-width detail row used for featured, editor and friend books: cover, title, first
     * tag, author, status label and intro.
     */
    class BookDetailHolder extends BaseHolder implements View.OnClickListener {

        View topView;
        RoundedImageView coverView;
        TextView titleView, tagView, authorView, statusView, introView;
        View divider;
        BookInfo book;
        WeakReference<ImageView> coverRef;


        public BookDetailHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.view_top);
            coverView = (RoundedImageView) itemView.findViewById(R.id.img_fengmian);
            titleView = (TextView) itemView.findViewById(R.id.book_title);
            introView = (TextView) itemView.findViewById(R.id.book_miaoshu);
            authorView = (TextView) itemView.findViewById(R.id.book_author);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            tagView = (TextView) itemView.findViewById(R.id.book_tag);
            divider = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(this);
            if (coverRef == null) {
                coverRef = new WeakReference<>(coverView);
            }
        }

        @Override
        void bind(Object object, int position) {
            if (object != null) {
                book = (BookInfo) object;

                if (FormatUtils.isNotEmpty(book.title)) {
                    titleView.setText(book.title);
                } else {
                    titleView.setText("");
                }
                // Only the first ';'-separated part of type is shown; for example, "A;B" shows
                // "A".
                if (FormatUtils.isNotEmpty(book.type)) {
                    String[] tag = book.type.split(";");
                    tagView.setText(tag[0]);
                } else {
                    tagView.setText("");
                }
                // With no cover URL, the placeholder book image replaces the previous book's
                // cover.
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

                // Status 2 gets the 完结 label and its style. Every other value gets the 连载 label
                // and the other style.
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
            // Only a bound book opens its detail screen, and only when ClickUtils.isClickAllowed
            // returns true. The book is passed as JSON from BookJsonUtils.
            if (book != null && ClickUtils.isClickAllowed()) {
                Navigator.openBookDetail((Activity) context, BookJsonUtils.bookInfoToJson(book));
            }
        }
    }

    public class BookListHolder extends BaseHolder implements View.OnClickListener {

        ImageView imageView;
        /**
         * The holder's own copy of the bound banner info, which hides the adapter field of the
         * same name; clicks read this copy.
         */
        CollectInfo collectInfo;

        public BookListHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
            view.setOnClickListener(this);
        }

        @Override
        void bind(Object object, int position) {
            if (object != null) {
                collectInfo = (CollectInfo) object;
                if (FormatUtils.isNotEmpty(collectInfo.img)) {
                    ImageLoader.getInstance().loadImage((Activity) context, collectInfo.img, imageView);
                } else {
                    // With no image URL, the old image is cleared so a reused row does not show
                    // it.
                    imageView.setImageDrawable(null);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the book-list detail screen with the fixed title 书单详情 and the banner's id,
            // once a banner is bound and ClickUtils.isClickAllowed returns true.
            if (collectInfo != null && ClickUtils.isClickAllowed()) {
                Navigator.openBookListDetail((Activity) context, "书单详情", collectInfo.id);
            }
        }
    }
}
