/*
 * Plain data holder for an information item's text, counts, favorite flag and vote fields.
 */
package com.zw.express.model;

public class Information {

	public String	title;
	public String	brief;
	public String	content;
	public String	publishTime;
	public int		viewNum;
	public long		informationId;
	public int		favoriteNum;
	public boolean	isFavorited;
	public int		isVoted;
	public int		voteUp;
	public int		voteDown;
	
}
