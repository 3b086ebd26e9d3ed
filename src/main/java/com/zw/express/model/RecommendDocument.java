/*
 * Document with an added recommendId and view string, inheriting every Document field.
 */
package com.zw.express.model;

public class RecommendDocument extends Document {
	
	public long recommendId;
	public String view;
}
