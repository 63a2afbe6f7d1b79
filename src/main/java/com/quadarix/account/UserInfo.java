/*
 * Holds one account's tokens, profile and sync flag as public fields with empty or zero defaults,
 * and orders accounts newest first by timestamp.
 */
package com.quadarix.account;

/** A stored account: its tokens, its profile and its sync switch. */
public class UserInfo implements Comparable{
	public String userId = "";
	public String accessToken = "";
	public String refreshToken = "";
	public long expireTime = 0;
	public String tokenExtra = "";
	public String randKey = "";
	public long timestamp = 0;
	public boolean synSwitchOpen = true;

	// 用户个人信息 
	public String name = "";
	public String icon = "";
	public long lastLoginTime = 0;
	
	// 用户其他信息
	public String mail = "";
	public String openId = "";
	public String extra = "";
	public String phone = "";
	
	/**
	 * A larger timestamp sorts first: 200 against 100 gives -1, so sorting puts the 200 account
	 * ahead.
	 */
	public int compareByTimestamp(UserInfo o){
		if (this.timestamp > o.timestamp)
			return -1;
		else if (this.timestamp < o.timestamp)
			return 1;
		else
			return 0;
	}
	
	@Override
	public int compareTo(Object another) {			
		// Any argument that is not a UserInfo throws ClassCastException at this cast.
		return compareByTimestamp((UserInfo)another);
	}
}
