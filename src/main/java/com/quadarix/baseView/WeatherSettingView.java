/*
 * Lets the user pick a weather city from a fixed list and stores that city's code in AppPrefs.
 * refresh looks up the stored code in CODES to preselect and label a city, and falls back to the
 * first row when nothing matches. OK or Enter writes back CODES at the list's selected index and
 * updates the label. CITIES and CODES are parallel arrays, so an index found in one names the same
 * entry in the other.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ScreenScaler;

import java.util.Arrays;

/**
 * Settings panel of the weather city: a list of cities; OK keeps the chosen city's weather code,
 * which the home page's weather follows.
 */
public class WeatherSettingView extends RelativeLayout {
	private static final String[] CITIES = { "北京", "上海", "天津", "重庆", "广州", "深圳", "杭州", "南京", "成都", "武汉",
			"西安", "沈阳" };
	/**
	 * CODES[i] belongs to CITIES[i]; both arrays must keep the same length and order, because
	 * refresh and dispatchKeyEvent use one index for both.
	 */
	private static final String[] CODES = { "101010100", "101020100", "101030100", "101040100", "101280101", "101280601",
			"101210101", "101190101", "101270101", "101200101", "101110101", "101070101" };
	private final WeatherListView cityList;
	private final TextView chosenText;

	public WeatherSettingView(Context context) {
		super(context);
		chosenText = new TextView(context);
		chosenText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
		chosenText.setTextColor(Color.parseColor("#efefef"));
		chosenText.setGravity(Gravity.CENTER);
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, 60);
		textParams.topMargin = 120;
		addView(chosenText, textParams);
		cityList = new WeatherListView(context, 60);
		LayoutParams listParams = new LayoutParams(300, 60 * 8);
		listParams.addRule(CENTER_HORIZONTAL);
		listParams.topMargin = 200;
		addView(cityList, listParams);
		cityList.setDisplayMode(2);
	}

	/** Shows the list with the stored city selected. */
	public void refresh() {
		// indexOf gives -1 when the stored code is not in CODES; the list then starts on row 0
		// while the label shows the automatic-location text.
		int index = Arrays.asList(CODES).indexOf(AppPrefs.getInstance().getCityCode());
		cityList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, CITIES), Math.max(0, index));
		chosenText.setText(index >= 0 ? "当前城市：" + CITIES[index] : "当前城市：自动定位");
		ScreenScaler.getInstance(getContext()).scaleView(cityList);
	}

	public void release() {
		cityList.focusTimer.reset();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// OK and Enter are consumed on both down and up, but only the down event stores the
		// choice, so one press saves once.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				int index = cityList.getSelectedIndex();
				AppPrefs.getInstance().setCityCode(CODES[index]);
				chosenText.setText("当前城市：" + CITIES[index]);
			}
			return true;
		}
		// Other keys go to the list first. Unhandled ones are consumed only when they are not Back
		// and not a down event, so the up half of any non-Back key is swallowed, while Back and
		// unhandled down events fall through to the parent.
		return cityList.dispatchKeyEvent(event) || (keyCode != KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN);
	}
}
