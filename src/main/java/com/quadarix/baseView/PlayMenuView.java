/*
 * Builds the player menu from the data it is given: build turns lists and flags into an ordered
 * list of MenuEntry objects plus a map from fixed item numbers to their options, and
 * refreshEntries redraws the whole column from those entries. Keys go to the column first (up and
 * down move the focus, right or OK opens a list), and while a list is open they go to that entry's
 * adapter until left closes it. Options report choices through the static onOptionChanged, which
 * reaches whichever menu last became visible; optionChosen then hides the menu if asked and hands
 * the choice on. Subtitle counts, source names and item titles can change after building, and each
 * change redraws the column.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.Episode;
import com.quadarix.playmenu.BarrageAdapter;
import com.quadarix.playmenu.BarrageOption;
import com.quadarix.playmenu.BaseMenuAdapter;
import com.quadarix.playmenu.CycleAdapter;
import com.quadarix.playmenu.CycleOption;
import com.quadarix.playmenu.FavoriteOption;
import com.quadarix.playmenu.MenuEntry;
import com.quadarix.playmenu.MenuLabels;
import com.quadarix.playmenu.PlayMenuOption;
import com.quadarix.playmenu.PlayMenuOptionType;
import com.quadarix.playmenu.SourceAdapter;
import com.quadarix.playmenu.SourceOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's menu: a column of entries (collect, episodes or sources, play mode, barrage,
 * definition, scale, player, subtitles) and, for the focused entry, the list of its choices.
 * A choice goes to the MenuOptionListener with its type, index and video id. Items are numbered
 * for selectItem/setItemTitle: 0 collect, 1 episodes or sources, 2 play mode, 3 barrage,
 * 4 definition, 5 scale, 6 player, 7 subtitles.
 */
public class PlayMenuView extends AbsoluteLayout {
	/**
	 * Order matters: the index chosen in the scale entry is an index into this array, and
	 * getScaleName maps it back.
	 */
	private static final String[] SCALE_NAMES = { "原始比例", "全屏", "16:9", "4:3" };
	private static final String[] PLAYER_NAMES = { "系统播放器", "第三方播放器" };
	/** The menu that is shown; options report their choices to it. */
	private static PlayMenuView shownMenu;

	private final LinearLayout entryColumn;
	private final TextView extraText;
	private final List<MenuEntry> entries = new ArrayList<MenuEntry>();
	/**
	 * Item number (0..7) to option; only the items built for the current content are present, so
	 * lookups can return null.
	 */
	private final Map<Integer, PlayMenuOption> items = new HashMap<Integer, PlayMenuOption>();
	/**
	 * Titles set by setItemTitle; they survive rebuilds, since build clears only entries and
	 * items.
	 */
	private final Map<Integer, String> itemTitles = new HashMap<Integer, String>();
	private BaseMenuAdapter adapter;
	private MenuOptionListener listener;
	/**
	 * An index into entries, not an item number: without a collect entry, entry 0 is the episode
	 * list.
	 */
	private int focusIndex;
	private boolean listFocused;
	private DetailInfo detail;
	private String videoKey;
	/**
	 * Set by setSourceNameList; build uses it instead of the given list when it builds a sources
	 * entry.
	 */
	private List sourceNames;
	private int onlineSubtitles;
	private int localSubtitles;

	public PlayMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xcc000000);
		entryColumn = new LinearLayout(context);
		entryColumn.setOrientation(LinearLayout.VERTICAL);
		addView(entryColumn, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(360), LayoutParams.MATCH_PARENT, 0, ScreenScaler.scale(80)));
		extraText = new TextView(context);
		extraText.setTextColor(Color.parseColor("#80efefef"));
		extraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(22));
		addView(extraText, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(360), ScreenScaler.scale(60), ScreenScaler.scale(30), ScreenScaler.scale(20)));
	}

	/** The programme's extra text, shown above the entries. */
	public void setExtra(String extraInfo) {
		extraText.setText(extraInfo != null ? extraInfo : "");
	}

	/** Name of a scale index (0..3). */
	public static String getScaleName(int index) {
		// Out-of-range indices give an empty name instead of throwing.
		return index >= 0 && index < SCALE_NAMES.length ? SCALE_NAMES[index] : "";
	}

	/** Hands an option's choice to the shown menu's listener; close hides the menu. */
	public static void onOptionChanged(PlayMenuOptionType type, int index, boolean close) {
		// Does nothing while no menu has been shown, or after the shown one was released.
		if (shownMenu != null)
			shownMenu.optionChosen(type, index, close);
	}

	private void optionChosen(PlayMenuOptionType type, int index, boolean close) {
		String videoId = videoKey;
		// An episode choice carries that episode's sid; every other type, and an episode index out
		// of range, reports the menu's video key.
		if (type == PlayMenuOptionType.OPTION_EPISODE && detail != null && index >= 0 && index < detail.episodes.size())
			videoId = ((Episode) detail.episodes.get(index)).sid;
		// Hiding runs first, so setVisibility has already closed the list and redrawn the column
		// when the listener is told.
		if (close)
			setVisibility(GONE);
		if (listener != null)
			listener.onOptionSelected(type, index, close, videoId);
	}

	/** The VOD menu: episodes, definitions and the entries of the content type. */
	public void setMenuData(List episodeNames, List definitionNames, String videoKey, DetailInfo detail, boolean showScale,
			boolean collected, String contentType) {
		// Always menu type 0, the only type that gets a subtitle entry (unless the content is
		// live).
		build(0, episodeNames, PlayMenuOptionType.OPTION_EPISODE, definitionNames, videoKey, detail, collected, contentType);
	}

	/** A typed menu: 1 online video, 2 live channel, other types list or danmu videos. */
	public void setMenuData(int menuType, List sources, List definitions, String key, DetailInfo detail, boolean showScale,
			boolean collected, String contentType) {
		// Only type 2 turns the first list into a sources entry, and build then prefers names from
		// setSourceNameList.
		build(menuType, sources, menuType == 2 ? PlayMenuOptionType.OPTION_SOURCE : PlayMenuOptionType.OPTION_EPISODE,
				definitions, key, detail, collected, contentType);
	}

	private void build(int menuType, List firstList, PlayMenuOptionType firstType, List definitions, String key,
			DetailInfo detail, boolean collected, String contentType) {
		this.videoKey = key;
		this.detail = detail;
		entries.clear();
		items.clear();
		// With no data at all, the column is redrawn with no entries.
		if (firstList == null && definitions == null && key == null && detail == null) {
			refreshEntries();
			return;
		}
		// Live channels (type 2) always collect as channels; other types take the kind from
		// contentType. Example: "mv" gives 48, so a collect entry is added unless menuType is 1.
		int kind = menuType == 2 ? 0x10 : collectKind(contentType);
		if (menuType != 1 && kind != 0) {
			FavoriteOption collect = new FavoriteOption();
			collect.setValue(kind);
			// Mode 8 when already collected and 4 otherwise, the values getOptionState returns.
			collect.setMode(collected ? 8 : 4);
			add(0, PlayMenuOptionType.OPTION_COLLECT, collect);
		}
		List first = firstType == PlayMenuOptionType.OPTION_SOURCE && sourceNames != null ? sourceNames : firstList;
		if (first != null && !first.isEmpty())
			add(1, firstType, list(firstType, "视频源", first));
		// The play-mode entry exists only for these two content types, so elsewhere
		// setFavoriteChecked finds no item 2 and does nothing.
		if ("mv".equals(contentType) || "kids".equals(contentType)) {
			CycleOption cycle = new CycleOption();
			cycle.select(0);
			add(2, PlayMenuOptionType.OPTION_CYCLE, cycle);
		}
		if (menuType == 3 || menuType == 4)
			add(3, PlayMenuOptionType.OPTION_BARRAGE, new BarrageOption());
		if (definitions != null && !definitions.isEmpty())
			add(4, PlayMenuOptionType.OPTION_SHARP, list(PlayMenuOptionType.OPTION_SHARP, "清晰度", definitions));
		// Scale and player entries are present whenever any data was given.
		add(5, PlayMenuOptionType.OPTION_SCREEN, list(PlayMenuOptionType.OPTION_SCREEN, "视频比例", Arrays.asList(SCALE_NAMES)));
		add(6, PlayMenuOptionType.OPTION_PLAYER, list(PlayMenuOptionType.OPTION_PLAYER, "播放器", Arrays.asList(PLAYER_NAMES)));
		if (menuType == 0 && !"live".equals(contentType))
			add(7, PlayMenuOptionType.OPTION_SUBTITLE, list(PlayMenuOptionType.OPTION_SUBTITLE, "字幕", subtitleLabels()));
		// A rebuild puts the focus back on the first entry and closes any open list.
		focusIndex = 0;
		closeList();
		refreshEntries();
	}

	/** The collect list an item goes to: 0x10 channel, 0x20 short video, 48 MV, 64 kids song, 80 sports, 0 none. */
	private static int collectKind(String contentType) {
		if ("hot".equals(contentType) || "xiqu".equals(contentType))
			return 0x20;
		if ("mv".equals(contentType) || "mv_singer".equals(contentType))
			return 48;
		if ("kids".equals(contentType))
			return 64;
		if ("sports".equals(contentType))
			return 80;
		// An unknown or null contentType gives 0, which leaves out the collect entry except on
		// live menus.
		return "live".equals(contentType) ? 0x10 : 0;
	}

	private static SourceOption list(PlayMenuOptionType type, String name, List labels) {
		SourceOption option = new SourceOption(type, name);
		// Copies the labels, so the option never holds the Arrays.asList views of the static
		// arrays.
		option.setOptionData(new ArrayList(labels));
		// Every list starts with its first choice selected.
		option.select(0);
		return option;
	}

	private void add(int item, PlayMenuOptionType type, PlayMenuOption option) {
		entries.add(new MenuEntry(type, option));
		// Entries keep insertion order, which is the on-screen order.
		items.put(item, option);
	}

	private List subtitleLabels() {
		// Example: one local and two online subtitles give six labels: the first fixed label, one
		// local label, two online labels with suffixes 1 and 2, then the two fixed adjustment
		// labels.
		List labels = new ArrayList();
		labels.add("关闭字幕");
		for (int i = 0; i < localSubtitles; i++)
			labels.add("本地字幕");
		for (int i = 0; i < onlineSubtitles; i++)
			labels.add(onlineSubtitles == 1 ? "在线字幕" : "在线字幕" + (i + 1));
		labels.add("显示字幕调节");
		labels.add("隐藏字幕调节");
		return labels;
	}

	private void refreshSubtitles() {
		// Without a subtitle entry the counts are only stored and take effect at the next build.
		PlayMenuOption option = items.get(7);
		if (option != null) {
			option.setOptionData(subtitleLabels());
			refreshEntries();
		}
	}

	/** Chooses position index of an item without telling the listener. */
	public void selectItem(int item, int index) {
		// Item numbers absent from the current menu are ignored.
		PlayMenuOption option = items.get(item);
		if (option != null) {
			option.select(index);
			refreshEntries();
		}
	}

	/** Shows this title on an item's entry in place of its own. */
	public void setItemTitle(int item, String title) {
		itemTitles.put(item, title);
		refreshEntries();
	}

	/** Marks single-song cycling (true) or list cycling in the play mode entry. */
	public void setFavoriteChecked(boolean checked) {
		selectItem(2, checked ? 1 : 0);
	}

	/** Whether a shifted live channel can still go back further; the menu has no entry that uses it. */
	public void setShiftAvailable(boolean available) {
	}

	/** Names of a live channel's sources, shown in the sources entry. */
	public void setSourceNameList(List names) {
		this.sourceNames = names;
		PlayMenuOption option = items.get(1);
		// Updates only an existing sources entry in place; otherwise the names wait in sourceNames
		// for the next build.
		if (option != null && names != null && entryType(option) == PlayMenuOptionType.OPTION_SOURCE) {
			option.setOptionData(new ArrayList(names));
			refreshEntries();
		}
	}

	/** Name of the chosen live source. */
	public String getLiveSource() {
		PlayMenuOption option = items.get(1);
		// Empty when item 1 is missing; a VOD episode list is also a SourceOption, so then the
		// chosen episode label comes back.
		return option instanceof SourceOption ? ((SourceOption) option).getLabel(option.getValue()) : "";
	}

	public int getSubtitleNum() {
		return onlineSubtitles;
	}

	public int getLocalSubtitleNum() {
		return localSubtitles;
	}

	public void addSubtitleItem(int count, String path) {
		// Adds to the online count, whereas setOnlineSubtitles replaces it; the path is not
		// stored.
		onlineSubtitles += count;
		refreshSubtitles();
	}

	public void setLocalSubtitle(int count, String path) {
		localSubtitles = count;
		refreshSubtitles();
	}

	public void setOnlineSubtitles(int count, String path) {
		onlineSubtitles = count;
		refreshSubtitles();
	}

	/** The collect kind of an entry type (see collectKind), 0 when the menu has no such entry. */
	public int getOptionType(PlayMenuOptionType type) {
		PlayMenuOption option = option(type);
		return option != null ? option.getValue() : 0;
	}

	/** 4 when the entry adds, 8 when it removes. */
	public int getOptionState(PlayMenuOptionType type) {
		PlayMenuOption option = option(type);
		return option != null ? option.getMode() : 0;
	}

	private PlayMenuOption option(PlayMenuOptionType type) {
		// Linear scan; the first entry of the type wins.
		for (MenuEntry entry : entries)
			if (entry.type == type)
				return entry.option;
		return null;
	}

	private PlayMenuOptionType entryType(PlayMenuOption option) {
		for (MenuEntry entry : entries)
			if (entry.option == option)
				return entry.type;
		return null;
	}

	public void setOnMenuClick(MenuOptionListener listener) {
		this.listener = listener;
	}

	public void release() {
		listener = null;
		// Clears the static reference only when this menu holds it, so releasing another menu
		// leaves the shown one reachable.
		if (shownMenu == this)
			shownMenu = null;
	}

	/** The spoken labels the open menu answers to: entry titles and the focused entry's choices. */
	public ArrayList getVoiceParams() {
		ArrayList labels = new ArrayList();
		for (MenuEntry entry : entries) {
			if (entry.option.title != null)
				labels.add(entry.option.title);
		}
		// The focused entry's choices come through fillItems into an insertion-ordered map whose
		// keys are the labels.
		if (focusIndex < entries.size()) {
			Map map = new LinkedHashMap();
			entries.get(focusIndex).option.fillItems(map);
			labels.addAll(map.keySet());
		}
		return labels;
	}

	/** Chooses the choice with this label in the focused entry, or else in any entry. */
	public void setSelection(String label) {
		// Two passes: the first looks only at the focused entry, so a label shared by several
		// entries goes to the one on screen; the second tries every entry in order.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < entries.size(); i++) {
				if (pass == 0 && i != focusIndex)
					continue;
				Map map = new LinkedHashMap();
				PlayMenuOption option = entries.get(i).option;
				option.fillItems(map);
				if (map.containsKey(label)) {
					Object value = ((MapEntryListener) map.get(label)).value;
					// The map value's value field is the choice position; anything other than an
					// Integer falls back to position 0.
					int position = value instanceof Integer ? (Integer) value : 0;
					option.select(position);
					option.onValueChanged(true, position);
					return;
				}
			}
		}
	}

	/** Focuses the entry a spoken label names (its voice label group) and opens its choices. */
	public void setLeftSelection(String label) {
		// types[g] is the entry type for label group groups[g], so the two arrays must stay in
		// step.
		PlayMenuOptionType[] types = { PlayMenuOptionType.OPTION_SOURCE, PlayMenuOptionType.OPTION_SHARP,
				PlayMenuOptionType.OPTION_SCREEN, PlayMenuOptionType.OPTION_EPISODE, PlayMenuOptionType.OPTION_COLLECT,
				PlayMenuOptionType.OPTION_CYCLE, PlayMenuOptionType.OPTION_PLAYER, PlayMenuOptionType.OPTION_SUBTITLE,
				PlayMenuOptionType.OPTION_BARRAGE };
		String[][] groups = { MenuLabels.sourceLabels, MenuLabels.clarityLabels, MenuLabels.aspectLabels,
				MenuLabels.episodeLabels, MenuLabels.favoriteLabels, MenuLabels.playModeLabels, MenuLabels.playerLabels,
				MenuLabels.subtitleLabels, MenuLabels.barrageLabels };
		for (int g = 0; g < groups.length; g++) {
			// A label found in several groups goes to the first group whose entry exists in this
			// menu.
			if (!Arrays.asList(groups[g]).contains(label))
				continue;
			for (int i = 0; i < entries.size(); i++) {
				if (entries.get(i).type == types[g]) {
					focusIndex = i;
					// closeList first, so a list already open is removed before the new one is
					// added.
					closeList();
					openList();
					refreshEntries();
					return;
				}
			}
		}
	}

	private void refreshEntries() {
		// Every row is rebuilt from scratch on each call, so the row views hold no state of their
		// own.
		entryColumn.removeAllViews();
		for (int i = 0; i < entries.size(); i++) {
			MenuEntry entry = entries.get(i);
			// Focus state 2 for the focused entry with its list open, 1 for the focused entry
			// alone, 0 otherwise.
			entry.option.setFocusState(i == focusIndex ? (listFocused ? 2 : 1) : 0);
			TextView row = new TextView(getContext());
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
			row.setPadding(ScreenScaler.scale(30), 0, 0, 0);
			String title = itemTitle(entry.option);
			// The option's value text, when it has one, follows the title after two spaces.
			row.setText(entry.option.valueText != null ? title + "  " + entry.option.valueText : title);
			if (entry.option.iconRes != 0)
				row.setCompoundDrawablesWithIntrinsicBounds(entry.option.iconRes, 0, 0, 0);
			row.setTextColor(i == focusIndex ? Color.WHITE : Color.parseColor("#80efefef"));
			// The focused row is shaded only while its list is closed, leaving the highlight to
			// the open list.
			row.setBackgroundColor(i == focusIndex && !listFocused ? 0x33efefef : 0);
			entryColumn.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenScaler.scale(70)));
		}
	}

	private String itemTitle(PlayMenuOption option) {
		// Maps the option back to its item number to find a title override; options without one
		// use their own title.
		for (Map.Entry<Integer, PlayMenuOption> e : items.entrySet())
			if (e.getValue() == option && itemTitles.containsKey(e.getKey()))
				return itemTitles.get(e.getKey());
		return option.title != null ? option.title : "";
	}

	private void openList() {
		if (focusIndex >= entries.size())
			return;
		MenuEntry entry = entries.get(focusIndex);
		// Entries without choices never open a list; OK reports them directly instead.
		if (entry.option.getOptionCount() == 0)
			return;
		LayoutConfig config = new LayoutConfig();
		config.itemWidth = ScreenScaler.scale(300);
		config.itemHeight = ScreenScaler.scale(60);
		config.itemSpacing = ScreenScaler.scale(4);
		// The adapter class follows the option class; everything else, including a collect entry
		// with choices, uses SourceAdapter.
		if (entry.option instanceof CycleOption)
			adapter = new CycleAdapter(this, config, entry);
		else if (entry.option instanceof BarrageOption)
			adapter = new BarrageAdapter(this, config, entry);
		else
			adapter = new SourceAdapter(this, config, entry);
		// The list sits to the right of the entry column.
		addView(adapter, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(320), LayoutParams.MATCH_PARENT, ScreenScaler.scale(380), 0));
		adapter.refresh();
		listFocused = true;
	}

	private void closeList() {
		if (adapter != null)
			removeView(adapter);
		adapter = null;
		listFocused = false;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			// The menu made visible last receives every onOptionChanged.
			shownMenu = this;
		} else {
			// Any other visibility closes the open list, so the menu always reopens on the entry
			// column.
			closeList();
			refreshEntries();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Back and Menu are consumed on both down and up, but only the down hides the menu.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				setVisibility(GONE);
			return true;
		}
		if (listFocused && adapter != null) {
			// Left inside a list goes back to the column instead of reaching the adapter.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					closeList();
					refreshEntries();
				}
				return true;
			}
			// The column is redrawn after each key-down so the entries' value texts follow the
			// list.
			boolean handled = adapter.dispatchKeyEvent(event);
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				refreshEntries();
			return handled;
		}
		// Key-ups are consumed while the column has the focus.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (focusIndex > 0)
				focusIndex--;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (focusIndex + 1 < entries.size())
				focusIndex++;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			openList();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// OK on an entry with no choices reports choice 0 and closes the menu; otherwise it
			// opens the list, as right does.
			if (focusIndex < entries.size() && entries.get(focusIndex).option.getOptionCount() == 0)
				optionChosen(entries.get(focusIndex).type, 0, true);
			else
				openList();
			break;
		default:
			// Unhandled keys return false without a redraw.
			return false;
		}
		refreshEntries();
		return true;
	}
}
