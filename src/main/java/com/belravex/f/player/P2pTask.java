/*
 * Holds the P2P url, key and token that toAgentUrl hands on.
 */
package com.belravex.f.player;

class P2pTask{
	P2pTask(P2pHttpAgent _owner){
		owner = _owner;
	}
	
	final P2pHttpAgent owner;
	String url;
	String key;
	String token;
}
