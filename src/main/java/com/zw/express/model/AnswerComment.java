/*
 * A comment on an answer, linked by answer and question ids and carrying its author.
 */
package com.zw.express.model;

import java.io.Serializable;

public class AnswerComment implements Serializable{
	
	private static final long serialVersionUID = 8414937144852256865L;
	
	public long acId;
	public long answerId;
	public long questionId;
	public String comment;
	public String postTime;
	
	public User user;
	
}
