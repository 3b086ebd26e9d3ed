/*
 * Plain data holder for a name and its source string.
 */
package com.zw.express.model;

public class Region {

	public String name;
	public String source;
	
}
