/*
 * Abstract base for one displayable tax row, holding a name, a type code and an optional text
 * value; subclasses render it for each tax type.
 */
package com.zw.express.tools.housetax.entity;

import java.io.Serializable;

public abstract class TaxData implements Serializable{
    public static final int TYPE_SELF = 1;
    public static final int TYPE_ENTERPRISE = 2;
    public static final int TYPE_STRING = 3;
	
    public String name; // 基本数据的名称
    public int type; // 基本数据的类型
	public String value; // 基本数据的值
	
	public abstract String getValueString(int taxType);
}
