/*
 * Prints Setup's title and state line ahead of its rows, then renders the window's decor view into
 * a bitmap written out as PNG.
 */
package com.android.genius.dial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: on a fresh install it launches Setup as the launcher does, prints what
 * the screen shows (the default row marked "* "), saves the window to target/setup.png and, given
 * -Ddial=NUMBER, dials that number and prints the number that would be dialled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppDriver {

	@Test
	public void start() throws Exception {
		Setup setup = launch();
		System.out.println(setup.getTitle());
		System.out.println(setup.mTxtState.getText());
		for (String row : rows(setup))
			System.out.println(row);

		View window = setup.getWindow().getDecorView();
		// The decor view got its size from layout during setup(), and the NATIVE graphics mode
		// makes the Canvas draw real pixels into the bitmap.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// FileOutputStream throws FileNotFoundException if the target directory does not exist;
		// try-with-resources closes the file even if compress throws.
		try (FileOutputStream png = new FileOutputStream("target/setup.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("target/setup.png");

		String number = System.getProperty("dial");
		if (number != null)
			System.out.println(number + " -> " + dial(number));
	}
}
