/*
 * Lists downloaded books with cover, title, downloaded chapter count and last read time, and
 * supports a selection mode for batch deletion. Selection state lives in the adapter as
 * selectionMode and selectedItems. Every holder reads that state during bind and changes it in its
 * click handler, which reports through DownloadActionListener. Each change to the data or the
 * selection is followed by notifyDataSetChanged, so all rows rebind. Outside selection mode, a tap
 * stamps the item's cutTime and passes the item to the listener.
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

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.image.ImageLoader;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.DateUtils;
import com.telrato.lty.utils.FormatUtils;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class DownloadAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BookDownInfo> downloads = new ArrayList<>();


    public DownloadAdapter(Context context) {
        this.context = context;
    }

    /**
     * When true, rows show the status icon and taps toggle selection instead of opening the item.
     */
    private boolean selectionMode = false;
    /**
     * Holds references to entries of downloads, and contains and remove match them by equals.
     */
    private final List<BookDownInfo> selectedItems = new ArrayList<>();

    protected void resetSelection() {
        selectedItems.clear();
        selectionMode = false;
    }

    /**
     * May stay null, because both callback sites check it before calling.
     */
    public DownloadActionListener listener;

    /**
     * Replacing the data always clears the selection and leaves selection mode. items must not be
     * null.
     */
    public void setDownloads(List<BookDownInfo> items) {
        // Clearing the selection first means no old references survive into the new data.
        resetSelection();
        downloads.clear();
        downloads.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 退出选择模式
     */
    public void exitSelectionMode() {
        resetSelection();
        notifyDataSetChanged();
    }


    public void setListener(DownloadActionListener listener) {
        this.listener = listener;
    }

    /**
     * 是否显示选中模块
     *
     * @param selectable
     */
    public void setSelectionMode(boolean selectable) {
        // Switching the mode keeps selectedItems, so turning it on again shows the earlier picks.
        selectionMode = selectable;
        notifyDataSetChanged();
    }

    // 全选
    public void selectAll(boolean selectable) {
        // Clearing first keeps the list free of duplicates. The argument also sets the mode, so
        // selectAll(false) fills selectedItems while the icons stay hidden.
        selectedItems.clear();
        selectionMode = selectable;
        selectedItems.addAll(downloads);
        notifyDataSetChanged();
    }

    // 清除所有选中内容
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    // 删除选中的类容
    public void deleteSelected() {
        // Deletes each selected item from the database and from downloads, then clears
        // selectedItems, so getSelectedCount no longer counts the deleted items.
        BookDownInfoDao bookDownInfoDao = BaseApplication.getDaoSession().getBookDownInfoDao();
        for (BookDownInfo item : selectedItems) {
            bookDownInfoDao.delete(item);
            downloads.remove(item);
        }
        bookDownInfoDao.deleteInTx(selectedItems);
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * 是否选择全部
     *
     * @return
     */
    public boolean isAllSelected() {
        // Compares counts only, so an empty list with nothing selected counts as all selected (0
        // == 0).
        return selectedItems.size() == downloads.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }


    public DownloadViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new DownloadViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_downbook, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((DownloadViewHolder) holder, position);
    }

    public void bindViewHolder(DownloadViewHolder holder, int position) {
        // Density is reset on every bind for a 540-unit design width, and context must be an
        // Activity for the cast.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        // When downloads is empty the row is not bound and keeps its old content.
        if (downloads.size() > 0)
            holder.bind(downloads.get(position));
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView coverView;
        TextView titleView;
        TextView chapterView;
        TextView timeView;
        private BookDownInfo downloadInfo;
        ImageView statusIcon;
        View selectMask;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.img_fengmian);
            titleView = (TextView) itemView.findViewById(R.id.tv_book_title);
            chapterView = (TextView) itemView.findViewById(R.id.tv_book_chapter);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            statusIcon = (ImageView) itemView.findViewById(R.id.imgStutas);
            selectMask = itemView.findViewById(R.id.mview);
            itemView.setOnClickListener(this);
        }

        void bind(Object object) {
            if (object != null) {
                downloadInfo = (BookDownInfo) object;

                // getBookInfo must not return null here, because its fields are read directly.
                if (FormatUtils.isNotEmpty(downloadInfo.getBookInfo().coverImage)) {
                    ImageLoader.getInstance().loadImage(
                            (Activity) context, downloadInfo.getBookInfo().coverImage, coverView);
                } else {
                    coverView.setImageResource(R.mipmap.img_common_book);
                }
                // 标题
                if (FormatUtils.isNotEmpty(downloadInfo.getBookInfo().title)) {
                    titleView.setText(downloadInfo.getBookInfo().title);
                } else {
                    titleView.setText("");
                }

                //章节
                chapterView.setText("已下载" + downloadInfo.getSize() + "章");

                // 最近阅读时间
                timeView.setText("" + FormatUtils.formatDate(downloadInfo.cutTime, "yyyy-MM-dd HH:mm"));
                // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
                // in both modes.
                if (!selectionMode) {
                    statusIcon.setVisibility(View.INVISIBLE);
                } else {
                    // In selection mode the icon is shown, and its selected state marks whether
                    // this item is picked.
                    if (selectedItems.contains(downloadInfo)) {
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setSelected(true);
                    } else {
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setSelected(false);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // A tap before any non-null bind is ignored.
            if (downloadInfo == null)
                return;
            if (selectionMode) {
                // Toggles membership: a picked item is removed and an unpicked one is added.
                if (selectedItems.contains(downloadInfo))
                    selectedItems.remove(downloadInfo);
                else
                    selectedItems.add(downloadInfo);
                // Reports whether everything is now selected. With 3 rows and 2 already picked,
                // picking the third gives 3 == 3 and so true.
                if (listener != null)
                    listener.onSelectionChanged(isAllSelected());
                // A full refresh redraws the tapped row's icon along with the rest.
                notifyDataSetChanged();
            } else {
                if (listener != null && ClickUtils.isClickAllowed()) {
                    // The current time is stamped as cutTime before the listener sees the item;
                    // throttled by isClickAllowed.
                    downloadInfo.setCutTime(System.currentTimeMillis());
                    listener.onItemClick(downloadInfo);
                }
            }
        }
    }

    /**
     * Callbacks from rows: onItemClick for a tap outside selection mode, and onSelectionChanged
     * after each toggle inside it.
     */
    public interface DownloadActionListener {
        void onItemClick(BookDownInfo downloadInfo);

        void onSelectionChanged(boolean allSelected);
    }

}
