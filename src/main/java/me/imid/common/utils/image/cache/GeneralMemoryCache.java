/*
 * Process-wide cache filled on first request and never emptied, so every caller of one id shares
 * one Bitmap instance.
 */
package me.imid.common.utils.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Bitmaps decoded from the app's own drawables, kept in memory by resource id.
 */
public class GeneralMemoryCache {

	private static final SparseArray<Bitmap> sBitmaps = new SparseArray<Bitmap>();

	/**
	 * Decodes the drawable resource once and returns the same Bitmap afterwards. A drawable that is
	 * not a bitmap file (a shape, a layer list) is drawn into a bitmap of its own size.
	 */
	public static synchronized Bitmap decodeBitmap(Context context, int resId) {
		Bitmap bitmap = sBitmaps.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			// decodeResource gives null for drawables that are not bitmap files, such as XML
			// shapes.
			if (bitmap == null) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// Intrinsic size is -1 for a drawable with no size of its own and createBitmap
				// rejects sides below 1, so such a drawable becomes 1x1.
				int width = Math.max(1, drawable.getIntrinsicWidth());
				int height = Math.max(1, drawable.getIntrinsicHeight());
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				drawable.setBounds(0, 0, width, height);
				drawable.draw(new Canvas(bitmap));
			}
			sBitmaps.put(resId, bitmap);
		}
		return bitmap;
	}
}
