/*
 * Shows six fixed genre tiles and opens a genre detail screen when one is tapped. initView finds
 * the tiles in the root view it receives and makes this fragment their shared click listener.
 * onClick turns the tapped tile's id into a genre label and hands it with hostActivity to
 * Navigator.openTypeDetails. Unlike BoyGenreFragment, onCreate clears the base class's
 * lazyLoadEnabled flag. loadData is empty.
 */
package com.telrato.lty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrato.lty.base.LazyFragment;
import com.telrato.lty.navigation.Navigator;
import com.telrato.lty.utils.ClickUtils;
import com.swxs.lty.R;

public class GirlGenreFragment extends LazyFragment implements View.OnClickListener {


    ImageView imgYanqing;
    RelativeLayout layoutYanqing;
    ImageView imgGudaiyanqing;
    RelativeLayout layoutGudaiyanqing;
    ImageView imgHaomen;
    RelativeLayout layoutHaomen;
    ImageView imgShikong;
    RelativeLayout layoutShikong;
    ImageView imgLingyi;
    RelativeLayout layoutLingyi;
    ImageView imgZhuanji;
    RelativeLayout layoutZhuanji;

    public static GirlGenreFragment newInstance() {
        return new GirlGenreFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {

        // Each layout id must exist in frag_fenleigirl; if one is missing its field stays null,
        // and the setOnClickListener calls below throw a NullPointerException.
        imgYanqing = (ImageView) view.findViewById(R.id.img1);
        layoutYanqing = (RelativeLayout) view.findViewById(R.id.layout_yanqing);
        imgGudaiyanqing = (ImageView) view.findViewById(R.id.img2);
        layoutGudaiyanqing = (RelativeLayout) view.findViewById(R.id.layout_gudaiyanqing);
        imgHaomen = (ImageView) view.findViewById(R.id.img3);
        layoutHaomen = (RelativeLayout) view.findViewById(R.id.layout_haomen);
        imgShikong = (ImageView) view.findViewById(R.id.img4);
        layoutShikong = (RelativeLayout) view.findViewById(R.id.layout_shikong);
        imgLingyi = (ImageView) view.findViewById(R.id.img5);
        layoutLingyi = (RelativeLayout) view.findViewById(R.id.layout_lingyi);
        imgZhuanji = (ImageView) view.findViewById(R.id.img6);
        layoutZhuanji = (RelativeLayout) view.findViewById(R.id.layout_zhuanji);

        // All six tiles share this listener, so onClick separates them by view id alone.
        layoutYanqing.setOnClickListener(this);
        layoutGudaiyanqing.setOnClickListener(this);
        layoutHaomen.setOnClickListener(this);
        layoutShikong.setOnClickListener(this);
        layoutLingyi.setOnClickListener(this);
        layoutZhuanji.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this value overrides whatever the base class assigned to
        // the inherited flag; BoyGenreFragment leaves the flag untouched.
        lazyLoadEnabled = false;
    }

    @Override
    public void onClick(View view) {
        // A tap that ClickUtils.isClickAllowed rejects returns here without opening anything.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        // The last case sends 文学传记, the same label BoyGenreFragment uses for its last tile; ids
        // that are not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.layout_yanqing://现代言情
                Navigator.openTypeDetails(hostActivity, "现代言情");
                break;
            case R.id.layout_gudaiyanqing: //古代言情
                Navigator.openTypeDetails(hostActivity, "古代言情");
                break;
            case R.id.layout_haomen: //总裁豪门
                Navigator.openTypeDetails(hostActivity, "总裁豪门");
                break;
            case R.id.layout_shikong: //穿越架空
                Navigator.openTypeDetails(hostActivity, "穿越架空");
                break;
            case R.id.layout_lingyi: //恐怖灵异
                Navigator.openTypeDetails(hostActivity, "恐怖灵异");
                break;
            case R.id.layout_zhuanji: // 传记
                Navigator.openTypeDetails(hostActivity, "文学传记");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_fenleigirl;
    }

    /**
     * Left empty: the page has only the static tiles set up in initView.
     */
    @Override
    protected void loadData() {

    }
}
