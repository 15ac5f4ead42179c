/*
 * Four language codes, each carrying a fixed human-readable name returned by getDisplayName.
 */
package com.zensatia.rcp.type;

public enum Lang {
	ENG("English"),
	JPN("Japanese"),
	CHN("Chinese"),
	SPA("Spanish");

	private String m_displayName;
	Lang(String displayName) {
		m_displayName = displayName;
	}

	public String getDisplayName() {
		return m_displayName;
	}

}
