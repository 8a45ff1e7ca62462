package com.mz.app.res;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout inflates with the view classes the code casts to; pages answer back through their back view. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (Field f : R.layout.class.getFields()) {
			inflater.inflate(f.getInt(null), new FrameLayout(activity), false); // throws on a view class or cast that does not fit
		}
		for (int page : new int[] { R.layout.select_car, R.layout.select_map, R.layout.select_character,
				R.layout.task_tool_selection, R.layout.store_buy_gold, R.layout.luck, R.layout.duobao }) {
			View back = inflater.inflate(page, null).findViewById(R.id.back);
			assertEquals("back", back.getTag());
		}
	}
}
