package com.zw.express.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Local policy with a questionnaire attached.
 */
public class LocalPolicy implements Serializable {
	
	private static final long serialVersionUID = -5691404179506400884L;
	
	public int policyId;
	public String name;
	public String line;
	public String condition;
	public String infoReceive;
	public String material;
	
	public LinkedHashSet<String> questions;
	/**
	 * Kept by position: answers.get(i) goes with the i-th question, in the order questions keeps.
	 */
	public ArrayList<HashSet<String>> answers; //对应于questions的每个问题的可选择答案
}
