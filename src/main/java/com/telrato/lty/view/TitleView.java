/*
 * Title bar with a left icon, a centered title, a right icon and right text, and a bottom line,
 * all inflated from view_title. XML attributes set the title, the right text, both icons (decoded
 * to bitmaps through BitmapUtils) and one colour shared by the title and the right text. The view
 * is its own click listener for the left icon, the right text and the layout container, and passes
 * those clicks to two optional callback interfaces. Public setters change the content and
 * visibility after construction.
 */
package com.telrato.lty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.utils.BitmapUtils;
import com.swxs.lty.R;

/**
 * 标题栏: 左右图标、中央标题和右侧文字
 */

public class TitleView extends FrameLayout implements View.OnClickListener {


    //左侧图标
    private
    ImageView leftIcon;
    //右侧图标
    private ImageView rightIcon;
    //中央标题
    private TextView titleText;
    //右侧标题
    private TextView rightText;
    //最底部的视图
    private TextView bottomLine;
    //右边的点击区域
    private RelativeLayout contentLayout;


    private TextView subtitleText;


    //右边的文字监听点击
    private OnRightClickListener rightClickListener;

    //左边的点击监听
    private OnLeftClickListener leftClickListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the findViewById calls below search the inflated children; the
        // inflate must come first.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);

        titleText = ((TextView) findViewById(R.id.tv_title_content));
        leftIcon = ((ImageView) findViewById(R.id.iv_title_left));
        rightIcon = ((ImageView) findViewById(R.id.iv_title_right));
        rightText = ((TextView) findViewById(R.id.tv_title_right));
        bottomLine = ((TextView) findViewById(R.id.tv_view));
        contentLayout = ((RelativeLayout) findViewById(R.id.layout));

        /**
         *  索引1    左侧图标
         *  索引2    右侧文字
         *  索引3    右侧图标
         *  索引4    中央标题
         *  索引5    标题颜色
         */
        if (attrs != null) {
            // Recycled once all attributes are read.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
            if (a.hasValue(R.styleable.TitleView_title_text)) {
                String title = a.getString(R.styleable.TitleView_title_text);
                titleText.setText(title);
            }
            if (a.hasValue(R.styleable.TitleView_title_right_text)) {
                String rightTitle = a.getString(R.styleable.TitleView_title_right_text);
                rightText.setText(rightTitle);
            }
            if (a.hasValue(R.styleable.TitleView_title_left_icon)) {
                int leftSrc = a.getResourceId(R.styleable.TitleView_title_left_icon, 0);
                // Icons are decoded through BitmapUtils with the application context instead of
                // being set as resources.
                leftIcon.setImageBitmap(BitmapUtils.decodeBitmap(BaseApplication.getInstance(), leftSrc));
            }
            if (a.hasValue(R.styleable.TitleView_title_right_icon)) {
                int rightSrc = a.getResourceId(R.styleable.TitleView_title_right_icon, 0);
                rightIcon.setImageBitmap(BitmapUtils.decodeBitmap(BaseApplication.getInstance(), rightSrc));
            }
            if (a.hasValue(R.styleable.TitleView_title_color)) {
                // One colour is applied to both the title and the right text; Color.BLACK is used
                // only if the value is not a colour.
                int titleColor = ((a.getColor(R.styleable.TitleView_title_color, Color.BLACK)));
                titleText.setTextColor(titleColor);
                rightText.setTextColor(titleColor);
            }
            a.recycle();
        }
        // rightIcon gets no listener of its own here; the only three click sources are the left
        // icon, the layout and the right text.
        leftIcon.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    //控件的点击事件

    @Override
    public void onClick(View v) {
        // Dispatches by view id; if no listener is set, the click is ignored.
        switch (v.getId()) {
            case R.id.iv_title_left:
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick();
                }
                break;
            case R.id.tv_title_right:
                if (rightClickListener != null) {
                    rightClickListener.onRightClick();
                }
                break;

            // The layout container and the right text both call the same right callback.
            case R.id.layout:
                if (rightClickListener != null) {
                    rightClickListener.onRightClick();
                }
                break;
        }
    }


    //设置标题

    public void setTitle(String str) {
        titleText.setText(str);
    }

    //设置底部视图显示或隐藏
    public void setBottomLineVisible(boolean visible) {
        // GONE also removes the line's space from the layout, unlike INVISIBLE.
        if (visible) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }

    }


    //获取中间文字控件
    public TextView getContentView() {
        return titleText;
    }

    //设置左侧图片
    public void setLeftIcon(Bitmap bitmap) {
        // The null check only logs; the field is null only if view_title lacks this id.
        if (leftIcon != null) {
            leftIcon.setImageBitmap(bitmap);
        } else {
            Log.e("viewviewview", "view为空");
        }
    }

    //设置中间控件显示
    public void setVisibilityContext() {
        titleText.setVisibility(View.VISIBLE);
    }

    //设置中间控件隐藏
    public void setGoneContext() {
        titleText.setVisibility(View.GONE);
    }

    //设置右侧图片是否隐藏

    public void setGoneRightSrc(boolean isGone) {
        if (isGone) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);
        }
    }

    //设置右侧图片资源
    public void setRightIcon(int resId) {
        // resId is a drawable resource id, decoded to a bitmap.
        if (rightIcon != null) {
            // Each call decodes a new bitmap from the resource.
            rightIcon.setImageBitmap(BitmapUtils.decodeBitmap(BaseApplication.getInstance(), resId));
        } else {
            Log.e("viewviewview", "view为空");
        }
    }
    //设置右侧图片bitmap

    public void setRightIcon(Bitmap bitmap) {
        if (rightIcon != null) {
            rightIcon.setImageBitmap(bitmap);
        } else {
            Log.e("viewviewview", "view为空");
        }
    }

    /**
     * The right text and its container are shown or hidden together.
     */
    public void setRightContentVisible(boolean visible) {
        if (visible) {
            rightText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void setLeftIcon(int resId) {
        if (leftIcon != null) {
            leftIcon.setImageBitmap(BitmapUtils.decodeBitmap(BaseApplication.getInstance(), resId));

        } else {
            Log.e("viewviewview", "view为空");
        }
    }

    //设置右边文字大小

    public void setRightSize(int size) {
        if (rightText != null) {
            // TextView.setTextSize(float) reads the value as sp.
            rightText.setTextSize(size);
        } else {
            Log.e("viewviewview", "view为空");
        }

    }

    //设置右边文字颜色
    public void setRightColor(int color) {
        if (rightText != null) {
            // color is a colour value, not a colour resource id.
            rightText.setTextColor(color);
        } else {
            Log.e("viewviewview", "view为空");
        }
    }

    //设置右边的文字内容

    public void setRightContent(String text) {
        rightText.setText(text);
    }

    //监听左侧的点击事件
    public void setOnClickLeftListener(OnLeftClickListener leftListener) {
        // Replaces any earlier listener; passing null stops left clicks from being forwarded.
        this.leftClickListener = leftListener;
    }

    //监听右侧的点击事件
    public void setOnClickRightListener(OnRightClickListener rightListener) {
        // Also serves clicks on the layout container, not only on the right text.
        this.rightClickListener = rightListener;
    }

    //右侧点击接口
    public interface OnRightClickListener {
        void onRightClick();
    }

    //左侧点击接口
    public interface OnLeftClickListener {
        void onLeftClick();
    }

}
