/*
 * Advances an entity along a branching track. Each update measures the entity against the current
 * waypoint's outgoing legs and picks the nearest reachable one. It then moves currentIndex to that
 * leg's first index and counts a lap on wrap-around. This repeats for several passes per update,
 * so a fast entity can skip legs before applyLeg runs. The waypoints array is static in
 * ComWayPoint, so every copy shares it.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.WayPoint;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class NavigatingWayPoint extends ComWayPoint {

    /**
     * These arrays are sized for four legs, so every waypoint's getIndices() must return at most
     * four entries.
     */
    protected float[] legDistances = new float[4];
    protected boolean[] legReachable = new boolean[4];

    protected NavigatingWayPoint() {

    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public ComWayPoint copy() {
        ComWayPoint result = new NavigatingWayPoint();
        ComWayPoint.waypoints = ComWayPoint.waypoints;
        result.currentIndex = this.currentIndex;
        result.targetIndex = this.targetIndex;
        result.lapCount = this.lapCount;
        result.sequence = this.sequence;

        return result;
    }

    @Override
    public WayPoint getCurrentWayPoint() {
        return waypoints[currentIndex];
    }

    @Override
    public void update(long msDelta) {
        if (waypoints != null) {
            int bestIndex;
            float alpha, startDelta, alphaRev;
            // The score component is looked up only while the entity is active, and only until it
            // is found.
            if (mGameEntity.isActive()) {
                if (this.scoreComponent == null) {
                    this.scoreComponent = (ScoreComponent) mGameEntity.getComponent(ComponentType.SCORE);
                }

            }
            SimpleVector currentPos = this.transform.position(Util.vectorB);

            // maxJumpCount takes the values 2, 1, 0 and -1 across passes, so the loop body runs at
            // most four times.
            int maxJumpCount = 3; // maximum jumps over legs allowed
            do {
                maxJumpCount--;

                WayPoint waypoint = this.getWayPoint();
                int[] targets = waypoint.getIndices();

                for (int i = 0; i < targets.length; i++) {
                    this.legDistances[i] = 0;
                    this.legReachable[i] = false;
                }

                //calculate weight to next waypoint
                this.scratch.b(currentPos);
                this.scratch.m(waypoint.getStartPosition());
                startDelta = Math.abs(scratch.f(waypoint.getNormal()));
                bestIndex = -1;

                for (int i = 0; i < targets.length; i++) {
                    WayPoint nextWayPoint = waypoints[targets[i]];
                    this.scratch.b(currentPos);
                    this.scratch.m(nextWayPoint.getStartPosition());
                    // legDistances holds scratch.c() minus half the leg's length. A leg is
                    // reachable when alpha is non-negative and the total speed is at least the
                    // leg's getLap().
                    this.legDistances[i] = this.scratch.c() - nextWayPoint.getLength() / 2.0f;

                    alpha = this.scratch.f(nextWayPoint.getNormal());

                    if (0 <= alpha) {
                        if (this.moveComponent.getTotalSpeed() >= nextWayPoint.getLap()) {
                            this.legReachable[i] = true;
                            bestIndex = i;
                        } else {
                            this.legReachable[i] = false;
                        }
                    }
                    alphaRev = Math.abs(alpha);
                    // The weight is startDelta divided by (|alpha| + startDelta); startDelta 3 and
                    // alpha -1 give 0.75.
                    this.weights[i] = startDelta / (alphaRev + startDelta);
                }

                //no reachable target: stop searching
                if (-1 == bestIndex) {
                    // continue jumps to the while test, where a bestIndex of -1 ends the loop.
                    continue;
                }

                //calculate target
                bestIndex = 0;
                // Starts from leg 0 and switches to the first reachable leg if leg 0 is not
                // reachable. It then keeps the reachable leg with the smallest distance. For
                // example, reachable flags false, true, true with distances 5, 9, 7 end on index
                // 2.
                float bestDist = this.legDistances[0];
                for (int i = 1; i < targets.length; i++) {
                    if (!this.legReachable[bestIndex] && this.legReachable[i]) {
                        bestDist = this.legDistances[i];
                        bestIndex = i;
                    } else {
                        if (this.legDistances[i] < bestDist && this.legReachable[i]) {
                            bestDist = this.legDistances[i];
                            bestIndex = i;
                        }
                    }
                }

                this.targetIndex = targets[bestIndex];

                //update currentIndex and lapCount
                this.currentIndex = waypoints[this.targetIndex].getIndices()[0];
                // A lap counts when the chosen target is the last waypoint and its first index
                // wraps to 0.
                if (this.targetIndex == waypoints.length - 1 && this.currentIndex == 0) {
                    this.lapCount++;
                }
            } while (-1 != bestIndex && maxJumpCount >= 0);

            this.applyLeg();
        }
    }

    @Override
    protected void resetLeg() {

    }

}
