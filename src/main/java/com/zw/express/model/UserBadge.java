/*
 * Record of a badge earned by a user, with its title, icon and description.
 */
package com.zw.express.model;

public class UserBadge {

	public long ubId;	// 勋章记录id
	public long userId;
	public long bid;	// 勋章id
	public String title;
	public String icon;	// 圖標
	public String description;
	
}
