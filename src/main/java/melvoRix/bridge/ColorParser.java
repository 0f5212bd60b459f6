package melvoRix.bridge;

import android.graphics.PorterDuff;
import android.graphics.Typeface;

import com.solvavo.android.KonyApplication;

import java.util.Locale;

/**
 * Colours and skin properties as the skins and scripts write them. A colour is "RRGGBBTT" (hex,
 * optionally after "0x" or "#"), TT being the transparency in percent (00 opaque, 64 fully
 * transparent), or "RRGGBB", opaque. An instance stands for a skin object of the scripts.
 */
public class ColorParser {
	private static final String TAG = "ColorParser";

	private final SkinStyle skinStyle;

	public ColorParser(SkinStyle skinStyle) {
		this.skinStyle = skinStyle;
	}

	public SkinStyle getSkinStyle() {
		return this.skinStyle;
	}

	/** The ARGB colour of a colour string; null when the value is no string or no colour. */
	public static Integer parseColor(Object value) {
		if (!(value instanceof String))
			return null;
		return parse((String) value);
	}

	/** The ARGB colour of a colour string; null when it is none. */
	public static Integer parse(String value) {
		if (value == null)
			return null;
		String text = value.trim().toLowerCase(Locale.ROOT);
		if (text.startsWith("0x"))
			text = text.substring(2);
		else if (text.startsWith("#"))
			text = text.substring(1);
		if (text.length() != 6 && text.length() != 8)
			return null;
		long rgb;
		int transparency = 0;
		try {
			rgb = Long.parseLong(text.substring(0, 6), 16);
			if (text.length() == 8)
				transparency = Integer.parseInt(text.substring(6), 16);
		} catch (NumberFormatException e) {
			return null;
		}
		if (transparency > 100)
			return null;
		int alpha = Math.round(255f * (100 - transparency) / 100f);
		return (alpha << 24) | (int) rgb;
	}

	/** The blend mode of a skin's index (the order of PorterDuff.Mode); null for another index. */
	public static PorterDuff.Mode toBlendMode(int index) {
		PorterDuff.Mode[] modes = PorterDuff.Mode.values();
		return index >= 0 && index < modes.length ? modes[index] : null;
	}

	/** The skin's text takes the typeface of the font family, when the app has that font. */
	public static void applyFontFamily(String family, SkinStyle skin) {
		if (family == null || skin == null)
			return;
		Typeface typeface = FontLoader.getInstance().loadTypeface(family);
		if (typeface != null)
			skin.setTypeface(typeface);
		else
			KonyApplication.rz().logToNative(0, TAG, "no font " + family);
	}

	/** Applies one property of a theme's skin (its JSON); numbers come as Doubles. */
	public static void applyProperty(String key, Object value, SkinStyle skin) {
		if (key == null || value == null || skin == null)
			return;
		switch (key) {
		case "background_color":
		case "backgroundColor":
			if (value instanceof String)
				SkinUtil.applySingleBackgroundColor((String) value, skin);
			break;
		case "font_color":
		case "fontColor":
			if (value instanceof String)
				SkinUtil.applyFontColor((String) value, skin);
			break;
		case "border_color":
		case "borderColor":
			if (value instanceof String)
				SkinUtil.applySingleBorderColor((String) value, skin);
			break;
		case "border_style":
		case "borderStyle":
			if (value instanceof Number)
				SkinUtil.applyBorderStyleId(((Number) value).intValue(), skin);
			else if (value instanceof String)
				SkinUtil.applyBorderStyleName((String) value, skin);
			break;
		case "font_family":
		case "fontFamily":
			if (value instanceof String)
				applyFontFamily((String) value, skin);
			break;
		case "font_size":
		case "fontSize":
			if (value instanceof Number)
				skin.setFontSizePercent(((Number) value).floatValue());
			break;
		case "font_weight":
		case "fontWeight":
			if (value instanceof Number)
				SkinUtil.applyFontWeight(((Number) value).intValue(), skin);
			break;
		case "font_style":
		case "fontStyle":
			if (value instanceof Number)
				SkinUtil.applyFontStyle(((Number) value).intValue(), skin);
			break;
		case "border_width":
		case "borderWidth":
			if (value instanceof Number)
				skin.setStrokeWidth(((Number) value).intValue());
			break;
		case "corner_radius":
		case "cornerRadius":
			if (value instanceof Number)
				skin.setCornerRadius(((Number) value).intValue());
			break;
		default:
			KonyApplication.rz().logToNative(0, TAG, "skin property not applied: " + key);
			break;
		}
	}
}
