/*
 * Shows six fixed genre tiles and opens a genre detail screen when one is tapped. initView finds
 * the tiles in the root view it receives and registers this fragment as the click listener for all
 * of them. onClick maps the tapped tile's id to a genre label and passes it with hostActivity to
 * Navigator.openTypeDetails. loadData is empty, so the page makes no request of its own.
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

public class BoyGenreFragment extends LazyFragment implements View.OnClickListener {


    ImageView imgXiuzhen;
    RelativeLayout layoutXiuzhen;
    ImageView imgYineng;
    RelativeLayout layoutYineng;
    ImageView imgShenghuo;
    RelativeLayout layoutShenghuo;
    ImageView imgJunshi;
    RelativeLayout layoutJunshi;
    ImageView imgXuanyi;
    RelativeLayout layoutXuanyi;
    ImageView imgZhuanji;
    RelativeLayout layoutZhuanji;

    public static BoyGenreFragment newInstance() {
        return new BoyGenreFragment();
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

        // Every layout id looked up here must exist in frag_fenleiboy: a missing one leaves its
        // field null, and the setOnClickListener calls below then throw a NullPointerException.
        imgXiuzhen = (ImageView) view.findViewById(R.id.img1);
        layoutXiuzhen = (RelativeLayout) view.findViewById(R.id.layout_xiuzhen);
        imgYineng = (ImageView) view.findViewById(R.id.img2);
        layoutYineng = (RelativeLayout) view.findViewById(R.id.layout_yineng);
        imgShenghuo = (ImageView) view.findViewById(R.id.img3);
        layoutShenghuo = (RelativeLayout) view.findViewById(R.id.layout_shenghuo);
        imgJunshi = (ImageView) view.findViewById(R.id.img4);
        layoutJunshi = (RelativeLayout) view.findViewById(R.id.layout_junshi);
        imgXuanyi = (ImageView) view.findViewById(R.id.img5);
        layoutXuanyi = (RelativeLayout) view.findViewById(R.id.layout_xuanyi);
        imgZhuanji = (ImageView) view.findViewById(R.id.img6);
        layoutZhuanji = (RelativeLayout) view.findViewById(R.id.layout_zhuanji);

        // One listener serves all six tiles, so onClick can tell them apart only by view id.
        layoutXiuzhen.setOnClickListener(this);
        layoutYineng.setOnClickListener(this);
        layoutShenghuo.setOnClickListener(this);
        layoutJunshi.setOnClickListener(this);
        layoutXuanyi.setOnClickListener(this);
        layoutZhuanji.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // When ClickUtils.isClickAllowed returns false, the tap is dropped before any navigation
        // happens.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        // Each case sends the label named in its comment; the last tile sends 文学传记, the same label
        // as GirlGenreFragment's last tile. An id that is not listed does nothing.
        switch (view.getId()) {
            case R.id.layout_xiuzhen://玄幻修真
                Navigator.openTypeDetails(hostActivity, "玄幻修真");
                break;
            case R.id.layout_yineng: //都市异能
                Navigator.openTypeDetails(hostActivity, "都市异能");
                break;
            case R.id.layout_shenghuo: //暧昧生活
                Navigator.openTypeDetails(hostActivity, "暧昧生活");
                break;
            case R.id.layout_junshi: //历史军事
                Navigator.openTypeDetails(hostActivity, "历史军事");
                break;
            case R.id.layout_xuanyi: //惊悚悬疑
                Navigator.openTypeDetails(hostActivity, "惊悚悬疑");
                break;
            case R.id.layout_zhuanji: // 传记
                Navigator.openTypeDetails(hostActivity, "文学传记");
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_fenleiboy;
    }

    /**
     * Left empty because all the content is the static tiles wired up in initView.
     */
    @Override
    protected void loadData() {

    }
}
