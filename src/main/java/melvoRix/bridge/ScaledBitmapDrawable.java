/*
 * BitmapDrawable that reports its intrinsic size scaled from 160 dpi to the default display
 * density, once KonyMain.zo reaches 4. Below that it uses the superclass size.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.solvavo.android.KonyMain;

public class ScaledBitmapDrawable extends BitmapDrawable
{
	private BitmapConstantState constantStateHolder;
	/**
	 * Set once by the static initializer from readDefaultDensity.
	 */
	private static int defaultDensityDpi;
	private int intrinsicWidthPx;
	private int intrinsicHeightPx;

	
	public ScaledBitmapDrawable(Bitmap image) 
	{
		super(image);
		intrinsicWidthPx = -1;
		intrinsicHeightPx = -1;
		constantStateHolder = new BitmapConstantState(image);
		intrinsicWidthPx = image.getWidth();
		intrinsicHeightPx = image.getHeight();
	}

	public static int scaleDimension(int value, int srcDensity, int targetDensity) 
	{
		if (srcDensity == targetDensity)
			return value; 
		// Rounds to nearest: 3 px from 160 to 240 dpi gives (720 + 80) / 160 = 5.
		return (value * targetDensity + (srcDensity >> 1)) / srcDensity;
	}


	@Override
	public int getIntrinsicHeight()
	{
		if (getBitmap() == null)
			return -1; 
		if (KonyMain.zo < 4)
			return super.getIntrinsicHeight(); 
		return scaleDimension(intrinsicHeightPx, 160, defaultDensityDpi);
	}


	@Override
	public int getIntrinsicWidth() 
	{
		if (getBitmap() == null)
			return -1; 
		if (KonyMain.zo < 4)
			return super.getIntrinsicWidth(); 
		return scaleDimension(intrinsicWidthPx, 160, defaultDensityDpi);
	}


	static int readDefaultDensity() 
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics.setToDefaults();
		// Adding 0.5 rounds the density to the nearest whole dpi.
		return (int)(displayMetrics.density * 160.0F + 0.5F);
	}

	public final Drawable.ConstantState snapshotConstantState()
	{
		// Copies the current changing configurations into the shared holder before handing it out.
		constantStateHolder.changingConfigurations = super.getChangingConfigurations();
		return constantStateHolder;
	}

	static {
		defaultDensityDpi = readDefaultDensity();
	}
}
