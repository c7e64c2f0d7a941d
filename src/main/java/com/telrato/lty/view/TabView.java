/*
 * FrameLayout tab that shows an icon and a label from the view_tab layout; the tab_text and
 * tab_icon attributes set their initial content. Selection is kept in a field of its own, and
 * updateSelectedState passes it to both children and switches the label colour.
 */
package com.telrato.lty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.swxs.lty.R;

/**
 * 带图标和文字的tab
 */

public class TabView extends FrameLayout {

    private ImageView icon;
    private TextView label;

    /**
     * Kept apart from View's built-in selected flag; isSelected returns this field, so only
     * updateSelectedState changes what it reports.
     */
    private boolean selected = false;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        label = (TextView) findViewById(R.id.tv_tab);
        icon = (ImageView) findViewById(R.id.iv_tab);
        // A tab created in code has no attributes, so only the layout is inflated.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        // 索引1: 文字
        if (typedArray.hasValue(R.styleable.TabView_tab_text)) {
            String text = typedArray.getString(R.styleable.TabView_tab_text);
            label.setText(text);
        }

        // 索引0: 图标
        if (typedArray.hasValue(R.styleable.TabView_tab_icon)) {
            int drawableId = typedArray.getResourceId(R.styleable.TabView_tab_icon, 0);
            icon.setImageResource(drawableId);
        }

        typedArray.recycle();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * 根据选中状态更新TabView
     */
    public void updateSelectedState(boolean isSelect) {
        // setSelected on the children drives any state-list drawables; the explicit setTextColor
        // then replaces any colour state list on the label.
        this.selected = isSelect;
        if (selected) {
            icon.setSelected(true);
            label.setSelected(true);
            label.setTextColor(getResources().getColor(R.color.commem_red));
        } else {
            icon.setSelected(false);
            label.setSelected(false);
            label.setTextColor(getResources().getColor(R.color.commen_414248));
        }
    }


}
