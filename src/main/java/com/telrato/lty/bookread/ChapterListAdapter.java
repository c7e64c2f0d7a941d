/*
 * Fills a ListView with a book's chapters. Titles of chapters whose file is not cached are shown
 * lighter, and the row for the chapter saved as the reading position is marked and shown red.
 * setData stores the book and the chapters. For each row, getView reuses the row view through a
 * tag holder and looks up the cache state in ChapterCache and the saved chapter in
 * ReadSettingManager.
 */
package com.telrato.lty.bookread;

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
    private BookInfo bookInfo;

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
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // chapter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder =
                null;
        // A new row is inflated and its views are kept in a ChapterViewHolder stored as the tag.
        // Recycled rows take the holder back instead of searching for the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chaperlist_ad, null);
            holder = new ChapterViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_chaper_mag);
            holder.readStatusIcon = (ImageView) convertView.findViewById(R.id.img_isread);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        NovelChapterList chapterList = chapters.get(position);
        if (chapterList != null) {
            // Sets the base title colour first, so the red set for the current chapter below
            // overrides it.
            updateReadState(holder, chapterList);
            // Needs the bookInfo passed to setData. The saved progress is read again for every row
            // drawn.
            currentChapterPosition = ReadSettingManager.getInstance().getReadProgress(bookInfo.bookId).chapter;
            if (FormatUtils.isNotEmpty(chapterList.chapterName)) {
                holder.title.setText(chapterList.chapterName);
            }
            // The row's own chapter number is matched, so the mark follows a reversed list.
            if (chapterList.chapterSeq == currentChapterPosition) {
                holder.readStatusIcon.setVisibility(View.VISIBLE);
                // Only the matching row turns red. The other rows keep the colour chosen by
                // updateReadState.
                holder.title.setTextColor(context.getResources().getColor(R.color.commem_red));
            } else
                holder.readStatusIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Overwritten on every getView call, so it holds the progress as of the last row drawn.
     */
    private int currentChapterPosition;

    public void setData(List<NovelChapterList> datas, BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        chapters.clear();
        // The old chapters are cleared before this check, so null or empty datas leave an empty
        // list.
        if (datas != null && datas.size() > 0) {
            chapters.clear();
            chapters.addAll(datas);
        }
        notifyDataSetChanged();
    }

    // Cached chapters are shown darker than ones not yet downloaded
    private void updateReadState(ChapterViewHolder holder, NovelChapterList result) {
        // A non-null file from ChapterCache means the chapter body is stored locally.
        if (ChapterCache.getInstance().getChapterFile(result.bookId, result.chapterSeq) != null) {
            holder.title.setTextColor(context.getResources().getColor(R.color.commen_threethree));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.commen_b0b0b0));

        }
    }

    /**
     * Holds a row's title and read-mark views so that reused rows skip findViewById.
     */
    public class ChapterViewHolder {

        public TextView title;
        public ImageView readStatusIcon;

    }
}
