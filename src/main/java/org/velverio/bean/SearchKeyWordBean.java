/*
 * Pairs a keyword's text with a selected flag; both are set in the constructor and can be changed
 * through the setters.
 */
package org.velverio.bean;

public class SearchKeyWordBean {

	private String test;
	
	private boolean falg;

	public SearchKeyWordBean(String test, boolean falg) {
		super();
		this.test = test;
		this.falg = falg;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	public boolean isFalg() {
		return falg;
	}

	public void setFalg(boolean falg) {
		this.falg = falg;
	}
	
}
