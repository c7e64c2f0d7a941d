/*
 * Drives a three-column bookshelf grid over a list of BookInfo rows, with an optional full-width
 * header view placed before the books. getItemViewType, getItemCount and bindHolder each map a
 * grid position to a book index by subtracting getDataOffset, which counts the header when one is
 * set. A long press on a book puts the adapter into select mode, drops the header and reports
 * through SelectionListener. Later taps toggle books in selectedBooks, and deleteSelected removes
 * those books from both the list and the greenDAO table. Outside select mode, a tap stamps the
 * book's cut time, saves it and opens the reader.
 */
package com.telrato.lty.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.image.ImageLoader;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.BitmapUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.FormatUtils;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

/**
 * 书架 适配器
 *
 */

public class BookshelfAdapter extends RecyclerView.Adapter<BookshelfAdapter.BaseHolder> {

    /**
     * View types also drive span sizes: the header takes a whole three-column row, and a book
     * takes one column.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BOOK = 1;

    private RecyclerView recyclerView;
    private Context context;
    private View headerView;
    /**
     * Adapter-owned list: setBooks copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    private List<BookInfo> books = new ArrayList<>();
    private boolean selectMode = false;
    /**
     * Kept as a subset of books; contains and remove match entries through BookInfo.equals.
     */
    private final List<BookInfo> selectedBooks = new ArrayList<>();
    /**
     * onLongClick calls this without a null check, while onClick checks for null, so a listener
     * must be set before any long press.
     */
    public SelectionListener listener;

    BookInfo currentBook;

    /**
     * The layout manager is installed here, so the RecyclerView gets its grid as soon as the
     * adapter is constructed.
     */
    public BookshelfAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        bookDao = BaseApplication.getDaoSession().getBookInfoDao();
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // With a header and 7 books, position 0 spans 3 and positions 1 to 7 span 1 each, giving
        // rows of header, 3, 3 and 1 books.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (getItemViewType(position)) {
                    case TYPE_HEADER:
                        return 3;
                    case TYPE_BOOK:
                        return 1;

                }
                // Any other type, such as the -1 from an out-of-range position, is also given a
                // full row.
                return 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

    }


    /**
     * Passing null removes the header, which shifts every book up one position because
     * getDataOffset drops from 1 to 0.
     */
    public void setHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        bindHolder(holder, position);

    }

    public BaseHolder createHolder(ViewGroup parent, int type) {
        if (type == TYPE_HEADER) {
            // Wraps the same headerView instance each time, so the header content lives in that
            // view and not in the holder.
            return new HeaderHolder(headerView);
        } else if (type == TYPE_BOOK) {
            return new BookHolder(LayoutInflater.from(context).inflate(R.layout.item_bookshelf, parent, false));
        }

        // Any type other than header or book yields no holder.
        return null;
    }

    public void bindHolder(BaseHolder holder, int position) {
        // Applies AutoSize density scaling against a 540 design width on every bind; this requires
        // the context to be an Activity.
        AutoSize.autoConvertDensity((Activity) context, 540, true);

        int viewType = getItemViewType(position);

        if (viewType == TYPE_HEADER) {
            holder.bind(null);
        } else if (viewType == TYPE_BOOK) {
            // With a header, position 4 gives index 4 - 1 = 3, that is books.get(3). The bounds
            // check leaves the holder unbound if the position is past the list.
            int index = position - getDataOffset();
            if (index < books.size()) {
                holder.bind(books.get(index));
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The header can only sit at getBaseOffset, which is 0 here, and only while headerView is
        // set.
        if (headerView != null && getBaseOffset() == position)
            return TYPE_HEADER;

        if (books.size() > 0) {
            int offset = getDataOffset();
            if (position >= offset && position < offset + books.size())
                return TYPE_BOOK;

        }
        // Returned for any position that is neither the header nor a book, including every
        // position when the list is empty and there is no header.
        return -1;
    }

    @Override
    public int getItemCount() {
        // One row per book plus one for the header; getBaseOffset is not added because it is 0.
        return books.size() + (headerView == null ? 0 : 1);
    }

    public int getLastIndex() {
        // Returns -1 when the list is empty.
        return books.size() - 1;
    }

    /**
     * 清除选择
     */
    protected void clearSelection() {
        // Does not refresh the rows; setBooks relies on its own notifyDataSetChanged to redraw the
        // icons.
        selectedBooks.clear();
        selectMode = false;
    }

    public void setBooks(List<BookInfo> books) {
        clearSelection();
        this.books.clear();
        // A null list leaves the shelf empty instead of failing.
        if (books != null) {
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedBooks.clear();
        // Leaves selectMode unchanged, so the selection icons only show if select mode is already
        // on.
        selectedBooks.addAll(books);
        notifyDataSetChanged();
    }

    public void cancelSelectAll() {
        selectedBooks.clear();
        notifyDataSetChanged();
    }

    public void exitSelectMode() {
        // Only clears state and does not call notifyDataSetChanged, so visible rows keep their
        // icons until the next refresh. It does not restore the header removed by the long press.
        clearSelection();
    }

    public void setSelectMode(boolean selectMode) {
        // Like enterSelectMode, this sets only the flag and does not redraw any rows.
        this.selectMode = selectMode;
    }

    public int getSelectedCount() {
        return selectedBooks.size();
    }

    BookInfoDao bookDao;

    /**
     * Removes each selected book from the list and from the database by its BookInfo entity, then
     * clears the selection and refreshes all rows.
     */
    public void deleteSelected() {
        BookInfoDao dao = BaseApplication.getDaoSession().getBookInfoDao();
        // books.remove(Object) drops the first equal element. selectMode stays as it was after the
        // deletion.
        for (BookInfo book : selectedBooks) {
            books.remove(book);
            dao.delete(book);
        }
        selectedBooks.clear();
        notifyDataSetChanged();
    }

    public void enterSelectMode() {
        selectMode = true;
    }


    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public int getDataOffset() {
        // Returns 0 without a header and 1 with one; every book position is this value plus its
        // list index.
        return getBaseOffset() + (headerView == null ? 0 : 1);
    }


    public boolean isAllSelected() {
        // Compares sizes only, so an empty shelf with an empty selection counts as all selected.
        return selectedBooks.size() == books.size();
    }


    public int getBaseOffset() {
        return 0;
    }


    /**
     * bind receives the BookInfo for book rows and null for the header row.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Object object);


    }

    /**
     * 书本Holder
     *
     *
     */
    public class BookHolder extends BaseHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView selectIcon, coverView;
        TextView titleView;
        View bottomLine;

        /**
         * The book from the last bind, read by both click handlers; it is null until the holder is
         * first bound.
         */
        private BookInfo book;

        public BookHolder(View view) {
            super(view);
            selectIcon = (ImageView) view.findViewById(R.id.img_select);
            coverView = (ImageView) view.findViewById(R.id.img_fengmian);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            bottomLine = view.findViewById(R.id.view_bottom);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        void bind(Object object) {
            book = (BookInfo) object;

            if (FormatUtils.isNotEmpty(book.coverImage)) {
                ImageLoader.getInstance().loadImage((Activity) context, book.coverImage, coverView);
            } else {
                BitmapUtils.setResourceImage(context, R.mipmap.img_common_book, coverView);
            }
            if (FormatUtils.isNotEmpty(book.title)) {
                titleView.setText(book.title);
            } else {
                titleView.setText("");
            }
            // Shows the bottom divider only on the item whose bookId equals the last book's
            // bookId. books is non-empty whenever a book row is bound.
            if (book.bookId == books.get(books.size() - 1).bookId) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }

            // Outside select mode the icon is hidden and its bitmap cleared; inside it, the icon
            // is always visible and shows a selected or unselected image.
            if (selectMode == false) {
                selectIcon.setVisibility(View.GONE);
                selectIcon.setImageBitmap(null);
            } else {
                if (selectedBooks.contains(book)) {
                    selectIcon.setVisibility(View.VISIBLE);
                    BitmapUtils.setResourceImage(context, R.mipmap.ic_shujia_xuanzhong, selectIcon);
                } else {
                    selectIcon.setVisibility(View.VISIBLE);
                    BitmapUtils.setResourceImage(context, R.mipmap.ic_shujia_weixuanzhong, selectIcon);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The first long press enters select mode with this book already selected.
            // setHeaderView(null) also calls notifyDataSetChanged, which redraws every row with
            // its icon.
            if (!selectMode) {
                selectMode = true;
                selectedBooks.add(book);
                setHeaderView(null);
                listener.onSelectModeEntered();
                listener.onSelectionChanged(isAllSelected());
                return true;
            }
            // Once in select mode, the long press is not consumed, so toggling is left to onClick.
            return false;
        }

        @Override
        public void onClick(View view) {
            if (book == null) {
                return;
            }
            // Toggles this book, reports whether every book is now selected, and redraws all rows
            // to update the icons.
            if (selectMode) {
                if (selectedBooks.contains(book)) {
                    selectedBooks.remove(book);
                } else {
                    selectedBooks.add(book);
                }
                if (listener != null) {
                    listener.onSelectionChanged(isAllSelected());
                }
                notifyDataSetChanged();
            } else {
                if (ClickUtils.isClickAllowed()) {
                    BookInfoDao dao = BaseApplication.getDaoSession().getBookInfoDao();
                    // Stamps the current time as the book's cut time and persists it before the
                    // reader opens.
                    book.setCutTime(System.currentTimeMillis());
                    dao.update(book);
                    Navigator.openBook((Activity) context, book);
                }
            }
        }
    }

    /**
     * 头部Holder
     *
     *
     */
    public class HeaderHolder extends BaseHolder {

        /**
         * A plain wrapper for the shared headerView; its bind does nothing because the header is
         * filled in by its owner.
         */
        public HeaderHolder(View view) {
            super(view);
        }

        @Override
        void bind(Object object) {

        }

    }

    public interface SelectionListener {
        /**
         * Receives true when the selection size equals the number of books.
         */
        void onSelectionChanged(boolean isAllSelected);

        void onSelectModeEntered();

    }


}
