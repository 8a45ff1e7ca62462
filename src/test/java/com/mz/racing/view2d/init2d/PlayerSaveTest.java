/*
 * Checks the player save file named playerData: each test starts from a newly built save, then
 * writes it, reads it back, corrupts it or reloads it through a broadcast. The setup deletes the
 * file and resets the in-memory player before Init.initPlayer runs, so each test starts with the
 * same default gold and progress.
 */
package com.mz.racing.view2d.init2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.mz.racing.play.item.ItemManager;
import com.mz.racing.view2d.skill.Skill;

import java.io.DataInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The playerData save is written, read back, rebuilt when corrupt and reloaded on broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSaveTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void newPlayer() {
		Skill.initSkills();
		ItemManager.createInstance();
		ItemManager.getInstance().loadDefines(context);
		// The old save is removed before the reset and initPlayer, so initPlayer writes a new
		// file, which the first test checks exists.
		context.deleteFile("playerData");
		PlayerInfo.reset();
		Init.initPlayer(context);
	}

	@Test
	public void progressSurvivesSaveAndLoad() throws Exception {
		assertTrue(context.getFileStreamPath("playerData").exists());
		PlayerInfo.getInstance().setGold(12345);
		PlayerInfo.getInstance().addTotalPaid(30);
		Init.saveCurrentPlayer(context);
		// The save begins with the version ordinal written as a four-byte int, which is read here
		// straight from the file before any other field.
		DataInputStream in = new DataInputStream(context.openFileInput("playerData"));
		assertEquals(Init.currentVersion.ordinal(), in.readInt());
		in.close();

		// Resetting first makes ensureLoaded take gold and total paid from the file, not from the
		// instance that was just changed.
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(context);
		assertEquals(12345, PlayerInfo.getInstance().getGold());
		assertEquals(30, PlayerInfo.getInstance().getTotalPaid());
	}

	@Test
	public void corruptSaveIsRebuiltFromTheXml() throws Exception {
		FileOutputStream out = context.openFileOutput("playerData", Context.MODE_PRIVATE);
		// A five-byte file replaces the save, and the load then builds the player from the XML
		// record instead, whose gold of 2000 matches RecordsTest's new player.
		out.write(new byte[] { 0, 0, 0, 9, 'x' });
		out.close();
		PlayerInfo.reset();
		PlayerInfo.ensureLoaded(context);
		assertEquals(2000, PlayerInfo.getInstance().getGold());
	}

	@Test
	public void reloadBroadcastRereadsTheSave() {
		PlayerInfo.getInstance().setGold(777);
		Init.saveCurrentPlayer(context);
		PlayerInfo.getInstance().setGold(1);

		context.sendBroadcast(new Intent("com.mz.racing.action.reload"));
		// The broadcast is delivered on the main looper, so idling it runs the receiver, which
		// rereads 777 over the gold of 1 set above.
		ShadowLooper.idleMainLooper();
		assertEquals(777, PlayerInfo.getInstance().getGold());
	}
}
