/*
 * Plain data holder for a guide's title, agency, content, material, source and tags.
 */
package com.zw.express.model;

public class ApplyGuide {
	
	public long agId;
	
	public String title;
	
	public String agency;
	
	public String content;
	
	public String material;
	
	public String source;
	
	public String tags;
}
