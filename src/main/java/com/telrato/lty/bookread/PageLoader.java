/*
 * Lays out a book chapter's text as pages sized to the view and paints the current page, with a
 * header title, a page counter, a battery gauge and a clock, into a bitmap supplied by a page
 * view. The shared state is chapterIndex, the page list from the subclass's loadPages, curPage and
 * pageStatus; page turns, chapter changes, background fetches and setting changes all update these
 * and then ask the view to redraw. Chapters missing from ChapterCache are fetched from NovelApi on
 * a new thread, saved to the cache, and applied on the UI thread through pageView.post.
 * onSizeChanged must run before layout, since it sets the content area that parsePages and
 * drawContent measure against. Every drawn page saves reading progress, and style changes are
 * written back to ReadSettings.
 */
package com.telrato.lty.bookread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.telrato.lty.api.NovelApi;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.FontRead;
import com.telrato.lty.bean.LatelyTime;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.cache.ChapterCache;
import com.telrato.lty.cache.ReadSettingManager;
import com.telrato.lty.event.ChapterLoadedEvent;
import com.telrato.lty.event.PageDrawnEvent;
import com.telrato.lty.greendao.gen.FontReadDao;
import com.telrato.lty.greendao.gen.LatelyTimeDao;
import com.telrato.lty.prefs.SpUtils;
import com.telrato.lty.utils.ChapterFileUtils;
import com.telrato.lty.utils.DateUtils;
import com.telrato.lty.utils.FormatUtils;
import com.telrato.lty.utils.LogUtils;
import com.telrato.lty.utils.NetworkUtils;
import com.telrato.lty.utils.ScreenUtils;
import com.telrato.lty.utils.ToastUtils;
import com.swxs.lty.R;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘制页面显示内容的类
 */
public abstract class PageLoader {
  private static final String TAG = "PageLoader";

  // 当前页面的状态
  public static final int STATUS_LOADING = 1; // 正在加载
  /**
   * READY is the only status under which drawContent draws lines and saves progress; loadChapter,
   * nextChapter, prevChapter and drawPage set it once pages with content exist.
   */
  public static final int STATUS_READY = 2; // 加载成功
  public static final int STATUS_LOAD_FAILED = 3; // 加载失败(一章都没有)
  public static final int STATUS_EMPTY = 4; // 文章内容为空
  public static final int STATUS_TYPESETTING = 5; // 内容正在拼命排版中
  public static final int STATUS_PARSE_ERROR = 6; // 解析错误

  /**
   * May stay null; each call on it is guarded by a null check.
   */
  protected PageCallback callback;
  // 翻页方向记录：-1 章内翻页，1 上一章，2 下一章
  private int pageDirection = -1;

  /**
   * Counts drawPage calls that found no current page while online and not LOADING; it is reset to
   * 0 whenever a page with lines is drawn, and once it passes 4 the status becomes LOAD_FAILED.
   */
  private int retryCount = 0;

  /**
   * Persistent reading preferences; each setter below writes its new value back here so it
   * survives the next construction.
   */
  private ReadSettings settings;

  public interface PageCallback {
    /**
     * 作用：章节被选择时回调
     * 描述：用于加载选择的章节
     *
     * @param pos 章节的下标
     */
    void onChapterSelected(int pos);

    void onChapterChanged(int chapterIndex);

    void onLoadFinish();

    void onLoadStart();

    void onContentChanged(String content);

    void onTitleChanged(String title);


  }

  // 书籍信息
  protected BookInfo bookInfo;
  // 当前章节列表
  public List<NovelChapterList> chapterList = new ArrayList<>();
  // 当前章节序号
  protected int chapterIndex = 1;

  /**
   * Starts as LOADING; chapters are numbered from 1, as prevChapter refuses to go below 1 and
   * nextChapter stops at bookInfo.latestChapterSeq.
   */
  protected int pageStatus = STATUS_LOADING;

  /**
   * The view this loader paints for; after any change to pages, curPage or colors it is asked to
   * redraw through drawCurPage, drawNextPage or refreshPage.
   */
  private PageView pageView;
  /**
   * Pages of the chapter at chapterIndex, replaced on every relayout; a TxtPage's position is its
   * index in this list, which getPrevPage and getNextPage rely on.
   */
  private List<TxtPage> pages;

  /**
   * Title drawn in the header; parsePages sets it from the first line of the chapter text for
   * books with a positive id, otherwise from its title argument.
   */
  public String chapterTitle;

  // 当前页
  private TxtPage curPage;

  /**
   * Recreated at the full view size, in RGB_565, on each size change.
   */
  private Bitmap pageBitmap;


  // 书本翻页模式
  private int pageMode;

  /**
   * View size in pixels as last given to onSizeChanged; the tip bar positions its text and battery
   * against these.
   */
  private int viewWidth;// 绘制内容的宽
  private int viewHeight; // 绘制内容的高
  /**
   * Content area: the view minus marginH on both sides and marginV on top and bottom, set in
   * onSizeChanged.
   */
  private int contentWidth;
  private int contentHeight;

  /**
   * False from construction and from each openChapter until loadChapter picks a start page; while
   * false, chapter turns, font size and line spacing changes are ignored and setTheme does not
   * touch the paints.
   */
  protected boolean initialized = false;
  //记录此页是否是剩余页
  public boolean hasRemainder;
  /**
   * Battery charge as a percentage; drawTipBar divides it by 100 to size the gauge's fill.
   */
  private int batteryLevel;//电量
  /**
   * Pixel margins, converted from marginHDp and marginVDp in loadSettings.
   */
  private int marginH;
  private int marginV;
  private int marginVDp = 20;
  private int marginHDp = 16;
  private int headerSize = 23;
  private int footerSize = 8;
  private Paint secondaryPaint;
  private Paint batteryPaint;
  private Paint tipPaint;

  private TextPaint contentPaint;
  private Paint bgPaint;
  private int contentColor;
  private int titleColor;
  private int bgColor;
  /**
   * Text of the page last drawn, built by drawContent by joining that page's lines; passed to
   * onContentChanged and saved with the reading progress.
   */
  private String currentText;
  private int paragraphSpacingDp = 16;

  /**
   * Extra height after each paragraph, charged in parsePages and added in drawContent so layout
   * and drawing agree.
   */
  private int paragraphSpacingPx;
  private int defaultPadding = ScreenUtils.dpToPx(30.0f);

  private boolean nightMode;
  /**
   * Size in sp for the header and footer text.
   */
  private int tipTextSize = 20;//提示文字大小
  private int fontSize;
  /**
   * Pixel gap added to the text size to make one line's height, in both parsePages and
   * drawContent.
   */
  private int lineSpacing;

  public Context context;
  /**
   * Set through setRestoreState; while restoreFlag is true, the next loadChapter that initializes
   * opens restorePosition instead of the saved progress and then clears the flag.
   */
  public boolean restoreFlag;
  public int restorePosition;
  /**
   * Index of the day theme last chosen in night mode; setTheme stores it there without changing
   * the night colors.
   */
  private int themeIndex;

  private FontReadDao fontReadDao;
  private FontRead currentFont;
  /**
   * Name of the chosen font, as stored in ReadSettings; it names both the font directory and the
   * .ttf file in it.
   */
  private String fontName;

  private LatelyTime latelyTime;
  private LatelyTimeDao latelyDao;

  private TxtPage tempPage;


  /**
   * The order matters: the font DAO must exist before initPaints queries it, loadSettings fills
   * the sizes and colors initPaints reads, and applyPageMode then hands the page mode and
   * background color to the view.
   */
  public PageLoader(PageView pageView) {
    this.pageView = pageView;
    fontReadDao= BaseApplication.getDaoSession().getFontReadDao();

    //加载配置
    loadSettings();
    //初始化画笔
    initPaints();
    //配置参数
    applyPageMode();
  }

  /**
   * Reads the stored size, mode, spacing, background and font, picks the theme colors, and
   * converts the dp margins and paragraph gap to pixels.
   */
  private void loadSettings() {
    contentColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.read_setting_context);
    settings = ReadSettings.getInstance();
    fontSize = settings.getTextSize();
    pageMode = settings.getReadMode();
    lineSpacing = settings.getTextLineSize();
    nightMode = SpUtils.isNightMode();
    themeIndex = settings.getReadBg();
    fontName = settings.getFontDefault();
    // Theme 10 is the night palette; setTheme only applies it when nightMode is already true,
    // which is why nightMode is read before this call.
    if (nightMode) {
      setTheme(10);
    } else {
      setTheme(themeIndex);
    }
    marginH = ScreenUtils.dpToPx(marginHDp);
    marginV = ScreenUtils.dpToPx(marginVDp);
    // Theme colors chosen above are applied to the paints later by initPaints, because setTheme
    // skips the paints while initialized is false.
    paragraphSpacingPx = ScreenUtils.dpToPx(paragraphSpacingDp);

  }

  /**
   * Creates the tip, secondary, content, background and battery paints, loads the chosen font if
   * possible, and colors the small text by theme.
   */
  private void initPaints() {
    tipPaint = new Paint();
    tipPaint.setTextAlign(Paint.Align.LEFT); // 绘制起始点在左
    tipPaint.setTextSize(ScreenUtils.spToPx(tipTextSize)); // Tip默认的字体大小
    tipPaint.setAntiAlias(true);
    tipPaint.setSubpixelText(true);

    secondaryPaint = new Paint();
    secondaryPaint.setTextAlign(Paint.Align.LEFT);
    secondaryPaint.setTextSize(ScreenUtils.spToPx(tipTextSize));
    secondaryPaint.setAntiAlias(true);
    secondaryPaint.setSubpixelText(true);

    // 绘制页面内容的画笔
    contentPaint = new TextPaint();
    contentPaint.setColor(contentColor);
    contentPaint.setTextSize(ScreenUtils.spToPx(fontSize));
    contentPaint.setAntiAlias(true);

    Typeface typeface = Typeface.DEFAULT;
    int paintColor = 0;
    // A custom font is used only when its directory holds files and a FontRead row has the same
    // name. If the file cannot be turned into a typeface, the default is set and that row is
    // deleted. If no row matches, the paints keep the typeface they were created with.
    if (!hasFontFile(fontName)) {
      tipPaint.setTypeface(typeface);
      contentPaint.setTypeface(typeface);
    } else {
      List<FontRead> fontReads = new ArrayList<>();
      fontReads.addAll(fontReadDao.loadAll());

      if(fontReads.size()>0){
        for (int i = 0; i < fontReads.size(); i++) {
          if (fontReads.get(i).name.equals(fontName)) {
            try {
              typeface = Typeface.createFromFile(getFontPath(fontName));
              tipPaint.setTypeface(typeface);
              contentPaint.setTypeface(typeface);
            } catch (RuntimeException e) {
              tipPaint.setTypeface(typeface);
              contentPaint.setTypeface(typeface);
              currentFont = fontReadDao.queryBuilder().where(FontReadDao.Properties.id.eq(fontReads.get(i).getId())).unique();
              if (currentFont != null) {
                fontReadDao.delete(currentFont);
              }
            }
          }
        }
      }else{
        tipPaint.setTypeface(typeface);
        contentPaint.setTypeface(typeface);
      }

    }
    bgPaint = new Paint();
    bgPaint.setColor(bgColor);

    batteryPaint = new Paint();
    batteryPaint.setAntiAlias(true);
    batteryPaint.setTextSize(ReadSettings.getInstance().getTextSize());
    batteryPaint.setDither(true);

    // In night mode the small text uses the night title color; otherwise it follows background
    // index 0 to 6. For any other index paintColor stays 0, a fully transparent color.
    if (nightMode) {
      tipPaint.setColor(BaseApplication.getInstance().getResources().getColor(R.color.read_setting_title));
      batteryPaint.setColor(BaseApplication.getInstance().getResources().getColor(R.color.read_setting_title));
      paintColor = BaseApplication.getInstance().getResources().getColor(R.color.read_setting_title);

    } else {
      switch (ReadSettings.getInstance().getReadBg()) {
        case 0:
          paintColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title1);
          break;
        case 1:
          paintColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title2);
          break;
        case 2:
          paintColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title6);
          break;
        case 3:
          paintColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title3);
          break;
        case 4:
          paintColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title4);
          break;
        case 5:
          paintColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title5);
          break;
        case 6:
          paintColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title7);
          break;
      }
    }

    // Once initialized, setTheme replaces these three colors with titleColor.
    secondaryPaint.setColor(paintColor);
    tipPaint.setColor(paintColor);
    batteryPaint.setColor(paintColor);
  }

  /**
   * Passes the stored page mode and background color to the view at construction.
   */
  private void applyPageMode() {
    pageView.setPageMode(pageMode);
    pageView.setBgColor(bgColor);
  }

//----------------------------------------------------------------------点击逻辑处理------------------------------------------------------------------------------------------//

  /**
   * 上一章
   */
  public int openPrevChapter() {

    // Returns the resulting chapter number, which stays unchanged when not initialized, when
    // already at chapter 1, or when prevChapter put the index back while offline.
    if (!initialized) {
      return chapterIndex;
    }

    if (prevChapter()) {
      pageView.refreshPage();
    }

    return chapterIndex;
  }

  /**
   * 下一章
   */
  public int openNextChapter() {

    // Same as openPrevChapter, but the upper bound is bookInfo.latestChapterSeq.
    if (!initialized) {
      return chapterIndex;
    }

    if (nextChapter()) {
      pageView.refreshPage();
    }
    return chapterIndex;
  }

  /**
   * 跳到指定章节的第一页
   */
  public void skipToChapter(int chapterIndex) {
    // Only marks LOADING, sets the new index and asks for a redraw; curPage keeps its object, but
    // its position becomes 0, so later lookups by position start from the first page.
    pageStatus = STATUS_LOADING;
    this.chapterIndex = chapterIndex;
    if (curPage != null) {
      curPage.position = 0;
    }
    pageView.refreshPage();
  }

  /**
   * An index at or past the end of the page list leaves curPage null, which drawPage treats as
   * having no page to show.
   */
  public void jumpToPage(int i) {
    curPage = getPageAt(i);
    pageView.refreshPage();
  }

  /**
   * 判断是否上拉
   *
   * @return
   */
  public boolean canTurnPrev() {
    // Both turn checks return false until a chapter has been loaded; after that the view decides.
    if (!initialized) {
      return false;
    }
    return pageView.turnPrevPage();
  }

  /**
   * 判断是否下拉
   *
   * @return
   */
  public boolean canTurnNext() {
    if (!initialized) {
      return false;
    }
    return pageView.turnNextPage();
  }

  /**
   * 刷新页面，如果页面不是空闲状态，刷新不会启动的(绘制菜单时)
   */
  public void refreshIfIdle() {
    // Redraws only when the view is ready and no page animation is running, using the update flag
    // that setBatteryLevel also passes.
    if (pageView.isPrepared() && !pageView.isRunning()) {
      pageView.drawCurPage(true);
    }
  }

  public void setBatteryLevel(int level) {

    // The new level shows at the next idle redraw; if an animation is running, nothing is redrawn
    // here.
    batteryLevel = level;
    if (pageView.isPrepared() && !pageView.isRunning()) {
      pageView.drawCurPage(true);
    }
  }

  /**
   * 设置字体大小
   *
   * @param textSize
   */
  public void setFontSize(int textSize) {
    // Persisted only after initialization. While READY, the chapter is paginated again and the
    // page is found again by its old position, clamped to the last page; for example, on position
    // 8 of 10 pages, a larger font giving 7 pages lands on position 6.
    if (!initialized) {
      return;
    }
    fontSize = textSize;
    contentPaint.setTextSize(ScreenUtils.spToPx(fontSize));
    //存储字体大小
    settings.setTextSize(fontSize);
    if (pageStatus == STATUS_READY) {
      LogUtils.e("打印读取时间", System.currentTimeMillis()+"");
      pages = loadPages(chapterIndex);
      LogUtils.e("打印读取时间1111", System.currentTimeMillis()+"");
      // 防止在最后一页，取消加载后，再次加载后会出现问题
      if (pages != null) {
        if (pages.size() > 0 && curPage != null) {
          if (curPage.position >= pages.size()) {
            curPage.position = (pages.size() - 1);
          }
          // 重新计算当前页面
          curPage = getPageAt(curPage.position);
        }
      }
    }
    pageView.refreshPage();
  }

  /**
   * 设置行间距
   *
   * @param spacing
   */
  public void setLineSpacing(int spacing) {
    // Follows the same steps as setFontSize: store the value, paginate again when READY, and clamp
    // the old position to the new page count.
    if (!initialized) {
      return;
    }
    lineSpacing = spacing;
    settings.setTextLineSize(lineSpacing);

    if (pageStatus == STATUS_READY) {
      pages = loadPages(chapterIndex);
      if (curPage != null && pages != null) {
        if (pages.size() > 0) {
          if (curPage.position >= pages.size()) {
            curPage.position = (pages.size() - 1);
          }
          curPage = getPageAt(curPage.position);
        }
      }
    }
    pageView.refreshPage();
  }

  /**
   * 设置黑夜模式
   *
   * @param nightMode
   */
  public void setNightMode(boolean nightMode) {
    // Runs even before initialization; setTheme then only updates the color fields. The flag is
    // stored both in ReadSettings and in SpUtils.
    this.nightMode = nightMode;
    if (this.nightMode) {
      setTheme(10);
    } else {
      setTheme(settings.getReadBg());
    }
    //进行存储
    settings.setNightMode(nightMode);
    //每次重新进入isNightModer都是最新的
    SpUtils.setNightMode(nightMode);
  }

  /**
   * With nightMode on and theme 10, the night colors are set and nothing is stored. With nightMode
   * on and another theme, only the index is saved, so leaving night mode later applies it. With
   * nightMode off, the index is saved and indexes 0 to 6 set the colors; other indexes leave the
   * colors as they were.
   */
  public void setTheme(int theme) {
    if (nightMode && theme == 10) {
      titleColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title);
      contentColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_context);
      bgColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_bg);
    } else {
      if (nightMode) {
        themeIndex = theme;
        settings.setReadBg(theme);
      } else {
        settings.setReadBg(theme);
        switch (theme) {
          case 0:
            titleColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title1);
            contentColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_context1);
            bgColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_bg1);
            break;
          case 1:
            titleColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title2);
            contentColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_context2);
            bgColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_bg2);
            break;
          case 2:
            titleColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title6);
            contentColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_context6);
            bgColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_bg6);
            break;
          case 3:
            titleColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title3);
            contentColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_context3);
            bgColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_bg3);
            break;
          case 4:
            titleColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title4);
            contentColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_context4);
            bgColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_bg4);
            break;
          case 5:
            titleColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title5);
            contentColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_context5);
            bgColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_bg5);
            break;
          case 6:
            titleColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_title7);
            contentColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_context7);
            bgColor = BaseApplication.getInstance().getApplicationContext().getResources().getColor(R.color.read_setting_bg7);
            break;
        }
      }
    }
    // loadSettings calls this from the constructor before the paints exist, so the paints and view
    // are updated only after initialization.
    if (initialized) {
      pageView.setBgColor(bgColor);
      tipPaint.setColor(titleColor);
      secondaryPaint.setColor(titleColor);
      batteryPaint.setColor(titleColor);
      contentPaint.setColor(contentColor);
      pageView.refreshPage();
    }
  }

  /**
   * 字体设置
   *
   * @param fontName
   */
  public void setFontName(String fontName) {
    // The name is read back from settings after storing it, so fontName matches what ReadSettings
    // holds. A font that fails to load falls back to the default, and every FontRead row with that
    // name is deleted.
    settings.setFontDefault(fontName);
    this.fontName=settings.getFontDefault();
    Typeface typeface = Typeface.DEFAULT;
    if (!hasFontFile(this.fontName)) {
      tipPaint.setTypeface(typeface);
      contentPaint.setTypeface(typeface);
    } else {
      try {
        typeface = Typeface.createFromFile(getFontPath(this.fontName));
        tipPaint.setTypeface(typeface);
        contentPaint.setTypeface(typeface);
      } catch (RuntimeException e) {
        tipPaint.setTypeface(typeface);
        contentPaint.setTypeface(typeface);
        List<FontRead> fontReads = new ArrayList<>();
        fontReads.addAll(fontReadDao.loadAll());
        for (int i = 0; i < fontReads.size(); i++) {
          if (fontReads.get(i).name.equals(this.fontName)) {
            fontReadDao.delete(fontReads.get(i));
          }
        }
      }
    }
    pageView.refreshPage();
  }

  /**
   * 设置翻页的模式
   */
  public void setPageMode(int pageMode) {
    // Stored and passed to the view, then the current page is redrawn so it shows in the new mode.
    this.pageMode = pageMode;
    pageView.setPageMode(this.pageMode);
    settings.setReadMode(pageMode);
    // 重新计算当前页
    pageView.drawCurPage(false);

  }


//---------------------------------------------------------上面的接口开放给外部使用----------------------------------------------------------------------------------------//


  public void setCallback(PageCallback callback) {
    this.callback = callback;
  }

  public int getPageStatus() {
    return pageStatus;
  }

  public int getChapterIndex() {
    return chapterIndex;
  }

//---------------------------------------------------------

  public void setPageStatus(int status) {
    this.pageStatus = status;
  }

  public void setChapterIndex(int currentChapter) {
    this.chapterIndex = currentChapter;
  }

  /**
   * restorePosition is a page position within the chapter; only values above 0 are used, and 0 or
   * less opens the first page.
   */
  public void setRestoreState(boolean flag, int restorePosition) {
    this.restoreFlag = flag;
    this.restorePosition = restorePosition;
  }

  /***
   * 设置当前章节
   */
  public void setCurrentChapter(int chapterIndex) {
    this.chapterIndex = chapterIndex;
  }

  public void openChapter(String chapterTitle, int index) {
    //开始访问
    Log.e("dddd", "dwedwe");
    // Clearing initialized makes loadChapter choose a fresh start page instead of keeping curPage.
    chapterIndex = index;
    this.chapterTitle = chapterTitle;
    initialized = false;
    loadChapter();
  }


  /**
   * Loads the current chapter, prefetches the next one, and marks READY whatever loadPages
   * returned, unless there is no chapter file: that goes to onLoadStart. The first call after
   * openChapter also picks the starting page.
   */
  public void loadChapter() {
    pages = loadPages(chapterIndex);
    // A chapter with no file to read (a local book whose files are gone) cannot start loading.
    if (pages == null && callback != null) {
      callback.onLoadStart();
      return;
    }

    // prefetchNextChapter reads bookInfo.latestChapterSeq, so bookInfo must be set before a
    // chapter is opened.
    prefetchNextChapter();

    pageStatus = STATUS_READY;

    if (!initialized) {
      initialized = true;
      if (!restoreFlag) {
        // Saved progress is used only when it belongs to this chapter; for example, with progress
        // saved at chapter 5, position 3, opening chapter 5 starts on its fourth page and opening
        // chapter 6 starts on its first.
        if (chapterIndex == (ReadSettingManager.getInstance().getReadProgress(bookInfo.bookId).chapter)) {
          curPage = getPageAt(ReadSettingManager.getInstance().getReadProgress(bookInfo.bookId).pos);
        } else {
          curPage = getPageAt(0);
        }
      } else {
        if (restorePosition > 0) {
          curPage = getPageAt(restorePosition);
        } else {
          curPage = getPageAt(0);
        }
        restoreFlag = false;
        //如果跳转了，就直接刷新页面了
      }
    }
    // Drawn on every call, including later reloads where curPage was kept from before.
    pageView.drawCurPage(false);
    if (callback != null) {
      callback.onLoadFinish();
    }
  }

  // 打开加载失败,显示失败提示
  public void markLoadFailed() {
    // The failure status lasts until checkLoadStatus sees it at the next turn attempt.
    pageStatus = STATUS_LOAD_FAILED;
    pageView.drawCurPage(false);
  }

//-------------------------------------------------------------//

  /**
   * 翻到上一页
   *
   * @return
   */
  public boolean moveToPrevPage() {

    // checkLoadStatus turns a failed status back into LOADING and refuses this turn, so the user's
    // next turn is the retry.
    if (!checkLoadStatus()) return false;
    TxtPage prevPage = getPrevPage();

    // On the first page, the turn crosses into the previous chapter; prevChapter has already set
    // curPage to that chapter's last page.
    if (prevPage == null) {
      if (!prevChapter()) return false;
      pageView.drawNextPage(); // 这里重新触发绘制一遍
      return true;
    }

    // Marks a turn within the chapter, so onTouchRelease moves between neighbouring pages rather
    // than chapters.
    pageDirection = -1;
    // 向前滑动
    curPage = prevPage;
    long a = System.currentTimeMillis();
    pageView.drawNextPage();
    Log.d(TAG, "fillDown: " + (System.currentTimeMillis() - a));
    return true;

  }

  /**
   * 上翻获取上一章
   *
   * @return
   */
  public boolean prevChapter() {

    LogUtils.e("up===", "===" + chapterIndex);

    // Chapter 1 is the first; the index changes only after this bound check.
    if (chapterIndex - 1 < 1) {
      ToastUtils.showCustomToast("已经没有上一章了");
      return false;
    } else {
      chapterIndex = chapterIndex - 1;
    }

    // Records a backward chapter crossing so onTouchRelease can return to the chapter left.
    pageDirection = 1;
    pages = loadPages(chapterIndex);
    if (pages != null && pages.size() > 0) {
      pageStatus = STATUS_READY;
      // Going backwards opens the previous chapter at its last page.
      curPage = pages.get(pages.size() - 1);
    } else {
      pageStatus = STATUS_LOADING;
      // Offline, the chapter left gets its index, pages and status back and stays shown.
      if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
        ToastUtils.showCustomToast("无网络连接，请检查网络设置");
        chapterIndex = chapterIndex + 1;
        pages = loadPages(chapterIndex);
        pageStatus = STATUS_READY;
        return false;
      }
      // Online, the missing chapter is fetched unless a cache file already exists; fetchChapter
      // then opens it on its last page when it arrives.
      prefetchCurrentChapter();
    }
    return true;
  }

  /**
   * 向下翻页
   */
  public boolean moveToNextPage() {
    if (!checkLoadStatus()) return false;

    TxtPage nextPage = getNextPage();

    if (nextPage == null) {
      LogUtils.e("有没有下一页数据", "");

      if (!nextChapter()) return false;
      pageView.drawNextPage();
      return true;
    }
    pageDirection = -1;
    curPage = nextPage;
    long a = System.currentTimeMillis();
    pageView.drawNextPage();
    Log.d(TAG, "fillDown: " + (System.currentTimeMillis() - a));
    return true;
  }

  /**
   * 下翻获取下一章
   *
   * @return
   */
  public boolean nextChapter() {
    LogUtils.e("next===", "===" + chapterIndex);
    // latestChapterSeq is the last chapter number; the turn is refused without changing any state.
    if (chapterIndex + 1 > bookInfo.latestChapterSeq) {
      ToastUtils.showCustomToast("已经没有下一章了");
      return false;
    }
    chapterIndex = chapterIndex + 1;
    // Records a forward chapter crossing for onTouchRelease.
    pageDirection = 2;
    LogUtils.e("打印当前章节-往下翻页", "" + chapterIndex);
    pages = loadPages(chapterIndex);

    if (pages != null && pages.size() > 0) {
      pageStatus = STATUS_READY;
      curPage = pages.get(0);
      // With this chapter in place, the one after it is fetched into the cache if missing.
      prefetchNextChapter();
    } else {
      pageStatus = STATUS_LOADING;
      // Offline, the index, pages and status are put back and the turn refused. Online, this
      // chapter is fetched and opens on its first page when it arrives.
      if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
        ToastUtils.showCustomToast("无网络连接，请检查网络设置");
        chapterIndex = chapterIndex - 1;
        pages = loadPages(chapterIndex);
        pageStatus = STATUS_READY;
        return false;
      }
      downloadNextChapter(chapterIndex);
    }
    return true;
  }

  /**
   * 加载当前章
   * 下载当前章节
   */
  public void prefetchCurrentChapter() {
    // Fetches the chapter at chapterIndex unless it is already cached; on arrival fetchChapter
    // treats it as a backward load.
    downloadChapter(chapterIndex);
  }


  /**
   * 预加载当前章
   *
   * @param chapterSeq
   */

  public void downloadChapter(int chapterSeq) {
    // Does nothing without a positive book id or when a cache file already exists; otherwise a
    // fetch starts with isNextChapter false.
    if (bookInfo != null && bookInfo.bookId > 0) {
      if (ChapterCache.getInstance().getChapterFile(bookInfo.bookId, chapterSeq) != null) {
        return;
      } else {
        fetchChapter(false, chapterSeq);
      }
    }
  }

  /***
   * 从网络获取章节内容并缓存，isNextChapter 为 true 时表示预加载下一章
   *
   * @param chapterSeq
   */
  private void fetchChapter(final boolean isNextChapter, final int chapterSeq) {
    // Each call starts a new thread. pages, curPage and pageStatus are assigned on the UI thread,
    // through the page view, and ChapterLoadedEvent is posted once content is stored.
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        NovelChapterInfo novelChapterInfo = NovelApi.getInstance().fetchChapterInfo(bookInfo.bookId, chapterSeq,
                DateUtils.createSign(bookInfo.bookId + "#" + chapterSeq + "#SIGN_SALT_PLACEHOLDER"));
        if (novelChapterInfo != null) {
          if (FormatUtils.isNotEmpty(novelChapterInfo.content)) {
            LogUtils.e("章节内容", novelChapterInfo.content);
            // Content is saved only if no file exists yet for the returned chapter number, and the
            // UI step runs only after such a save. The stored text is the chapter name, a newline,
            // then the content, which is why parsePages reads the first line as the title.
            if (ChapterCache.getInstance().getChapterFile(bookInfo.bookId, novelChapterInfo.chapterSeq) == null) {
              ChapterCache.getInstance().saveChapterContent(bookInfo.bookId, novelChapterInfo.chapterSeq,
                      novelChapterInfo.chapterName + "\n" + novelChapterInfo.content);
              // Page state is touched only inside this post, so it changes on the view's thread
              // and not on the fetch thread.
              pageView.post(new Runnable() {
                @Override
                public void run() {
                  // prevChapter reaches this path, so the reloaded chapter opens on its last page,
                  // if it is still the one shown. The event is posted even when no pages resulted.
                  if (!isNextChapter && chapterSeq == chapterIndex) {
                    pages = loadPages(chapterIndex);
                    if (pages != null && pages.size() > 0) {
                      curPage = pages.get(pages.size() - 1);
                      pageStatus = STATUS_READY;
                    }
                    EventBus.getDefault().post(new ChapterLoadedEvent());
                  } else if (chapterSeq == chapterIndex) {
                    // A next-chapter fetch of the chapter now shown (nextChapter found it missing)
                    // opens its first page; a prefetch of the one after it only stays cached. The
                    // event is posted only when pages exist.
                    LogUtils.e("拿到下一章数据", "重新刷新了");
                    pageStatus = STATUS_LOADING;
                    pages = loadPages(chapterIndex);
                    if (pages != null && pages.size() > 0) {
                      curPage = pages.get(0);
                      EventBus.getDefault().post(new ChapterLoadedEvent());
                    }
                  }
                }
              });
            }
          }

        } else {
          // A null response only shows a toast; a response with empty content is neither saved nor
          // reported.
          if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showCustomToast("无网络连接，请检查网络设置");
          } else {
            ToastUtils.showCustomToast("没有获取到章节内容");
          }
          LogUtils.e("没有获取到章节内容", "11111");
        }
      }
    });
    thread.start();

  }

  /**
   * 预加载下一章
   */
  public void prefetchNextChapter() {
    // Skips the prefetch past the last chapter; downloadNextChapter also skips chapters already
    // cached.
    int nextChapter = chapterIndex + 1;
    if (nextChapter > bookInfo.latestChapterSeq) {
      return;
    }
    downloadNextChapter(nextChapter);
  }

  /**
   * 预加载下一章
   *
   * @param chapterSeq
   */
  public void downloadNextChapter(int chapterSeq) {
    // The same checks as downloadChapter, but the fetch is flagged as a next-chapter load, so on
    // arrival it opens on its first page if it is the chapter shown.
    if (bookInfo != null && bookInfo.bookId > 0) {
      if (ChapterCache.getInstance().getChapterFile(bookInfo.bookId, chapterSeq) != null) {
        return;
      } else {
        fetchChapter(true, chapterSeq);
      }
    }
  }

  /**
   * 手指抬起后更新当前页
   */

  public void onTouchRelease(boolean left) {
    // Both neighbours are taken from curPage before anything changes. In the crossing case, for
    // example, after prevChapter moved from 5 to 4, a release with left true returns to chapter 5
    // and its first page; after nextChapter moved from 5 to 6, a release with left false returns
    // to chapter 5 and its last page.
    TxtPage nextPage = getNextPage();
    TxtPage prevPage = getPrevPage();
    // A cancelled cross-chapter turn (pageDirection not -1) goes back to the chapter it left.
    if (pageDirection != -1) {
      if (left) {
        chapterIndex = chapterIndex + 1;
      } else {
        chapterIndex = chapterIndex - 1;
      }
      pages = loadPages(chapterIndex);
      if (pages != null && pages.size() > 0) {
        if (left) {
          curPage = pages.get(0);
        } else {
          curPage = pages.get(pages.size() - 1);
        }

      }

    } else {
      if (left) {
        curPage = nextPage;
      } else {
        curPage = prevPage;
      }
    }
    LogUtils.e("打印当前章节抬起手指", "" + chapterIndex);
  }

//----------------------------------------------------------根据页数的范围来获取对应的page------------------------------------------------------------------------------------//

  public TxtPage getPageAt(int index) {
    // Returns null when there are no pages or the index is at or past the end.
    if (pages != null && pages.size() > 0) {
      if (index < pages.size()) {
        return pages.get(index);
      }
    }
    return null;
  }

  /**
   * Returns null on the first page, with no pages, or with no current page.
   */
  public TxtPage getPrevPage() {
    if (pages != null && pages.size() > 0 && curPage != null) {
      int pos = curPage.position - 1;
      if (pos < 0) {
        return null;
      }
      return pages.get(pos);
    }
    return null;
  }

  /**
   * Returns null on the last page, with no pages, or with no current page.
   */
  public TxtPage getNextPage() {
    if (pages != null && pages.size() > 0) {
      if (curPage != null) {
        int pos = curPage.position + 1;
        if (pos >= pages.size() || pos < 0) {
          LogUtils.e("打印mCurPage", "null" + pos);

          return null;
        }
        return pages.get(pos);
      } else {
        LogUtils.e("打印mCurPage", "nullmCurPage");

      }
    }
    return null;
  }

  // 检测当前页面的状态，判断是否满足加载条件
  public boolean checkLoadStatus() {
    // Only LOAD_FAILED blocks a turn; the status becomes LOADING and the page is redrawn, so the
    // next attempt goes through.
    if (pageStatus == STATUS_LOAD_FAILED) {
      pageStatus = STATUS_LOADING;
      pageView.drawCurPage(false);
      return false;
    }
    return true;
  }


//---------------------------------------------------------加载字体库---------------------------------------------------------------------------------------------


  public boolean hasFontFile(String name) {
    // A font counts as present when its directory exists and is not empty; the .ttf file itself is
    // not checked here.
    File f = ChapterFileUtils.getFontDir(name);
    if (f.exists() && f.isDirectory() && f.list().length > 0) {
      return true;
    }
    return false;
  }

  public String getFontPath(String fontName) {
    File f = ChapterFileUtils.getFontDir(fontName);
    // For example, fontName "myfont" gives the font directory path followed by "/myfont.ttf".
    return f + "/" + fontName + ".ttf";
  }


  //---------------------------------------------------------章节数据，加载进来后需要将数据流分割成块。---------------------------------------------------------------------------------文本数据操作
  String tempText;


  // 将章节文本按页面大小分页，首行为章节标题
  List<TxtPage> parsePages(BufferedReader reader, String title) {
    // Fills pages from a height budget: each text line costs the text size plus lineSpacing, each
    // finished paragraph costs paragraphSpacingPx, and a page closes as soon as the budget reaches
    // 0 or below.
    List<TxtPage> pages = new ArrayList<TxtPage>();

    List<String> lines = new ArrayList<>();
    pageAdded = false;

    // The 18dp taken off matches the 18dp that drawContent adds to the first baseline.
    int rHeight = contentHeight - ScreenUtils.dpToPx(18f);

    if (reader != null) {
      try {
        String paragraph;
        // 正文 = （每行文本字数 + 行间距）* 行数 - 行间距
        String flush = "  ";
        // For a positive book id the first line is the title and is consumed, with any runs of two
        // full-width spaces removed; otherwise the title argument is used and every line is body
        // text.
        if (bookInfo.bookId > 0) {
          if (!pageAdded) {
            String bookTitle = reader.readLine();
            if (FormatUtils.isNotEmpty(bookTitle)) {
              chapterTitle = bookTitle.replace("　　", "");
            }
          }

        } else {
          chapterTitle = title;
        }
        while ((paragraph = reader.readLine()) != null) {
          // All whitespace is removed, even inside a line, and blank lines are dropped. Each
          // remaining paragraph gets the two-space indent and a trailing newline, which later
          // marks the paragraph's last line for drawContent.
          paragraph = paragraph.replaceAll("\\s", "");
          if ("".equals(paragraph)) continue;
          paragraph = flush + paragraph + "\n";


          paragraph = FormatUtils.toFullWidth(paragraph);
          while (paragraph.length() > 0) {
            // The line is charged before it is measured. When the budget runs out, the collected
            // lines become a page and the loop goes on without consuming text, so the line that
            // did not fit opens the next page. For example, with a 950px budget, 50px lines and no
            // paragraph breaks, the 19th charge reaches 0 and the page holds 18 lines.
            rHeight -= ((contentPaint.getTextSize() + lineSpacing));
            if (rHeight <= 0) {
              // 创建Page
              TxtPage page = new TxtPage();
              page.position = pages.size();
              page.title = chapterTitle;
              page.lines = new ArrayList<>(lines);
              pages.add(page);
              pageAdded = true;
              // 重置Lines
              lines.clear();
              rHeight = contentHeight - ScreenUtils.dpToPx(18f);
              continue;
            }
            // 测量一行能容纳的字符数
            int count = contentPaint.breakText(paragraph,
                    true,
                    contentWidth,
                    null);
            // 将这一行在原文中所占的实际内容加入
            if (!"\n".equals(paragraph.substring(0, count)))
              lines.add(paragraph.substring(0, count));
            paragraph = paragraph.substring(count);
          }

          // Charged after each paragraph while the current page has lines, matching the extra gap
          // drawContent adds after a line ending in a newline.
          if (lines.size() != 0) {
            rHeight -= paragraphSpacingPx;
          }
        }
        //  剩余空白
        if (lines.size() != 0) {
          // 创建Page
          TxtPage page = new TxtPage();
          page.position = pages.size();
          page.title = chapterTitle;
          page.lines = new ArrayList<>(lines);
          // A last page with more than 212dp unused keeps that height in syheight, and
          // hasRemainder is set to true.
          if (rHeight > ScreenUtils.dpToPx(212f)) {
            page.syheight = rHeight;
            hasRemainder = true;
          }
          pages.add(page);
          // 重置Lines
          lines.clear();
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        // The reader is closed in every case, including after a read error, when the pages
        // collected so far are kept.
        StreamUtils.close(reader);
      }
    }


    // An empty result, including a null reader, still yields one blank page at position 0; the
    // status becomes PARSE_ERROR for a non-positive book id and LOADING otherwise.
    if (pages.size() == 0) {
      TxtPage page = new TxtPage();
      page.position = 0;
      page.title = "";
      page.lines = new ArrayList<>(1);
      pages.add(page);

      if (bookInfo.bookId <= 0) {
        pageStatus = STATUS_PARSE_ERROR;
      } else {
        pageStatus = STATUS_LOADING;
      }
    }
    Log.e("答应获取文件时间555", System.currentTimeMillis() + "");

    return pages;
  }

  private boolean pageAdded;

  // 绘制当前页面内容
  public void drawPage(Bitmap bitmap, boolean isUpdate) {
    // With isUpdate true, only the tip bar's bottom-right strip, the battery and the clock are
    // repainted before invalidating; the content is left as it is on the bitmap.
    Canvas canvas = new Canvas(bitmap);
    //绘制背景,头部，底部
    drawTipBar(canvas, isUpdate);
    //拿内容
    if (!isUpdate) {

      // READY is set before drawContent because drawContent draws nothing unless the status is
      // READY.
      if (pages != null && pages.size() > 0 && curPage != null && curPage.lines != null && curPage.lines.size() > 0) {
        pageView.removeAllViews();
        pageStatus = STATUS_READY;
        retryCount = 0;
        drawContent(canvas);
        // The last page's unused height, when there is room, takes the offset ad.
        if (curPage.syheight > 0 && callback != null) {
          callback.onChapterSelected(curPage.syheight);
        }
        LogUtils.e("有正文", "打印");
      } else {
        // 状态提示（无文本显示提示）
        if (curPage == null) {//全跟半都没有
          // A tip is drawn only when there is no current page, the network is up and the status is
          // LOADING; in that branch the switch picks the loading text.
          if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            if (pageStatus == STATUS_LOADING) {
              String tip = "";

              switch (pageStatus) {
                case STATUS_LOADING:
                  tip = "正在拼命加载中...";
                  break;
                case STATUS_EMPTY:
                  tip = "文章内容为空";
                  break;
                case STATUS_LOAD_FAILED:
                  tip = "加载失败";
                  break;
                case STATUS_PARSE_ERROR:
                  tip = "文件解析错误";
                  break;
                case STATUS_TYPESETTING:
                  tip = "正在排版请等待...";
                  break;
              }
              // 将提示语句放到正中间

              Paint.FontMetrics fontMetrics = contentPaint.getFontMetrics();
              // Font metrics top is negative, so textHeight is negative and the baseline moves
              // down by half the text height; for example, top -40 and bottom 10 give -50, and a
              // 1000px view gives a baseline of 525.
              float textHeight = fontMetrics.top - fontMetrics.bottom;
              float textWidth = contentPaint.measureText(tip);
              float pivotX = (viewWidth - textWidth) / 2;
              float pivotY = (viewHeight - textHeight) / 2;
              canvas.drawText(tip, pivotX, pivotY, contentPaint);
            } else {
              // 重试超过4次则变成加载失败状态
              retryCount = retryCount + 1;
              if (retryCount > 4) {
                pageStatus = STATUS_LOAD_FAILED;
                return;
              }
              pageStatus = STATUS_LOADING;

              pageView.drawCurPage(false);
              LogUtils.e("没有全跟半，有网络", "ddd");
              notifyChapterChanged();
            }
          } else {
            ToastUtils.showCustomToast("无网络连接，请检查网络设置");
          }
        }
      }
    }
    pageView.invalidate();
  }

  /**
   * 绘制底部条
   *
   * @param canvas
   * @param isUpdate
   */
  public void drawTipBar(Canvas canvas, boolean isUpdate) {
    // A full draw fills the background and draws the title at the top and a page counter at the
    // bottom left; an update only repaints the bottom-right half strip. Both then draw the battery
    // gauge and the clock.
    int tipTop = ScreenUtils.dpToPx(3f);
    int tipBottom = ScreenUtils.dpToPx(4f);
    if (!isUpdate) {
      canvas.drawColor(bgColor);
      float tipHeaderTextAscent = tipPaint.getFontMetrics().top;
      float tipHeaderTextTop = tipTop - tipHeaderTextAscent + ScreenUtils.dpToPx(8f);

      if (FormatUtils.isNotEmpty(chapterTitle)) {
        canvas.drawText(chapterTitle, marginH, tipHeaderTextTop, tipPaint); //一直获取不到章节名，才显示空白
      }

      float tipFooterTextAscent = tipPaint.getFontMetrics().bottom;
      float tipFooterTextTop = viewHeight - tipFooterTextAscent - tipBottom;
      try {
        if (pages != null && pages.size() > 0) {
          if (curPage != null) {
            // The counter is one-based; for example, position 2 of 10 pages shows "3/10".
            String percent = curPage.position + 1 + "/" + pages.size();
            if (FormatUtils.isNotEmpty(percent)) {
              canvas.drawText(percent, marginH, tipFooterTextTop, tipPaint);
            }
          }
        } else {
          canvas.drawText("1/1", marginH, tipFooterTextTop, tipPaint);
        }
      } catch (Exception e) {
        e.printStackTrace();
        canvas.drawText("1/1", marginH, tipFooterTextTop, tipPaint);
      }
    } else {
      //局部刷新，处理突兀的白点
      bgPaint.setColor(bgColor);
      canvas.drawRect(viewWidth / 2, viewHeight - marginV - ScreenUtils.dpToPx(3f), viewWidth, viewHeight, bgPaint);
    }

    //绘制电池
    int visibleRight = viewWidth - marginH;
    int visibleBottom = viewHeight - tipBottom;

    // The battery frame is as wide as "xxx" in the tip paint and as tall as its text size, with
    // the terminal flush against the right margin.
    int outFrameWidth = (int) tipPaint.measureText("xxx");
    int outFrameHeight = (int) tipPaint.getTextSize();

    int polarHeight = ScreenUtils.dpToPx(6f);
    int polarWidth = ScreenUtils.dpToPx(2f);
    int border = 1;
    int innerMargin = 1;
    //电池 、 头
    int polarLeft = visibleRight - polarWidth;
    int polarTop = visibleBottom - (outFrameHeight + polarHeight) / 2;
    int polarRight = visibleRight;
    int polarBottom = polarTop + polarHeight - ScreenUtils.dpToPx(2f);
    Rect rect = new Rect(polarLeft, polarTop, polarRight, polarBottom);
    batteryPaint.setStyle(Paint.Style.FILL);
    canvas.drawRect(rect, batteryPaint);

    // 电池 、 边框
    int outFrameLeft = polarLeft - outFrameWidth;
    int outFrameTop = visibleBottom - outFrameHeight;
    int outFrameRight = polarLeft;
    int outFrameBottom = visibleBottom - ScreenUtils.dpToPx(2f);
    rect.set(outFrameLeft, outFrameTop, outFrameRight, outFrameBottom);
    batteryPaint.setStyle(Paint.Style.STROKE);
    batteryPaint.setStrokeWidth(1);
    canvas.drawRect(rect, batteryPaint);

    //电池 内框
    float powerPercent = (float) batteryLevel / 100;
    float innerWidth = (outFrameWidth - 2 * border - innerMargin) * powerPercent;
    float innerLeft = outFrameLeft + border + innerMargin;
    int innerTop = outFrameTop + border + innerMargin;
    float innerRight = innerLeft + innerWidth;
    int innerBottom = outFrameBottom - border - innerMargin;
    RectF mRectF = new RectF(innerLeft, innerTop, innerRight, innerBottom);
    batteryPaint.setStyle(Paint.Style.FILL);
    canvas.drawRect(mRectF, batteryPaint);


    //绘制时间文字
    String time = FormatUtils.formatDate(System.currentTimeMillis(), "HH:mm");
    float tipHeaderTextAscent = tipPaint.getFontMetrics().bottom;
    float tipHeaderTextTop = viewHeight - tipHeaderTextAscent - tipBottom;
    float timeWidth = tipPaint.measureText(time);
    float timeLeft = outFrameLeft - timeWidth - ScreenUtils.dpToPx(4f);
    canvas.drawText(time, timeLeft, tipHeaderTextTop, tipPaint);

  }

  /**
   * 绘制内容
   *
   * @param canvas
   */
  public void drawContent(Canvas canvas) {
    // The first baseline is marginV plus the ascent, since font metrics top is negative, plus the
    // 18dp that parsePages also reserved.
    if (pageStatus == PageLoader.STATUS_READY) {
      currentText = "";
      float top = marginV - contentPaint.getFontMetrics().top + ScreenUtils.dpToPx(18f);
      int textHeight = lineSpacing + (int) contentPaint.getTextSize();
      float oneWordWidth;
      float textWidth; // 测量每一行的宽度
      float gap; // 文字间距
      if (curPage == null || curPage.lines == null || curPage.lines.size() <= 0) {
        return;
      }

      for (int i = 0; i < curPage.lines.size(); i++) {
        String str = curPage.lines.get(i);
        String s = str.replace("\\\\n", "");
        textWidth = contentPaint.measureText(s);
        oneWordWidth = textWidth / s.length(); //每一个字的宽度
        gap = ((contentWidth - textWidth) / (s.length() - 1)); //文字间距

        // A line is justified when its free space is no wider than one average character. For
        // example, contentWidth 1000 and a 20-character line measuring 980 give an average of 49
        // and 20px of free space, so it is spread out: a gap of 20/19, the first character at
        // marginH and the last at marginH + 951.
        if (((contentWidth - textWidth) <= oneWordWidth)) {
          //一段话排下来正好填充满了
          for (int j = 0; j < s.length(); j++) {
            if (j == 0) {//首个文字,间距是取不到的，我需要自己定义
              //第一行的第一个字的X坐标，一页内文字的左起点
              canvas.drawText(String.valueOf(s.charAt(j)), marginH, top, contentPaint);
            } else if (j == s.length() - 1) {//最后一个文字，间距是取不到的，我需要自己定义
              canvas.drawText(String.valueOf(s.charAt(j)), contentWidth - oneWordWidth + marginH, top, contentPaint);
            } else {
              canvas.drawText(String.valueOf(s.charAt(j)), marginH + ((gap + oneWordWidth) * (j)), top, contentPaint);
            }
          }
        } else {
          canvas.drawText(str, marginH, top, contentPaint);
          Log.e("sssss", str);
        }
        // A line ending in a newline closes a paragraph, so the paragraph gap is added just as
        // parsePages charged it.
        if (str.endsWith("\n")) {
          top += (paragraphSpacingPx + textHeight);
        } else {
          top += textHeight;
        }
        currentText = currentText + str;
      }
      Log.e("sssss2222", currentText);
      if (callback != null) {
        callback.onTitleChanged(chapterTitle);
        if (FormatUtils.isNotEmpty(currentText)) {
          callback.onContentChanged(currentText);
          LogUtils.e("打印txt2222", currentText);
        }
      }
      LogUtils.e("下一章获取的时间结束", System.currentTimeMillis() + "");
      // Progress is saved on every content draw, with the chapter, page text, position, page count
      // and title, and a PageDrawnEvent is posted after it.
      ReadSettingManager.getInstance().saveReadProgress(bookInfo.bookId, chapterIndex, currentText, curPage.position, pages.size(), curPage.title);
      EventBus.getDefault().post(new PageDrawnEvent());
    }
  }

  /**
   * For example, a 1080px-wide view with a 48px marginH gives a 984px content width. When READY,
   * the chapter is paginated again for the new size and the page is found by its old position;
   * unlike setFontSize there is no clamp, so a position past the new end leaves curPage null.
   */
  public void onSizeChanged(int w, int h) {
    this.viewWidth = w;
    this.viewHeight = h;

    contentWidth = viewWidth - 2 * marginH;
    contentHeight = viewHeight - 2 * marginV;
    pageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
    if (pageStatus == STATUS_READY) {
      pages = loadPages(chapterIndex);
      if (curPage != null) {
        curPage = getPageAt(curPage.position);
      }
    }
    pageView.drawCurPage(false);
  }

//------------------------------------------------------存储阅读记录,阅读进度-------------------------------------------------------------------------------------------------

  public void saveReadRecord() {
    // Runs only once a chapter title is known. Locking on the interned text of the book id makes
    // saves for one book wait for each other between the lookup and the write. An existing row
    // gets the new time in the row and in its stored BookInfo; otherwise a row is inserted with
    // the current bookInfo.
    if (FormatUtils.isNotEmpty(chapterTitle)) {
      if (latelyDao == null) {
        latelyDao = BaseApplication.getDaoSession().getLatelyTimeDao();
      }
      bookInfo.setCutTime(System.currentTimeMillis());
      bookInfo.setChapterName(chapterTitle);
      synchronized (String.valueOf(bookInfo.bookId).intern()) {
        latelyTime = latelyDao.queryBuilder().where(LatelyTimeDao.Properties.BookId.eq(bookInfo.bookId)).unique();
        if (latelyTime != null) {
          long lastUpdateTime = System.currentTimeMillis();
          latelyTime.setCurTime(lastUpdateTime);
          latelyTime.setBookId(latelyTime.getBookId());
          latelyTime.getBookInfo().setCutTime(lastUpdateTime);
          latelyDao.update(latelyTime);
        } else {
          latelyDao.insertOrReplace(new LatelyTime(null, bookInfo.bookId, System.currentTimeMillis(), bookInfo));
        }
      }
    }
  }

  /**
   * drawPage calls this while retrying a page that is missing, so the listener can load
   * chapterIndex again.
   */
  private void notifyChapterChanged() {
    if (callback != null)
      callback.onChapterChanged(chapterIndex);
  }

//--------------------------------------------------------------------------------------------

  /**
   * 刷新页面
   */
  public void refreshPage() {
    // 重新计算当前页
    pageView.drawCurPage(false);
    LogUtils.e("刷新了", "shuacixnle");
  }

  /***
   * 页面数据为空时加载当前章节
   *
   */
  public void ensurePagesLoaded() {
    // Runs only while pages is null, and then opens the first page; an empty result changes
    // neither curPage nor the status.
    if (pages == null) {
      pages = loadPages(chapterIndex);
      if (pages != null && pages.size() > 0) {
        curPage = pages.get(0);
        pageStatus = STATUS_READY;
        pageView.drawCurPage(false);
      }
    }
  }

  public View view;

  /**
   * Stores the view and redraws the current page.
   */
  public void setMainView(View view) {
    this.view = view;
    pageView.drawCurPage(false);
  }

//------------------------------------------------------------------加载数据逻辑--------------------------------------------------------------------------------------//

  @Nullable

  protected abstract List<TxtPage> loadPages(int chapterSeq);

}
