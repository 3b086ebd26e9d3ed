/*
 * Per-user totals for favorites, questions and answers, each starting at 0.
 */
package com.zw.express.model;

public class UserStatInfo {
	
	public int totalFavoriteQuestion = 0;
	
	public int totalFavoriteDocument = 0;
	
	public int totalQuestion = 0;
	
	public int totalAnswer = 0;
	
	public int totalAnswerQuestion = 0;
}
