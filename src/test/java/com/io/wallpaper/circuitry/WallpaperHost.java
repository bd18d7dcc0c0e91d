/*
 * Sets the engine up in the order CircuitryTest.start uses, with system properties in place of
 * fixed values. It then alternates a second of main-looper time with saving the surface and
 * printing its count of changed pixels.
 */
package com.io.wallpaper.circuitry;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the wallpaper the way Android's wallpaper system does, with Robolectric as the host, and
 * writes the surface to target/frames/ once a second. Not a test; the README's start command:
 * mvn -q test -Dtest=WallpaperHost -Dtheme=3 -Doffset=0.5 -Dsize=480x800 -Dseconds=20
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaperEngine.class)
public class WallpaperHost {

	@Test
	public void run() throws IOException {
		// A size without an x fails on size[1]; parts that are not numbers fail in parseInt.
		String[] size = System.getProperty("size", "480x800").split("x");
		Circuitry service = Robolectric.buildService(Circuitry.class).create().get();
		// What a settings screen would write.
		service.getSharedPreferences("circuit_preferences", Context.MODE_PRIVATE).edit().putInt("theme", Integer.getInteger("theme", 0)).commit();

		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		Bitmap surface = ShadowWallpaperEngine.changeSurface(engine, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		engine.onVisibilityChanged(true);
		engine.onOffsetsChanged(Float.parseFloat(System.getProperty("offset", "0.5")), 0, 0, 0, 0, 0);
		// Copied before any looper time has run, so plain holds whatever the engine drew on being
		// shown and offset.
		Bitmap plain = surface.copy(Bitmap.Config.ARGB_8888, false);

		File frames = new File("target/frames");
		frames.mkdirs();
		for (int second = 1; second <= Integer.getInteger("seconds", 20); second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// %03d pads the second, so second 7 writes frame-007.png; a rerun overwrites earlier
			// frames.
			try (FileOutputStream out = new FileOutputStream(new File(frames, String.format("frame-%03d.png", second)))) {
				surface.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("second " + second + ": " + ShadowWallpaperEngine.differing(surface, plain) + " pixels differ from the plain background");
		}
	}
}
