package com.melveto.systemtool.booster.toolbox.view.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * Utility for {@link DiskCache}
 *
 */
public final class DiskCacheUtils {

	private DiskCacheUtils() {
	}

	/** Returns {@link File} of cached image. Can return null */
	public static File findInCache(String imageUri, DiskCache diskCache) {
		File image = diskCache.get(imageUri);
		// A URI may still map to a file that is no longer on disk; that case returns null, the
		// same as a miss.
		return image != null && image.exists() ? image : null;
	}

	/** Removes image file associated with incoming URI from disk cache */
	public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
		File image = diskCache.get(imageUri);
		// Returns false when there is no file or when the delete fails.
		return image != null && image.exists() && image.delete();
	}
}
