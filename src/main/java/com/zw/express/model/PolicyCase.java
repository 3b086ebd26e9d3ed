/*
 * Plain data holder for a policy case's texts, publish time, view, favorite and vote counts, and
 * favorite flag.
 */
package com.zw.express.model;

public class PolicyCase {

	public long		policyCaseId;
	public String	title;
	public String	policy;
	public String	result;
	public String	tags;
	public String	caseStory;
	public String	publishTime;
	public int		viewNum;
	public int		favoriteNum;
	public int		isVoted;
	public int		voteUp;
	public int		voteDown;
	public boolean	isFavorited;
	
}
