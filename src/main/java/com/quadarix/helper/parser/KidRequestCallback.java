/*
 * Receives each response for requests sent by KidParserHelper and routes it to the parser whose
 * stored request id matches, through dispatchResult, then clears that id to -1. useCache is set to
 * true first, so network results are parsed with caching on, undoing the false left by any
 * stored-data replay. Responses whose id matches none of the stored ids are dropped.
 */
package com.quadarix.helper.parser;

import com.quadarix.model.ResultListener;

class KidRequestCallback implements ResultListener {

   final KidParserHelper owner;


   KidRequestCallback(KidParserHelper helper) {
      this.owner = helper;
   }

   @Override
   public void onResult(String result, int status, int requestId) {
      this.owner.useCache = true;
      if(requestId == this.owner.homeRequestId) {
         this.owner.dispatchResult(this.owner.homeList, result, status);
         this.owner.homeRequestId = -1;
      } else if(requestId == this.owner.programRequestId) {
         this.owner.dispatchResult(this.owner.programList, result, status);
         this.owner.programRequestId = -1;
      } else if(requestId == this.owner.siteRequestId) {
         // On a failed or empty response, fall back to locally stored data if there is any
         if ((status != 1 && result.length() != 0)
            || !this.owner.requestPageIfCached("kid_listSite", this.owner.siteList.getCallback())) {
            // This runs when the status is not 1 and the body is non-empty, or when no stored data
            // could be replayed. Because of short-circuiting, requestPageIfCached is only tried
            // when the first test fails. If stored data is replayed, this network result is
            // discarded and siteRequestId keeps its value.
            this.owner.dispatchResult(this.owner.siteList, result, status);
            this.owner.siteRequestId = -1;
         }
      } else if(requestId == this.owner.guessRequestId) {
         this.owner.dispatchResult(this.owner.guessList, result, status);
         this.owner.guessRequestId = -1;
      } else if(requestId == this.owner.singerRequestId) {
         this.owner.dispatchResult(this.owner.singerList, result, status);
         this.owner.singerRequestId = -1;
      } else if(requestId == this.owner.detailRequestId) {
         this.owner.dispatchResult(this.owner.detailLoader, result, status);
         this.owner.detailRequestId = -1;
      } else if(requestId == this.owner.liveRequestId) {
         this.owner.dispatchResult(this.owner.liveChannelList, result, status);
         this.owner.liveRequestId = -1;
      }

   }
}
