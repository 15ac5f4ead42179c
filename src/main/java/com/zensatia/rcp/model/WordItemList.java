/*
 * Holds a list of word items plus its own count; nothing checks the count against the list size.
 */
package com.zensatia.rcp.model;

import java.util.List;

public class WordItemList {
	private int           count;
	private List<WordItem> list;

	public int getCount() {
		return count;
	}
	public List<WordItem> getList() {
		return list;
	}
}
