/*
 * Serializable user account with profile, points, a badges string and a list of earned badge
 * records.
 */
package com.zw.express.model;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {
	
	private static final long serialVersionUID = -6323510072120137244L;
	
	public long userId;
	public String username;
	public String password;
	public String name;
	public String lastLoginTime;
	public int avatar;
	public String avatarUrl;
	public int points;
	public String badges;
	public ArrayList<UserBadge> badgeList; //已获得的勋章记录
	
	@Override
	public User clone() {
		// Copies each field by hand, so User needs neither Cloneable nor super.clone.
		User user = new User();
		user.userId = userId;
		user.username = username;
		user.password = password;
		user.name = name;
		user.avatar = avatar;
		user.avatarUrl = avatarUrl;
		user.lastLoginTime = lastLoginTime;
		user.badges = badges;
		user.points = points;
		if (badgeList != null) {
			// The copy gets its own list holding the same UserBadge objects, so adding or removing
			// badges on one user leaves the other's list unchanged. A null badgeList stays null in
			// the copy.
			user.badgeList = new ArrayList<UserBadge>(badgeList);
		}
		return user;
	}
}
