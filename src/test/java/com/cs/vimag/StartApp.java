/*
 * Starts the sample ads server, points the JVM's HTTP proxy at it, launches the app and waits
 * until the ad grid shows items with icons. It then saves a PNG of the whole window and prints
 * each shown ad's name.
 */
package com.cs.vimag;

import static com.cs.vimag.Screens.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import adsserver.AdsServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: serves the sample ads, opens the app's launcher, waits for the ad grid,
 * writes target/screens/start.png and prints the ad names shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AdsServer server = new AdsServer(0, new File("stubs/ads-server/sample"));
		System.setProperty("http.proxyHost", "localhost");
		// Port 0 lets the system pick a free port, so the real one is read back from the server.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Activity launcher = launch();
		GridView grid = (GridView) launcher.findViewById(R.id.grid);
		// The child count check comes first because iconsShown returns true for an empty grid.
		waitFor("the ads and their icons", () -> grid.getChildCount() > 0 && iconsShown(grid));

		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/start.png");
		draw(root(launcher)).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		for (int i = 0; i < grid.getChildCount(); i++)
			System.out.println("ad: " + ((TextView) grid.getChildAt(i).findViewById(R.id.text_name)).getText());
		server.stop();
	}

	/**
	 * True only when every grid child's icon view already has a drawable.
	 */
	private static boolean iconsShown(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++)
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.icon)).getDrawable() == null)
				return false;
		return true;
	}
}
