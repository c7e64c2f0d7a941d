/*
 * Lists reading fonts in a RecyclerView and shows for each one whether it must be downloaded, is
 * downloading, can be used, or is in use, then reports row taps with that status text. bind
 * combines several sources: the FontRead's own select flag and progress, whether the font's folder
 * on disk holds files, whether FontReadDao has a row with the same id, and the font name saved in
 * ReadSettings. onClick reads the status back from the row's text. For "使用" it marks the chosen
 * font as selected across fontList before it calls the listener.
 */
package com.telrato.lty.bookread;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.FontRead;
import com.telrato.lty.greendao.gen.FontReadDao;
import com.telrato.lty.utils.BitmapUtils;
import com.telrato.lty.utils.ChapterFileUtils;
import com.swxs.lty.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class FontDownloadAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FontRead> fontList = new ArrayList<>();
    /**
     * DAO for stored FontRead rows. bind queries it once per row to learn whether a font has a
     * saved record.
     */
    private FontReadDao fontDao;


    public FontDownloadAdapter(Context context) {
        this.context = context;
        // The application's DAO session must exist before this adapter is built.
        fontDao = BaseApplication.getDaoSession().getFontReadDao();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds FontViewHolder.
        bindFontViewHolder((FontViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_font_down, parent, false);
        return new FontViewHolder(view);
    }

    public void bindFontViewHolder(FontViewHolder holder, int position) {
        // Resets the screen density to a 540 design width before each row is filled. The cast
        // requires the adapter to be built with an Activity.
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        holder.bind(fontList.get(position));
    }

    public void setFontList(List<FontRead> fonts) {
        // A null list keeps the current fonts. A non-null list replaces them, and its elements are
        // copied into fontList.
        if (fonts != null) {
            fontList.clear();
            notifyDataSetChanged();
            fontList.addAll(fonts);
        }
        notifyDataSetChanged();
    }

    public void setOnFontItemClickListener(OnFontItemClickListener listener) {
        this.listener = listener;
    }

    // A font counts as downloaded when its folder exists and holds files
    public boolean isFontDownloaded(String name) {
        File path = ChapterFileUtils.getFontDir(name);
        // A missing path, a plain file with that name, or an empty folder all count as not
        // downloaded. path.list() is reached only after isDirectory is true.
        if (path.exists() && path.isDirectory() && path.list().length > 0) {
            return true;
        }
        return false;
    }

    /**
     * With no listener set, taps do nothing, not even the selection change in onClick.
     */
    public OnFontItemClickListener listener;

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FontViewHolder(View itemView) {
            super(itemView);

            fontImage = (ImageView) itemView.findViewById(R.id.img_font);
            statusView = (TextView) itemView.findViewById(R.id.tv_font_status);
            background = (RelativeLayout) itemView.findViewById(R.id.font_down_bg);
            timeIcon = (ImageView) itemView.findViewById(R.id.img_time);
            background.setOnClickListener(this);
        }

        ImageView fontImage;
        TextView statusView;
        RelativeLayout background;
        ImageView timeIcon;
        /**
         * The font last bound to this row, which onClick treats as the tapped font.
         */
        private FontRead fontRead;
        private String statusText;
        /**
         * Non-null when the DAO holds a record with the bound font's id. For a font whose folder
         * has files but which is not the saved choice, this separates "使用" from "下载".
         */
        private FontRead downloadedFont;

        public void bind(Object obj) {
            if (obj != null) {
                fontRead = (FontRead) obj;
                // unique() gives the single matching record or null. Here it is queried on every
                // bind.
                downloadedFont = fontDao.queryBuilder().where(FontReadDao.Properties.id.eq(fontRead.getId())).unique();
                // The name branches below can overwrite this in-use styling. It comes back only
                // through the pospross == 100 check.
                if (fontRead.fontSelectSatatus) {
                    statusView.setText("使用中");
                    statusView.setTextColor(context.getResources().getColor(R.color.read_mulu_ccur));
                    background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                }

                // Each of the four known names runs the same three-way choice with its own images.
                // A folder with files and a name equal to the saved font gives "使用中" with the
                // selected image. A folder with files and a DAO record gives "使用". Anything else
                // gives "下载". Other names skip straight to the progress check.
                if (fontRead.name.equals("方正楷体")) {
                    if (isFontDownloaded(fontRead.name)) {
                        // Compares against the name stored through ReadSettings.setFontDefault.
                        if (ReadSettings.getInstance().getFontDefault().equals(fontRead.name)) {
                            statusView.setText("使用中");
                            statusView.setTextColor(context.getResources().getColor(R.color.read_mulu_ccur));
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_kaiti_selected));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                        } else if (null != downloadedFont) {
                            statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_kaiti_nor));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                            statusView.setText("使用");
                        } else {
                            statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                            statusView.setText("下载");
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_kaiti_nor));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg);
                        }
                    } else {
                        statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                        statusView.setText("下载");
                        fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_kaiti_nor));
                        background.setBackgroundResource(R.drawable.shape_read_font_bg);
                    }
                } else if (fontRead.name.equals("方正稚艺")) {
                    if (isFontDownloaded(fontRead.name)) {
                        if (ReadSettings.getInstance().getFontDefault().equals(fontRead.name)) {
                            statusView.setText("使用中");
                            statusView.setTextColor(context.getResources().getColor(R.color.read_mulu_ccur));
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_zhiyi_selected));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                        } else if (null != downloadedFont) {
                            statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_zhiyi_nor));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                            statusView.setText("使用");
                        } else {
                            statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                            statusView.setText("下载");
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_zhiyi_nor));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg);
                        }
                    } else {
                        statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                        statusView.setText("下载");
                        fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_zhiyi_nor));
                        background.setBackgroundResource(R.drawable.shape_read_font_bg);
                    }
                } else if (fontRead.name.equals("华康娃娃体")) {
                    if (isFontDownloaded(fontRead.name)) {
                        if (ReadSettings.getInstance().getFontDefault().equals(fontRead.name)) {
                            statusView.setText("使用中");
                            statusView.setTextColor(context.getResources().getColor(R.color.read_mulu_ccur));
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_wawa_selected));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                        } else if (null != downloadedFont) {
                            statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                            statusView.setText("使用");
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_wawa_nor));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                        } else {
                            statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                            statusView.setText("下载");
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_wawa_nor));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg);
                        }
                    } else {
                        statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                        statusView.setText("下载");
                        fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_wawa_nor));
                        background.setBackgroundResource(R.drawable.shape_read_font_bg);
                    }
                } else if (fontRead.name.equals("方正仿宋")) {
                    if (isFontDownloaded(fontRead.name)) {
                        if (ReadSettings.getInstance().getFontDefault().equals(fontRead.name)) {
                            statusView.setText("使用中");
                            statusView.setTextColor(context.getResources().getColor(R.color.read_mulu_ccur));
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_songti_selected));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                        } else if (null != downloadedFont) {
                            statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                            statusView.setText("使用");
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_songti_nor));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                        } else {
                            statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                            statusView.setText("下载");
                            fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_songti_nor));
                            background.setBackgroundResource(R.drawable.shape_read_font_bg);
                        }
                    } else {
                        statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                        statusView.setText("下载");
                        fontImage.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.img_read_font_songti_nor));
                        background.setBackgroundResource(R.drawable.shape_read_font_bg);
                    }
                }
                // Progress is checked last, so it overrides the name branches. At 100 the status
                // comes from fontSelectSatatus alone, without checking the folder or the DAO.
                if (fontRead.pospross == 100) {
                    if (fontRead.fontSelectSatatus) {
                        statusView.setText("使用中");
                        statusView.setTextColor(context.getResources().getColor(R.color.read_mulu_ccur));
                        background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                    } else {
                        statusView.setText("使用");
                        statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                        background.setBackgroundResource(R.drawable.shape_read_font_bg1);
                    }
                } else if (0 < fontRead.pospross && fontRead.pospross < 100) {
                    statusView.setText(String.valueOf(fontRead.pospross) + "%");
                    statusView.setTextColor(context.getResources().getColor(R.color.down_font_status));
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The action is chosen from the text the row currently shows, so changing a
                // displayed label also changes which branch runs.
                statusText = statusView.getText().toString();
                if (statusText.equals("使用")) {
                    // Mark only the clicked font as selected
                    for (int i = 0; i < fontList.size(); i++) {
                        // Fonts are matched by name, so any two entries with the same name are
                        // both selected. Every pospross is reset to 0 so that bind falls back to
                        // the name and folder checks.
                        FontRead item = fontList.get(i);
                        if (item.name.equals(fontRead.name)) {
                            item.fontSelectSatatus = true;
                            item.pospross = 0;
                        } else {
                            item.fontSelectSatatus = false;
                            item.pospross = 0;
                        }
                    }
                    // Requests a redraw of every row so the new selection is shown.
                    notifyDataSetChanged();
                }
                // The listener gets the text read before the redraw, for example "使用", even if the
                // row will show something else afterwards.
                listener.onFontItemClick(fontRead, statusText);
            }
        }
    }

    /**
     * Receives the tapped font and the status text its row showed at the moment of the tap.
     */
    public interface OnFontItemClickListener {
        void onFontItemClick(FontRead fontRead, String statusText);
    }
}
