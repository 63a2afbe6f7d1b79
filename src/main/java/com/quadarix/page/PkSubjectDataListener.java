/*
 * Handles the answer to the subject request. On state 2 it appends the page names, merges the
 * cached content map and replaces the title map. It shows the content only if the subject info and
 * all three results are non-empty, and otherwise raises a prompt answered by the page's back
 * listener. Any other state leaves the page at once.
 */
package com.quadarix.page;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;

import java.util.ArrayList;
import java.util.Map;

class PkSubjectDataListener implements StateListener {
	final PkSubjectPage page;

	PkSubjectDataListener(PkSubjectPage pkSubjectPage) {
		page = pkSubjectPage;
	}

	@Override
	public void onStateChanged(int changedState) {

		if (changedState == 2) {

			page.subjectInfo = RequestHelper.getInstance()
					.getSubjectInfo();

			ArrayList nameData = RequestHelper.getInstance()
					.getSubjectPageIds();

			// These add to what the page already holds; reset is what empties the collections.
			page.nameList.addAll(nameData);

			Map addMap = RequestHelper.getInstance().getSubjectCacheMap();

			page.mapData.putAll(addMap);

			Map titleAddMap = RequestHelper.getInstance()
					.getSubjectMap();

			if (page.titleMap != null) {
				page.titleMap.clear();
				page.titleMap.putAll(titleAddMap);
			}

			if (page.subjectInfo == null || nameData.size() == 0
					|| addMap.size() == 0 || titleAddMap.size() == 0) {
				ToastManager.getInstance().show(
						PageNavigator.getStringRes(R.string.app_nosupport_type),
						"", page.backListener, 1);
			} else {
				page.showContent();
			}

		} else {
			PageNavigator.onBackPressed();
		}
	}
}
