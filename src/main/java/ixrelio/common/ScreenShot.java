/*
 * Renders a view into a bitmap the size of the view, and can save it as a PNG file.
 */
package ixrelio.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	/**
	 * Draws view (null: the whole window) to a Bitmap and, when save is set, writes it to
	 * path/name.png.
	 */
	public Bitmap getScreenShot(Activity activity, View view, boolean save, String path, String name) {
		View v = view != null ? view : activity.getWindow().getDecorView();
		// Sizes are clamped to at least 1, since createBitmap rejects zero, so a view not yet laid
		// out gives a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		if (save) {
			File file = new File(path, name + ".png");
			// Missing parent folders are created first. A failed save is only logged, and the
			// bitmap is still returned.
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				GtLog.e("Gtv3", "ScreenShot save error: " + e.getMessage());
			}
		}
		return bitmap;
	}
}
