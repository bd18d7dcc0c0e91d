/*
 * Builds Circuitry with Robolectric, gives its engine a bitmap surface through
 * ShadowWallpaperEngine and drives it by hand. start writes the theme to the preferences, makes
 * the engine, sizes the surface and shows it; after that, time passes only when idle runs the main
 * looper. Checks compare surface with plain, which is the theme's drawable cropped to the surface,
 * so start or resize must run before any check. Private fields of Circuitry, its chips and their
 * legs are read or set by reflection, by name.
 */
package com.io.wallpaper.circuitry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the wallpaper does, tested through Circuitry as Robolectric hosts it, behind the licence
 * refusal that every user here gets. The backgrounds are solid placeholders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaperEngine.class)
public class CircuitryTest {

	/**
	 * Indexed by theme 0 to 7; the theme test holds each theme to the drawable at its index.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.bg_stripes, R.drawable.bg_google, R.drawable.bg_sheets, R.drawable.bg_grid,
			R.drawable.bg_hot, R.drawable.bg_cold, R.drawable.bg_play_l, R.drawable.bg_play_d };

	private Circuitry service;
	private WallpaperService.Engine engine;
	private Bitmap surface, plain;

	/** Theme as a settings screen writes it, then the engine on a visible 480 × 400 surface. */
	private void start(int theme) {
		service = Robolectric.buildService(Circuitry.class).create().get();
		// Written before the engine exists, so its first frame already uses this theme.
		putTheme(theme);
		engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// Sized before shown, since the shadow holder gives no canvas until changeSurface has run.
		resize(480, 400, BACKGROUNDS[theme]);
		engine.onVisibilityChanged(true);
	}

	private void putTheme(int theme) {
		service.getSharedPreferences("circuit_preferences", Context.MODE_PRIVATE).edit().putInt("theme", theme).commit();
	}

	private void resize(int width, int height, int background) {
		surface = ShadowWallpaperEngine.changeSurface(engine, width, height);
		plain = background(background, width, height);
	}

	private Bitmap background(int drawable, int width, int height) {
		// Crops from the top-left corner; createBitmap throws IllegalArgumentException if the
		// drawable is smaller than the surface.
		return Bitmap.createBitmap(BitmapFactory.decodeResource(service.getResources(), drawable), 0, 0, width, height);
	}

	/** The background shows, with at most 1 % of the surface covered by shapes. */
	private boolean shows(int drawable) {
		// Integer division: on 480 × 400 the limit is 1920 pixels.
		return ShadowWallpaperEngine.differing(surface, background(drawable, surface.getWidth(), surface.getHeight())) < surface.getWidth() * surface.getHeight() / 100;
	}

	private int shapes() {
		return ShadowWallpaperEngine.differing(surface, plain);
	}

	private void idle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** Runs the looper a second at a time until shapes are shown, or not, for at most the seconds. */
	private boolean runUntil(boolean shown, int seconds) {
		// Checked only after whole seconds, so a state that comes and goes between two checks is
		// missed.
		for (int second = 0; second < seconds; second++) {
			idle(Duration.ofSeconds(1));
			if ((shapes() > 0) == shown) return true;
		}
		return false;
	}

	private static Field field(Object target, String name) throws ReflectiveOperationException {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Object get(Object target, String name) throws ReflectiveOperationException {
		return field(target, name).get(target);
	}

	/** How far the surface stands from the plain background, over every pixel and channel. */
	private long ink() {
		long sum = 0;
		for (int x = 0; x < surface.getWidth(); x++) {
			for (int y = 0; y < surface.getHeight(); y++) {
				int shown = surface.getPixel(x, y), expected = plain.getPixel(x, y);
				// Shifts 0, 8 and 16 take blue, green and red, leaving alpha out: 0xFF102030
				// against 0xFF000000 adds 0x30 + 0x20 + 0x10 = 96.
				for (int shift = 0; shift < 24; shift += 8) sum += Math.abs((shown >> shift & 0xFF) - (expected >> shift & 0xFF));
			}
		}
		return sum;
	}

	@Test
	public void circuitGrowsFadesBackAndStartsAgain() {
		start(3);
		assertEquals(0, shapes());
		assertTrue("shapes appear", runUntil(true, 15));
		long most = 0;
		boolean fading = false;
		for (int second = 0; second < 60 && !fading; second++) {
			idle(Duration.ofSeconds(1));
			long ink = ink();
			// most is raised after this test, so each second meets the earlier peak: 800000 then
			// 300000 counts as fading. ink > 0 asks for a frame still part way through the fade.
			fading = ink > 0 && ink < most / 2;
			most = Math.max(most, ink);
		}
		assertTrue("fades", fading);
		// Frame by frame, as the next circuit's first chip can show within a second of the fade's end.
		for (int frame = 0; frame < 100 && shapes() > 0; frame++) idle(Duration.ofMillis(40));
		assertEquals("back to the plain background", 0, shapes());
		assertTrue("a new circuit starts", runUntil(true, 15));
	}

	@Test
	public void themeIsReadAtStartAndOnEveryChange() throws ReflectiveOperationException {
		start(5);
		assertEquals(0, shapes());
		for (int theme = 0; theme < 8; theme++) {
			putTheme(theme);
			// 40 ms lets the engine take the change and redraw; shows allows for shapes appearing
			// meanwhile.
			idle(Duration.ofMillis(40));
			assertTrue("theme " + theme, shows(BACKGROUNDS[theme]));
		}
		// Outside 0 to 7: the default branch resets the theme to 0, with bg_google behind it.
		putTheme(9);
		idle(Duration.ofMillis(40));
		assertTrue(shows(R.drawable.bg_google));
		// get gives the value boxed, so this equals Integer 0 only while Theme is an int field.
		assertEquals(0, get(service, "Theme"));
	}

	@Test
	public void offsetShiftsTheCircuitAcrossTheBackground() {
		start(3);
		idle(Duration.ofSeconds(15));
		engine.onOffsetsChanged(0f, 0, 0, 0, 0, 0);
		// There is no idle between the offsets: each onOffsetsChanged must redraw at once, and
		// with the clock still the two frames differ only by the shift.
		Bitmap left = surface.copy(Bitmap.Config.ARGB_8888, false);
		engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
		// 0.5 × (960 − 480): what stood at x + 240 now stands at x.
		int shift = 240, shown = 0;
		for (int x = 0; x < 480 - shift; x++) {
			for (int y = 0; y < 400; y++) {
				// Only whether a pixel differs from plain is compared, and plain stays put, so the
				// shapes move with the offset and the background does not.
				boolean before = left.getPixel(x + shift, y) != plain.getPixel(x + shift, y);
				assertEquals(before, surface.getPixel(x, y) != plain.getPixel(x, y));
				if (before) shown++;
			}
		}
		assertTrue(shown > 0);
	}

	@Test
	public void hiddenStopsAndShowsABackgroundThenANewCircuitUntilDestroyed() throws ReflectiveOperationException {
		start(3);
		assertTrue(runUntil(true, 15));
		engine.onVisibilityChanged(false);
		assertEquals(0, shapes());
		assertFalse("nothing moves while hidden", runUntil(true, 15));
		engine.onVisibilityChanged(true);
		assertEquals("the old circuit is gone", 0, shapes());
		assertTrue("the animation resumes", runUntil(true, 15));
		// Read before onDestroy, after which the engine must neither recycle this bitmap nor draw
		// again, even on a theme change.
		Bitmap background = (Bitmap) get(service, "Background_Bitmap"), last = surface.copy(Bitmap.Config.ARGB_8888, false);
		engine.onDestroy();
		putTheme(5);
		assertFalse("a destroyed engine leaves the background alone", background.isRecycled());
		idle(Duration.ofSeconds(5));
		assertEquals("and draws no more", 0, ShadowWallpaperEngine.differing(surface, last));
	}

	@Test
	public void resizedSurfaceGetsItsOwnGridAndCircuit() throws ReflectiveOperationException {
		start(3);
		assertTrue(runUntil(true, 15));
		resize(320, 240, R.drawable.bg_grid);
		assertEquals(0, shapes());
		// 32000 columns and 8000 rows, the grid expected for the 320 × 240 surface.
		assertEquals(960 / 3 * 100, ((short[][]) get(service, "Grid")).length);
		assertEquals(240 / 3 * 100, ((short[][]) get(service, "Grid"))[0].length);
		assertEquals(240, ((Bitmap) get(service, "Shape_Bitmap")).getHeight());
		assertTrue(runUntil(true, 15));
	}

	@Test
	public void licenceRefusalShrinksShapesAtAnyDensity() throws ReflectiveOperationException {
		for (String density : new String[] { "ldpi", "xxhdpi" }) {
			// Qualifiers apply to what is made after them, hence a new service per density; delta
			// 0 asks for exactly 0.01 each time.
			RuntimeEnvironment.setQualifiers(density);
			assertEquals(density, 0.01f, (float) get(Robolectric.buildService(Circuitry.class).create().get(), "Scale_Index"), 0f);
		}
	}

	@Test
	public void checkRefusesTheEdgesAndTakenCells() throws ReflectiveOperationException {
		Circuitry circuitry = Robolectric.buildService(Circuitry.class).create().get();
		short[][] grid = new short[5][5];
		field(circuitry, "Grid").set(circuitry, grid);
		field(circuitry, "Grid_Width").set(circuitry, 5);
		field(circuitry, "Grid_Hight").set(circuitry, 5);
		assertEquals(1, circuitry.Check(1, 1));
		assertEquals(1, circuitry.Check(3, 3));
		// The sum stands for four zeros only while Check answers 0 or 1.
		assertEquals(0, circuitry.Check(0, 2) + circuitry.Check(4, 2) + circuitry.Check(2, 0) + circuitry.Check(2, 4));
		grid[2][2] = 10;
		grid[1][2] = 9;
		grid[3][2] = 4;
		assertEquals(0, circuitry.Check(2, 2) + circuitry.Check(1, 2) + circuitry.Check(3, 2));
	}

	@Test
	public void chipsLieInsideTheGridAndLegsFollowTheirRoutesOutsideChips() throws ReflectiveOperationException {
		start(3);
		short[][] grid = (short[][]) get(service, "Grid");
		// Heading codes 1 to 8 index steps, with 0 unused: 1 moves by (−1, −1), 4 by (+1, 0), 8 by
		// (−1, 0).
		int[][] steps = { {}, { -1, -1 }, { 0, -1 }, { 1, -1 }, { 1, 0 }, { 1, 1 }, { 0, 1 }, { -1, 1 }, { -1, 0 } };
		int active = 0, followed = 0;
		// Each hiding builds a new circuit on the same grid.
		for (int circuit = 0; circuit < 10; circuit++, engine.onVisibilityChanged(false)) {
			Object[] chips = (Object[]) get(service, "Chips_Array");
			int count = service.Chip_index;
			assertTrue(count > 0);
			int[][] bodies = new int[count][];
			for (int c = 0; c < count; c++) {
				int x = (int) get(chips[c], "X"), y = (int) get(chips[c], "Y"), u = (int) get(chips[c], "U"), v = (int) get(chips[c], "V");
				// The body spans U and V cells each way from X, Y; with a two-cell rim it must
				// keep off the grid's outermost cells.
				assertTrue("rim inside the grid", x - u - 2 > 0 && x + u + 2 < grid.length - 1 && y - v - 2 > 0 && y + v + 2 < grid[0].length - 1);
				bodies[c] = new int[] { x, y, u, v };
			}
			for (int c = 0; c < count; c++) {
				for (Object leg : (Object[]) get(chips[c], "Array_of_Legs")) {
					int i = (int) get(leg, "X"), j = (int) get(leg, "Y"), cells = 0;
					while (grid[i][j] >= 1 && grid[i][j] <= 8) {
						for (int[] body : bodies) assertFalse("enters a chip", Math.abs(i - body[0]) <= body[2] && Math.abs(j - body[1]) <= body[3]);
						int[] step = steps[grid[i][j]];
						i += step[0];
						j += step[1];
						// Fails a looping route at 10000 cells instead of letting it hang the
						// test.
						assertTrue("the route ends", ++cells < 10000);
					}
					// The route builder lays Position + 1 heading codes, or Position when the last became an end dot.
					if ((boolean) get(leg, "Active")) {
						active++;
						// For Position 5 the walk must count 6 cells, or 5 when it stops on code
						// 11.
						if (cells == (int) get(leg, "Position") + (grid[i][j] == 11 ? 0 : 1)) followed++;
					}
				}
			}
		}
		// A later route's margin may cut an earlier one short, rarely.
		assertTrue("routes followed to their end", followed >= active * 99 / 100);
	}
}
