/*
 * Shows a help screen with eleven collapsible questions and a contact row. initView binds each
 * question's title, arrow, header, text and body views, underlines the phone text, and registers
 * the activity itself as the click listener for all eleven headers and the contact row. onClick
 * then works out which was tapped from the view id. Each question has its own expanded flag, and a
 * header tap flips that flag and changes the title color, body visibility and arrow image
 * together. Tapping the contact row opens a custom-scheme chat link if one specific package is
 * installed, or otherwise shows a toast. A long press on the device info text shows the result of
 * ScreenUtils.getImei and the application's channel.
 */
package com.telrato.lty.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.utils.BitmapUtils;
import com.telrato.lty.utils.ScreenUtils;
import com.telrato.lty.utils.ToastUtils;
import com.telrato.lty.view.TitleView;
import com.swxs.lty.R;

public class KeFuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound in initView. Question N has a title (tvN), an arrow image (imgN), a tappable
     * header (wentiN), a text view (textN) and a body layout (layoutN) that is shown or hidden.
     */
    TitleView titleView;
    LinearLayout kefuLayout;
    TextView question1Title;
    ImageView question1Arrow;
    RelativeLayout question1Header;
    TextView question1Text;
    RelativeLayout question1Content;
    TextView question2Title;
    ImageView question2Arrow;
    RelativeLayout question2Header;
    TextView question2Text;
    RelativeLayout question2Content;
    TextView question3Title;
    ImageView question3Arrow;
    RelativeLayout question3Header;
    TextView question3Text;
    RelativeLayout question3Content;
    TextView question4Title;
    ImageView question4Arrow;
    RelativeLayout question4Header;
    TextView question4Text;
    RelativeLayout question4Content;
    TextView question5Title;
    ImageView question5Arrow;
    RelativeLayout question5Header;
    TextView question5Text;
    RelativeLayout question5Content;
    TextView question6Title;
    ImageView question6Arrow;
    RelativeLayout question6Header;
    TextView question6Text;
    RelativeLayout question6Content;
    TextView question7Title;
    ImageView question7Arrow;
    RelativeLayout question7Header;
    TextView question7Text;
    RelativeLayout question7Content;
    TextView question8Title;
    ImageView question8Arrow;
    RelativeLayout question8Header;
    TextView question8Text;
    RelativeLayout question8Content;
    TextView question9Title;
    ImageView question9Arrow;
    RelativeLayout question9Header;
    TextView question9Text;
    RelativeLayout question9Content;
    TextView question10Title;
    ImageView question10Arrow;
    RelativeLayout question10Header;
    TextView question10Text;
    RelativeLayout question10Content;
    TextView question11Title;
    ImageView question11Arrow;
    RelativeLayout question11Header;
    TextView question11Text;
    RelativeLayout question11Content;
    /**
     * Phone line; initView underlines it.
     */
    TextView phoneText;
    /**
     * Long-pressing it shows a toast with the values from getImei and getChannel.
     */
    TextView deviceInfoText;

    /**
     * Expanded state for each question, numbered like the views. All flags start as false by Java
     * default, so the first tap on any header always expands it, whatever visibility the layout
     * gives its body at first.
     */
    private boolean question1Expanded;
    private boolean question2Expanded;
    private boolean question3Expanded;
    private boolean question4Expanded;
    private boolean question5Expanded;
    private boolean question6Expanded;
    private boolean question7Expanded;
    private boolean question8Expanded;
    private boolean question9Expanded;
    private boolean question10Expanded;
    private boolean question11Expanded;

    @Override
    public void initView() {

        deviceInfoText = (TextView) findViewById(R.id.textView3);
        // Returning true marks the long press as handled, so no ordinary click is sent afterwards.
        deviceInfoText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showCustomToast("imei=" + ScreenUtils.getImei(KeFuActivity.this)+"渠道号="+BaseApplication.getInstance().getChannel());
                return true;
            }
        });

        phoneText = (TextView) findViewById(R.id.tv_phone);
        titleView = (TitleView) findViewById(R.id.view_title);
        // The contact row; tapping it runs the R.id.kufu branch of onClick.
        kefuLayout = (LinearLayout) findViewById(R.id.kufu);
        question1Title = (TextView) findViewById(R.id.tv1);
        question1Arrow = (ImageView) findViewById(R.id.img1);
        question1Header = (RelativeLayout) findViewById(R.id.wenti1);
        question1Text = (TextView) findViewById(R.id.text1);
        question1Content = (RelativeLayout) findViewById(R.id.layout1);
        question2Title = (TextView) findViewById(R.id.tv2);
        question2Arrow = (ImageView) findViewById(R.id.img2);
        question2Header = (RelativeLayout) findViewById(R.id.wenti2);
        question2Text = (TextView) findViewById(R.id.text2);
        question2Content = (RelativeLayout) findViewById(R.id.layout2);
        question3Title = (TextView) findViewById(R.id.tv3);
        question3Arrow = (ImageView) findViewById(R.id.img3);
        question3Header = (RelativeLayout) findViewById(R.id.wenti3);
        question3Text = (TextView) findViewById(R.id.text3);
        question3Content = (RelativeLayout) findViewById(R.id.layout3);
        question4Title = (TextView) findViewById(R.id.tv4);
        question4Arrow = (ImageView) findViewById(R.id.img4);
        question4Header = (RelativeLayout) findViewById(R.id.wenti4);
        question4Text = (TextView) findViewById(R.id.text4);
        question4Content = (RelativeLayout) findViewById(R.id.layout4);
        question5Title = (TextView) findViewById(R.id.tv5);
        question5Arrow = (ImageView) findViewById(R.id.img5);
        question5Header = (RelativeLayout) findViewById(R.id.wenti5);
        question5Text = (TextView) findViewById(R.id.text5);
        question5Content = (RelativeLayout) findViewById(R.id.layout5);
        question6Title = (TextView) findViewById(R.id.tv6);
        question6Arrow = (ImageView) findViewById(R.id.img6);
        question6Header = (RelativeLayout) findViewById(R.id.wenti6);
        question6Text = (TextView) findViewById(R.id.text6);
        question6Content = (RelativeLayout) findViewById(R.id.layout6);
        question7Title = (TextView) findViewById(R.id.tv7);
        question7Arrow = (ImageView) findViewById(R.id.img7);
        question7Header = (RelativeLayout) findViewById(R.id.wenti7);
        question7Text = (TextView) findViewById(R.id.text7);
        question7Content = (RelativeLayout) findViewById(R.id.layout7);
        question8Title = (TextView) findViewById(R.id.tv8);
        question8Arrow = (ImageView) findViewById(R.id.img8);
        question8Header = (RelativeLayout) findViewById(R.id.wenti8);
        question8Text = (TextView) findViewById(R.id.text8);
        question8Content = (RelativeLayout) findViewById(R.id.layout8);
        question9Title = (TextView) findViewById(R.id.tv9);
        question9Arrow = (ImageView) findViewById(R.id.img9);
        question9Header = (RelativeLayout) findViewById(R.id.wenti9);
        question9Text = (TextView) findViewById(R.id.text9);
        question9Content = (RelativeLayout) findViewById(R.id.layout9);
        question10Title = (TextView) findViewById(R.id.tv10);
        question10Arrow = (ImageView) findViewById(R.id.img10);
        question10Header = (RelativeLayout) findViewById(R.id.wenti10);
        question10Text = (TextView) findViewById(R.id.text10);
        question10Content = (RelativeLayout) findViewById(R.id.layout10);
        question11Title = (TextView) findViewById(R.id.tv11);
        question11Arrow = (ImageView) findViewById(R.id.img11);
        question11Header = (RelativeLayout) findViewById(R.id.wenti11);
        question11Text = (TextView) findViewById(R.id.text11);
        question11Content = (RelativeLayout) findViewById(R.id.layout11);

        // setFlags replaces every paint flag with the underline flag alone, which clears
        // anti-aliasing; the next call turns anti-aliasing back on, so these two calls must stay
        // in this order.
        phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        phoneText.getPaint().setAntiAlias(true);//抗锯齿

        //设置点击事件
        question1Header.setOnClickListener(this);
        question2Header.setOnClickListener(this);
        question3Header.setOnClickListener(this);
        question4Header.setOnClickListener(this);
        question5Header.setOnClickListener(this);
        question6Header.setOnClickListener(this);
        question7Header.setOnClickListener(this);
        question8Header.setOnClickListener(this);
        question9Header.setOnClickListener(this);
        question10Header.setOnClickListener(this);
        question11Header.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        // The title bar's left button closes this screen.
        titleView.setOnClickLeftListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleView.setBottomLineVisible(true);
    }

    @Override
    public int getLayoutId() {
        // Must declare every id looked up in initView; a missing id makes findViewById return null
        // and the next call on that view fails.
        return R.layout.kefu_activity;
    }

    @Override
    public void initData() {

    }

    /**
     * @param context     上下文对象
     * @param packageName 要判断应用的包名
     * @return boolean
     */
    public boolean isAppInstalled(Context context, String packageName) {
        // A null or empty package name returns false without asking the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo with flags 0 succeeds for any installed package and throws
            // NameNotFoundException otherwise, which becomes false.
            context.getPackageManager()
                    .getApplicationInfo(packageName, 0);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the tapped view; an id not listed here leaves the switch without
        // any effect.
        switch (v.getId()) {

            case R.id.kufu:
                // The link uses a custom scheme handled by the checked package, so it is only
                // fired when that package is present; otherwise a toast is shown.
                if (isAppInstalled(this, "com.tencent.mobileqq")) {
                    Intent intent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
                    startActivity(intent);
                } else {
                    ToastUtils.showCustomToast("本机未安装QQ应用");
                }
                break;
            // Question 1 toggle. The first tap finds question1Expanded false, so it colors the
            // title with commen_4184f4, shows the body, sets the ic_kefu_shouqi arrow and stores
            // true. The second tap reverses all four (commen_oneone, GONE, ic_more, false). Each
            // tap decodes a new bitmap through BitmapUtils instead of reusing one.
            case R.id.wenti1:
                if (!question1Expanded) {
                    question1Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question1Content.setVisibility(View.VISIBLE);
                    question1Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question1Expanded = true;
                } else {
                    question1Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question1Content.setVisibility(View.GONE);
                    question1Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question1Expanded = false;
                }
                break;
            // Question 2 uses the same expand and collapse as question 1 but reads only
            // question2Expanded, so opening it leaves every other question as it is; several can
            // be open at once.
            case R.id.wenti2:
                if (!question2Expanded) {
                    question2Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question2Content.setVisibility(View.VISIBLE);
                    question2Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question2Expanded = true;
                } else {
                    question2Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question2Content.setVisibility(View.GONE);
                    question2Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question2Expanded = false;
                }
                break;
            // Question 3: three taps in a row give expanded, collapsed, expanded, since each tap
            // flips question3Expanded once.
            case R.id.wenti3:
                if (!question3Expanded) {
                    question3Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question3Content.setVisibility(View.VISIBLE);
                    question3Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question3Expanded = true;
                } else {
                    question3Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question3Content.setVisibility(View.GONE);
                    question3Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question3Expanded = false;
                }
                break;
            // Question 4 toggle. Color, visibility, arrow and flag change together in both
            // branches; changing one without the others would leave the arrow out of step with the
            // body.
            case R.id.wenti4:
                if (!question4Expanded) {
                    question4Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question4Content.setVisibility(View.VISIBLE);
                    question4Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question4Expanded = true;
                } else {
                    question4Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question4Content.setVisibility(View.GONE);
                    question4Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question4Expanded = false;
                }
                break;
            // Question 5 toggle, controlled by question5Expanded alone; the body layout
            // question5Content is what appears or disappears.
            case R.id.wenti5:
                if (!question5Expanded) {
                    question5Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question5Content.setVisibility(View.VISIBLE);
                    question5Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question5Expanded = true;
                } else {
                    question5Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question5Content.setVisibility(View.GONE);
                    question5Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question5Expanded = false;
                }
                break;
            // Question 6 toggle. Collapsing sets GONE rather than INVISIBLE, so the closed body
            // takes up no space and the rows below move up.
            case R.id.wenti6:
                if (!question6Expanded) {
                    question6Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question6Content.setVisibility(View.VISIBLE);
                    question6Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question6Expanded = true;
                } else {
                    question6Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question6Content.setVisibility(View.GONE);
                    question6Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question6Expanded = false;
                }
                break;
            // Question 7 toggle. The expanded title color comes from commen_4184f4 and the
            // collapsed one from commen_oneone, the same pair used by every question.
            case R.id.wenti7:
                if (!question7Expanded) {
                    question7Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question7Content.setVisibility(View.VISIBLE);
                    question7Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question7Expanded = true;
                } else {
                    question7Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question7Content.setVisibility(View.GONE);
                    question7Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question7Expanded = false;
                }
                break;
            // Question 8 toggle; the arrow switches between ic_kefu_shouqi when open and ic_more
            // when closed.
            case R.id.wenti8:
                if (!question8Expanded) {
                    question8Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question8Content.setVisibility(View.VISIBLE);
                    question8Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question8Expanded = true;
                } else {
                    question8Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question8Content.setVisibility(View.GONE);
                    question8Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question8Expanded = false;
                }
                break;
            // Question 9 toggle; the state lives only in question9Expanded and is not saved, so a
            // recreated activity starts with it collapsed again.
            case R.id.wenti9:
                if (!question9Expanded) {
                    question9Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question9Content.setVisibility(View.VISIBLE);
                    question9Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question9Expanded = true;
                } else {
                    question9Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question9Content.setVisibility(View.GONE);
                    question9Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question9Expanded = false;
                }
                break;
            // Question 10 toggle, following the same four steps as the other questions, in the
            // same order.
            case R.id.wenti10:
                if (!question10Expanded) {
                    question10Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question10Content.setVisibility(View.VISIBLE);
                    question10Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question10Expanded = true;
                } else {
                    question10Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question10Content.setVisibility(View.GONE);
                    question10Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question10Expanded = false;
                }
                break;
            // Question 11, the last header registered in initView; its toggle flips
            // question11Expanded in the same way.
            case R.id.wenti11:
                if (!question11Expanded) {
                    question11Title.setTextColor(getResources().getColor(R.color.commen_4184f4));
                    question11Content.setVisibility(View.VISIBLE);
                    question11Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_kefu_shouqi));
                    question11Expanded = true;
                } else {
                    question11Title.setTextColor(getResources().getColor(R.color.commen_oneone));
                    question11Content.setVisibility(View.GONE);
                    question11Arrow.setImageBitmap(BitmapUtils.decodeBitmap(this, R.mipmap.ic_more));
                    question11Expanded = false;
                }
                break;
        }
    }
}
