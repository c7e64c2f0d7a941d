package com.telrato.lty;

import com.swxs.lty.R;

/**
 * Attribute arrays of the own views, from attrs.xml's declare-styleables (index order as the views read them).
 */
public final class ResourceIds {

    public static final class Styleable {
        public static final int[] TitleView = R.styleable.TitleView;
        public static final int[] AngleView = R.styleable.AngleView;
        public static final int[] TabView = R.styleable.TabView;
    }
}
