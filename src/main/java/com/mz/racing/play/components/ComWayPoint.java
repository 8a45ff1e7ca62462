package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.WayPoint;
import com.threed.jpct.SimpleVector;

/**
 * Where a car is on the track: the waypoint it is on (current), the one it heads for (target), its
 * laps, and the track frame there (forward, left, ground point and normal). The track is the
 * static waypoint array of the race. Lane offsets are fractions of the track width at the point;
 * the car hits the wall beyond half the width. jPCT's y axis points down.
 */
public abstract class ComWayPoint extends Component {
	public enum DistanceType {
		BACKWARD_NEAR, AHEAD_NEAR, AHEAD_FAR_OUT_OF_SIGHT
	}

	public enum RoadSide {
		NONE, LEFT, RIGHT
	}

	/** Waypoints counted as near, and as out of sight ahead. */
	private static final int NEAR = 3, FAR = 12;
	/** Downward speed gained per ms while airborne. */
	private static final float GRAVITY = 0.01f;

	public static WayPoint[] waypoints;
	public static boolean collisionSpeedLoss;

	protected int currentIndex, targetIndex, lapCount, sequence;
	protected float laneOffset, progress;
	protected boolean active = true;
	protected boolean hittingWall, wasHittingWall;
	protected float lateral;
	protected ModelComponent transform;
	protected MoveComponent moveComponent;
	protected ScoreComponent scoreComponent;
	protected final float[] weights = new float[4];
	protected final SimpleVector scratch = new SimpleVector();
	private final SimpleVector forward = new SimpleVector(0f, 0f, 1f);
	private final SimpleVector left = new SimpleVector(-1f, 0f, 0f);
	private final SimpleVector up = new SimpleVector(0f, -1f, 0f);
	private final SimpleVector groundPoint = new SimpleVector();
	private final SimpleVector position = new SimpleVector();

	/** Type 0 follows the first successor only; any other type also takes forks. */
	public static ComWayPoint create(int type) {
		return type == 0 ? new SimpleWayPoint() : new NavigatingWayPoint();
	}

	public static void linkWayPoints(WayPoint[] wps) {
		waypoints = wps;
	}

	/** A waypoint marked RoadFork lies on a branch of the track. */
	public static boolean isOnBranch(int index) {
		return waypoints[index].isReachable();
	}

	public static boolean precedes(int a, int b) {
		return a < b;
	}

	/** Within range waypoints of each other, counting across the start line. */
	public static boolean isNear(int a, int b, int range) {
		int d = Math.abs(a - b);
		return Math.min(d, waypoints.length - d) <= range;
	}

	public static int getRelativeIndex(int index, DistanceType type) {
		int step = type == DistanceType.BACKWARD_NEAR ? -NEAR : type == DistanceType.AHEAD_NEAR ? NEAR : FAR;
		int n = waypoints.length;
		return ((index + step) % n + n) % n;
	}

	public abstract ComWayPoint copy();

	@Override
	public ComponentType getType() {
		return ComponentType.WAYPOINT;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);
		transform = (ModelComponent) entity.getComponent(ComponentType.MODEL3D);
		moveComponent = (MoveComponent) entity.getComponent(ComponentType.MOVE);
	}

	@Override
	public void reset() {
		currentIndex = 0;
		targetIndex = waypoints == null ? 0 : waypoints[0].getIndices()[0];
		lapCount = 0;
		sequence = 0;
		progress = 0f;
		hittingWall = wasHittingWall = false;
		resetLeg();
	}

	protected void resetLeg() {
	}

	/** Steps on to the first successor while the car is past its plane, then updates the frame. */
	public void update(long msDelta) {
		if (waypoints == null || !active)
			return;
		SimpleVector pos = transform.position(position);
		for (int jumps = 0; jumps < 4; jumps++) {
			int next = getWayPoint().getIndices()[0];
			scratch.set(pos);
			scratch.m(waypoints[next].getStartPosition());
			if (scratch.f(waypoints[next].getNormal()) < 0f)
				break;
			if (next < currentIndex)
				lapCount++;
			currentIndex = next;
			sequence++;
		}
		targetIndex = getWayPoint().getIndices()[0];
		applyLeg();
	}

	/** Works out progress, track frame, ground point and wall contact for the current leg. */
	protected void applyLeg() {
		WayPoint cur = waypoints[currentIndex], target = waypoints[targetIndex];
		SimpleVector pos = transform.position(position);
		forward.set(target.getStartPosition());
		forward.m(cur.getStartPosition());
		float legLength = forward.c();
		forward.d(forward);
		if (legLength == 0f)
			forward.set(cur.getNormal());
		up.a(forward, left);
		scratch.set(pos);
		scratch.m(cur.getStartPosition());
		float along = scratch.f(forward);
		progress = legLength == 0f ? 0f : Math.max(0f, Math.min(1f, along / legLength));
		lateral = scratch.f(left);
		groundPoint.set(pos);
		groundPoint.y = cur.getStartPosition().y
				+ (target.getStartPosition().y - cur.getStartPosition().y) * progress;
		wasHittingWall = hittingWall;
		hittingWall = Math.abs(lateral) > cur.getLength() / 2f;
	}

	/**
	 * Keeps the car's step on the ground while grounded and writes the track forward into dir; out
	 * gets the ground normal on the ground and the gravity step in the air. The race cars' way
	 * points are located by WayPointSystem each frame (a second search would count a lap twice at
	 * the end of a short track); sampleTrack, for items, locates theirs first.
	 */
	public void updateTrackPosition(long msDelta, SimpleVector dir, SimpleVector step, SimpleVector out) {
		if (waypoints == null)
			return;
		dir.set(forward);
		if (isInAir()) {
			out.set(up);
			out.c(-GRAVITY * msDelta);
		} else {
			scratch.set(transform == null ? groundPoint : transform.position(position));
			scratch.l(step);
			scratch.m(groundPoint);
			float height = scratch.f(up);
			scratch.set(up);
			scratch.c(-height);
			step.l(scratch);
			out.set(up);
		}
	}

	public void sampleTrack(long msDelta, SimpleVector dir, SimpleVector step, SimpleVector out) {
		if (mGameEntity != null)
			update(msDelta);
		updateTrackPosition(msDelta, dir, step, out);
	}

	/**
	 * For AI cars: force.x gets the share of the move along the track (the throttle), pull the
	 * sideways correction toward the car's lane, scaled by pullScale.
	 */
	public void advance(long msDelta, SimpleVector force, SimpleVector move, SimpleVector pull, int pullScale) {
		float length = move.c();
		force.set(length == 0f ? 1f : move.f(forward) / length, 0f, 0f);
		pull.set(left);
		pull.c((laneOffset * getWayPoint().getLength() - lateral) * pullScale * msDelta * 0.001f);
	}

	/** Puts the car on waypoint index; slot is the caller's car number and does not move it. */
	public void placeAt(int slot, int index) {
		currentIndex = index;
		targetIndex = waypoints[index].getIndices()[0];
		scratch.set(waypoints[index].getStartPosition());
		forward.set(waypoints[index].getNormal());
		up.a(forward, left);
		SimpleVector side = new SimpleVector(left);
		side.c(laneOffset * waypoints[index].getLength());
		scratch.l(side);
		scratch.m(transform.position(position));
		transform.translate(scratch);
		transform.setOrientation(forward, up);
	}

	/** The side with more room beside the car. */
	public RoadSide pickRoadSide() {
		return lateral >= 0f ? RoadSide.RIGHT : RoadSide.LEFT;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setLaneOffset(float offset) {
		laneOffset = offset;
	}

	public float getLaneOffset() {
		return laneOffset;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getLap() {
		return lapCount;
	}

	public float getProgress() {
		return progress;
	}

	public int getWayPointCount() {
		return waypoints.length;
	}

	public WayPoint[] getPath() {
		return waypoints;
	}

	public WayPoint getWayPoint() {
		return waypoints == null ? null : waypoints[currentIndex];
	}

	public WayPoint getWayPoint(int index) {
		return waypoints[index];
	}

	public WayPoint getCurrentWayPoint() {
		return waypoints[currentIndex];
	}

	public WayPoint getTargetWayPoint() {
		return waypoints[targetIndex];
	}

	public WayPoint getNextWaypoint() {
		return waypoints == null ? null : getTargetWayPoint();
	}

	public SimpleVector getForward() {
		return forward;
	}

	public SimpleVector getTrackLeft() {
		return left;
	}

	public SimpleVector getGroundPoint() {
		return groundPoint;
	}

	public SimpleVector getGroundNormal() {
		return up;
	}

	/** On a waypoint marked InAir. */
	public boolean isInAir() {
		return waypoints != null && getWayPoint().isFinished();
	}

	public boolean isGrounded() {
		return !isInAir();
	}

	/** On a waypoint marked IsFly. */
	public boolean isFlying() {
		return waypoints != null && getWayPoint().isReversed();
	}

	/** A flying section ends at the target point. */
	public boolean hasReachedEnd() {
		return !getTargetWayPoint().isReversed();
	}

	public boolean isHittingWall() {
		return hittingWall;
	}

	/** Still against the wall since the last frame, so the hit is not a new one. */
	public boolean isRecovering() {
		return hittingWall && wasHittingWall;
	}

	public boolean isStopped() {
		return moveComponent == null || moveComponent.getSpeed() <= 0f;
	}

	/** The target point asks for a minimum entry speed (MinEnterSPD), so the car keeps full power. */
	public boolean hasSpeedBoost() {
		return getTargetWayPoint().getLap() > 0;
	}

	/** Has completed a lap. */
	public boolean isFinished() {
		return lapCount > 0;
	}
}
