/*
 * Builds a GuideDialog for each tag from 1 to 5 and checks which of the three panels and whether
 * the cancel button are visible, then expects tag 6 to throw.
 */
package com.mz.racing.view2d.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;

import com.mz.app.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each guide tag shows its own panel; only the new-player tag (1) offers cancel. */
@RunWith(RobolectricTestRunner.class)
public class GuideDialogTest {

	@Test
	public void tagsPickTheirPanelAndOnlyTagOneOffersCancel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// panels is indexed by tag and slot 0 is unused filler; tag 4 expects the duobao panel
		// again and tag 5 the upgrade panel.
		int[] panels = { 0, R.id.dialog_guid_duobao, R.id.dialog_guid_rent_car, R.id.guide_dialog_upgrade,
				R.id.dialog_guid_duobao, R.id.guide_dialog_upgrade };
		for (int tag = 1; tag <= 5; tag++) {
			GuideDialog d = new GuideDialog.GuideDialogBuilder(activity, tag, null).build();
			for (int id : new int[] { R.id.dialog_guid_duobao, R.id.dialog_guid_rent_car, R.id.guide_dialog_upgrade }) {
				assertEquals("tag " + tag, id == panels[tag] ? View.VISIBLE : View.GONE, d.findViewById(id).getVisibility());
			}
			assertEquals("tag " + tag, tag == 1 ? View.VISIBLE : View.GONE, d.findViewById(R.id.cancel).getVisibility());
		}
		// Any RuntimeException from tag 6 passes; a build that returns normally fails the test.
		try {
			new GuideDialog.GuideDialogBuilder(activity, 6, null).build();
			fail();
		} catch (RuntimeException expected) {
		}
	}
}
