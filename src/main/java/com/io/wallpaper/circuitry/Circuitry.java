/*
 * Generates and animates a circuit-board live wallpaper: random rectangular chips are placed on a
 * cell grid, each chip grows traces (legs) that route through free cells, and both are revealed
 * frame by frame over a themed background. The shared Grid array is the core state: Create fills
 * it by constructing Chip objects and then calling Make_Legs, whose Leg constructors run the
 * recursive Step_ routers that write direction codes and reserved cells. Drawing only reads it.
 * Draw runs every 40 ms through the handler, paints chips and legs cumulatively into Shape_Bitmap,
 * composites that over the scrolled background, and, once everything has finished, fades the
 * background back over it and calls Create for a new layout. onSurfaceChanged must size the grid
 * and bitmaps before Create does any work, and preference changes swap the background bitmap and
 * theme.
 */
package com.io.wallpaper.circuitry;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader.TileMode;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

public class Circuitry extends WallpaperService {

	/**
	 * A grid cell (i, j) maps to the pixel (i*D, j*D) on Shape_Canvas before that canvas's density
	 * scale is applied.
	 */
	private static final int S = 2; // Size of small square
	private static final int D = 3; // Distance between small squares - D=S+1

//
// License
//
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;
	/**
	 * Set true by allow and false by the two failure callbacks of the license check.
	 */
	private boolean LicenseState = false;

//
// Other
//
	private final Handler mHandler = new Handler();
	/**
	 * Holds the surface canvas only while one frame is drawn; it is reset to null before each
	 * lock, so the finally blocks post only a canvas that was actually obtained.
	 */
	private Canvas Final_Canvas;
	/**
	 * The surface size in pixels; Screen_Width sets how far the wider background can scroll
	 * sideways.
	 */
	private int Screen_Width = 0;
	private int Screen_Hight = 0;
	/**
	 * State is 1 when the grid and the legs are complete and Draw may render, and 0 before the
	 * surface is sized or while Create rebuilds. Theme is overwritten from preferences as soon as
	 * the engine is constructed.
	 */
	private int State, Theme = 1;
	private boolean Visible = false;
	/**
	 * Cell codes: 0 free, 1 to 8 a trace cell pointing to its next cell (1 up-left, then clockwise
	 * to 8 left), 9 reserved gap, 10 chip body or margin, 11 end dot.
	 */
	private short[][] Grid;
	/**
	 * The grid size in cells, already divided by the density scale.
	 */
	private int Grid_Width, Grid_Hight;
	/**
	 * The themed background; its width sets both the grid width and the Shape_Bitmap width, and
	 * its size drives the theme shaders.
	 */
	private Bitmap Background_Bitmap;
	/**
	 * Persistent drawing layer; it is erased only in Create, so every frame adds to what earlier
	 * frames drew and the animation builds up cumulatively.
	 */
	private Canvas Shape_Canvas;
	private Bitmap Shape_Bitmap;
	/**
	 * The home-screen horizontal offset from 0 to 1; 0.5 centres the background until the first
	 * offset callback.
	 */
	private float wallOffset = 0.5f;
	/**
	 * -1 means the closing fade has not started; otherwise it holds the elapsed-realtime
	 * millisecond count at which it began.
	 */
	private long Final_Fade_Start_Time = -1;
	/**
	 * The density factor (0.5, 1 or 1.5) applied to Shape_Canvas; grid sizes and shader
	 * coordinates are divided by it.
	 */
	private float Scale_Index;

//
// Chips
//
	
	private Chip[] Chips_Array;
	/**
	 * The number of slots used in Chips_Array; every loop over chips stops here.
	 */
	int Chip_index;
	
	/**
	 * One chip: a rectangle of cells that is centred on (X, Y), reserves itself in Grid, owns its
	 * legs and fades in at a random moment.
	 */
	private class Chip {
		/**
		 * U and V are half-widths in cells; with the two-cell margin a chip occupies 2U+5 by 2V+5
		 * cells.
		 */
		int X, Y, U, V; // Coordinates and half_size
		Paint paint;
		Leg[] Array_of_Legs;
		/**
		 * -1 until the first Draw, which schedules the chip's appearance.
		 */
		long Born_Time;
		int FadeIn_Time;
		
		/**
		 * The caller must keep X±(U+2) and Y±(V+2) inside Grid; Create guarantees this by sampling
		 * a wider box with Check, which rejects the edges.
		 */
		Chip(int X, int Y, int U, int V) {
			this.X = X; this.Y = Y; this.U = U; this.V = V;
			paint = new Paint();
			paint.setAntiAlias(false);
			
			// Passes the outer Theme, so Background_Bitmap and Scale_Index must already be set.
			AdjustTheme(Theme);
			
			// Marks the whole footprint, including a two-cell margin, as chip cells. For example,
			// U=2 covers the columns X-4 to X+4.
			for (int i=(X-U-2); i<=(X+U+2); i++) { for (int j=(Y-V-2); j<=(Y+V+2); j++) Grid[i][j] = 10; }
			
			// Frees the 2×2 corner blocks of the margin again, so only the sides stay blocked and
			// Check treats these corners as free.
			Grid[X-U-2][Y-V-2] = 0;
			Grid[X-U-1][Y-V-2] = 0;
			Grid[X-U-2][Y-V-1] = 0;
			Grid[X-U-1][Y-V-1] = 0;
			Grid[X+U+1][Y-V-2] = 0;
			Grid[X+U+2][Y-V-2] = 0;
			Grid[X+U+1][Y-V-1] = 0;
			Grid[X+U+2][Y-V-1] = 0;
			Grid[X-U-2][Y+V+1] = 0;
			Grid[X-U-1][Y+V+1] = 0;
			Grid[X-U-2][Y+V+2] = 0;
			Grid[X-U-1][Y+V+2] = 0;
			Grid[X+U+1][Y+V+1] = 0;
			Grid[X+U+2][Y+V+1] = 0;
			Grid[X+U+1][Y+V+2] = 0;
			Grid[X+U+2][Y+V+2] = 0;
			
			// Legs sit on every second cell along each side: U on the top, U on the bottom and V
			// on each side, 2U+2V in total. Make_Legs fills exactly this many slots.
			Array_of_Legs = new Leg[U*2+V*2];
			Born_Time = -1;
			FadeIn_Time = 1000;
			
		}

		/**
		 * Sets this chip's shader for the given theme. Coordinates are divided by Scale_Index
		 * because Shape_Canvas is scaled by it; at scale 1.5 with a 960 px background, the centre
		 * x is 480/1.5 = 320 local units, which lands at pixel 480.
		 */
		void AdjustTheme(int Theme) {
			if (Theme == 0) {
				paint.setShader(new RadialGradient((Background_Bitmap.getWidth()/2)*(1/Scale_Index), (float) (Background_Bitmap.getHeight()*0.38*(1/Scale_Index)), (Background_Bitmap.getWidth()/2)*(1/Scale_Index), 0xFF666666, 0xFF222222, TileMode.CLAMP));
			}
			
			if (Theme == 1) {
				// Picks one of four solid colours per chip; a radial gradient with equal end
				// colours paints a single colour.
				switch ((int) (Math.random()*4)) {
					case 0: paint.setShader(new RadialGradient((Background_Bitmap.getWidth()/2)*(1/Scale_Index), (float) (Background_Bitmap.getHeight()*0.38*(1/Scale_Index)), (Background_Bitmap.getWidth()/2)*(1/Scale_Index), 0xFFDB4937, 0xFFDB4937, TileMode.CLAMP)); break;
					case 1: paint.setShader(new RadialGradient((Background_Bitmap.getWidth()/2)*(1/Scale_Index), (float) (Background_Bitmap.getHeight()*0.38*(1/Scale_Index)), (Background_Bitmap.getWidth()/2)*(1/Scale_Index), 0xFF41B349, 0xFF41B349, TileMode.CLAMP)); break;
					case 2: paint.setShader(new RadialGradient((Background_Bitmap.getWidth()/2)*(1/Scale_Index), (float) (Background_Bitmap.getHeight()*0.38*(1/Scale_Index)), (Background_Bitmap.getWidth()/2)*(1/Scale_Index), 0xFF6F8FC7, 0xFF6F8FC7, TileMode.CLAMP)); break;
					case 3: paint.setShader(new RadialGradient((Background_Bitmap.getWidth()/2)*(1/Scale_Index), (float) (Background_Bitmap.getHeight()*0.38*(1/Scale_Index)), (Background_Bitmap.getWidth()/2)*(1/Scale_Index), 0xFFE4B10A, 0xFFE4B10A, TileMode.CLAMP)); break;
				}
			}
			
			if (Theme == 2) {
				paint.setShader(new RadialGradient((Background_Bitmap.getWidth()/2)*(1/Scale_Index), (float) (Background_Bitmap.getHeight()*0.38*(1/Scale_Index)), (Background_Bitmap.getWidth()/2)*(1/Scale_Index), 0xFFA00000, 0xFF380000, TileMode.CLAMP));
			}
			
			if (Theme == 3) {
				paint.setShader(new RadialGradient((Background_Bitmap.getWidth()/2)*(1/Scale_Index), (float) (Background_Bitmap.getHeight()*0.38*(1/Scale_Index)), (Background_Bitmap.getWidth()/2)*(1/Scale_Index), 0xFF92D400, 0xFF2A4000, TileMode.CLAMP));
			}
			
			if (Theme == 4) {
				// Vertical gradient that mirrors every half background height, measured in the
				// canvas's scaled units.
				paint.setShader(new LinearGradient(0, 0, 0, (Background_Bitmap.getHeight()/2)*(1/Scale_Index), 0xFFEE1609, 0xFFFCAF01, TileMode.MIRROR));
			}
			
			if (Theme == 5) {
				// Centred on the bottom edge, with a radius of the full background width.
				paint.setShader(new RadialGradient((Background_Bitmap.getWidth()/2)*(1/Scale_Index), (float) (Background_Bitmap.getHeight()*(1/Scale_Index)), (Background_Bitmap.getWidth()/2)*2*(1/Scale_Index), 0xFF0C1C5E, 0xFF83BBCE, TileMode.CLAMP));
			}
			if (Theme == 6) {
				// Cases 0 to 4 each have a 1 in 40 chance, so about one chip in eight gets an
				// accent colour with the same colour at both gradient ends; all others get the
				// grey gradient.
				switch ((int) (Math.random()*40)) {
					case 0: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFF0099CC, 0xFF0099CC, TileMode.MIRROR)); break;
					case 1: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFF9933CC, 0xFF9933CC, TileMode.MIRROR)); break;
					case 2: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFF669900, 0xFF669900, TileMode.MIRROR)); break;
					case 3: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFFFF8800, 0xFFFF8800, TileMode.MIRROR)); break;
					case 4: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFFCC0000, 0xFFCC0000, TileMode.MIRROR)); break;
					default: paint.setShader(new LinearGradient(0, 0, 0, (Background_Bitmap.getHeight())*(1/Scale_Index), 0xFF999999, 0xFFAAAAAA, TileMode.MIRROR)); break;
				}
			}
			
			if (Theme == 7) {
				// Same selection as theme 6 with a different palette.
				switch ((int) (Math.random()*40)) {
					case 0: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFF0099CC, 0xFF0099CC, TileMode.MIRROR)); break;
					case 1: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFF9933CC, 0xFF9933CC, TileMode.MIRROR)); break;
					case 2: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFF99CC00, 0xFF99CC00, TileMode.MIRROR)); break;
					case 3: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFFFF8800, 0xFFFF8800, TileMode.MIRROR)); break;
					case 4: paint.setShader(new LinearGradient(0, 0, 0, 0, 0xFFCC0000, 0xFFCC0000, TileMode.MIRROR)); break;
					default: paint.setShader(new LinearGradient(0, 0, 0, (Background_Bitmap.getHeight())*(1/Scale_Index), 0xFF585858, 0xFF606060, TileMode.MIRROR)); break;
				}
			}
				
		}
		
		/**
		 * Creates the legs side by side: top, bottom, left, then right. Each side is walked from a
		 * randomly chosen end. The order matters because legs built earlier claim grid cells first
		 * and can block later ones.
		 */
		void Make_Legs() {
			int i = 0, s;
			
			// Top-side legs start one row above the chip body and head up (2).
			if (Math.random()<0.5) { for (s=(X+U-1); s >= (X-U+1); s=s-2) { Array_of_Legs[i] = new Leg(s, Y-V-1, 2); i++; } }
			else { for (s=(X-U+1); s <= (X+U-1); s=s+2) { Array_of_Legs[i] = new Leg(s, Y-V-1, 2); i++; } }

			// Bottom-side legs head down (6).
			if (Math.random()<0.5) { for (s=(X+U-1); s >= (X-U+1); s=s-2) { Array_of_Legs[i] = new Leg(s, Y+V+1, 6); i++; } }
			else { for (s=(X-U+1); s <= (X+U-1); s=s+2) { Array_of_Legs[i] = new Leg(s, Y+V+1, 6); i++; } }

			// Left-side legs head left (8).
			if (Math.random()<0.5) { for (s=(Y+V-1); s >= (Y-V+1); s=s-2) { Array_of_Legs[i] = new Leg(X-U-1, s, 8); i++; } }
			else { for (s=(Y-V+1); s <= (Y+V-1); s=s+2) { Array_of_Legs[i] = new Leg(X-U-1, s, 8); i++; } }

			// Right-side legs head right (4).
			if (Math.random()<0.5) { for (s=(Y+V-1); s >= (Y-V+1); s=s-2) { Array_of_Legs[i] = new Leg(X+U+1, s, 4); i++; } }
			else { for (s=(Y-V+1); s <= (Y+V-1); s=s+2) { Array_of_Legs[i] = new Leg(X+U+1, s, 4); i++; } }
		
		}
		
		/**
		 * Returns true only once every leg has finished. It returns false while the chip is
		 * waiting to appear, fading in, or while any leg is still tracing.
		 */
		boolean Draw(Canvas c) {
			boolean Legs_are_off;
			
			long Current_Time = SystemClock.elapsedRealtime();
			// On the first call, schedules the appearance at a random moment up to 10 s ahead, so
			// chips appear staggered.
			if (this.Born_Time == -1) this.Born_Time = (long) (Current_Time + Math.random()*10000);
			// The paint's current alpha is the peak for the fade. At 400 ms into the 1000 ms fade
			// with an alpha of 255, the drawing alpha is 400*255/1000 = 102.
			int alfa = paint.getAlpha();

			if (Current_Time < this.Born_Time) return false;
			
			if (Current_Time >= this.Born_Time && Current_Time <= (this.Born_Time + this.FadeIn_Time)){
				paint.setAlpha((int)((Current_Time-(this.Born_Time))*alfa/this.FadeIn_Time));
				
				// Draws four 2-px edge bars and four 2×2 corner squares. Because Shape_Canvas
				// keeps earlier frames, repeated translucent draws over the same pixels
				// accumulate.
				c.drawRect((this.X-this.U-1)*D+2, (this.Y-this.V)*D+1, (this.X-this.U-1)*D+4, (this.Y+this.V)*D+1, this.paint);
				c.drawRect((this.X-this.U)*D+1, (this.Y-this.V-1)*D+2, (this.X+this.U)*D+1, (this.Y-this.V-1)*D+4, this.paint);
				c.drawRect((this.X+this.U)*D+1, (this.Y-this.V)*D+1, (this.X+this.U)*D+3, (this.Y+this.V)*D+1, this.paint);
				c.drawRect((this.X-this.U)*D+1, (this.Y+this.V)*D+1, (this.X+this.U)*D+1, (this.Y+this.V)*D+3, this.paint);
				c.drawRect((this.X-this.U)*D, (this.Y-this.V)*D, (this.X-this.U)*D+2, (this.Y-this.V)*D+2, this.paint);
				c.drawRect((this.X+this.U)*D, (this.Y-this.V)*D, (this.X+this.U)*D+2, (this.Y-this.V)*D+2, this.paint);
				c.drawRect((this.X-this.U)*D, (this.Y+this.V)*D, (this.X-this.U)*D+2, (this.Y+this.V)*D+2, this.paint);
				c.drawRect((this.X+this.U)*D, (this.Y+this.V)*D, (this.X+this.U)*D+2, (this.Y+this.V)*D+2, this.paint);

				// Pin stubs on the top and bottom rows, on the same every-second cells that
				// Make_Legs uses.
				for (int i=(this.X+this.U-1); i >= (this.X-this.U+1); i = i-2) { c.drawRect(i*D, (this.Y-this.V-1)*D, i*D+2, (this.Y-this.V-1)*D+2, this.paint); c.drawRect(i*D, (this.Y+this.V+1)*D, i*D+2, (this.Y+this.V+1)*D+2, this.paint); }
				// Pin stubs on the left and right columns.
				for (int i=(this.Y+this.V-1); i >= (this.Y-this.V+1); i = i-2) { c.drawRect((this.X-this.U-1)*D, i*D, (this.X-this.U-1)*D+2, i*D+2, this.paint); c.drawRect((this.X+this.U+1)*D, i*D, (this.X+this.U+1)*D+2, i*D+2, this.paint); }
				
			}
			
			// Restores the alpha so the legs and later fades use the full value.
			paint.setAlpha(alfa);
			
			// Legs start 500 ms before the chip's fade-in ends. A chip counts as done only when
			// every leg returns true.
			if (Current_Time > (this.Born_Time + this.FadeIn_Time - 500)) {
				Legs_are_off = true;
				for (int i=0; i<this.Array_of_Legs.length; i++) { if (this.Array_of_Legs[i] != null) Legs_are_off &= this.Array_of_Legs[i].Draw(c, this.paint); }
				if (Legs_are_off) return true;
			}
			
			return false;
		}
		
	}

//
// Legs
//
	private class Leg {
		/**
		 * X and Y give the start cell, and Direction the first heading. Speed is in cells per
		 * second; Length is the target number of routed steps and Position the steps routed so
		 * far. Draw_X and Draw_Y give the cell being animated, and Draw_Position counts the 1-px
		 * sub-steps drawn.
		 */
		int X, Y, Direction, Speed, Length, Position, Draw_X, Draw_Y, Draw_Position;
		/**
		 * Counts the straight steps since the last turn; backtracking is allowed only when it is
		 * above zero.
		 */
		int Turned = 0;
		/**
		 * Stays false if the first step is blocked; set false again when drawing reaches the
		 * trace's end.
		 */
		boolean Active = false;
		/**
		 * -1 until the end dot starts fading in.
		 */
		long Dot_Born;
		long Start_Time;

		/**
		 * Builds the leg and routes its whole path into Grid at once; Draw later replays that
		 * path.
		 */
		Leg(int X, int Y, int Direction) {
			this.X = X;
			this.Y = Y;
			this.Direction = Direction;
			Speed = 5;
			// Target length is 21 to 50 steps; backtracking can extend it.
			Length = (int) (Math.random() * 30) + 21;
			Start_Time = -1;
			Dot_Born = -1;
			Draw_X = this.X;
			Draw_Y = this.Y;
			Draw_Position = 0;
			// Writes the first heading into the start cell, so Draw begins here.
			Grid[X][Y] = (short) Direction;
			Position = 1;

			switch (Direction) {
			// Starts routing only if at least one of the three cells two steps ahead is free and
			// the adjacent cell is not reserved. The adjacent cell lies in the chip margin (10),
			// so it is tested directly rather than with Check. On failure the constructor returns
			// with Active false.
			case 8:	if (Check(X - 2, Y - 1) + Check(X - 2, Y) + Check(X - 2, Y + 1) != 0 && Grid[X - 1][Y] != 9)	Step_8(X - 1, Y); else return; break;
			case 2: if (Check(X - 1, Y - 2) + Check(X, Y - 2) + Check(X + 1, Y - 2) != 0 && Grid[X][Y - 1] != 9)	Step_2(X, Y - 1); else return; break;
			case 4: if (Check(X + 2, Y - 1) + Check(X + 2, Y) + Check(X + 2, Y + 1) != 0 && Grid[X + 1][Y] != 9)	Step_4(X + 1, Y); else return; break;
			case 6: if (Check(X - 1, Y + 2) + Check(X, Y + 2) + Check(X + 1, Y + 2) != 0 && Grid[X][Y + 1] != 9)	Step_6(X, Y + 1); else return; break;
			}

			Active = true;
		}

		/**
		 * Advances the trace by at most one 1-px sub-step per call. Returns false while work
		 * remains and true once the leg is inactive.
		 */
		boolean Draw(Canvas c, Paint paint) {
			if (!Active) return true;
			
			long Current_Time = SystemClock.elapsedRealtime();
			
			if (this.Start_Time == -1) this.Start_Time = Current_Time;
			
			if (Current_Time <= this.Start_Time) return false;
			// After 600 ms this gives 600*5*3/1000 - 1 = 8.
			int This_Position = (int) (((Current_Time - this.Start_Time) * this.Speed * D/1000) - 1);
			// ((Time in mS since start) * (Cells par second) *
			// (3 pixels per cell) / (1000 mS per second));

			if (This_Position <= (this.Draw_Position - 1)) return false;
			
			// Draws only the next sub-step even when frames arrive late, so the trace can fall
			// behind the clock but never skips pixels.
			This_Position = this.Draw_Position;
			
			// Follows the direction stored in the current cell; codes other than 1 to 8 end the
			// leg.
			switch (Grid[this.Draw_X][this.Draw_Y])
			{
			case 8:
				// Continues only while the next cell is part of a trace. The 2-px square is offset
				// 1, 2, then 3 px from the cell for sub-steps 0, 1 and 2. After sub-step 2 the
				// cell index moves on, giving a continuous 1 px per sub-step line.
				if (Grid[Draw_X - 1][Draw_Y] > 0 && Grid[Draw_X - 1][Draw_Y] < 9) {
					c.drawRect((this.Draw_X) * D - ((This_Position % D + 1) * S / 2), (this.Draw_Y) * D,
							(this.Draw_X) * D - ((This_Position % D + 1) * S / 2) + S, (this.Draw_Y) * D + S,
							paint);
					if (This_Position % D == (D - 1)) this.Draw_X--;
					this.Draw_Position++;
				} else {
					// The trace ends on a dot. Its alpha rises by 255 per second, and the leg
					// becomes inactive once the alpha passes 255; it returns true on the following
					// call.
					if (Grid[Draw_X - 1][Draw_Y] == 11) {
						if (Dot_Born == -1) Dot_Born = Current_Time;
						int alphaOfDot = (int) ((Current_Time - Dot_Born) * 255	/ 1000);
						paint.setAlpha(alphaOfDot);
						Draw_Dot(c, paint, Draw_X - 1, Draw_Y);
						// Resets the shared chip paint to fully opaque after the dot is drawn.
						paint.setAlpha(0xFF);
						if (alphaOfDot > 0xFF) Active = false;
					} else { Active = false; return true; }
				}
				break;
			// Same as the leftward case, moving one cell right.
			case 4:
				if (Grid[Draw_X + 1][Draw_Y] > 0 && Grid[Draw_X + 1][Draw_Y] < 9) {
					c.drawRect((this.Draw_X) * D + ((This_Position % D + 1) * S / 2),
							(this.Draw_Y) * D, (this.Draw_X) * D + ((This_Position % D + 1) * S / 2) + S,
							(this.Draw_Y) * D + S, paint);
					if (This_Position % D == (D - 1)) this.Draw_X++;
					this.Draw_Position++;
				} else {
					if (Grid[Draw_X + 1][Draw_Y] == 11) {
						if (Dot_Born == -1) Dot_Born = Current_Time;
						int alphaOfDot = (int) ((Current_Time - Dot_Born) * 255	/ 1000);
						paint.setAlpha(alphaOfDot);
						Draw_Dot(c, paint, Draw_X + 1, Draw_Y);
						paint.setAlpha(0xFF);
						if (alphaOfDot > 0xFF) Active = false;
					} else { Active = false; return true; }
				}
				break;
			// Same, moving up.
			case 2:
				if (Grid[Draw_X][Draw_Y - 1] > 0 && Grid[Draw_X][Draw_Y - 1] < 9) {
					c.drawRect((this.Draw_X) * D, (this.Draw_Y) * D - ((This_Position % D + 1) * S / 2),
							(this.Draw_X) * D + S, (this.Draw_Y) * D - ((This_Position % D + 1) * S / 2) + S,
							paint);
					if (This_Position % D == (D - 1)) this.Draw_Y--;
					this.Draw_Position++;
				} else {
					if (Grid[Draw_X][Draw_Y - 1] == 11) {
						if (Dot_Born == -1) Dot_Born = Current_Time;
						int alphaOfDot = (int) ((Current_Time - Dot_Born) * 255	/ 1000);
						paint.setAlpha(alphaOfDot);
						Draw_Dot(c, paint, Draw_X, Draw_Y - 1);
						paint.setAlpha(0xFF);
						if (alphaOfDot > 0xFF) Active = false;
					} else { Active = false; return true; }
				}

				break;
			// Same, moving down.
			case 6:
				if (Grid[Draw_X][Draw_Y + 1] > 0 && Grid[Draw_X][Draw_Y + 1] < 9) {
					c.drawRect((this.Draw_X) * D, (this.Draw_Y) * D + ((This_Position % D + 1) * S / 2),
							(this.Draw_X) * D + S, (this.Draw_Y) * D + ((This_Position % D + 1) * S / 2) + S,
							paint);
					if (This_Position % D == (D - 1)) this.Draw_Y++;
					this.Draw_Position++;
				} else {
					if (Grid[Draw_X][Draw_Y + 1] == 11) {
						if (Dot_Born == -1) Dot_Born = Current_Time;
						int alphaOfDot = (int) ((Current_Time - Dot_Born) * 255	/ 1000);
						paint.setAlpha(alphaOfDot);
						Draw_Dot(c, paint, Draw_X, Draw_Y + 1);
						paint.setAlpha(0xFF);
						if (alphaOfDot > 0xFF) Active = false;
					} else { Active = false; return true; }
				}
				break;
			// Diagonal cases: both coordinates move by the same offset each sub-step and step
			// together after sub-step 2.
			case 7:
				if (Grid[Draw_X - 1][Draw_Y + 1] > 0 && Grid[Draw_X - 1][Draw_Y + 1] < 9) {
					c.drawRect((this.Draw_X) * D - ((This_Position % D + 1) * S / 2), (this.Draw_Y) * D + ((This_Position % D + 1) * S / 2),
							(this.Draw_X) * D - ((This_Position % D + 1) * S / 2) + S, (this.Draw_Y) * D + ((This_Position % D + 1) * S / 2) + S, paint);
					if (This_Position % D == (D - 1)) {this.Draw_X--; this.Draw_Y++;}
					this.Draw_Position++;
				} else {
					if (Grid[Draw_X - 1][Draw_Y + 1] == 11) {
						if (Dot_Born == -1) Dot_Born = Current_Time;
						int alphaOfDot = (int) ((Current_Time - Dot_Born) * 255	/ 1000);
						paint.setAlpha(alphaOfDot);
						Draw_Dot(c, paint, Draw_X - 1, Draw_Y + 1);
						paint.setAlpha(0xFF);
						if (alphaOfDot > 0xFF) Active = false;
					} else { Active = false; return true; }
				}
				break;
			case 5:
				if (Grid[Draw_X + 1][Draw_Y + 1] > 0 && Grid[Draw_X + 1][Draw_Y + 1] < 9) {
					c.drawRect((this.Draw_X) * D + ((This_Position % D + 1) * S / 2), (this.Draw_Y) * D + ((This_Position % D + 1) * S / 2),
							(this.Draw_X) * D + ((This_Position % D + 1) * S / 2) + S, (this.Draw_Y) * D + ((This_Position % D + 1) * S / 2) + S, paint);
					if (This_Position % D == (D - 1)) {this.Draw_X++; this.Draw_Y++;}
					this.Draw_Position++;
				} else {
					if (Grid[Draw_X + 1][Draw_Y + 1] == 11) {
						if (Dot_Born == -1) Dot_Born = Current_Time;
						int alphaOfDot = (int) ((Current_Time - Dot_Born) * 255	/ 1000);
						paint.setAlpha(alphaOfDot);
						Draw_Dot(c, paint, Draw_X + 1, Draw_Y + 1);
						paint.setAlpha(0xFF);
						if (alphaOfDot > 0xFF) Active = false;
					} else { Active = false; return true; }
				}
				break;
			case 3:
				if (Grid[Draw_X + 1][Draw_Y - 1] > 0 && Grid[Draw_X + 1][Draw_Y - 1] < 9) {
					c.drawRect((this.Draw_X) * D + ((This_Position % D + 1) * S / 2), (this.Draw_Y) * D - ((This_Position % D + 1) * S / 2),
							(this.Draw_X) * D + ((This_Position % D + 1) * S / 2) + S, (this.Draw_Y) * D - ((This_Position % D + 1) * S / 2) + S, paint);
					if (This_Position % D == (D - 1)) {this.Draw_X++; this.Draw_Y--;}
					this.Draw_Position++;
				} else {
					if (Grid[Draw_X + 1][Draw_Y - 1] == 11) {
						if (Dot_Born == -1) Dot_Born = Current_Time;
						int alphaOfDot = (int) ((Current_Time - Dot_Born) * 255	/ 1000);
						paint.setAlpha(alphaOfDot);
						Draw_Dot(c, paint, Draw_X + 1, Draw_Y - 1);
						paint.setAlpha(0xFF);
						if (alphaOfDot > 0xFF) Active = false;
					} else { Active = false; return true; }
				}
				break;
			case 1:
				if (Grid[Draw_X - 1][Draw_Y - 1] > 0 && Grid[Draw_X - 1][Draw_Y - 1] < 9) {
					c.drawRect((this.Draw_X) * D - ((This_Position % D + 1) * S / 2), (this.Draw_Y) * D - ((This_Position % D + 1) * S / 2),
							(this.Draw_X) * D - ((This_Position % D + 1) * S / 2) + S, (this.Draw_Y) * D - ((This_Position % D + 1) * S / 2) + S, paint);
					if (This_Position % D == (D - 1)) {this.Draw_X--; this.Draw_Y--;}
					this.Draw_Position++;
				} else {
					if (Grid[Draw_X - 1][Draw_Y - 1] == 11) {
						if (Dot_Born == -1) Dot_Born = Current_Time;
						int alphaOfDot = (int) ((Current_Time - Dot_Born) * 255	/ 1000);
						paint.setAlpha(alphaOfDot);
						Draw_Dot(c, paint, Draw_X - 1, Draw_Y - 1);
						paint.setAlpha(0xFF);
						if (alphaOfDot > 0xFF) Active = false;
					} else { Active = false; return true; }
				}
				break;
			// The current cell is not a trace (reserved, chip or free), so the leg stops at once.
			default:
				Active = false;
				return true;
			}

			return false;
		}

		/**
		 * Routes one step heading up-left (1); all Step_ methods follow this pattern. Past the
		 * target length, the trace ends. Otherwise the left, front and right neighbours are
		 * weighted by whether they are free, one is chosen at random, and the next Step_ method is
		 * called recursively. If all three are blocked, the trace either backs up one cell or
		 * stops there.
		 */
		void Step_1(int x, int y) {

			// The trace has exceeded its length: finish here.
			if (this.Position > this.Length) {

				// If the diagonal cells are free, the end becomes a dot (11) and a ring two cells
				// out is reserved so other traces stay clear of it.
				if (Check(x - 1, y - 1) + Check(x + 1, y - 1) + Check(x - 1, y + 1) == 3) { Grid[x][y] = 11; Grid[x - 1][y - 2] = 9; Grid[x][y - 2] = 9; Grid[x + 1][y - 2] = 9; Grid[x - 1][y + 2] = 9; Grid[x][y + 2] = 9; Grid[x - 2][y - 1] = 9; Grid[x - 2][y] = 9; Grid[x - 2][y + 1] = 9; Grid[x + 2][y - 1] = 9; Grid[x + 2][y] = 9; } 
				else Grid[x][y] = 1;

				// Reserves every neighbour except the cell the trace came from.
				Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;

			} else {
				// A turn is weighted 1 and the front 50. Any option that points opposite to the
				// leg's starting direction is zeroed: a leg that started rightward (4) may never
				// step left here.
				countLeft = Check(x - 1, y);		if (Direction == 4) countLeft = 0;
				countFront = 50 * Check(x - 1, y - 1); if (Direction == 5) countFront = 0;
				countRight = Check(x, y - 1);		if (Direction == 6) countRight = 0;
				
				// On the final step only straight ahead is allowed, so the trace ends aligned.
				if (this.Position == this.Length) countRight = countLeft = 0;

				if ((countLeft + countFront + countRight) == 0) {
					// Backs up only after a straight run (Turned > 0) and when a side cell is
					// free.
					if (Turned > 0 && ((Check(x, y + 1) == 1 && Direction != 4) || (Check(x + 1, y) == 1 && Direction != 6))) {
						// Abandons this cell, undoes the step count and extends the target by 10,
						// so a length of 30 becomes 40. Routing then resumes from the previous
						// cell, where the front option is now blocked.
						Grid[x][y] = 9; this.Position--; this.Length = this.Length + 10;
						Step_1(x + 1, y + 1);
					}
					else {
						// A dead end: the trace stops here with its neighbours reserved.
						Grid[x][y] = 1;
						Grid[x - 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y - 1] = 9; Grid[x - 1][y] = 9; Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9;
					}
				}
				else {
					this.Position++;
					// With all three free, the total is 52: front 50/52 ≈ 0.96, and each turn 1/52
					// ≈ 0.019.
					probLeft = countLeft / (countLeft + countFront + countRight);
					probFront = countFront / (countLeft + countFront + countRight);
					probRight = countRight / (countLeft + countFront + countRight);

					double Where = Math.random();
					if (0 <= Where && Where < probLeft) {
						// Turns left: records heading 8, reserves the cells on the outer side of
						// the bend, and restarts the straight-run count.
						Grid[x][y] = 8; Grid[x][y + 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y - 1] = 9; Grid[x][y - 1] = 9;
						Turned = 0;
						Step_8(x - 1, y);
					} // Left
					else if (probLeft <= Where && Where < probLeft + probFront) {
						// Goes straight, reserving the side cells so that parallel traces keep a
						// one-cell gap.
						Grid[x][y] = 1; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y - 1] = 9;
						Turned++;
						Step_1(x - 1, y - 1);
					} // Front
					else if ((probLeft + probFront) <= Where && Where < 1) {
						Grid[x][y] = 2; Grid[x + 1][y] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;
						Turned = 0;
						Step_2(x, y - 1);
					} // Right
				}
			}
		}

		/**
		 * The same routing heading up (2): left leads to 1, front to 2, right to 3.
		 */
		void Step_2(int x, int y) {

			if (this.Position > this.Length) {

				if (Check(x - 1, y - 1) + Check(x + 1, y - 1) + Check(x - 1, y + 1) + Check(x + 1, y - 1) == 4) { Grid[x][y] = 11; Grid[x - 1][y - 2] = 9; Grid[x][y - 2] = 9; Grid[x + 1][y - 2] = 9; Grid[x - 2][y - 1] = 9; Grid[x - 2][y] = 9; Grid[x - 2][y + 1] = 9; Grid[x + 2][y - 1] = 9; Grid[x + 2][y] = 9; Grid[x + 2][y + 1] = 9; }
				else Grid[x][y] = 2;

				Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;

			} else {
				countLeft = Check(x - 1, y - 1);		if (Direction == 5) countLeft = 0;
				countFront = 50 * Check(x, y - 1);	if (Direction == 6) countFront = 0;
				countRight = Check(x + 1, y - 1);		if (Direction == 7) countRight = 0;

				if (this.Position == this.Length) countRight = countLeft = 0;

				if ((countLeft + countFront + countRight) == 0) {
					// Backs up to the cell below the current one.
					if (Turned > 0 && ((Check(x - 1, y) == 1 && Direction != 5) || (Check(x + 1, y) == 1 && Direction != 7))) {
						Grid[x][y] = 9; this.Position--; this.Length = this.Length + 10;
						Step_2(x, y + 1);
					} else {
						Grid[x][y] = 2;
						Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;
					}
				} else {
					this.Position++;
					probLeft = countLeft / (countLeft + countFront + countRight);
					probFront = countFront / (countLeft + countFront + countRight);
					probRight = countRight / (countLeft + countFront + countRight);

					double Where = Math.random();
					if (0 <= Where && Where < probLeft) {
						Grid[x][y] = 1; Grid[x - 1][y + 1] = 9; Grid[x + 1][y + 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y - 1] = 9;
						Turned = 0;
						Step_1(x - 1, y - 1);
					} // Left
					else if (probLeft <= Where && Where < probLeft + probFront) {
						Grid[x][y] = 2; Grid[x - 1][y + 1] = 9; Grid[x + 1][y + 1] = 9;
						Turned++;
						Step_2(x, y - 1);
					} // Front
					else if ((probLeft + probFront) <= Where && Where < 1) {
						Grid[x][y] = 3; Grid[x - 1][y + 1] = 9; Grid[x + 1][y + 1] = 9; Grid[x - 1][y] = 9; Grid[x - 1][y - 1] = 9;
						Turned = 0;
						Step_3(x + 1, y - 1);
					} // Right
				}
			}
		}

		/**
		 * The same routing heading up-right (3): left leads to 2, front to 3, right to 4.
		 */
		void Step_3(int x, int y) {

			if (this.Position > this.Length) {

				if (Check(x - 1, y - 1) + Check(x + 1, y - 1) + Check(x + 1, y + 1) == 3) { Grid[x][y] = 11; Grid[x - 1][y - 2] = 9; Grid[x][y - 2] = 9; Grid[x + 1][y - 2] = 9; Grid[x][y + 2] = 9; Grid[x + 1][y + 2] = 9; Grid[x - 2][y - 1] = 9; Grid[x - 2][y] = 9; Grid[x + 2][y - 1] = 9; Grid[x + 2][y] = 9; Grid[x + 2][y + 1] = 9; }
				else Grid[x][y] = 3;

				Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y] = 9;

			} else {
				countLeft = Check(x, y - 1);			if (Direction == 6) countLeft = 0;
				countFront = 50 * Check(x + 1, y - 1); if (Direction == 7) countFront = 0;
				countRight = Check(x + 1, y);			if (Direction == 8) countRight = 0;

				if (this.Position == this.Length) countRight = countLeft = 0;

				if ((countLeft + countFront + countRight) == 0) {
					if (Turned > 0 && ((Check(x - 1, y) == 1 && Direction != 6) || (Check(x, y + 1) == 1 && Direction != 8))) {
						Grid[x][y] = 9; this.Position--; this.Length = this.Length + 10;
						Step_3(x - 1, y + 1);
					} else {
						Grid[x][y] = 3;
						Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y] = 9;
					}
				} else {
					this.Position++;
					probLeft = countLeft / (countLeft + countFront + countRight);
					probFront = countFront / (countLeft + countFront + countRight);
					probRight = countRight / (countLeft + countFront + countRight);
					double Where = Math.random();

					if (0 <= Where && Where < probLeft) {
						Grid[x][y] = 2; Grid[x - 1][y] = 9; Grid[x][y + 1] = 9; Grid[x + 1][y + 1] = 9; Grid[x + 1][y] = 9;
						Turned = 0;
						Step_2(x, y - 1);
					} // Left
					else if (probLeft <= Where && Where < probLeft + probFront) {
						Grid[x][y] = 3; Grid[x - 1][y - 1] = 9; Grid[x - 1][y] = 9; Grid[x][y + 1] = 9; Grid[x + 1][y + 1] = 9;
						Turned++;
						Step_3(x + 1, y - 1);
					} // Front
					else if ((probLeft + probFront) <= Where && Where < 1) {
						Grid[x][y] = 4; Grid[x][y + 1] = 9; Grid[x - 1][y] = 9; Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9;
						Turned = 0;
						Step_4(x + 1, y);
					} // Right
				}
			}
		}

		/**
		 * The same routing heading right (4): left leads to 3, front to 4, right to 5.
		 */
		void Step_4(int x, int y) {

			if (this.Position > this.Length) {

				if (Check(x - 1, y - 1) + Check(x + 1, y - 1) + Check(x - 1, y + 1) + Check(x + 1, y - 1) == 4) { Grid[x][y] = 11; Grid[x - 1][y - 2] = 9; Grid[x][y - 2] = 9; Grid[x + 1][y - 2] = 9; Grid[x - 1][y + 2] = 9; Grid[x][y + 2] = 9; Grid[x + 1][y + 2] = 9; Grid[x + 2][y - 1] = 9; Grid[x + 2][y] = 9; Grid[x + 2][y + 1] = 9; }
				else Grid[x][y] = 4;

				Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9;

			} else {
				countLeft = Check(x + 1, y - 1);			if (Direction == 7) countLeft = 0;
				countFront = 50 * Check(x + 1, y); 		if (Direction == 8) countFront = 0;
				countRight = Check(x + 1, y + 1);			if (Direction == 1) countRight = 0;

				if (this.Position == this.Length) countRight = countLeft = 0;

				if ((countLeft + countFront + countRight) == 0) {
					if (Turned > 0 && ((Check(x, y - 1) == 1 && Direction != 7) || (Check(x, y + 1) == 1 && Direction != 1))) {
						Grid[x][y] = 9; this.Position--; this.Length = this.Length + 10;
						Step_4(x - 1, y);
					} else {
						Grid[x][y] = 4;
						Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9;
					}
				} else {
					this.Position++;
					probLeft = countLeft / (countLeft + countFront + countRight);
					probFront = countFront / (countLeft + countFront + countRight);
					probRight = countRight / (countLeft + countFront + countRight);
					double Where = Math.random();

					if (0 <= Where && Where < probLeft) {
						Grid[x][y] = 3; Grid[x - 1][y - 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x + 1][y + 1] = 9;
						Turned = 0;
						Step_3(x + 1, y - 1);
					} // Left
					else if (probLeft <= Where && Where < probLeft + probFront) {
						Grid[x][y] = 4; Grid[x - 1][y - 1] = 9; Grid[x - 1][y + 1] = 9;
						Turned++;
						Step_4(x + 1, y);
					} // Front
					else if ((probLeft + probFront) <= Where && Where < 1) {
						Grid[x][y] = 5; Grid[x - 1][y + 1] = 9; Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9;
						Turned = 0;
						Step_5(x + 1, y + 1);
					} // Right
				}
			}
		}

		/**
		 * The same routing heading down-right (5): left leads to 4, front to 5, right to 6.
		 */
		void Step_5(int x, int y) {

			if (this.Position > this.Length) {

				if (Check(x + 1, y - 1) + Check(x - 1, y + 1) + Check(x + 1, y + 1) == 3) { Grid[x][y] = 11; Grid[x][y - 2] = 9; Grid[x + 1][y - 2] = 9; Grid[x - 1][y + 2] = 9; Grid[x][y + 2] = 9; Grid[x + 1][y + 2] = 9; Grid[x - 2][y] = 9; Grid[x - 2][y + 1] = 9; Grid[x + 2][y - 1] = 9; Grid[x + 2][y] = 9; Grid[x + 2][y + 1] = 9; }
				else Grid[x][y] = 5;

				Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;

			} else {
				countLeft = Check(x + 1, y);			if (Direction == 8) countLeft = 0;
				countFront = 50 * Check(x + 1, y + 1); if (Direction == 1) countFront = 0;
				countRight = Check(x, y + 1);			if (Direction == 2) countRight = 0;

				if (this.Position == this.Length) countRight = countLeft = 0;

				if ((countLeft + countFront + countRight) == 0) {
					if (Turned > 0 && ((Check(x, y - 1) == 1 && Direction != 8) || (Check(x - 1, y) == 1 && Direction != 2))) {
						Grid[x][y] = 9; this.Position--; this.Length = this.Length + 10;
						Step_5(x - 1, y - 1);
					} else {
						Grid[x][y] = 5;
						Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;
					}
				} else {
					this.Position++;
					probLeft = countLeft / (countLeft + countFront + countRight);
					probFront = countFront / (countLeft + countFront + countRight);
					probRight = countRight / (countLeft + countFront + countRight);
					double Where = Math.random();

					if (0 <= Where && Where < probLeft) {
						Grid[x][y] = 4; Grid[x][y - 1] = 9; Grid[x - 1][y] = 9; Grid[x - 1][y + 1] = 9; Grid[x][y + 1] = 9;
						Turned = 0;
						Step_4(x + 1, y);
					} // Left
					else if (probLeft <= Where && Where < probLeft + probFront) {
						Grid[x][y] = 5; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x - 1][y] = 9; Grid[x - 1][y + 1] = 9;
						Turned++;
						Step_5(x + 1, y + 1);
					} // Front
					else if ((probLeft + probFront) <= Where && Where < 1) {
						Grid[x][y] = 6; Grid[x - 1][y] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9;
						Turned = 0;
						Step_6(x, y + 1);
					} // Right
				}
			}

		}

		/**
		 * The same routing heading down (6): left leads to 5, front to 6, right to 7.
		 */
		void Step_6(int x, int y) {

			if (this.Position > this.Length) {

				if (Check(x - 1, y - 1) + Check(x + 1, y - 1) + Check(x - 1, y + 1) + Check(x + 1, y - 1) == 4) { Grid[x][y] = 11; Grid[x - 1][y + 2] = 9; Grid[x][y + 2] = 9; Grid[x + 1][y + 2] = 9; Grid[x - 2][y - 1] = 9; Grid[x - 2][y] = 9; Grid[x - 2][y + 1] = 9; Grid[x + 2][y - 1] = 9; Grid[x + 2][y] = 9; Grid[x + 2][y + 1] = 9; }
				else Grid[x][y] = 6;

				Grid[x - 1][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;

			} else {
				countLeft = Check(x + 1, y + 1);		if (Direction == 1) countLeft = 0;
				countFront = 50 * Check(x, y + 1);	if (Direction == 2) countFront = 0;
				countRight = Check(x - 1, y + 1);		if (Direction == 3) countRight = 0;

				if (this.Position == this.Length) countRight = countLeft = 0;

				if ((countLeft + countFront + countRight) == 0) {
					if (Turned > 0 && ((Check(x + 1, y) == 1 && Direction != 1) || (Check(x - 1, y) == 1 && Direction != 3))) {
						Grid[x][y] = 9; this.Position--; this.Length = this.Length + 10;
						Step_6(x, y - 1);
					} else {
						Grid[x][y] = 6;
						Grid[x - 1][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;
					}
				} else {
					this.Position++;
					probLeft = countLeft / (countLeft + countFront + countRight);
					probFront = countFront / (countLeft + countFront + countRight);
					probRight = countRight / (countLeft + countFront + countRight);
					double Where = Math.random();

					if (0 <= Where && Where < probLeft) {
						Grid[x][y] = 5; Grid[x + 1][y - 1] = 9; Grid[x - 1][y - 1] = 9; Grid[x - 1][y] = 9; Grid[x - 1][y + 1] = 9;
						Turned = 0;
						Step_5(x + 1, y + 1);
					}  // Left
					else if (probLeft <= Where && Where < probLeft + probFront) {
						Grid[x][y] = 6; Grid[x - 1][y - 1] = 9; Grid[x + 1][y - 1] = 9;
						Turned++;
						Step_6(x, y + 1);
					} // Front
					else if ((probLeft + probFront) <= Where && Where < 1) {
						Grid[x][y] = 7; Grid[x - 1][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9;
						Turned = 0;
						Step_7(x - 1, y + 1);
					} // Right
				}
			}

		}

		/**
		 * The same routing heading down-left (7): left leads to 6, front to 7, right to 8.
		 */
		void Step_7(int x, int y) {

			if (this.Position > this.Length) {

				if (Check(x - 1, y - 1) + Check(x - 1, y + 1) + Check(x + 1, y + 1) == 3) { Grid[x][y] = 11; Grid[x - 1][y - 2] = 9; Grid[x][y - 2] = 9; Grid[x - 1][y + 2] = 9; Grid[x][y + 2] = 9; Grid[x + 1][y + 2] = 9; Grid[x - 2][y - 1] = 9; Grid[x - 2][y] = 9; Grid[x - 2][y + 1] = 9; Grid[x + 2][y] = 9; Grid[x + 2][y + 1] = 9; }
				else Grid[x][y] = 7;

				Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;

			} else {
				countLeft = Check(x, y + 1);			if (Direction == 2) countLeft = 0;
				countFront = 50 * Check(x - 1, y + 1); if (Direction == 3) countFront = 0;
				countRight = Check(x - 1, y);			if (Direction == 4) countRight = 0;

				if (this.Position == this.Length) countRight = countLeft = 0;

				if ((countLeft + countFront + countRight) == 0) {
					if (Turned > 0 && ((Check(x + 1, y) == 1 && Direction != 2) || (Check(x, y - 1) == 1 && Direction != 4))) {
						Grid[x][y] = 9; this.Position--; this.Length = this.Length + 10;
						Step_7(x + 1, y - 1);
					} else {
						Grid[x][y] = 7;
						Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;
					}
				} else {
					this.Position++;
					probLeft = countLeft / (countLeft + countFront + countRight);
					probFront = countFront / (countLeft + countFront + countRight);
					probRight = countRight / (countLeft + countFront + countRight);
					double Where = Math.random();

					if (0 <= Where && Where < probLeft) {
						Grid[x][y] = 6; Grid[x + 1][y] = 9; Grid[x][y - 1] = 9; Grid[x - 1][y - 1] = 9; Grid[x - 1][y] = 9;
						Turned = 0;
						Step_6(x, y + 1);
					} // Left
					else if (probLeft <= Where && Where < probLeft + probFront) {
						Grid[x][y] = 7; Grid[x][y - 1] = 9; Grid[x - 1][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9;
						Turned++;
						Step_7(x - 1, y + 1);
					} // Front
					else if ((probLeft + probFront) <= Where && Where < 1) {
						Grid[x][y] = 8; Grid[x][y - 1] = 9; Grid[x + 1][y] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9;
						Turned = 0;
						Step_8(x - 1, y);
					} // Right
				}
			}
		}

		/**
		 * The same routing heading left (8): left leads to 7, front to 8, right to 1.
		 */
		void Step_8(int x, int y) {

			if (this.Position > this.Length) {

				if (Check(x - 1, y - 1) + Check(x + 1, y - 1) + Check(x - 1, y + 1) + Check(x + 1, y - 1) == 4) { Grid[x][y] = 11; Grid[x - 1][y - 2] = 9; Grid[x][y - 2] = 9; Grid[x + 1][y - 2] = 9; Grid[x - 1][y + 2] = 9; Grid[x][y + 2] = 9; Grid[x + 1][y + 2] = 9; Grid[x - 2][y - 1] = 9; Grid[x - 2][y] = 9; Grid[x - 2][y + 1] = 9; }
				else Grid[x][y] = 8;

				Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;

			} else {
				countLeft = Check(x - 1, y + 1);		if (Direction == 3) countLeft = 0;
				countFront = 50 * Check(x - 1, y); 	if (Direction == 4) countFront = 0;
				countRight = Check(x - 1, y - 1);		if (Direction == 5) countRight = 0;

				if (this.Position == this.Length) countRight = countLeft = 0;

				if ((countLeft + countFront + countRight) == 0) {
					if (Turned > 0 && ((Check(x, y + 1) == 1 && Direction != 3) || (Check(x, y - 1) == 1 && Direction != 5))) {
						Grid[x][y] = 9; this.Position--; this.Length = this.Length + 10;
						Step_8(x + 1, y);
					} else {
						Grid[x][y] = 8; Grid[x - 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9; Grid[x - 1][y] = 9;
					}
				} else {
					this.Position++;
					probLeft = countLeft / (countLeft + countFront + countRight);
					probFront = countFront / (countLeft + countFront + countRight);
					probRight = countRight / (countLeft + countFront + countRight);
					double Where = Math.random();

					if (0 <= Where && Where < probLeft) {
						Grid[x][y] = 7; Grid[x + 1][y + 1] = 9; Grid[x + 1][y - 1] = 9; Grid[x][y - 1] = 9; Grid[x - 1][y - 1] = 9;
						Turned = 0;
						Step_7(x - 1, y + 1);
					} // Left
					else if (probLeft <= Where && Where < probLeft + probFront) {
						Grid[x][y] = 8; Grid[x + 1][y + 1] = 9; Grid[x + 1][y - 1] = 9;
						Turned++;
						Step_8(x - 1, y);
					} // Front
					else if ((probLeft + probFront) <= Where && Where < 1) {
						Grid[x][y] = 1; Grid[x + 1][y - 1] = 9; Grid[x + 1][y + 1] = 9; Grid[x][y + 1] = 9; Grid[x - 1][y + 1] = 9;
						Turned = 0;
						Step_1(x - 1, y - 1);
					} // Right
				}
			}
		}

		/**
		 * Draws the pad around cell (x, y): a 2-px bar on each side and a 2×2 square at each
		 * corner, leaving the centre open.
		 */
		void Draw_Dot(Canvas c, Paint paint, int x, int y) {
			c.drawRect((x - 1) * D, y * D - 1, (x - 1) * D + 2, y * D + 3, paint);
			c.drawRect(x * D - 1, (y - 1) * D, x * D + 3, (y - 1) * D + 2, paint);
			c.drawRect((x + 1) * D, y * D - 1, (x + 1) * D + 2, y * D + 3, paint);
			c.drawRect(x * D - 1, (y + 1) * D, x * D + 3, (y + 1) * D + 2, paint);
			c.drawRect(x * D - 2, y * D - 2, x * D, y * D, paint);
			c.drawRect(x * D + 2, y * D - 2, x * D + 4, y * D, paint);
			c.drawRect(x * D - 2, y * D + 2, x * D, y * D + 4, paint);
			c.drawRect(x * D + 2, y * D + 2, x * D + 4, y * D + 4, paint);
		}

		/**
		 * These fields are shared by the recursive Step_ calls; each call computes and reads them
		 * before recursing, so deeper calls that overwrite them do no harm.
		 */
		double countLeft, countFront, countRight, probLeft, probFront, probRight; // Values to calculate probability of Leg behaivior
	}

	/**
	 * Returns 1 only for a free cell strictly inside the grid. Border rows, border columns and
	 * out-of-range indices count as occupied rather than throwing.
	 */
	int Check(int x, int y) {
		if ((x > 0 && x < Grid_Width - 1) && (y > 0 && y < Grid_Hight - 1) && Grid[x][y] == 0) return 1;
		else return 0;
	}

	/**
	 * Chooses the density scale: 120 dpi gives 0.5, 240 gives 1, and 320 gives 1.5.
	 */
	@Override
	public void onCreate() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wmgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = wmgr.getDefaultDisplay();
		mDisplay.getMetrics(metrics);

		Scale_Index = 1f;
		if (metrics.densityDpi < 150) Scale_Index = 0.5f;
		if (metrics.densityDpi > 300) Scale_Index = 1.5f;
		
// License stuff
		String DEVICE_ID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		// The check reports later through MyLicenseCheckerCallback; its result only changes
		// LicenseState and Scale_Index.
		mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		mChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), DEVICE_ID)), BASE64_PUBLIC_KEY);
		mChecker.checkAccess(mLicenseCheckerCallback);
// End of license stuff

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Every engine created here shares the service's grid, bitmaps and chips.
		return new CircuitryEngine();
	}

	class CircuitryEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		/**
		 * One animation frame; Draw reposts this Runnable until the layout finishes.
		 */
		private final Runnable Animate = new Runnable() {
			public void run() {
				Draw();
			}
		};
		private SurfaceHolder holder = getSurfaceHolder();
		private Paint Fill_Paint = new Paint();
		private SharedPreferences CircuitSharedPrefs;

		/**
		 * Calling the listener with a null key loads the saved theme and background before any
		 * surface exists.
		 */
		CircuitryEngine() {
			CircuitSharedPrefs = getSharedPreferences("circuit_preferences", MODE_PRIVATE);
			CircuitSharedPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(CircuitSharedPrefs, null);
		}
		
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Themes 0 to 7 select both a background and the chip shaders; values outside that
			// range are reset to 0 below.
			Theme = sharedPreferences.getInt("theme", 0);
			
			// Releases the old bitmap's pixels before decoding the replacement.
			if (Background_Bitmap != null) {
				Background_Bitmap.recycle();
			}
			
			switch (Theme) {
			case 0: Background_Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_stripes); break;
			case 1: Background_Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_google); break;
			case 2: Background_Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_sheets); break;
			case 3: Background_Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_grid); break;
			case 4: Background_Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_hot); break;
			case 5: Background_Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_cold); break;
			case 6: Background_Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_play_l); break;
			case 7: Background_Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_play_d); break;
			default: Theme = 0; Background_Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_google); break;
			}

		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Keeps Create inert until onSurfaceChanged has sized the grid and bitmaps.
			State = 0;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			CircuitSharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
			// Stops pending frames so Animate no longer runs after the engine is gone.
			mHandler.removeCallbacks(Animate);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			Visible = visible;
			if (visible) {
				// Re-applies the theme to every chip on becoming visible; this picks up a theme
				// change and re-rolls the random colours of themes 1, 6 and 7.
				for (int i = 0; i < Chip_index; i++) if (Chips_Array[i] != null) Chips_Array[i].AdjustTheme(Theme);
				Draw();
			} else {
				mHandler.removeCallbacks(Animate);
				// When hidden, stops animating, shows only the background and builds a fresh
				// layout, so the next showing starts from the beginning.
				DrawClean();
				Create();
				System.gc();
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Stops any running frame before the grid and bitmaps it uses are replaced.
			mHandler.removeCallbacks(Animate);
			
			Screen_Width = width;
			Screen_Hight = height;
			// The grid spans the full background width, because the background scrolls with the
			// home screen offset, but only the surface height. The width is integer-divided by D
			// before scaling: 960 px at 1.5 gives 320 × 0.667 = 213 cells.
			Grid_Width = (int)(Background_Bitmap.getWidth() / D * (1/Scale_Index));
			Grid_Hight = (int)((height / D) * (1/Scale_Index));
			Grid = new short[Grid_Width][Grid_Hight];
			// The layer is as wide as the background, so the whole circuit scrolls with it, and as
			// tall as the surface.
			Shape_Bitmap = Bitmap.createBitmap(Background_Bitmap.getWidth(), height,	Bitmap.Config.ARGB_8888);
			Shape_Canvas = new Canvas(Shape_Bitmap);
			// Chip and leg coordinates are in unscaled cell units; the canvas scale maps them to
			// density-adjusted pixels.
			Shape_Canvas.scale(Scale_Index, Scale_Index);
			Final_Canvas = new Canvas();
			
			// Create returns at once while State is 0, so it must be 1 here.
			State = 1;
			Create();

		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep,	float yStep, int xPixels, int yPixels) {
			// Redraws at once so the background and circuit follow the home-screen swipe.
			wallOffset = xOffset;
			Draw();
		}

		/**
		 * Clears the grid and the drawing layer, places chips, then routes their legs. State stays
		 * 0 throughout so Draw renders nothing half-built. It returns immediately before the
		 * surface is sized.
		 */
		private void Create() {
			if (State == 0) return;
			State = 0;
			mHandler.removeCallbacks(Animate);
			Final_Fade_Start_Time = -1;
			
			int i; 

			Shape_Bitmap.eraseColor(0);
			Fill_Paint.setAlpha(255);
			
			for (i = 0; i < Grid_Width; i++) { for (int j = 0; j < Grid_Hight; j++) { Grid[i][j] = 0; } }																																												
			Chips_Array = new Chip[200];
			Chip_index = 0;
			boolean GridFull = false;
			int tryAttempt, s, d, UU, VV, UUU, VVV, Chip_X, Chip_Y;
		
		    while (Chip_index < 200 && GridFull == false) {
		    	tryAttempt = 0;

		    	while (tryAttempt < 20) {
		    		// Half-sizes range from 2 to 7 cells, and the centre lies anywhere in the
		    		// grid.
		    		UU = (int) (Math.random()*6)+2; VV = (int) (Math.random()*6)+2;
					Chip_X = (int) (Math.random()*Grid_Width); Chip_Y = (int) (Math.random()*Grid_Hight);
					// Rounds half-size plus 2 up to the next multiple of 4, always adding at least
					// 1: U=2 gives 8, and U=6 gives 12.
					UUU = UU+2; UUU = UUU+(4-(UUU%4)); VVV = VV+2; VVV = VVV+(4-(VVV%4));
					s = 1;
					// Samples every fourth cell across the padded box. One occupied or
					// out-of-range sample makes s zero, so chips keep clear of each other and of
					// the edges.
					for (i = Chip_X-UUU; i <= UUU+Chip_X; i = i+4) { for (d = Chip_Y-VVV; d <= VVV+Chip_Y; d = d+4) s = s*Check(i, d); }
					if (s == 1) {
						Chips_Array[Chip_index] = new Chip(Chip_X, Chip_Y, UU, VV);
						Chip_index++;
						tryAttempt = 20;} else {tryAttempt++;
						// Twenty failed tries in a row for one chip ends placement; at most 200
						// chips are made.
						if (tryAttempt == 20) GridFull = true;}
				}
			}
			
			// Legs are routed only after all chips exist, so traces avoid every chip body.
			for (i = 0; i<Chip_index; i++) if (Chips_Array[i] != null) Chips_Array[i].Make_Legs();
			State = 1;
			
			// Starts the new layout's animation only when it can be seen.
			if (Visible) Draw();
		}

	/**
	 * Renders one frame and schedules the next, or rebuilds the layout once the closing fade
	 * completes.
	 */
	private void Draw() {
			boolean AllDone = false;
			
			if (State == 1) {
				AllDone = true;
				Final_Canvas = null;

				try {
					Final_Canvas = holder.lockCanvas();
					if (Final_Canvas != null) {
						// Scrolls the background with the home screen. A 960 px background on a
						// 480 px screen at offset 0.5 shifts by -240 px.
						Final_Canvas.translate(-(wallOffset * (Background_Bitmap.getWidth() - Screen_Width)), 0);
						Final_Canvas.drawBitmap(Background_Bitmap, 0, 0, null);
						// All chips draw every frame, even after one reports it is not done, so
						// the &= keeps all of them advancing.
						for (int i = 0; i < Chip_index; i++) if (Chips_Array[i] != null) AllDone &= Chips_Array[i].Draw(Shape_Canvas);
						Final_Canvas.drawBitmap(Shape_Bitmap, 0, 0, null);
						if (AllDone) {
							long Current_Time = SystemClock.elapsedRealtime();
							if (Final_Fade_Start_Time == -1) Final_Fade_Start_Time = Current_Time;
							// The background is drawn back over the circuit with alpha rising over
							// 3 s; at 1500 ms the alpha is 1500*255/3000 = 127.
							int fadeProgress = (int) ((Current_Time - Final_Fade_Start_Time)	* 255 / 3000);
							// The layout counts as done only once the unclamped value reaches 256,
							// about 3012 ms; the clamp just makes the last frames fully opaque.
							if (fadeProgress < 256) AllDone = false;
							if (fadeProgress > 250) fadeProgress = 255;
							Fill_Paint.setAlpha(fadeProgress);
							Final_Canvas.drawBitmap(Background_Bitmap, 0, 0, Fill_Paint);
						}
					} else Log.e("Circuit Wallpapers", "    CANVAS = NULL");
				} finally {
					if (Final_Canvas != null) holder.unlockCanvasAndPost(Final_Canvas);
				}
			}
			
			// Removes any queued frame first, because Draw is also called directly from offset and
			// visibility callbacks; otherwise frame chains would pile up.
			mHandler.removeCallbacks(Animate);
			// 40 ms between frames is about 25 frames per second.
			if (AllDone) Create(); else mHandler.postDelayed(Animate, 40);
			
		}

		/**
		 * Paints only the scrolled background, wiping the circuit from the visible surface.
		 */
		private void DrawClean() {
			Final_Canvas = null;

			try {
				Final_Canvas = holder.lockCanvas();
				if (Final_Canvas != null) {
					Final_Canvas.translate(
							-(wallOffset * (Background_Bitmap.getWidth() - Screen_Width)), 0);
					Final_Canvas.drawBitmap(Background_Bitmap, 0, 0, null);
				}
			} finally {
				if (Final_Canvas != null) {
					holder.unlockCanvasAndPost(Final_Canvas);
				}
			}
		}

	}

//
// License stuff
//
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		
		@Override
		public void allow() {
			LicenseState = true;
			Log.e("Circuitry License", "Allow");
		}

		@Override
		public void dontAllow() {
			LicenseState = false;
			// Canvas.scale multiplies the existing matrix, so a canvas already at 1.5 shrinks to
			// 0.015. Any later onSurfaceChanged sizes the grid with the factor 1/0.01 = 100.
			Scale_Index = 0.01f;
			if (Shape_Canvas != null) Shape_Canvas.scale(Scale_Index, Scale_Index);
			Log.e("Circuitry License", "Don't Allow");
		}

		@Override
		public void applicationError(ApplicationErrorCode errorCode) {
			LicenseState = false;
			// The same shrinking as dontAllow, applied when the check itself fails.
			Scale_Index = 0.01f;
			if (Shape_Canvas != null) Shape_Canvas.scale(Scale_Index, Scale_Index);
			Log.e("Circuitry License", "Error");
		}
	}
 
}
