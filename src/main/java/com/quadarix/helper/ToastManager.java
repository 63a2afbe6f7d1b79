/*
 * Keeps at most one PromptDialog: every show dismisses the held dialog before building the next,
 * and dismiss, isShowing and setProgress all act on that one field. Static helpers share one
 * context, set by init or taken later from AppPrefs or PageNavigator through ctx. configure sets
 * the ScreenScaler factors and then scales the LayoutConfig tables, so it runs before layout
 * values are read. The remaining helpers load resource-pack images, report build and device facts,
 * format times, classify content types and fit text with Paint.breakText; many methods are aliases
 * giving the same result as another.
 */
package com.quadarix.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.ExecuteCallback;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.model.CollectItem;
import com.quadarix.model.SportMatch;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ProgramItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows toasts and prompt dialogs through one PromptDialog, and answers device, version, time and
 * text-measuring questions for the whole app.
 */
public class ToastManager {
    private static ToastManager instance = null;
    /**
     * Shared by all static helpers; set by init, or filled lazily by ctx while still null.
     */
    private static Context context;
    /**
     * The one dialog held; show replaces it and dismiss clears it to null.
     */
    private PromptDialog dialog = null;

    private ToastManager() {
    }

    public static synchronized ToastManager getInstance() {
        if (instance == null)
            instance = new ToastManager();
        return instance;
    }

    public static void init(Context ctx) {
        // Keeps the application context when there is one, the given context otherwise; an earlier
        // value is replaced.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** Reads the screen metrics and scales the layout tables to them. */
    public static void configure(Context ctx) {
        // Order matters: LayoutConfig.init scales the layout tables with the factors
        // ScreenScaler.init has just set, and before that every factor is 1.0. Each table is
        // scaled in place, so configure is meant to run once.
        ScreenScaler.init(ctx);
        LayoutConfig.init();
    }

    /** Takes the context from the app settings when none was given yet. */
    public static void init() {
        // Unlike init(Context), this never replaces a context that is already set.
        if (context == null)
            context = AppPrefs.getInstance().getContext();
    }

    public void setContext(Context ctx) {
        init(ctx);
    }

    private static Context ctx(Context given) {
        // A given context is used as is and not stored.
        if (given != null)
            return given;
        // The navigator's context is stored for later calls only when nothing was set; with
        // neither, null is returned.
        if (context == null && PageNavigator.getContext() != null)
            context = PageNavigator.getContext();
        return context;
    }

    // ---- dialogs and toasts ----

    /** Shows title and text in the prompt dialog of the given type; listener gets the chosen index. */
    public void show(String title, String text, Object listener, int type) {
        // The current activity is preferred for the dialog and the shared context is the fallback;
        // with neither the call returns without showing anything.
        Context c = PageNavigator.getActivity() != null ? PageNavigator.getActivity() : ctx(null);
        if (c == null)
            return;
        // Closes the held dialog first, so this class has at most one on screen.
        dismiss();
        this.dialog = new PromptDialog(c);
        // Any other listener object, or null, leaves the dialog without a listener; the Object
        // parameter lets callers pass any type without a cast.
        this.dialog.setListener(listener instanceof PromptDialogSelectListener ? (PromptDialogSelectListener) listener : null);
        // A null text is shown as an empty string.
        this.dialog.showPrompt(title, text == null ? "" : text, type);
        this.dialog.show();
    }

    public void show(String title) {
        show(title, "", null, 0);
    }

    public void showToast(String title) {
        show(title, "", null, 0);
    }

    public void showToast(String title, String text, Object listener, int type) {
        show(title, text, listener, type);
    }

    public void showPrompt(String title, String text, PromptDialogSelectListener listener, int type) {
        show(title, text, listener, type);
    }

    public void showDialog(String title, String text, PromptDialogSelectListener listener, int type) {
        show(title, text, listener, type);
    }

    public void dismiss() {
        if (this.dialog != null) {
            // Clearing the field after closing makes isShowing false and a repeated dismiss a
            // no-op.
            this.dialog.dismissIfVisible();
            this.dialog = null;
        }
    }

    public void dismissPrompt() {
        dismiss();
    }

    public void dismissToast() {
        dismiss();
    }

    public void hide() {
        dismiss();
    }

    public void cancel() {
        dismiss();
    }

    public void cancelAll() {
        dismiss();
    }

    public void clear() {
        dismiss();
    }

    public boolean isShowing() {
        // False when nothing is held, and also when the held dialog was closed by other means.
        return this.dialog != null && this.dialog.isShowing();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public PromptDialog getCurrentDialog() {
        return this.dialog;
    }

    /** Sets the value of a progress dialog that is on screen. */
    public void setProgress(int value) {
        if (this.dialog != null)
            this.dialog.setSelected(value);
    }

    public void showProgress(int value) {
        setProgress(value);
    }

    public String getString(int resId) {
        return ctx(null).getString(resId);
    }

    public boolean isNetworkAvailable() {
        Context c = ctx(null);
        // A missing connectivity service and a missing active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    // ---- images of the downloaded resource packs (0 sports, 1 worldcup, 2 kids) ----

    private static Drawable loadPackImage(String name, int type) {
        // 2 maps to kids, 1 to worldcup, and every other number, not only 0, to sports.
        String pack = type == 2 ? "kids" : (type == 1 ? "worldcup" : "sports");
        String dir = ResourceRegistry.getInstance().getResourcePath(pack);
        File file = new File(dir, name + ".png");
        // The png is tried first: for name bg, bg.png is checked and then bg.jpg.
        if (!file.exists())
            file = new File(dir, name + ".jpg");
        if (!file.exists())
            return null;
        // A file that cannot be decoded gives null, the same as a missing one.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap == null ? null : new BitmapDrawable(ctx(null).getResources(), bitmap);
    }

    public void setBackground(View view, String name, int type) {
        Drawable d = loadPackImage(name, type);
        // With a null view or no image the current background stays.
        if (view != null && d != null)
            view.setBackgroundDrawable(d);
    }

    public void setAnimBackground(View view, String name, int type) {
        setBackground(view, name, type);
    }

    public void showAnimBackground(View view, String name, int type) {
        setBackground(view, name, type);
    }

    public void show(View view, String name, int type) {
        setBackground(view, name, type);
    }

    public void loadImage(View view, String name, int type) {
        Drawable d = loadPackImage(name, type);
        if (view == null || d == null)
            return;
        // An ImageView gets the image as its content, any other view as its background.
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(d);
        else
            view.setBackgroundDrawable(d);
    }

    public void setIcon(ImageView view, String name, int type) {
        loadImage(view, name, type);
    }

    /** Puts the stored loading background (the voice one when voice is set) on the layout. */
    public static void showLoadingView(Context c, View layout, boolean voice) {
        if (layout == null)
            return;
        String path = voice ? AppPrefs.getInstance().getVoiceLoadingBg() : AppPrefs.getInstance().getLoadingBg();
        // A null or empty setting skips decoding, and a file that fails to decode leaves the
        // background as it was.
        Bitmap bitmap = path == null || path.length() == 0 ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null)
            layout.setBackgroundDrawable(new BitmapDrawable(ctx(c).getResources(), bitmap));
    }

    public static void initLoadingView(Context c, View layout, boolean voice) {
        showLoadingView(c, layout, voice);
    }

    public static Drawable getDrawable(Context c, int resId) {
        return ctx(c).getResources().getDrawable(resId);
    }

    public static Drawable loadDrawable(Context c, int resId) {
        return getDrawable(c, resId);
    }

    public static Bitmap loadBitmap(Context c, int resId) {
        return BitmapFactory.decodeResource(ctx(c).getResources(), resId);
    }

    /** The resource bitmap scaled to the screen. */
    public static Bitmap getScaledDrawable(Context c, int resId) {
        Bitmap b = loadBitmap(c, resId);
        if (b == null)
            return null;
        // At factor 1.5 a 100x40 bitmap becomes 150x60. Math.max keeps each side at least 1, since
        // createScaledBitmap rejects a size of 0: a 1-pixel side at factor 0.4 rounds to 0 and is
        // raised to 1. The last argument turns on filtering.
        return Bitmap.createScaledBitmap(b, Math.max(1, ScreenScaler.scale(b.getWidth())), Math.max(1, ScreenScaler.scale(b.getHeight())), true);
    }

    public static int getPlaceholderRes() {
        // The same drawable as getDefaultPosterRes.
        return R.drawable.paul_poster_show_defalut;
    }

    public static int getDefaultPosterRes() {
        return R.drawable.paul_poster_show_defalut;
    }

    private static int findDrawable(String prefix, String code) {
        // Null or empty codes give -1 without a lookup.
        if (code == null || code.length() == 0)
            return -1;
        Context c = ctx(null);
        // The code is lower-cased to match resource names: prefix tag_ with code HD looks up
        // tag_hd. getIdentifier returns 0 when there is no such drawable, which becomes -1.
        int id = c.getResources().getIdentifier(prefix + code.toLowerCase(), "drawable", c.getPackageName());
        return id == 0 ? -1 : id;
    }

    /** The bundled tag icon for a tag code, or -1. */
    public static int getTagResId(String tagCode) {
        return findDrawable("tag_", tagCode);
    }

    public static int getIconRes(String iconKey) {
        return findDrawable("icon_", iconKey);
    }

    public static int getCategoryIconRes(String categoryKey) {
        return findDrawable("category_", categoryKey);
    }

    /** The bundled logo of a video source, or -1 when only its name can be shown. */
    public static int getSourceLogo(String sourceName) {
        return findDrawable("source_", sourceName);
    }

    /** No extra work after a poster loads. */
    public static ExecuteCallback getImageLoadCallback() {
        // Callers get null, meaning no callback; the three option methods below return the same.
        return null;
    }

    public static ExecuteCallback defaultOptions() {
        return null;
    }

    public static ExecuteCallback getImageOptions() {
        return null;
    }

    public static ExecuteCallback getPosterOptions() {
        return null;
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null)
            view.setAlpha(alpha);
    }

    public static void applyScale(View view, float scale) {
        if (view != null) {
            // Both axes take the same factor, so the view keeps its proportions.
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    // ---- device and version facts ----

    public static String getVersion(Context c) {
        try {
            // A null version name becomes an empty string.
            PackageInfo info = ctx(c).getPackageManager().getPackageInfo(ctx(c).getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty string rather than an exception.
            return "";
        }
    }

    public static String getVersionName(Context c) {
        return getVersion(c);
    }

    public static String getVersionName() {
        return getVersion(null);
    }

    public static String getAppVersion() {
        return getVersion(null);
    }

    /** The app's version code, sent as its series number. */
    public static String getSeriesNo(Context c) {
        try {
            // The integer version code as decimal text: 120 becomes "120".
            return String.valueOf(ctx(c).getPackageManager().getPackageInfo(ctx(c).getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel the build was made for (meta-data CHANNEL of the application), or "". */
    public static String getChannel(Context c) {
        try {
            Context cc = ctx(c);
            // GET_META_DATA is needed, since without it metaData is not filled.
            ApplicationInfo ai = cc.getPackageManager().getApplicationInfo(cc.getPackageName(), PackageManager.GET_META_DATA);
            // Numeric meta-data is stored as a number rather than a string, so String.valueOf
            // turns either kind into text.
            if (ai.metaData != null && ai.metaData.get("CHANNEL") != null)
                return String.valueOf(ai.metaData.get("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public static String getChannelId(Context c) {
        return getChannel(c);
    }

    /** The promotion channel number kept in the settings, else the build's channel. */
    public static String getPromotionChannel(Context c) {
        String no = AppPrefs.getInstance().getCommonChannelNo();
        // A null or empty setting falls back to the build channel.
        return no != null && no.length() > 0 ? no : getChannel(c);
    }

    public static String getDeviceType() {
        return Build.DEVICE;
    }

    public static String getDeviceId() {
        // Returns the user id stored in AppPrefs.
        return AppPrefs.getInstance().getUserId();
    }

    public static String getProductModel() {
        // A null build field becomes an empty string, here and in the three getters below.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getProductSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    public static String getProductVersion() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }

    public static String getSysVer() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** The wired MAC address, else the wifi one. */
    public static String getMac(Context c) {
        try {
            // Reads the first line of the eth0 sysfs file; a missing file, a read error or a blank
            // line falls through to the wifi address.
            BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
            String mac = reader.readLine();
            reader.close();
            if (mac != null && mac.trim().length() > 0)
                return mac.trim();
        } catch (Exception e) {
        }
        return getWifiMac(c);
    }

    public static String getMacAddress(Context c) {
        return getMac(c);
    }

    public static String getWifiMac(Context c) {
        // The wifi service is taken from the application context.
        WifiManager wm = (WifiManager) ctx(c).getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // No wifi service, no connection info or no address each give an empty string.
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** The device's pin: its MAC address without separators. */
    public static String getPinCode() {
        // Every colon is removed and hex letters are upper-cased, so a six-byte address gives
        // twelve characters; an empty MAC gives an empty pin.
        return getMac(null).replace(":", "").toUpperCase();
    }

    /** Query suffix with the app version, channel and MAC for the app-recommend lists. */
    public static String getUrlParams(Context c) {
        // Starts with ? so it goes on a URL with no query yet; the values go in the order version,
        // promotionChannel, mac, exactly as the getters return them.
        return "?version=" + getVersion(c) + "&promotionChannel=" + getPromotionChannel(c) + "&mac=" + getMac(c);
    }

    /**
     * Remote key mode of live play: 1 when left/right (and up/down in look-back) change the source.
     * No setting stores it, so it is 0: left/right time-shift and the menu changes the source.
     */
    public static int getKeyMode() {
        return 0;
    }

    /** Volume key mode: 1 when the direction keys set the volume. */
    public static int getVolumeMode() {
        // The stored setting is returned as is.
        return AppPrefs.getInstance().getDirectionKeyVolume();
    }

    // ---- time ----

    private static String format(String pattern, long millis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
        // locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Now as yyyyMMddHHmmss. */
    public static String getCurrentTime() {
        // Fourteen digits with no separators, year first.
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    public static String getCurrentTimeString() {
        return getCurrentDateTime();
    }

    public static String getDateTime() {
        return getCurrentDateTime();
    }

    /** The server clock as yyyy-MM-dd HH:mm:ss. */
    public static String getServerTime() {
        // Same form as getCurrentDateTime but from TimeServer's clock, not the device's.
        return format("yyyy-MM-dd HH:mm:ss", TimeServer.getServerMillis());
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Parses a match time, yyyy-MM-dd HH:mm. */
    public static long parseTimeMillis(String text) throws ParseException {
        // Seconds are zero in the result; text in another form throws ParseException, and the
        // default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
    }

    /** Seconds as spoken text, such as 1小时2分3秒. */
    public static String formatDuration(int seconds) {
        // Worked: 3723 gives h 1, m 2, s 3; 3600 gives only the hours part, since zero minutes and
        // seconds are left out.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0)
            sb.append(h).append("\u5c0f\u65f6");
        if (m > 0)
            sb.append(m).append("\u5206");
        // Seconds are written when non-zero or when nothing else was, so 0 gives 0 with the
        // seconds unit instead of an empty string.
        if (s > 0 || sb.length() == 0)
            sb.append(s).append("\u79d2");
        return sb.toString();
    }

    /** Seconds as HH:mm:ss (mode 1) or mm:ss. */
    public static String formatTime(int mode, int seconds) {
        // Mode 1: 3725 gives 01:02:05.
        if (mode == 1)
            return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        // Otherwise minutes are not capped at 59: 3725 gives 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---- content types and codes ----

    /** Long-form types, which open a detail page. */
    public static boolean isPlayableType(String contentType) {
        // True for movie and for every episodic type.
        return "movie".equals(contentType) || isEpisodeType(contentType);
    }

    public static boolean isSeriesType(String contentType) {
        return "tv".equals(contentType) || "comic".equals(contentType) || "kids".equals(contentType);
    }

    public static boolean isEpisodeType(String contentType) {
        // The series types plus zongyi and jilu.
        return isSeriesType(contentType) || "zongyi".equals(contentType) || "jilu".equals(contentType);
    }

    /** Link types the app can open: 0 to 12. */
    public static boolean isSupportedType(int linkType) {
        // Both ends are included, so 12 passes and 13 fails.
        return linkType >= 0 && linkType <= 12;
    }

    /** Sports and world-cup programmes are shown under their own title and source. */
    public static boolean isPaidType(String type) {
        return "sports".equals(type) || "worldcup".equals(type);
    }

    public static boolean isAlternateType(String type) {
        // Anything but sports or worldcup, null included, counts as alternate.
        return !isPaidType(type);
    }

    public static boolean isProgramCode(String code) {
        // Only emptiness is checked; any non-empty text passes, here and in the two wrappers
        // below.
        return code != null && code.length() > 0;
    }

    public static boolean isCodeValid(String code) {
        return isProgramCode(code);
    }

    public static boolean isSportTag(String tagCode) {
        return isProgramCode(tagCode);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String getSourceName(String source) {
        return orEmpty(source);
    }

    public static String formatSourceName(String source) {
        return orEmpty(source);
    }

    public static String formatEpisodeName(String name) {
        return orEmpty(name);
    }

    public static String getDefinitionName(String name) {
        return orEmpty(name);
    }

    public static String resolveLabel(String label) {
        return orEmpty(label);
    }

    public static String formatText(int kind, String text) {
        return orEmpty(text);
    }

    public static String getPageParam(String name) {
        return name;
    }

    /** Each known video source (the setting SourceList) mapped to itself. */
    public static Map getSourceMap() {
        // Each source maps to itself, so containsKey and get both tell whether a source is known;
        // duplicates in the list collapse to one entry.
        Map map = new HashMap();
        ArrayList list = AppPrefs.getInstance().getSourceList();
        for (int i = 0; i < list.size(); i++)
            map.put(list.get(i), list.get(i));
        return map;
    }

    /** Matches in order of their match time. */
    public ArrayList sortMatches(ArrayList matches) {
        // Sorts the given list in place and returns it; every element must be a SportMatch. Times
        // compare as strings, which follows time order for the yyyy-MM-dd HH:mm form, and a null
        // time counts as empty and sorts first.
        Collections.sort(matches, new Comparator() {
            public int compare(Object a, Object b) {
                return orEmpty(((SportMatch) a).matchTime).compareTo(orEmpty(((SportMatch) b).matchTime));
            }
        });
        return matches;
    }

    public static ProgramItem toProgramItem(CollectItem item) {
        ProgramItem p = new ProgramItem();
        // Only these four fields are copied; the rest keep ProgramItem's defaults.
        p.sid = item.sid;
        p.title = item.title;
        p.contentType = item.contentType;
        p.imgUrl = item.imgUrl;
        return p;
    }

    /** The collect record of a detail. */
    public static CollectItem buildCollectItem(DetailInfo info, String contentType) {
        CollectItem item = new CollectItem();
        item.sid = info.sid;
        item.title = info.title;
        item.contentType = contentType;
        // The content type fills both contentType and type.
        item.type = contentType;
        item.imgUrl = info.imageUrl;
        item.score = info.score;
        item.episodeCount = info.totalEpisodes;
        // Stamped with the device's local time when the record is built.
        item.dateTime = getCurrentDateTime();
        return item;
    }

    public static CollectItem toCollectItem(DetailInfo info, int pageId) {
        // The detail's own content type is used.
        return buildCollectItem(info, info.contentType);
    }

    public static CollectItem getTip(DetailInfo info, String subCategory) {
        return buildCollectItem(info, info.contentType);
    }

    // ---- text measuring ----

    private static Paint paint(float textSize) {
        // Only the text size is set, so widths are for the default typeface.
        Paint p = new Paint();
        p.setTextSize(textSize);
        return p;
    }

    public static int getTextWidth(String text, float textSize) {
        // Rounded up, so a width of 10.2 gives 11 and the text is not cut short.
        return (int) Math.ceil(paint(textSize).measureText(orEmpty(text)));
    }

    public static int measureTextWidth(String text, int textSize) {
        return getTextWidth(text, textSize);
    }

    private static int lines(String text, Paint p, float width) {
        text = orEmpty(text);
        int count = 0;
        int start = 0;
        while (start < text.length()) {
            // breakText measuring forwards counts how many characters from start fit in width.
            int n = p.breakText(text, start, text.length(), true, width, null);
            // Advancing at least one character keeps the loop finite when one character is wider
            // than the width: text abc at width 0 counts as 3 lines.
            start += Math.max(1, n);
            count++;
        }
        // Null or empty text gives 0 lines.
        return count;
    }

    public static int countLines(String text, float textSize, float width) {
        return lines(text, paint(textSize), width);
    }

    public static int measureLineCount(String text, float textSize, float width) {
        return countLines(text, textSize, width);
    }

    public int getLineCount(String text, float textSize, float width) {
        return countLines(text, textSize, width);
    }

    /** The text cut to maxLines lines of the given width, ending in "..." when cut. */
    public static String ellipsize(String text, Paint p, float width, int maxLines) {
        text = orEmpty(text);
        // Text that fits is returned unchanged, with no ellipsis.
        if (lines(text, p, width) <= maxLines)
            return text;
        int start = 0;
        // Skips the first maxLines - 1 lines with the same breaking rule as lines, so the cut
        // matches the count.
        for (int i = 0; i < maxLines - 1; i++)
            start += Math.max(1, p.breakText(text, start, text.length(), true, width, null));
        // The last line gets the width less the ellipsis width: 300 wide with a 20-wide ellipsis
        // leaves 280.
        int n = p.breakText(text, start, text.length(), true, width - p.measureText("..."), null);
        return text.substring(0, start + n) + "...";
    }

    public String ellipsize(String text, float textSize, float width, int maxLines) {
        // Unlike the static ellipsize taking a Paint, this instance overload inserts line breaks
        // through wrapLines.
        return wrapLines(text, paint(textSize), width, maxLines);
    }

    /** As ellipsize, with a line break ending each line but the last (the detail intros count them). */
    private static String wrapLines(String text, Paint p, float width, int maxLines) {
        String cut = ellipsize(text, p, width, maxLines);
        StringBuilder out = new StringBuilder();
        for (int start = 0, n; start < cut.length(); start += n) {
            // The cut text is broken again at the same width; each step is at least one character,
            // so the loop ends.
            n = Math.max(1, p.breakText(cut, start, cut.length(), true, width, null));
            // A break goes before every line but the first, so the result has no trailing newline.
            out.append(start > 0 ? "\n" : "").append(cut, start, start + n);
        }
        return out.toString();
    }

    public static String ellipsizeText(String text, float textSize, float width, int maxLines) {
        // Cut without inserted line breaks; ellipsizeLines below gives the same text with them.
        return ellipsize(text, paint(textSize), width, maxLines);
    }

    public static String ellipsizeLines(String text, float textSize, float width, int maxLines) {
        return wrapLines(text, paint(textSize), width, maxLines);
    }

    public static String fitText(String text, float textSize, float width, int maxLines) {
        return ellipsizeText(text, textSize, width, maxLines);
    }

    public static String truncate(String text, float textSize, float width, int maxLines) {
        return ellipsizeText(text, textSize, width, maxLines);
    }

    public String wrapText(String text, float textSize, float width, int maxLines) {
        // Gives the same result as ellipsizeText, without inserted line breaks.
        return ellipsizeText(text, textSize, width, maxLines);
    }

    /** One line of the width less reserve. */
    public static String truncateText(String text, float textSize, float width, int reserve) {
        // The reserve narrows the single line: width 400 with reserve 60 leaves 340 for text and
        // ellipsis.
        return ellipsizeText(text, textSize, width - reserve, 1);
    }
}
