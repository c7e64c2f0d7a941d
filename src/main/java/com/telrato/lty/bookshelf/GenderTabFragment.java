/*
 * Shows a two-page pager of boy and girl genre lists under a sliding tab bar, and selects the
 * starting tab from the stored gender choice. initView builds both pages, binds the adapter and
 * tab bar to the pager, then reads SpUtils.getGenderSelect(). onSelectGender re-reads the same
 * stored value on the main thread whenever a GenderChangedEvent is delivered, so the tab follows
 * later gender changes.
 */
package com.telrato.lty.bookshelf;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.telrato.lty.base.LazyFragment;
import com.telrato.lty.event.GenderChangedEvent;
import com.telrato.lty.fragment.BoyGenreFragment;
import com.telrato.lty.fragment.GirlGenreFragment;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.wight.NoScrollViewPager;
import com.telrato.lty.adapter.TabPagerAdapter;
import com.swxs.lty.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenderTabFragment extends LazyFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.frag_shuku;
    }

    private ArrayList<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Order must match the order pages are added in initView: index 0 is the boy page and index 1
     * is the girl page.
     */
    private String[] titles = new String[]{"男生", "女生"};
    /**
     * Holds the stored gender value, not a tab index. initView maps a stored 1 to tab 0 and
     * anything else to tab 1.
     */
    private int selectedTab = 0;

    SlidingTabLayout tabLayout;
    NoScrollViewPager viewPager;

    public static GenderTabFragment newInstance() {
        return new GenderTabFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tablayout);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.pager);
        fragments = new ArrayList<>();
        fragments.add(BoyGenreFragment.newInstance());
        fragments.add(GirlGenreFragment.newInstance());
        // Uses the child fragment manager because the pages live inside this fragment rather than
        // in the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The same titles array is passed again so the tab labels line up with the pager pages.
        tabLayout.setViewPager(viewPager, titles);
        selectedTab = SpUtils.getGenderSelect();
        if (selectedTab == 1) {
            tabLayout.setCurrentTab(0);
        } else {
            tabLayout.setCurrentTab(1);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGender(GenderChangedEvent genderChangedEvent) {
        // The mapping here is keyed on 0: a stored 0 selects tab 1 and any other value selects tab
        // 0.
        if (SpUtils.getGenderSelect() == 0) {
            tabLayout.setCurrentTab(1);
        } else {
            tabLayout.setCurrentTab(0);
        }
    }

    @Override
    protected void loadData() {

    }
}
