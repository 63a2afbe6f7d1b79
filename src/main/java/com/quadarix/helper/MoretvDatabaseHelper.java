/*
 * Stores the app's local per-device data in one SQLite database: play positions, cloud play and
 * subtitle settings, collect and history records, MV, sport, children's song and short video
 * lists, sport matches, msg records, accounts, program tags, reservations, live channels and
 * comment praises. Callers get the single shared helper from getInstance, and each public method
 * opens its own query against getReadableDatabase or getWritableDatabase. Most per-user tables are
 * filtered by the uid from AppPrefs, with a missing uid replaced by an empty string, so rows
 * written while logged out can later be found by hasMacData or read through the useGlobalUserId
 * flags. Writes follow a query-then-update-or-insert or delete-then-insert pattern, some capping a
 * table by evicting one row first, and several lists are also cached in static fields that load
 * methods refill and getters hand out directly. onCreate and onUpgrade build the schema, then
 * append a shared set of user and sync columns to eight tables.
 */
package com.quadarix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarix.account.HistoryItem;
import com.quadarix.account.UserInfo;
import com.quadarix.model.ChannelGroup;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.ChannelParams;
import com.quadarix.model.CloudPlayRecord;
import com.quadarix.model.CloudSubtitle;
import com.quadarix.model.CollectItem;
import com.quadarix.model.SportMatch;
import com.quadarix.model.DetailPageSort;
import com.quadarix.model.FavoriteItem;
import com.quadarix.model.HistoryResult;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.ProgramItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * SQLiteOpenHelper singleton holding every table of the app's local database; schema version 19 is
 * what makes the framework call onUpgrade for older databases.
 */
public class MoretvDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The one shared helper; created lazily by getInstance and never replaced.
     */
    private static MoretvDatabaseHelper instance = null;
    /**
     * Cache of the rows loadMvCollects last read; getMvCollectRecords returns this same list
     * object, so callers see later reloads.
     */
    private static ArrayList mvCollectRecords = new ArrayList();
    /**
     * Sids of mvCollectRecords, kept in the same order as the records by loadMvCollects.
     */
    private static ArrayList mvCollectSids = new ArrayList();
    /**
     * Cache refilled by loadMySports; saveMySport clears it only when clearing with a null item.
     */
    private static ArrayList mySportRecords = new ArrayList();
    /**
     * Sids of mySportRecords, filled and cleared together with it.
     */
    private static ArrayList mySportSids = new ArrayList();
    /**
     * Whether loadChildrenSongs has done its one-time load; set there only on a non-pending load
     * and cleared by resetChildrenSongs.
     */
    private static boolean childrenSongLoaded = false;
    /**
     * Cache of children's songs, refilled by loadChildrenSongs and kept in step by
     * saveChildrenSong on save, remove and clear.
     */
    private static ArrayList childrenSongs = new ArrayList();
    /**
     * Sids of childrenSongs, changed together with it everywhere except resetChildrenSongs.
     */
    private static ArrayList childrenSongSids = new ArrayList();
    /**
     * Cache filled by loadShortRecords or loadShortRecordsByType; each load replaces the previous
     * contents.
     */
    private static ArrayList shortRecords = new ArrayList();
    /**
     * Sids of shortRecords, in the same reversed order as the records.
     */
    private static ArrayList shortRecordSids = new ArrayList();
    /**
     * Cache of msg records built by loadMsgRecords with the last stored row first.
     */
    private static ArrayList msgRecords = new ArrayList();
    /**
     * Column definitions, each a name followed by its SQL type, that addMissingColumns appends to
     * every table in tableNames.
     */
    private ArrayList columnDefinitions = new ArrayList();
    /**
     * Monitor guarding the history and collect read/write sequences; it is a separate monitor from
     * the one the synchronized database getters use.
     */
    private Object lock = new Object();
    List pendingItems = new ArrayList();
    /**
     * Reused buffer for building ALTER statements; addMissingColumns empties it before each
     * statement.
     */
    StringBuilder sqlBuilder = new StringBuilder();
    /**
     * The eight tables that receive the columns in columnDefinitions.
     */
    private ArrayList tableNames = new ArrayList();

    /**
     * Private so instances only come from getInstance; passes the database name and schema version
     * 19 to SQLiteOpenHelper.
     */
    private MoretvDatabaseHelper(Context context) {
        super(context, "moretv_data", null, 19);
    }

    /**
     * Static synchronized, so two threads racing on the first call still create one helper; the
     * context from the first call is kept and later ones are ignored.
     */
    public static synchronized MoretvDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoretvDatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Appends 13 column definitions (userId, updateTimeStamp, uploadSuccessFlag, six reserved
     * text, three reserved integer and one reserved timestamp) and 8 table names to the instance
     * lists without clearing them, and must run before addMissingColumns, which reads both lists.
     */
    private void initTableLists() {
        // Empty-string default means rows written without a userId value are treated as belonging
        // to no account by every userId = '' query in this class.
        this.columnDefinitions.add("userId text DEFAULT ''");
        this.columnDefinitions.add("updateTimeStamp long");
        this.columnDefinitions.add("uploadSuccessFlag boolean");
        this.columnDefinitions.add("reservedText01 text");
        this.columnDefinitions.add("reservedText02 text");
        this.columnDefinitions.add("reservedText03 text");
        this.columnDefinitions.add("reservedText04 text");
        this.columnDefinitions.add("reservedText05 text");
        this.columnDefinitions.add("reservedText06 text");
        this.columnDefinitions.add("reservedInteger01 Integer");
        this.columnDefinitions.add("reservedInteger02 Integer");
        this.columnDefinitions.add("reservedInteger03 Integer");
        this.columnDefinitions.add("reservedTimeStamp01 TimeStamp");
        this.tableNames.add("historyRecord");
        this.tableNames.add("historyRecordExtra");
        this.tableNames.add("collectRecord");
        this.tableNames.add("childrenSongRecord");
        this.tableNames.add("shortRecord");
        this.tableNames.add("mvCollectRecord");
        this.tableNames.add("mySportRecord");
        this.tableNames.add("sportMatchRecord");
    }

    /**
     * Issues one ALTER TABLE ADD per table and column, 8 × 13 = 104 statements after a single
     * initTableLists call; SQLite rejects adding a column a table already has, so this may only
     * run on tables that lack these columns.
     */
    private void addMissingColumns(SQLiteDatabase db) {
        Iterator tb = this.tableNames.iterator();
        while (tb.hasNext()) {
            String table = (String) tb.next();
            Iterator col = this.columnDefinitions.iterator();
            while (col.hasNext()) {
                String col1 = (String) col.next();
                // Resets the shared builder so each statement holds only one table and one column.
                this.sqlBuilder.delete(0, this.sqlBuilder.length());
                this.sqlBuilder.append("alter table ").append(table).append(" add ").append(col1);
                db.execSQL(this.sqlBuilder.toString());
            }
        }
    }

    // Rows with an empty userId were stored before any account was bound.
    private boolean hasUnboundRows(String tableName) {
        // A row counts only when userId equals the empty string exactly; a NULL userId does not
        // match the equality test, so such rows are not reported.
        return (getWritableDatabase().query(tableName, (String[]) null, "userId = ? ", new String[]{""}, (String) null, (String) null, (String) null)).getCount() > 0;
    }

    /**
     * Upserts the playOver flag for a sid, matching on sid alone rather than on sid plus user;
     * saveHistoryRecord calls it while already holding lock, which works because Java monitors are
     * reentrant.
     */
    private void saveHistoryExtra(CollectItem item) {
        ContentValues values = new ContentValues();
        values.put("sid", item.sid);
        values.put("playOver", Boolean.valueOf(item.playOver));
        synchronized (this.lock) {
            try {
                // Existence check decides update versus insert, so a sid gets one row here as long
                // as every write goes through this method.
                Cursor cursor = getReadableDatabase().query("historyRecordExtra", new String[]{"sid"}, "sid = ?", new String[]{item.sid}, (String) null, (String) null, (String) null);
                if (cursor.moveToFirst()) {
                    getWritableDatabase().update("historyRecordExtra", values, "sid = ?", new String[]{item.sid});
                } else {
                    getWritableDatabase().insert("historyRecordExtra", (String) null, values);
                }
                cursor.close();
            } catch (Exception e) {
                // On any exception the flag is not written and only a log line is left.
                StatLogger.logError("DBHelper", "historyRecordExtra数据库查询异常：可能表字段存在差异，请清理包中缓存");
            }

        }
    }

    /**
     * Lets callers skip the one-time load in loadChildrenSongs.
     */
    public static boolean isChildrenSongLoaded() {
        return childrenSongLoaded;
    }

    /**
     * Upserts the playRecord row for item.sid, after first recording the per-episode position
     * through savePlayRecordExtra.
     */
    public void savePlayRecord(PlayRecord item) {
        // The extra write comes first and has its own try block, so the per-episode row is
        // attempted even if the playRecord write below fails.
        this.savePlayRecordExtra(item);
        ContentValues values = new ContentValues();
        values.put("sid", item.sid);
        values.put("title", item.title);
        values.put("episodeCount", Integer.valueOf(item.episodeCount));
        values.put("playPosition", Integer.valueOf(item.playPosition));
        values.put("totalTime", Integer.valueOf(item.totalTime));
        values.put("currentEpisode", item.currentEpisode);
        values.put("currentEpisodeSid", item.currentEpisodeSid);
        values.put("collectState", Integer.valueOf(item.collectState));
        values.put("source", item.source);
        values.put("definition", item.definition);
        values.put("videoScale", Integer.valueOf(item.videoScale));

        try {
            Cursor cursor = this.getReadableDatabase().query("playRecord", new String[]{"sid"}, "sid = ?", new String[]{item.sid}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                // On update a null extendState is left out of the values, so the stored value
                // survives; on insert it is written even when null.
                if (item.extendState != null) {
                    values.put("extendState", item.extendState);
                }

                getWritableDatabase().update("playRecord", values, "sid = ?", new String[]{item.sid});
            } else {
                values.put("extendState", item.extendState);
                getWritableDatabase().insert("playRecord", (String) null, values);
            }
        } catch (Exception e) {
            StatLogger.logError("DBHelper", "putPlayRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
        }

    }

    /**
     * Inserts a position row for item.currentEpisodeSid only if none exists yet and never updates
     * it, so the first recorded playPosition for an episode is the one hasPlayPosition later
     * checks.
     */
    public void savePlayRecordExtra(PlayRecord item) {
        ContentValues values = new ContentValues();
        values.put("sid", item.sid);
        values.put("playPosition", Integer.valueOf(item.playPosition));
        values.put("currentEpisode", item.currentEpisode);
        values.put("currentEpisodeSid", item.currentEpisodeSid);

        try {
            // Matching is on currentEpisodeSid, not on the series sid, so each episode gets its
            // own row.
            Cursor cursor = this.getReadableDatabase().query("playRecordExtra", new String[]{"currentEpisodeSid"}, "currentEpisodeSid = ?", new String[]{item.currentEpisodeSid}, (String) null, (String) null, (String) null);
            if (!cursor.moveToFirst()) {
                getWritableDatabase().insert("playRecordExtra", (String) null, values);
            }
        } catch (Exception e) {
            StatLogger.logError("DBHelper", "putPlayRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
        }

    }

    /**
     * Upserts the cloud play state for item.sid, overwriting every stored field on update.
     */
    public void saveCloudPlayRecord(CloudPlayRecord item) {
        ContentValues values = new ContentValues();
        values.put("sid", item.sid);
        values.put("title", item.title);
        values.put("playPosition", Integer.valueOf(item.playPosition));
        values.put("totalTime", Integer.valueOf(item.totalTime));
        values.put("collectState", Integer.valueOf(item.collectState));
        values.put("definition", item.definition);
        values.put("playType", Integer.valueOf(item.playType));
        values.put("videoScale", Integer.valueOf(item.videoScale));
        values.put("srtPath", item.srtPath);
        values.put("srtIndex", Integer.valueOf(item.srtIndex));

        try {
            Cursor cursor = this.getReadableDatabase().query("cloudPlayRecord", new String[]{"sid"}, "sid = ?", new String[]{item.sid}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("cloudPlayRecord", values, "sid = ?", new String[]{item.sid});
            } else {
                getWritableDatabase().insert("cloudPlayRecord", (String) null, values);
            }
        } catch (Exception e) {
            StatLogger.logError("DBHelper", "putCloudPlayRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
        }

    }

    /**
     * Upserts subtitle settings for item.sid; delay is stored as a float, the others as integers.
     */
    public void saveCloudSubtitle(CloudSubtitle item) {
        ContentValues values = new ContentValues();
        values.put("sid", item.sid);
        values.put("size", Integer.valueOf(item.size));
        values.put("color", Integer.valueOf(item.color));
        values.put("position", Integer.valueOf(item.position));
        values.put("thickness", Integer.valueOf(item.thickness));
        values.put("delay", Float.valueOf(item.delay));

        try {
            Cursor cursor = this.getReadableDatabase().query("cloudPlaySubtitle", new String[]{"sid"}, "sid = ?", new String[]{item.sid}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("cloudPlaySubtitle", values, "sid = ?", new String[]{item.sid});
            } else {
                getWritableDatabase().insert("cloudPlaySubtitle", (String) null, values);
            }
        } catch (Exception e) {
            StatLogger.logError("DBHelper", "putCloudPlaySubtitle数据库查询异常：可能表字段存在差异，请清理包中缓存");
        }

    }

    /**
     * Reads the current user's collectRecord rows into a ChannelGroup: all records and sids newest
     * first, records and sids grouped by type, long-video sids, and a program map holding only
     * movies and sport-tagged items.
     */
    public ChannelGroup loadCollectRecords(boolean showAllSids) {
        if (AppPrefs.getInstance().getLoginAccountUid() != null && showAllSids) {
        }

        ChannelGroup collectGroup = new ChannelGroup();
        HashMap mixItemMap = new HashMap();
        HashMap mixSidMap = new HashMap();
        HashMap itemMap = new HashMap();
        HashMap sidMap = new HashMap();
        ArrayList allSids = new ArrayList();
        ArrayList mixSids = new ArrayList();
        ArrayList recentCollect = new ArrayList();
        // One formatter serves both the current time and each effectiveTime, so both must be in
        // yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;

        try {
            // If the current time string does not parse, d stays null and no record can get
            // hasUpdate set to true below.
            d = sdf.parse(ToastManager.getCurrentDateTime());
        } catch (ParseException e) {
        }

        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }

        // Rows come oldest dateTime first; prepending each one to the result lists turns that into
        // newest first.
        Cursor cursor = this.getReadableDatabase().query("collectRecord", (String[]) null, "userId = ?", new String[]{userId}, (String) null, (String) null, "dateTime ASC");
        StatLogger.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
        cursor.moveToFirst();
        // Column indexes are resolved once so the loop reads by position regardless of the order
        // columns were added in.
        int col_updateTimeStamp = cursor.getColumnIndex("updateTimeStamp");
        int col_sid = cursor.getColumnIndex("sid");
        int col_duration = cursor.getColumnIndex("duration");
        int col_viewDuration = cursor.getColumnIndex("viewDuration");
        int col_episodeCount = cursor.getColumnIndex("episodeCount");
        int col_viewEpisode = cursor.getColumnIndex("viewEpisode");
        int col_linkData = cursor.getColumnIndex("linkData");
        int col_episodeSid = cursor.getColumnIndex("episodeSid");
        int col_imgUrl = cursor.getColumnIndex("imgUrl");
        int col_title = cursor.getColumnIndex("title");
        int col_type = cursor.getColumnIndex("type");
        int col_dateTime = cursor.getColumnIndex("dateTime");
        int col_score = cursor.getColumnIndex("score");
        int col_updateEpisode = cursor.getColumnIndex("updateEpisode");
        int col_isHd = cursor.getColumnIndex("isHd");
        int col_tagCode = cursor.getColumnIndex("tagCode");
        int col_tagIconCode = cursor.getColumnIndex("tagIconCode");
        int col_tagIconUrl = cursor.getColumnIndex("tagIconUrl");
        int col_browseEpisode = cursor.getColumnIndex("browseEpisode");
        int col_effectiveTime = cursor.getColumnIndex("effectiveTime");
        Date tmp = null;

        // Walks exactly getCount rows, advancing the cursor at the end of each pass; an empty
        // table leaves every list and map empty.
        for (int i = 0; i < cursor.getCount(); ++i) {
            // The type string is the key for all four maps, so rows with the same type share one
            // list per map.
            String str_type = cursor.getString(col_type);
            CollectItem item = new CollectItem();
            item.updateTimeStamp = cursor.getLong(col_updateTimeStamp);
            item.type = cursor.getString(col_type);
            item.sid = cursor.getString(col_sid);
            item.viewDuration = cursor.getInt(col_viewDuration);
            item.viewEpisode = cursor.getString(col_viewEpisode);
            item.duration = cursor.getInt(col_duration);
            item.title = cursor.getString(col_title);
            item.dateTime = cursor.getString(col_dateTime);
            item.episodeCount = cursor.getString(col_episodeCount);
            item.episodeSid = cursor.getString(col_episodeSid);
            item.imgUrl = cursor.getString(col_imgUrl);
            item.isHd = cursor.getInt(col_isHd);
            item.linkData = cursor.getString(col_linkData);
            item.selected = false;
            item.playOver = false;
            item.score = cursor.getString(col_score);
            item.tagCode = cursor.getString(col_tagCode);
            item.subscriptCode = cursor.getString(col_tagIconCode);
            item.subscriptUrl = cursor.getString(col_tagIconUrl);
            item.episode = cursor.getString(col_updateEpisode);
            item.tagCode = cursor.getString(col_tagCode);
            item.effectiveTime = cursor.getString(col_effectiveTime);
            item.browseEpisode = cursor.getString(col_browseEpisode);
            String browes_episode = cursor.getString(col_browseEpisode);
            // These five types count as long video; mixSids is appended to, not prepended, so
            // unlike the other lists it stays in oldest-first order.
            if (item.type.equals("tv") || item.type.equals("comic") || item.type.equals("jilu") || item.type.equals("zongyi") || item.type.equals("kids")) {
                mixSids.add(item.sid);
            }

            // An empty icon code on an HD row becomes "LG"; a null code is left null.
            if (item.subscriptCode != null && item.subscriptCode.length() == 0 && item.isHd == 1) {
                item.subscriptCode = "LG";
            }

            item.selected = false;
            // A newer episode is only considered when the latest known episode differs from
            // episodeCount and the type is not movie; otherwise hasUpdate is false.
            if (!item.episodeCount.equals(item.episode) && !item.type.equals("movie")) {
                // If the user has already browsed the latest episode, there is nothing new to
                // flag.
                if (browes_episode != null && browes_episode.equals(item.episode)) {
                    item.hasUpdate = false;
                } else if (item.effectiveTime != null && item.effectiveTime.length() > 0 && d != null) {
                    try {
                        tmp = sdf.parse(item.effectiveTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // A time that does not parse leaves hasUpdate unset.
                        tmp = null;
                    }

                    if (tmp != null) {
                        long currentTime = d.getTime();
                        long tmpTime = tmp.getTime();
                        // Whole days between now and effectiveTime, truncated toward zero: 45
                        // hours earlier gives 162000000 / 86400000 = 1, while 1 hour in the future
                        // gives -3600000 / 86400000 = 0.
                        long day = (currentTime - tmpTime) / 86400000L;
                        // Inclusive window of 0 to 30 days: the examples above both flag an
                        // update, but 31 days earlier or a full day in the future does not,
                        // leaving hasUpdate as CollectItem initialises it.
                        if (day >= 0L && day <= 30L) {
                            item.hasUpdate = true;
                        }
                    }
                }
            } else {
                item.hasUpdate = false;
            }

            // Prepending reverses the ascending query order so the newest record is first.
            recentCollect.add(0, item);
            allSids.add(0, item.sid);
            // Creates the per-type list on first sight of a type, then prepends the record to it.
            if ((ArrayList) mixItemMap.get(str_type) == null) {
                mixItemMap.put(str_type, new ArrayList());
            }

            ((ArrayList) mixItemMap.get(str_type)).add(0, item);
            if ((ArrayList) mixSidMap.get(str_type) == null) {
                mixSidMap.put(str_type, new ArrayList());
            }

            ((ArrayList) mixSidMap.get(str_type)).add(0, item.sid);
            // Only movies and sport-tagged items feed the program maps; other types appear just in
            // the record maps.
            if (str_type.equals("movie") || ToastManager.isSportTag(item.tagCode)) {
                // Both program maps get their list for this type together, so sidMap always has a
                // list wherever itemMap does.
                if ((ArrayList) itemMap.get(str_type) == null) {
                    ArrayList tmp1 = new ArrayList();
                    ArrayList tmp2 = new ArrayList();
                    itemMap.put(str_type, tmp1);
                    sidMap.put(str_type, tmp2);
                }

                ProgramItem programItem = ToastManager.toProgramItem(item);
                // Sport-tagged items are capped at six per type; since rows arrive oldest first,
                // the six kept are the six earliest by dateTime.
                if (ToastManager.isSportTag(item.tagCode) && ((ArrayList) itemMap.get(str_type)).size() < 6) {
                    // Display type follows the converted program's contentType: 3 for "tv", 1 for
                    // anything else.
                    if (programItem.contentType.equals("tv")) {
                        programItem.displayType = 3;
                    } else {
                        programItem.displayType = 1;
                    }

                    ((ArrayList) itemMap.get(str_type)).add(0, programItem);
                    ((ArrayList) sidMap.get(str_type)).add(0, programItem.sid);
                } else if (str_type.equals("movie")) {
                    // A movie not taken by the sport branch gets display type 0; this includes a
                    // sport-tagged movie once that type already holds six items.
                    programItem.displayType = 0;
                    ((ArrayList) itemMap.get(str_type)).add(0, programItem);
                    ((ArrayList) sidMap.get(str_type)).add(0, programItem.sid);
                }
            }

            cursor.moveToNext();
        }

        // Program maps go to programSidsByType and programsByType, and the per-type record maps to
        // recordsByType and sidsByType.
        collectGroup.programSidsByType = sidMap;
        collectGroup.sids = allSids;
        collectGroup.programsByType = itemMap;
        collectGroup.recordsByType = mixItemMap;
        collectGroup.sidsByType = mixSidMap;
        collectGroup.longVideoSids = mixSids;
        collectGroup.records = recentCollect;
        return collectGroup;
    }

    /**
     * Adds a collect row for the current user only when none exists for that sid; an existing row
     * is left untouched, so later calls cannot refresh its fields.
     */
    public void saveCollectRecord(CollectItem item) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }

        // updateTimeStamp records the wall-clock time of this save in milliseconds.
        long currentTimeStamp = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("sid", item.sid);
        values.put("title", item.title);
        values.put("episodeCount", item.episodeCount);
        values.put("imgUrl", item.imgUrl);
        values.put("type", item.type);
        values.put("viewEpisode", item.viewEpisode);
        values.put("viewDuration", Integer.valueOf(item.viewDuration));
        values.put("duration", Integer.valueOf(item.duration));
        values.put("updateEpisode", item.episode);
        values.put("episodeSid", item.episodeSid);
        values.put("dateTime", item.dateTime);
        values.put("tagCode", item.tagCode);
        values.put("tagIconUrl", item.subscriptUrl);
        values.put("tagIconCode", item.subscriptCode);
        values.put("browseEpisode", item.browseEpisode);
        values.put("score", item.score);
        // Stamps the row with the current uid, or the empty string when logged out, which the
        // userId filters elsewhere rely on.
        values.put("userId", userId);
        values.put("updateTimeStamp", Long.valueOf(currentTimeStamp));
        values.put("uploadSuccessFlag", Boolean.valueOf(item.uploadSuccessFlag));
        // The lock keeps the existence check and the insert together against other locked collect
        // and history writers.
        synchronized (this.lock) {
            try {
                Cursor cursor = this.getReadableDatabase().query("collectRecord", new String[]{"sid"}, "sid = ? and userId = ?", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
                if (!cursor.moveToFirst()) {
                    getWritableDatabase().insert("collectRecord", (String) null, values);
                }

                cursor.close();
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "putCollectRecord数据库查询异常：可能表字段存在差异，请清理包中缓存" + e.toString());
            }

        }
    }

    /**
     * Deletes only the current user's row for this sid; the same sid under other accounts stays.
     */
    public void deleteCollectRecord(String sid) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        getWritableDatabase().execSQL("DELETE FROM collectRecord where sid = ? and userId = ?", new Object[]{sid, userId});
    }

    /**
     * Sets the latest known episode on the current user's collect row for sid; missing rows are
     * not created.
     */
    public void updateCollectEpisode(String episodeNum, String sid) {
        synchronized (this.lock) {
            String userId = AppPrefs.getInstance().getLoginAccountUid();
            if (userId == null) {
                userId = "";
            }
            ContentValues values = new ContentValues();
            values.put("updateEpisode ", episodeNum);
            try {
                getWritableDatabase().update("collectRecord", values, "sid = ? and userId = ?", new String[]{sid, userId});
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "updateCollectRecord数据库查询异常：可能表字段存在差异，请清理包中缓存");
            }
        }
    }

    /**
     * Empties both history tables for the current user; other accounts' rows are kept.
     */
    public void clearHistory() {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        getWritableDatabase().execSQL("DELETE FROM historyRecord where userId = ?", new Object[]{userId});
        getWritableDatabase().execSQL("DELETE FROM historyRecordExtra where userId = ?", new Object[]{userId});
    }

    /**
     * Upserts the current user's history row for item.sid with all fields refreshed and a new
     * updateTimeStamp, then records playOver through saveHistoryExtra.
     */
    public void saveHistoryRecord(CollectItem item) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        long currentTimeStamp = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("sid", item.sid);
        values.put("title", item.title);
        values.put("episodeCount", item.episodeCount);
        values.put("imgUrl", item.imgUrl);
        values.put("type", item.type);
        values.put("viewEpisode", item.viewEpisode);
        values.put("viewDuration", Integer.valueOf(item.viewDuration));
        values.put("duration", Integer.valueOf(item.duration));
        values.put("updateEpisode", item.episode);
        values.put("episodeSid", item.episodeSid);
        values.put("dateTime", item.dateTime);
        values.put("tagCode", item.tagCode);
        values.put("tagIconUrl", item.subscriptUrl);
        values.put("tagIconCode", item.subscriptCode);
        values.put("browseEpisode", item.browseEpisode);
        values.put("userId", userId);
        values.put("updateTimeStamp", Long.valueOf(currentTimeStamp));
        values.put("uploadSuccessFlag", Boolean.valueOf(item.uploadSuccessFlag));
        synchronized (this.lock) {
            try {
                // Matching on sid and userId lets the same program appear once per account.
                Cursor cursor = this.getReadableDatabase().query("historyRecord", new String[]{"sid"}, "sid = ? and userId = ?", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
                if (cursor.moveToFirst()) {
                    getWritableDatabase().update("historyRecord", values, "sid = ? and userId = ?", new String[]{item.sid, userId});
                } else {
                    getWritableDatabase().insert("historyRecord", (String) null, values);
                }

                cursor.close();
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "putHistoryRecord数据库查询异常：可能表字段存在差异，请清理包中缓存" + e.toString());
            }

            // Runs after the main write even if that write failed, and still inside lock.
            this.saveHistoryExtra(item);
        }
    }

    /**
     * Removes the sid from both history tables for the current user.
     */
    public void deleteHistoryRecord(String sid) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }

        getWritableDatabase().execSQL("DELETE FROM historyRecord where sid = ? and userId = ?", new Object[]{sid, userId});
        getWritableDatabase().execSQL("DELETE FROM historyRecordExtra where sid = ? and userId = ?", new Object[]{sid, userId});
    }

    /**
     * Returns the stored playOver flag for sid, matched across all users; false when there is no
     * row or the query fails.
     */
    public boolean isPlayOver(String sid) {
        boolean isPlayOver = false;
        synchronized (this.lock) {
            try {
                Cursor cursor = this.getReadableDatabase().query("historyRecordExtra", new String[]{"playOver"}, "sid = ?", new String[]{sid}, (String) null, (String) null, (String) null);
                if (cursor.moveToFirst()) {
                    // Only a stored 1 counts as played over.
                    isPlayOver = cursor.getInt(cursor.getColumnIndex("playOver")) == 1;
                }
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "historyRecordExtra数据库查询异常：可能表字段存在差异，请清理包中缓存");
            }

            return isPlayOver;
        }
    }

    /**
     * Sets the latest episode and its effectiveTime on the current user's history row, which
     * loadHistoryRecords uses to decide hasUpdate; missing rows are not created.
     */
    public void updateHistoryEpisode(String episodeNum, String effectiveTime, String sid) {
        synchronized (this.lock) {
            String userId = AppPrefs.getInstance().getLoginAccountUid();
            if (userId == null) {
                userId = "";
            }
            ContentValues values = new ContentValues();
            values.put("updateEpisode", episodeNum);
            values.put("effectiveTime", effectiveTime);
            try {
                getWritableDatabase().update("historyRecord", values, "sid = ? and userId = ?", new String[]{sid, userId});
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "updateHistoryRecord2数据库查询异常：可能表字段存在差异，请清理包中缓存");
            }
        }
    }

    /**
     * Reads history rows into a HistoryResult with records and sids newest first, long-video sids
     * oldest first, and a sid-to-viewEpisode map, applying the same hasUpdate rule as
     * loadCollectRecords.
     */
    public HistoryResult loadHistoryRecords(boolean useGlobalUserId) {
        HistoryResult historyResult = new HistoryResult();
        ArrayList recentCollect = new ArrayList();
        ArrayList allSids = new ArrayList();
        ArrayList longVideoSids = new ArrayList();
        HashMap sid_viewEpisode_map = new HashMap();
        String userId = "";
        // With useGlobalUserId true only rows stored without an account are read, whoever is
        // logged in.
        if (!useGlobalUserId) {
            userId = AppPrefs.getInstance().getLoginAccountUid();
            if (userId == null) {
                userId = "";
            }
        }

        // Ascending dateTime order plus prepending below yields newest-first lists.
        Cursor cursor = this.getReadableDatabase().query("historyRecord", (String[]) null, "userId = ?", new String[]{userId}, (String) null, (String) null, "dateTime ASC");
        StatLogger.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
        cursor.moveToFirst();
        int col_updateTimeStamp = cursor.getColumnIndex("updateTimeStamp");
        int col_sid = cursor.getColumnIndex("sid");
        int col_duration = cursor.getColumnIndex("duration");
        int col_viewDuration = cursor.getColumnIndex("viewDuration");
        int col_episodeCount = cursor.getColumnIndex("episodeCount");
        int col_viewEpisode = cursor.getColumnIndex("viewEpisode");
        int col_linkData = cursor.getColumnIndex("linkData");
        int col_episodeSid = cursor.getColumnIndex("episodeSid");
        int col_imgUrl = cursor.getColumnIndex("imgUrl");
        int col_title = cursor.getColumnIndex("title");
        int col_type = cursor.getColumnIndex("type");
        int col_dateTime = cursor.getColumnIndex("dateTime");
        int col_score = cursor.getColumnIndex("score");
        int col_updateEpisode = cursor.getColumnIndex("updateEpisode");
        int col_isHd = cursor.getColumnIndex("isHd");
        int col_tagCode = cursor.getColumnIndex("tagCode");
        int col_tagIconCode = cursor.getColumnIndex("tagIconCode");
        int col_tagIconUrl = cursor.getColumnIndex("tagIconUrl");
        int col_browseEpisode = cursor.getColumnIndex("browseEpisode");
        int col_effectiveTime = cursor.getColumnIndex("effectiveTime");
        // Same pattern as stored effectiveTime values; if the current time fails to parse, d stays
        // null and no update is flagged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;

        try {
            d = sdf.parse(ToastManager.getCurrentDateTime());
        } catch (ParseException e) {
        }

        Date tmp = null;

        for (int i = 0; i < cursor.getCount(); ++i) {
            CollectItem item = new CollectItem();
            item.updateTimeStamp = cursor.getLong(col_updateTimeStamp);
            item.type = cursor.getString(col_type);
            item.sid = cursor.getString(col_sid);
            item.duration = cursor.getInt(col_duration);
            item.title = cursor.getString(col_title);
            item.dateTime = cursor.getString(col_dateTime);
            item.viewDuration = cursor.getInt(col_viewDuration);
            item.viewEpisode = cursor.getString(col_viewEpisode);
            item.episodeCount = cursor.getString(col_episodeCount);
            item.episodeSid = cursor.getString(col_episodeSid);
            item.imgUrl = cursor.getString(col_imgUrl);
            item.isHd = cursor.getInt(col_isHd);
            item.linkData = cursor.getString(col_linkData);
            item.selected = false;
            item.playOver = false;
            item.score = cursor.getString(col_score);
            item.tagCode = cursor.getString(col_tagCode);
            item.subscriptCode = cursor.getString(col_tagIconCode);
            item.subscriptUrl = cursor.getString(col_tagIconUrl);
            item.episode = cursor.getString(col_updateEpisode);
            item.browseEpisode = cursor.getString(col_browseEpisode);
            String browes_episode = cursor.getString(col_browseEpisode);
            // Five types count as long video; this list is appended to and so keeps ascending
            // dateTime order.
            if (item.type.equals("tv") || item.type.equals("comic") || item.type.equals("jilu") || item.type.equals("zongyi") || item.type.equals("kids")) {
                longVideoSids.add(item.sid);
            }

            // All episodes known or a movie means no update flag.
            if (!item.episodeCount.equals(item.episode) && !item.type.equals("movie")) {
                // Requires both values non-null before treating the latest episode as already
                // browsed.
                if (item.episode != null && browes_episode != null && browes_episode.equals(item.episode)) {
                    item.hasUpdate = false;
                } else {
                    // effectiveTime is read only on this path, so on the other paths
                    // item.effectiveTime keeps its CollectItem default.
                    item.effectiveTime = cursor.getString(col_effectiveTime);
                    if (item.effectiveTime != null && item.effectiveTime.length() > 0 && d != null) {
                        try {
                            tmp = sdf.parse(item.effectiveTime);
                        } catch (ParseException e) {
                            tmp = null;
                        }

                        if (tmp != null) {
                            long currentTime = d.getTime();
                            long tmpTime = tmp.getTime();
                            // Whole days since effectiveTime, truncated toward zero; for example
                            // 40 hours earlier is 144000000 / 86400000 = 1.
                            long day = (currentTime - tmpTime) / 86400000L;
                            // Flags an update for 0 to 30 days inclusive; older, unparsable or a
                            // full day or more in the future leaves hasUpdate unchanged.
                            if (day >= 0L && day <= 30L) {
                                item.hasUpdate = true;
                            }
                        }
                    }
                }
            } else {
                item.hasUpdate = false;
            }

            recentCollect.add(0, item);
            allSids.add(0, item.sid);
            // If a sid occurs in more than one row, the later row, with the newer dateTime, sets
            // the map value.
            sid_viewEpisode_map.put(item.sid, item.viewEpisode);
            cursor.moveToNext();
        }

        historyResult.records = recentCollect;
        historyResult.sids = allSids;
        historyResult.longVideoSids = longVideoSids;
        historyResult.viewEpisodes = sid_viewEpisode_map;
        return historyResult;
    }

    /**
     * Upserts the sort index for a sid; a null item or null sid writes nothing.
     */
    public void saveDetailPageSort(DetailPageSort item) {
        if (item != null && item.sid != null) {
            ContentValues values = new ContentValues();
            values.put("sid", item.sid);
            values.put("sortIndex", Integer.valueOf(item.sortIndex));
            Cursor cursor = this.getReadableDatabase().query("detailPageSortRecord", new String[]{"sid"}, "sid = ?", new String[]{item.sid}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("detailPageSortRecord", values, "sid = ?", new String[]{item.sid});
            } else {
                getWritableDatabase().insert("detailPageSortRecord", (String) null, values);
            }

        }
    }

    /**
     * Returns the stored sort index, or 0 when the sid has no row, so a stored 0 and a missing row
     * read the same.
     */
    public int getDetailPageSortIndex(String sid) {
        Cursor cursor = getWritableDatabase().query("detailPageSortRecord", (String[]) null, "sid = ?", new String[]{sid}, (String) null, (String) null, (String) null);
        return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("sortIndex")) : 0;
    }

    // operate: 0 = save, 1 = remove, 2 = clear
    public void saveMvCollect(int operate, ProgramItem item) {
        // Rows belong to the current uid, or to the empty string when logged out.
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        long currentTimeStamp = System.currentTimeMillis();

        try {
            // With no item only the clear operation does anything; save and remove need an item.
            if (item == null) {
                if (operate == 2) {
                    getWritableDatabase().execSQL("DELETE FROM mvCollectRecord where userId = ?", new Object[]{userId});
                }
            } else {
                // This existence check serves both the save and remove branches.
                Cursor cursor = this.getReadableDatabase().query("mvCollectRecord", new String[]{"sid"}, "sid = ? and userId = ? ", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
                if (operate == 0) {
                    ContentValues values = new ContentValues();
                    values.put("duration", Integer.valueOf(item.duration));
                    values.put("sid", item.sid);
                    values.put("title", item.title);
                    values.put("imgUrl", item.imgUrl);
                    values.put("contentType", item.contentType);
                    values.put("source", item.source);
                    values.put("userId", userId);
                    values.put("updateTimeStamp", Long.valueOf(currentTimeStamp));
                    // Rows written here are marked as uploaded.
                    values.put("uploadSuccessFlag", Boolean.valueOf(true));
                    // An existing row is deleted before the new insert, so saving again replaces
                    // the row instead of adding a duplicate.
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("mvCollectRecord", "sid = ? and userId = ? ", new String[]{item.sid, userId});
                    }

                    Cursor cursor1 = this.getReadableDatabase().query("mvCollectRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);
                    // Cap of 200 per user: at 200 rows one is removed first, so the insert brings
                    // the count back to 200; the removed row is the one the query returns last,
                    // and column 1 is sid in this table.
                    if (cursor1.getCount() >= 200 && cursor1.moveToLast()) {
                        getWritableDatabase().delete("mvCollectRecord", "sid = ? and userId = ? ", new String[]{cursor1.getString(1), userId});
                    }

                    getWritableDatabase().insert("mvCollectRecord", (String) null, values);
                } else if (operate == 1) {
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("mvCollectRecord", "sid = ? and userId = ? ", new String[]{item.sid, userId});
                    }
                } else if (operate == 2) {
                    // Clear with an item given behaves like clear with none.
                    getWritableDatabase().execSQL("DELETE FROM mvCollectRecord where userId = ?", new Object[]{userId});
                }
            }
        } catch (Exception e) {
            // Any failure is only printed; the caller is not told.
            e.printStackTrace();
        }

    }

    /**
     * Refills the static MV caches from the current user's rows, or from rows stored without an
     * account when useGlobalUserId is true.
     */
    public void loadMvCollects(boolean useGlobalUserId) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null || useGlobalUserId) {
            userId = "";
        }

        // Both caches are emptied first, so a table with no matching rows leaves them empty.
        mvCollectRecords.clear();
        mvCollectSids.clear();
        Cursor cursor = this.getReadableDatabase().query("mvCollectRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);
        StatLogger.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); ++i) {
            ProgramItem item = new ProgramItem();
            // Positional reads follow the creation order duration, sid, title, imgUrl,
            // contentType, source, create_date; columns added later by addMissingColumns come
            // after index 6, so these positions stay valid.
            item.duration = cursor.getInt(0);
            item.sid = cursor.getString(1);
            item.title = cursor.getString(2);
            item.imgUrl = cursor.getString(3);
            item.contentType = cursor.getString(4);
            item.source = cursor.getString(5);
            // create_date is filled by its column default, the local time at insert.
            item.createDate = cursor.getString(6);
            mvCollectRecords.add(item);
            mvCollectSids.add(item.sid);
            cursor.moveToNext();
        }

    }

    /**
     * True when the current user has a row for sid.
     */
    public boolean isMvCollected(String sid) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        return this.getReadableDatabase().query("mvCollectRecord", new String[]{"sid"}, "sid = ? and userId = ? ", new String[]{sid, userId}, (String) null, (String) null, (String) null).moveToFirst();
    }

    // operate: 0 = save, 1 = remove, 2 = clear
    public void saveMySport(int operate, ProgramItem item) {
        // Same save, remove and clear rules as saveMvCollect, including the 200-row cap, applied
        // to mySportRecord.
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        long currentTimeStamp = System.currentTimeMillis();

        try {
            if (item == null) {
                // Only this null-item clear also empties the static sport caches; the clear branch
                // with an item below leaves them as they are.
                if (operate == 2) {
                    mySportRecords.clear();
                    mySportSids.clear();
                    getWritableDatabase().execSQL("DELETE FROM mySportRecord where userId = ?", new Object[]{userId});
                }
            } else {
                Cursor cursor = this.getReadableDatabase().query("mySportRecord", new String[]{"sid"}, "sid = ? and userId = ? ", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
                if (operate == 0) {
                    ContentValues values = new ContentValues();
                    values.put("duration", Integer.valueOf(item.duration));
                    values.put("sid", item.sid);
                    values.put("title", item.title);
                    values.put("imgUrl", item.imgUrl);
                    values.put("contentType", item.contentType);
                    values.put("source", item.source);
                    values.put("userId", userId);
                    values.put("updateTimeStamp", Long.valueOf(currentTimeStamp));
                    values.put("uploadSuccessFlag", Boolean.valueOf(true));
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("mySportRecord", "sid = ? and userId  = ? ", new String[]{item.sid, userId});
                    }

                    Cursor cursor1 = this.getReadableDatabase().query("mySportRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);
                    // Cap of 200 per user: at 200 rows the row the query returns last, by sid in
                    // column 1, is removed before the insert.
                    if (cursor1.getCount() >= 200 && cursor1.moveToLast()) {
                        getWritableDatabase().delete("mySportRecord", "sid = ? and userId  = ? ", new String[]{cursor1.getString(1), userId});
                    }

                    getWritableDatabase().insert("mySportRecord", (String) null, values);
                } else if (operate == 1) {
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("mySportRecord", "sid = ? and userId  = ? ", new String[]{item.sid, userId});
                    }
                } else if (operate == 2) {
                    getWritableDatabase().execSQL("DELETE FROM mySportRecord where userId = ?", new Object[]{userId});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // operate: 0 = save, 1 = remove, 2 = clear
    public void saveSportMatch(int operate, SportMatch item) {
        // Saves, removes or clears the current user's sport match rows and reports saves and
        // removals to MatchNotifier.
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        long currentTimeStamp = System.currentTimeMillis();

        try {
            if (item == null) {
                if (operate == 2) {
                    getWritableDatabase().execSQL("DELETE FROM sportMatchRecord where userId = ?", new Object[]{userId});
                }
            } else {
                Cursor cursor = this.getReadableDatabase().query("sportMatchRecord", new String[]{"sid"}, "sid = ? and userId = ?", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
                ContentValues values;
                int size;
                if (operate == 0) {
                    values = new ContentValues();
                    values.put("matchState", Integer.valueOf(item.matchState));
                    values.put("hasCollect", Boolean.valueOf(item.hasCollect));
                    values.put("hasCourt", Boolean.valueOf(item.hasCourt));
                    values.put("hasBespoken", Boolean.valueOf(item.hasBespoken));
                    values.put("hasjingcai", Boolean.valueOf(item.hasJingcai));
                    values.put("sid", item.sid);
                    values.put("title", item.title);
                    values.put("homeCourt", item.homeCourt);
                    values.put("awayCourt", item.awayCourt);
                    values.put("homeScore", item.homeScore);
                    values.put("awayScore", item.awayScore);
                    values.put("homeLogo", item.homeLogo);
                    values.put("awayLogo", item.awayLogo);
                    values.put("homeLogoCode", item.homeLogoCode);
                    values.put("awayLogoCode", item.awayLogoCode);
                    values.put("matchTime", item.matchTime);
                    values.put("time", item.time);
                    values.put("subTitle", item.subTitle);
                    values.put("userId", userId);
                    values.put("updateTimeStamp", Long.valueOf(currentTimeStamp));
                    values.put("uploadSuccessFlag", Boolean.valueOf(true));
                    // With no playList the column is left null, which loadSportMatches handles by
                    // keeping the item's default playList.
                    if (item.playList != null) {
                        StringBuilder builder = new StringBuilder("");
                        size = item.playList.size();

                        for (int i = 0; i < size; ++i) {
                            // Each channel becomes name@#@id|| so two channels A/1 and B/2
                            // serialise to "A@#@1||B@#@2||", the format loadSportMatches splits
                            // apart.
                            builder.append(((ChannelInfo) item.playList.get(i)).channelName).append("@#@").append(((ChannelInfo) item.playList.get(i)).channelId).append("||");
                        }

                        values.put("playList", builder.toString());
                    }

                    // Any existing row for this sid and user is deleted so the insert below
                    // replaces it.
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("sportMatchRecord", "sid = ? and userId = ? ", new String[]{item.sid, userId});
                    }

                    getWritableDatabase().insert("sportMatchRecord", (String) null, values);
                    // MatchNotifier is only told after the insert call returns without throwing.
                    MatchNotifier.add(item);
                } else if (operate == 1) {
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("sportMatchRecord", "sid = ? and userId = ? ", new String[]{item.sid, userId});
                        // Notification on removal happens only when a row existed.
                        MatchNotifier.remove(item);
                    }
                } else if (operate == 2) {
                    getWritableDatabase().execSQL("DELETE FROM sportMatchRecord where userId = ?", new Object[]{userId});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the stored matchTime of the current user's row onto item; returns true only if a row
     * exists and its matchTime parses as yyyy-MM-dd HH:mm, otherwise false, with a parse failure
     * caught below.
     */
    public boolean fillSportMatchTime(SportMatch item) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }

        try {
            Cursor cursor = this.getReadableDatabase().query("sportMatchRecord", (String[]) null, "sid = ? and userId = ? ", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                item.matchTime = cursor.getString(cursor.getColumnIndex("matchTime"));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d = format.parse(item.matchTime);
                long matchTime = d.getTime();
                long currentTime = TimeServer.getServerMillis();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True when the current user has a sport row for sid.
     */
    public boolean isMySportSaved(String sid) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        return this.getReadableDatabase().query("mySportRecord", new String[]{"sid"}, "sid = ? and userId = ? ", new String[]{sid, userId}, (String) null, (String) null, (String) null).moveToFirst();
    }

    /**
     * Refills the static sport caches, reading positions 0 to 6 in creation order as
     * loadMvCollects does.
     */
    public void loadMySports(boolean useGlobalUserId) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null || useGlobalUserId) {
            userId = "";
        }

        mySportRecords.clear();
        mySportSids.clear();
        Cursor cursor = this.getReadableDatabase().query("mySportRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);
        StatLogger.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); ++i) {
            ProgramItem item = new ProgramItem();
            item.duration = cursor.getInt(0);
            item.sid = cursor.getString(1);
            item.title = cursor.getString(2);
            item.imgUrl = cursor.getString(3);
            item.contentType = cursor.getString(4);
            item.source = cursor.getString(5);
            item.createDate = cursor.getString(6);
            mySportRecords.add(item);
            mySportSids.add(item.sid);
            cursor.moveToNext();
        }

    }

    // operate: 0 = save, 1 = remove, 2 = clear
    public void saveChildrenSong(int operate, ProgramItem item) {
        // Saves, removes or clears the current user's children's song rows and keeps the static
        // caches in step with each change.
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        long currentTimeStamp = System.currentTimeMillis();

        try {
            if (item == null) {
                if (operate == 2) {
                    childrenSongs.clear();
                    childrenSongSids.clear();
                    getWritableDatabase().execSQL("DELETE FROM childrenSongRecord where userId = ?", new Object[]{userId});
                }
            } else {
                Cursor cursor = this.getReadableDatabase().query("childrenSongRecord", new String[]{"sid"}, "sid = ? and userId = ? ", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
                if (operate == 0) {
                    ContentValues values = new ContentValues();
                    values.put("duration", Integer.valueOf(item.duration));
                    values.put("sid", item.sid);
                    values.put("title", item.title);
                    values.put("imgUrl", item.imgUrl);
                    values.put("contentType", item.contentType);
                    values.put("source", item.source);
                    values.put("userId", userId);
                    values.put("updateTimeStamp", Long.valueOf(currentTimeStamp));
                    values.put("uploadSuccessFlag", Boolean.valueOf(true));
                    // A re-saved song is deleted and reinserted without touching the caches,
                    // because it is already cached; only a new song is added to them.
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("childrenSongRecord", "sid = ? and userId = ? ", new String[]{item.sid, userId});
                    } else {
                        childrenSongs.add(item);
                        childrenSongSids.add(item.sid);
                    }

                    Cursor cursor1 = this.getReadableDatabase().query("childrenSongRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);
                    // Cap of 200 per user: at 200 rows the row the query returns last, by sid in
                    // column 1, is removed before the insert, but the caches are not updated for
                    // it.
                    if (cursor1.getCount() >= 200 && cursor1.moveToLast()) {
                        getWritableDatabase().delete("childrenSongRecord", "sid = ? and userId = ? ", new String[]{cursor1.getString(1), userId});
                    }

                    getWritableDatabase().insert("childrenSongRecord", (String) null, values);
                } else if (operate == 1) {
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("childrenSongRecord", "sid = ? and userId = ? ", new String[]{item.sid, userId});
                        // remove(Object) drops the first cached element equal to item, so cache
                        // removal depends on how ProgramItem defines equality.
                        childrenSongs.remove(item);
                        childrenSongSids.remove(item.sid);
                    }
                } else if (operate == 2) {
                    getWritableDatabase().execSQL("DELETE FROM childrenSongRecord where userId = ?", new Object[]{userId});
                    childrenSongs.clear();
                    childrenSongSids.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the children's song caches; with addToPending false it loads only once until
     * resetChildrenSongs, with addToPending true it always reloads without marking the load done.
     */
    public void loadChildrenSongs(boolean addToPending, boolean useGlobalUserId) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null || useGlobalUserId) {
            userId = "";
        }

        // Example: the first call with (false, false) loads and sets the flag, a second identical
        // call returns at once, and a call with (true, false) reloads anyway.
        if (addToPending || !childrenSongLoaded) {
            if (!addToPending) {
                childrenSongLoaded = true;
            }

            childrenSongs.clear();
            childrenSongSids.clear();
            Cursor cursor = this.getReadableDatabase().query("childrenSongRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);
            StatLogger.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); ++i) {
                ProgramItem item = new ProgramItem();
                item.duration = cursor.getInt(0);
                item.sid = cursor.getString(1);
                item.title = cursor.getString(2);
                item.imgUrl = cursor.getString(3);
                item.contentType = cursor.getString(4);
                item.source = cursor.getString(5);
                item.createDate = cursor.getString(6);
                childrenSongs.add(item);
                childrenSongSids.add(item.sid);
                cursor.moveToNext();
            }
        }

    }

    /**
     * Returns a new list of the current user's children's songs, leaving the static caches
     * untouched.
     */
    public ArrayList queryChildrenSongs() {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        ArrayList collects = new ArrayList();
        Cursor cursor = this.getReadableDatabase().query("childrenSongRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); ++i) {
            ProgramItem item = new ProgramItem();
            item.duration = cursor.getInt(0);
            item.sid = cursor.getString(1);
            item.title = cursor.getString(2);
            item.imgUrl = cursor.getString(3);
            item.contentType = cursor.getString(4);
            item.source = cursor.getString(5);
            item.createDate = cursor.getString(6);
            collects.add(item);
            cursor.moveToNext();
        }

        return collects;
    }

    /**
     * True when the current user has a children's song row for sid.
     */
    public boolean isChildrenSongSaved(String sid) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        return this.getReadableDatabase().query("childrenSongRecord", new String[]{"sid"}, "sid = ? and userId = ? ", new String[]{sid, userId}, (String) null, (String) null, (String) null).moveToFirst();
    }

    /**
     * Clears the loaded flag and the song list so the next loadChildrenSongs call reloads;
     * childrenSongSids is not cleared here.
     */
    public void resetChildrenSongs() {
        childrenSongLoaded = false;
        childrenSongs.clear();
    }

    // operate: 0 = save, 1 = remove, 2 = clear
    public void saveShortRecord(int operate, ProgramItem item) {
        // Same save, remove and clear scheme as the other list tables, but without a try block, so
        // database exceptions reach the caller.
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        long currentTimeStamp = System.currentTimeMillis();

        if (item == null) {
            if (operate == 2) {
                getWritableDatabase().execSQL("DELETE FROM shortRecord where userId = ?", new Object[]{userId});
            }
        } else {
            Cursor cursor = this.getReadableDatabase().query("shortRecord", new String[]{"sid"}, "sid = ? and userId = ? ", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
            if (operate == 0) {
                ContentValues values = new ContentValues();
                values.put("sid", item.sid);
                values.put("title", item.title);
                values.put("imgUrl", item.imgUrl);
                values.put("contentType", item.contentType);
                values.put("source", item.source);
                values.put("userId", userId);
                values.put("updateTimeStamp", Long.valueOf(currentTimeStamp));
                values.put("uploadSuccessFlag", Boolean.valueOf(true));
                if (cursor.moveToFirst()) {
                    getWritableDatabase().delete("shortRecord", "sid = ? and userId = ? ", new String[]{item.sid, userId});
                }

                Cursor cursor1 = this.getReadableDatabase().query("shortRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);
                // Cap of 200 per user; here sid is column 0, since shortRecord starts with sid.
                if (cursor1.getCount() >= 200 && cursor1.moveToLast()) {
                    getWritableDatabase().delete("shortRecord", "sid = ? and userId = ? ", new String[]{cursor1.getString(0), userId});
                }

                getWritableDatabase().insert("shortRecord", (String) null, values);
            } else if (operate == 1) {
                if (cursor.moveToFirst()) {
                    getWritableDatabase().delete("shortRecord", "sid = ? and userId = ? ", new String[]{item.sid, userId});
                }
            } else if (operate == 2) {
                getWritableDatabase().execSQL("DELETE FROM shortRecord where userId = ?", new Object[]{userId});
            }
        }

    }

    /**
     * Refills the short record caches in reverse query order by walking the cursor from the last
     * row back to the first.
     */
    public void loadShortRecords(boolean useGlobalUserId) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null || useGlobalUserId) {
            userId = "";
        }

        shortRecords.clear();
        shortRecordSids.clear();
        Cursor cursor = this.getReadableDatabase().query("shortRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);
        StatLogger.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
        // On an empty cursor the loop below does not run, so the caches stay empty.
        cursor.moveToLast();

        for (int i = 0; i < cursor.getCount(); ++i) {
            ProgramItem item = new ProgramItem();
            // Positions follow the table's creation order sid, title, imgurl, source, contenttype.
            item.sid = cursor.getString(0);
            item.title = cursor.getString(1);
            item.imgUrl = cursor.getString(2);
            item.source = cursor.getString(3);
            item.contentType = cursor.getString(4);
            shortRecords.add(item);
            shortRecordSids.add(item.sid);
            cursor.moveToPrevious();
        }

    }

    /**
     * Like loadShortRecords but limited to one contenttype; it replaces the same caches, so the
     * caches then hold only that type.
     */
    public void loadShortRecordsByType(String contenttype, boolean useGlobalUserId) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null || useGlobalUserId) {
            userId = "";
        }

        shortRecords.clear();
        shortRecordSids.clear();
        Cursor cursor = this.getReadableDatabase().query("shortRecord", (String[]) null, "contenttype = ? and userId = ? ", new String[]{contenttype, userId}, (String) null, (String) null, (String) null);
        StatLogger.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
        cursor.moveToLast();

        for (int i = 0; i < cursor.getCount(); ++i) {
            ProgramItem item = new ProgramItem();
            item.sid = cursor.getString(0);
            item.title = cursor.getString(1);
            item.imgUrl = cursor.getString(2);
            item.source = cursor.getString(3);
            item.contentType = cursor.getString(4);
            shortRecords.add(item);
            shortRecordSids.add(item.sid);
            cursor.moveToPrevious();
        }

    }

    /**
     * Deletes every short record of one contenttype for the current user.
     */
    public void deleteShortRecordsByType(String contenttype) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        getWritableDatabase().execSQL("DELETE FROM shortRecord where contenttype = ? and userId = ?", new Object[]{contenttype, userId});
    }

    /**
     * True when the current user has a short record for sid.
     */
    public boolean isShortRecordSaved(String sid) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        return this.getReadableDatabase().query("shortRecord", new String[]{"sid"}, "sid = ? and userId = ? ", new String[]{sid, userId}, (String) null, (String) null, (String) null).moveToFirst();
    }

    // operate: 0 = save, 1 = remove, 2 = clear
    public void saveMatchRecord(int operate, SportMatch item) {
        // Saves, removes or clears matchRecord rows; this table has no userId column, so its rows
        // are shared by every account.
        try {
            if (item == null) {
                if (operate == 2) {
                    getWritableDatabase().execSQL("DELETE FROM matchRecord");
                }
            } else {
                Cursor cursor = this.getReadableDatabase().query("matchRecord", new String[]{"sid"}, "sid = ?", new String[]{item.sid}, (String) null, (String) null, (String) null);
                if (operate == 0) {
                    ContentValues values = new ContentValues();
                    values.put("matchState", Integer.valueOf(item.matchState));
                    values.put("hasCollect", Boolean.valueOf(item.hasCollect));
                    values.put("hasCourt", Boolean.valueOf(item.hasCourt));
                    values.put("hasBespoken", Boolean.valueOf(item.hasBespoken));
                    values.put("hasjingcai", Boolean.valueOf(item.hasJingcai));
                    values.put("sid", item.sid);
                    values.put("title", item.title);
                    values.put("homeCourt", item.homeCourt);
                    values.put("awayCourt", item.awayCourt);
                    values.put("homeScore", item.homeScore);
                    values.put("awayScore", item.awayScore);
                    values.put("homeLogo", item.homeLogo);
                    values.put("awayLogo", item.awayLogo);
                    values.put("homeLogoCode", item.homeLogoCode);
                    values.put("awayLogoCode", item.awayLogoCode);
                    values.put("matchTime", item.matchTime);
                    values.put("time", item.time);
                    values.put("subTitle", item.subTitle);
                    StringBuilder builder = new StringBuilder("");

                    // A null playList throws here, inside the try, so nothing is written and
                    // MatchNotifier is not told.
                    for (int i = 0; i < item.playList.size(); ++i) {
                        builder.append(((ChannelInfo) item.playList.get(i)).channelName).append("@#@").append(((ChannelInfo) item.playList.get(i)).channelId).append("||");
                    }

                    values.put("playList", builder.toString());
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("matchRecord", "sid = ?", new String[]{item.sid});
                    }

                    getWritableDatabase().insert("matchRecord", (String) null, values);
                    MatchNotifier.add(item);
                } else if (operate == 1) {
                    if (cursor.moveToFirst()) {
                        getWritableDatabase().delete("matchRecord", "sid = ?", new String[]{item.sid});
                        MatchNotifier.remove(item);
                    }
                } else if (operate == 2) {
                    getWritableDatabase().execSQL("DELETE FROM matchRecord");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when any matchRecord row has item.sid; false if none or the query fails.
     */
    public boolean hasMatchRecord(SportMatch item) {
        try {
            Cursor cursor = this.getReadableDatabase().query("matchRecord", (String[]) null, "sid = ?", new String[]{item.sid}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Copies the stored matchTime onto item; returns true only when a row exists and its time
     * parses as yyyy-MM-dd HH:mm.
     */
    public boolean fillMatchTime(SportMatch item) {
        try {
            Cursor cursor = this.getReadableDatabase().query("matchRecord", (String[]) null, "sid = ?", new String[]{item.sid}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                item.matchTime = cursor.getString(cursor.getColumnIndex("matchTime"));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d = format.parse(item.matchTime);
                long matchTime = d.getTime();
                long currentTime = TimeServer.getServerMillis();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads every matchRecord row, recomputes each match state from server time, rebuilds the play
     * lists, and returns the list after ToastManager sorts it.
     */
    public ArrayList loadMatchRecords() {
        ArrayList matchs = new ArrayList();

        try {
            Cursor cursor = this.getReadableDatabase().query("matchRecord", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null);

            while (cursor.moveToNext()) {
                SportMatch item = new SportMatch();
                item.matchState = cursor.getInt(cursor.getColumnIndex("matchState"));
                int hasCollect = cursor.getInt(cursor.getColumnIndex("hasCollect"));
                int hasCourt = cursor.getInt(cursor.getColumnIndex("hasCourt"));
                int hasBespoken = cursor.getInt(cursor.getColumnIndex("hasBespoken"));
                int hasjingcai = cursor.getInt(cursor.getColumnIndex("hasjingcai"));
                item.hasCollect = 1 == hasCollect;
                item.hasCourt = 1 == hasCourt;
                item.hasBespoken = 1 == hasBespoken;
                item.hasJingcai = 1 == hasjingcai;
                item.sid = cursor.getString(cursor.getColumnIndex("sid"));
                item.title = cursor.getString(cursor.getColumnIndex("title"));
                item.homeCourt = cursor.getString(cursor.getColumnIndex("homeCourt"));
                item.awayCourt = cursor.getString(cursor.getColumnIndex("awayCourt"));
                item.homeScore = cursor.getString(cursor.getColumnIndex("homeScore"));
                item.awayScore = cursor.getString(cursor.getColumnIndex("awayScore"));
                item.homeLogo = cursor.getString(cursor.getColumnIndex("homeLogo"));
                item.awayLogo = cursor.getString(cursor.getColumnIndex("awayLogo"));
                item.homeLogoCode = cursor.getString(cursor.getColumnIndex("homeLogoCode"));
                item.awayLogoCode = cursor.getString(cursor.getColumnIndex("awayLogoCode"));
                item.matchTime = cursor.getString(cursor.getColumnIndex("matchTime"));
                // A matchTime that does not parse throws, which ends the loop in the catch below;
                // matches read before it are still returned.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d = sdf.parse(item.matchTime);
                long matchTime = d.getTime();
                long currentTime = TimeServer.getServerMillis();
                // 0 = not started, 1 = within two hours after kick-off, 2 = finished
                if (currentTime < matchTime) {
                    item.matchState = 0;
                } else if (currentTime >= matchTime && matchTime + 7200000L >= currentTime) {
                    // Example with kick-off at T: T minus 1 ms gives 0, T plus 1 hour gives 1, T
                    // plus exactly 7200000 ms still gives 1, and one millisecond later gives 2.
                    item.matchState = 1;
                } else {
                    item.matchState = 2;
                }

                item.time = cursor.getString(cursor.getColumnIndex("time"));
                item.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                String playListStr = cursor.getString(cursor.getColumnIndex("playList"));

                ArrayList infos = new ArrayList();
                // split drops trailing empty strings, so "A@#@1||B@#@2||" yields two entries,
                // while an empty stored string yields one empty entry.
                String[] channels = playListStr.split("\\|\\|");

                for (int i = 0; i < channels.length; ++i) {
                    ChannelInfo channelInfo = new ChannelInfo();
                    String channelNameAndIdString = channels[i];
                    String[] fields = channelNameAndIdString.split("@#@");
                    // Entries that do not split into exactly a name and an id, such as the empty
                    // entry above, become a channel with empty name and id.
                    if (fields.length == 2) {
                        channelInfo.channelName = fields[0];
                        channelInfo.channelId = fields[1];
                    } else {
                        channelInfo.channelName = "";
                        channelInfo.channelId = "";
                    }

                    infos.add(channelInfo);
                }

                item.playList = infos;
                matchs.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ToastManager.getInstance().sortMatches(matchs);
    }

    /**
     * With useGlobalUserId true, this reads the matches stored without an account. The result
     * always passes through ToastManager sortMatches, even when a read error cut the list short.
     */
    public ArrayList loadSportMatches(boolean useGlobalUserId) {
        // Unlike loadMatchRecords, the matchState stored in each row is kept as read; the parsed
        // and server times are computed but not used to change it.
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null || useGlobalUserId) {
            userId = "";
        }

        ArrayList matchs = new ArrayList();

        try {
            Cursor cursor = this.getReadableDatabase().query("sportMatchRecord", (String[]) null, "userId = ? ", new String[]{userId}, (String) null, (String) null, (String) null);

            while (cursor.moveToNext()) {
                SportMatch item = new SportMatch();
                item.matchState = cursor.getInt(cursor.getColumnIndex("matchState"));
                int hasCollect = cursor.getInt(cursor.getColumnIndex("hasCollect"));
                int hasCourt = cursor.getInt(cursor.getColumnIndex("hasCourt"));
                int hasBespoken = cursor.getInt(cursor.getColumnIndex("hasBespoken"));
                int hasjingcai = cursor.getInt(cursor.getColumnIndex("hasjingcai"));
                item.hasCollect = 1 == hasCollect;
                item.hasCourt = 1 == hasCourt;
                item.hasBespoken = 1 == hasBespoken;
                item.hasJingcai = 1 == hasjingcai;
                item.sid = cursor.getString(cursor.getColumnIndex("sid"));
                item.title = cursor.getString(cursor.getColumnIndex("title"));
                item.homeCourt = cursor.getString(cursor.getColumnIndex("homeCourt"));
                item.awayCourt = cursor.getString(cursor.getColumnIndex("awayCourt"));
                item.homeScore = cursor.getString(cursor.getColumnIndex("homeScore"));
                item.awayScore = cursor.getString(cursor.getColumnIndex("awayScore"));
                item.homeLogo = cursor.getString(cursor.getColumnIndex("homeLogo"));
                item.awayLogo = cursor.getString(cursor.getColumnIndex("awayLogo"));
                item.homeLogoCode = cursor.getString(cursor.getColumnIndex("homeLogoCode"));
                item.awayLogoCode = cursor.getString(cursor.getColumnIndex("awayLogoCode"));
                item.matchTime = cursor.getString(cursor.getColumnIndex("matchTime"));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date d = sdf.parse(item.matchTime);
                long matchTime = d.getTime();
                long currentTime = TimeServer.getServerMillis();
                item.time = cursor.getString(cursor.getColumnIndex("time"));
                item.subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
                String channelListStr = cursor.getString(cursor.getColumnIndex("playList"));

                ArrayList infos = new ArrayList();
                // A null stored playList is skipped, leaving item.playList at the SportMatch
                // default.
                if (channelListStr != null) {
                    String[] channels = channelListStr.split("\\|\\|");

                    for (int i = 0; i < channels.length; ++i) {
                        ChannelInfo channelInfo = new ChannelInfo();
                        String channelNameAndIdString = channels[i];
                        String[] fields = channelNameAndIdString.split("@#@");
                        if (fields.length == 2) {
                            channelInfo.channelName = fields[0];
                            channelInfo.channelId = fields[1];
                        } else {
                            channelInfo.channelName = "";
                            channelInfo.channelId = "";
                        }

                        infos.add(channelInfo);
                    }

                    item.playList = infos;
                }

                matchs.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ToastManager.getInstance().sortMatches(matchs);
    }

    /**
     * Stores each msg item, replacing rows with the same sid and keeping at most 40 rows; items
     * are written from the last index to the first, and each item's failure is logged without
     * stopping the rest.
     */
    public void saveMsgRecords(ArrayList items) {
        // Walking backwards means items.get(0) is inserted last, so for [a, b, c] the inserts run
        // c, b, a.
        for (int i = items.size() - 1; i >= 0; --i) {
            try {
                ContentValues values = new ContentValues();
                FavoriteItem item = (FavoriteItem) items.get(i);
                values.put("type", Integer.valueOf(item.type));
                values.put("sid", item.sid);
                values.put("title", item.title);
                values.put("content", item.content);
                values.put("url", item.url);
                values.put("createTime", item.createTime);
                values.put("icon", item.icon);
                Cursor cursor = this.getReadableDatabase().query("msgRecord", new String[]{"sid"}, "sid = ?", new String[]{item.sid}, (String) null, (String) null, (String) null);
                // Any row with the same sid is deleted first so the insert replaces it.
                if (cursor.moveToFirst()) {
                    getWritableDatabase().delete("msgRecord", "sid = ?", new String[]{item.sid});
                }

                Cursor cursor1 = this.getReadableDatabase().query("msgRecord", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null);
                // Counted after that delete; at 40 or more rows the first row the query returns is
                // removed, matched by its sid (column 1) and createTime (column 5).
                if (cursor1.getCount() >= 40) {
                    cursor1.moveToFirst();
                    getWritableDatabase().delete("msgRecord", "sid = ? and createTime = ?", new String[]{cursor1.getString(1), cursor1.getString(5)});
                }

                getWritableDatabase().insert("msgRecord", (String) null, values);
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "saveMsgDatas error");
            }
        }

    }

    /**
     * Refills msgRecords with every stored row, reading positions in creation order type, sid,
     * title, content, url, createTime, icon.
     */
    public void loadMsgRecords() {
        msgRecords.clear();
        Cursor cursor = this.getReadableDatabase().query("msgRecord", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null);
        StatLogger.logDebug("DBHelper", "cursor.getCount():" + cursor.getCount());
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); ++i) {
            FavoriteItem item = new FavoriteItem();
            item.type = cursor.getInt(0);
            item.sid = cursor.getString(1);
            item.title = cursor.getString(2);
            item.content = cursor.getString(3);
            item.url = cursor.getString(4);
            item.createTime = cursor.getString(5);
            item.icon = cursor.getString(6);
            // Prepending reverses query order, so the row the query returns last comes first.
            msgRecords.add(0, item);
            cursor.moveToNext();
        }

    }

    /**
     * Upserts an account row keyed by userId; failures are logged and the cursor is closed in
     * finally.
     */
    public void saveAccount(UserInfo ui) {
        ContentValues values = new ContentValues();
        values.put("userId", ui.userId);
        values.put("accessToken", ui.accessToken);
        values.put("refreshToken", ui.refreshToken);
        values.put("expire", Long.valueOf(ui.expireTime));
        values.put("timestamp", Long.valueOf(ui.timestamp));
        values.put("randkey", ui.randKey);
        values.put("name", ui.name);
        values.put("icon", ui.icon);
        values.put("mail", ui.mail);
        values.put("openId", ui.openId);
        values.put("lastLoginTime", Long.valueOf(ui.lastLoginTime));
        values.put("synSwitchOpen", Boolean.valueOf(ui.synSwitchOpen));
        values.put("phoneNumber", ui.phone);
        Cursor cursor = null;

        try {
            cursor = this.getReadableDatabase().query("accountInfo", new String[]{"userId"}, "userId = ?", new String[]{ui.userId}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("accountInfo", values, "userId = ?", new String[]{ui.userId});
            } else {
                getWritableDatabase().insert("accountInfo", (String) null, values);
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", "AddAccount SQLException:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * String.valueOf turns a null userId into the text "null", so a null argument deletes only
     * rows stored with that text.
     */
    public void deleteAccount(String userId) {
        getWritableDatabase().execSQL("DELETE FROM accountInfo where userId = ?", new Object[]{String.valueOf(userId)});
    }

    /**
     * Returns the account with this userId, or a blank UserInfo when there is no row or the query
     * fails.
     */
    public UserInfo findAccount(String userId) {
        UserInfo ui = new UserInfo();
        Cursor cursor = null;

        try {
            cursor = this.getReadableDatabase().query("accountInfo", (String[]) null, "userId = ?", new String[]{userId}, (String) null, (String) null, (String) null);

            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                ui.userId = cursor.getString(cursor.getColumnIndex("userId"));
                ui.name = cursor.getString(cursor.getColumnIndex("name"));
                ui.accessToken = cursor.getString(cursor.getColumnIndex("accessToken"));
                ui.refreshToken = cursor.getString(cursor.getColumnIndex("refreshToken"));
                ui.expireTime = cursor.getLong(cursor.getColumnIndex("expire"));
                ui.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                ui.randKey = cursor.getString(cursor.getColumnIndex("randkey"));
                ui.icon = cursor.getString(cursor.getColumnIndex("icon"));
                ui.mail = cursor.getString(cursor.getColumnIndex("mail"));
                ui.openId = cursor.getString(cursor.getColumnIndex("openId"));
                ui.lastLoginTime = cursor.getLong(cursor.getColumnIndex("lastLoginTime"));
                ui.synSwitchOpen = cursor.getInt(cursor.getColumnIndex("synSwitchOpen")) == 1;
                ui.phone = cursor.getString(cursor.getColumnIndex("phoneNumber"));
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", "getAccountInfo SQLException:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return ui;
    }

    /**
     * Returns every stored account in query order; openId is not read here, unlike findAccount.
     */
    public ArrayList loadAccounts() {
        ArrayList accounts = new ArrayList();
        Cursor cursor = null;

        try {
            cursor = this.getReadableDatabase().query("accountInfo", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null);

            while (cursor.moveToNext()) {
                UserInfo ui = new UserInfo();
                ui.userId = cursor.getString(cursor.getColumnIndex("userId"));
                ui.name = cursor.getString(cursor.getColumnIndex("name"));
                ui.accessToken = cursor.getString(cursor.getColumnIndex("accessToken"));
                ui.refreshToken = cursor.getString(cursor.getColumnIndex("refreshToken"));
                ui.expireTime = cursor.getLong(cursor.getColumnIndex("expire"));
                ui.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                ui.randKey = cursor.getString(cursor.getColumnIndex("randkey"));
                ui.icon = cursor.getString(cursor.getColumnIndex("icon"));
                ui.mail = cursor.getString(cursor.getColumnIndex("mail"));
                ui.lastLoginTime = cursor.getLong(cursor.getColumnIndex("lastLoginTime"));
                ui.synSwitchOpen = cursor.getInt(cursor.getColumnIndex("synSwitchOpen")) == 1;
                ui.phone = cursor.getString(cursor.getColumnIndex("phoneNumber"));
                accounts.add(ui);
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", "getAllAccountInfo SQLException:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return accounts;
    }

    /**
     * Counts accounts whose userId is not the empty string; rows with a NULL userId fail the
     * comparison and are not counted either, and a failed query gives 0.
     */
    public int getAccountCount() {
        Cursor cursor = null;

        int count;
        try {
            cursor = this.getReadableDatabase().query("accountInfo", new String[]{"userId"}, "userId != ?", new String[]{""}, (String) null, (String) null, (String) null);
            count = cursor.getCount();
        } catch (Exception e) {
            StatLogger.logError("accountlog", "getAccountNum SQLException:" + e.toString());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return count;
    }

    /**
     * Reports whether any of nine tables still holds rows stored without an account, checking them
     * in a fixed order and stopping at the first table that has some.
     */
    public boolean hasMacData() {
        boolean flag = true;
        StatLogger.logDebug("accountlog", " hasMacData ? ? ");
        if (this.hasUnboundRows("historyRecord")) {
            StatLogger.logDebug("accountlog", " hasHistory!");
        } else if (this.hasUnboundRows("collectRecord")) {
            StatLogger.logDebug("accountlog", " hasLongVideoCollect!");
        } else if (this.hasUnboundRows("childrenSongRecord")) {
            StatLogger.logDebug("accountlog", " hasKidMusic!");
        } else if (this.hasUnboundRows("shortRecord")) {
            StatLogger.logDebug("accountlog", " hasShortVideo!");
        } else if (this.hasUnboundRows("mvCollectRecord")) {
            StatLogger.logDebug("accountlog", " hasMV!");
        } else if (this.hasUnboundRows("mySportRecord")) {
            StatLogger.logDebug("accountlog", " hasSport!");
        } else if (this.hasUnboundRows("myLiveChannel")) {
            StatLogger.logDebug("accountlog", " hasChannel!");
        } else if (this.hasUnboundRows("sportMatchRecord")) {
            StatLogger.logDebug("accountlog", " hasSportReserve!");
        } else if (this.hasUnboundRows("myProgramTag")) {
            StatLogger.logDebug("accountlog", " hasProgramTag!");
        } else {
            flag = false;
            StatLogger.logDebug("accountlog", " hasNoMacData!");
        }

        return flag;
    }

    /**
     * Deletes all live channels of the current user, or of the no-account rows when logged out.
     */
    public void deleteLiveChannels() {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        getWritableDatabase().execSQL("DELETE FROM myLiveChannel where userId = ?", new Object[]{userId});
    }

    /**
     * Deletes one live channel code for the current user.
     */
    public void deleteLiveChannel(String channelCode) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        getWritableDatabase().execSQL("DELETE FROM myLiveChannel where userId = ? and myChannel = ?", new Object[]{userId, String.valueOf(channelCode)});
    }

    /**
     * The uid goes through String.valueOf, so when logged out this matches rows whose userId is
     * the text "null", not the empty string.
     */
    public void deleteProgramTags() {
        getWritableDatabase().execSQL("DELETE FROM myProgramTag where userId = ?", new Object[]{String.valueOf(AppPrefs.getInstance().getLoginAccountUid())});
    }

    /**
     * Deletes one tag for the current uid, with the same String.valueOf handling of a missing uid.
     */
    public void deleteProgramTag(String tag) {
        getWritableDatabase().execSQL("DELETE FROM myProgramTag where tag = ? and userId = ?", new Object[]{String.valueOf(tag), String.valueOf(AppPrefs.getInstance().getLoginAccountUid())});
    }

    /**
     * True when the current uid has a row for tag; here the uid is passed on as read, without the
     * empty-string substitution used elsewhere.
     */
    public boolean isTagSubscribed(String tag) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();

        try {
            Cursor cursor = this.getReadableDatabase().query("myProgramTag", (String[]) null, " tag = ? and userId = ?", new String[]{tag, userId}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", " SQLException  tagHasSubscribe  e：" + e.toString());
        }

        return false;
    }

    /**
     * Returns the tag row for the current uid; if several rows match, the values of the last one
     * win, and with none the returned item stays blank.
     */
    public HistoryItem findProgramTag(String tag) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        HistoryItem item = new HistoryItem();

        Cursor cursor;
        try {
            cursor = this.getReadableDatabase().query("myProgramTag", (String[]) null, " tag = ? and userId = ?", new String[]{tag, userId}, (String) null, (String) null, (String) null);

            while (cursor.moveToNext()) {
                item.tag = cursor.getString(cursor.getColumnIndex("tag"));
                item.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                item.updateState = cursor.getInt(cursor.getColumnIndex("updateState")) == 1;
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", " SQLException  getAllProgramTag  e：" + e.toString());
        }

        return item;
    }

    /**
     * Returns all program tags stored under the current uid in query order; errors are logged and
     * yield the tags read so far.
     */
    public ArrayList loadProgramTags(boolean currentUser) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        ArrayList tagList = new ArrayList();

        try {
            Cursor cursor = this.getReadableDatabase().query("myProgramTag", (String[]) null, "userId = ?", new String[]{userId}, (String) null, (String) null, (String) null);

            while (cursor.moveToNext()) {
                HistoryItem item = new HistoryItem();
                item.tag = cursor.getString(cursor.getColumnIndex("tag"));
                item.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                item.updateState = cursor.getInt(cursor.getColumnIndex("updateState")) == 1;
                tagList.add(item);
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", " SQLException  getAllProgramTag  e：" + e.toString());
        }

        return tagList;
    }

    /**
     * Changes updateState of an existing tag for the current uid; a tag with no row is not
     * created, and updateTime is left as stored.
     */
    public void updateProgramTagState(HistoryItem item) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        ContentValues values = new ContentValues();
        values.put("tag", item.tag);
        values.put("updateState", Integer.valueOf(item.updateState ? 1 : 0));

        try {
            Cursor cursor = this.getReadableDatabase().query("myProgramTag", (String[]) null, " tag = ? and userId = ?", new String[]{item.tag, userId}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("myProgramTag", values, " tag = ? and userId = ?", new String[]{item.tag, userId});
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", " SQLException  updateProgramTagState  e：" + e.toString());
        }

    }

    /**
     * Upserts a tag subscription for the current uid; updateTime is set only on insert, to server
     * time formatted as yyyy-MM-dd HH:mm:ss.
     */
    public void saveProgramTag(HistoryItem item) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("tag", item.tag);
        values.put("updateState", Integer.valueOf(item.updateState ? 1 : 0));

        try {
            Cursor cursor = this.getReadableDatabase().query("myProgramTag", (String[]) null, " tag = ? and userId = ?", new String[]{item.tag, userId}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("myProgramTag", values, " tag = ? and userId = ?", new String[]{item.tag, userId});
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                values.put("updateTime", format.format(Long.valueOf(TimeServer.getServerMillis())));
                getWritableDatabase().insert("myProgramTag", (String) null, values);
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", " SQLException  saveProgramTag  e：" + e.toString());
        }

    }

    /**
     * Records that a program sid was seen under a tag for the current uid, keeping the table near
     * 200 rows per user by evicting the oldest entry first.
     */
    public void saveViewTagProgram(String tag, ProgramItem item) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("tag", tag);
        values.put("sid", item.sid);
        values.put("updateTime", item.updateTime);
        values.put("insertTime", Long.valueOf(TimeServer.getServerMillis()));

        try {
            Cursor cursor = this.getReadableDatabase().query("myTagProgram", (String[]) null, "userId = ?", new String[]{userId}, (String) null, (String) null, " insertTime ASC");
            // Keep at most 200 entries: drop the oldest one.
            if (cursor.getCount() > 200) {
                // Ascending insertTime order makes the first row the oldest entry, which is the
                // one removed.
                cursor.moveToNext();
                String cur_tag = cursor.getString(cursor.getColumnIndex("tag"));
                String cur_sid = cursor.getString(cursor.getColumnIndex("sid"));
                long cur_updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                // Deletes every row with that tag, sid and user, not only the first row read.
                getWritableDatabase().execSQL("DELETE FROM myTagProgram where tag = ? and sid = ? and userId = ?", new Object[]{String.valueOf(cur_tag), String.valueOf(cur_sid), String.valueOf(userId)});
                ContentValues values1 = new ContentValues();
                values1.put("tag", cur_tag);
                values1.put("updateTime", Long.valueOf(cur_updateTime));
                // The evicted entry's updateTime is copied onto its tag in myProgramTag.
                getWritableDatabase().update("myProgramTag", values1, " tag = ? and userId = ?", new String[]{cur_tag, userId});
            }

            // Then the tag and sid pair is upserted, with insertTime refreshed to server time on
            // both update and insert.
            cursor = this.getReadableDatabase().query("myTagProgram", (String[]) null, " tag = ? and sid = ? and userId = ?", new String[]{tag, item.sid, userId}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("myTagProgram", values, " tag = ? and sid = ? and userId = ?", new String[]{tag, item.sid, userId});
            } else {
                getWritableDatabase().insert("myTagProgram", (String) null, values);
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", " SQLException  saveViewTagProgram  e：" + e.toString());
        }

    }

    /**
     * True when the current uid has a myTagProgram row for item.sid under any tag; the tag
     * argument is not part of the match.
     */
    public boolean hasViewTagProgram(String tag, ProgramItem item) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();

        try {
            Cursor cursor = this.getReadableDatabase().query("myTagProgram", (String[]) null, " sid = ? and userId = ?", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", " SQLException  checkViewTagProgram  e：" + e.toString());
        }

        return false;
    }

    /**
     * Upserts the player settings for a live channel code; a null param or null code writes
     * nothing.
     */
    public void saveLivePlay(ChannelParams param) {
        if (param != null && param.channelCode != null) {
            ContentValues values = new ContentValues();
            values.put("channelCode", param.channelCode);
            values.put("sourcePosition", Integer.valueOf(param.sourcePosition));
            values.put("playerType", Integer.valueOf(param.playerType));
            values.put("videoScale", Integer.valueOf(param.videoScale));
            Cursor cursor = this.getReadableDatabase().query("livePlayRecord", new String[]{"channelCode"}, "channelCode = ?", new String[]{param.channelCode}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("livePlayRecord", values, "channelCode = ?", new String[]{param.channelCode});
            } else {
                getWritableDatabase().insert("livePlayRecord", (String) null, values);
            }

            cursor.close();
        }
    }

    /**
     * Returns the stored settings for channelCode, or null when there is none; values are read by
     * position, so the order of ChannelParams.PARAM_NAMES must be code, source position, player
     * type, video scale.
     */
    public ChannelParams getLivePlayRecord(String channelCode) {
        ChannelParams result = null;
        ChannelParams item = new ChannelParams();
        Cursor cursor = this.getWritableDatabase().query("livePlayRecord", ChannelParams.PARAM_NAMES, "channelCode = ?", new String[]{channelCode}, (String) null, (String) null, (String) null);
        if (cursor.moveToFirst()) {
            item.channelCode = cursor.getString(0);
            item.sourcePosition = cursor.getInt(1);
            item.playerType = cursor.getInt(2);
            item.videoScale = cursor.getInt(3);
            cursor.close();
            result = item;
        }

        return result;
    }

    /**
     * True when collectRecord holds at least one row for any user.
     */
    public boolean hasCollectRecords() {
        return this.getWritableDatabase().query("collectRecord", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null).moveToFirst();
    }

    /**
     * True when historyRecord holds at least one row for any user.
     */
    public boolean hasHistoryRecords() {
        return this.getWritableDatabase().query("historyRecord", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null).moveToFirst();
    }

    /**
     * Deletes the current user's reservation for sid.
     */
    public void deleteProgramReserve(String sid) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        getWritableDatabase().execSQL("DELETE FROM programeReserveRecord where sid = ? and userId = ?", new Object[]{String.valueOf(sid), userId});
    }

    /**
     * True when the current uid has a reservation for sid; a query failure returns false.
     */
    public boolean isReserved(String sid) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        Cursor cursor = null;

        boolean reserved;
        try {
            cursor = this.getReadableDatabase().query("programeReserveRecord", (String[]) null, "sid = ? and userId = ?", new String[]{sid, userId}, (String) null, (String) null, "dateTime ASC");
            reserved = cursor.moveToNext();
        } catch (Exception e) {
            StatLogger.logError("SQLException", "getProgrameReserveRecord  e:" + e.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return reserved;
    }

    /**
     * Stores the update flag as 1 or 0 on the current user's reservation for sid; missing rows are
     * not created.
     */
    public void setReserveUpdate(String sid, boolean updateFlag) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        ContentValues values = new ContentValues();
        values.put("updateFlag", Integer.valueOf(updateFlag ? 1 : 0));
        getWritableDatabase().update("programeReserveRecord", values, "sid = ? and userId = ?", new String[]{sid, userId});
    }

    /**
     * Returns the current uid's reservations newest dateTime first, mapping updateFlag 1 to
     * hasUpdate.
     */
    public List loadProgramReserves() {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        List reserveRecords = new ArrayList();
        Cursor cursor = null;

        try {
            cursor = this.getReadableDatabase().query("programeReserveRecord", (String[]) null, "userId = ?", new String[]{userId}, (String) null, (String) null, "dateTime ASC");

            while (cursor.moveToNext()) {
                CollectItem item = new CollectItem();
                item.type = cursor.getString(cursor.getColumnIndex("type"));
                item.sid = cursor.getString(cursor.getColumnIndex("sid"));
                item.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                item.title = cursor.getString(cursor.getColumnIndex("title"));
                item.dateTime = cursor.getString(cursor.getColumnIndex("dateTime"));
                item.viewDuration = cursor.getInt(cursor.getColumnIndex("viewDuration"));
                item.viewEpisode = cursor.getString(cursor.getColumnIndex("viewEpisode"));
                item.episodeCount = cursor.getString(cursor.getColumnIndex("episodeCount"));
                item.episodeSid = cursor.getString(cursor.getColumnIndex("episodeSid"));
                item.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                item.isHd = cursor.getInt(cursor.getColumnIndex("isHd"));
                item.linkData = cursor.getString(cursor.getColumnIndex("linkData"));
                item.selected = false;
                item.playOver = false;
                item.score = cursor.getString(cursor.getColumnIndex("score"));
                item.tagCode = cursor.getString(cursor.getColumnIndex("tagCode"));
                item.subscriptCode = cursor.getString(cursor.getColumnIndex("tagIconCode"));
                item.subscriptUrl = cursor.getString(cursor.getColumnIndex("tagIconUrl"));
                item.episode = cursor.getString(cursor.getColumnIndex("updateEpisode"));
                item.browseEpisode = cursor.getString(cursor.getColumnIndex("browseEpisode"));
                item.hasUpdate = cursor.getInt(cursor.getColumnIndex("updateFlag")) == 1;
                // Prepending reverses the ascending dateTime order.
                reserveRecords.add(0, item);
            }
        } catch (Exception e) {
            StatLogger.logError("SQLException", "getProgrameReserveRecord  e:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return reserveRecords;
    }

    /**
     * Evicts the oldest reservation when the user has more than 200, then upserts item keyed by
     * sid and user.
     */
    public void saveProgramReserve(CollectItem item) {
        Cursor cursor = null;
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        ContentValues values = new ContentValues();
        values.put("sid", item.sid);
        values.put("title", item.title);
        values.put("episodeCount", item.episodeCount);
        values.put("imgUrl", item.imgUrl);
        values.put("type", item.type);
        values.put("viewEpisode", item.viewEpisode);
        values.put("viewDuration", Integer.valueOf(item.viewDuration));
        values.put("duration", Integer.valueOf(item.duration));
        values.put("updateEpisode", item.episode);
        values.put("episodeSid", item.episodeSid);
        values.put("dateTime", item.dateTime);
        values.put("tagCode", item.tagCode);
        values.put("tagIconUrl", item.subscriptUrl);
        values.put("tagIconCode", item.subscriptCode);
        values.put("browseEpisode", item.browseEpisode);
        values.put("userId", userId);
        values.put("updateFlag", Integer.valueOf(item.hasUpdate ? 1 : 0));

        try {
            cursor = this.getReadableDatabase().query("programeReserveRecord", (String[]) null, "userId = ?", new String[]{userId}, (String) null, (String) null, "dateTime ASC");
            // Keep at most 200 reservations: drop the oldest one.
            if (cursor.getCount() > 200) {
                // The first row in ascending dateTime order is the oldest; rows are counted before
                // the upsert, so with 200 stored a new insert makes 201 and the next save trims
                // back first.
                cursor.moveToNext();
                String oldestSid = cursor.getString(cursor.getColumnIndex("sid"));
                getWritableDatabase().execSQL("DELETE FROM programeReserveRecord where sid = ? and userId = ?", new Object[]{String.valueOf(oldestSid), userId});
            }

            // The cursor variable is reused, so only this second cursor is closed in finally.
            cursor = this.getReadableDatabase().query("programeReserveRecord", new String[]{"sid"}, "sid = ? and userId = ?", new String[]{item.sid, userId}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("programeReserveRecord", values, "sid = ? and userId = ?", new String[]{item.sid, userId});
            } else {
                getWritableDatabase().insert("programeReserveRecord", (String) null, values);
            }
        } catch (Exception e) {
            StatLogger.logError("SQLException", "addProgrameReserveRecord  e:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Deletes all reservations of the current user.
     */
    public void clearProgramReserves() {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        getWritableDatabase().execSQL("DELETE FROM programeReserveRecord where userId = ?", new Object[]{userId});
    }

    /**
     * Stores a live channel code for the current user and returns true once the write call returns
     * without throwing; a failure prints the trace and returns false.
     */
    public boolean saveLiveChannel(String channelCode) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("myChannel", channelCode);
        Cursor cursor = null;

        try {
            cursor = this.getReadableDatabase().query("myLiveChannel", (String[]) null, "userId = ? and myChannel = ?", new String[]{userId, channelCode}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("myLiveChannel", values, "userId = ? and myChannel = ?", new String[]{userId, channelCode});
            } else {
                getWritableDatabase().insert("myLiveChannel", (String) null, values);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return false;
    }

    /**
     * True when the current user has this channel code stored; false also on a query failure.
     */
    public boolean isLiveChannelSaved(String channelCode) {
        Cursor cursor = null;
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }

        try {
            cursor = this.getReadableDatabase().query("myLiveChannel", (String[]) null, "userId = ? and myChannel = ?", new String[]{userId, channelCode}, (String) null, (String) null, (String) null);
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return false;
    }

    /**
     * Returns the channel codes of the current user, or of rows stored without an account when
     * useGlobalUserId is true.
     */
    public ArrayList loadLiveChannels(boolean useGlobalUserId) {
        ArrayList channels = new ArrayList();
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null || useGlobalUserId) {
            userId = "";
        }

        Cursor cursor = null;

        try {
            cursor = this.getReadableDatabase().query("myLiveChannel", (String[]) null, "userId = ?", new String[]{userId}, (String) null, (String) null, (String) null);

            while (cursor.moveToNext()) {
                channels.add(cursor.getString(cursor.getColumnIndex("myChannel")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return channels;
    }

    /**
     * Synchronized on the helper instance, so concurrent callers obtain the database one at a
     * time.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    /**
     * Synchronized on the helper instance like the readable getter.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    /**
     * Creates every table at its latest shape in one pass, then adds the shared user and sync
     * columns to the eight tables listed by initTableLists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table playRecord(sid text, title text, episodeCount integer, playPosition integer, totalTime integer, currentEpisode text, currentEpisodeSid text, extendState text, collectState integer, source text, definition text, videoScale integer)");
        db.execSQL("create table msgRecord(type integer,sid text, title text,content text, url text, createTime text,icon text)");
        // create_date defaults to the local time at insert, giving each row its timestamp without
        // the code supplying one.
        db.execSQL("create table mvCollectRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
        db.execSQL("create table livePlayRecord(channelCode text, sourcePosition integer, playerType integer, videoScale integer)");
        db.execSQL("create table shortRecord(sid text, title text, imgurl text, source text,contenttype text)");
        db.execSQL("create table historyRecord(sid text, title text, imgUrl text, episodeCount text,type text, duration integer, viewDuration integer, viewEpisode text, linkData text, episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text)");
        db.execSQL("create table collectRecord(sid text, title text, imgUrl text, episodeCount text,type text, duration integer, viewDuration integer, viewEpisode text, linkData text, episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text)");
        db.execSQL("create table matchRecord(matchState integer, hasCollect integer, hasCourt integer, hasBespoken integer, hasjingcai integer, sid text, title text, homeCourt text,awayCourt text, homeScore text, awayScore text, homeLogo text, awayLogo text, homeLogoCode text, awayLogoCode text, matchTime text, time text, subTitle text, playList text)");
        db.execSQL("create table mySportRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
        db.execSQL("create table sportMatchRecord(matchState integer, hasCollect integer, hasCourt integer, hasBespoken integer, hasjingcai integer, sid text, title text, homeCourt text,awayCourt text, homeScore text, awayScore text, homeLogo text, awayLogo text, homeLogoCode text, awayLogoCode text, matchTime text, time text, subTitle text, playList text)");
        db.execSQL("create table detailPageSortRecord(sid text, sortIndex integer)");
        db.execSQL("create table childrenSongRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime('now','localtime')))");
        db.execSQL("create table cloudPlayRecord(sid text, title text, playPosition integer, totalTime integer, collectState integer, definition text, playType integer, videoScale integer, srtPath text, srtIndex integer)");
        db.execSQL("create table cloudPlaySubtitle(sid text, size integer, color integer, position integer, thickness integer, delay float)");
        db.execSQL("create table historyRecordExtra(sid text, playOver integer)");
        db.execSQL("create table playRecordExtra(sid text, playPosition integer, currentEpisode text, currentEpisodeSid text)");
        db.execSQL("create table myProgramTag(userId text, tag text, updateTime text, updateState int DEFAULT 0)");
        db.execSQL("create table myTagProgram(userId text, tag text, sid text, updateTime text, insertTime INT8)");
        // A fresh database gets phoneNumber here, while an upgraded one gets it from the ALTER in
        // onUpgrade case 18.
        db.execSQL("create table accountInfo(userId text, accessToken text, refreshToken text, expire integer, timestamp text, randkey text, name text, icon text, mail text, openId text, lastLoginTime long, synSwitchOpen boolean,phoneNumber text DEFAULT \'\')");
        db.execSQL("create table myLiveChannel(userId text, myChannel text)");
        db.execSQL("create table commentPraise(userId text, sid text, commentId text, insertTime INT8)");
        db.execSQL("create table programeReserveRecord(sid text, title text, imgUrl text, episodeCount text,type text, duration integer, viewDuration integer, viewEpisode text, linkData text, episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text, updateFlag int DEFAULT 0, userId text)");
        // The lists must be filled before addMissingColumns reads them.
        this.initTableLists();
        this.addMissingColumns(db);
    }

    // Each case falls through so every later migration step runs as well.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: oldVersion 16 runs cases 16, 17 and 18 in turn, creating the tag tables,
        // emptying collectRecord, creating the account tables, adding the shared columns, then
        // creating programeReserveRecord and adding phoneNumber; oldVersion 18 runs only that last
        // step.
        switch (oldVersion) {
            case 3:
                // livePlayRecord is dropped here and created again in case 5, which this case
                // falls through to.
                db.execSQL("drop table livePlayRecord");
            case 4:
                db.execSQL("drop table mvCollectRecord");
                db.execSQL("create table mvCollectRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime(\'now\',\'localtime\')))");
            case 5:
                db.execSQL("create table livePlayRecord(channelCode text, sourcePosition integer, playerType integer, videoScale integer)");
            case 6:
                db.execSQL("create table shortRecord(sid text, title text, imgurl text, source text,contenttype text)");
            case 7:
                db.execSQL("create table historyRecord(sid text, title text, imgUrl text, episodeCount text,type text, duration integer, viewDuration integer, viewEpisode text, linkData text, episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text)");
                db.execSQL("create table collectRecord(sid text, title text, imgUrl text, episodeCount text,type text, duration integer, viewDuration integer, viewEpisode text, linkData text, episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text)");
                db.execSQL("create table matchRecord(matchState integer, hasCollect integer, hasCourt integer, hasBespoken integer, hasjingcai integer, sid text, title text, homeCourt text,awayCourt text, homeScore text, awayScore text, homeLogo text, awayLogo text, homeLogoCode text, awayLogoCode text, matchTime text, time text, subTitle text, playList text)");
            case 8:
                db.execSQL("create table mySportRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime(\'now\',\'localtime\')))");
                db.execSQL("create table sportMatchRecord(matchState integer, hasCollect integer, hasCourt integer, hasBespoken integer, hasjingcai integer, sid text, title text, homeCourt text,awayCourt text, homeScore text, awayScore text, homeLogo text, awayLogo text, homeLogoCode text, awayLogoCode text, matchTime text, time text, subTitle text, playList text)");
            case 9:
            // Versions 9 and 10 share version 11's step, recreating the sort table.
            case 10:
            case 11:
                // IF EXISTS lets this run whether or not the table was present.
                db.execSQL("DROP TABLE IF EXISTS detailPageSortRecord");
                db.execSQL("create table detailPageSortRecord(sid text, sortIndex integer)");
            case 12:
                db.execSQL("create table childrenSongRecord(duration integer,sid text, title text,imgUrl text, contentType text, source text,create_date TimeStamp NOT NULL DEFAULT (datetime(\'now\',\'localtime\')))");
                db.execSQL("create table cloudPlayRecord(sid text, title text, playPosition integer, totalTime integer, collectState integer, definition text, playType integer, videoScale integer, srtPath text, srtIndex integer)");
            case 13:
                db.execSQL("create table cloudPlaySubtitle(sid text, size integer, color integer, position integer, thickness integer, delay float)");
            case 14:
                db.execSQL("create table historyRecordExtra(sid text, playOver integer)");
            case 15:
                db.execSQL("create table playRecordExtra(sid text, playPosition integer, currentEpisode text, currentEpisodeSid text)");
            case 16:
                db.execSQL("create table myProgramTag(userId text, tag text, updateTime text, updateState int DEFAULT 0)");
                db.execSQL("create table myTagProgram(userId text, tag text, sid text, updateTime text, insertTime INT8)");
                StatLogger.logDebug("DBHelper", "new version = " + newVersion + ",old version = " + oldVersion);
                // Every collect row is deleted for all users, and the collect sync flag in
                // AppPrefs is set to false.
                db.execSQL("delete from collectRecord");
                AppPrefs.getInstance().setSynNormalCollectData(false);
                StatLogger.logDebug("DBHelper", "clear all collect");
            case 17:
                // Created without phoneNumber; case 18, reached by fall-through, adds that column.
                db.execSQL("create table accountInfo(userId text, accessToken text, refreshToken text, expire integer, timestamp text, randkey text, name text, icon text, mail text, openId text, lastLoginTime long, synSwitchOpen boolean)");
                db.execSQL("create table myLiveChannel(userId text, myChannel text)");
                db.execSQL("create table commentPraise(userId text, sid text, commentId text, insertTime INT8)");
                // By this point every table in tableNames exists, either from an earlier version
                // or from the cases above.
                this.initTableLists();
                this.addMissingColumns(db);
            case 18:
                db.execSQL("create table programeReserveRecord(sid text, title text, imgUrl text, episodeCount text,type text, duration integer, viewDuration integer, viewEpisode text, linkData text, episodeSid text, dateTime text, score text, updateEpisode text,isHd integer, tagIconCode text, tagIconUrl text, browseEpisode text,effectiveTime text,tagCode text,views text, updateFlag int DEFAULT 0, userId text)");
                db.execSQL("alter table accountInfo add phoneNumber text DEFAULT \'\'");
                // Ends the chain after the last step, for version 19.
                break;
            // Old versions below 3 or above 18 change nothing here.
            default:
                break;
        }
    }

    /**
     * Returns the playRecord row for sid, or a blank PlayRecord when sid is null, empty or the
     * text "null", when no row exists, or on error; values are read by position in the order of
     * PlayRecord.PLAY_RECORD_KEYS.
     */
    public PlayRecord getPlayRecord(String sid) {
        PlayRecord item = new PlayRecord();
        if (sid != null && !sid.equals("") && !sid.equals("null")) {
            StatLogger.logDebug("DBHelper", "querysid:" + sid);
            try {
                Cursor cursor = this.getReadableDatabase().query("playRecord", PlayRecord.PLAY_RECORD_KEYS, "sid = ?", new String[]{sid}, (String) null, (String) null, (String) null);
                if (cursor.moveToFirst()) {
                    item.sid = cursor.getString(0);
                    item.title = cursor.getString(1);
                    item.episodeCount = cursor.getInt(2);
                    item.playPosition = cursor.getInt(3);
                    item.totalTime = cursor.getInt(4);
                    item.currentEpisode = cursor.getString(5);
                    item.currentEpisodeSid = cursor.getString(6);
                    item.extendState = cursor.getString(7);
                    item.collectState = cursor.getInt(8);
                    item.source = cursor.getString(9);
                    item.definition = cursor.getString(10);
                    item.videoScale = cursor.getInt(11);
                }
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "getPlayRecordBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
            }
        }

        return item;
    }

    /**
     * True only when the first position recorded for this episode by savePlayRecordExtra is
     * non-zero; invalid sids, missing rows and errors give false.
     */
    public boolean hasPlayPosition(String episodeSid) {
        if (episodeSid != null && !episodeSid.equals("") && !episodeSid.equals("null")) {
            StatLogger.logDebug("DBHelper", "querysid:" + episodeSid);
            try {
                Cursor cursor = this.getReadableDatabase().query("playRecordExtra", new String[]{"playPosition"}, "currentEpisodeSid = ?", new String[]{episodeSid}, (String) null, (String) null, (String) null);
                if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("playPosition")) != 0) {
                    return true;
                }
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "getPlayRecordBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
            }
        }

        return false;
    }

    /**
     * Returns the cloud play record for sid, or a blank CloudPlayRecord for an invalid sid, a
     * missing row or a failed query.
     */
    public CloudPlayRecord getCloudPlayRecord(String sid) {
        CloudPlayRecord item = new CloudPlayRecord();
        if (sid != null && !sid.equals("") && !sid.equals("null")) {
            StatLogger.logDebug("DBHelper", "querysid:" + sid);

            try {
                Cursor cursor = this.getReadableDatabase().query("cloudPlayRecord", (String[]) null, "sid = ?", new String[]{sid}, (String) null, (String) null, (String) null);
                if (cursor.moveToFirst()) {
                    item.sid = cursor.getString(cursor.getColumnIndex("sid"));
                    item.title = cursor.getString(cursor.getColumnIndex("title"));
                    item.playPosition = cursor.getInt(cursor.getColumnIndex("playPosition"));
                    item.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                    item.collectState = cursor.getInt(cursor.getColumnIndex("collectState"));
                    item.definition = cursor.getString(cursor.getColumnIndex("definition"));
                    item.collectState = cursor.getInt(cursor.getColumnIndex("collectState"));
                    item.playType = cursor.getInt(cursor.getColumnIndex("playType"));
                    item.videoScale = cursor.getInt(cursor.getColumnIndex("videoScale"));
                    item.srtPath = cursor.getString(cursor.getColumnIndex("srtPath"));
                    item.srtIndex = cursor.getInt(cursor.getColumnIndex("srtIndex"));
                }
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "getPlayRecordBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
            }
        }

        return item;
    }

    /**
     * Returns the subtitle settings for sid, or a blank CloudSubtitle for an invalid sid, a
     * missing row or a failed query.
     */
    public CloudSubtitle getCloudSubtitle(String sid) {
        CloudSubtitle item = new CloudSubtitle();
        if (sid != null && !sid.equals("") && !sid.equals("null")) {
            StatLogger.logDebug("DBHelper", "querysid:" + sid);

            try {
                Cursor cursor = this.getReadableDatabase().query("cloudPlaySubtitle", (String[]) null, "sid = ?", new String[]{sid}, (String) null, (String) null, (String) null);
                if (cursor.moveToFirst()) {
                    item.sid = cursor.getString(cursor.getColumnIndex("sid"));
                    item.size = cursor.getInt(cursor.getColumnIndex("size"));
                    item.color = cursor.getInt(cursor.getColumnIndex("color"));
                    item.position = cursor.getInt(cursor.getColumnIndex("position"));
                    item.thickness = cursor.getInt(cursor.getColumnIndex("thickness"));
                    item.delay = cursor.getFloat(cursor.getColumnIndex("delay"));
                }
            } catch (Exception e) {
                StatLogger.logError("DBHelper", "getCloudSubtitleSettingBySid数据库查询异常：可能表字段存在差异，请清理包中缓存");
            }
        }

        return item;
    }

    /**
     * Upserts a praise for a comment under the current uid, refreshing insertTime to server time
     * on both update and insert.
     */
    public void saveCommentPraise(String sid, String commentId) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("sid", sid);
        values.put("commentId", commentId);
        values.put("insertTime", Long.valueOf(TimeServer.getServerMillis()));

        try {
            Cursor cursor = this.getReadableDatabase().query("commentPraise", (String[]) null, "userId = ? and sid = ? and commentId = ?", new String[]{userId, sid, commentId}, (String) null, (String) null, " insertTime ASC");
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("commentPraise", values, "userId = ? and sid = ? and commentId = ?", new String[]{userId, sid, commentId});
            } else {
                getWritableDatabase().insert("commentPraise", (String) null, values);
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", " SQLException  saveCommentPraise  e：" + e.toString());
        }

    }

    /**
     * Removes a praise; String.valueOf makes a null uid match the text "null".
     */
    public void deleteCommentPraise(String sid, String commentId) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        getWritableDatabase().execSQL("DELETE FROM commentPraise where userId = ? and sid = ? and commentId = ?", new Object[]{String.valueOf(userId), String.valueOf(sid), String.valueOf(commentId)});
    }

    /**
     * True when the current uid has praised this comment; false on no row or a query failure.
     */
    public boolean isCommentPraised(String sid, String commentId) {
        try {
            String userId = AppPrefs.getInstance().getLoginAccountUid();
            Cursor cursor = this.getReadableDatabase().query("commentPraise", (String[]) null, "userId = ? and sid = ? and commentId = ?", new String[]{userId, sid, commentId}, (String) null, (String) null, (String) null);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            StatLogger.logError("accountlog", " SQLException  isCommentPraised  e：" + e.toString());
        }

        return false;
    }

    /**
     * Returns the live static list, so later loads or saves change what the caller holds.
     */
    public ArrayList getChildrenSongs() {
        return childrenSongs;
    }

    /**
     * Live static list filled by loadMySports.
     */
    public ArrayList getMySportRecords() {
        return mySportRecords;
    }

    /**
     * Live static list of sids filled by loadMvCollects.
     */
    public ArrayList getMvCollectSids() {
        return mvCollectSids;
    }

    /**
     * Live static list filled by loadMvCollects.
     */
    public ArrayList getMvCollectRecords() {
        return mvCollectRecords;
    }

    /**
     * Live static list, holding the result of whichever short record load ran last.
     */
    public ArrayList getShortRecords() {
        return shortRecords;
    }

    /**
     * Live static list filled by loadMsgRecords.
     */
    public ArrayList getMsgRecords() {
        return msgRecords;
    }

    /**
     * Deletes every collect row of one type for the current user.
     */
    public void deleteCollectByType(String type) {
        String userId = AppPrefs.getInstance().getLoginAccountUid();
        if (userId == null) {
            userId = "";
        }
        getWritableDatabase().execSQL("DELETE FROM collectRecord where type = ? and userId = ?", new Object[]{String.valueOf(type), userId});
    }
}
