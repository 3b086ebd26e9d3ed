/*
 * Document with added basis, result and tags, inheriting every Document field.
 */
package com.zw.express.model;

public class PolicyCaseDocument extends Document {
	
	public String basis;
	
	public String result;
	
	public String tags;
	
}
