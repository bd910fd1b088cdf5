/*
 * Serializable holder for one article's id, name, thumbnail and content strings, set and read
 * through plain accessors so a whole article can go into a Bundle or an Intent extra.
 */
package com.dornelin.dto;

import java.io.Serializable;

/**
 * One article of the articles list; its HTML is fetched by id.
 */
public class ArticleDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String name;
	String thumbnail;
	String content;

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
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
