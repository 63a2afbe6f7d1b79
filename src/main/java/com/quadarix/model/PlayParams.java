/*
 * One mutable bag of arguments that pages and players pass around. A caller fills the fields the
 * target needs and leaves the rest at their defaults. Most fields are strings that default to
 * empty, or ints and booleans that default to 0 and false. The list, Object and media fields start
 * as null. reset puts every public field back to a fresh instance's value, so one instance can be
 * reused between calls.
 */
package com.quadarix.model;

import com.belravex.model.MediaSource;

import java.util.ArrayList;

/**
 * The arguments handed to a page or a player: what to show or play, where the call came from and
 * how to present it.
 */
public class PlayParams {
	// what to open
	public String sid = "";
	/**
	 * Several id fields coexist (sid, contentId, code, id, programId, detailSid). The target
	 * decides which one it reads; this class does not.
	 */
	public String contentId = "";
	public String code = "";
	public String id = "";
	public String linkValue = "";
	public String linkData = "";
	public int linkType = 0;
	public String contentType = "";
	public String type = "";
	public String category = "";
	public String title = "";
	public String altTitle = "";
	public String subtitle = "";
	public String name = "";
	public String imageUrl = "";
	public String url = "";
	public String appId = "";
	public String programId = "";
	public int programType = 0;
	public String detailSid = "";
	public int videoType = 0;
	public int subType = 0;

	// lists, channels and sources
	public String listCode = "";
	public String listType = "";
	public String listKey = "";
	public String contentKey = "";
	public String parentCode = "";
	public String parentId = "";
	public String channelCode = "";
	public String channelId = "";
	public String channelSid = "";
	public String channelGroup = "";
	public int channelIndex = 0;
	public int channelKind = 0;
	public int channelType = 0;
	/**
	 * Unlike the lists of DetailInfo and ProgramItem, these four start as null, so a reader must
	 * test them before iterating.
	 */
	public ArrayList<ChannelInfo> channelInfos = null;
	public ArrayList<ChannelInfo> channels = null;
	public ArrayList playList = null;
	public ArrayList episodes = null;
	public String source = "";
	public String sourceCode = "";
	public int sourceId = 0;
	public String sourceName = "";
	public String sourceUrl = "";
	public int sourceIndex = 0;
	public int sourceMode = 0;
	public int sourcePage = 0;
	public int sourceType = 0;
	public int playSource = 0;
	public boolean singleSource = false;
	public String siteCode = "";
	public String keyName = "";
	public String sportCode = "";
	public String subCode = "";
	public String subKey = "";
	public String subName = "";
	public String subjectCode = "";
	public String subjectId = "";
	public String subjectName = "";
	public String columnId = "";
	public String playCode = "";
	public String rankCode = "";
	public String rankKey = "";
	public String rankName = "";
	public String tag = "";
	public String tagCode = "";
	public String tagName = "";
	public String filter = "";
	public String keyword = "";
	public String key = "";
	/**
	 * params is a plain string, not a nested PlayParams.
	 */
	public String params = "";
	public String uid = "";
	public String pid = "";
	public String sessionId = "";
	public String voiceChannelName = "";
	public String beginTime = "";
	public String endTime = "";
	public int pageSize = 0;
	public int index = 0;
	public int selectIndex = 0;
	public int playIndex = 0;
	public int episodeIndex = 0;
	public String episodeTotal = "";
	public int definitionId = 0;

	// how to play
	public int playType = 0;
	public int playMode = 0;
	public int loopType = 0;
	public int kidsMode = 0;
	public String groupType = "";
	public boolean sportsMode = false;
	public boolean autoPlay = false;
	public boolean autoStart = false;
	public boolean collected = false;
	public boolean isPlayerReady = false;
	public boolean isPush = false;
	public boolean locked = false;
	public boolean needsRefresh = false;
	public boolean remote = false;
	public boolean silentMode = false;
	public boolean skipGuide = false;
	public boolean skipPrompt = false;
	public boolean skipStat = false;
	public boolean useAltList = false;
	public String extraInfo = "";
	/**
	 * Untyped extra object; a reader casts it back to whatever type the sender stored.
	 */
	public Object extraData = null;
	public CloudPlayRecord cloudPlayInfo = null;
	public ProgramItem onlineVideo = null;
	/**
	 * Both subtitle fields are MediaSource objects that start as null.
	 */
	public MediaSource localSubtitle = null;
	public MediaSource subtitleInfo = null;

	// page presentation and statistics
	public String pageType = "";
	public String page = "";
	public int pageId = 0;
	public int pageMode = 0;
	public int pageFlag = 0;
	public int launchMode = 0;
	public int entryType = 0;
	public int navType = 0;
	public int danmuFlag = 0;
	public int danmuMode = 0;
	public int searchFlag = 0;
	public int detectStatus = 0;
	public boolean syncFlag = false;
	public String pagePath = "";
	public String path = "";
	public String logPath = "";
	public String prefix = "";
	public String statTag = "";
	public String pageTag = "";
	public String pageParam = "";
	public String recordType = "";
	public String label = "";
	public String extra = "";
	public String background = "";
	public int backgroundRes = 0;

	/** Clears every field back to its default. */
	public void reset() {
		// A new instance provides every default, so a newly added field is covered without editing
		// this method.
		PlayParams blank = new PlayParams();
		// getFields returns only public fields. All fields here are public, so every one is reset,
		// including the lists and objects that default to null.
		for (java.lang.reflect.Field f : PlayParams.class.getFields()) {
			try {
				// Reference fields end up pointing at the blank's values: lists and objects become
				// null again and strings the empty literal.
				f.set(this, f.get(blank));
			} catch (IllegalAccessException e) {
			}
		}
	}
}
