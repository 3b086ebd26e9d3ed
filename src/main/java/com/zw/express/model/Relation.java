package com.zw.express.model;

/**
 * Typed resource with a type label and a name.
 */
public class Relation<T> {
	// 数据类型
	public String	type;
	// 资源内容
	public T		data;
	// 名称
	public String	name;
	
}
