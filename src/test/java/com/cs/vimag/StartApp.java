package com.cs.vimag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import adsserver.AdsServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View root = activity.getWindow().getDecorView();
		GridView grid = null;
		for (int i = 0; i < 200 && (grid == null || grid.getAdapter() == null || !iconsShown(grid)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			grid = findGrid(root);
		}
		new File("target/screens").mkdirs();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/screens/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		for (int i = 0; grid != null && i < grid.getChildCount(); i++)
			System.out.println("ad: " + ((TextView) grid.getChildAt(i).findViewById(R.id.text_name)).getText());
		server.stop();
	}

	private static GridView findGrid(View root) {
		return (GridView) root.findViewById(R.id.grid);
	}

	private static boolean iconsShown(GridView grid) {
		grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
		grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
		for (int i = 0; i < grid.getChildCount(); i++)
			if (((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.icon)).getDrawable() == null)
				return false;
		return grid.getChildCount() > 0;
	}
}
