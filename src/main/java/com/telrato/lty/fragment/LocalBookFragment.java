/*
 * Lets the user browse external storage for visible folders and .txt files and put files on or
 * take them off the bookshelf. Each resume or folder change rebuilds the state: showDir fills
 * files, refresh reloads the paths of local books, and the adapter builds its rows from both. A
 * toggle runs on an io thread, importing or deleting books, then posts a refresh event and rereads
 * shelf state on the main thread. An import reads the whole file, splits it into chapters stored
 * through ChapterCache, and writes the chapter list and a BookInfo row.
 */
package com.telrato.lty.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.cache.ChapterCache;
import com.telrato.lty.callback.ViewCallback;
import com.telrato.lty.event.BookRefreshEvent;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.greendao.gen.NovelChapterListDao;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.ToastUtils;
import com.swxs.lty.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 本地导入：浏览存储卡的文件夹和 .txt 文件。勾选的文件作为本地书放上书架（bookId 为负，wenjianlujing 为文件路径），
 * 正文按章节写成该 bookId 的章节文件 1..n，阅读器经 PageFactory 读取；取消勾选则移出书架。
 */
public class LocalBookFragment extends Fragment {
    /**
     * Matches an optionally indented line that starts with 第, then Arabic or Chinese numerals,
     * then one chapter-unit character, then anything. For example, "  第12章 风起" matches.
     */
    private static final Pattern CHAPTER_TITLE = Pattern.compile("\\s*第[0-9零一二三四五六七八九十百千万两〇]+[章节回卷集部篇].*");
    /**
     * A chapter is cut once its buffer exceeds this many characters, even if no title line has
     * appeared.
     */
    private static final int MAX_CHAPTER_LENGTH = 20000;

    /**
     * Navigation stops here: handleBack reports true at this folder, and the paths shown to
     * viewCallback are relative to it.
     */
    private File rootDir = Environment.getExternalStorageDirectory();
    private File currentDir = rootDir;
    private List<File> files = new ArrayList<>();
    /**
     * Absolute paths of every local book on the shelf, rebuilt by refresh and read by each row's
     * bind.
     */
    private Set<String> shelfPaths = new HashSet<>();
    private ViewCallback viewCallback;
    private TextView pathText;
    private FileAdapter adapter = new FileAdapter();
    private BookInfoDao bookInfoDao;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_localbook, container, false);
        pathText = (TextView) view.findViewById(R.id.tv_local_path);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_local);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        bookInfoDao = BaseApplication.getDaoSession().getBookInfoDao();
        return view;
    }

    /**
     * 每次回到界面（如授予存储权限之后）重新列出当前目录
     */
    @Override
    public void onResume() {
        super.onResume();
        showDir(currentDir);
    }

    /**
     * 全选（true）把当前目录的 txt 全部放上书架，false 全部移出
     */
    public void setAllSelected(boolean selected) {
        // Only files are collected; folders in the listing are skipped.
        List<File> txtFiles = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                txtFiles.add(file);
            }
        }
        setOnShelf(txtFiles, selected);
    }

    /**
     * 在根目录时返回 true（交给界面关闭），否则回到上一级并返回 false
     */
    public boolean handleBack() {
        if (currentDir.equals(rootDir)) {
            return true;
        }
        showDir(currentDir.getParentFile());
        return false;
    }

    public void release() {
        // Stops any pending shelf update from delivering its result to this fragment, and drops
        // the callback.
        subscriptions.unsubscribe();
        viewCallback = null;
    }

    private void showDir(File dir) {
        currentDir = dir;
        files.clear();
        // Keeps visible folders, and files whose names end in .txt in any letter case.
        File[] children = dir.listFiles(file -> !file.isHidden()
                && (file.isDirectory() || file.getName().toLowerCase().endsWith(".txt")));
        // listFiles returns null for a folder it cannot read, which leaves the list empty.
        if (children != null) {
            // Folders sort before files; within each group, names sort ignoring case.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            files.addAll(Arrays.asList(children));
        }
        pathText.setText(dir.getAbsolutePath());
        if (viewCallback != null) {
            // With a root of /storage/emulated/0 and a folder /storage/emulated/0/Books this gives
            // "/Books"; at the root the empty string becomes "/".
            String path = dir.getAbsolutePath().substring(rootDir.getAbsolutePath().length());
            viewCallback.showPath(path.isEmpty() ? "/" : path, dir.equals(rootDir));
        }
        refresh();
    }

    private void refresh() {
        shelfPaths.clear();
        // Only local books have negative ids, so this collects exactly their file paths.
        for (BookInfo book : bookInfoDao.queryBuilder().where(BookInfoDao.Properties.bookId.lt(0)).list()) {
            shelfPaths.add(book.wenjianlujing);
        }
        boolean hasTxt = false;
        boolean allOnShelf = true;
        for (File file : files) {
            if (file.isFile()) {
                hasTxt = true;
                allOnShelf &= shelfPaths.contains(file.getAbsolutePath());
            }
        }
        if (viewCallback != null) {
            // Passes false only when the folder has at least one .txt file and every one of them
            // is already on the shelf.
            viewCallback.setSelectAllNext(!(hasTxt && allOnShelf));
            viewCallback.showSelectAll(hasTxt);
        }
        adapter.notifyDataSetChanged();
    }

    private void setOnShelf(List<File> picked, boolean onShelf) {
        // Runs on an io thread. Each file is imported only if it is being added and no row has its
        // path yet, and deleted, together with its chapter cache, only if it is being removed and
        // a row exists; other files are skipped.
        subscriptions.add(Observable.fromCallable(() -> {
            for (File file : picked) {
                BookInfo book = bookInfoDao.queryBuilder()
                        .where(BookInfoDao.Properties.wenjianlujing.eq(file.getAbsolutePath())).limit(1).unique();
                if (onShelf && book == null) {
                    importBook(file);
                } else if (!onShelf && book != null) {
                    bookInfoDao.delete(book);
                    ChapterCache.getInstance().clearBookCache(book.bookId);
                }
            }
            return picked.size();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(count -> {
            EventBus.getDefault().post(new BookRefreshEvent());
            ToastUtils.showCustomToast(onShelf ? "已加入书架" : "已移出书架");
            refresh();
        }, error -> ToastUtils.showCustomToast("导入失败：" + error.getMessage())));
    }

    /**
     * 同一文件总得到同一个负的 bookId，章节文件按章节标题（或每 MAX_CHAPTER_LENGTH 字）分开
     */
    private void importBook(File file) throws IOException {
        // Masking the hash to a non-negative value and subtracting it from -1 gives an id from -1
        // down to Integer.MIN_VALUE without overflow. A hash of 5 gives -6; a hash of -1 masks to
        // 2147483647 and gives -2147483648.
        int bookId = -1 - (file.getAbsolutePath().hashCode() & Integer.MAX_VALUE);
        // Clears chapter files left under this id by an earlier import before new ones are
        // written.
        ChapterCache.getInstance().clearBookCache(bookId);
        StringBuilder chapter = new StringBuilder();
        List<NovelChapterList> chapters = new ArrayList<>();
        for (String line : readText(file).split("\r?\n")) {
            // A title line or an over-long buffer starts a new chapter only once the buffer has
            // non-blank text, so blank lines or a title at the top of the file stay with the text
            // that follows them.
            if (chapter.toString().trim().length() > 0
                    && (CHAPTER_TITLE.matcher(line).matches() || chapter.length() > MAX_CHAPTER_LENGTH)) {
                saveChapter(bookId, chapter, chapters);
            }
            chapter.append(line).append('\n');
        }
        // Saves the last buffer. This runs even for an empty file, which therefore still gets one
        // chapter, with an empty name.
        saveChapter(bookId, chapter, chapters);
        int count = chapters.size();
        // 目录：与网络书籍一样，整本书的章节列表存为一行 json
        NovelChapterListDao chapterListDao = BaseApplication.getDaoSession().getNovelChapterListDao();
        // Deletes any earlier chapter list for this id so the book keeps exactly one list row.
        chapterListDao.queryBuilder().where(NovelChapterListDao.Properties.BookId.eq(bookId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        chapterListDao.insert(new NovelChapterList(null, bookId, BookJsonUtils.chapterListToJson(chapters)));
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        // Drops the last four characters, the .txt extension that the listing filter guarantees.
        book.title = file.getName().substring(0, file.getName().length() - 4);
        book.gender = 2;
        book.latestChapterSeq = count;
        book.type = "本地";
        book.updateTime = file.lastModified();
        book.cutTime = System.currentTimeMillis();
        book.wenjianlujing = file.getAbsolutePath();
        book.chapter = 1;
        bookInfoDao.insert(book);
    }

    /**
     * 存一章的文件，章节名取它的第一行
     */
    private void saveChapter(int bookId, StringBuilder chapter, List<NovelChapterList> chapters) {
        // Sequence numbers start at 1 and follow the chapters already saved.
        int seq = chapters.size() + 1;
        ChapterCache.getInstance().saveChapterContent(bookId, seq, chapter.toString());
        // Trimming first skips leading blank lines: "\n  第三回 归来\n正文" gives the name "第三回 归来".
        chapters.add(new NovelChapterList(null, bookId, seq, chapter.toString().trim().split("\n", 2)[0].trim(), null));
        // Empties the buffer so the next chapter starts fresh.
        chapter.setLength(0);
    }

    /**
     * UTF-8 读不通时按 GBK 读
     */
    private String readText(File file) throws IOException {
        // Reads the whole file into memory as one array sized from the file length.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        try {
            // A fresh decoder reports malformed input as CharacterCodingException instead of
            // replacing it; any byte order mark is removed from the result.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString().replace("\uFEFF", "");
        } catch (CharacterCodingException e) {
            // Reached only when the bytes are not valid UTF-8.
            return new String(bytes, "GBK");
        }
    }

    class FileAdapter extends RecyclerView.Adapter<FileHolder> {
        @Override
        public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_localbook, parent, false));
        }

        @Override
        public void onBindViewHolder(FileHolder holder, int position) {
            holder.bind(files.get(position));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }

    class FileHolder extends RecyclerView.ViewHolder {
        CheckBox selectBox;
        ImageView iconView;
        TextView nameText;
        TextView infoText;

        FileHolder(View itemView) {
            super(itemView);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
        }

        void bind(File file) {
            boolean isDir = file.isDirectory();
            // The click below toggles from this state, captured when the row was bound.
            boolean onShelf = shelfPaths.contains(file.getAbsolutePath());
            selectBox.setVisibility(isDir ? View.INVISIBLE : View.VISIBLE);
            selectBox.setChecked(onShelf);
            iconView.setImageResource(isDir ? R.mipmap.ic_more : R.mipmap.img_common_book);
            nameText.setText(file.getName());
            infoText.setText(isDir ? "文件夹" : FormatUtils.formatFileSize(file.length()) + (onShelf ? "  已在书架" : ""));
            // A folder row opens that folder; a file row puts the file on the shelf or takes it
            // off.
            itemView.setOnClickListener(v -> {
                if (isDir) {
                    showDir(file);
                } else {
                    setOnShelf(Arrays.asList(file), !onShelf);
                }
            });
        }
    }
}
