/*
 * Keeps two copies of the road model leapfrogging along z as the camera moves forward. Segments
 * are 15000 long and start at z 0 and 15000. Each time the camera passes the end of the current
 * segment, the one behind is moved 30000 ahead and rotated to the end of the array.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.ModelLoader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.camera.CameraManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class GoldRaceRoadSystem extends RaceSystem {

    protected ModelLoader[] roadSegments;
    protected ModelComponent playerModel;
    protected int segmentIndex = 0;
    protected GoldRaceData raceData;

    // 复用一个vector
    protected static SimpleVector sharedVector = SimpleVector.a();

    public GoldRaceRoadSystem(Race race) {
	super(race.getGameContext());

	raceData = ((GoldRaceData) race.getRaceData());
    }

    /**
     * update passes this vector to the camera's getPosition every frame, so callers shouldn't keep
     * its values across frames.
     */
    public static SimpleVector getSharedVector() {
	return sharedVector;
    }

    @Override
    public void onCreate() {
	roadSegments = new ModelLoader[2];
	roadSegments[0] = Res.xmlLoader.getModelLoader();
	for (int i = 1; i < 2; i++) {
	    roadSegments[i] = roadSegments[0].copy();
	}

	layoutSegments();

	// Falls back to the running race when the constructor got no race data.
	if (raceData == null) {
	    raceData = ((GoldRaceData) GameInterface.getInstance().getRace()
		    .getRaceData());
	}
	playerModel = (ModelComponent) raceData.playerCar
		.getComponent(ComponentType.MODEL3D);
    }

    @Override
    public void update(long delta) {
	SimpleVector pos = CameraManager.instance.getCamera()
		.getPosition(sharedVector);
	float length = 15000.0F;

	// Example: with segmentIndex 0 and the camera at z 15001, the segment at 0 is offset 30000 to
	// land past the one at 15000, which becomes first. The next threshold is 30000. Only one step
	// is taken per frame.
	if (pos.z > length * (segmentIndex + 1)) {
	    segmentIndex++;

	    // 起始点前移一个
	    SimpleVector sv = Util.tempVector;
	    sv.b(
		    0,
		    0,
		    30000.0F);
	    roadSegments[0].applyOffset(sv);
	    ModelLoader tempSegment = roadSegments[0];
	    // 更新索引
	    for (int j = 0; j < roadSegments.length - 1; j++) {
		roadSegments[j] = roadSegments[j + 1];
	    }
	    roadSegments[roadSegments.length - 1] = tempSegment;
	} else {
	    for (int j = 0; j < roadSegments.length; j++) {
		roadSegments[j].applyOffset(SimpleVector.ORIGIN);
	    }
	}

    }

    @Override
    public void reset() {
	segmentIndex = 0;
	layoutSegments();
    }

    // 布局背景
    protected void layoutSegments() {
	// The fixed count 2 matches the array built in onCreate; objects are rebuilt before the
	// offsets are applied again.
	for (int i = 0; i < 2; i++) {
	    roadSegments[i].setEnabled(false);
	    roadSegments[i].buildObjects();
	    SimpleVector sv = Util.tempVector;
	    sv.b(0, 0, 15000.0F * i);
	    roadSegments[i].applyOffset(sv);
	}
    }
}
