/*
 * Tree node with a group, label and value; children sit in options.
 */
package com.zw.express.model;

import java.util.ArrayList;

public class Option {
	
	public String group;
	public String label;
	public String value;
	public ArrayList<Option> options;
	
}
