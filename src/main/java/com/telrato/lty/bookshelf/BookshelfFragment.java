/*
 * Shows the user's books in a RecyclerView, chosen by the saved gender preference, under a header
 * that hosts a native express ad. It also offers a drop-down menu from the add button and an edit
 * mode for selecting and deleting books. Clicks and adapter callbacks share state: menuOpen and
 * sortPopup track the drop-down, selectPanel exists only while edit mode is on, and adView holds
 * the current ad. Entering edit mode removes the header, hides the top bar and the host's bottom
 * bar, and slides a panel into popContainer; leaving reverses each step. Book-refresh and
 * gender-change bus events both re-run loadData.
 */
package com.telrato.lty.bookshelf;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.activity.MainActivity;
import com.telrato.lty.base.LazyFragment;
import com.telrato.lty.event.GenderChangedEvent;
import com.telrato.lty.event.BookRefreshEvent;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.BitmapUtils;
import com.telrato.lty.utils.BookJsonUtils;
import com.telrato.lty.utils.ClickUtils;
import com.telrato.lty.utils.ScreenUtils;
import com.telrato.lty.utils.ToastUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.swxs.lty.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookshelfFragment extends LazyFragment implements View.OnClickListener,
        BookshelfAdapter.SelectionListener, NativeExpressAD.NativeExpressADListener {

    RecyclerView bookRecycler;
    ImageView settingButton, searchButton, addButton;
    FrameLayout popContainer;
    RelativeLayout topBar;
    TextView cancelText;
    private BookshelfAdapter adapter;
    private PopupWindow sortPopup;
    View headView;
    /**
     * Set on the add-button tap and cleared only by the popup's dismiss listener; while true,
     * further taps on the add button are ignored.
     */
    private boolean menuOpen = false;
    // 排列整理视图
    private LinearLayout sortOrganizeLayout;
    // wifi传书视图
    private LinearLayout wifiLayout;
    // 本地导入视图
    private LinearLayout localLayout;
    // 广告容器
    private FrameLayout adContainer;
    // 广告占位图
    private ImageView adPlaceholder;
    // 信息流广告
    private NativeExpressAD nativeAd;
    /**
     * Replaced in onADLoaded and released in onDestroy; the old view is destroyed before a new one
     * takes its place.
     */
    private NativeExpressADView adView;
    // 编辑模式底部栏
    private SelectPanel selectPanel;

    public static BookshelfFragment newInstance() {
        return new BookshelfFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_bookshelf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void initView(View view) {
        MobclickAgent.onEvent(hostActivity, "shelf");

        topBar = view.findViewById(R.id.rl_top);
        cancelText = view.findViewById(R.id.tv_cencal);
        bookRecycler = view.findViewById(R.id.rv_shujia);
        settingButton = view.findViewById(R.id.img_setting);
        searchButton = view.findViewById(R.id.img_search);
        addButton = view.findViewById(R.id.img_jiahao);
        popContainer = view.findViewById(R.id.fl_pop_sub);

        // The adapter must exist before initHeadView runs, because that method hands the header to
        // it.
        adapter = new BookshelfAdapter(hostActivity, bookRecycler);
        adapter.setSelectionListener(this);
        settingButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        bookRecycler.setAdapter(adapter);
        // 初始化头视图
        initHeadView();

        // 加载广告
        nativeAd = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ScreenUtils.dpToPx(130)),
                "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        // Video ads in the feed play muted.
        nativeAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        // Only one ad is requested, so onADLoaded reads just the first element of the list it
        // receives.
        nativeAd.loadAD(1);
    }

    private void initHeadView() {
        headView = LayoutInflater.from(hostActivity).inflate(R.layout.item_shujia_head, null, false);
        adContainer = headView.findViewById(R.id.fra_add);
        adPlaceholder = headView.findViewById(R.id.imageView);

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickUtils.isClickAllowed();
            }
        });
        // The header is kept in headView so that leaving edit mode can give it back to the adapter
        // after entering edit mode set it to null.
        adapter.setHeaderView(headView);
    }


    @Override
    protected void loadData() {
        MobclickAgent.onEvent(hostActivity, "bookshelf");

        // 根据性别选择展示对应的书籍
        adapter.setBooks(BookJsonUtils.loadBooksForGender(SpUtils.getGenderSelect()));
    }


    /**
     * 进入编辑模式
     */
    @Override
    public void onSelectModeEntered() {
        // Only switches the fragment's chrome; the adapter is not told to enter select mode here.
        setEditMode(true);
    }

    /**
     * 勾选状态改变
     *
     * @param isSelectedAll 是否选中全部
     */
    @Override
    public void onSelectionChanged(boolean isSelectedAll) {
        // selectPanel is null outside edit mode, so selection changes reported then are ignored.
        if (selectPanel != null) {
            selectPanel.setAllSelected(isSelectedAll);
        }
    }

    private void setEditMode(boolean isOpen) {
        // The host must be MainActivity, which supplies hideBottomBar and showBottomBar; any other
        // host fails this cast.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (isOpen) {
            // 进入编辑模式
            cancelText.setTextColor(getResources().getColor(R.color.commen_sixsix));
            adapter.setHeaderView(null);
            hideViews(topBar);
            showViews(cancelText);
            mainActivity.hideBottomBar();
            // The inflated panel becomes the SelectPanel's root, so its select-all and delete
            // buttons act on this fragment's adapter.
            View view = showFloatingView(R.layout.view_select_bookdown, 300);
            selectPanel = new SelectPanel(view);
        }else {
            // 退出编辑模式
            hideViews(cancelText);
            showViews(topBar);
            adapter.setHeaderView(headView);
            mainActivity.showBottomBar();
            // The panel views are removed only when the slide animation ends or is cancelled, but
            // selectPanel is cleared at once so later selection callbacks stop reaching it.
            hideFloatingView(300);
            selectPanel = null;
        }
    }

    /**
     * 显示弹框
     *
     * @param layoutId 弹框布局
     * @return 弹框布局
     */
    public View showFloatingView(int layoutId, final long duration) {
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        popContainer.addView(view);
        popContainer.setVisibility(View.VISIBLE);
        // Posting defers the animation until the container has been laid out, so getHeight returns
        // its real height; a 120 px panel moves translationY from 0 to -120, lifting the container
        // by its own height.
        popContainer.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(popContainer, "translationY", new float[]{0.0F, -popContainer.getHeight()}).setDuration(duration);
                objectAnimator.start();
            }
        });
        return view;
    }

    /**
     * 隐藏弹框
     */
    public void hideFloatingView(long duration) {
        // Runs the reverse slide, from minus the current height back to 0, using the height read
        // when this method is called.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(popContainer, "translationY", new float[]{-popContainer.getHeight(), 0.0F}).setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Children are cleared on both end and cancel because showFloatingView adds a new
                // panel each time; otherwise panels would pile up across edit sessions.
                popContainer.removeAllViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                popContainer.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (adView != null) {
            adView.destroy();
        }
        // loadAD(1) asked for a single ad, so index 0 is the only one read.
        adView = list.get(0);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // The placeholder stays visible until onRenderSuccess reports that rendering finished.
        adView.render();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        adPlaceholder.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Only swaps back to the placeholder when an ad view is actually showing.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            adPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // With no ad the placeholder stands in and the container is emptied and hidden.
        adPlaceholder.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_setting:  // 设置
                // The click throttle stops repeated taps from opening the settings screen more
                // than once.
                if (ClickUtils.isClickAllowed()) {
                    Navigator.openSettings(getActivity());
                }
                break;

            case R.id.img_search:  // 搜索
                if (ClickUtils.isClickAllowed()) {
                    Navigator.openSearch(getActivity());
                }
                break;

            case R.id.img_jiahao:  // 添加
                if (!menuOpen) {
                    // The icon switches to the close image while the menu is open; the dismiss
                    // listener puts the drop-down image back.
                    addButton.setImageBitmap(BitmapUtils.decodeBitmap(getActivity(), R.mipmap.ic_shujia_guanbi));
                    menuOpen = true;
                    // At this point menuOpen is true and sortPopup is still null, so
                    // updateWindowAlpha dims the window to 0.8.
                    updateWindowAlpha();
                    showSortPopup(addButton);
                }
                break;

            case R.id.tv_cencal: // 取消
                // Restores full brightness, which the sort menu path set to 0.8 when entering edit
                // mode.
                setWindowAlpha(1f);
                setEditMode(false);
                adapter.exitSelectMode();
                // The container is hidden immediately; the slide-down started by setEditMode still
                // clears its children when the animation ends.
                popContainer.setVisibility(View.GONE);
                ((MainActivity) hostActivity).showBottomBar();
                break;
        }
    }


    /**
     * 根据弹框状态设置窗口透明度
     */
    private void updateWindowAlpha() {
        // The window is dimmed only when the menu is marked open and no popup exists: the
        // add-button tap gives menuOpen true with sortPopup null, so 0.8; the dismiss listener
        // clears both, so 1.0.
        if (sortPopup != null) {
            setWindowAlpha(1.0f);
        } else if (menuOpen) {
            setWindowAlpha(0.8f);
        } else {
            setWindowAlpha(1.0f);
        }
    }

    /**
     * 显示排序的pop
     */
    private void showSortPopup(View view) {
        // A fresh content view is inflated on every call; the popup is only built from it when
        // sortPopup is null, which holds after each dismissal clears the field.
        final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.bookshelf_popupwindow, null);

        if (sortPopup == null) {
            sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        sortOrganizeLayout = popupView.findViewById(R.id.layout_bookzhengli);
        wifiLayout = popupView.findViewById(R.id.layout_wifi);
        localLayout = popupView.findViewById(R.id.layout_bendi);

        sortOrganizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // A negative last index is treated as an empty shelf, which shows a toast
                    // instead of entering edit mode.
                    if (adapter.getLastIndex() >= 0) {
                        // Dismissing runs the dismiss listener, which restores alpha 1; the next
                        // call dims the window again for edit mode.
                        sortPopup.dismiss();
                        setWindowAlpha(0.8f);
                        adapter.enterSelectMode();
                        setEditMode(true);
                    } else {
                        ToastUtils.showCustomToast("没有数据");
                        sortPopup.dismiss();
                    }
                }
            }
        });

        localLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("时间1111", System.currentTimeMillis()+"");
                Navigator.openLocalImport(BookshelfFragment.this.getActivity());
                sortPopup.dismiss();
                sortPopup = null;
                addButton.setImageBitmap(BitmapUtils.decodeBitmap(getActivity(), R.mipmap.ic_shujia_xiala));
            }
        });
        // With focus and outside touch enabled, a tap outside the popup dismisses it, which runs
        // the dismiss listener below.
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);

        // A background drawable is set so the outside-touch dismissal takes effect on older
        // platform versions.
        sortPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_bookshelf));
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing menuOpen and sortPopup lets the next tap on the add button build a
                // fresh popup; updateWindowAlpha then sees both cleared and restores alpha 1.
                menuOpen = false;
                sortPopup.dismiss();
                sortPopup = null;
                addButton.setImageBitmap(BitmapUtils.decodeBitmap(getActivity(), R.mipmap.ic_shujia_xiala));
                updateWindowAlpha();
            }
        });
        // Measuring with unspecified specs gives the popup's natural width before it is shown.
        sortPopup.getContentView().measure(0, 0);
        int popupWidth = sortPopup.getContentView().getMeasuredWidth();
        // The x offset is minus two thirds of the width; for a 300 px popup it is -200, so the
        // popup spans from 200 px left of the anchor's left edge to 100 px right of it.
        sortPopup.showAsDropDown(view, -popupWidth + popupWidth / 3, 0);
    }

    /**
     * 设置屏幕透明度
     *
     * @param alpha 透明度 0~1
     */
    public void setWindowAlpha(float alpha) {
        // Window alpha dims the whole activity window; values run from 0 to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookRefresh(BookRefreshEvent event) {
        // Re-reads the book list for the current gender preference and replaces the adapter's
        // data.
        loadData();
    }

    /**
     * 改变性别筛选
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGender(GenderChangedEvent event) {
        loadData();
    }

    /**
     * 底部编辑栏
     */
    public class SelectPanel implements View.OnClickListener {
        LinearLayout selectLayout;
        TextView deleteText;
        ImageView selectStatus;
        View panelView;

        /**
         * Mirrors the selected state of the status icon; it is flipped by taps on the select row
         * and by setAllSelected when the adapter reports a change.
         */
        private boolean allSelected;

        SelectPanel(View panelView) {
            this.panelView = panelView;

            selectLayout = this.panelView.findViewById(R.id.layoutSelect);
            deleteText = this.panelView.findViewById(R.id.tv_delect);
            selectStatus = this.panelView.findViewById(R.id.img_select_status);

            selectLayout.setOnClickListener(this);
            deleteText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layoutSelect:
                    if (!allSelected) {
                        selectStatus.setSelected(true);
                        // Select mode is set again before each bulk change so the adapter applies
                        // selectAll or cancelSelectAll in selection mode.
                        adapter.setSelectMode(true);
                        adapter.selectAll();
                        allSelected = true;
                    } else {
                        selectStatus.setSelected(false);
                        adapter.setSelectMode(true);
                        adapter.cancelSelectAll();
                        allSelected = false;
                    }
                    break;

                case R.id.tv_delect: // 删除
                    // With nothing selected only a toast is shown and edit mode stays on.
                    if (adapter.getSelectedCount() > 0) {
                        setWindowAlpha(1.0f);
                        adapter.deleteSelected();
                        // Leaving edit mode sets selectPanel to null, so this panel object is
                        // dropped after the deletion.
                        setEditMode(false);
                        adapter.exitSelectMode();
                        popContainer.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showCustomToast("请选择要删除的书本");
                    }
                    break;
            }
        }

        /**
         * 设置全选状态
         *
         * @param allSelected 是否全选
         */
        public void setAllSelected(boolean allSelected) {
            // The null check covers a panel whose layout lacks the status icon.
            if (selectStatus != null) {
                if (allSelected) {
                    selectStatus.setSelected(true);
                    this.allSelected = true;
                } else {
                    selectStatus.setSelected(false);
                    this.allSelected = false;
                }

            }
        }
    }
}
