/*
 * Turns a play URL into the URL the player should open, along one of two paths. If setP2pParams
 * has stored a P2pTask, toAgentUrl hands its url, key and token to the Moretvp2p singleton and
 * returns that library's play URL. Otherwise it asks AgentManager whether it can handle the URL
 * and, if so, resolves it with headers and an ext id taken from the VideoInfo given to
 * setHeaderSource. The agentHandled and p2pStarted flags record which path ran, so reset can undo
 * it.
 */
package com.belravex.f.player;

import com.quadarix.peertopeer.Moretvp2p;
import com.belravex.agent.AgentManager;
import com.belravex.player.log.Logger;
import com.belravex.parser2.VideoInfo;
import com.belravex.player.support.HttpAgentCallback;

import java.util.HashMap;

public class P2pHttpAgent implements HttpAgentCallback {
	public P2pHttpAgent(){
		
	}
	/**
	 * Holds the id AgentManager returned in the last agent-path call of toAgentUrl; it stays "-1"
	 * until then.
	 */
	private String agentId = "-1";
	@Override
	public String toAgentUrl(String url){
		String retUrl = "";
		// A pending task takes priority: the url argument is ignored on this path and this.url is
		// left unchanged.
		if (pendingTask!=null){// 播放P2P
			Moretvp2p.getInstance().setUrl(this.pendingTask.url, this.pendingTask.key, this.pendingTask.token);
			// Setting p2pStarted and clearing agentHandled makes reset take its P2P branch.
			this.p2pStarted = true;
			this.agentHandled = false;
			retUrl = Moretvp2p.getInstance().getPlayUrl();
			
		}else{
			this.url = url;
			
			String videoId = null;
			HashMap headers = null;
			// With no header source, both videoId and headers stay null and are passed on as null.
			if (headerSource != null){
				if (headerSource.getExt() != null)
					videoId = headerSource.getExt();
				headers = headerSource.getHeaders();
			}
			
			// A URL the manager can't handle is returned unchanged, but agentHandled is still set.
			if(AgentManager.getInstance().canHandle(url)){
                agentId = AgentManager.getInstance().getAgentId(url);
                Logger.debug("HttpAgentInstance", "headers is "+headers);
                AgentManager.getInstance().setHeaders(headers);
                this.url = AgentManager.getInstance().resolve(agentId, url, videoId);
            }
			
			agentHandled  = true;
			retUrl = this.url;
		}
		return retUrl;
	}

	/**
	 * Set by setP2pParams and cleared only in reset's P2P branch, so every toAgentUrl call until
	 * then takes the P2P path.
	 */
	private P2pTask pendingTask = null;
	private boolean agentHandled = false;
	private boolean p2pStarted = false;
	private String url = "";
	private VideoInfo headerSource = null;
	
	@Override
	public void onPlay(){
	}

	@Override
	public void onPause(int positionSeconds){
	}

	@Override
	public void onStop(){
		if(AgentManager.getInstance().canHandle(this.url)){
           AgentManager.getInstance().stop(agentId);
        }
	}
	
	@Override
	public void setPriority(int priority){
		if(AgentManager.getInstance().canHandle(this.url)){
           AgentManager.getInstance().setPriority(agentId,priority);
        }
	}
	
	
	@Override
	public void setHeaderSource(VideoInfo videoInfo){
		headerSource = videoInfo;
	}
	
	@Override
	public void setP2pParams(String url, String key, String token){
		// Each call replaces any earlier task; nothing starts until the next toAgentUrl call.
		this.pendingTask = new P2pTask(this);
		this.pendingTask.url = url;
		this.pendingTask.key = key;
		this.pendingTask.token = token;
	}
	
	@Override
	public void reset(){
		// Undoes the path toAgentUrl last took: the agent flag, or the P2P session and task.
		if (this.agentHandled){
			this.agentHandled = false;
		}else if (this.p2pStarted){
			Moretvp2p.getInstance().stop();
			this.p2pStarted = false;
			this.pendingTask = null;
		}
	}
}
