/*
 * Turns inline color tags in a text into foreground-color spans. Colors come from a table of named
 * colors or from hex codes. A tag whose color cannot be parsed is left in the text unchanged.
 */
package ru.solranor.sheller;

import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorSpans {

	/**
	 * Builds a new HashMap on every call. Keys are lowercase color names, including both the
	 * "gray" and "grey" spellings. Values are "#AARRGGBB" strings with alpha FF, so each named
	 * color is fully opaque and is accepted as is by Color.parseColor.
	 */
	public static Map getNamedColors() {
		Map map = new HashMap();
		map.put("aliceblue", "#FFF0F8FF");
		map.put("antiquewhite", "#FFFAEBD7");
		map.put("aqua", "#FF00FFFF");
		map.put("aquamarine", "#FF7FFFD4");
		map.put("azure", "#FFF0FFFF");
		map.put("beige", "#FFF5F5DC");
		map.put("bisque", "#FFFFE4C4");
		map.put("black", "#FF000000");
		map.put("blanchedalmond", "#FFFFEBCD");
		map.put("blue", "#FF0000FF");
		map.put("blueviolet", "#FF8A2BE2");
		map.put("brown", "#FFA52A2A");
		map.put("burlywood", "#FFDEB887");
		map.put("cadetblue", "#FF5F9EA0");
		map.put("chartreuse", "#FF7FFF00");
		map.put("chocolate", "#FFD2691E");
		map.put("coral", "#FFFF7F50");
		map.put("cornflowerblue", "#FF6495ED");
		map.put("cornsilk", "#FFFFF8DC");
		map.put("crimson", "#FFDC143C");
		map.put("cyan", "#FF00FFFF");
		map.put("darkblue", "#FF00008B");
		map.put("darkcyan", "#FF008B8B");
		map.put("darkgoldenrod", "#FFB8860B");
		map.put("darkgray", "#FFA9A9A9");
		map.put("darkgreen", "#FF006400");
		map.put("darkgrey", "#FFA9A9A9");
		map.put("darkkhaki", "#FFBDB76B");
		map.put("darkmagenta", "#FF8B008B");
		map.put("darkolivegreen", "#FF556B2F");
		map.put("darkorange", "#FFFF8C00");
		map.put("darkorchid", "#FF9932CC");
		map.put("darkred", "#FF8B0000");
		map.put("darksalmon", "#FFE9967A");
		map.put("darkseagreen", "#FF8FBC8F");
		map.put("darkslateblue", "#FF483D8B");
		map.put("darkslategray", "#FF2F4F4F");
		map.put("darkslategrey", "#FF2F4F4F");
		map.put("darkturquoise", "#FF00CED1");
		map.put("darkviolet", "#FF9400D3");
		map.put("deeppink", "#FFFF1493");
		map.put("deepskyblue", "#FF00BFFF");
		map.put("dimgray", "#FF696969");
		map.put("dimgrey", "#FF696969");
		map.put("dodgerblue", "#FF1E90FF");
		map.put("firebrick", "#FFB22222");
		map.put("floralwhite", "#FFFFFAF0");
		map.put("forestgreen", "#FF228B22");
		map.put("fuchsia", "#FFFF00FF");
		map.put("gainsboro", "#FFDCDCDC");
		map.put("ghostwhite", "#FFF8F8FF");
		map.put("gold", "#FFFFD700");
		map.put("goldenrod", "#FFDAA520");
		map.put("gray", "#FF808080");
		map.put("green", "#FF008000");
		map.put("greenyellow", "#FFADFF2F");
		map.put("grey", "#FF808080");
		map.put("honeydew", "#FFF0FFF0");
		map.put("hotpink", "#FFFF69B4");
		map.put("indianred", "#FFCD5C5C");
		map.put("indigo", "#FF4B0082");
		map.put("ivory", "#FFFFFFF0");
		map.put("khaki", "#FFF0E68C");
		map.put("lavender", "#FFE6E6FA");
		map.put("lavenderblush", "#FFFFF0F5");
		map.put("lawngreen", "#FF7CFC00");
		map.put("lemonchiffon", "#FFFFFACD");
		map.put("lightblue", "#FFADD8E6");
		map.put("lightcoral", "#FFF08080");
		map.put("lightcyan", "#FFE0FFFF");
		map.put("lightgoldenrodyellow", "#FFFAFAD2");
		map.put("lightgray", "#FFD3D3D3");
		map.put("lightgreen", "#FF90EE90");
		map.put("lightgrey", "#FFD3D3D3");
		map.put("lightpink", "#FFFFB6C1");
		map.put("lightsalmon", "#FFFFA07A");
		map.put("lightseagreen", "#FF20B2AA");
		map.put("lightskyblue", "#FF87CEFA");
		map.put("lightslategray", "#FF778899");
		map.put("lightslategrey", "#FF778899");
		map.put("lightsteelblue", "#FFB0C4DE");
		map.put("lightyellow", "#FFFFFFE0");
		map.put("lime", "#FF00FF00");
		map.put("limegreen", "#FF32CD32");
		map.put("linen", "#FFFAF0E6");
		map.put("magenta", "#FFFF00FF");
		map.put("maroon", "#FF800000");
		map.put("mediumaquamarine", "#FF66CDAA");
		map.put("mediumblue", "#FF0000CD");
		map.put("mediumorchid", "#FFBA55D3");
		map.put("mediumpurple", "#FF9370DB");
		map.put("mediumseagreen", "#FF3CB371");
		map.put("mediumslateblue", "#FF7B68EE");
		map.put("mediumspringgreen", "#FF00FA9A");
		map.put("mediumturquoise", "#FF48D1CC");
		map.put("mediumvioletred", "#FFC71585");
		map.put("midnightblue", "#FF191970");
		map.put("mintcream", "#FFF5FFFA");
		map.put("mistyrose", "#FFFFE4E1");
		map.put("moccasin", "#FFFFE4B5");
		map.put("navajowhite", "#FFFFDEAD");
		map.put("navy", "#FF000080");
		map.put("oldlace", "#FFFDF5E6");
		map.put("olive", "#FF808000");
		map.put("olivedrab", "#FF6B8E23");
		map.put("orange", "#FFFFA500");
		map.put("orangered", "#FFFF4500");
		map.put("orchid", "#FFDA70D6");
		map.put("palegoldenrod", "#FFEEE8AA");
		map.put("palegreen", "#FF98FB98");
		map.put("paleturquoise", "#FFAFEEEE");
		map.put("palevioletred", "#FFDB7093");
		map.put("papayawhip", "#FFFFEFD5");
		map.put("peachpuff", "#FFFFDAB9");
		map.put("peru", "#FFCD853F");
		map.put("pink", "#FFFFC0CB");
		map.put("plum", "#FFDDA0DD");
		map.put("powderblue", "#FFB0E0E6");
		map.put("purple", "#FF800080");
		map.put("rebeccapurple", "#FF663399");
		map.put("red", "#FFFF0000");
		map.put("rosybrown", "#FFBC8F8F");
		map.put("royalblue", "#FF4169E1");
		map.put("saddlebrown", "#FF8B4513");
		map.put("salmon", "#FFFA8072");
		map.put("sandybrown", "#FFF4A460");
		map.put("seagreen", "#FF2E8B57");
		map.put("seashell", "#FFFFF5EE");
		map.put("sienna", "#FFA0522D");
		map.put("silver", "#FFC0C0C0");
		map.put("skyblue", "#FF87CEEB");
		map.put("slateblue", "#FF6A5ACD");
		map.put("slategray", "#FF708090");
		map.put("slategrey", "#FF708090");
		map.put("snow", "#FFFFFAFA");
		map.put("springgreen", "#FF00FF7F");
		map.put("steelblue", "#FF4682B4");
		map.put("tan", "#FFD2B48C");
		map.put("teal", "#FF008080");
		map.put("thistle", "#FFD8BFD8");
		map.put("tomato", "#FFFF6347");
		map.put("turquoise", "#FF40E0D0");
		map.put("violet", "#FFEE82EE");
		map.put("wheat", "#FFF5DEB3");
		map.put("white", "#FFFFFFFF");
		map.put("whitesmoke", "#FFF5F5F5");
		map.put("yellow", "#FFFFFF00");
		map.put("yellowgreen", "#FF9ACD32");
		return map;
	}

	// Replaces tags of the form ]c:color[text]/c[ with the colored text
	public static SpannableStringBuilder applyColorTags(CharSequence text) {
		// A null input gives a null result rather than an empty builder.
		if (text == null) return null;
		// Copying the input keeps any spans it already has outside the tags. Each replaced tag is
		// rebuilt from the plain snapshot string, so only the new color span covers its text.
		SpannableStringBuilder result = new SpannableStringBuilder(text);
		// The color table is rebuilt on each call.
		Map named = getNamedColors();
		// Group 1 is the color and group 2 is the text, and both need at least one character. Both
		// groups are lazy, so the first "]/c[" closes a tag and tags do not nest. CASE_INSENSITIVE
		// also matches "]C:red[...]/C[".
		Pattern pattern = Pattern.compile("\\]c\\:(.+?)\\[(.+?)\\]/c\\[", Pattern.CASE_INSENSITIVE);
		// Matching runs on a snapshot of the original string while the builder shrinks, so every
		// match offset must be shifted back by removedChars.
		Matcher matcher = pattern.matcher(result.toString());
		// characters already removed from the builder by earlier replacements
		int removedChars = 0;
		while (matcher.find()) {
			// A bad color throws before replace, so the tag stays as literal text and removedChars stays
			// correct for later matches.
			try {
				// Every '#' is stripped and the ends are trimmed, so "#f00" and " f00 " both
				// become "f00".
				String colorText = matcher.group(1).replace("#", "").trim();
				// The lookup lowercases the color, so "Red" finds "red".
				String namedColor = (String) named.get(colorText.toLowerCase());
				int color;
				if (namedColor == null) {
					// Three-character shorthand doubles each character: "f0a" becomes "ff00aa".
					// Other lengths go to parseColor unchanged. It takes 6 or 8 hex digits and
					// throws for anything else, which the catch below absorbs.
					if (colorText.length() == 3) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < colorText.length(); i++) sb.append(colorText.charAt(i)).append(colorText.charAt(i));
						colorText = sb.toString();
					}
					color = Color.parseColor("#" + colorText);
				}
				else color = Color.parseColor(namedColor);
				SpannableString coloredText = new SpannableString(matcher.group(2));
				// The span covers the whole replaced text. EXCLUSIVE_EXCLUSIVE means text later
				// inserted at either edge is not colored.
				coloredText.setSpan(new ForegroundColorSpan(color), 0, coloredText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Example: "]c:red[hi]/c[" is 13 chars and its text is 2, so removedChars grows by 11. A
				// later match found at 20 in the snapshot is then replaced at 9.
				result.replace(matcher.start() - removedChars, matcher.end() - removedChars, coloredText);
				removedChars += matcher.group(0).length() - matcher.group(2).length();
			}
			catch (Exception e) {}
		}
		// Returns the builder with every parsable tag replaced and every unparsable one left as
		// literal text.
		return result;
	}
}
