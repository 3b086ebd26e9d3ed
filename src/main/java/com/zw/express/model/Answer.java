/*
 * An answer to a question, with votes, preview comments, author and question. Its fields' types
 * are Serializable too, so it serializes.
 */
package com.zw.express.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Answer implements Serializable {
	private static final long serialVersionUID = 159549849374039373L;
	
	public long answerId;
	public long questionId;
	public String answer;
	public String answerTime;
	public int voteUp;
	public int voteDown;
	public int isVoted;
	
	public ArrayList<AnswerComment> previewComments;
	
	public User user;
	public Question question;	
}
