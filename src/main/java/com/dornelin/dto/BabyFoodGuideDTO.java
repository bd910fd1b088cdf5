/*
 * Holds a named list of GuideData entries as a plain bean; both fields stay null until their
 * setters are called.
 */
package com.dornelin.dto;

import java.util.ArrayList;

public class BabyFoodGuideDTO {
	ArrayList<GuideData> list;
	String list_name;

	public String getList_name() {
		return list_name;
	}

	public void setList_name(String list_name) {
		this.list_name = list_name;
	}

	public ArrayList<GuideData> getList() {
		return list;
	}

	public void setList(ArrayList<GuideData> list) {
		this.list = list;
	}
	
	
}
