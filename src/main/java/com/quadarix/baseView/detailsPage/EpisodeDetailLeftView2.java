/*
 * Drives the left button column of an episode detail page on top of DetailBaseLayout. The column
 * holds a collect/chase button, a play-episode button, a play-index entry, a similar-titles entry
 * and a comment entry, followed by actor rows. updateFocusItem draws a position in its focused
 * style (scaled 32 text, focus colour, secondary child shown), and showPage draws it back in the
 * normal style (scaled 28, normal colour, secondary child hidden). setData loads the collection
 * state, stores the DetailInfo, reads the saved sort order and episode counts, then calls
 * refreshData. onItemSelected turns a picked index into the play label, counting back from the
 * latest episode when the order is not descending.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.DetailInfo;

import java.util.ArrayList;

public class EpisodeDetailLeftView2 extends DetailBaseLayout {

	/**
	 * Fifth button row (position 4), looked up in findViews. Child 0 is its label and child 1 is a
	 * marker shown only on focus.
	 */
	private RelativeLayout doubanCommentLayout;
	/**
	 * Starts at 1. onItemSelected replaces it with the displayed episode number, which may be 0 or
	 * a value counted back from the latest episode.
	 */
	private int currentEpisode = 1;
	/**
	 * Set in setData from getDetailPageSortIndexBySid. When false, episode indexes are mirrored as
	 * updatedEpisodes - n + 1.
	 */
	private boolean isDescOrder;

	public EpisodeDetailLeftView2(Context context) {
		super(context);
	}

	@Override
	public void showPage(int position) {
		// Positions 0 to 4 map to collect, play, play index, similar titles and comment. Any other
		// position changes nothing.
		switch (position) {
		case 0:
			int icon;
			// The normal icon depends on both collected and isSingle, which gives four possible
			// drawables.
			if (collected) {
				icon = isSingle ? R.drawable.ic_movie_cancel_collect_normal
						: R.drawable.ic_cancel_chase_episode_normal;
			} else {
				icon = isSingle ? R.drawable.ic_movie_collect_normal
						: R.drawable.ic_chase_episode_normal;
			}
			((ImageView) collectLayout.getChildAt(0)).setImageResource(icon);
			((TextView) collectLayout.getChildAt(1))
					.setTextSize(0, ScreenScaler.scale(28));
			((TextView) collectLayout.getChildAt(1))
					.setTextColor(getResources().getColor(R.color.detail_button_normal));
			break;

		case 1:
			StatLogger
					.logDebug("DetailView", "currentEpisode2:" + currentEpisode);

			// Padding is reset to -5 only below 1000. At 1000 or more it keeps whatever
			// updateFocusItem or onItemSelected last set.
			if (currentEpisode < 1000) {
				playLayout.setPadding(-5, 0, 0, 0);
			}

			((ImageView) playLayout.getChildAt(0)).setImageDrawable(getResources()
					.getDrawable(R.drawable.ic_play_episode_normal));
			((TextView) playLayout.getChildAt(1))
					.setTextSize(0, ScreenScaler.scale(28));
			((TextView) playLayout.getChildAt(1))
					.setTextColor(getResources().getColor(R.color.detail_button_normal));
			break;

		case 2:
			(((TextView) playIndexLayout.getChildAt(0))).setTextSize(0,
					ScreenScaler.scale(28));
			(((TextView) playIndexLayout.getChildAt(0)))
					.setTextColor(getResources().getColor(R.color.detail_button_normal));
			break;

		case 3:
			((TextView) resembleLayout.getChildAt(0))
					.setTextSize(0, ScreenScaler.scale(28));
			((TextView) resembleLayout.getChildAt(0))
					.setTextColor(getResources().getColor(R.color.detail_button_normal));
			// The secondary child is hidden when this row loses focus; updateFocusItem shows it
			// again.
			resembleLayout.getChildAt(1).setVisibility(View.GONE);
			break;

		case 4:
			(((TextView) doubanCommentLayout.getChildAt(0))).setTextSize(0,
					ScreenScaler.scale(28));
			(((TextView) doubanCommentLayout.getChildAt(0)))
					.setTextColor(getResources().getColor(R.color.detail_button_normal));
			doubanCommentLayout.getChildAt(1).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void moveFocus(int op, int value, int speed) {
		super.moveFocus(op, value, speed);
	}

	@Override
	public void updateButtons(boolean isSelect, boolean isMovie, boolean hasFocus) {

		Resources res = getResources();
		// The label is chosen from isSelect and isMovie: cancel collect, cancel chase, collect or
		// chase.
		if (isSelect) {
			if (isMovie) {
				subCategory = res.getString(R.string.detail_cancel_collect);
			} else {
				subCategory = res
						.getString(R.string.detail_cancel_chase_episode);
			}
		} else {
			if (isMovie) {
				subCategory = res.getString(R.string.detail_collect_episode);
			} else {
				subCategory = res.getString(R.string.detail_chase_episode);
			}
		}

		int drawableId;
		// The icon comes from three flags, eight drawables in all. Here isMovie plays the role
		// that isSingle plays in showPage and updateFocusItem.
		if (hasFocus) {
			if (isSelect) {
				drawableId = isMovie ? R.drawable.ic_movie_cancel_collect_focus
						: R.drawable.ic_cancel_chase_episode_focus;
			} else {
				drawableId = isMovie ? R.drawable.ic_movie_collect_focus
						: R.drawable.ic_chase_episode_focus;
			}
		} else {
			if (isSelect) {
				drawableId = isMovie ? R.drawable.ic_movie_cancel_collect_normal
						: R.drawable.ic_cancel_chase_episode_normal;
			} else {
				drawableId = isMovie ? R.drawable.ic_movie_collect_normal
						: R.drawable.ic_chase_episode_normal;
			}
		}

		((ImageView) collectLayout.getChildAt(0)).setImageResource(drawableId);
		((TextView) collectLayout.getChildAt(1)).setText(subCategory);

		int tempEpisode = currentEpisode;
		if (!isDescOrder && movieInfo != null) {
			tempEpisode = Integer.parseInt(movieInfo.updatedEpisodes)
					- currentEpisode + 1;
			StatLogger.logDebug("DetailView", "tempEpisode:" + tempEpisode
					+ " currentEpisode:" + currentEpisode);
		}

	}
	
	@Override
	public void updateFocusItem(int position) {
		switch (position) {
		case 0:

			int icon;
			if (collected) {
				icon = isSingle ? R.drawable.ic_movie_cancel_collect_focus
						: R.drawable.ic_cancel_chase_episode_focus;
			} else {
				icon = isSingle ? R.drawable.ic_movie_collect_focus
						: R.drawable.ic_chase_episode_focus;
			}

			((ImageView) collectLayout.getChildAt(0)).setImageResource(icon);
			((TextView) collectLayout.getChildAt(1))
					.setTextSize(0, ScreenScaler.scale(32));
			((TextView) collectLayout.getChildAt(1))
					.setTextColor(getResources().getColor(R.color.detail_button_focus));
			break;

		case 1:
			// Focus adds more negative padding for numbers of 100 and above. For example, episode
			// 120 gets -10 and episode 12 gets -5.
			if (currentEpisode >= 100) {
				playLayout.setPadding(-10, 0, 0, 0);
			} else {
				playLayout.setPadding(-5, 0, 0, 0);
			}
			((ImageView) playLayout.getChildAt(0))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_play_episode_focus));
			((TextView) playLayout.getChildAt(1))
					.setTextSize(0, ScreenScaler.scale(32));
			((TextView) playLayout.getChildAt(1))
					.setTextColor(getResources().getColor(R.color.detail_button_focus));
			break;

		case 2:
			(((TextView) playIndexLayout.getChildAt(0))).setTextSize(0,
					ScreenScaler.scale(32));
			(((TextView) playIndexLayout.getChildAt(0)))
					.setTextColor(getResources().getColor(R.color.detail_button_focus));
			break;

		case 3:
			((TextView) resembleLayout.getChildAt(0))
					.setTextSize(0, ScreenScaler.scale(32));
			((TextView) resembleLayout.getChildAt(0))
					.setTextColor(getResources().getColor(R.color.detail_button_focus));
			// Focus reveals the secondary child that showPage hides.
			resembleLayout.getChildAt(1).setVisibility(View.VISIBLE);
			break;

		case 4:
			(((TextView) doubanCommentLayout.getChildAt(0))).setTextSize(0,
					ScreenScaler.scale(32));
			(((TextView) doubanCommentLayout.getChildAt(0)))
					.setTextColor(getResources().getColor(R.color.detail_button_focus));
			doubanCommentLayout.getChildAt(1).setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Chooses the hint beside the side arrow. While actor rows remain below it shows a more
	 * arrow with no text, at the end of the open actor list it shows nothing, and otherwise it shows the left
	 * arrow with the stage photo hint. Text is only written when it changes.
	 */
	@Override
	protected void initViews() {
		if (actorDetailView.remainingCount > 0) {
			moveLeftImage.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_bottom_more));
			moveLeftImage.setVisibility(View.VISIBLE);
			if (moveLeftMsg.getText().length() != 0) {
				moveLeftMsg.setText("");
			}
		} else if (actorDetailView.dirty) {

			moveLeftImage.setVisibility(View.GONE);
			if (moveLeftMsg.getText().length() != 0) {
				moveLeftMsg.setText("");
			}
		} else {
			if (moveLeftImage.getVisibility() != View.VISIBLE) {
				moveLeftImage.setVisibility(View.VISIBLE);
			}
			moveLeftImage.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_left_move));
			if (moveLeftMsg.getText().length() == 0) {
				moveLeftMsg.setText(getResources().getString(
						R.string.detail_more_stage_photo));
			}
			// Even after the hint was restored above, a title with no stills hides the arrow and
			// clears the text. movieInfo must already be set at this point.
			if (movieInfo.stills.isEmpty()) {
				moveLeftImage.setVisibility(GONE);
				moveLeftMsg.setText("");
			}
		}
	}
	
	@Override
	public void onItemSelected(int ln) {
		
		Log.i("DetailView", "episode:"+ln);

		currentEpisode = ln;
		int tempEpisode = ln;
		// When the order is not descending, the index is mirrored. With updatedEpisodes 20, ln 3
		// becomes 18 and ln 20 becomes 1. With no movieInfo the result is 0.
		if (!isDescOrder) {
			if (movieInfo != null) {
				tempEpisode = Integer.parseInt(movieInfo.updatedEpisodes)
						- ln + 1;
				StatLogger.logDebug("DetailView", "tempEpisode:" + tempEpisode
						+ " currentEpisode:" + ln);
			} else {
				tempEpisode = 0;
			}
		}
		// currentEpisode ends up holding the displayed number, not the raw index. The padding
		// checks here and in the button methods compare against this value.
		currentEpisode = tempEpisode;
		// Single digits get a leading zero, so 5 becomes 05 while 18 stays 18.
		String episodeText = currentEpisode < 10 ? "0" + currentEpisode
				: String.valueOf(currentEpisode);
		// episode numbers below 1 are shown as the first episode
		String text = String.format(
				getResources().getString(R.string.detail_play_episode),
				currentEpisode <= 0 ? "01" : episodeText);

		((TextView) playLayout.getChildAt(1)).setText(text);
		
		// After this call subCategory holds the play label, replacing the collect text that
		// updateButtons may have stored there.
		subCategory =text;
		StatLogger.logDebug("DetailView",
				"leftCurrentFocus:" + focusPosition+" currentEpisode:" + currentEpisode);
		// Padding is adjusted only while the play button holds focus.
		if (focusPosition == 1) {
			if (currentEpisode >= 100) {
				playLayout.setPadding(-10, 0, 0, 0);
			} else {
				playLayout.setPadding(-5, 0, 0, 0);
			}
		}
	}

	
	@Override
	public void initLayout() {
		focusLayout = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.episode_detail_left, null);
		this.addView(focusLayout);

		// totalCount and refreshData belong to the base layout. The starting focus is then placed
		// on the play button at position 1.
		totalCount = 6;
		refreshData();

		focusPosition = 1;
		focusIndex = 1;
	}

	
	@Override
	public ArrayList getDataList() {
		// The same list object is cleared and refilled on every call, so anyone holding an earlier
		// result sees the new contents.
		extraList.clear();
		// Each button adds its label only if its layout was found, so a missing layout shifts the
		// positions of later entries. Actor names are appended last.
		if (collectLayout != null) {
			String collectText = ((TextView) collectLayout.getChildAt(1))
					.getText().toString();
			extraList.add(collectText);
		}
		if (playLayout != null) {
			String playText = ((TextView) playLayout.getChildAt(1)).getText()
			.toString();
			extraList.add(playText);
		}
		if (playIndexLayout != null) {
			String playIndexText = ((TextView) playIndexLayout.getChildAt(0))
			.getText().toString();
			extraList.add(playIndexText);
		}
		if (resembleLayout != null) {
			String resembleText = ((TextView) resembleLayout.getChildAt(0))
			.getText().toString();
			
			extraList.add(resembleText);
		}
		if (doubanCommentLayout != null) {
		String doubanCommentText = ((TextView) doubanCommentLayout.getChildAt(0))
				.getText().toString();
		extraList.add(doubanCommentText);
		}
		if(actorDetailView != null && actorDetailView.getActorList() != null){
			extraList.addAll(extraList.size(),actorDetailView.getActorList());
		}
		
		return extraList;
	}
	
	
	public boolean getDetailPageSortIndexBySid() {
		int detialPageSortIndex = 0;
		if (movieInfo != null) {
			// The stored index for this title picks the order. A value of 1 gives false and 2
			// gives true. A value of 0 falls back on movieInfo.sortOrder, and any other value
			// gives false.
			detialPageSortIndex = AppPrefs.getInstance().getItemCount(

					movieInfo.sid);
		}
		boolean isDescOrder = false;
		switch (detialPageSortIndex) {
		case 0:
			// With nothing stored, the result is true when sortOrder is empty or anything other
			// than desc, compared ignoring case.
			if (TextUtils.isEmpty(movieInfo.sortOrder)
					|| !movieInfo.sortOrder.equalsIgnoreCase("desc"))
			{
				isDescOrder = true;
			}
			break;
		case 1:
			break;
		case 2:
			isDescOrder = true;
			break;
		}

		return isDescOrder;
	}

	@Override
	protected int getExpandIndex() {
		return 5;
	}
	
	@Override
	protected void findViews() {
		// The superclass lookups run first. focusLayout must already have been inflated by
		// initLayout, or findViewById cannot be called on it.
		super.findViews();

		doubanCommentLayout = (RelativeLayout) focusLayout.findViewById(R.id.layout_douban_comment);
	}
	
	@Override
	public void setData(DetailInfo info) {
		// Collection state is fetched before movieInfo is replaced. The collect button is then
		// drawn in focused style when focusOffset is 0 and in normal style otherwise, using the
		// isSingle value from before this call.
		collected = RequestHelper.getInstance().isCollectedFlag(info.sid, info.contentType);

		StatLogger.logDebug("DetailView", "collect state" + collected);
		if (focusOffset == 0) {
			updateFocusItem(0);
		} else {
			showPage(0);
		}

		super.movieInfo = info;
		StatLogger.logDebug("DetailView", "detailInfo.episodeCount:"
				+ info.totalEpisodes);

		// Read after movieInfo is stored, because getDetailPageSortIndexBySid uses movieInfo.sid
		// and movieInfo.sortOrder.
		isDescOrder = getDetailPageSortIndexBySid();

		// isSingle is recomputed only when both counts are present. A total of 0 or 999999 gives
		// false, equal counts such as 24 of 24 give true, and 12 of 24 gives false. Counts that
		// are not numbers make parseInt throw NumberFormatException.
		if (info.totalEpisodes != null && info.updatedEpisodes != null) {
			int episodeCount = Integer.parseInt(info.totalEpisodes);
			if (episodeCount == 0 || episodeCount == 999999) {
				isSingle = false;
			} else if (Integer.parseInt(info.updatedEpisodes) == Integer
					.parseInt(info.totalEpisodes)) {
				isSingle = true;
			} else {
				isSingle = false;
			}
		}

		// refreshData runs after the flags are set. getDataList then rebuilds extraList from the
		// current labels.
		refreshData();
		getDataList();
	}

	
	
	
}
