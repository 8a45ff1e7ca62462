/*
 * Robolectric test of an AnimeChannel driven by AnimeManager updates. A clip played once reports
 * its end to the listener exactly one time. The same clip, set to loop and replayed, reports
 * nothing more however long it runs.
 */
package com.mz.jpctl.animation;

import static org.junit.Assert.assertEquals;

import com.threed.jpct.Matrix;
import com.threed.jpct.Primitives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;
import raft.jpct.bones.SkinClip;
import raft.jpct.bones.SkinClipSequence;

@RunWith(RobolectricTestRunner.class)
public class AnimeChannelTest {

	@Test
	public void onceEndsAndTellsListenerLoopKeepsPlaying() {
		Animated3D model = new Animated3D(Primitives.a(1f).C(), new Skeleton(new Joint[0]));
		// One SkinClip of length 2 with no joint matrices; only the timing is checked.
		model.setSkinClipSequence(new SkinClipSequence(new SkinClip(2f, new Matrix[0][])));
		final ArrayList<Animation2> finished = new ArrayList<Animation2>();
		AnimeManager manager = new AnimeManager();
		// The id taken here is given back by release at the end of the test.
		int id = AnimeChannelIds.allocate();
		AnimeChannel channel = manager.getChannel(id);
		Animation2 clip = new Animation2("daiji", model, 1);
		channel.setAnimation(clip);
		channel.setListener(new AnimationListener() {
			@Override
			public void OnAnimationFinish(Animation2 animation) {
				finished.add(animation);
			}
		});
		channel.play();

		// A 2 s clip: still running after 1.5 s, finished once after 2.5 s.
		manager.update(1500);
		assertEquals(0, finished.size());
		manager.update(1000);
		// 1500 + 1000 = 2500 ms passes the 2000 ms end; the extra 1000 ms update shows the
		// listener is not called again after it.
		manager.update(1000);
		assertEquals(1, finished.size());
		assertEquals(clip, finished.get(0));

		channel.setLoop(true);
		channel.replay();
		// 5000 ms is more than two clip lengths, yet a looping clip never finishes, so the count
		// stays at 1.
		manager.update(5000);
		assertEquals(1, finished.size());
		AnimeChannelIds.release(id);
	}
}
