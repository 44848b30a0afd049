/*
 * Builds styled text in two ways. applyFormatStyleAllParamSections fills numbered placeholders and
 * puts spans on each stretch. applyFormatStyleByHTMLParser joins map entries into an HTML string.
 * Both take their style from TextStyleWrapper, which records bold, an optional colour and a pixel
 * size, where 0 means unset. append is the one place spans are applied.
 */
package com.altafen.app2.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本样式工具类: 一段文字中不同部分使用不同的颜色、粗细和字号
 *
 */
public class TextUtil {

	/**
	 * Matches only digits in braces, so "{a}" or "{}" stay as fixed text.
	 */
	private static final Pattern PARAM = Pattern.compile("\\{(\\d+)\\}");

	/**
	 * Fills the {n} placeholders of format with args.get(n) and styles the result: the fixed text
	 * of the format takes styles.get(0), the text of {n} takes styles.get(n + 1). For example
	 * "现价：{0}" with ["￥9.90"] and [title, price] gives "现价：" in the title style and
	 * "￥9.90" in the price style.
	 *
	 * @throws Exception when a placeholder has no argument or no style
	 */
	public static CharSequence applyFormatStyleAllParamSections(String format, List<String> args,
			List<TextStyleWrapper> styles) throws Exception {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		Matcher matcher = PARAM.matcher(format);
		// last marks the end of the previous placeholder; the text from there to the next match is
		// fixed text.
		int last = 0;
		while (matcher.find()) {
			append(builder, format.substring(last, matcher.start()), styles.get(0));
			// The number chooses the argument, not its position. "{1}{0}" with ["a","b"] gives
			// "ba", and a repeated {0} repeats its argument. A number too large for int throws
			// NumberFormatException.
			int index = Integer.parseInt(matcher.group(1));
			append(builder, args.get(index), styles.get(index + 1));
			last = matcher.end();
		}
		// The tail after the last placeholder, which is the whole format when nothing matched.
		append(builder, format.substring(last), styles.get(0));
		return builder;
	}

	/**
	 * Joins the texts in the map's order as HTML for Html.fromHtml, each in its own colour and,
	 * where set, bold. Text is HTML-escaped and line breaks are kept.
	 */
	public static String applyFormatStyleByHTMLParser(LinkedHashMap<String, TextStyleWrapper> textStyles) {
		StringBuilder html = new StringBuilder();
		for (Map.Entry<String, TextStyleWrapper> entry : textStyles.entrySet()) {
			TextStyleWrapper style = entry.getValue();
			// Escaping happens before <br/> is inserted, so the tag itself is not escaped. Each
			// text is a map key, so two equal texts cannot both appear.
			String text = TextUtils.htmlEncode(String.valueOf(entry.getKey())).replace("\n", "<br/>");
			if (style.isTextBold()) {
				text = "<b>" + text + "</b>";
			}
			if (style.hasTextColor()) {
				// The mask drops alpha because a font colour takes six hex digits: 0xFFFF0000
				// gives #FF0000. The font tag wraps the bold tag, and text size is not used on
				// this path.
				text = String.format("<font color=\"#%06X\">%s</font>", style.getTextColor() & 0xFFFFFF, text);
			}
			html.append(text);
		}
		return html.toString();
	}

	private static void append(SpannableStringBuilder builder, String text, TextStyleWrapper style) {
		// Null or empty stretches add nothing, so no zero-length spans appear and a null argument
		// prints nothing.
		if (text == null || text.length() == 0) {
			return;
		}
		int start = builder.length();
		builder.append(text);
		int end = builder.length();
		// EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this stretch's style.
		if (style.isTextBold()) {
			builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (style.hasTextColor()) {
			builder.setSpan(new ForegroundColorSpan(style.getTextColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (style.getTextSize() > 0) {
			// The single-argument AbsoluteSizeSpan takes its size in pixels.
			builder.setSpan(new AbsoluteSizeSpan(style.getTextSize()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 文本样式: bold, colour (an ARGB int, or its decimal string as getColor gives it) and size in
	 * pixels.
	 */
	public static class TextStyleWrapper {
		private boolean mTextBold;
		/**
		 * Boxed so that null means no colour, which differs from 0, transparent black.
		 */
		private Integer mTextColor;
		private int mTextSize;

		public boolean isTextBold() {
			return mTextBold;
		}

		public void setTextBold(boolean textBold) {
			mTextBold = textBold;
		}

		public boolean hasTextColor() {
			return mTextColor != null;
		}

		public int getTextColor() {
			// Unboxes the colour, so call it only when hasTextColor is true; otherwise it throws
			// NullPointerException.
			return mTextColor;
		}

		public void setTextColor(int textColor) {
			mTextColor = textColor;
		}

		public void setTextColor(String textColor) {
			// Parses decimal only: "-16777216" is opaque black, while a hex form such as "#FF0000"
			// throws NumberFormatException.
			mTextColor = Integer.valueOf(textColor);
		}

		public int getTextSize() {
			return mTextSize;
		}

		public void setTextSize(int textSize) {
			mTextSize = textSize;
		}
	}
}
