/*
 * Issues increasing int ids from one static counter; the first nextId call returns 1001.
 */
package com.zw.express.tools.houseloan.entity;

public class IDGenerator {
	 private static int id = 1000;

	 public static int nextId() {
	     return ++id;
	 }
	 
	 public static int lastId() {
		 return id;
	 }

}
