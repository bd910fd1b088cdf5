package com.dornelin.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of the baby-food essential guide. subContent names the key its sub-entries came
 * under ("" when it has none); list holds those sub-entries.
 */
public class GuideData implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String name;
	String content;
	String subContent;
	ArrayList<GuideData> list;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setSubContent(String subContent) {
		this.subContent = subContent;
	}
	public ArrayList<GuideData> getList() {
		return list;
	}
	public void setList(ArrayList<GuideData> list) {
		this.list = list;
	}
}
