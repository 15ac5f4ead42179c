/*
 * Read-only holder for one word entry; with no constructor or setters, every field stays null
 * unless filled by reflection, and the list getters return the held list itself rather than a
 * copy.
 */
package com.zensatia.rcp.model;

import java.util.List;

public class WordItem {

	private String id;
	private List<String> images;
	private String thumbnail;
	private String word;
	private String pronounce;
	private List<String> translates;
	private String url;

	private List<String> cats;

	public String getId() {
		return id;
	}

	public List<String> getImages() {
		return images;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getWord() {
		return word;
	}

	public String getPronounce() {
		return pronounce;
	}

	public List<String> getTranslates() {
		return translates;
	}

	public String getUrl() {
		return url;
	}

	public List<String> getCats() {
		return cats;
	}
}
