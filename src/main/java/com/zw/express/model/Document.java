/*
 * Base item for list rows; the adapter reads id, title, brief and thumb.
 */
package com.zw.express.model;

public class Document {

	public String	id;
	public String	type;
	public String	category;
	public String	title;
	public String	brief;
	public String	content;
	public String	thumb;
	public int		viewNum;
	public String	postTime;
}
