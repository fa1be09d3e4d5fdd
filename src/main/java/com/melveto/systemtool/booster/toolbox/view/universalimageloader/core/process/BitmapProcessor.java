package com.melveto.systemtool.booster.toolbox.view.universalimageloader.core.process;

import android.graphics.Bitmap;

/**
 * Lightweight for custom post-process {@link android.graphics.Bitmap Bitmap}
 * after it was decoded, but before it was cached in memory and disk or displayed in
 * {@link android.widget.ImageView ImageView}.<br />
 * You can use post-processor for special purposes, for example:
 * <ul>
 * <li>Apply image filter</li>
 * <li>Scale Bitmap to universal size</li>
 * <li>Round the corners of image</li>
 * <li>Fading on edge of image</li>
 * <li>etc.</li>
 * </ul>
 * <p/>
 * <b>Note:</b> Do not use <a
 * href="http://developer.android.com/reference/android/graphics/Bitmap.html#recycle()">
 * Bitmap.recycle()</a> in your {@link #process(Bitmap) implementation}! <br />
 * If you'll do this you probably get problems with multi-threading and
 * {@link Bitmap Bitmap} instance which is received for UIL and putted to
 * {@link com.melveto.systemtool.booster.toolbox.view.universalimageloader.core.display.BitmapDisplayer BitmapDisplayer} of UIL then.
 *
 */
public interface BitmapProcessor {
	/**
	 * Process Bitmap for some purpose <b>before</b> caching in memory or
	 * displaying in {@link android.widget.ImageView ImageView}.
	 * 
	 * @param bitmap
	 *            Original {@link Bitmap Bitmap}
	 * @return Processed {@link Bitmap Bitmap}
	 */
	Bitmap process(Bitmap bitmap);
}
