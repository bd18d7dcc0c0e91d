/*
 * Robolectric swaps Engine.getSurfaceHolder for this shadow's holder, one per engine, so the
 * engine draws straight into whatever Bitmap changeSurface last put there. Nothing is posted, so
 * each draw shows at once. Tests keep the returned Bitmap and read it with differing.
 */
package com.io.wallpaper.circuitry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands in for the surface that Android's wallpaper system gives a live wallpaper's engine.
 * Robolectric's own engine SurfaceHolder never gives a canvas; this one draws into a Bitmap,
 * which holds real pixels under @GraphicsMode(NATIVE). Shared by WallpaperHost and the tests.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {

	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	/** The wallpaper system's part: gives the engine a surface of this size, then tells it so. */
	static Bitmap changeSurface(WallpaperService.Engine engine, int width, int height) {
		// Works only for engines made under @Config(shadows = ShadowWallpaperEngine.class); any
		// other shadow fails this cast.
		BitmapHolder holder = ((ShadowWallpaperEngine) Shadow.extract(engine)).holder;
		// A new bitmap every call, so one returned earlier no longer receives drawing.
		holder.surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		return holder.surface;
	}

	/** How many pixels of the frame differ from the plain one. */
	static int differing(Bitmap frame, Bitmap plain) {
		// Sizes come from frame; a plain bitmap smaller than it makes getPixels throw
		// IllegalArgumentException.
		int width = frame.getWidth(), height = frame.getHeight(), count = 0;
		int[] shown = new int[width * height], expected = new int[width * height];
		frame.getPixels(shown, 0, width, 0, 0, width, height);
		plain.getPixels(expected, 0, width, 0, 0, width, height);
		for (int i = 0; i < shown.length; i++) if (shown[i] != expected[i]) count++;
		return count;
	}

	private static class BitmapHolder implements SurfaceHolder {
		Bitmap surface;

		/**
		 * Null until changeSurface, as a real holder gives when no surface exists.
		 */
		public Canvas lockCanvas() { return surface == null ? null : new Canvas(surface); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) { }
		public Rect getSurfaceFrame() { return new Rect(0, 0, surface.getWidth(), surface.getHeight()); }
		public Surface getSurface() { return null; }
		public boolean isCreating() { return false; }
		public void addCallback(Callback callback) { }
		public void removeCallback(Callback callback) { }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
	}
}
