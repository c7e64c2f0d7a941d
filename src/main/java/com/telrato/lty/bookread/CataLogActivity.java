/*
 * Screen with two tabs for a book passed in the intent: a chapter catalog and a bookmark list.
 * initView reads the book, sets the title, builds both fragments into a TabPagerAdapter and wires
 * the tab strip. The title's right icon toggles the catalog's sort order, and the icon is hidden
 * while the bookmark tab is selected. initData does nothing.
 */
package com.telrato.lty.bookread;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.telrato.lty.adapter.TabPagerAdapter;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.view.TitleView;
import com.telrato.lty.wight.NoScrollViewPager;
import com.swxs.lty.R;

import java.util.ArrayList;

public class CataLogActivity extends BaseActivity {
    TitleView titleView;
    SlidingTabLayout tabLayout;
    NoScrollViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Tab labels in fragment order: catalog at index 0, bookmarks at index 1.
     */
    private String[] titles = {"目录", "书签"};
    private CatalogFragment chapterFragment;
    //判断排序
    private boolean reversed;

    @Override
    public void initView() {

        LogUtils.e("开始请求章节目录+进入页面",  System.currentTimeMillis()+"");

        titleView = ((TitleView) findViewById(R.id.view_title));
        tabLayout = ((SlidingTabLayout) findViewById(R.id.tablayout));
        viewPager = ((NoScrollViewPager) findViewById(R.id.pager));
        viewPager.setNoScroll(true);
        // selectedBook and bookInfoKey are inherited. A missing extra yields null, which skips the
        // title but still passes null to both fragments.
        selectedBook = (BookInfo) getIntent().getSerializableExtra(bookInfoKey);
        tabLayout.setTextsize(23);
        if (selectedBook != null) {
            titleView.setTitle(selectedBook.title);
        }
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                CataLogActivity.this.finish();
            }
        });
        titleView.setOnClickRightListener(new TitleView.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Each tap flips reversed, which starts false, swaps the icon between paixu1 and
                // paixu2 to match, and passes the new order to the catalog fragment.
                if (null!=chapterFragment) {
                    if (reversed) {
                        reversed = false;
                        titleView.setRightIcon( R.mipmap.icn_read_bookmarks_paixu1);
                    } else {
                        reversed = true;
                        titleView.setRightIcon(R.mipmap.icn_read_bookmarks_paixu2);
                    }
                    chapterFragment.reorderChapters(reversed);
                }
            }
        });

        // The list order pairs with titles by index, so adding or moving a fragment means changing
        // titles too.
        fragments = new ArrayList<>();
        chapterFragment = CatalogFragment.newInstance(selectedBook);
        fragments.add(chapterFragment);
        fragments.add(BookmarkListFragment.newInstance(selectedBook));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setCurrentTab(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0, the catalog, passes false to setGoneRightSrc and every other
                // position passes true, since the sort toggle concerns only the catalog.
                if (position == 0){
                    titleView.setGoneRightSrc(false);
                }else {
                    titleView.setGoneRightSrc(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_catalog;
    }

    @Override
    public void initData() {

    }





}
