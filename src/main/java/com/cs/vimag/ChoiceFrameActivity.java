/*
 * Builds the chooser screen in code: a vertical layout with a tappable "More apps" bar on top that
 * starts the banner-list activity, and below it a list whose rows are the simple class names of
 * the editor activities in STYLES. The list's labels and the tap targets come from the same array,
 * so row i both shows and starts STYLES[i].
 */
package com.cs.vimag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renronex.AllBanerActivity;

/**
 * Lists the collage editors; tapping one opens it. The "More apps" bar opens the banner list.
 */
public class ChoiceFrameActivity extends Activity {

	/**
	 * Array order is row order, and the item listener indexes this array by row position, so
	 * adding an editor needs only a new entry here; AppTest expects 20 distinct editors.
	 */
	static final Class<?>[] STYLES = { StyleOne.class, StyleTwo.class,
			StyleTwoCircle.class, StyleTwoSquare.class, StyleTwoSquare2.class,
			StyleTwoSquare3.class, StyleThree.class, StyleThree02.class,
			StyleThree03.class, StyleThree04.class, StyleThree05.class,
			StyleThree06.class, StyleThree07.class, StyleThree08.class,
			StyleThree09.class, StyleThree10.class, StyleThree11.class,
			StyleThree12.class, StyleThree13.class, StyleThree14.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView txtMore = new TextView(this);
		txtMore.setText("More apps");
		txtMore.setTextAppearance(this, android.R.style.TextAppearance_Large);
		txtMore.setTextColor(Color.WHITE);
		txtMore.setBackgroundColor(Color.parseColor("#ef5959"));
		txtMore.setGravity(Gravity.CENTER);
		// setPadding takes pixels, so the bar's height varies with screen density.
		txtMore.setPadding(0, 20, 0, 20);
		txtMore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ChoiceFrameActivity.this, AllBanerActivity.class));
			}
		});
		root.addView(txtMore);

		// Labels come from getSimpleName(), so renaming an editor class changes the text users
		// see.
		String[] names = new String[STYLES.length];
		for (int i = 0; i < STYLES.length; i++) {
			names[i] = STYLES[i].getSimpleName();
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter was built from names, which has exactly STYLES.length entries, so
				// position is always a valid index here.
				startActivity(new Intent(ChoiceFrameActivity.this, STYLES[position]));
			}
		});
		root.addView(list);
		setContentView(root);
	}
}
