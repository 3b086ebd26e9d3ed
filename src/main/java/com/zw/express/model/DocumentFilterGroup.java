/*
 * Named group of DocumentFilter values, kept in a list in insertion order.
 */
package com.zw.express.model;

import java.util.ArrayList;

public class DocumentFilterGroup {
	
	public String name;
	
	public ArrayList<DocumentFilter> values;	
}
