/*
 * Named filter whose constructor sets name, q and qt in that order.
 */
package com.zw.express.model;

public class DocumentFilter {
	
	public String name;
	
	public String q;
	
	public String qt;
	
	public DocumentFilter(String name, String q, String qt) {
		this.name = name;
		this.q = q;
		this.qt = qt;
	}
}
