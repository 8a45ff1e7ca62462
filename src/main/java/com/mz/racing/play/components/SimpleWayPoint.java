/*
 * Plain ComWayPoint whose copy makes a new instance carrying the current and target indices, lap
 * count and sequence, while the static waypoints array stays shared.
 */
package com.mz.racing.play.components;

public class SimpleWayPoint extends ComWayPoint {

    @Override
    public ComWayPoint copy() {
        ComWayPoint result = new SimpleWayPoint();
        ComWayPoint.waypoints = ComWayPoint.waypoints;
        result.currentIndex = this.currentIndex;
        result.targetIndex = this.targetIndex;
        result.lapCount = this.lapCount;
        result.sequence = this.sequence;

        return result;
    }

}
