/*
 * Receives events from the PK subject's scroll list and applies them to the page. Scroll start and
 * end swap which layer is on top, page and title changes update the header, and the more flag
 * shows or hides the next arrow. A clicked item opens another page, chosen by its program type.
 */
package com.quadarix.page;

import android.view.View;
import android.widget.Toast;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.NewsItem;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.parser.ProgramListParser;

import java.util.ArrayList;

class PkSubjectCallback implements
		com.quadarix.baseView.subject.PKSubjectScrollCallback {
	final PkSubjectPage page;

	PkSubjectCallback(PkSubjectPage pkSubjectPage) {
		page = pkSubjectPage;
	}

	@Override
	public void onScrollStart() {
		page.raiseLayer(true);
	}

	@Override
	public void onPageChanged(int pageIndex) {

		// pageIndex is zero-based, and the title shows it one-based, so 0 shows page 1.
		page.index = pageIndex;

		page.titleView.setCurrentPage(page.index + 1);

	}

	@Override
	public void onItemClicked(NewsItem item) {

		PlayParams playParams = new PlayParams();
		playParams.sid = item.sid;

		// Type 1 opens page 4 and logs a detail stat under "parentId-id". Type 2 does nothing.
		// Type 0 plays the item, and any other type shows a not-supported toast.
		switch (item.programType) {
		case 1:
			playParams.name = item.title;
			StatLogger.getInstance().reportDetail(
					9,
					PageNavigator.getPageInfo().parentId + "-"
							+ PageNavigator.getPageInfo().id, playParams.name,
					playParams.id);
			PageNavigator.navigateTo(4, playParams);
			break;
		case 2:

			break;

		case 0:

			playParams.url = item.value;
			playParams.subtitle = page.subtitle;
			playParams.programId = item.sid;
			playParams.playType = 5;
			playParams.source = "pk";
			playParams.name = item.title;

			page.reportPageStat();

			// The whole current list is cached as one page under the "pk" source, with totalCount
			// equal to the list's size, before page 21 opens.
			PageInfo pageInfo = new PageInfo();

			ArrayList datas = page.scrollView.getItemListDatta();

			pageInfo.totalCount = datas.size();
			pageInfo.pageCount = 1;

			ProgramListParser.getInstance().cachePage(
					playParams.source,
					page.toProgramList(datas),
					pageInfo);

			PageNavigator.navigateTo(21, playParams);
			break;

		default:
			Toast.makeText(PageNavigator.getContext(), "暂不支持该类型",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onTitleChanged(String title) {

		page.subtitle = title;
		page.setPageTitle(title);

	}

	@Override
	public void onHasMoreChanged(boolean hasMore) {
		if (hasMore) {
			page.nextImage.setVisibility(View.VISIBLE);
		} else {
			page.nextImage.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onScrollEnd() {
		page.raiseLayer(false);
	}
}
