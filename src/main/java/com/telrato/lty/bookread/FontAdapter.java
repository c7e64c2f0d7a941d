/*
 * Shows font choices in a RecyclerView, one image per entry, picking a selected or a normal
 * picture from the entry's select flag and fonttype. setData copies the given list and appends one
 * extra "加号显示" entry at the end. Tapping a font clears select on all entries, marks the tapped
 * one, redraws, and tells the OnFontSelectListener with true. Tapping the appended entry changes
 * no flags and reports false. Selection state lives only in the FontDataList objects held in
 * items.
 */
package com.telrato.lty.bookread;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrato.lty.bean.FontDataList;
import com.telrato.lty.utils.BitmapUtils;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private List<FontDataList> items = new ArrayList<>();
    private Context context;

    /**
     * The context must be an Activity, because binding casts it for AutoSize.
     */
    public FontAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_font, parent, false);
        return new FontViewHolder(view);
    }

    /**
     * On every bind, recomputes density through AutoSize with 540 as the design size, based on
     * width, then fills the holder. The cast fails if context is not an Activity.
     */
    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        //设置屏幕适配
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        //绑定数据
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null data leaves items unchanged but still triggers a redraw. Otherwise the list becomes the
     * data plus one trailing "加号显示" entry, so three fonts give four rows.
     */
    public void setData(List<FontDataList> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
            items.add(new FontDataList("加号显示", 0));
        }
        notifyDataSetChanged();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView fontView;
        /**
         * Value reported to the listener: false for the appended entry and true for any real font.
         */
        private boolean selected;
        /**
         * Entry last bound to this holder. onClick acts on it and changes its select flag.
         */
        private FontDataList font;

        public FontViewHolder(final View itemView) {
            super(itemView);
            fontView = (ImageView) itemView.findViewById(R.id.img_font);
            itemView.setOnClickListener(this);
        }

        /**
         * Only select == 1 picks the selected picture. The appended entry shows the same image
         * either way, and a fonttype that matches none of the names sets no image.
         */
        public void bindData(Object data) {
            if (data != null) {
                font = (FontDataList) data;
                if (font.select == 1) {
                    if (font.fonttype.equals("加号显示")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_setting_font));
                    } else if (font.fonttype.equals("系统字体")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_xitong_selected));
                    } else if (font.fonttype.equals("方正楷体")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_kaiti_selected));
                    } else if (font.fonttype.equals("华康娃娃体")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_wawa_selected));
                    } else if (font.fonttype.equals("方正稚艺")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_zhiyi_selected));
                    } else if (font.fonttype.equals("方正仿宋")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_songti_selected));
                    }
                } else {
                    if (font.fonttype.equals("加号显示")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_setting_font));
                    } else if (font.fonttype.equals("系统字体")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_xitong_nor));
                    } else if (font.fonttype.equals("方正楷体")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_kaiti_nor));
                    } else if (font.fonttype.equals("华康娃娃体")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_wawa_nor));
                    } else if (font.fonttype.equals("方正稚艺")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_zhiyi_nor));
                    } else if (font.fonttype.equals("方正仿宋")) {
                        fontView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_songti_nor));
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The appended entry leaves every select flag untouched.
            if (font.fonttype.equals("加号显示")) {
                selected = false;
            } else {
                // Clearing every flag first leaves exactly one entry selected.
                // notifyDataSetChanged then redraws every row with its new picture.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).select = 0;
                }
                font.select = 1;
                notifyDataSetChanged();
                selected = true;
            }

            if (listener != null) {
                listener.onFontSelected(font.fonttype, selected);
            }

        }
    }

    public OnFontSelectListener listener;

    /**
     * Receives the tapped fonttype and whether a real font, rather than the appended entry, was
     * chosen.
     */
    public interface OnFontSelectListener {

        void onFontSelected(String type, boolean isClick);
    }

    public void setOnFontSelectListener(OnFontSelectListener listener) {
        this.listener = listener;
    }
}
