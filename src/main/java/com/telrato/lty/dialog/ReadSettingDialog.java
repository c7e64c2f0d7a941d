/*
 * Bottom-anchored reading-settings panel where the user changes brightness, text size, line
 * spacing, page-turn mode, background and font, and each change goes straight to the PageLoader
 * passed in. onCreate binds the views, then runs setupWindow, loadSettings, initViewValues and
 * setupListeners in that order, so values read from ReadSettings and BrightnessHelper become the
 * starting state of the widgets. The horizontal font strip shows a system entry plus each stored
 * FontRead whose font directory holds files. The inner FontPickerDialog starts font downloads, and
 * on FontHolder events it stores finished fonts in the same table and appends them to the shared
 * fontList.
 */
package com.telrato.lty.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.FontDataList;
import com.telrato.lty.bean.FontRead;
import com.telrato.lty.bookread.BrightnessHelper;
import com.telrato.lty.bookread.FontAdapter;
import com.telrato.lty.bookread.FontDownloadAdapter;
import com.telrato.lty.bookread.PageLoader;
import com.telrato.lty.bookread.ReadBgAdapter;
import com.telrato.lty.bookread.ReadSettings;
import com.telrato.lty.event.FontHolder;
import com.telrato.lty.event.ReadSettingsChangedEvent;
import com.telrato.lty.greendao.gen.FontReadDao;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.service.DownloadReadFontService;
import com.telrato.lty.utils.ChapterFileUtils;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.ScreenUtils;
import com.swxs.lty.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读设置窗口
 */
public class ReadSettingDialog extends Dialog implements
        View.OnClickListener, ReadBgAdapter.OnBgSelectListener, FontAdapter.OnFontSelectListener {


    /**
     * Used as the context for inflating and for the adapters, and passed to BrightnessHelper and
     * the download service.
     */
    private Activity activity;
    /**
     * ReadSettings singleton; besides seeding the widgets, its text size is reapplied after every
     * font change.
     */
    private ReadSettings settings;
    private boolean textLineDefault;
    /**
     * Snapshot taken in loadSettings and used once to seed the seek bar; later moves read the seek
     * bar itself.
     */
    private int brightness;
    /**
     * Seeds lineText only; after that, the number shown in lineText is the running size that
     * onClick reads back.
     */
    private int textSize;
    /**
     * Saved background value, used directly as the selected position in colorAdapter.
     */
    private int themeColor;
    /**
     * Page-turn mode 0 to 3, mapped to the radios by selectPageMode.
     */
    private int pageMode;
    /**
     * Receives every change; no handler checks it for null, so the constructor must get a real
     * loader.
     */
    private PageLoader listener;
    private ReadBgAdapter colorAdapter;
    /**
     * Shared by the outer strip adapter and the picker: entry 0 is the system font, and select 1
     * marks the entry drawn as chosen.
     */
    private List<FontDataList> fontList = new ArrayList<>();
    private FontAdapter fontAdapter;
    /**
     * Drawable ids whose list positions are the background positions, so their order must match
     * the saved background values.
     */
    public List<Integer> colorValues = new ArrayList<>();
    private FontPickerDialog fontDialog;
    /**
     * Overwritten by the picker's event handler with the database lookup for a finished download.
     */
    private FontRead fontRead;
    private FontReadDao fontDao;
    /**
     * Line spacing in pixels as stored by ReadSettings; loadSettings turns it back into dp to pick
     * a radio.
     */
    private int spacingLevel;
    private final static String TAG = "ReadSettingDialog";

    public ReadSettingDialog(@NonNull Activity activity, PageLoader listener) {
        // 配置dialog样式
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Filled in onCreate and null before it, which is why refreshBrightness checks the seek bar.
     */
    SeekBar brightnessSeekBar;
    ImageView brightnessMinus;
    ImageView brightnessPlus;
    ImageView lineMinus;
    LinearLayout menuLayout;
    RecyclerView fontRecycler;
    RecyclerView themeRecycler;
    RadioButton simulationRadio;
    RadioButton coverRadio;
    RadioButton noneRadio;
    RadioButton spacing1Radio;
    RadioButton spacing2Radio;
    RadioButton spacing3Radio;
    RadioButton spacing4Radio;
    RadioButton slideRadio;
    ImageView linePlus;
    TextView lineText;
    RadioGroup spacingGroup;
    RadioGroup pageModeGroup;

    /**
     * Lets the host resync the bar with the current brightness; does nothing if onCreate has not
     * yet run.
     */
    public void refreshBrightness() {
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setProgress(BrightnessHelper.getBrightness(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the size comes from setupWindow and not from the layout
        // root.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_read_setting,null, false);
        setContentView(view);

        brightnessSeekBar = (SeekBar) view.findViewById(R.id.read_setting_sb_brightness);
        brightnessMinus = (ImageView) view.findViewById(R.id.read_setting_iv_brightness_minus);
        brightnessPlus = (ImageView) view.findViewById(R.id.read_setting_iv_brightness_plus);
        lineMinus = (ImageView) view.findViewById(R.id.read_setting_tv_line_minus);
        lineText = (TextView) view.findViewById(R.id.read_setting_tv_line);
        linePlus = (ImageView) view.findViewById(R.id.read_setting_tv_line_plus);
        fontRecycler = (RecyclerView) view.findViewById(R.id.font_rv);
        themeRecycler = (RecyclerView) view.findViewById(R.id.rv_theme);
        simulationRadio = (RadioButton) view.findViewById(R.id.read_setting_rb_simulation);
        coverRadio = (RadioButton) view.findViewById(R.id.read_setting_rb_cover);
        noneRadio = (RadioButton) view.findViewById(R.id.read_setting_rb_none);
        slideRadio = (RadioButton) view.findViewById(R.id.read_setting_rb_slide);
        pageModeGroup = (RadioGroup) view.findViewById(R.id.read_setting_rg_page_mode);

        spacing1Radio = (RadioButton) view.findViewById(R.id.read_setting_jianju1);
        spacing2Radio = (RadioButton) view.findViewById(R.id.read_setting_jianju2);
        spacing3Radio = (RadioButton) view.findViewById(R.id.read_setting_jianju3);
        spacing4Radio = (RadioButton) view.findViewById(R.id.read_setting_jianju4);
        spacingGroup = (RadioGroup) view.findViewById(R.id.radiojianju);

        menuLayout = (LinearLayout) view.findViewById(R.id.read_setting_ll_menu);

        // Spacing radios use click listeners rather than a group listener, so the setChecked calls
        // in loadSettings do not send a setLineSpacing to the loader.
        spacing1Radio.setOnClickListener(this);
        spacing2Radio.setOnClickListener(this);
        spacing3Radio.setOnClickListener(this);
        spacing4Radio.setOnClickListener(this);
        brightnessMinus.setOnClickListener(this);
        brightnessPlus.setOnClickListener(this);
        lineMinus.setOnClickListener(this);
        linePlus.setOnClickListener(this);
        // Must be set before initViewValues, because initFontList reads every stored font through
        // it.
        fontDao = BaseApplication.getDaoSession().getFontReadDao();

        // Order matters: the radios are checked before setupListeners attaches the page-mode
        // listener, so restoring the saved mode does not call setPageMode.
        setupWindow();
        loadSettings();
        initViewValues();
        setupListeners();
    }

    /**
     * Makes the panel full width, as tall as its content and pinned to the bottom of the screen.
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    // 加载设置数据
    private void loadSettings() {
        setCanceledOnTouchOutside(true);
        settings = ReadSettings.getInstance();
        textLineDefault = settings.isTextLineDefault();
        brightness = BrightnessHelper.getBrightness(activity);
        textSize = settings.getTextSize();
        spacingLevel = settings.getTextLineSize();
        pageMode = settings.getReadMode();
        themeColor = settings.getReadBg();

        //间距状态的选择初始化
        switch (ScreenUtils.pxToDp(spacingLevel)) {
            case 8:
                spacing1Radio.setChecked(true);
                break;
            case 16:
                spacing2Radio.setChecked(true);
                break;
            case 26:
                spacing3Radio.setChecked(true);
                break;
            case 10:
                spacing4Radio.setChecked(true);
                break;
        }
    }

    private void initViewValues() {
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setProgress(brightness);
        }
        // Must stay a plain integer string, since onClick parses this text to step the size.
        lineText.setText(textSize + "");
        selectPageMode();
        initFontList();
        initColorList();
    }

    /**
     * Builds fontList: a system entry with select 1 first, then each stored font whose directory
     * has files, with select 1 only for the one equal to ReadSettings' default font, which also
     * clears the system entry. E.g. stored fonts A (installed, default) and B (installed) give
     * [system 0, A 1, B 0].
     */
    private void initFontList() {
        fontList.add(new FontDataList("系统字体", 1));
        // This is the outer list declared after onBgSelected, not the picker's list of the same
        // name.
        fontReads.clear();
        fontReads.addAll(fontDao.loadAll());
        //本地字体加载显示
        if (fontReads.size() > 0) {
            for (int i = 0; i < fontReads.size(); i++) {
                if (isFontInstalled(fontReads.get(i).name)) {
                    if (ReadSettings.getInstance().getFontDefault().equals(fontReads.get(i).name)) {
                        if (isFontInstalled(fontReads.get(i).name)) {
                            fontList.add(new FontDataList(fontReads.get(i).name, 1));
                            fontList.get(0).select = 0;
                        } else {
                            fontDao.delete(fontReads.get(i));
                        }
                    } else {
                        if (isFontInstalled(fontReads.get(i).name)) {
                            fontList.add(new FontDataList(fontReads.get(i).name, 0));
                        } else {
                            fontDao.delete(fontReads.get(i));
                        }
                    }
                }
            }
        }

        // Horizontal strip; font taps come back through onFontSelected.
        fontAdapter = new FontAdapter(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontRecycler.setLayoutManager(manager);
        fontRecycler.setAdapter(fontAdapter);
        fontAdapter.setData(fontList);
        fontAdapter.setOnFontSelectListener(this);
    }

    /**
     * Fills seven background drawables in a fixed order and shows them in a horizontal strip.
     */
    private void initColorList() {
        colorValues.add(R.drawable.shape_setting_color1);
        colorValues.add(R.drawable.shape_setting_color2);
        colorValues.add(R.drawable.shape_setting_color6);
        colorValues.add(R.drawable.shape_setting_color3);
        colorValues.add(R.drawable.shape_setting_color4);
        colorValues.add(R.drawable.shape_setting_color5);
        colorValues.add(R.drawable.shape_setting_color7);
        colorAdapter = new ReadBgAdapter(activity);
        colorAdapter.setOnBgSelectListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeRecycler.setLayoutManager(manager);
        themeRecycler.setAdapter(colorAdapter);
        colorAdapter.setData(colorValues);
        // In night mode no background is marked as selected.
        if (!SpUtils.isNightMode()) {
            colorAdapter.setSelectedPosition(themeColor);
        }
    }


    public void refreshColorList() {
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A font counts as installed only when its directory exists and lists at least one entry.
     */
    public boolean isFontInstalled(String fonttype) {
        File f = ChapterFileUtils.getFontDir(fonttype);
        return f.exists() && f.isDirectory() && f.list().length > 0;
    }

    // 选择当前的翻页方式
    private void selectPageMode() {
        // Same 0 to 3 mapping as the page-mode listener in setupListeners; any other value leaves
        // every radio unchecked.
        switch (pageMode) {
            case 0:
                simulationRadio.setChecked(true);
                break;
            case 1:
                coverRadio.setChecked(true);
                break;
            case 2:
                slideRadio.setChecked(true);
                break;
            case 3:
                noneRadio.setChecked(true);
                break;
        }
    }

    /**
     * Brightness is applied only when a drag ends, not on each progress step.
     */
    private void setupListeners() {
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                BrightnessHelper.setBrightness(activity, progress);
            }
        });

        // Maps the checked radio to modes 0 to 3, the reverse of selectPageMode; an unknown id
        // falls back to 0.
        pageModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int mode;
                switch (checkedId) {
                    case R.id.read_setting_rb_simulation:
                        mode = 0;
                        break;
                    case R.id.read_setting_rb_cover:
                        mode = 1;
                        break;
                    case R.id.read_setting_rb_slide:
                        mode = 2;
                        break;
                    case R.id.read_setting_rb_none:
                        mode = 3;
                        break;
                    default:
                        mode = 0;
                        break;
                }
                listener.setPageMode(mode);
            }
        });

    }

    @Override
    public void onFontSelected(String font, boolean isLocal) {
        dismiss();
        if (!isLocal) {
            fontDialog = new FontPickerDialog(activity);
            fontDialog.show();
        } else {
            listener.setFontName(font);
            listener.setFontSize(settings.getTextSize());
        }

    }

    @Override
    public void onClick(View v) {

        // Brightness moves in steps of 2 and text size in steps of 1; a step past a bound is
        // ignored rather than clamped. E.g. brightness 1 minus 2 gives -1 and is ignored, and text
        // size 10 minus 1 gives 9, below the floor of 10, so nothing changes.
        switch (v.getId()) {
            case R.id.read_setting_iv_brightness_minus:
                int progress = brightnessSeekBar.getProgress() - 2;
                if (progress < 0) {
                    return;
                }
                if (brightnessSeekBar != null) {
                    brightnessSeekBar.setProgress(progress);
                }
                BrightnessHelper.setBrightness(activity, progress);
                break;
            case R.id.read_setting_iv_brightness_plus:
                int pro = brightnessSeekBar.getProgress() + 2;
                if (pro > brightnessSeekBar.getMax()) {
                    return;
                }
                if (brightnessSeekBar != null) {
                    brightnessSeekBar.setProgress(pro);
                }
                BrightnessHelper.setBrightness(activity, pro);
                break;
            case R.id.read_setting_tv_line_minus:
                int textSizeDec = Integer.valueOf(lineText.getText().toString()) - 1;
                if (textSizeDec < 10) {
                    return;
                }
                lineText.setText(textSizeDec + "");
                listener.setFontSize(textSizeDec);
                break;
            case R.id.read_setting_tv_line_plus:
                int textSizeInc = Integer.valueOf(lineText.getText().toString()) + 1;
                if (textSizeInc > 70) {
                    return;
                }
                lineText.setText(textSizeInc + "");
                listener.setFontSize(textSizeInc);
                break;
            // Each spacing radio sends a fixed dp value converted to pixels, the same values
            // loadSettings matches.
            case R.id.read_setting_jianju1:
                listener.setLineSpacing(ScreenUtils.dpToPx(8));
                break;
            case R.id.read_setting_jianju2:
                listener.setLineSpacing(ScreenUtils.dpToPx(16));
                break;
            case R.id.read_setting_jianju3:
                listener.setLineSpacing(ScreenUtils.dpToPx(26));
                break;
            case R.id.read_setting_jianju4:
                listener.setLineSpacing(ScreenUtils.dpToPx(10));
                break;
        }
    }

    @Override
    public void onBgSelected(int theme) {
        SpUtils.setNightMode(false);
        listener.setNightMode(false);
        listener.setTheme(theme);
        EventBus.getDefault().post(new ReadSettingsChangedEvent());

    }

    /**
     * Stored fonts loaded by initFontList; inside FontPickerDialog this name refers to the
     * picker's own list.
     */
    private List<FontRead> fontReads = new ArrayList<>();

    /**
     * 阅读页面字体弹窗
     */
    public class FontPickerDialog extends Dialog implements FontDownloadAdapter.OnFontItemClickListener {


        /**
         * Shadows the outer strip adapter, so the outer one must be reached through
         * ReadSettingDialog.this.
         */
        private FontDownloadAdapter fontAdapter;
        RecyclerView fontRecycler;
        /**
         * The picker's catalog; each entry's pospross holds its download progress for the list.
         */
        private List<FontRead> fontReads = new ArrayList<>();

        public FontPickerDialog(@NonNull Context context) {
            // 配置dialog样式
            super(context, R.style.Theme_Dialog_From_readfont);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Window features have to be requested before setContentView, which runs below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            EventBus.getDefault().register(this);

            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_readsetting_font, null, false);
            fontRecycler = (RecyclerView) view.findViewById(R.id.font_recy);
            setContentView(view);
            setCanceledOnTouchOutside(true);

            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            fontRecycler.setLayoutManager(manager);
            fontAdapter = new FontDownloadAdapter(activity);
            fontRecycler.setAdapter(fontAdapter);
            fontAdapter.setOnFontItemClickListener(this);
            // Also fills the catalog, so it has to run after fontAdapter is created.
            setupWindow();

        }

        private void setupWindow() {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);

            // Ids 1 to 4 are the keys the event handler uses to look a finished font up in the
            // database.
            fontReads.add(new FontRead(1, "方正楷体", "http://fonts.example/方正楷体.ttf"));
            fontReads.add(new FontRead(2, "方正稚艺", "http://fonts.example/方正稚艺.ttf"));
            fontReads.add(new FontRead(3, "华康娃娃体", "http://fonts.example/华康娃娃体.TTF"));
            fontReads.add(new FontRead(4, "方正仿宋", "http://fonts.example/方正仿宋.TTF"));
            fontAdapter.setFontList(fontReads);
        }

        @Override
        public void dismiss() {
            super.dismiss();
            EventBus.getDefault().unregister(this);
        }

        @Override
        public void onFontItemClick(FontRead fontRead, String statusText) {
            // statusText is the item's status label. The in-use label just closes the picker. The use
            // label applies the font and marks only that name as selected in the outer strip. The
            // download label starts the download service.
            if (fontRead != null) {
                if (statusText.equals("使用中")) {
                    dismiss();
                } else if (statusText.equals("使用")) {
                    listener.setFontName(fontRead.name);
                    listener.setFontSize(settings.getTextSize());
                    for (int i = 0; i < fontList.size(); i++) {
                        if (fontList.get(i).fonttype.equals(fontRead.name)) {
                            fontList.get(i).select = 1;
                        } else {
                            fontList.get(i).select = 0;
                        }
                    }
                    // Refreshes the outer strip so it shows the new selection.
                    ReadSettingDialog.this.fontAdapter.setData(fontList);
                } else if (statusText.equals("下载")) {
                    if (fontRead != null) {
                        // Progress comes back through the FontHolder handler below.
                        DownloadReadFontService.start(activity, fontRead);
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FontHolder fontHolder) {
            for (int i = 0; i < fontReads.size(); i++) {
                LogUtils.e("字体下载", fontReads.get(i).name + "===" + fontHolder.getFontRead().name);
                if (fontReads.get(i).name.equals(fontHolder.getFontRead().name)) {
                    if (fontHolder.getProgress() == 100) {
                        fontReads.get(i).pospross = 100;
                        fontRead = fontDao.queryBuilder().where(FontReadDao.Properties.id.eq(fontReads.get(i).getId())).unique();
                        if (fontRead == null) {
                            fontDao.insertOrReplace(fontReads.get(i));
                        }
                        if (isFontInstalled(fontHolder.getFontRead().name)) {
                            fontList.add(new FontDataList(fontHolder.getFontRead().name, 0));
                            ReadSettingDialog.this.fontAdapter.setData(fontList);
                        }

                    } else {
                        fontReads.get(i).pospross = fontHolder.getProgress();
                    }
                } else {
                    fontReads.get(i).pospross = 0;
                }
            }
            LogUtils.e("下载的字体名字跟进度", fontHolder.getFontRead().name + "///" + fontHolder.getProgress());
            // Redraws the picker list with the new progress values after every event.
            fontAdapter.setFontList(fontReads);
        }

    }
}
