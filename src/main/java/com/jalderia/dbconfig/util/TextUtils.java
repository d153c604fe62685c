/*
 * Escapes "<", ">" and "&" as HTML entities in one Commons Lang replaceEach pass, so inserted
 * entities are not re-escaped.
 */
package com.jalderia.dbconfig.util;

import org.apache.commons.lang.StringUtils;

public final class TextUtils {
	private TextUtils() {
	}

	public static final String escapeHTML(String s) {
		final String[] from = {
				"<", ">", "&"
		};
		final String[] to = {
				"&lt;", "&gt;", "&amp;"
		};
		return StringUtils.replaceEach(s, from, to);

	}
}
