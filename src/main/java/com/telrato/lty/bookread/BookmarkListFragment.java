/*
 * Lists the bookmarks saved for one book, read from greenDAO newest first, and lets the user jump
 * to one or delete them. The book arrives as a serialized argument from newInstance. initView
 * wires a vertical RecyclerView whose adapter calls back into this fragment, and loadData fills
 * the shared bookmarks list. A tap posts a BookWithMarks event and finishes the host activity. A
 * long press opens BookmarkItemDialog, which deletes one row or opens DeleteAllDialog; both
 * dialogs reuse the fragment's DAO, list, adapter and empty layout.
 */
package com.telrato.lty.bookread;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.base.LazyFragment;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.BookMarkListInfo;
import com.telrato.lty.event.PageDrawnEvent;
import com.telrato.lty.greendao.gen.BookMarkListInfoDao;
import com.swxs.lty.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both click listeners of BookmarkAdapter, so taps and long presses on rows
 * land in the two callbacks below.
 */
public class BookmarkListFragment extends LazyFragment implements BookmarkAdapter.OnBookmarkClickListener, BookmarkAdapter.OnBookmarkLongClickListener {

    RecyclerView bookmarkList;
    LinearLayout emptyLayout;
    /**
     * Fetched lazily on the first loadData call from the application's DAO session, then reused by
     * the inner dialogs for their deletes.
     */
    private BookMarkListInfoDao bookmarkDao;
    public BookmarkAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter and refilled in place, so it is cleared
     * before each query to keep rows from being appended twice.
     */
    private List<BookMarkListInfo> bookmarks = new ArrayList<>();

    /**
     * The key must match the one onCreate reads back.
     */
    public static BookmarkListFragment newInstance(BookInfo bookInfo) {
        BookmarkListFragment fragment = new BookmarkListFragment();
        Bundle bundle =new Bundle();
        bundle.putSerializable("BOOKINFO",bookInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentBook = (BookInfo) getArguments().getSerializable("BOOKINFO");
        }
        lazyLoadEnabled = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.catalog_bookmark_activity;
    }

    @Override
    protected void initView(View view) {
        emptyLayout = view.findViewById(R.id.layoutNodate);
        bookmarkList = view.findViewById(R.id.rv_bookmark);
        adapter = new BookmarkAdapter(hostActivity);
        layoutManager = new LinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookmarkList.setLayoutManager(layoutManager);
        bookmarkList.setAdapter(adapter);
        adapter.setOnBookmarkClickListener(this);
        adapter.setOnBookmarkLongClickListener(this);
    }


    @Override
    protected void loadData() {
        bookmarks.clear();
        if (bookmarkDao == null) {
            bookmarkDao = BaseApplication.getDaoSession().getBookMarkListInfoDao();
        }
        // Rows whose bookId equals the current book's, ordered by createTime descending so the
        // newest comes first. Example: marks created at times 100, 300 and 200 list as 300, 200,
        // 100.
        bookmarks.addAll(bookmarkDao.queryBuilder().where(BookMarkListInfoDao.Properties.bookId.eq(currentBook.bookId)).orderDesc(BookMarkListInfoDao.Properties.createTime).list());
        // With zero rows only the empty layout is shown; the adapter is not called, so it keeps
        // whatever it held before.
        if (bookmarks.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            adapter.setBookmarks(bookmarks, currentBook);

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBookmarkClick(BookInfo bookInfo, BookMarkListInfo bookmark) {
        // A null bookmark is ignored; otherwise the book and mark are posted together on the
        // default EventBus before the host activity is closed.
        if (bookmark != null) {
            EventBus.getDefault().post(new BookWithMarks(bookInfo, bookmark));
            hostActivity.finish();
        }
    }

    @Override
    public void onBookmarkLongClick(BookInfo bookInfo, BookMarkListInfo bookmark) {
        // Each long press builds a fresh dialog and keeps it in itemDialog, which the dialog
        // itself checks when dismissing; a previous reference is simply replaced.
        itemDialog = new BookmarkItemDialog(hostActivity, bookInfo, bookmark);
        itemDialog.show();
    }

    private BookmarkItemDialog itemDialog;

    /**
     * Non-static inner dialog for the long-pressed bookmark, offering delete-this, delete-all and
     * cancel; it reads and updates the fragment's bookmarks, adapter and empty layout directly.
     */
    public class BookmarkItemDialog extends Dialog implements View.OnClickListener {
        TextView deleteItemView;
        TextView deleteAllView;
        RelativeLayout deleteLayout;
        private BookInfo bookInfo;
        private BookMarkListInfo bookmark;
        private DeleteAllDialog deleteAllDialog;

        public BookmarkItemDialog(@NonNull Context context, BookInfo bookInfo, BookMarkListInfo bookmark) {
            super(context, R.style.shareDialog);
            this.bookInfo = bookInfo;
            this.bookmark = bookmark;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, which Android requires for window features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_bookmark_item, null, false);
            setContentView(view);
            deleteItemView = (TextView) view.findViewById(R.id.tv_delect_item);
            deleteAllView = (TextView) view.findViewById(R.id.tv_delect_all);
            deleteLayout = (RelativeLayout) view.findViewById(R.id.delect_layout);
            deleteItemView.setOnClickListener(this);
            deleteAllView.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            Window window = this.getWindow();
            // The window fills the screen, so taps around the options fall on delect_layout, whose
            // handler below dismisses the dialog.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setCanceledOnTouchOutside(true);
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_delect_item:
                    // Deletes only this row and closes the dialog, then re-queries instead of
                    // removing the item locally, so the list matches the database. Example: with
                    // three marks, one is deleted, two come back and the empty layout stays
                    // hidden; with one mark, the adapter receives the empty list and the empty
                    // layout appears.
                    bookmarkDao.delete(bookmark);
                    if (itemDialog != null && itemDialog.isShowing()) {
                        itemDialog.dismiss();
                    }
                    bookmarks.clear();
                    bookmarks.addAll(bookmarkDao.queryBuilder().where(BookMarkListInfoDao.Properties.bookId.eq(currentBook.bookId)).orderDesc(BookMarkListInfoDao.Properties.createTime).list());
                    adapter.setBookmarks(bookmarks, currentBook);
                    if (bookmarks.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setBookmarks(bookmarks, currentBook);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Posted on the default bus only after the list and empty layout are updated.
                    EventBus.getDefault().post(new PageDrawnEvent());
                    break;
                case R.id.tv_delect_all:
                    // The confirmation dialog is built from this bookmark's book before the
                    // options dialog closes, then shown on its own.
                    deleteAllDialog = new DeleteAllDialog(hostActivity, bookInfo, bookmark);
                    if (itemDialog != null && itemDialog.isShowing()) {
                        itemDialog.dismiss();
                    }
                    deleteAllDialog.show();
                    break;
                case R.id.delect_layout:
                    if (itemDialog != null && itemDialog.isShowing()) {
                        itemDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Confirmation dialog with the platform's default dialog theme; confirming deletes every
     * bookmark of the given book.
     */
    public class DeleteAllDialog extends Dialog {
        TextView okButton;
        TextView cancelButton;
        private BookInfo bookInfo;
        private BookMarkListInfo bookmark;

        public DeleteAllDialog(@NonNull Context context, BookInfo bookInfo, BookMarkListInfo bookmark) {
            super(context);
            this.bookInfo = bookInfo;
            this.bookmark = bookmark;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_deleall, null, false);
            setContentView(view);
            okButton = (TextView) view.findViewById(R.id.tv_ok);
            cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects all rows for this dialog's book id, not currentBook's, and deletes
                    // them in one transaction with deleteInTx.
                    List<BookMarkListInfo> dataList = bookmarkDao.queryBuilder().where(BookMarkListInfoDao.Properties.bookId.eq(bookInfo.bookId)).list();
                    bookmarkDao.deleteInTx(dataList);
                    // The list is cleared rather than re-queried, so the size check below always
                    // takes the empty branch and shows the empty layout.
                    bookmarks.clear();
                    adapter.setBookmarks(bookmarks, currentBook);
                    if (bookmarks.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setBookmarks(bookmarks, currentBook);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    EventBus.getDefault().post(new PageDrawnEvent());
                    dismiss();
                }
            });
            setCanceledOnTouchOutside(true);
            init();
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        private void init() {
        }
    }
}
