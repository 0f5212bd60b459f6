package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Holds the drawables and style of a skin entry for its owning adapter.
 */
class DrawableSkin extends Spacing {
	protected Drawable normalDrawable;

	protected StateListDrawable normalStateDrawable;

	protected Drawable focusedDrawable;

	protected StateListDrawable focusedStateDrawable;

	protected Drawable disabledDrawable;

	protected StateListDrawable disabledStateDrawable;

	protected Drawable pressedDrawable;

	protected StateListDrawable pressedStateDrawable;

	protected SkinStyle renderer;

	/** Owning adapter for this skin entry. */
	final BaseListAdapter owner;

	private GestureWidget _imageCallback;

	/**
	 * Initializes a new DrawableSkin instance.
	 * @param adapter the adapter that owns this skin entry
	 */
	DrawableSkin(BaseListAdapter adapter) {
		owner = adapter;
	}

	static GestureWidget getCallback(DrawableSkin skin) {
		return skin._imageCallback;
	}

	static void setCallback(DrawableSkin skin, GestureWidget callback) {
		skin._imageCallback = callback;
	}
}
