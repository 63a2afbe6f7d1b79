/*
 * Browses one cloud folder at a time on a 4 by 3 grid and starts playback of a chosen video. list
 * records the folder as a page value, sets the title and asks CloudManager to list it. onResult is
 * called back off the main thread and posts to the handler, which builds entries as folders then
 * direct-child videos and redraws from entry 0. Keys move the focus, which scrolls the grid a row
 * at a time, and open either lists a folder or fills PlayParams for page 8. loading blocks OK and
 * BACK navigation while a listing is out.
 */
package com.quadarix.page;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.a.d;
import com.baidu.a.j;
import com.belravex.model.MediaSource;
import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.cloud.CloudManager;
import com.quadarix.baseView.cloud.CloudVideoItemView;
import com.quadarix.baseView.cloud.ResultListener;
import com.quadarix.data.CloudData;
import com.quadarix.helper.AppPrefs;
import com.quadarix.model.CloudPlayRecord;
import com.quadarix.model.PlayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 19: the Baidu cloud video list, opened from the home bar. A folder's subfolders and videos
 * on a grid of CloudVideoItemView; OK opens a folder or plays a video (page 8) with the subtitle
 * that the listing downloaded, or else the one that the play's online search finds; BACK goes up a
 * folder and leaves at the root.
 */
public class ChannelPage extends BasePage implements ResultListener {
	private static final String ROOT = "/apps/moretv";
	private static final int COLUMNS = 4;
	private static final int ROWS = 3;
	private final Handler handler = new Handler();
	private final List<d> entries = new ArrayList<d>();
	/**
	 * One view per grid slot, reused: show rebinds them to entries first to first plus 11.
	 */
	private final CloudVideoItemView[] cells = new CloudVideoItemView[COLUMNS * ROWS];
	private String path = ROOT;
	private int focus = 0;
	private int first = 0;
	private boolean loading = false;
	private TextView titleView;
	private TextView emptyView;

	@Override
	public void onCreate() {
		View root = LayoutInflater.from(PageNavigator.getContext()).inflate(R.layout.activity_cloud_list, null);
		titleView = (TextView) root.findViewById(R.id.cloud_list_title);
		emptyView = (TextView) root.findViewById(R.id.cloud_list_empty);
		ViewGroup grid = (ViewGroup) root.findViewById(R.id.cloud_list_grid);
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new CloudVideoItemView(PageNavigator.getContext());
			// Fixed pixel layout: slot i sits in column i % 4 and row i / 4. For example, slot 5
			// is at left 120 + 260 = 380 and top 110 + 200 = 310.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(246, 186);
			lp.leftMargin = 120 + (i % COLUMNS) * 260;
			lp.topMargin = 110 + (i / COLUMNS) * 200;
			grid.addView(cells[i], lp);
			cells[i].setVisibility(View.GONE);
		}
		PageNavigator.setAnchorView(root);
		// Set before the first listing and read again by open for the j client.
		CloudManager.accessToken = AppPrefs.getInstance().getAccessToken();
		// Back from the player: the folder shown before it.
		Object saved = PageNavigator.isPageRecovering() ? PageNavigator.getPageValue("_cloud_path") : null;
		list(saved != null ? (String) saved : ROOT);
	}

	private void list(String folder) {
		path = folder;
		// Stored on every listing so that a recovering onCreate reopens the folder last shown.
		PageNavigator.putPageValue("_cloud_path", folder);
		loading = true;
		titleView.setText(ROOT.equals(folder) ? PageNavigator.getResources().getStringArray(R.array.page_titles)[19]
				: CloudManager.getInstance(PageNavigator.getContext()).getDisplayName(folder));
		CloudManager.getInstance(PageNavigator.getContext()).listFolder(folder, this);
	}

	/** The listing ran (on its thread): the folders, then the videos found in this folder. */
	@Override
	public void onResult(final String result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				CloudData.files.clear();
				for (Object o : CloudData.videoStreams) {
					d info = (d) o;
					// Keeps only direct children of path, whose last '/' must sit right after it.
					// With path "/a/b" (length 4), "/a/b/v.mp4" has its last '/' at 4 and is kept,
					// while "/a/b/c/v.mp4" has it at 6 and is dropped.
					if (info.a.lastIndexOf('/') == path.length() && info.a.startsWith(path))
						CloudData.files.add(info);
				}
				entries.clear();
				// Any result other than "success" leaves entries empty, so only the empty text
				// shows.
				if ("success".equals(result)) {
					entries.addAll(CloudData.folders);
					entries.addAll(CloudData.files);
				}
				emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.INVISIBLE);
				focus = 0;
				show(0);
			}
		});
	}

	/** Fills the cells from entry first on and puts the focus on the focused entry. */
	private void show(int from) {
		first = from;
		for (int i = 0; i < cells.length; i++) {
			cells[i].setFocus(false);
			if (first + i < entries.size()) {
				cells[i].setVisibility(View.VISIBLE);
				cells[i].setData(entries.get(first + i));
			} else {
				cells[i].setVisibility(View.GONE);
			}
		}
		// cells[focus - first] is in range here because show(0) runs with focus 0 and moveFocus
		// scrolls before focusing.
		if (focus < entries.size())
			cells[focus - first].setFocus(true);
	}

	private void moveFocus(int to) {
		if (to < 0 || to >= entries.size())
			return;
		focus = to;
		if (focus < first || focus >= first + cells.length) {
			// Scrolls so the new focus row lands on the top row when moving back, or the bottom
			// row when moving forward. Example: first 0 and focus 15 give 12 - 8 = 4, showing
			// entries 4 to 15. Moving up to 1 from first 4 gives first 0.
			show(focus / COLUMNS * COLUMNS - (focus < first ? 0 : (ROWS - 1) * COLUMNS));
		} else {
			for (int i = 0; i < cells.length; i++)
				cells[i].setFocus(first + i == focus);
		}
	}

	private void open(d item) {
		// An entry whose f is true goes to list with its a; any other entry is played.
		if (item.f) {
			list(item.a);
			return;
		}
		String name = CloudManager.getInstance(PageNavigator.getContext()).getDisplayName(item.a);
		// Drops the last extension to match the subtitle keys: "clip.mkv" gives "clip", and a name
		// whose only dot is its first character is kept whole.
		String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		CloudPlayRecord record = new CloudPlayRecord();
		record.sid = name;
		record.title = name;
		j client = new j();
		client.c(CloudManager.accessToken);
		record.subtitleUrl = client.b(item.a);
		// No matching key leaves an empty local path.
		record.localPath = CloudData.subtitlePaths.containsKey(base) ? (String) CloudData.subtitlePaths.get(base) : "";
		// The file that the play's online subtitle search hashes: its remote path and size.
		AppPrefs.getInstance().setSubtitleFile(item.a, item.e);
		PlayParams params = new PlayParams();
		params.sid = name;
		params.title = name;
		params.contentType = "baiduCloud";
		params.cloudPlayInfo = record;
		params.localSubtitle = new MediaSource();
		params.localSubtitle.path = record.localPath;
		PageNavigator.navigateTo(8, params);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Other actions return true, so no key-up leaks to other handlers.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return true;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// At the root BACK leaves the page. Deeper, it lists the parent by cutting at the
				// last '/', and while a listing runs it does nothing.
				if (ROOT.equals(path)) {
					PageNavigator.onBackPressed();
				} else if (!loading) {
					list(path.substring(0, path.lastIndexOf('/')));
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left and right stop at the row's edges instead of wrapping to the neighbouring
				// row.
				if (focus % COLUMNS > 0)
					moveFocus(focus - 1);
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (focus % COLUMNS < COLUMNS - 1)
					moveFocus(focus + 1);
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
				// moveFocus ignores a negative target, so UP on the top row does nothing.
				moveFocus(focus - COLUMNS);
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Moves only when a lower row exists, and the target is clamped to the last entry:
				// with 10 entries, focus 6 moves to 9.
				if (focus / COLUMNS < (entries.size() - 1) / COLUMNS)
					moveFocus(Math.min(focus + COLUMNS, entries.size() - 1));
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (!loading && focus < entries.size())
					open(entries.get(focus));
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}
}
