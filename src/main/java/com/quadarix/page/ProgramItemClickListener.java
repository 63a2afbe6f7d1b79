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

		// With nothing selected the click does nothing. Otherwise sid, name and type are passed on
		// to page 4, or to play page 8 for a type without a detail page.
		if (programItem != null) {
			com.quadarix.model.PlayParams playParams = new com.quadarix.model.PlayParams();
			playParams.sid = programItem.sid;
			playParams.name = programItem.title;
			playParams.contentType = programItem.contentType;
			com.quadarix.app.PageNavigator.navigateTo(com.quadarix.helper.VoiceExecHelper.hasDetail(programItem.contentType) ? 4 : 8, playParams);
		}
	}
}
