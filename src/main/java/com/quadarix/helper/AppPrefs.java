/*
 * Wraps one process-wide object around three stores: the private SharedPreferences file "appInfo",
 * the database helper singleton and SportStore. It also keeps a few in-memory caches: ISP, area
 * code, domain hosts, theme drawable, crash record and source list. setContext must run first,
 * because it opens prefs and supplies the context that every database and SportStore call passes
 * on; until then most prefs-backed getters return their defaults and most setters write nothing.
 * Several save and remove methods also mirror the change to the account server through
 * UserDataHelper or RequestHelper, with a callback bound to this instance, and some of them first
 * check isAccountSynEnabled. loadDomainMap builds the host table from string resources overlaid
 * with the stored "domainList" that setDomainList maintains, then points crash reporting at the
 * "logupload" host.
 */
package com.quadarix.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.eagleapp.screen.R;
import com.quadarix.account.HistoryItem;
import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.helper.request.HelperRegistry;
import com.quadarix.kids.KidsAlarmManager;
import com.quadarix.model.CollectItem;
import com.quadarix.model.SportMatch;
import com.quadarix.model.ChannelGroup;
import com.quadarix.model.ChannelParams;
import com.quadarix.model.CloudPlayRecord;
import com.quadarix.model.CloudSubtitle;
import com.quadarix.model.DetailPageSort;
import com.quadarix.model.FavoriteItem;
import com.quadarix.model.HistoryResult;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SportStore;
import com.quadarix.parser.SettingParser;

import org.acra.ACRA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppPrefs {
    /**
     * Kept only in memory by setPendingValue and getPendingValue; it is never written to prefs, so
     * a new process starts again at 0.
     */
    private int pendingValue = 0;
    /**
     * An empty string also means "not read yet": getNetworkIsp reloads from prefs key "netWorkISP"
     * whenever the field is empty, so a stored empty value is re-read on every call.
     */
    private String networkIsp = ""; // 对应的运营商，缓存在这里
    /**
     * Follows the same lazy rule as networkIsp, backed by prefs key "areaCode" through getAreaCode
     * and setAreaCode.
     */
    private String areaCode = ""; // 对应的地域，缓存在这里
    /**
     * Maps short host names to host strings. loadDomainMap clears and refills it, setDomainValue
     * changes one entry in memory only, and getDomainValue and getDomainUrl read it. It uses raw
     * types, so values are cast to String on read.
     */
    private Map domainMap = new HashMap(); // 域名map
    /**
     * Holds theme drawables keyed by file path or by a resource label; getThemeDrawable clears it
     * before every put, so it never holds more than one entry.
     */
    private Map drawableCache = new HashMap();
    /**
     * Last known key-sound setting; isKeyAudio refreshes it from prefs when the key exists and
     * otherwise returns this value, false by default.
     */
    private boolean keyAudioEnabled = false;
    /**
     * One PlayRecord reused by getCrashRecord, which overwrites its fields on each successful
     * parse, so every caller receives the same object.
     */
    private PlayRecord crashRecord = null;
	private int initialized = 0;

    /**
     * Created lazily by the synchronized getInstance; the public constructor still allows separate
     * instances that share none of this state.
     */
    private static AppPrefs instance = null;

    /**
     * Null until setContext opens the "appInfo" file; methods that check it fall back to their
     * default value or skip the write.
     */
    private SharedPreferences prefs = null;
    private Context context = null;
    /**
     * Rebuilt in place by parseSourceList; getSourceList hands out this same list, so earlier
     * callers see later reparses.
     */
    private ArrayList sourceList = null;
    private ArrayList cachedList = null;

    /**
     * synchronized so two threads asking at once cannot each build an instance.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public AppPrefs() {
        loadKeyAudio();
    }

    private void loadKeyAudio() {
        if (initialized == 0) {
            initialized = 1;
            if (prefs != null && prefs.contains("keyAudio")) {
                keyAudioEnabled = prefs.getBoolean("keyAudio", false);
            }
        }
    }
    
	/**
	 * -1 means no time was ever chosen or prefs is not open, which a stored 0 could not signal;
	 * setKidsAlarmSelectTime writes the value.
	 */
	public int getKidsAlarmSelectTime() {
	    if (prefs != null && prefs.contains("kids_alarm_clock_select_time")) {
	        return prefs.getInt("kids_alarm_clock_select_time", -1);
	    }
	    return -1;
	}
	
    public int getItemCount(String nodeData) {
		return MoretvDatabaseHelper.getInstance(context).getDetailPageSortIndex(nodeData);
	}

    /**
     * Stored as the string "1" or "0" under "changeChannelDirection"; isChangeChannelDirection
     * treats a missing value like "1".
     */
    public void setChangeChannelDirection(boolean enable) {
        setStringPref("changeChannelDirection", enable ? "1" : "0");
	}
    
    public int getKidsAlarmCustomTime() {
        if (prefs != null && prefs.contains("kids_alarm_clock_select_custom_time")) {
            return prefs.getInt("kids_alarm_clock_select_custom_time", -1);
        }
        return -1;
    }
    
	public HistoryItem getVodItem(String path) {
		return MoretvDatabaseHelper.getInstance(context).findProgramTag(path);
	}

	/**
	 * Each syn* setter writes one boolean that the matching isSyn* getter reads back, false until
	 * first written. The key strings, including "synTagSubcribeData" and "synProgrameReserveData",
	 * must stay identical in both places.
	 */
	public void setSynHistoryData(boolean val) {
		if (prefs != null)
			prefs.edit().putBoolean("synHistoryData", val).commit();
	}
    
    public int getKidsAlarmIndex() {
        if (prefs != null && prefs.contains("kids_alarm_clock_select_index")) {
            return prefs.getInt("kids_alarm_clock_select_index", -1);
        }
        return -1;
    }
    
    public void setSynNormalCollectData(boolean val) {
        if (prefs != null)
        prefs.edit().putBoolean("synNormalCollectData", val).commit();
    }

    public boolean isCollected(String path) {
        return MoretvDatabaseHelper.getInstance(context).isTagSubscribed(path);
    }
    
    public int getKidsChannelIndex() {
        if (prefs != null && prefs.contains("kids_channel_index")) {
            return prefs.getInt("kids_channel_index", 0);
        }
        return 0;
    }
    
	public void setSynKidMusicCollectData(boolean val) {
		if (prefs != null)
			prefs.edit().putBoolean("synKidMusicCollectData", val).commit();
	}
    
	public void removeCollect(String path) {
        MoretvDatabaseHelper.getInstance(context).deleteAccount(path);
    }
    
	/**
	 * Reads back by path through the database helper's findAccount; removeCollect deletes by the
	 * same path via deleteAccount.
	 */
	public UserInfo getCollectItem(String path) {
		return MoretvDatabaseHelper.getInstance(context).findAccount(path);
	}
    
    /**
     * Writes an empty string instead of removing the key; getCrashRecord treats an empty value
     * like a missing one and returns null.
     */
    public void clearCrashRecord() {
        if (prefs != null)
        prefs.edit().putString("play_crashRecord", "").commit();
    }
    
	public void setSynShortVideoCollectData(boolean val) {
		if (prefs != null)
			prefs.edit().putBoolean("synShortVideoCollectData", val).commit();
	}
    
    public int getVersionCode() {
        if (prefs != null && prefs.contains("versionCode")) {
            return prefs.getInt("versionCode", 0);
        }
        return 0;
    }
    
	public void setSynChannelCollectData(boolean val) {
		if (prefs != null)
			prefs.edit().putBoolean("synChannelCollectData", val).commit();
	}
    
    public boolean hasChannel(String channelCode) {
        return MoretvDatabaseHelper.getInstance(context).isReserved(channelCode);
    }
    
    /**
     * Parses the comma-separated line that setCrashRecord writes. Returns null when the key is
     * missing, the value is empty, or it does not split into exactly 12 parts.
     */
    public PlayRecord getCrashRecord() {
        if (prefs != null && prefs.contains("play_crashRecord")) {
            String recordStr = prefs.getString("play_crashRecord", "");

            if (recordStr.length() > 0) {
                if (crashRecord == null) {
                    crashRecord = new PlayRecord();
                }

                // Example: "s1,Show,3,120,3600,2,e2,x,1,src,hd,0" gives 12 parts, so sid is "s1",
                // episodeCount 3, playPosition 120, totalTime 3600 and videoScale 0. A title
                // holding a comma splits into 13 parts, and the record reads as null.
                String[] tmp = recordStr.split(",");
                // A non-numeric value in an integer slot makes parseInt throw
                // NumberFormatException partway through filling crashRecord.
                if (tmp.length == 12) {
                    crashRecord.sid = tmp[0];
                    crashRecord.title = tmp[1];
                    crashRecord.episodeCount = Integer.parseInt(tmp[2]);
                    crashRecord.playPosition = Integer.parseInt(tmp[3]);
                    crashRecord.totalTime = Integer.parseInt(tmp[4]);
                    crashRecord.currentEpisode = tmp[5];
                    crashRecord.currentEpisodeSid = tmp[6];
                    crashRecord.extendState = tmp[7];
                    crashRecord.collectState = Integer.parseInt(tmp[8]);
                    crashRecord.source = tmp[9];
                    crashRecord.definition = tmp[10];
                    crashRecord.videoScale = Integer.parseInt(tmp[11]);
                    return crashRecord;
                }

            }
        }
        return null;
    }
    
    public void removeByKey(String backupId) {
        MoretvDatabaseHelper.getInstance(context).deleteProgramReserve(backupId);
    }
    
	public void setSynSportReserveCollectData(boolean val) {
		if (prefs != null)
			prefs.edit().putBoolean("synSportReserveCollectData", val).commit();
	}
    
    /**
     * Addon values are namespaced: addonName "x" reads key "addon_x", the key setAddon writes; the
     * result is "" when unset.
     */
    public String getAddon(String addonName) {
        if (prefs != null) {
            return prefs.getString("addon_" + addonName, "");
        }
        return "";
    }
    
	public void setSynTagSubscribeData(boolean val) {
		if (prefs != null)
			prefs.edit().putBoolean("synTagSubcribeData", val).commit();
	}
    
    /**
     * Defaults to true both when the key is missing and when prefs is not open.
     */
    public boolean isVideoSkip() {
        if (prefs != null && prefs.contains("videoSkip")) {
            return prefs.getBoolean("videoSkip", true);
        }
        return true;
    }
    
    public int getVideoProportion() {
        if (prefs != null && prefs.contains("videoProportion")) {
            return prefs.getInt("videoProportion", 0);
        }
        return 0;
    }
    
    public void setCommonChannelNo(String no) {
        setStringPref("commonChannelNo", no);
    }
    
	public void setSynProgramReserveData(boolean val) {
		if (prefs != null)
			prefs.edit().putBoolean("synProgrameReserveData", val).commit();
	}
    
    public int getVideoSharpness() {
        if (prefs != null && prefs.contains("videoSharpness")) {
            return prefs.getInt("videoSharpness", 1);
        }
        return 1;
    }
    
    public void setLoadingBg(String path) {
        setStringPref("loadingBg", path);
    }
    
    public void setSettingPage(boolean set) {
        if (prefs != null)
        prefs.edit().putBoolean("setting_page", set).commit();
    }
    
    /**
     * Defaults to 1, while getVideoDecode defaults to 0; both give the default when prefs is not
     * open.
     */
    public int getCloudVideoDecode() {
        if (prefs != null && prefs.contains("cloudVideoDecode")) {
            return prefs.getInt("cloudVideoDecode", 1);
        }
        return 1;
    }
    
    public void setVoiceLoadingBg(String path) {
        setStringPref("voiceloadingBg", path);
    }
    
    public void setShowAccountGuidePage(boolean set) {
        if (prefs != null) {
            prefs.edit().putBoolean("show_account_guidepage_flag", set).commit();
        }
    }
    
    public int getVideoDecode() {
        if (prefs != null && prefs.contains("videoDecode")) {
            return prefs.getInt("videoDecode", 0);
        }
        return 0;
    }
    
	/**
	 * Returns "" both for a missing key and when prefs is not open, so callers cannot tell unset
	 * from stored-empty. Getters built on it test length() > 0 to decide whether a value exists.
	 */
	public String getStringPref(String key) {
		if (prefs != null) {
			return prefs.getString(key, "");
		}
		return "";
	}
    
    /**
     * The getInt default of 1 is never used because of the contains check: an unset key yields 0,
     * and a stored value is returned as is.
     */
    public int getDefaultRecommend() {
        if (prefs != null && prefs.contains("defalutRecommend")) {
            return prefs.getInt("defalutRecommend", 1);
        }
        return 0;
    }
    
	/**
	 * Gives 0 for a missing key or closed prefs; isUserDebug, getStartupState and the live cancel
	 * counters rely on that default.
	 */
	public int getIntPref(String key) {
		if (prefs != null) {
			return prefs.getInt(key, 0);
		}
		return 0;
	}
    
    public int getMvPlayMode() {
        if (prefs != null && prefs.contains("mvPlayMode")) {
            return prefs.getInt("mvPlayMode", 0);
        }
        return 0;
    }
    
    /**
     * Uses getContext() rather than the field; both return the same stored context.
     */
    public boolean containsItem(String detail) {
        return MoretvDatabaseHelper.getInstance(getContext()).isLiveChannelSaved(detail);
    }
    
    public int getXiquPlayMode() {
        if (prefs != null && prefs.contains("xiquPlayMode")) {
            return prefs.getInt("xiquPlayMode", 0);
        }
        return 0;
    }
    
    /**
     * Updates the in-memory cache and prefs together, so getNetworkIsp needs no reread after a
     * set.
     */
    public void setNetworkIsp(String networkIsp) {
        this.networkIsp = networkIsp;
        setStringPref("netWorkISP", networkIsp);
    }
    
    public String getCityCode() {
        if (prefs != null && prefs.contains("cityCode")) {
            return prefs.getString("cityCode", "");
        }
        return "";
    }
    
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        setStringPref("areaCode", areaCode);
    }
    
    /**
     * Derives a default from cityCode by dropping its first three characters, e.g. "101010100"
     * becomes "010100". A code of three characters or fewer, including "", is used whole.
     */
    public String getLiveChannelCityCode() {
        String livePrefix = getCityCode();
        if (livePrefix != null && livePrefix.length() > 3) {
            livePrefix = livePrefix.substring(3);
        }
        // A value saved by setLiveChannelCityCode takes precedence over the derived default.
        if (prefs != null && prefs.contains("liveChannelCityCode")) {
            return prefs.getString("liveChannelCityCode", livePrefix);
        }
        return livePrefix;
	}
    
    public void setLastSubtitlePath(String path) {
        if (prefs != null)
        prefs.edit().putString("last_subtitle_path", path).commit();
    }
    
    /**
     * -1 marks "never set", both for a missing key and for closed prefs.
     */
    public int getLiveChannelRemindCount() {
        if (prefs != null && prefs.contains("liveChannelRemindCount")) {
            return prefs.getInt("liveChannelRemindCount", -1);
        }
        return -1;
    }
    
    public void setSportHomeOrder(String sportHomeOrder) {
        if (prefs != null)
        prefs.edit().putString("sportHomeOrder", sportHomeOrder).commit();
    }
    
    /**
     * Sport and kids lists live in SportStore rather than prefs. These delegates pass it the
     * stored context, so they also depend on setContext having run.
     */
    public void removeSportPath(String path){
        SportStore.getInstance(context).removeSportPath(path);
    }
    
    /**
     * The key is spelled "priamryWorldcupPath" here and in setPrimaryWorldcupPath, and both must
     * match; an unset key means true. The Sportcup and Kidscup variants follow the same pattern.
     */
    public boolean isPrimaryWorldcupPath() {
        if (prefs != null && prefs.contains("priamryWorldcupPath")) {
            return prefs.getBoolean("priamryWorldcupPath", true);
        }
        return true;
    }
    
    public int getSportStatus(String path) {
        return SportStore.getInstance(context).getSportStatus(path);
    }
    
    public boolean isPrimarySportcupPath() {
        if (prefs != null && prefs.contains("priamrySportcupPath")) {
            return prefs.getBoolean("priamrySportcupPath", true);
        }
        return true;
    }
    
    /**
     * 0 when never set; the Worldcup and Kids status getters follow the same rule with their own
     * keys.
     */
    public int getDownLoadStatusSport(){
        if (prefs != null) {
            return prefs.getInt("downLoadStatusSport", 0);
        }
        return 0;
    }
    
	public void deleteSportItem(String item) {
		SportStore.getInstance(context).deleteSportItem(item);
	}
    
    public int getDownLoadStatusWorldcup(){
        if (prefs != null) {
            return prefs.getInt("downLoadStatusWorldcup", 0);
        }
        return 0;
    }
    
    public boolean hasSportItem(String key) {
        return SportStore.getInstance(context).hasSportItem(key);
    }
    
    /** The stored page data of the source, "" when none. */
    public String getLocalData(String key) {
        return SportStore.getInstance(context).getLocalData(key);
    }

    public ArrayList getSportList(String key) {
        return SportStore.getInstance(context).getSportList(key);
    }
    
    public boolean isPrimaryKidscupPath() {
        if (prefs != null && prefs.contains("priamryKidscupPath")) {
            return prefs.getBoolean("priamryKidscupPath", true);
        }
        return true;
    }
    
    public int getDownLoadStatusKids(){
        if (prefs != null) {
            return prefs.getInt("downLoadStatusKids", 0);
        }
        return 0;
    }
    
    public ArrayList getKidsList(String key) {
        return SportStore.getInstance(context).getKidsList(key);
    }
    
    public ArrayList getHistoryList() {
        return MoretvDatabaseHelper.getInstance(context).getMsgRecords();
    }
    
    public void setEnterDetailDate(String date) {
        if (prefs != null)
        prefs.edit().putString("enterDetailDate", date).commit();
    }
    
    public void clearHistory() {
        MoretvDatabaseHelper.getInstance(context).loadMsgRecords();
    }
    
    public void setSettingsSignId(String settingSignId) {
        if (prefs != null)
        prefs.edit().putString("settingsSignId", settingSignId).commit();
    }
    
	/**
	 * Looks for the theme background under filesDir/<theme>/: bg.png for type 1, bg_second.png for
	 * type 2. Otherwise it falls back to the bundled bg_second drawable for type 2, or to wall for
	 * every other type.
	 */
	public Drawable getThemeDrawable(Context context, int type) {
		Drawable ret = null;
		if (prefs != null && prefs.contains("theme")) {
			// Uses the context argument, not the stored one, to locate filesDir. For types other
			// than 1 and 2 no file name is appended, so the path names the theme folder itself.
			String fileName = context.getFilesDir().getAbsolutePath() + "/"
					+ prefs.getString("theme", "");
			if (type == 1) {
				fileName += "/bg.png";
			}else if(type == 2){
				fileName += "/bg_second.png";
			}
			File file = new File(fileName);

			// A cache hit returns the earlier drawable without checking that the file still
			// exists.
			if (drawableCache.containsKey(fileName)) {
				return (Drawable) drawableCache.get(fileName);
			} else {
				if (file.exists()) {
					ret = Drawable.createFromPath(file.getAbsolutePath());
					if (ret != null){
						// Clearing before the put keeps a single cached drawable, so alternating
						// between type 1 and type 2 reloads from disk each time.
						drawableCache.clear();
						drawableCache.put(fileName, ret);
						return ret;
					}
				}
			}
		}
		// Reached when no theme is stored, the file is missing, or it failed to decode.
		if(type == 2){
			if (drawableCache.containsKey("R.drawable.bg_second")) {
				return (Drawable) drawableCache.get("R.drawable.bg_second");
			} else {
				ret = context.getResources().getDrawable(R.drawable.bg_second);
				drawableCache.clear();
				drawableCache.put("R.drawable.bg_second",ret);
			}
			return ret;
		}
		// Example: with no theme set, type 1 loads R.drawable.wall once, and later calls return
		// the cached instance until another type evicts it.
		if (drawableCache.containsKey("R.drawable.wall")) {
			return (Drawable) drawableCache.get("R.drawable.wall");
		} else {
			ret = context.getResources().getDrawable(R.drawable.wall);
			drawableCache.clear();
			drawableCache.put("R.drawable.wall",ret);
		}
		return ret;
	}
    
    public void setPendingValue(int newValue) {
        pendingValue = newValue;
    }
    
    /**
     * Writes locally only; saveMatchRecordWithSync adds the optional server upload.
     */
    public void saveMatchRecord(int matchType, SportMatch collectItem) {
        MoretvDatabaseHelper.getInstance(context).saveMatchRecord(matchType, collectItem);
    }
    
	/**
	 * When syn is true and account sync is enabled, matchType 0 uploads the match as a one-item
	 * batch, 1 asks the server to delete it by sid, and 2 sends the delete with an empty sid;
	 * other types upload nothing. The local database write at the end runs in every case,
	 * including when sync is off.
	 */
	public void saveMatchRecordWithSync(final int matchType, final SportMatch collectItem, boolean syn) {
		if (syn) {
			if (!AppPrefs.getInstance().isAccountSynEnabled()) {
				StatLogger.logDebug("accountlog", "opt not syn!");
			} else {
				if (matchType == 0) {
					ArrayList<SportMatch> list = new ArrayList<SportMatch>();
					list.add(collectItem);
					UserDataHelper
							.getInstance()
							.uploadBatchSportMatch(list,
									new AccountLoginCallback(this));
				} else if (matchType == 1 || matchType == 2) {
					// collectItem.sid is read only for type 1; type 2 sends "".
					UserDataHelper.getInstance()
							.uploadDeleteSportMatch(
									matchType == 1 ? collectItem.sid : "",
									new AccountVipCallback(this));
				}
			}
		}
    	MoretvDatabaseHelper.getInstance(context).saveSportMatch(matchType, collectItem);
	}
    
    /**
     * Only types 10, 11, 12, 13 and 29 have a key, and any other type is ignored;
     * isOperatingInstructionShown reads the same keys.
     */
    public void setOperatingInstructionShown(int type, boolean value) {
        if (prefs != null) {
            switch (type) {
            case 10:
                prefs.edit().putBoolean("tvOperatingInstruction", value).commit();
                break;
            case 11:
                prefs.edit().putBoolean("movieOperatingInstruction", value).commit();
                break;
            case 12:
                prefs.edit().putBoolean("shortOperatingInstruction", value).commit();
                break;
            case 13:
                prefs.edit().putBoolean("liveOperatingInstruction", value).commit();
                break;
            case 29:
                prefs.edit().putBoolean("liveShiftInstruction", value).commit();
                break;
            }
        }
    }
    
    /**
     * Stored as a long; getAccessTokenTime returns 0 until this runs.
     */
    public void setAccessTokenTime(long accessTokenTime) {
        if (prefs != null)
        prefs.edit().putLong("access_token_time", accessTokenTime).commit();
    }
    
    /**
     * Must run before nearly everything else, because it supplies the context for database and
     * SportStore calls and opens prefs.
     */
    public void setContext(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("appInfo", android.content.Context.MODE_PRIVATE);
        // Called after prefs is assigned, so prefs-backed getters on this singleton already work
        // while settings load.
        SettingParser.getInstance().loadSettings();
    }
    
    public void saveAccount(UserInfo userInfo) {
        MoretvDatabaseHelper.getInstance(context).saveAccount(userInfo);
    }
    
    public void updateProgramTagState(HistoryItem tagItem) {
        MoretvDatabaseHelper.getInstance(context).updateProgramTagState(tagItem);
    }
    
	/**
	 * The upload, when asked for and allowed, starts before the local save; the local save runs
	 * whether or not the upload happens.
	 */
	public void saveProgramTag(HistoryItem favItem, boolean syn) {
		if (syn) {
			if (!AppPrefs.getInstance().isAccountSynEnabled()) {
				StatLogger.logDebug("accountlog", "opt not syn!");
			} else {
				ArrayList<HistoryItem> list = new ArrayList<HistoryItem>();
				list.add(favItem);
				UserDataHelper
						.getInstance()
						.uploadBatchProgramTag(list,
								new AccountBindCallback(this));
			}
		}
    	MoretvDatabaseHelper.getInstance(context).saveProgramTag(favItem);
	}
    
    public void saveHistoryRecord(CollectItem historyItem) {
        MoretvDatabaseHelper.getInstance(context).saveHistoryRecord(historyItem);
    }
    
	/**
	 * Null records are ignored entirely. Passes 0 to saveShortRecord and uploads when syn is true,
	 * without the isAccountSynEnabled check the program-tag methods use.
	 */
	public void saveShortRecord(ProgramItem msgRecord, boolean syn) {
		if (msgRecord != null) {
			MoretvDatabaseHelper.getInstance(context).saveShortRecord(0,
					msgRecord);
			if (syn) {
				UserDataHelper
						.getInstance()
						.addShortVideoCollect(msgRecord.sid, msgRecord.contentType, msgRecord.title, msgRecord.imgUrl, "sv", msgRecord.source,
								new AccountOptCallback(this));
			}
		}
	}

    /**
     * Writes "code;sourcePosition;videoScale;index;playerType", e.g. "c1;2;0;5;1", which
     * getLivePlayRecord splits on ';'. It writes without a prefs null check, so setContext must
     * have run, and params must be non-null.
     */
    public void setLivePlayRecord(ChannelParams params) {
        prefs.edit().putString("livePlayRecord",
                params.channelCode + ";" + params.sourcePosition + ";" + params.videoScale + ";"
                + params.index + ";" + params.playerType).commit();
    }

    /**
     * Produces the 12 comma-separated fields getCrashRecord parses. The %d slots need
     * integer-typed fields, and a string field holding a comma changes the field count on
     * read-back.
     */
    public void setCrashRecord(PlayRecord record) {
        if (prefs != null) {
            String recordStr = String.format("%s,%s,%d,%d,%d,%s,%s,%s,%d,%s,%s,%d", record.sid, record.title,
                    record.episodeCount, record.playPosition, record.totalTime, record.currentEpisode,
                    record.currentEpisodeSid, record.extendState, record.collectState, record.source,
                    record.definition, record.videoScale);
            prefs.edit().putString("play_crashRecord", recordStr).commit();
        }
    }
    
    public void saveCloudPlayRecord(CloudPlayRecord record) {
        MoretvDatabaseHelper.getInstance(context).saveCloudPlayRecord(record);
    }
    
    /**
     * Null settings are ignored; the log line is written before the database save.
     */
    public void saveCloudSubtitleSetting(CloudSubtitle setting) {
        if (setting != null) {
            StatLogger.logDebug("subtitleView", "---saveCloudSubtitleSetting---sid:" + setting.sid + "size:" + setting.size + "  color:" + setting.color
                    + "  thickness:" + setting.thickness + "  position:" + setting.position + "  delay:" + setting.delay);
            MoretvDatabaseHelper.getInstance(context).saveCloudSubtitle(setting);
        }
    }
    
    public void saveDetailPageSort(DetailPageSort detailPageSort) {
        MoretvDatabaseHelper.getInstance(context).saveDetailPageSort(detailPageSort);
	}
    
    public void setNewAppRecommendFlag(Boolean value) {
        if (prefs != null)
            prefs.edit().putBoolean("newAppRecommendFlag", value).commit();
    }
    
    public void setUserId(String id) {
        if (prefs != null)
        prefs.edit().putString("userId", id).commit();
    }
    
    /**
     * Generic int setter, used by setUserDebug, setLaunchMode and the startup and live counters;
     * commit writes synchronously.
     */
    public void setIntPref(String key, int value) {
        if (prefs != null) {
            prefs.edit().putInt(key, value).commit();
        }
    }
    
    public void saveViewTagProgram(String detail, ProgramItem favoriteItem) {
        MoretvDatabaseHelper.getInstance(context).saveViewTagProgram(detail, favoriteItem);
    }
    
    /**
     * Memory only: the value is lost at the next loadDomainMap, which rebuilds the map from
     * resources and the stored domainList.
     */
    public void setDomainValue(String key, String value) {
		domainMap.put(key, value);
	}
    
    public void saveSportItem(String activity, String item, int position) {
        SportStore.getInstance(context).addSport(activity, item, position);
    }
    
    /**
     * The argument order changes here: the helper takes episode, source, sid.
     */
    public void updateHistoryEpisode(String sid, String episode, String source) {
        MoretvDatabaseHelper.getInstance(context).updateHistoryEpisode(episode, source, sid);
    }
    
	public void saveSportList(String key, ArrayList list) {
		SportStore.getInstance(context).saveSportList(key, list);
	}
    
	/**
	 * Deletes locally first, then, when syn is true, sends the server delete for that type with an
	 * empty sid and the flag true.
	 */
	public void removeShortRecords(String type, boolean syn) {
		MoretvDatabaseHelper.getInstance(context).deleteShortRecordsByType(type);
		if (syn) {
			UserDataHelper
					.getInstance()
					.deleteShortVideoCollect("", type, "sv", true,
							new AccountSyncCallback(this));
		}
	}
    
	public void saveSportCollect(String sportDataPath, boolean isCollect,
			CollectItem re) {
		SportStore.getInstance(context).saveSportCollect(sportDataPath,
				isCollect, re);
	}
    
    /**
     * After storing the list, sets the reserve flag on each type-5 favorite whose sid the reserve
     * helper already reports as reserved. Every element is cast to FavoriteItem, and null elements
     * are skipped.
     */
    public void saveFavorites(ArrayList list) {
        MoretvDatabaseHelper.getInstance(context).saveMsgRecords(list);
        // 更新已预约影片的状态
        Integer size = list.size();
        for (int i = 0; i < size; i++) {
            FavoriteItem favoriteItem = (FavoriteItem) list.get(i);
            if (favoriteItem != null && 5 == favoriteItem.type
                    && HelperRegistry.getReserveMovieHelper().isReserved(favoriteItem.sid)) {
                HelperRegistry.getReserveMovieHelper().setReserveFlag(favoriteItem.sid, true);
            }
        }
    }
    
    /**
     * Stored as 1 or 0 under "userDebug"; isUserDebug compares with 1, so an unset key reads
     * false.
     */
    public void setUserDebug(boolean useTest) {
        setIntPref("userDebug", useTest ? 1 : 0);
    }
    
    public boolean fillMatchTime(SportMatch item) {
        return MoretvDatabaseHelper.getInstance(context).fillMatchTime(item);
    }
    
    /**
     * The first call with an empty cache loads from prefs; if prefs has no value the cache stays
     * "", and the next call reads again.
     */
    public String getNetworkIsp() {
        if (networkIsp.length() == 0) {
            networkIsp = getStringPref("netWorkISP");
        }
        return networkIsp;
    }
    
	public String getAreaCode() {
		if (areaCode.length() == 0) {
			areaCode = getStringPref("areaCode");
		}
		return areaCode;
	}
    
    /**
     * Unset ("") or "1" means true; a stored "0", or any other value, gives false.
     */
    public boolean isChangeChannelDirection() {
        String value = getStringPref("changeChannelDirection");
        return value.equals("") || value.equals("1");
    }
    
    public String getLastSubtitlePath() {
        if (prefs != null) {
            return prefs.getString("last_subtitle_path", "");
        }
        return "";
    }
    
    public String getSubtitlePath() {
        if (prefs != null) {
            return prefs.getString("subtitle_path", "");
        }
        return "";
    }
    
    public long getSubtitleSize() {
        if (prefs != null) {
            return prefs.getLong("subtitle_size", 0);
        }
        return 0;
    }
    
    /**
     * Path and size go into one commit, so they are never saved apart.
     */
    public void setSubtitleFile(String path, long size) {
        if (prefs != null) {
            prefs.edit().putString("subtitle_path", path).putLong("subtitle_size", size).commit();
        }
    }
    
    public int getSubtitleChoose() {
        if (prefs != null) {
            return prefs.getInt("subtitle_choose", 0);
        }
        return 0;
    }
    
    public int getDanmuSwitch() {
        if (prefs != null) {
            return prefs.getInt("danmu_switch", 0);
        }
        return 0;
    }
    
    public String getSportHomeOrder() {
        if (prefs != null) {
            return prefs.getString("sportHomeOrder", "");
        }
        return "";
    }
    
    public String getSportName() {
        return SportStore.getInstance(context).getSportName();
    }
    
    public ArrayList getSportItems() {
        return SportStore.getInstance(context).getSportItems();
    }
    
    public int getLiveHideTimes() {
        if (prefs != null && prefs.contains("live_hideTimes")) {
            return prefs.getInt("live_hideTimes", 0);
        }
        return 0;
    }
    
    public boolean isNewAppRecommendFlag() {
        if (prefs != null && prefs.contains("newAppRecommendFlag")) {
            return prefs.getBoolean("newAppRecommendFlag", false);
        }
        return false;
    }
    
    public int getAppLastCancelTimes() {
        if (prefs != null && prefs.contains("app_lastcancelTimes")) {
            return prefs.getInt("app_lastcancelTimes", 0);
        }
        return 0;
    }

    public int getApplicationCancelTimes() {
        if (prefs != null && prefs.contains("application_cancelTimes")) {
            return prefs.getInt("application_cancelTimes", 0);
        }
        return 0;
    }
    
    public String getEnterDetailDate() {
        if (prefs != null && prefs.contains("enterDetailDate")) {
            return prefs.getString("enterDetailDate", "");
        }
        return "";
    }
    
    //同步播放历史勾选状态
	public boolean isSynHistoryData() {
		if (prefs != null && prefs.contains("synHistoryData")) {
			return prefs.getBoolean("synHistoryData", false);
		}
		return false;
	}
    
	public boolean isSynNormalCollectData() {
        if (prefs != null && prefs.contains("synNormalCollectData")) {
			return prefs.getBoolean("synNormalCollectData", false);
		}
		return false;
	}
    
    public boolean isSynKidMusicCollectData() {
        if (prefs != null && prefs.contains("synKidMusicCollectData")) {
			return prefs.getBoolean("synKidMusicCollectData", false);
		}
		return false;
	}
    
    public boolean isSynShortVideoCollectData() {
        if (prefs != null && prefs.contains("synShortVideoCollectData")) {
			return prefs.getBoolean("synShortVideoCollectData", false);
		}
		return false;
	}
    
    public boolean isSynChannelCollectData() {
        if (prefs != null && prefs.contains("synChannelCollectData")) {
			return prefs.getBoolean("synChannelCollectData", false);
		}
		return false;
	}
    
    public boolean isSynSportReserveCollectData() {
        if (prefs != null && prefs.contains("synSportReserveCollectData")) {
			return prefs.getBoolean("synSportReserveCollectData", false);
		}
		return false;
	}
    
    public boolean isSynTagSubscribeData() {
        if (prefs != null && prefs.contains("synTagSubcribeData")) {
			return prefs.getBoolean("synTagSubcribeData", false);
		}
		return false;
	}
    
    public boolean isSynProgramReserveData() {
        if (prefs != null && prefs.contains("synProgrameReserveData")) {
			return prefs.getBoolean("synProgrameReserveData", false);
		}
		return false;
	}
    
    public void loadChildrenSongs() {
        MoretvDatabaseHelper.getInstance(context).loadChildrenSongs(true, false);
    }
    
    public String getSettingsSignId() {
        if (prefs != null && prefs.contains("settingsSignId")) {
            return prefs.getString("settingsSignId", "");
        }
        return "";
    }
    
    public ArrayList getFavoriteList() {
        return MoretvDatabaseHelper.getInstance(context).getShortRecords();
    }
    
	public void setLoginAccountUid(String value) {
		if (prefs != null) {
			prefs.edit().putString("loginAccountUID", value).commit();
		}
	}
    
    public ArrayList getRecordList() {
        return MoretvDatabaseHelper.getInstance(context).getMvCollectRecords();
    }
    
    public void setEnterHistoryTime(String time) {
        if (prefs != null)
        prefs.edit().putString("enter_history_time", time).commit();
    }
    
    public ArrayList getCollectList() {
        return MoretvDatabaseHelper.getInstance(context).getMySportRecords();
    }
    
    public void setPkSubjectPlayFinishIndex(String index) {
        if (prefs != null)
        prefs.edit().putString("pksubject_playfinish_index", index).commit();
    }
    
    public ArrayList getSubscribeList() {
        return MoretvDatabaseHelper.getInstance(context).getChildrenSongs();
    }
    
    /**
     * A null value is ignored and the previous stored string is kept.
     */
    public void setKeyHomeAccess(String keyHomeAccess) {
        if(prefs != null && keyHomeAccess != null)
            prefs.edit().putString("key_home_access", keyHomeAccess).commit();
	}
    
    public void clearSubscribe() {
        MoretvDatabaseHelper.getInstance(context).resetChildrenSongs();
    }
    
    public ArrayList getLiveList() {
        return MoretvDatabaseHelper.getInstance(context).queryChildrenSongs();
    }
    
    public ArrayList getChannelList() {
        return MoretvDatabaseHelper.getInstance(context).getMvCollectSids();
    }
    
    /**
     * Returns null when nothing was stored, and otherwise splits the string that setLivePlayRecord
     * writes. Like that setter, it reads prefs without a null check.
     */
    public ChannelParams getLivePlayRecord() {
        ChannelParams params = new ChannelParams();
        String tmp = prefs.getString("livePlayRecord", null);
        if(tmp != null) {
            String[] items = tmp.split(";");
            params.channelCode = items[0];
            params.sourcePosition = Integer.parseInt(items[1]);
            params.videoScale = Integer.parseInt(items[2]);
            params.index = Integer.parseInt(items[3]);
            // Records with only four fields, or with an empty fifth, get playerType 0. Example:
            // "c1;2;0;5" yields playerType 0, and "c1;2;0;5;1" yields 1.
            if (items.length < 5 || items[4] == null || items[4].length() <= 0) {
                params.playerType = 0;
            } else {
                params.playerType = Integer.parseInt(items[4]);
            }
            
        }else {
            params = null;
        }
        return params;
    }
    
    /**
     * Without a saved list, the built-in comma-separated default is returned; saveSourceList
     * replaces it.
     */
    public String getSourceListText() {
        String ret = prefs.getString("SourceList", "letv,sohu,qiyi,youku,56com,pptv,pps,fengxing,qq,tudou");
        return ret;
    }
    
    /**
     * Each token getter returns its empty default ("" or 0) until the matching setter writes.
     */
    public String getAccessToken() {
        String ret = "";
        if (prefs != null)
            ret = prefs.getString("access_token", "");
        return ret;
    }
    
    public String getReflashAccessToken() {
        String ret = "";
        if (prefs != null)
            ret = prefs.getString("reflash_access_token", "");
        return ret;
    }
    
    public long getAccessTokenTime() {
        long ret = 0;
        if (prefs != null)
            ret = prefs.getLong("access_token_time", 0);
        return ret;
    }
    
    public String getUserName() {
        if (prefs != null && prefs.contains("userName")) {
            return prefs.getString("userName", "");
        }
        return "";
    }
    
    /**
     * Reparses the stored text on every call, so the result always matches prefs, but it is the
     * shared sourceList refilled in place.
     */
    public ArrayList getSourceList() {
        String sourceListStr = getSourceListText();
        parseSourceList(sourceListStr);
        return sourceList;
    }
    
    /**
     * Example: "a,b" gives two entries. An empty string gives one empty entry, because
     * String.split returns the whole input when no separator is found.
     */
    private void parseSourceList(String sourceListStr) {
        String[] sources = sourceListStr.split(",");
        if (sourceList == null) {
            sourceList = new ArrayList();
        }
        sourceList.clear();
        for (int i = 0; i < sources.length; i++) {
            sourceList.add(sources[i]);
        }
    }
    
    public void clearFavorites() {
        MoretvDatabaseHelper.getInstance(context).clearHistory();
    }
    
	public boolean hasSyncedItems() {
		return MoretvDatabaseHelper.getInstance(context).hasHistoryRecords();
	}
    
	public boolean isSyncReady() {
		return MoretvDatabaseHelper.getInstance(context).hasCollectRecords();
	}
    
    public ArrayList getLocalHistory() {
        return MoretvDatabaseHelper.getInstance(context).loadMatchRecords();
    }
    
    public int getLocalCount() {
        return MoretvDatabaseHelper.getInstance(context).getAccountCount();
    }
    
    public ArrayList getLocalCollects() {
        return MoretvDatabaseHelper.getInstance(context).loadAccounts();
    }
    
	public List getLocalChannels() {
		return MoretvDatabaseHelper.getInstance(context)
				.loadProgramReserves();
	}
    
	public void clearLocalChannels() {
		MoretvDatabaseHelper.getInstance(context).clearProgramReserves();
	}
    
    /**
     * Three states: 0 never set, 1 written for true, and 2 written for false, as setSupportLive
     * stores them.
     */
    public int getSupportLive() {
        int supportLive = 0;
        if (prefs != null)
            supportLive = prefs.getInt("supportLive", 0);
        return supportLive;
    }
    
    public String getCommonChannelNo() {
        return getStringPref("commonChannelNo");
    }
    
	public String getLoadingBg() {
		return getStringPref("loadingBg");
	}

	public String getVoiceLoadingBg() {
		return getStringPref("voiceloadingBg");
	}
    public Context getContext() {
        return context;
    }
    
    /**
     * Commits before calling KidsAlarmManager.updateAlarm(true), so the new time is already stored
     * when the alarm is updated; with prefs closed, neither happens.
     */
    public void setKidsAlarmSelectTime(int kidsAlarmTime) {
        if (prefs != null) {
            prefs.edit().putInt("kids_alarm_clock_select_time", kidsAlarmTime).commit();
            KidsAlarmManager.getInstance().updateAlarm(true);
        }
    }
    
	public void saveUserInfo(UserInfo item) {
		MoretvDatabaseHelper.getInstance(context).saveAccount(item);
	}

	public void saveCollectRecord(CollectItem item) {
		MoretvDatabaseHelper.getInstance(context).saveCollectRecord(item);
	}
    
	/**
	 * Counterpart of saveShortRecord: passes 1 to saveShortRecord and, when syn is true, sends the
	 * server delete for this sid with the flag false.
	 */
	public void addShortRecord(ProgramItem msgRecord, boolean syn) {
		if (msgRecord != null) {
			MoretvDatabaseHelper.getInstance(context).saveShortRecord(1,
					msgRecord);
			if (syn) {
				UserDataHelper.getInstance().deleteShortVideoCollect(msgRecord.sid, msgRecord.contentType, "sv", false,
						new AccountQueryCallback(this));
			}
		}
	}

    public void saveLivePlayRecord(ChannelParams params) {
        MoretvDatabaseHelper.getInstance(context).saveLivePlay(params);
    }

    public void savePlayRecord(PlayRecord record) {
        MoretvDatabaseHelper.getInstance(context).savePlayRecord(record);
    }
    
    public void setGroupId(String groupId) {
        if (prefs != null)
        prefs.edit().putString("groupId", groupId).commit();
    }
    
	public void updateCollectEpisode(String path, String episode) {
		MoretvDatabaseHelper.getInstance(context).updateCollectEpisode(episode,
				path);
	}
    
	public void loadShortRecordsByType(String type, boolean local) {
		MoretvDatabaseHelper.getInstance(context).loadShortRecordsByType(type,
				local);
	}
    
	/**
	 * Stores 1 for true and 0 for false; getDirectionKeyVolume returns 0 when unset, so only an
	 * explicit true turns it on.
	 */
	public void setDirectionKeyVolume(boolean directionKeyVolume) {
		if (prefs != null) {
			int volumn = 0;
			if (directionKeyVolume == true) {
				volumn = 1;
			}
			prefs.edit().putInt("directionKeyVolume", volumn).commit();
		}
	}
    
    public boolean hasMatchRecord(SportMatch item) {
        return MoretvDatabaseHelper.getInstance(context).hasMatchRecord(item);
    }
    
    public boolean hasViewTagProgram(String detail, ProgramItem sendSidItem) {
        return MoretvDatabaseHelper.getInstance(context).hasViewTagProgram(detail, sendSidItem);
    }
    
    public String getLoginAccountUid() {
        if (prefs != null) {
            return prefs.getString("loginAccountUID", "");
        }
        return "";
    }
    
	/**
	 * Requires both a non-empty current user key (login UID, else the device user id) and
	 * AccountManager's sync switch. It goes through getInstance, so it reads the singleton's state
	 * rather than this instance's.
	 */
	public boolean isAccountSynEnabled() {
		return AppPrefs.getInstance().getCurrentUserKey().length() > 0
				&& AccountManager.getInstance().isSynDataEnabled();
	}
    
    public boolean hasMacData() {
        return MoretvDatabaseHelper.getInstance(context).hasMacData();
    }
    
    /**
     * A boxed Boolean, but never null: false when unset or when prefs is closed.
     */
    public Boolean getSettingPage() {
        if (prefs != null) {
            return prefs.getBoolean("setting_page", false);
        }
        return false;
    }
    
    /**
     * Defaults to true when prefs is open, but returns false when prefs is not open.
     */
    public boolean isShowAccountGuidePage() {
        return prefs != null ? prefs.getBoolean("show_account_guidepage_flag", true) : false;
    }
    
    public String getEnterHistoryTime() {
        return prefs != null ? prefs.getString("enter_history_time", ""):"";
    }
    
    public String getPkSubjectPlayFinishIndex() {
        return prefs != null ? prefs.getString("pksubject_playfinish_index", ""):"";
    }
    
    public String getKeyHomeAccess() {
        return prefs != null ? prefs.getString("key_home_access", ""):"";
    }
    
    public int getKeySportType() {
        return prefs != null ? prefs.getInt("key_sport_type", 1):1;
    }
    
    /**
     * Only the context is dropped. prefs stays open, so pref methods keep working while database
     * and SportStore calls receive null.
     */
    public void clearContext() {
        context = null;
    }
    
    public void setKidsAlarmCustomTime(int customTime) {
        if (prefs != null) {
            prefs.edit().putInt("kids_alarm_clock_select_custom_time", customTime).commit();
        }
    }
    
	public void saveProgramReserve(CollectItem item) {
		MoretvDatabaseHelper.getInstance(context).saveProgramReserve(item);
	}
    
	/**
	 * Local save with op 0 first, then the upload when syn is true, which reads msgRecord's
	 * fields. There is no isAccountSynEnabled check here.
	 */
	public void saveMySport(ProgramItem msgRecord, boolean syn) {
    	MoretvDatabaseHelper.getInstance(context).saveMySport(0, msgRecord);
		if (syn) {
			UserDataHelper
					.getInstance()
					.addShortVideoCollect(msgRecord.sid, msgRecord.contentType, msgRecord.title, msgRecord.imgUrl, "sv", msgRecord.source,
							new AccountPayCallback(this));
		}
	}

	public void savePlayRecordExtra(PlayRecord record) {
		MoretvDatabaseHelper.getInstance(context).savePlayRecordExtra(record);
	}
    
    public void setUserToken(String userToken) {
        setStringPref("userToken", userToken);
    }
    
    public void saveCommentPraise(String userId, String detail) {
        MoretvDatabaseHelper.getInstance(context).saveCommentPraise(userId, detail);
    }
    
	/**
	 * Uses the same gate as saveProgramTag: the server delete (type 0) starts only when syn is
	 * true and sync is enabled, and the local delete always follows.
	 */
	public void removeProgramTag(String sid, boolean syn) {
		if (syn) {
			if (!AppPrefs.getInstance().isAccountSynEnabled()) {
				StatLogger.logDebug("accountlog", "opt not syn!");
			} else {
				UserDataHelper.getInstance().uploadDeleteProgramTag(sid, 0,
						new AccountLogoutCallback(this));
			}
		}
    	MoretvDatabaseHelper.getInstance(context).deleteProgramTag(sid);
	}
    
    /**
     * The cached field changes only when prefs is open, which keeps cache and file in step.
     */
    public void setKeyAudio(boolean isKeyAudio) {
        if (prefs != null) {
            keyAudioEnabled = isKeyAudio;
            prefs.edit().putBoolean("keyAudio", isKeyAudio).commit();
        }
    }

	public boolean fillSportMatchTime(SportMatch item) {
		return MoretvDatabaseHelper.getInstance(context).fillSportMatchTime(
				item);
	}
    
    public int getPendingValue() {
        return pendingValue;
    }
    
    public void setKidsAlarmIndex(int kidsAlarmIndex) {
        if (prefs != null) {
            prefs.edit().putInt("kids_alarm_clock_select_index", kidsAlarmIndex).commit();
        }
    }
    
	/**
	 * Pairs with saveMySport: op 1 locally, then the server delete for the sid when syn is true.
	 */
	public void removeMySport(ProgramItem msgRecord, boolean syn) {
		MoretvDatabaseHelper.getInstance(context).saveMySport(1, msgRecord);
		if (syn) {
			UserDataHelper.getInstance().deleteShortVideoCollect(msgRecord.sid, msgRecord.contentType, "sv", false,
					new AccountRegisterCallback(this));
		}
	}
    
    /**
     * An empty string is ignored, so this call cannot clear stored overrides. Keys the value
     * names replace the stored ones and other stored keys stay. It only persists the value;
     * domainMap picks it up the next time loadDomainMap runs.
     */
    public void setDomainList(String value) {
		if (value.length() > 0) {
			Map merged = new LinkedHashMap();
			// Stored entries come first and the new value after, so a key present in both ends
			// with the new value. Example: stored "api=h1;log=h2" plus "log=h3;ms=h4" gives
			// "api=h1;log=h3;ms=h4".
			String[] entries = (getStringPref("domainList") + ";" + value).split(";");
			for (int i = 0; i < entries.length; i++) {
				// Entries without '=' or starting with '=' (eq <= 0) are dropped, including the
				// empty leading piece produced when nothing is stored yet.
				int eq = entries[i].indexOf('=');
				if (eq > 0)
					merged.put(entries[i].substring(0, eq), entries[i].substring(eq + 1));
			}
			StringBuilder sb = new StringBuilder();
			// LinkedHashMap keeps each key at its first position, so a replaced key keeps its
			// place in the rebuilt string.
			for (Object key : merged.keySet())
				sb.append(sb.length() > 0 ? ";" : "").append(key).append('=').append(merged.get(key));
			setStringPref("domainList", sb.toString());
		}
    }
    
    public void deleteCommentPraise(String userId, String detail) {
        MoretvDatabaseHelper.getInstance(context).deleteCommentPraise(userId, detail);
    }
    
	public void updateReserveFlag(String sid, boolean flag) {
		MoretvDatabaseHelper.getInstance(context).setReserveUpdate(sid, flag);
	}
    
    public void setSearchKeypadType(boolean value) {
        if (prefs != null)
            prefs.edit().putBoolean("searchKeypadType", value).commit();
    }
    
    /**
     * 获取当前账户的用户ID,优先返回魔百盒ID，在账号登录的情况下，返回账号ID
     */
	public String getCurrentUserKey() {
		String accountKey = getLoginAccountUid();
		// TextUtils.isEmpty treats null and "" alike, so a stored empty UID falls back to the
		// device user id.
		if (TextUtils.isEmpty(accountKey)) {
			accountKey = getUserId();
		}
		return accountKey;
	}
    
    /**
     * 获取domain
     * @param key
     */
    public String getDomainValue(String key) {
        // Returns "" for keys the map lacks, including every key before loadDomainMap has run.
        if (domainMap.containsKey(key)) {
            return (String) domainMap.get(key);
        } else {
            return "";
        }
    }
    
    public void setKidsChannelIndex(int kidsChannelIndex) {
        if (prefs != null) {
            prefs.edit().putInt("kids_channel_index", kidsChannelIndex).commit();
        }
    }
    
    /**
     * 将儿歌添加到订阅列表
     * @param item
     * @param accountUpload 该动作是否触发账户信息的更新
     */
	public void saveChildrenSong(ProgramItem item, boolean accountUpload) {
        if (accountUpload) {
        	RequestHelper.getInstance().addKidsMusicCollect(item);
        }
		MoretvDatabaseHelper.getInstance(context).saveChildrenSong(0, item);
	}
    
    public void setMessagePrompt(boolean flag) {
        if (prefs != null)
            prefs.edit().putBoolean("messagePrompt", flag).commit();
    }
    
    public boolean isCommentPraised(String userId, String detail) {
        return MoretvDatabaseHelper.getInstance(context).isCommentPraised(userId, detail);
    }
    
	/**
	 * Returns the database helper's result. The upload sends only the detail and the type "live",
	 * with the other fields empty.
	 */
	public boolean saveLiveChannel(String detail, boolean autoUpload) {
		if (autoUpload) {
			UserDataHelper.getInstance().addShortVideoCollect(detail, "", "",
					"", "live", "", new AccountUpdateCallback(this));
		}
		return MoretvDatabaseHelper.getInstance(getContext())
				.saveLiveChannel(detail);
    }
    
	public String getGroupId() {
		if (prefs != null && prefs.contains("groupId")) {
			return prefs.getString("groupId", "");
		}
		return "";
	}
    
    public String getDomainUrl(String key) {
        if (domainMap.containsKey(key)) {
            return "http://" + (String) domainMap.get(key);
        } else {
            return "";
        }
    }
    
    public void setVersionCode(int versionCode) {
        if (prefs != null)
        prefs.edit().putInt("versionCode", versionCode).commit();
    }
    
    /**
     * 将儿歌从订阅列表移除
     * @param item
     * @param accountUpload 是否触发账户更新动作
     */
	public void removeChildrenSong(ProgramItem item, boolean accountUpload) {
        if (accountUpload) {
        	RequestHelper.getInstance().removeKidsMusicCollect(item);
        }
		MoretvDatabaseHelper.getInstance(context).saveChildrenSong(1, item);
	}
    
    public void setAddon(String addonName, String addon) {
        if (prefs != null)
        prefs.edit().putString("addon_" + addonName, addon).commit();
    }
    
    /**
     * Server delete first (type and category "live", flag false), local delete second.
     */
    public void removeLiveChannel(String detail, boolean autoUpload) {
        if (autoUpload) {
            UserDataHelper.getInstance().deleteShortVideoCollect(detail, "live", "live", false, new OptCallbackA(this));
        }
		MoretvDatabaseHelper.getInstance(getContext()).deleteLiveChannel(detail);
    }
    
    public void setStartupManager(boolean activate) {
        if (prefs != null)
        prefs.edit().putBoolean("startupManager", activate).commit();
    }
    
    public String getUserId() {
        if (prefs != null && prefs.contains("userId")) {
			return prefs.getString("userId", "");
		}
		return "";
    }
    
    public void setVideoProportion(int videoProportion) {
        if (prefs != null)
        prefs.edit().putInt("videoProportion", videoProportion).commit();
    }
    
	/**
	 * Local save with op 0 first, then the upload when uploadFlag is true; removeMvCollect and
	 * syncMvReserve use ops 1 and 2 the same way.
	 */
	public void saveMvCollect(ProgramItem item, boolean uploadFlag) {
		MoretvDatabaseHelper.getInstance(context).saveMvCollect(0, item);
		if (uploadFlag)
			UserDataHelper
					.getInstance()
					.addShortVideoCollect(item.sid, item.contentType, item.title, item.imgUrl, "sv", item.source,
							new OptCallbackB(this));

	}
    
    public void setTheme(String theme) {
        if (prefs != null)
        prefs.edit().putString("theme", theme).commit();
    }
    
    /**
     * Every string setter funnels here. commit writes synchronously on the calling thread, and
     * nothing is written while prefs is not open.
     */
    public void setStringPref(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).commit();
        }
    }
    
    public void setVideoSkip(boolean videoSkip) {
        if (prefs != null) {
            prefs.edit().putBoolean("videoSkip", videoSkip).commit();
        }
    }
    
    /**
     * Prefers the access token of the logged-in account and falls back to the stored userToken,
     * which is "" when unset.
     */
    public String getLoginKey() {
        String accountKey = "";
        // 优先使用account ID
        UserInfo userInfo = AccountManager.getInstance().getLoginAccount();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.accessToken)) {
            accountKey = userInfo.accessToken;
        } else {
            accountKey = getUserToken();
        }
        return accountKey;
    }
    
    public void setVideoSharpness(int videoSharpness) {
        if (prefs != null) {
            prefs.edit().putInt("videoSharpness", videoSharpness).commit();
        }
    }
    
	public void removeMvCollect(ProgramItem item, boolean uploadFlag) {
		MoretvDatabaseHelper.getInstance(context).saveMvCollect(1, item);
		if (uploadFlag)
			UserDataHelper.getInstance().deleteShortVideoCollect(item.sid, item.contentType, "sv", false, new OptCallbackC(this));

	}
    
    public void setCityCode(String cityCode) {
        if (prefs != null) {
            prefs.edit().putString("cityCode", cityCode).commit();
        }
    }
    
    public void setBaiduCloudFlag(boolean value) {
        if (prefs != null)
        prefs.edit().putBoolean("baiduCloudFlag", value).commit();
    }
    
    public String getUserToken() {
        return getStringPref("userToken");
    }
    
    public void setCloudVideoDecode(int value) {
        if (prefs != null)
        prefs.edit().putInt("cloudVideoDecode", value).commit();
    }
    
    public void setLiveChannelCityCode(String cityCode) {
        if (prefs != null) {
            prefs.edit().putString("liveChannelCityCode", cityCode).commit();
        }
    }
    
    public void setPrimaryWorldcupPath(boolean flag){
        if (prefs != null) {
            prefs.edit().putBoolean("priamryWorldcupPath", flag).commit();
        }
    }
    
    public void setVideoDecode(int videoDecode) {
        if (prefs != null)
        prefs.edit().putInt("videoDecode", videoDecode).commit();
    }
    
    public void setPrimarySportcupPath(boolean flag){
        if (prefs != null) {
            prefs.edit().putBoolean("priamrySportcupPath", flag).commit();
        }
    }
    
    public boolean isUserDebug() {
        return getIntPref("userDebug") == 1;
    }
    
    public boolean isLocalItem(String path) {
        return MoretvDatabaseHelper.getInstance(context).isShortRecordSaved(path);
    }
    
    /**
     * Returns the live map, not a copy, so callers' changes show up in getDomainValue and are
     * wiped by the next loadDomainMap.
     */
    public Map getDomainMap() {
		return domainMap;
    }
    
    public void setDefaultRecommend(int defaultRecommend) {
        if (prefs != null)
        prefs.edit().putInt("defalutRecommend", defaultRecommend).commit();
    }
    
    public void setPrimaryKidscupPath(boolean flag){
        if (prefs != null) {
            prefs.edit().putBoolean("priamryKidscupPath", flag).commit();
        }
    }
    
    public boolean isLocalCollect(String path) {
        return MoretvDatabaseHelper.getInstance(context).isMySportSaved(path);
    }
    
	/**
	 * Rebuilds the host table: resource strings first, then stored domainList entries, which
	 * override resource entries with the same key. It reads resources through the stored context,
	 * so setContext must run first.
	 */
	public void loadDomainMap() {
		domainMap.clear();
		domainMap.put("vod", context.getResources()
				.getString(R.string.vod));
		domainMap.put("voduc", context.getResources()
				.getString(R.string.voduc));
		domainMap.put("passport", context.getResources()
				.getString(R.string.passport));
		domainMap.put("rec", context.getResources()
				.getString(R.string.rec));
		domainMap.put("api", context.getResources()
				.getString(R.string.api));
		domainMap.put("u", context.getResources().getString(
				R.string.u));
		domainMap.put("search", context.getResources()
				.getString(R.string.search));
		domainMap.put("log", context.getResources()
				.getString(R.string.log));
		domainMap.put("logupload", context.getResources()
				.getString(R.string.logupload));
		domainMap.put("ms", context.getResources()
				.getString(R.string.ms));
		domainMap.put("openApi", context.getResources()
				.getString(R.string.openApi));
		domainMap.put("portaltest", context.getResources()
				.getString(R.string.portaltest));
		domainMap.put("sports", context.getResources()
				.getString(R.string.sports));
		domainMap.put("bus", context.getResources()
				.getString(R.string.bus));
		domainMap.put("help", context.getResources()
				.getString(R.string.help));
		domainMap.put("mobile", context.getResources()
				.getString(R.string.mobile));
		domainMap.put("parse", context.getResources()
				.getString(R.string.parse));
		domainMap.put("media", context.getResources()
				.getString(R.string.media));
		domainMap.put("accountuc", context.getResources()
				.getString(R.string.accountuc));
		domainMap.put("pcs", context.getResources().getString(R.string.pcs));
		domainMap.put("weibo", context.getResources().getString(R.string.weibo));
		domainMap.put("account", context.getResources().getString(R.string.account_host));
		domainMap.put("dispatch", context.getResources().getString(R.string.dispatch_host));

		String domainStr = getStringPref("domainList");
		if (domainStr.length() > 0) {
			String[] tmp = domainStr.split(";");
			for (int i = 0; i < tmp.length; i++) {
				// Each entry is "key=host", e.g. "api=h1"; setDomainList only stores entries with
				// '=' after a non-empty key, so record[1] exists for what it writes.
				String[] record = tmp[i].split("=");
				domainMap.put(record[0], record[1]);
			}
		}
		// Crash reports (ACRA, see MoreTVApplication) go to the "logupload" host.
		ACRA.getConfig().setFormUri(getDomainUrl("logupload") + "/Service/upload");
    }
    
	public void setLocalFlag(boolean flag) {
		MoretvDatabaseHelper.getInstance(context).loadShortRecords(flag);
	}

    /**
     * Returns true for every known type until setOperatingInstructionShown writes its key, and for
     * unknown types or closed prefs.
     */
    public boolean isOperatingInstructionShown(int type) {
        boolean result = true;
        if (prefs != null) {
            switch (type) {
            case 10:
                if (prefs.contains("tvOperatingInstruction")) {
                    result = prefs.getBoolean("tvOperatingInstruction", true);
                }
                break;
            case 11:
                if (prefs.contains("movieOperatingInstruction")) {
                    result = prefs.getBoolean("movieOperatingInstruction", true);
                }
                break;
            case 12:
                if (prefs.contains("shortOperatingInstruction")) {
                    result = prefs.getBoolean("shortOperatingInstruction", true);
                }
                break;
            case 13:
                if (prefs.contains("liveOperatingInstruction")) {
                    result = prefs.getBoolean("liveOperatingInstruction", true);
                }
                break;
            case 29:
                if (prefs.contains("liveShiftInstruction")) {
                    result = prefs.getBoolean("liveShiftInstruction", true);
                }
                break;
            }
        }
        return result;
    }

	public boolean isLocalVod(String path) {
		return MoretvDatabaseHelper.getInstance(context).isChildrenSongSaved(
				path);
	}

    public void clearAppEnter() {
        if (prefs != null)
        prefs.edit().putBoolean("appEnter", false).commit();
    }
    
    public void setMvPlayMode(int playMode) {
        if (prefs != null)
        prefs.edit().putInt("mvPlayMode", playMode).commit();
    }
    
	/**
	 * Op 2 with a null item locally, then, when autoUpload is true, the server delete for type
	 * "sports" with an empty sid and the flag true.
	 */
	public void syncSportsReserve(boolean autoUpload) {
    	MoretvDatabaseHelper.getInstance(context).saveMySport(2, null);
		if (autoUpload) {
			UserDataHelper
					.getInstance()
					.deleteShortVideoCollect("", "sports", "sv", true,
							new OptCallbackD(this));
		}
	}

	public boolean hasLocalRecord(String sid) {
		return MoretvDatabaseHelper.getInstance(context).isMvCollected(sid);
	}

	public PlayRecord getCrashRecordByKey(String key) {
		return MoretvDatabaseHelper.getInstance(context).getPlayRecord(key);
	}

    public void setXiquPlayMode(int playMode) {
        if (prefs != null)
        prefs.edit().putInt("xiquPlayMode", playMode).commit();
    }
    
	/**
	 * Reverse order of syncSportsReserve: the server request runs first, then op 2 locally.
	 */
	public void syncLiveReserve(boolean autoUpload) {
		if (autoUpload)
			RequestHelper.getInstance().deleteAllKidsMusicCollect();
    	MoretvDatabaseHelper.getInstance(context).saveChildrenSong(2, null);
	}

    /**
     * true by default and when prefs is closed; clearAppEnter stores false.
     */
    public boolean isAppEnter() {
            return prefs != null ? prefs.getBoolean("appEnter", true) : true;
    }
    
	public ChannelParams getLivePlayRecordByKey(String channelCode) {
		return MoretvDatabaseHelper.getInstance(context).getLivePlayRecord(
				channelCode);
	}

    public void clearCategory() {
        if (prefs != null)
        prefs.edit().putBoolean("category", false).commit();
    }
    
    public void setLiveChannelRemindCount(int liveChannelRemindCount) {
        if (prefs != null) {
            prefs.edit().putInt("liveChannelRemindCount", liveChannelRemindCount).commit();
        }
    }
    
    /**
     * Updates the in-memory list before persisting; it has no prefs null check, so setContext must
     * have run.
     */
    public void saveSourceList(String sourceListStr) {
        parseSourceList(sourceListStr);
        prefs.edit().putString("SourceList", sourceListStr).commit();
    }

	public void syncMvReserve(boolean autoUpload) {
		MoretvDatabaseHelper.getInstance(context).saveMvCollect(2, null);
		if (autoUpload) {
			UserDataHelper
					.getInstance()
					.deleteShortVideoCollect("", "mv", "sv", true,
							new AccountRefreshCallback(this));
		}

	}

    public void setDownLoadStatusSport(int downLoadStatusSport){
        if (prefs != null) {
            prefs.edit().putInt("downLoadStatusSport", downLoadStatusSport).commit();
        }
    }
    
    public void setAccessToken(String accessToken) {
        if (prefs != null)
        prefs.edit().putString("access_token", accessToken).commit();
    }
    
    public void setLocalCollectFlag(boolean isLocal) {
		MoretvDatabaseHelper.getInstance(context).loadMvCollects(isLocal);
	}

    /**
     * true until clearCategory stores false; clearCategorySetting works the same way for
     * isCategorySetting.
     */
    public boolean isCategory() {
		if (prefs != null && prefs.contains("category")) {
			return prefs.getBoolean("category", true);
		}
		return true;
    }

    public void clearCategorySetting() {
        if (prefs != null)
            prefs.edit().putBoolean("category_setting", false).commit();
    }

    public void setDownLoadStatusWorldcup(int downLoadStatusWorldcup){
        if (prefs != null) {
            prefs.edit().putInt("downLoadStatusWorldcup", downLoadStatusWorldcup).commit();
        }
    }
    
    public void setReflashAccessToken(String reflashAccessToken) {
        if (prefs != null)
            prefs.edit().putString("reflash_access_token", reflashAccessToken).commit();
    }

	public void setLocalSubscribeFlag(boolean isLocal) {
		MoretvDatabaseHelper.getInstance(context).loadMySports(isLocal);
	}

    public void setDownLoadStatusKids(int downLoadStatusKids) {
        if (prefs != null) {
            prefs.edit().putInt("downLoadStatusKids", downLoadStatusKids).commit();
        }
    }
    
    public void setUserName(String userName) {
        if (prefs != null)
        prefs.edit().putString("userName", userName).commit();
    }
    
	public void syncLocalHistory(boolean autoUpload) {
		MoretvDatabaseHelper.getInstance(context).loadChildrenSongs(false,
				autoUpload);
	}

    public boolean isCategorySetting() {
        if (prefs != null && prefs.contains("category_setting")) {
            return prefs.getBoolean("category_setting", true);
        }
        return true;
    }

	public ChannelGroup getLocalSportGroup(boolean recentMatch) {
		return MoretvDatabaseHelper.getInstance(context).loadCollectRecords(
				recentMatch);
	}
    
    public void setSubtitleChoose(int subtitleChoose) {
        if (prefs != null) {
            prefs.edit().putInt("subtitle_choose", subtitleChoose).commit();
        }
    }
    
    public boolean isDirectionKeyVolumeOn() {
        return getDirectionKeyVolume() == 1;
    }
    
    /**
     * The getInt default of 2 cannot be reached because of the contains check; an unset key yields
     * 0.
     */
    public int getDirectionKeyVolume() {
        if (prefs != null && prefs.contains("directionKeyVolume")) {
			return prefs.getInt("directionKeyVolume", 2);
        }
	        return 0;
    }

	public HistoryResult getLocalChannelGroup(boolean active) {
		return MoretvDatabaseHelper.getInstance(context)
				.loadHistoryRecords(active);
	}

    public void setDanmuSwitch(int danmuSwitch) {
        if (prefs != null) {
            prefs.edit().putInt("danmu_switch", danmuSwitch).commit();
        }
    }
    
    public boolean isLocalSubscribe(String sid) {
        return MoretvDatabaseHelper.getInstance(context).hasPlayPosition(sid);
    }
    
    public CloudSubtitle getSubtitleSetting(String sid) {
        return MoretvDatabaseHelper.getInstance(context).getCloudSubtitle(sid);
    }
    
	public ArrayList getLocalTagList(boolean localState) {
		return MoretvDatabaseHelper.getInstance(context).loadSportMatches(
				localState);
	}

    public void setAppEnterTimes(int appEnterTimes) {
        if (prefs != null)
        prefs.edit().putInt("appEnterTimes", appEnterTimes).commit();
    }
    
    public boolean isSearchKeypadType() {
        if (prefs != null && prefs.contains("searchKeypadType")) {
            return prefs.getBoolean("searchKeypadType", true);
        }
        return true;
    }
    
    public CloudPlayRecord getProgramItem(String path) {
        return MoretvDatabaseHelper.getInstance(context).getCloudPlayRecord(path);
    }
    
	public ArrayList getLocalHistoryList(boolean startUpload) {
		return MoretvDatabaseHelper.getInstance(context).loadProgramTags(
				startUpload);
	}

	public void setLiveHideTimes(int liveHideTimes) {
		if (prefs != null)
			prefs.edit().putInt("live_hideTimes", liveHideTimes).commit();
	}
    
    /**
     * Refreshes the cached flag from prefs when the key is stored; otherwise it returns the last
     * value set on this instance, initially false.
     */
    public boolean isKeyAudio() {
        if (prefs != null && prefs.contains("keyAudio")) {
            keyAudioEnabled = prefs.getBoolean("keyAudio", false);
        }
        return keyAudioEnabled;
    }
    
    public void setAppLastCancelTimes(int lastCancelTimes) {
        if (prefs != null)
            prefs.edit().putInt("app_lastcancelTimes", lastCancelTimes).commit();
    }
    
    public boolean isMessagePrompt() {
        if (prefs != null && prefs.contains("messagePrompt")) {
            return prefs.getBoolean("messagePrompt", true);
        }
        return true;
    }
    
    public boolean isLocalProgram(String id) {
        return MoretvDatabaseHelper.getInstance(context).isPlayOver(id);
    }
    
	/**
	 * The upload is gated like removeProgramTag but sends type 1 with an empty sid;
	 * deleteProgramTags runs locally every time.
	 */
	public void syncCollectPrompt(boolean autoUpload) {
		if (autoUpload) {
			if (!AppPrefs.getInstance().isAccountSynEnabled()) {
				StatLogger.logDebug("accountlog", "opt not syn!");
			} else {
				UserDataHelper.getInstance().uploadDeleteProgramTag("", 1,
						new OptCallbackE(this));
			}
		}
		MoretvDatabaseHelper.getInstance(context).deleteProgramTags();

	}
    
    public void setApplicationCancelTimes(int applicationCancelTimes) {
        if (prefs != null)
        prefs.edit().putInt("application_cancelTimes", applicationCancelTimes).commit();
    }

	public void removeLocalItem(String path) {
		MoretvDatabaseHelper.getInstance(context).deleteCollectRecord(path);
	}

	/**
	 * Writes 2 rather than 0 for false, so "turned off" differs from the 0 getSupportLive returns
	 * when never set.
	 */
	public void setSupportLive(boolean supportLive) {
		if (prefs != null) {
			int intValue = 1;
			if (!supportLive) {
				intValue = 2;
			}
			prefs.edit().putInt("supportLive", intValue).commit();
		}
	}
    
    public boolean isStartupManager() {
        if (prefs != null && prefs.contains("startupManager")) {
            return prefs.getBoolean("startupManager", false);
        }
        return false;
    }
    
    public String getThemeName() {
        if (prefs != null && prefs.contains("theme")) {
            return prefs.getString("theme", "");
        }
        return "";
    }
    
	public ArrayList getLocalVodList(boolean encrypt) {
		return MoretvDatabaseHelper.getInstance(getContext()).loadLiveChannels(
				encrypt);
	}

    public void setKeySportType(int keySportType) {
        if (prefs != null) {
            prefs.edit().putInt("key_sport_type", keySportType).commit();
        }
    }
    
	public void removeLocalVod(String path) {
		MoretvDatabaseHelper.getInstance(context).deleteHistoryRecord(path);
	}

    /**
     * Removing the key makes getThemeDrawable use the bundled drawables again.
     */
    public void clearTheme() {
        if (prefs != null && prefs.contains("theme")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("theme");
            editor.commit();
        }
    }

	public void removeLocalCollect(String sid) {
		MoretvDatabaseHelper.getInstance(context).deleteCollectByType(sid);
	}

	/**
	 * Server delete for "live" entries with the flag true first, then deleteLiveChannels locally.
	 */
	public void syncLocalChannels(boolean autoUpload) {
		if (autoUpload) {
			UserDataHelper.getInstance().deleteShortVideoCollect("", "live",
					"live", true, new OptCallbackF(this));
		}
    	MoretvDatabaseHelper.getInstance(getContext()).deleteLiveChannels();
	}

    /** The account the device is bound to; the login account when the device login named none. */
    public String getAccountId() {
        String id = getStringPref("accountId");
        return id.length() > 0 ? id : getLoginAccountUid();
    }

    /**
     * Null becomes "", so getAccountId falls back to the login UID.
     */
    public void setAccountId(String id) {
        setStringPref("accountId", id == null ? "" : id);
    }

    public String getAbVersion() {
        return getStringPref("abVersion");
    }

    public String getBaiduCloudAccount() {
        return getStringPref("baiduCloudAccount");
    }

    /** True when the home page's feature data (the site list) is kept on the device. */
    public boolean hasFeatureData() {
        return hasSportItem("listSite");
    }

    /**
     * false both when prefs is closed and when the key was never set.
     */
    public boolean isAppRecommendEnabled() {
        return prefs != null && prefs.getBoolean("showApplication", false);
    }

    public void setShowApplication(boolean show) {
        if (prefs != null)
            prefs.edit().putBoolean("showApplication", show).commit();
    }

    /**
     * Writes any boolean key; readers must use the same key string.
     */
    public void setKeyFlag(String key, boolean value) {
        if (prefs != null)
            prefs.edit().putBoolean(key, value).commit();
    }

    /** The history records kept on this device for the current user. */
    public ArrayList getLocalHistoryRecords() {
        return MoretvDatabaseHelper.getInstance(context).loadHistoryRecords(false).records;
    }

    public void setLaunchMode(int mode) {
        setIntPref("launchMode", mode);
    }

    /** 1 after the boot receiver launched the app, else 0. */
    public int getStartupState() {
        return getIntPref("startupState");
    }

    public void setStartupState(int state) {
        setIntPref("startupState", state);
    }

    public int getLiveCancelTimes() {
        return getIntPref("live_cancelTimes");
    }

    public void setLiveCancelTimes(int times) {
        setIntPref("live_cancelTimes", times);
    }

    public void setLiveLastCancelTimes(int times) {
        setIntPref("live_lastcancelTimes", times);
    }

    public String getSiteNames() {
        return getStringPref("siteNames");
    }

    public void setSiteNames(String names) {
        setStringPref("siteNames", names);
    }

    /**
     * Makes the same helper call as removeLocalCollect.
     */
    public void removeCollectType(String type) {
        MoretvDatabaseHelper.getInstance(context).deleteCollectByType(type);
    }
}
