/*
 * Right-hand panel of a TV detail page that shows one title's poster, facts, introduction and
 * tags, and either an info view or an episode list with sort controls. bindDetail or
 * bindDetailWithOrder fill every widget from a DetailInfo and store it in the static
 * currentDetail, which showDetailPage and showEpisodePage read when switching between the two
 * views. Remote keys arrive through dispatchKeyEvent or dispatchKeyForMode. They move a highlight
 * among the tag row, the season tag and the more button, using boolean focus flags that all
 * methods share. An open overlay (expanded tags or the season list) takes keys first, and Back
 * slides it away. getTagStatus and setTagStatus save and restore those flags and positions through
 * a PageOptions.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageOptions;
import com.quadarix.baseCtrl.TagIconPosterView;
import com.quadarix.baseView.episode.TVEpisodeView;
import com.quadarix.baseView.tag.TagKeyListener;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ChineseNumbers;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.AppState;
import com.quadarix.model.DetailInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ItemEnterListener supplies onEnterPressed, which closes the season list the same way Back does.
 */
public class DetailRightView3 extends RelativeLayout implements ItemEnterListener{

	/**
	 * Last episode index passed to setCurrentEpisode; starts at 1.
	 */
	private int currentEpisode = 1;
	PageActions listener;
	ImageView descSortIcon, ascSortIcon;
	private View typeLayout;
	private TextView detailTypeText;
	RelativeLayout detailLayout;
	RelativeLayout posterLayout;
	private TextView scoreView;
	private TextView districtTitleView;
	private TextView districtView;
	private TextView yearTitleView;
	private TextView yearView;
	private TextView directorTitleView;
	private TextView actorTitleView;


	// episode related
	private View detailView;
	private TextView titleView;
	private TextView episodeNumView;
	private ImageView doubanLogo;
	private TagIconPosterView posterView;
	private TextView directorView;
	private TextView actorView;
	private TextView introView;
	private TVEpisodeView episodeView;
	private LinearLayout infoLayout;
	private RelativeLayout multiseasonLayout;
	private MultiseasonResultFrame multiseasonFrame;




	TextView sortDescView, sortAscView;


	private LayoutInflater inflater;
	private View multiseasonView;
	private View directorLayout;
	private View actorLayout;

	// tag related
	private DetailTagView tagView;
	private TextView multiTagView;
	private View multiTagBg;
	private RelativeLayout expandTagLayout;
	private DetailTagExpandView expandTagView;
	private TagMode tagMode;
	private LinearLayout tagLayout;
	private RelativeLayout multiTagLayout;
	private TagManageKeyListener tagManageListener;

	/**
	 * Title after fitting to one line; showEpisodePage cuts it again to 12 characters plus … once
	 * the sort labels are visible.
	 */
	private String titleText;
	/**
	 * Given by setHandler and handed to the season frame each time the season list opens or is
	 * restored.
	 */
	private Handler handler;
	/**
	 * Season list page and item restored by setTagStatus and selected again in setMultiSeasonData,
	 * so setTagStatus must run first for the selection to come back.
	 */
	private int seasonPageIndex;
	private int seasonItemIndex;

	/**
	 * Parsed from the String counts in both bind methods; latestEpisode is used to mirror episode
	 * numbers in setCurrentEpisode's descending log.
	 */
	private int totalEpisodes;
	private int latestEpisode;

	/**
	 * Season entries from setMultiSeasonData; showMultiseasonPanel hands them to the frame again
	 * every time it opens.
	 */
	ArrayList multiSeasonList;
	/**
	 * Static, so shared by every instance: the last DetailInfo bound, read by showDetailPage,
	 * showEpisodePage and findViews. While it is null, updateDoubanLogo(true, ...) leaves the logo
	 * shown and isAscendingOrder returns true.
	 */
	static DetailInfo currentDetail = null;

	/**
	 * Listeners built around this view; tagKeyListener is public and is handed to the tag row in
	 * setTagData.
	 */
	private TagKeyListener tagListener = new TagClickListener(this);
	public TagStateKeyListener tagKeyListener = new TagActionHandler(this);

	/**
	 * Which element carries the highlight: the tag row, the season tag or the more button
	 * (introHasFocus). Key handling moves the highlight by switching these flags and then
	 * redrawing.
	 */
	boolean tagHasFocus = false;
	private boolean multiTagHasFocus = false;
	private boolean expandTagsShown = false;
	/**
	 * True while the season list is open; dispatchKeyEvent then forwards every arrow and Enter key
	 * to the season frame.
	 */
	private boolean multiseasonShown = false;
	private boolean introHasFocus = false;
	/**
	 * False until focus is given by setFocus, a first Right press, or opening an overlay; while
	 * false, Right only claims focus.
	 */
	private boolean focusEnabled = false;

	private ScrollView scrollView = null;

	/*======start for open more introduction =====*/

	private TextView moreButton = null;
	private AbsoluteLayout moreButtonLayout = null; // holder of the more button
	/**
	 * True while the introduction shows its 14-line form and detailLayout is shifted up; Enter or
	 * Up on the more button collapses it again.
	 */
	boolean introExpanded = false;
	/**
	 * Read by layoutMoreButton; while false, as set here, each call applies the absolute position.
	 */
	private boolean moreButtonPlaced = false;
	private int introLineCount = 0; // total lines of introduction content

	/**
	 * Introduction with its 剧情简介： prefix and all line breaks removed; every ellipsized form is cut
	 * from it.
	 */
	private String introText = null;

	/*======end for open more introduction =====*/

	private final int moreButtonX = ScreenScaler.scale(795);
	private final int moreButtonY = ScreenScaler.scale(583);

	private final int moreButtonWidth = ScreenScaler.scale(118);
	private final int moreButtonHeight = ScreenScaler.scale(80);
	/**
	 * Focus positions of the tag row and the expanded tag panel, kept only to be saved and
	 * restored through PageOptions.
	 */
	String tagFocusPosition;
	String expandTagFocusPosition;

	/**
	 * Static episode order chosen by bindDetail through isAscendingOrder, shared by all instances.
	 */
	static boolean isAscending = false;
	// vertical scroll of detailLayout that follows the episode list (see DetailRightListener)
	int episodeOffset;
	int pageSize;
	/**
	 * Set true by dispatchKeyForMode whenever a key is forwarded to the episode list.
	 */
	boolean focusedFlag;



	/**
	 * Builds the whole view tree at once; a bind method must be called afterwards to fill it.
	 */
	public DetailRightView3(Context ctx) {
		super(ctx);
		initViews();
	}

	/*
	* First 5 lines of the introduction, followed by the lines beyond 5
	* when the 14-line text has more than 9 lines
	*
	* */
	private String buildIntroText(String s) {
		int count = 5;
		// Both forms are cut from the introText field, at 5 and at 14 lines.
		String firstLines = ellipsizeText(introText, count);
		String[] split = ellipsizeText(introText, 14).split("\n");
		// Side effect: introLineCount becomes the line count of the 14-line form. bindDetail,
		// showDetailPage, scrollIntro and hasMoreContent all read it.
		introLineCount = split.length;
		String restLines = "";
		if (split.length > 9) {
			StringBuilder sb = new StringBuilder();
			for (int line = count; line < split.length; ++line) {
				sb.append(split[line]).append("\n");
			}
			restLines = sb.toString().trim();
		}
		return new StringBuilder(String.valueOf(firstLines)).append("\n").append(restLines).toString();
	}

	/**
	 * Ellipsizes through ToastManager at text size 26 in an 835-wide box to the given number of
	 * lines. Null input or a negative count returns the input unchanged.
	 */
	private String ellipsizeText(String s, int lines) {
		if (s != "" && s != null && lines >= 0) {
			ToastManager.getInstance();
			String text = ToastManager.ellipsizeLines(s, 26.0f, 835.0f, lines);
			int index = text.lastIndexOf("...");
			// Cuts five more characters before the last "...": "abcdefghij..." has "..." at index
			// 10 and becomes "abcde...". When "..." sits at index 5 or lower, the text is left as
			// is.
			if (index > 5) {
				text = new StringBuilder(String.valueOf(text.substring(0, index - 5))).append("...").toString();
			}
			return text;
		} else {
			return s;
		}
	}

	/**
	 * Keeps the first occurrence of each tag, in order. Null or empty input yields null, not an
	 * empty list, and setTagData treats that as no tags. Each element is cast to String, so a
	 * non-String element throws ClassCastException.
	 */
	private ArrayList removeDuplicateTags(ArrayList list) {
		if (list != null && list.size() > 0) {
			ArrayList uniqueTags;
			uniqueTags = new ArrayList();
			for (int index = 0; index < list.size(); ++index) {
				if (!uniqueTags.contains(list.get(index))) {
					uniqueTags.add((String) list.get(index));
				}
			}

			return uniqueTags;
		}else
			return null;
	}

	/**
	 * A show request keeps the logo and score only for content type "tv" with a non-empty doubanId
	 * and a non-null score other than "0.0". A null detail leaves them shown, and a false request
	 * always hides both.
	 */
	private void updateDoubanLogo(boolean show, DetailInfo detailinfo) {
		if (show && detailinfo != null) {
			if (detailinfo.contentType.equals("tv") && detailinfo.doubanId != null && detailinfo.doubanId.length() > 0
					&& detailinfo.score != null && !detailinfo.score.equals("0.0"))
				show = true;
			else
				show = false;
		}
		if (show) {
			doubanLogo.setVisibility(View.VISIBLE);
			scoreView.setVisibility(View.VISIBLE);
		} else {
			doubanLogo.setVisibility(View.GONE);
			scoreView.setVisibility(View.GONE);
		}
	}


	/*
	* Handle key arrow up and down navigation
	*
	* */
	private boolean handleNavigationKey(KeyEvent keyEvent) {
		// Returns true only where a branch consumes the key. Paths that break out end at the final
		// false, so dispatchKeyEvent reports the key as unhandled.
		boolean keyHandled = true;

		// When the tag row has focus and handles the key itself, nothing
		// else runs.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (tagHasFocus && tagView.dispatchKeyEvent(keyEvent))
				return keyHandled;

			int key = keyEvent.getKeyCode();
			switch (key) {
				default:
					break;

				// Enter on the season tag opens the season list; Enter on the more button toggles
				// the expanded introduction.
				case 23: // enter
					if (multiTagHasFocus) {
						StatLogger.getInstance().reportMultiSeason();
						multiseasonShown = true;
						showMultiseasonPanel();
						return keyHandled;
					}

					// Toggle: an expanded introduction collapses and a collapsed one expands; both
					// cases consume the key.
					if (introHasFocus) {
						if (introExpanded) {
							introExpanded = false;
							scrollIntro(introExpanded);

							return keyHandled;
						}
						introExpanded = true;
						scrollIntro(introExpanded);

						return true;
					}
					break;
				// Up from the more button first collapses an expanded introduction. It then moves
				// to the season tag when that line is visible, otherwise to the tag row.
				case 19: // up
					if (introHasFocus) {
						if (introExpanded) {
							introExpanded = false;
							scrollIntro(introExpanded);
						}

						if (multiTagLayout.getVisibility() == View.VISIBLE) {
							multiTagHasFocus = true;
							introHasFocus = false;
							highlightIntroOff(false);
							setMultiTagFocus(true);

							return keyHandled;
						}

						tagHasFocus = true;
						tagView.setMFocus(tagHasFocus);
						introHasFocus = false;
						highlightIntroOff(introHasFocus);

						return keyHandled;
					}

					// From the tag row, or from the season tag while the tag row is visible, Up
					// settles on the tag row and consumes the key. Any other state returns false
					// so the parent can handle Up.
					if (tagHasFocus || (multiTagHasFocus && (tagView.getVisibility() == View.VISIBLE))) {

						tagHasFocus = true;
						multiTagHasFocus = false;
						tagView.setMFocus(tagHasFocus);
						setMultiTagFocus(multiTagHasFocus);


						return keyHandled;
					}

					return false;

				// Down walks from the tag row to the season tag to the more button, skipping
				// hidden ones. With neither shown, the tag row keeps focus and the key is still
				// consumed.
				case 20: // down
					if (tagHasFocus) {
						if (multiTagLayout.getVisibility() == View.VISIBLE) {
							tagHasFocus = false;
							multiTagHasFocus = true;
							tagView.setMFocus(tagHasFocus);
							setMultiTagFocus(multiTagHasFocus);

							return keyHandled;
						}

						if (multiTagLayout.getVisibility() != View.VISIBLE && moreButtonLayout.getVisibility() == View.VISIBLE) {
							tagHasFocus = false;
							tagView.setMFocus(tagHasFocus);
							introHasFocus = true;
							highlightIntroOff(introHasFocus);

							return keyHandled;
						}

						if (multiTagLayout.getVisibility() != View.VISIBLE && moreButtonLayout.getVisibility() != View.VISIBLE) {
							// neither the multi season tag nor the more button is shown
							tagHasFocus = true;
							multiTagHasFocus = false;
							tagView.setMFocus(tagHasFocus);
							introHasFocus = false;
							setMultiTagFocus(multiTagHasFocus);
							highlightIntroOff(introHasFocus); // more button
						}

						return keyHandled;
					}
					else {
						// From the season tag with no more button shown, focus stays where it is
						// and the key ends as unhandled.
						if (multiTagHasFocus) {

							if (moreButtonLayout.getVisibility() == View.VISIBLE) {
								multiTagHasFocus = false;
								introHasFocus = true;
								setMultiTagFocus(multiTagHasFocus);
								highlightIntroOff(introHasFocus);
								return keyHandled;
							} else {
								multiTagHasFocus = true;
								setMultiTagFocus(multiTagHasFocus);
							}

							break;
						}
						// Down on the more button re-applies its highlight and returns false.
						if (introHasFocus) {
							introHasFocus = true;
							highlightIntroOff(introHasFocus);
						}

					}
					break;
			}

		}
		return false;
	}

	/**
	 * Redraws the intro in its buildIntroText form (lines == 5) or its 14-line form, and colours
	 * the first five characters (the 剧情简介： prefix) with the focus colour.
	 */
	void highlightIntro(int lines) {
		String s;
		if (lines == 5)
			s = buildIntroText(introText);
		else
			s = ellipsizeText(introText, 14);
		SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
		spannablestringbuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5, 34);
		introView.setText(spannablestringbuilder);
	}

	/**
	 * Showing also reapplies the button's absolute layout; hiding only changes the holder's
	 * visibility.
	 */
	private void setMoreVisible(boolean visible) {
		if (visible) {
			moreButtonLayout.setVisibility(View.VISIBLE);
			layoutMoreButton(moreButtonPlaced);
		} else {
			moreButtonLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the scaled size and position as AbsoluteLayout params and makes both the button and
	 * its holder visible; does nothing when placed is true.
	 */
	private void layoutMoreButton(boolean placed) {
		if (!placed) {
			AbsoluteLayout.LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(moreButtonWidth, moreButtonHeight, moreButtonX, moreButtonY);
			moreButton.setLayoutParams(layoutparams);
			moreButton.setVisibility(View.VISIBLE);
			moreButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called by both bind methods, so each bind attaches a new DetailRightListener to the episode
	 * list.
	 */
	private void bindEpisodeListener() {

		episodeView.setListener(new DetailRightListener(this));
	}

	/**
	 * Opens the expanded tag panel. Focus moves from the tag row to the panel, expandTagsShown
	 * routes later keys there in dispatchKeyEvent, and the panel slides to translationX -540
	 * (scaled) over 500 ms.
	 */
	final void showExpandTag() {
		//show tags panel
		expandTagLayout.setVisibility(View.VISIBLE);
		expandTagLayout.bringToFront();

		tagView.setMFocus(false);

		expandTagView.setMFocus(true);

		focusEnabled = true;
		tagHasFocus = false;
		expandTagsShown = true;

		ViewPropertyAnimator.animate(expandTagLayout)
				.translationX(ScreenScaler.scaleHorizontal(-540))
				.setDuration(500)
				.setListener(null);
	}

	/**
	 * Clears all three highlights and sets multiseasonShown so that dispatchKeyEvent forwards keys
	 * to the frame. It then passes the handler and multiSeasonList again and slides the panel to
	 * -540 over 500 ms.
	 */
	private void showMultiseasonPanel() {

		tagView.setMFocus(false);

		/*
		*
		* Toggle flags on multi tag panel
		*
		* */
		focusEnabled = true;
		tagHasFocus = false;
		multiTagHasFocus = false;
		multiseasonShown = true;
		tagView.setMFocus(false);
		expandTagView.setMFocus(false);
		setMultiTagFocus(false);


		multiseasonLayout.setVisibility(View.VISIBLE);
		multiseasonLayout.bringToFront();

		multiseasonFrame.setActivityContext(handler);
		multiseasonFrame.setData(multiSeasonList);
		multiseasonFrame.setFocus(true);
		// slide the panel in from the right
		ViewPropertyAnimator.animate(multiseasonLayout)
				.translationX(ScreenScaler.scaleHorizontal(-540))
				.setDuration(500)
				.setListener(null);
	}


	/**
	 * Builds the more button (text 更多, text size 26 px, 118 by 80) inside an AbsoluteLayout child
	 * of this view. It must run before findViews, because the showDetailPage or showEpisodePage
	 * call made there toggles moreButtonLayout.
	 */
	private void createMoreButton() {
		moreButton = new TextView(getContext());
		moreButton.setWidth(118);
		moreButton.setHeight(80);
		moreButton.setTextSize(0,26);
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setText("更多");
		moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
		moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));

		moreButtonLayout = new AbsoluteLayout(getContext());

		moreButtonLayout.addView(moreButton);

		// initViews calls this before adding detailView, so the holder becomes this view's first
		// child.
		addView(moreButtonLayout);
	}


	/**
	 * Swaps the season tag background and text alpha: 0xff (opaque) when focused, 0x80 (about half
	 * transparent) otherwise.
	 */
	private void setMultiTagFocus(boolean focused) {

		if (focused) {
			Drawable d = ToastManager.getDrawable(getContext(), R.drawable.common_tag_bg_selected);
			multiTagBg.setBackgroundDrawable(d);
			multiTagView.setTextColor(0xffefefef);

		} else {
			Drawable d = ToastManager.getDrawable(getContext(), R.drawable.common_tag_bg);
			multiTagBg.setBackgroundDrawable(d);
			multiTagView.setTextColor(0x80efefef);

		}
	}


	/**
	 * Deduplicates the tags and keeps at most the first 12. The mode is ADDTAG when none remain,
	 * otherwise SINGLELINETAG. Example: 15 distinct tags show tags 0 to 11; null input leaves
	 * shownTags as an empty list, which gives ADDTAG. The expanded panel gets the same list.
	 */
	private void setTagData(ArrayList tags) {
		tags = removeDuplicateTags(tags);

		ArrayList shownTags;
		shownTags = new ArrayList();
		if (tags != null)
			if (tags.size() > 12) {
				for (int index = 0; index < 12; index++) {
					shownTags.add((String) tags.get(index));
				}

			} else {
				// With 12 or fewer tags, the deduplicated list itself is used, not a copy.
				shownTags = tags;
			}

		tagMode = TagMode.SINGLELINETAG;
		if (shownTags == null || shownTags.size() < 1) {
			tagMode = TagMode.ADDTAG;
		}
		tagView.setData(shownTags, tagListener, tagMode);
		tagView.setOnTagKeyEventListener(tagKeyListener);
		tagView.setMFocus(false);

        //自定义标签
		expandTagView.setData(shownTags);
		// tagManageListener must be set through setOnTagManageKeyEvent before a bind, or the panel
		// receives null here.
		expandTagView.setOnTagManageKeyEvent(tagManageListener);

		tagView.setMFocus(false);
	}








	/*
	* Action methods
	* */


	public void resetEpisodes() {
		episodeView.reset();
	}

	public void selectEpisode(int episodeNumber) {
		episodeView.selectEpisode(episodeNumber, 0);
	}


	/**
	 * Only stores the index. For descending order it logs the mirrored position latestEpisode -
	 * index + 1; for example, 20 latest and index 3 gives 18.
	 */
	public void setCurrentEpisode(int episodeIndex, boolean ascending) {

		StatLogger.logDebug("DetailRightView", "currentEpisode:" + episodeIndex);
		currentEpisode = episodeIndex;

		if (!ascending) {
			StatLogger.logDebug("DetailRightView",
					"tempEpisode:" + ((latestEpisode - episodeIndex) + 1));
		}
	}


	/**
	 * Fills every widget from d and stores it in currentDetail; a null d does nothing. Counts are
	 * Strings parsed with Integer.parseInt, so non-numeric values throw NumberFormatException.
	 * d.actors, d.directors, d.district, d.year and d.contentType are read directly and must be
	 * non-null.
	 */
	public void bindDetail(DetailInfo d, Integer contentId) {
		if (d != null) {

			if (multiseasonFrame != null) {
				// Points the season frame back at this view with the current season number.
				multiseasonFrame.setResultSource(this, d.quarter);
			}

			if (d.updatedEpisodes != null && d.totalEpisodes != null) {
				latestEpisode = Integer.parseInt(d.updatedEpisodes);
				totalEpisodes = Integer.parseInt(d.totalEpisodes);
			}

			// Ascending unless sortOrder equals "desc" ignoring case; null or empty means
			// ascending.
			boolean ascending = (TextUtils.isEmpty(d.sortOrder) || !d.sortOrder.equalsIgnoreCase("desc"));


			if (contentId != null) {
				setCurrentEpisode(contentId.intValue(), ascending);
			}

			String episodeText = null;
			if (d.updatedEpisodes == null || d.totalEpisodes == null) {
				episodeNumView.setText("");
			} else {
				// Caption: the updated count when it differs from the total, then "/" and the
				// full-count text unless the total is 0, 999999 or 99999999, all wrapped in
				// parentheses. Equal counts with an excluded total give "()".
				String episodeInfo;
				if (!d.updatedEpisodes.equals(d.totalEpisodes))
					episodeInfo = String.format(getResources().getString(R.string.detail_episode_happienuts), d.updatedEpisodes);
				else
					episodeInfo = "";
				if (Integer.parseInt(d.totalEpisodes) != 0 && !d.totalEpisodes.equals("999999") && !d.totalEpisodes.equals("99999999")) {
					if (!d.updatedEpisodes.equals(d.totalEpisodes))
						episodeInfo = (new StringBuilder(String.valueOf(episodeInfo))).append("/").toString();
					episodeInfo = (new StringBuilder(String.valueOf(episodeInfo))).append(String.format(getResources().getString(R.string.detail_full_episode), d.totalEpisodes)).toString();
				}
				episodeText = (new StringBuilder("(")).append(episodeInfo).append(")").toString();
			}

			if (d.title == null) {
				titleView.setText("");
			} else {
				// A combined title and caption length over 24 characters drops the total, leaving
				// only the updated count in parentheses. With no caption the length is 0 and the
				// caption is kept.
				int length = episodeText != null ? episodeText.length() + d.title.length() : 0;
				titleText = d.title;
				episodeText = length > 24 ? (new StringBuilder("(")).append(String.format(getResources().getString(R.string.detail_episode_happienuts), d.updatedEpisodes)).append(")").toString() : episodeText;

				// Fitted to one line of 600 scaled width at size 36. While the sort labels are
				// visible, titles over 13 characters are cut to 12 characters plus ….
				titleText = ToastManager.fitText(titleText, ScreenScaler.scaleHorizontal(36), ScreenScaler.scaleHorizontal(600), 1);
				if (titleText.length() > 13 && sortDescView.getVisibility() == View.VISIBLE) {
					titleText = new StringBuilder(String.valueOf(titleText.substring(0, 12))).append("…").toString();
				}

				titleView.setText(titleText);

				if (multiTagView != null && multiTagView.getVisibility() == View.VISIBLE) {

					// The season label is sized at 30 units per character, so a three-character
					// label is 90 units before scaling; the text and its background get the same
					// width.
					String seasonText = String.format("第%s季", ChineseNumbers.toChineseNumber(d.quarter));

					int tagWidth = seasonText.length() * 30; // 30 per character
					RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) multiTagView.getLayoutParams();
					layoutparams.width = ScreenScaler.scaleHorizontal(tagWidth);
					multiTagView.setLayoutParams(layoutparams);

					layoutparams = (RelativeLayout.LayoutParams) multiTagBg.getLayoutParams();
					layoutparams.width = ScreenScaler.scaleHorizontal(tagWidth);
					multiTagBg.setLayoutParams(layoutparams);

					multiTagView.setText(seasonText);

				}
			}
			episodeNumView.setText(episodeText);

			// A null or "0.0" score shows 6.0分 in place of the value.
			String scoreText = (new StringBuilder(String.valueOf(d.score))).append("分").toString();
			if (d.score == null || d.score.equals("0.0"))
				scoreText = "6.0分";
			scoreView.setText(scoreText);

			posterView.bindPoster(d.imageUrl, d.contentType, d.subscriptCode, d.subscriptUrl);

			List directors = d.directors;
			String actorsText = "";
			// Each name is appended with " / " and the last three characters are stripped later;
			// for example, [A, B] builds "A / B / " and shows "A / B". An empty list shows 未知.
			for (Iterator iterator1 = d.actors.iterator(); iterator1.hasNext(); actorsText = (new StringBuilder(String.valueOf(actorsText))).append((String) iterator1.next()).append(" / ").toString()) ;

			String directorsText = "";
			for (Iterator iterator = directors.iterator(); iterator.hasNext(); directorsText = (new StringBuilder(String.valueOf(directorsText))).append((String) iterator.next()).append(" / ").toString()) ;


			String genresText = "";
			List genres = d.tags;

			if (genres != null) {
				for (Iterator iterator2 = genres.iterator(); iterator2.hasNext(); genresText = (new StringBuilder(String.valueOf(genresText))).append((String) iterator2.next()).append(" / ").toString()) ;
				if (genresText.length() > 0)
					genresText = genresText.substring(0, genresText.length() - 3);
			}
			// Comic content relabels the director and actor rows.
			if (d.contentType.equals("comic")) {
				directorTitleView.setText("原作：");
				actorTitleView.setText("声优：");
			}


			if (!directorsText.equals("")) {
				String text = directorsText.substring(0, directorsText.length() - 3);
				directorView.setText(text);
			} else {
				directorView.setText("未知");
			}

			if (!actorsText.equals("")) {
				String text = actorsText.substring(0, actorsText.length() - 3);
				actorView.setText(text);
			} else {
				actorView.setText("未知");
			}
			if (!d.district.equals("")) {
				districtView.setText(d.district);
			} else {
				districtView.setText("未知");
			}
			if (!d.year.equals("")) {
				yearView.setText(d.year);
			} else {
				yearView.setText("未知");
			}
			if (!genresText.equals("")) {
				detailTypeText.setText(genresText);
			} else {
				detailTypeText.setText("未知");
			}


			// Comic shows the director and actor rows and hides the genre row, and kids does the
			// reverse; other types keep the visibility they had.
			if (d.contentType.equals("comic")) {
				directorLayout.setVisibility(View.VISIBLE);
				actorLayout.setVisibility(View.VISIBLE);
				typeLayout.setVisibility(View.GONE);
			} else if (d.contentType.equals("kids")) {
				directorLayout.setVisibility(View.GONE);
				actorLayout.setVisibility(View.GONE);
				typeLayout.setVisibility(View.VISIBLE);
			}

			String intro;
			if (d.intro != null)
				intro = (new StringBuilder("剧情简介：")).append(d.intro).toString();
			else
				intro = "剧情简介：";
			// &quot; is unescaped and every line break removed before the text is measured into
			// lines.
			intro = intro.replace("&quot;", "\"");
			intro = intro.replace("\r", "");
			intro = intro.replace("\n", "");
			introText = intro;


			// first lines of the introduction, also counts its lines
			String content = buildIntroText(introText);

			// Only hides the button here; showDetailPage decides whether to show it from the same
			// count.
			if (introLineCount <= 5) {
				setMoreVisible(false);
			}


			StatLogger.logDebug("DetailRightView", (new StringBuilder("content.length():")).append(content.length()).toString());
			SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(content);
			// The first five characters are the 剧情简介： prefix, coloured with the focus colour.
			spannablestringbuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5, 34);
			StatLogger.logDebug("DetailRightView", (new StringBuilder("detailInfo.isHD :")).append(d.isHd).toString());
			introView.setText(spannablestringbuilder);


			// whether the content has episodes
			if (episodeView != null) {
				// With both counts present, the order comes from isAscendingOrder and is kept in
				// the static isAscending; otherwise the list is cleared with no detail.
				if (d.totalEpisodes != null && d.updatedEpisodes != null) {
					isAscending = isAscendingOrder(d);
					episodeView.setData(d, Integer.parseInt(d.updatedEpisodes), contentId, isAscending);
				} else {
					episodeView.setData(null, 0, Integer.valueOf(0), true);
				}
			}

			bindEpisodeListener();

			// User tags are appended into d.tags itself, which changes the DetailInfo. Binding the
			// same object twice appends them twice, though setTagData deduplicates them for
			// display.
			if (d.tags != null && d.userTags != null) {
				d.tags.addAll(d.userTags);
			} else if (d.tags == null && d.userTags != null) {
				d.tags = d.userTags;
			}

			setTagData(d.tags);

			currentDetail = d;
		}

	}


	/**
	 * Fills the widgets as bindDetail does, with these differences. The episode order is the
	 * caller's orderSetting rather than isAscendingOrder, and the douban logo and score are
	 * hidden. The season frame source is not set, and user tags are not merged into d.tags.
	 */
	public void bindDetailWithOrder(DetailInfo d, Integer contentId,
									boolean orderSetting) {
		if (d != null) {
			if (d.updatedEpisodes != null && d.totalEpisodes != null) {
				latestEpisode = Integer.parseInt(d.updatedEpisodes);
				totalEpisodes = Integer.parseInt(d.totalEpisodes);
			}
			boolean ascending;
			if (TextUtils.isEmpty(d.sortOrder) || !d.sortOrder.equalsIgnoreCase("desc"))
				ascending = true;
			else
				ascending = false;

			if (contentId != null) {
				setCurrentEpisode(contentId.intValue(), ascending);
			}

			String episodeText = null;
			if (d.updatedEpisodes == null || d.totalEpisodes == null) {
				episodeNumView.setText("");
			} else {
				String episodeInfo;
				if (!d.updatedEpisodes.equals(d.totalEpisodes))
					episodeInfo = String.format(getResources().getString(R.string.detail_episode_happienuts), d.updatedEpisodes);
				else
					episodeInfo = "";
				if (Integer.parseInt(d.totalEpisodes) != 0 && !d.totalEpisodes.equals("999999") && !d.totalEpisodes.equals("99999999")) {
					if (!d.updatedEpisodes.equals(d.totalEpisodes))
						episodeInfo = (new StringBuilder(String.valueOf(episodeInfo))).append("/").toString();
					episodeInfo = (new StringBuilder(String.valueOf(episodeInfo))).append(String.format(getResources().getString(R.string.detail_full_episode), d.totalEpisodes)).toString();
				}
				episodeText = (new StringBuilder("(")).append(episodeInfo).append(")").toString();
			}
			if (d.title == null) {
				titleView.setText("");
			} else {
				String shownTitle;
				int length = episodeText != null ? episodeText.length() + d.title.length() : 0;
				String title = d.title;
				if (length > 24)
					episodeText = (new StringBuilder("(")).append(String.format(getResources().getString(R.string.detail_episode_happienuts), d.updatedEpisodes)).append(")").toString();
				title = ToastManager.fitText(title, ScreenScaler.scaleHorizontal(36), ScreenScaler.scaleHorizontal(600), 1);
				if (title.length() > 13 && sortDescView.getVisibility() == View.VISIBLE) {
					shownTitle = new StringBuilder(String.valueOf(title.substring(0, 12))).append("…").toString();
				} else {
					shownTitle = title;
				}
				titleView.setText(shownTitle);
			}

			episodeNumView.setText(episodeText);
			String scoreText = (new StringBuilder(String.valueOf(d.score))).append("分").toString();
			if (d.score == null || d.score.equals("0.0"))
				scoreText = "6.0分";
			scoreView.setText(scoreText);


			updateDoubanLogo(false, d);
			posterView.bindPoster(d.imageUrl, d.contentType, d.subscriptCode, d.subscriptUrl);

			List list = d.directors;
			String actorsText = "";
			for (Iterator iterator1 = d.actors.iterator(); iterator1.hasNext(); actorsText = (new StringBuilder(String.valueOf(actorsText))).append((String) iterator1.next()).append(" / ").toString()) ;

			String directorsText = "";
			for (Iterator iterator = list.iterator(); iterator.hasNext(); directorsText = (new StringBuilder(String.valueOf(directorsText))).append((String) iterator.next()).append(" / ").toString()) ;


			list = d.tags; //tag
			StatLogger.logDebug("DetailRightView", (new StringBuilder("tag:")).append(list).toString());
			String genresText = "";
			if (list != null)
				for (Iterator iterator2 = list.iterator(); iterator2.hasNext(); genresText = (new StringBuilder(String.valueOf(genresText))).append((String) iterator2.next()).append(" / ").toString()) ;
			if (genresText.length() > 0)
				genresText = genresText.substring(0, genresText.length() - 3);
			if (!directorsText.equals("")) {
				String text = directorsText.substring(0, directorsText.length() - 3);
				directorView.setText(text);
			} else {
				directorView.setText("未知");
			}
			if (!actorsText.equals("")) {
				String text = actorsText.substring(0, actorsText.length() - 3);
				actorView.setText(text);
			} else {
				actorView.setText("未知");
			}
			if (!d.district.equals("")) {
				districtView.setText(d.district);
			} else {
				districtView.setText("未知");
			}
			if (!d.year.equals("")) {
				yearView.setText(d.year);
			} else {
				yearView.setText("未知");
			}
			if (!genresText.equals("")) {
				detailTypeText.setText(genresText);
			} else {
				detailTypeText.setText("未知");
			}
			if (d.contentType.equals("comic")) {
				directorLayout.setVisibility(View.VISIBLE);
				actorLayout.setVisibility(View.VISIBLE);
				typeLayout.setVisibility(View.GONE);
			} else if (d.contentType.equals("kids")) {
				directorLayout.setVisibility(View.GONE);
				actorLayout.setVisibility(View.GONE);
				typeLayout.setVisibility(View.VISIBLE);
			}

			String intro;
			if (d.intro != null)
				intro = (new StringBuilder("剧情简介：")).append(d.intro).toString();
			else
				intro = "剧情简介：";
			intro = intro.replace("&quot;", "\"");
			intro = intro.replace("\r", "");
			intro = intro.replace("\n", "");
			introText = intro;
			ToastManager.getInstance();
			introLineCount = ToastManager.countLines(introText, 26.0f, 835.0f);
			// This call also resets introLineCount from the 14-line split.
			String content = buildIntroText(introText);

			StatLogger.logDebug("DetailRightView", (new StringBuilder("content.length():")).append(content.length()).toString());
			SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(content);
			spannablestringbuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5, 34);
			StatLogger.logDebug("DetailRightView", (new StringBuilder("detailInfo.isHD :")).append(d.isHd).toString());
			introView.setText(spannablestringbuilder);


			if (episodeView != null) {
				if (d.totalEpisodes != null && d.updatedEpisodes != null) {
					// Every branch passes orderSetting as the order; missing counts clear the list
					// in ascending order.
					if (Integer.parseInt(d.totalEpisodes) == 0 || Integer.parseInt(d.totalEpisodes) == 999999) {
						episodeView.setData(d, Integer.parseInt(d.updatedEpisodes), contentId, orderSetting);
					} else {
						if (d.updatedEpisodes.equals(d.totalEpisodes))
							episodeView.setData(d, Integer.parseInt(d.updatedEpisodes), contentId, orderSetting);
						else
							episodeView.setData(d, Integer.parseInt(d.updatedEpisodes), contentId, orderSetting);
					}
				} else {
					episodeView.setData(null, 0, Integer.valueOf(0), true);
				}
			}

			bindEpisodeListener();

			setTagData(d.tags);
			currentDetail = d;
		}
	}

	/**
	 * Switches to the info view. The poster, facts and intro become visible; the sort labels,
	 * icons and episode list become invisible. The more button shows only for introductions over 5
	 * lines. A false argument does nothing.
	 */
	public void showDetailPage(boolean show) {
		if (show) {
			updateDoubanLogo(true, currentDetail);
			posterLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.VISIBLE);
			introView.setVisibility(View.VISIBLE);
			sortDescView.setVisibility(View.INVISIBLE);
			sortAscView.setVisibility(View.INVISIBLE);
			descSortIcon.setVisibility(View.INVISIBLE);
			ascSortIcon.setVisibility(View.INVISIBLE);
			episodeView.setVisibility(View.INVISIBLE);
			if (introLineCount > 5) {
				setMoreVisible(true);
			} else {
				setMoreVisible(false);
			}
		}
	}


	/**
	 * Reverse of showDetailPage, which also hides the douban logo and the more button. ascending
	 * picks which sort icon and label get the selected look; the other gets the unfocused look.
	 */
	public void showEpisodePage(boolean show, boolean ascending) {
		if (show) {
			updateDoubanLogo(false, currentDetail);
			posterLayout.setVisibility(View.INVISIBLE);
			infoLayout.setVisibility(View.INVISIBLE);
			introView.setVisibility(View.INVISIBLE);
			episodeView.setVisibility(View.VISIBLE);
			sortDescView.setVisibility(View.VISIBLE);
			sortAscView.setVisibility(View.VISIBLE);
			descSortIcon.setVisibility(View.VISIBLE);
			ascSortIcon.setVisibility(View.VISIBLE);
			// The sort labels are now visible, so the 12-character title cut applies here as well.
			if (titleText != null && titleText.length() > 13  && sortDescView.getVisibility() == View.VISIBLE) {
				titleText = new StringBuilder(String.valueOf(titleText.substring(0, 12))).append("…").toString();
				titleView.setText(titleText);
			}
			int selectedColor = getResources().getColor(R.color.all_detail_page_selected);
			int unfocusedColor = getResources().getColor(R.color.all_detail_page_unfocused);
			int focusedColor = getResources().getColor(R.color.all_detail_page_focused);
			if (!ascending) { // descending order selected
				descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_selected);
				ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
				sortDescView.setTextColor(selectedColor);
				sortAscView.setTextColor(unfocusedColor);
			} else if (ascending) { // ascending order selected
				descSortIcon.setBackgroundResource(R.drawable.all_detail_desc_unfocused);
				ascSortIcon.setBackgroundResource(R.drawable.all_detail_asc_selected);

				sortDescView.setTextColor(unfocusedColor);
				sortAscView.setTextColor(selectedColor);
			}
			setMoreVisible(false);
		}
	}



	/**
	 * Mode 2 keys go through this view's own dispatchKeyEvent. Any other mode forwards the key to
	 * the episode list and always reports it as handled.
	 */
	public boolean dispatchKeyForMode(KeyEvent keyEvent, int mode) {
		boolean handled;
		if (mode == 2) {
			handled = dispatchKeyEvent(keyEvent);
		} else {
			// a key press lets the list's scroll move detailLayout
			focusedFlag = true;
			episodeView.setDispatchKeyEvent(keyEvent);
			handled = true;
		}
		return handled;
	}


	/*
	* Episode order of the content
	*
	* */
	public boolean isAscendingOrder(DetailInfo detailInfo) {

		/*
		* episodeOrdering:
		*
		* 0 -> order of the content, ascending unless its sort order is "desc"
		* 1 -> descending
		* 2 -> ascending
		* */

		int episodeOrdering = 0;
		boolean result = false;

		if (detailInfo != null) {
			// The stored choice for each content sid comes from AppPrefs.getItemCount. A value
			// other than 0, 1 or 2 leaves result false (descending), and a null detail gives
			// ascending.
			episodeOrdering = AppPrefs.getInstance().getItemCount(detailInfo.sid);
		}

		if (episodeOrdering == 0) {
			if (detailInfo == null || TextUtils.isEmpty(detailInfo.sortOrder) || !detailInfo.sortOrder.equalsIgnoreCase("desc")) {
				result = true;
			}
		} else if (episodeOrdering == 1) {
			result = false;
		} else if (episodeOrdering == 2) {
			result = true;
		}

		return result;
	}






	/*
	* UI initialization
	* */
	public void initViews() {
		// Order matters. The more button exists before findViews. detailView is attached before
		// findViews so that this view's findViewById can reach the douban logo. The season page is
		// placed in its container before its frame is looked up.
		setClipChildren(false);

		inflater = LayoutInflater.from(getContext());

		detailView = inflater.inflate(R.layout.episode_detail_right, null);

		multiseasonView = inflater.inflate(R.layout.multiseason_page_layout, null);

		createMoreButton();

		addView(detailView);

		multiseasonLayout = (RelativeLayout) detailView.findViewById(R.id.multiseason_list);

		multiseasonLayout.addView(multiseasonView);

		findViews();

		//担当屏幕适配
		ScreenScaler.getInstance(getContext()).scaleView(this);

	}

	public void refreshEpisode(int episodeIndex) {
		episodeView.refreshEpisode(episodeIndex);
	}


	/**
	 * Caps introLineCount at 14 (a lasting change), then shifts detailLayout by 40 scaled units
	 * for each line beyond 5: up to expand, down to collapse. Example: 12 lines moves by -280 and
	 * later by +280. Does nothing before findViews has found the scroll view.
	 */
	public void scrollIntro(boolean expand) {

		if (scrollView == null) {
			return;
		}
		if (introLineCount > 14) {
			introLineCount = 14;
		}

		if (expand) { // open more intro
			introExpanded = true;
			// Redraws the intro in its 14-line form before shifting.
			highlightIntro(14);
			detailLayout.clearAnimation();

			float sy = ScreenScaler.scaleFloat(-40.0f * (introLineCount - 5));

			ViewPropertyAnimator.animate(detailLayout)
					.translationYBy(sy)
					.setListener(new DetailAnimationListener(this));

		} else { // reset to default intro view
			introExpanded = false;
			detailLayout.clearAnimation();

			float sy = ScreenScaler.scaleFloat(40.0f * (introLineCount - 5));

			ViewPropertyAnimator.animate(detailLayout)
					.translationYBy(sy)
					.setListener(new DetailResetAnimationListener(this));
				}

	}


	/**
	 * doubanLogo is looked up from this view rather than from detailView, so detailView must
	 * already be attached. The method ends by showing the info view unless AppState.pageMode is 2;
	 * in that case it shows the episode view in the stored order.
	 */
	public void findViews() {
		titleView = (TextView) detailView.findViewById(R.id.tv_detail_title);
		episodeNumView = (TextView) detailView.findViewById(R.id.tv_detail_episodenum);
		doubanLogo = (ImageView) findViewById(R.id.iv_douban_logo);
		scoreView = (TextView) detailView.findViewById(R.id.tv_detail_score);
		posterView = (TagIconPosterView) detailView.findViewById(R.id.iv_movie_poster);
		directorView = (TextView) detailView.findViewById(R.id.tv_detail_director);
		actorView = (TextView) detailView.findViewById(R.id.tv_detail_actor);
		introView = (TextView) detailView.findViewById(R.id.tv_detail_intro);

		episodeView = (TVEpisodeView) detailView.findViewById(R.id.tvEv);

		infoLayout = (LinearLayout) detailView.findViewById(R.id.layout_detail_info);
		posterLayout = (RelativeLayout) detailView.findViewById(R.id.layout_movie_poster);
		detailLayout = (RelativeLayout) detailView.findViewById(R.id.layout_detail);
		yearView = (TextView) detailView.findViewById(R.id.tv_detail_year);
		districtView = (TextView) detailView.findViewById(R.id.tv_detail_district);
		directorTitleView = (TextView) detailView.findViewById(R.id.tv_detail_director_title);
		actorTitleView = (TextView) detailView.findViewById(R.id.tv_detail_actor_title);
		yearTitleView = (TextView) detailView.findViewById(R.id.tv_detail_year_title);
		districtTitleView = (TextView) detailView.findViewById(R.id.tv_detail_district_title);
		//---------------TAG
		detailTypeText = (TextView) detailView.findViewById(R.id.detail_type);
		directorLayout = detailView.findViewById(R.id.layout_detail_director);
		actorLayout = detailView.findViewById(R.id.layout_detail_actor);
		typeLayout = detailView.findViewById(R.id.layout_detail_type);

		sortDescView = (TextView) detailView.findViewById(R.id.tv_sort_desc);
		sortAscView = (TextView) detailView.findViewById(R.id.tv_sort_asc);

		descSortIcon = (ImageView) detailView.findViewById(R.id.iv_sort_desc);
		ascSortIcon = (ImageView) detailView.findViewById(R.id.iv_sort_asc);

		scrollView = (ScrollView) detailView.findViewById(R.id.episod_scrollView);
		// Adds 10 scaled units of spacing to each line.
		introView.setLineSpacing(ScreenScaler.scaleFloat(10.0F), 1.0F);
		tagView = (DetailTagView) detailView.findViewById(R.id.tv_detail_tag);
		multiTagView = (TextView) detailView.findViewById(R.id.tv_multi_detail_tag);
		multiTagBg = detailView.findViewById(R.id.tagItem_bg);
		// The season tag starts unhighlighted.
		setMultiTagFocus(false);

		expandTagLayout = (RelativeLayout) detailView.findViewById(R.id.detail_expandtag);
		expandTagView = (DetailTagExpandView) detailView.findViewById(R.id.view_mytageexpand);

		tagLayout = (LinearLayout) detailView.findViewById(R.id.layout_detail_tag); // single tag line
		multiTagLayout = (RelativeLayout) detailView.findViewById(R.id.layout_multi_tag); // multi season line

		multiseasonFrame = (MultiseasonResultFrame) multiseasonView.findViewById(R.id.multiseason_result_frame);

		if (AppState.pageMode != 2) {

			showDetailPage(true);

		} else {

			showEpisodePage(true, isAscendingOrder(currentDetail));

		}

	}


	/**
	 * true gives the more button its focused colour and background, false the normal ones.
	 */
	public void highlightIntroOff(boolean focused) {
		if (focused) {
			moreButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
			moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_focused);
		} else {
			moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));
			moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
		}
	}


	public void setMoreText(boolean expanded) {
		if (expanded) {
			moreButton.setText("收起");
		} else {
			moreButton.setText("更多");
		}
	}


	/**
	 * True when the introduction has over 5 lines or the expanded tag view is visible.
	 */
	public boolean hasMoreContent() {

		/*
		*
		* introLineCount --- total lines of the introduction
		*
		* */

		return introLineCount > 5 || (tagView != null && expandTagView.getVisibility() == View.VISIBLE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean keyHandled = false;
		// Only ACTION_DOWN events are handled; key-up returns false.
		boolean actionEvent = event.getAction() == KeyEvent.ACTION_DOWN;
		if (!actionEvent) {
			return false;
		}

		int key = event.getKeyCode();
		switch (key) {
			default:
				break;

			// Arrows and Enter are routed in this order: a first Right press claims focus, then an
			// open expanded tag panel, then an open season list, then handleNavigationKey.
			case 21: // left
			case 22: // right
			case 19: // up
			case 20: // down
			case 23: // ok
				// While focus is not enabled, Right only restores a highlight: the season tag or
				// more button if one was flagged, otherwise the tag row. The key is consumed
				// either way.
				if (key == 22 && !focusEnabled) {
					if ((tagHasFocus || introHasFocus || multiTagHasFocus) && !tagHasFocus) {
						if (multiTagHasFocus) {
							focusEnabled = true;
							multiTagHasFocus = true;
						} else if (introHasFocus) {
							focusEnabled = true;
							highlightIntroOff(false);
						}
					} else {
						focusEnabled = true;
						tagHasFocus = true;
						tagView.setMFocus(tagHasFocus);
					}
					return true;
				}

				if (expandTagsShown) { // expand tags
					expandTagView.dispatchKeyEvent(event);
					return true;
				}

				if(multiseasonShown){ // multi season list
					multiseasonFrame.dispatchKeyEvent(event);
					return true;
				}
				else {
					keyHandled = handleNavigationKey(event);
					if (keyHandled) {
						return keyHandled;
					}
				}
				break;

			// Back closes whichever overlay is open, the expanded tags first.
			case 4:
				// Closing the expanded tags returns focus to the tag row and slides the panel to
				// +540 over 300 ms.
				if (expandTagsShown) {
					expandTagsShown = false;
					tagHasFocus = true;
					multiTagHasFocus = false;
					tagView.setMFocus(tagHasFocus);
					setMultiTagFocus(multiTagHasFocus);
					expandTagView.setMFocus(false);

					ViewPropertyAnimator.animate(expandTagLayout)
							.translationX(ScreenScaler.scaleHorizontal(540))
							.setDuration(300)
							.setListener(null);

					return true;
				}else if(multiseasonShown){ // multi season list
					multiseasonShown = false;
					tagHasFocus = false;
					multiTagHasFocus = true;
					setMultiTagFocus(multiTagHasFocus);
					tagView.setMFocus(tagHasFocus);

					ViewPropertyAnimator.animate(multiseasonLayout)
							.translationX(ScreenScaler.scaleHorizontal(540))
							.setDuration(300)
							.setListener(null);

					return true;
				}
				break;
		}
		// Back with no overlay open, and navigation that was not handled, both return false.
		return keyHandled;
	}


	// Closes the multi season list and focuses the multi season tag
	@Override
	public void onEnterPressed() {

		// Same closing steps as Back while the season list is open.
		multiseasonShown = false;
		tagHasFocus = false;
		multiTagHasFocus = true;

		setMultiTagFocus(multiTagHasFocus);
		tagView.setMFocus(tagHasFocus);

		ViewPropertyAnimator.animate(multiseasonLayout)
				.translationX(ScreenScaler.scaleHorizontal(540))
				.setDuration(300)
				.setListener(null);
	}

	/**
	 * Packs the focus state into PageOptions fields by position. hasMenu holds tag focus and
	 * hasTitle whether the season list is open. marginLeft and marginTop hold the season item and
	 * page, fullScreen the expanded tags, and title and subtitle the two tag focus positions.
	 * setTagStatus reads the same mapping.
	 */
	public PageOptions getTagStatus() {
		PageOptions status = new PageOptions();
		status.hasMenu = tagHasFocus;
		status.hasTitle = multiseasonShown;
		status.marginLeft = multiseasonFrame.getListContainer().getCurrentItemIndex();
		status.marginTop = multiseasonFrame.getListContainer().getCurrentPageIndex();
		status.fullScreen = expandTagsShown;
		status.title = tagFocusPosition;
		status.subtitle = expandTagFocusPosition;
		return status;
	}


	/**
	 * Gives the account tags to the expanded panel. When the tag row is in add mode and the list
	 * is non-empty, the row switches to MINETAG with no tag data and keeps its current highlight.
	 */
	public void setAccountTagData(List list) {
		if (expandTagView != null) {
			expandTagView.setAccountTagData((ArrayList) list);
			if (list != null) {
				if (list.size() > 0) {
					if (TagMode.ADDTAG == tagMode) {
						// Switch from 'add tag' to 'my tag'
						tagMode = TagMode.MINETAG;
						tagView.setData(null, tagListener, tagMode);
						tagView.setMFocus(tagHasFocus);
					}
				}
			}
		}
	}

	/**
	 * Gaining focus: the more button takes it if it had it or if neither tag line is visible.
	 * Otherwise a visible, flagged tag row or season tag keeps it, else the tag row is chosen.
	 * Losing focus clears all three highlights but leaves the flags set, so the next gain restores
	 * the same element.
	 */
	public void setFocus(boolean focus) {
		focusEnabled = focus;

		if (focus) {
			if (introHasFocus || (tagLayout.getVisibility() != View.VISIBLE && multiTagLayout.getVisibility() != View.VISIBLE)) {
				introHasFocus = true;  // detail
				highlightIntroOff(introHasFocus);
				tagHasFocus = false;
				multiTagHasFocus = false;
				tagView.setMFocus(tagHasFocus);
				setMultiTagFocus(multiTagHasFocus);
			} else {
				if (tagHasFocus && tagLayout.getVisibility() == View.VISIBLE) {
					tagHasFocus = true;
					tagView.setMFocus(tagHasFocus);
				} else if (multiTagHasFocus && multiTagLayout.getVisibility() == View.VISIBLE) {
					multiTagHasFocus = true;
					setMultiTagFocus(multiTagHasFocus);
				} else {
					tagHasFocus = true;
					multiTagHasFocus = false;
					introHasFocus = false;
					tagView.setMFocus(tagHasFocus);
					setMultiTagFocus(multiTagHasFocus);
					highlightIntroOff(introHasFocus);
				}
			}
		} else {
			tagView.setMFocus(false);
			highlightIntroOff(false);
			setMultiTagFocus(false);
		}
	}

	public void setFocusManage(boolean focus) {
		episodeView.setFocus(focus);
	}


	public void setHandler(Handler handler) {
		this.handler = handler;
	}


	public void setListener(PageActions listener) {
		this.listener = listener;
	}


	/**
	 * Non-empty data shows the frame and reselects the page and item saved by setTagStatus; empty
	 * data hides the frame. The list is also kept for showMultiseasonPanel.
	 */
	public void setMultiSeasonData(ArrayList multiSeasonData) {
		multiSeasonList = multiSeasonData;
		if (multiseasonFrame != null && multiSeasonData.size() > 0) {
			multiseasonFrame.setVisibility(View.VISIBLE);
			multiseasonFrame.setData(multiSeasonData);
			multiseasonFrame.setFocus(true);
			multiseasonFrame.getListContainer().selectItem(seasonPageIndex, seasonItemIndex);

		} else {
			multiseasonFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * Hiding uses INVISIBLE, which handleNavigationKey treats the same as not visible.
	 */
	public void setMultiTagVisible(boolean multiTagVisible) {

		if (multiTagVisible) {
			multiTagLayout.setVisibility(View.VISIBLE);
		} else {
			multiTagLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void setOnTagManageKeyEvent(TagManageKeyListener tagManageListener) {
		this.tagManageListener = tagManageListener;
	}


	/**
	 * Restores state saved by getTagStatus. The season page and item are kept for
	 * setMultiSeasonData. Panels slide in over 100 ms instead of 500 ms. A state with the expanded
	 * tag panel open, and neither tag focus nor the season list open, reopens that panel.
	 */
	public void setTagStatus(PageOptions status) {
		focusEnabled = true;
		tagHasFocus = status.hasMenu;
		multiseasonShown = status.hasTitle;
		expandTagsShown = status.fullScreen;
		tagFocusPosition = status.title;
		seasonPageIndex = status.marginTop;
		seasonItemIndex = status.marginLeft;

		expandTagFocusPosition = status.subtitle;
		tagView.setFocusPosition(tagFocusPosition);
		if (tagHasFocus) {
			// Saved tag focus wins: the expanded panel flag is dropped.
			expandTagsShown = false;
			tagView.setMFocus(true);
		} else if (multiseasonShown) {
			multiseasonLayout.setVisibility(View.VISIBLE);
			multiseasonLayout.bringToFront();

			// Only the handler is passed here; the list data arrives through setMultiSeasonData.
			multiseasonFrame.setActivityContext(handler);

			ViewPropertyAnimator.animate(multiseasonLayout)
					.translationX(ScreenScaler.scaleHorizontal(-540))
					.setDuration(100)
					.setListener(null);

		} else if (expandTagsShown) {
			expandTagLayout.setVisibility(View.VISIBLE);
			expandTagView.setFocusPosition(expandTagFocusPosition);
			expandTagView.setMFocus(true);
			// Puts the tag row's position on its last item when it has any.
			if (tagView.getSingleTotalSize() > 0) {
				tagView.setFocusPosition((tagView.getSingleTotalSize() - 1));
			}

			ViewPropertyAnimator.animate(expandTagLayout)
					.translationX(ScreenScaler.scaleHorizontal(-540))
					.setDuration(100)
					.setListener(null);

		}

	}




}
