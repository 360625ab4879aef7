/*
 * Walks the app's main path: the launcher is the product-ad screen, and SKIP opens the chooser
 * while leaving the launcher open, so Back returns to it. Each chooser row opens an editor that
 * has a layout_root, and "More apps" opens the banner list.
 */
package com.cs.vimag;

import static com.cs.vimag.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.renronex.AllBanerActivity;
import com.renronex.AllProductsActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void launcherSkipOpensChooserThatOpensEveryEditorAndMoreApps() {
		Activity launcher = launch();
		assertTrue(launcher instanceof AllProductsActivity);

		click(launcher, "SKIP");
		Activity chooser = open(next(launcher));
		assertTrue(chooser instanceof ChoiceFrameActivity);
		assertFalse("Back from the chooser returns to the launcher", launcher.isFinishing());

		ListView list = find(root(chooser), ListView.class, null);
		Set<Class<?>> editors = new HashSet<Class<?>>();
		// Each row is tapped in turn, and the activity it started is opened.
		for (int i = 0; i < list.getCount(); i++) {
			list.performItemClick(null, i, i);
			Activity editor = open(next(chooser));
			assertNotNull(editor.findViewById(R.id.layout_root));
			editors.add(editor.getClass());
		}
		// Twenty distinct classes show that no two rows open the same editor.
		assertEquals(20, editors.size());

		click(chooser, "More apps");
		assertTrue(open(next(chooser)) instanceof AllBanerActivity);
	}
}
