/*
 * Debug overlay in the bottom-right corner that shows scene counts for a 3D World held in a static
 * field. On each 500-unit tick, the loop thread runs collectStats over world. It then posts a
 * PerfRefreshTask, so refreshPerformanceViews writes the counts and gameController's FPS into six
 * text views on the UI thread. The static world, gameController and fps are read here but assigned
 * elsewhere; onDestroy sets world and gameController to null.
 */
package com.mz.racing.debug;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.Assertions;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.Arrays;
import java.util.Enumeration;

public class PerformanceProfilingWindow extends DebugWindow {
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		world = null;
		gameController = null;
	}
	
	@Override
	int getGravity() {
		return Gravity.RIGHT | Gravity.BOTTOM;
	}
	
	@Override
	long getInterval() {
		return 500;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.debug_window_performance;
	}

	@Override
	protected int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getX() {
		return 0;
	}

	@Override
	protected int getY() {
		return 0;
	}

	@Override
	protected void initResources() {
		totalObjectsLabel = getResources().getString(R.string.total_object3ds);
		visibleObjectsLabel = getResources().getString(R.string.total_visible_object3ds);
		vertexCountLabel = getResources().getString(R.string.total_vertexs);
		triangleCountLabel = getResources().getString(R.string.total_trigles);
		drawCallsLabel = getResources().getString(R.string.draw_calls);
	}

	@Override
	protected void updateContent() {
		collectStats();
		// The draw-call line shows whatever value the static fps field holds.
		drawCalls = fps;
		uiHandler.post(new PerfRefreshTask(this));
	}

	public static World world;
	
	public static GameController gameController;
	
	public static int fps;
	
	private String totalObjectsLabel;
	private String visibleObjectsLabel;
	private String vertexCountLabel;
	private String triangleCountLabel;
	private String drawCallsLabel;
	
	private int totalObjects;
	private int visibleObjects;
	private int vertexCount;
	private int triangleCount;
	private int drawCalls;
	
	private int meshCount;
	/**
	 * Identity list of meshes already counted in the current pass. It starts with 300 slots and
	 * grows as needed.
	 */
	private Mesh[] seenMeshes = new Mesh[300];
	
	private void collectStats() {
		Assertions.assertNotNull(world);
		
		// totalObjects takes world.b() unchanged; the other counts come from walking world.g().
		totalObjects = world.b();
		
		countVisibleMeshes();
	}
	
	private void countVisibleMeshes() {
		triangleCount = 0;
		vertexCount = 0;
		visibleObjects = 0;
		
		final Enumeration<Object3D> objects = world.g();
		while (objects.hasMoreElements()) {
			Object3D object = objects.nextElement();
			// Every object passing object.g() counts as visible. The e() and d() values of its
			// mesh are added only for the first object that uses that mesh.
			if (object.g()) {
				// shared meshes are counted only once
				if (registerMesh(object.C()) == false) {
					triangleCount += object.C().e();
					vertexCount += object.C().d();
				}
				visibleObjects++;
			}
		}
		
		// Reset after each pass so the next tick counts every mesh again.
		seenMeshes = new Mesh[300];
		meshCount = 0;
	}
	
	private boolean registerMesh(final Mesh m) {
		// Linear search by reference, so distinct Mesh objects are counted separately even if they
		// hold the same data.
		for (int i = 0; i < meshCount; i++) {
			if (seenMeshes[i] == m) {
				return true;
			}
		}

		// Doubles the capacity when the array is full: the 301st distinct mesh grows it from 300
		// to 600 slots.
		if (meshCount == seenMeshes.length) {
			seenMeshes = Arrays.copyOf(seenMeshes, meshCount * 2);
		}
		seenMeshes[meshCount++] = m;
		return false;
	}
	
	
	final void refreshPerformanceViews() {
		TextView textPerformance = (TextView) contentView.findViewById(R.id.performance_1);
		Assertions.assertNotNull(textPerformance);
		textPerformance.setText(new StringBuilder(String.valueOf(totalObjectsLabel)).append(totalObjects).toString());
		
		TextView textPerformance2 = (TextView) contentView.findViewById(R.id.performance_2);
		Assertions.assertNotNull(textPerformance2);
		textPerformance2.setText(new StringBuilder(String.valueOf(visibleObjectsLabel)).append(visibleObjects).toString());
		
		TextView textPerformance3 = (TextView) contentView.findViewById(R.id.performance_3);
		textPerformance3.setText(new StringBuilder(String.valueOf(vertexCountLabel)).append(vertexCount).toString());
		
		TextView textPerformance4 = (TextView) contentView.findViewById(R.id.performance_4);
		textPerformance4.setText(new StringBuilder(String.valueOf(triangleCountLabel)).append(triangleCount).toString());
		
		TextView textPerformance5 = (TextView) contentView.findViewById(R.id.performance_5);
		textPerformance5.setText(new StringBuilder(String.valueOf(drawCallsLabel)).append(drawCalls).toString());
		
		TextView textPerformance6 = (TextView) contentView.findViewById(R.id.performance_6);
		// The FPS is read from gameController at refresh time, not taken from the value cached in
		// drawCalls.
		textPerformance6.setText("FPS: " + gameController.getFps());
	}
}
