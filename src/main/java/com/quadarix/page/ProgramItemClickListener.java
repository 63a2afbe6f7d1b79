package com.quadarix.page;

class ProgramItemClickListener implements com.quadarix.baseView.ClickAction {
	final PagerPage page;

	ProgramItemClickListener(PagerPage pagerPage) {
		this.page = pagerPage;
	}

	@Override
	public void onClick() {
		com.quadarix.model.ProgramItem programItem = page.pagerView
				.getSelectProgramItem();

		// With nothing selected the click does nothing. Otherwise only sid and name are passed on
		// to page 4.
		if (programItem != null) {
			com.quadarix.model.PlayParams playParams = new com.quadarix.model.PlayParams();
			playParams.sid = programItem.sid;
			playParams.name = programItem.title;
			com.quadarix.app.PageNavigator.navigateTo(4, playParams);
		}
	}
}
