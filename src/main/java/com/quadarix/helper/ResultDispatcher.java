/*
 * Routes each finished request from the request manager back to the UrlRequestHelper parser that
 * issued it. The incoming id is compared in turn with each pending-request id field on the helper.
 * On the first match, the response text and state go to helper.dispatchResult along with that
 * field's parser, and the field is set back to -1 so the id no longer matches. An id that matches
 * no field only marks the helper idle.
 */
package com.quadarix.helper;

import com.quadarix.model.ResultListener;

class ResultDispatcher implements ResultListener{
	final UrlRequestHelper helper;
	
	ResultDispatcher(UrlRequestHelper helper){
		this.helper=helper;
	}
	
	@Override
	public void onResult(String result, int state,int id) {
		// This is set before any matching, so even a response whose id matches nothing sets idle
		// to true.
		helper.idle=true;
		if (id==helper.danmuProgramRequestId){
			helper.dispatchResult(helper.danmuProgramList, result, state);
			// Setting the field to -1 empties the slot; UrlRequestHelper stores a fresh id here
			// the next time it issues this request.
			helper.danmuProgramRequestId=-1;
		}
		else
		if (id==helper.danmuQrCodeRequestId){
			helper.dispatchResult(helper.danmuQrCode, result, state);
			helper.danmuQrCodeRequestId=-1;
		}
		else
		if (id==helper.danmuDatasRequestId){
			helper.dispatchResult(helper.danmuDatas, result, state);
			helper.danmuDatasRequestId=-1;
		}
		else
		if (id==helper.danmuLiveInfoRequestId){
			helper.dispatchResult(helper.danmuLiveInfo, result, state);
			helper.danmuLiveInfoRequestId=-1;
		}
		else
		if (id==helper.danmuDataValidRequestId){
			helper.dispatchResult(helper.danmuDataValid, result, state);
			helper.danmuDataValidRequestId=-1;
		}
		else
		if (id==helper.sportMatchRequestId){
			helper.dispatchResult(helper.sportMatchList, result, state);
			helper.sportMatchRequestId=-1;
		}
		else
		if (id==helper.sportMatchCollectionRequestId){
			helper.dispatchResult(helper.sportMatchCollection, result, state);
			helper.sportMatchCollectionRequestId=-1;
		}
		else
		if (id==helper.sportMatchCourtRequestId){
			helper.dispatchResult(helper.sportMatchCourt, result, state);
			helper.sportMatchCourtRequestId=-1;
		}
		else
		if (id==helper.sportListSiteRequestId){
			// The site list is the only branch that may be served from the helper's page cache.
			// With a state other than 1 and non-empty text, the result is dispatched at once.
			// Otherwise requestPageIfCached is tried for sport_listSite, and only when it returns
			// false is the result dispatched and the id reset. When it returns true the id stays
			// set, so a later response carrying the same id reaches this branch again.
			if ((state!=1&&result.length()!=0)||!helper.requestPageIfCached("sport_listSite", helper.sportListSite.getCallback())){
				helper.dispatchResult(helper.sportListSite, result,state);
				helper.sportListSiteRequestId=-1;
			}
		}
		else
		if (id==helper.sportHomeRecommendRequestId){
			helper.dispatchResult(helper.sportHomeRecommend, result, state);
			helper.sportHomeRecommendRequestId=-1;
		}
		else
		if (id==helper.programListRequestId){
			helper.dispatchResult(helper.programList, result, state);
			helper.programListRequestId=-1;
		}
		else
		if (id==helper.worldCupDateRequestId){
			helper.dispatchResult(helper.worldCupDate, result, state);
			helper.worldCupDateRequestId=-1;
		}
		else
		if (id==helper.worldCupScoreRequestId){
			helper.dispatchResult(helper.worldCupScore, result, state);
			helper.worldCupScoreRequestId=-1;
		}
		else
		if (id==helper.pictureAlbumListRequestId){
			helper.dispatchResult(helper.pictureAlbumList, result, state);
			helper.pictureAlbumListRequestId=-1;
		}
		else
		if (id==helper.picAlbumRequestId){
			helper.dispatchResult(helper.picAlbum, result, state);
			helper.picAlbumRequestId=-1;
		}
		else
		if (id==helper.f1RacingMatchRequestId){
			helper.dispatchResult(helper.f1RacingMatch, result, state);
			helper.f1RacingMatchRequestId=-1;
		}
		else
		if (id==helper.tennisMatchRequestId){
			helper.dispatchResult(helper.tennisMatch, result, state);
			helper.tennisMatchRequestId=-1;
		}
		else
		if (id==helper.teamF1RankRequestId){
			helper.dispatchResult(helper.teamF1Rank, result, state);
			helper.teamF1RankRequestId=-1;
		}
		else
		if (id==helper.f1RankRequestId){
			helper.dispatchResult(helper.f1Rank, result, state);
			helper.f1RankRequestId=-1;
		}
		else
		if (id==helper.tennisRankRequestId){
			helper.dispatchResult(helper.tennisRank, result, state);
			helper.tennisRankRequestId=-1;
		}
		else
		if (id==helper.worldCupMatchRequestId){
			helper.dispatchResult(helper.worldCupMatch, result, state);
			helper.worldCupMatchRequestId=-1;
		}
		else
		if (id==helper.matchUpdateRequestId){
			helper.dispatchResult(helper.matchUpdate, result, state);
			helper.matchUpdateRequestId=-1;
		}
	}
}
