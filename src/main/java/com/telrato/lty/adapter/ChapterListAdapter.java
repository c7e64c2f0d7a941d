/*
 * Fills a ListView-style chapter list for one book and marks each chapter that has a cached file
 * and the chapter where saved reading progress stands. setChapters stores the book and a copy of
 * its chapters. getView then creates or reuses a row, sets the title colour from ChapterCache, and
 * compares the chapter's sequence with the progress from ReadSettingManager. setChapters must run
 * with a non-null book before any row is drawn, because getView reads book.bookId.
 */
package com.telrato.lty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.cache.ChapterCache;
import com.telrato.lty.cache.ReadSettingManager;
import com.telrato.lty.utils.FormatUtils;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {

    private Context context;
    private List<NovelChapterList> chapters = new ArrayList<>();
    private BookInfo book;
    /**
     * Reloaded from ReadSettingManager on every getView call, so rows drawn after progress changes
     * use the new value.
     */
    private int currentSeq;

    public ChapterListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not follow a chapter across setChapters calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterHolder holder;
        // A newly inflated row stores its views in a ChapterHolder tag, and a recycled row reads
        // them back from that tag instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chaperlist_ad, null);
            holder = new ChapterHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_chaper_mag);
            holder.readIcon = (ImageView) convertView.findViewById(R.id.img_isread);
            convertView.setTag(holder);
        } else {
            holder = (ChapterHolder) convertView.getTag();
        }
        NovelChapterList chapter = chapters.get(position);
        if (chapter != null) {
            // Runs before the progress check so the current chapter's red colour overrides the
            // cache colour. It also resets a recycled row that was red, since the else branch
            // below only hides the icon.
            updateTitleColor(holder, chapter);
            currentSeq = ReadSettingManager.getInstance().getReadProgress(book.bookId).chapter;
            if (FormatUtils.isNotEmpty(chapter.chapterName)) {
                holder.titleView.setText(chapter.chapterName);
            } else {
                holder.titleView.setText("");
            }
            // Example: with saved progress at chapter 12, the row whose chapterSeq is 12 shows the
            // read icon and a red title. Every other row hides the icon with INVISIBLE, which
            // keeps its space in the layout.
            if (chapter.chapterSeq == currentSeq) {
                holder.readIcon.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.commem_red));
            } else {
                holder.readIcon.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * A null or empty list leaves the adapter empty, but the book is stored either way.
     */
    public void setChapters(List<NovelChapterList> chapters, BookInfo book) {
        this.book = book;
        this.chapters.clear();
        if (chapters != null && chapters.size() > 0) {
            this.chapters.clear();
            this.chapters.addAll(chapters);
        }
        notifyDataSetChanged();
    }

    private void updateTitleColor(ChapterHolder holder, NovelChapterList chapter) {
        ChapterCache cache = ChapterCache.getInstance();

        // One title colour is used when ChapterCache returns a file for this book and sequence; a
        // null result gives the other colour.
        if (cache.getChapterFile(chapter.bookId, chapter.chapterSeq) != null) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.commen_threethree));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.commen_b0b0b0));
        }
    }

    public class ChapterHolder {

        public int seq;
        public ImageView coverView;
        public TextView titleView;
        public ImageView readIcon;

    }


}
