/*
 * Row view for one background swatch, used through ReadBgSelectAdapter. The item is a drawable id.
 * A badge appears only when the row's position equals selectedPosition, which the adapter sets
 * before each bind.
 */
package com.telrato.lty.bookread;

import android.view.View;
import android.widget.ImageView;

import com.telrato.lty.utils.BitmapUtils;
import com.swxs.lty.R;

public class ReadBgItem extends BaseItemView<Object> {

    private ImageView bgView;
    private ImageView selectView;
    /**
     * Compared with the bound position; it defaults to 0, and -1 matches no row.
     */
    private int selectedPosition;

    @Override
    public void initViews() {
        bgView = (ImageView) findView(R.id.read_bg_view);
        selectView = (ImageView) findView(R.id.img_select);
    }

    @Override
    public void bindData(Object data, int position) {
        try {
            // Hidden first so that a reused row never keeps an old badge.
            selectView.setVisibility(View.GONE);
            bgView.setImageResource((int) data);
            if (position == selectedPosition) {
                selectView.setVisibility(View.VISIBLE);
                // Positions 0 to 6 each pick their own badge. A higher selected position shows the
                // badge view with no new bitmap.
                switch (position) {
                    case 0:
                        selectView.setImageBitmap(BitmapUtils.decodeBitmap(getContext(), R.mipmap.icn_read_setting_color1_selected));
                        break;
                    case 1:
                        selectView.setImageBitmap(BitmapUtils.decodeBitmap(getContext(), R.mipmap.icn_read_setting_color2_selected));
                        break;
                    case 2:
                        selectView.setImageBitmap(BitmapUtils.decodeBitmap(getContext(), R.mipmap.icn_read_setting_color6_selected));
                        break;
                    case 3:
                        selectView.setImageBitmap(BitmapUtils.decodeBitmap(getContext(), R.mipmap.icn_read_setting_color3_selected));
                        break;
                    case 4:
                        selectView.setImageBitmap(BitmapUtils.decodeBitmap(getContext(), R.mipmap.icn_read_setting_color4_selected));
                        break;
                    case 5:
                        selectView.setImageBitmap(BitmapUtils.decodeBitmap(getContext(), R.mipmap.icn_read_setting_color5_selected));
                        break;
                    case 6:
                        selectView.setImageBitmap(BitmapUtils.decodeBitmap(getContext(), R.mipmap.icn_read_setting_color7_selected));
                        break;
                }
            }
        } catch (Exception e) {
            // A non-integer item or a failed decode is only printed here.
            e.printStackTrace();
        }
    }

    /**
     * Only stores the value; it takes effect at the next bindData.
     */
    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_read_bg;
    }
}
