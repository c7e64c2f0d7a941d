/*
 * Lists reading-background swatches, where each item is a drawable resource id, and marks the
 * selected one with a badge image. selectedPosition is shared by every holder. Binding compares it
 * with the holder's position, a tap sets it and redraws all rows, and setSelectedPosition lets
 * outside code set it. No badge is shown in night mode. The OnBgSelectListener receives the tapped
 * position, and a tap does nothing while no listener is set.
 */
package com.telrato.lty.bookread;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.BitmapUtils;
import com.swxs.lty.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class ReadBgAdapter extends RecyclerView.Adapter<ReadBgAdapter.BaseBgViewHolder> {
    /**
     * Drawable resource ids; bindData casts each one back to int.
     */
    private List<Integer> items = new ArrayList<>();
    private Context context;

    public ReadBgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ReadBgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadBgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_read_bg, parent, false));
    }

    /**
     * Before each bind, recomputes density through AutoSize with 540 as the design size, based on
     * width. The context must be an Activity.
     */
    @Override
    public void onBindViewHolder(BaseBgViewHolder holder, int position) {
        //设置屏幕适配
        AutoSize.autoConvertDensity((Activity) context, 540, true);
        //绑定数据
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null is ignored entirely, with no redraw.
     */
    public void setData(List<Integer> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public class ReadBgViewHolder extends BaseBgViewHolder implements View.OnClickListener {

        ImageView bgView;
        ImageView selectView;
        /**
         * Adapter position saved at bind time so that onClick can report it.
         */
        int position;

        public ReadBgViewHolder(final View itemView) {
            super(itemView);
            bgView = (ImageView) itemView.findViewById(R.id.read_bg_view);
            selectView = (ImageView) itemView.findViewById(R.id.img_select);
            itemView.setOnClickListener(this);
        }

        @Override
        void bindData(Object data, int position) {
            if (data != null) {
                this.position = position;
                try {
                    // A non-integer item throws ClassCastException, which is caught below and only
                    // printed.
                    bgView.setImageResource((int) data);

                    if (!SpUtils.isNightMode()) {
                        // Positions 0 to 6 each get their own badge bitmap. A selected position
                        // above 6 makes the badge view visible without setting a new bitmap.
                        if (selectedPosition == this.position) {
                            selectView.setVisibility(View.VISIBLE);
                            switch (this.position) {
                                case 0:
                                    selectView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.icn_read_setting_color1_selected));
                                    break;
                                case 1:
                                    selectView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.icn_read_setting_color2_selected));
                                    break;
                                case 2:
                                    selectView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.icn_read_setting_color6_selected));
                                    break;
                                case 3:
                                    selectView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.icn_read_setting_color3_selected));
                                    break;
                                case 4:
                                    selectView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.icn_read_setting_color4_selected));
                                    break;
                                case 5:
                                    selectView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.icn_read_setting_color5_selected));
                                    break;
                                case 6:
                                    selectView.setImageBitmap(BitmapUtils.decodeBitmap(context, R.mipmap.icn_read_setting_color7_selected));
                                    break;
                            }
                        } else {
                            selectView.setVisibility(View.GONE);
                        }
                    } else {
                        selectView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View view) {
            // With no listener set, a tap neither moves the selection nor redraws.
            if (listener != null) {
                selectedPosition = position;
                // Redraws every row, so the old badge is hidden and the new one is shown.
                notifyDataSetChanged();
                listener.onBgSelected(position);
            }
        }
    }

    public abstract class BaseBgViewHolder extends RecyclerView.ViewHolder {

        public BaseBgViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills the row from one item and its adapter position.
         */
        abstract void bindData(Object data, int position);
    }

    /**
     * Defaults to 0, so the first swatch is marked until another one is chosen.
     */
    private int selectedPosition;
    private OnBgSelectListener listener;

    public interface OnBgSelectListener {

        void onBgSelected(int bgPosition);
    }

    /**
     * Sets the mark from outside, for example a saved choice, without calling the listener.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnBgSelectListener(OnBgSelectListener listener) {
        this.listener = listener;
    }
}
