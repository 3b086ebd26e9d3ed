/*
 * Question with counts, times, author and top answer. The adapter shows question, updateTime,
 * viewNum, answerNum, user and topAnswer, and tolerates a null user or topAnswer.
 */
package com.zw.express.model;

import java.io.Serializable;

public class Question implements Serializable{
	
	private static final long serialVersionUID = -654439987087444744L;
	
	public long questionId;
	public String question;
	public String thumb;
	public int viewNum;
	public int answerNum;
	
	public String questionTime;
	public String updateTime;
	
	public int isFavorited;
	public int favoriteNum;
	
	public User user;
	public Answer topAnswer;
	
}
