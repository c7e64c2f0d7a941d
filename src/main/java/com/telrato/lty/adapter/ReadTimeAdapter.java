/*
 * Lists recently read books, each row showing the title, the book's cut time as a date, and
 * whether the book is on the shelf. Shelf state is read from the greenDAO BookInfoDao on every
 * bind. The add button writes the book into that table, posts a BookRefreshEvent on EventBus and
 * refreshes the list, so rows rebind with the new state. Row taps and taps on the on-shelf label
 * go to an optional ItemClickListener, which receives the row's LatelyTime.
 */
package com.telrato.lty.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.LatelyTime;
import com.telrato.lty.event.BookRefreshEvent;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.DateUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.ToastUtils;
import com.swxs.lty.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class ReadTimeAdapter extends RecyclerView.Adapter {

    private List<LatelyTime> readTimes = new ArrayList<>();

    private Context context;

    /**
     * DAO for shelved books, taken from the application's session in the constructor. Each bind
     * queries it by bookId.
     */
    private BookInfoDao dao;

    public ReadTimeAdapter(Context context) {
        this.context = context;
        dao = BaseApplication.getDaoSession().getBookInfoDao();
    }

    /**
     * 绑定布局
     */
    public ReadTimeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bookreadtime_ad, parent, false);
        return new ReadTimeViewHolder(view);
    }

    /**
     * 绑定
     */
    public void bindViewHolder(ReadTimeViewHolder holder, final int position) {
        // Rescales density to a 540-unit, width-based design size; the context must be an
        // Activity.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        holder.bindData(readTimes.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ReadTimeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return readTimes != null ? readTimes.size() : 0;
    }

    /**
     * 设置数据
     */
    public void setData(List<LatelyTime> data) {
        // Replaces the list wholesale. data must not be null, since addAll throws
        // NullPointerException for a null collection.
        readTimes.clear();
        readTimes.addAll(data);
        notifyDataSetChanged();
    }

    public class ReadTimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView timeText;
        TextView addButton;
        TextView onShelfText;
        View divider;
        LatelyTime readTime;

        public ReadTimeViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.tv_book_title);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            addButton = (TextView) view.findViewById(R.id.addbook);
            onShelfText = (TextView) view.findViewById(R.id.tv_addbookshelf);
            divider = view.findViewById(R.id.view);
            view.setOnClickListener(this);
            // Both the whole row and the on-shelf label route to this holder's onClick.
            onShelfText.setOnClickListener(this);
        }

        void bindData(Object object) {
            if (object != null) {
                readTime = (LatelyTime) object;
                // The title and cut time come from the LatelyTime's embedded BookInfo, so
                // getBookInfo() must not return null here.
                if (FormatUtils.isNotEmpty(readTime.getBookInfo().getTitle())) {
                    titleText.setText(readTime.getBookInfo().getTitle());
                } else {
                    titleText.setText("");
                }
                // Formats the stored cut time with this pattern, down to the second.
                timeText.setText(FormatUtils.formatDate(readTime.getBookInfo().getCutTime(), "yyyy-MM-dd HH:mm:ss"));
                // A row found for this bookId means the book is shelved, so the add button hides
                // and the on-shelf label shows; otherwise the reverse.
                if (dao.queryBuilder().where(
                        BookInfoDao.Properties.bookId.eq(readTime.getBookInfo().bookId)).unique() != null) {
                    addButton.setVisibility(View.GONE);
                    onShelfText.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    onShelfText.setVisibility(View.GONE);
                }
            }
            // The listener is replaced on each bind, so it acts on the LatelyTime now bound to
            // this holder.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-checks the table on click, so a book shelved since the last bind is not
                    // inserted again.
                    if (dao.queryBuilder().where(BookInfoDao.Properties.bookId.eq(readTime.getBookInfo().bookId)).unique() == null) {
                        // The same timestamp is stored as both the LatelyTime's cur time and the
                        // book's cut time.
                        long date = System.currentTimeMillis();
                        readTime.setCurTime(date);
                        readTime.getBookInfo().setCutTime(date);
                        // 2 marks a book the user shelved, kept whatever gender is chosen
                        readTime.getBookInfo().setGender(2);
                        // insertOrReplace returns the row id, and a positive id counts as success.
                        // On success, a BookRefreshEvent goes out on EventBus and this list
                        // rebinds, so the row switches to the on-shelf label.
                        if (dao.insertOrReplace(readTime.getBookInfo()) > 0) {
                            ToastUtils.showShortToast("加入书架成功");
                            EventBus.getDefault().post(new BookRefreshEvent());
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast("加入书架失败");
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Clicks pass only when ClickUtils allows them and a listener is set.
            if (ClickUtils.isClickAllowed()) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(readTime);
            }
        }
    }

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private ItemClickListener itemClickListener = null;

    /**
     * 设置监听
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(LatelyTime latelyTime);
    }
}
