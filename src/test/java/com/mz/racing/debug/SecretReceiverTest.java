/*
 * Plays the dialer secret-code broadcast into SecretReceiver and follows the activity it starts.
 * It checks that choosing SD in SecretActivity makes the level reader and the player reader look
 * on external storage, and that choosing assets restores reading from the packaged files.
 * readError runs one reader and turns any RuntimeException into its message text, so null means
 * the file was read.
 */
package com.mz.racing.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mz.app.res.R;
import com.mz.racing.activity.SecretActivity;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.skill.Skill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The dialer code opens the secret settings, whose choice tells the data readers where to read. */
@RunWith(RobolectricTestRunner.class)
public class SecretReceiverTest {

	/** Runs one data reader and returns its error, null when it read its file. */
	private static String readError(Application app, boolean levels) {
		try {
			if (levels) {
				// Clearing the singleton forces init and load to read the level file again under
				// the current source choice.
				ReflectionHelpers.setStaticField(LevelManager.class, "instance", null);
				LevelManager.init();
				LevelManager.getInstance().load(app);
			} else {
				Init.loadPlayerInfoFromXml(app);
			}
			return null;
		} catch (RuntimeException e) {
			// String.valueOf turns a null message into the text "null", so a failure can never
			// look like the null that means success.
			return String.valueOf(e.getMessage());
		}
	}

	@Test
	public void secretCodeOpensSettingsAndTheSdChoiceSwitchesTheDataSource() {
		Application app = RuntimeEnvironment.getApplication();
		Intent code = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://999168"));
		// Checks that the manifest declares SecretReceiver for this intent.
		assertEquals(SecretReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(code, 0).get(0).activityInfo.name);
		// Robolectric matches manifest receivers by action alone, so the system's delivery is played here.
		new SecretReceiver().onReceive(app, code);
		Intent started = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(SecretActivity.class.getName(), started.getComponent().getClassName());
		assertNotNull(app.getPackageManager().resolveActivity(started, 0));

		SecretActivity secret = Robolectric.buildActivity(SecretActivity.class, started).setup().get();
		Skill.initSkills();
		assertNull(readError(app, true));
		assertNull(readError(app, false));
		secret.findViewById(R.id.radioSD).performClick();
		// The choice is stored under readFrom in the readFrom preferences, and the readers follow
		// it.
		assertEquals("sd", app.getSharedPreferences("readFrom", 0).getString("readFrom", null));
		// With sd chosen, both readers fail on the absent external files and name their paths in
		// the error.
		assertTrue(readError(app, true).contains("sdcard/minzheng/car24/assets/define/level_def.xml"));
		assertTrue(readError(app, false).contains("sdcard/minzheng/car24/assets/record/player.xml"));
		secret.findViewById(R.id.radioAssert).performClick();
		// Choosing assets again makes the level reader succeed once more.
		assertNull(readError(app, true));
	}
}
