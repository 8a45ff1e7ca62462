/*
 * Keeps the timed race HUD current. Each frame it compares the player car's score, speed, waypoint
 * progress and the race's remaining time with the values it last posted, and posts through
 * MessagePoster only when something changed. The constructor caches the player's components from
 * TimingRaceData and computes the total progress span. reset forgets the last posted values, so
 * the next update posts everything again. Below six seconds it also posts a countdown each second
 * and raises the player's effect priority.
 */
package com.mz.racing.play.TimingRace;

import android.util.Log;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.EquipItemComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.item.EquipItemCooldowns;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.util.MessagePoster;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager;

public class TimingHudSystem extends RaceSystem {

 /**
  * The throttle in milliseconds for both speed posts and remaining-time checks.
  */
 private static final long CHECK_TIME_SPAN = 200;
 protected TimingRaceData raceData;
 protected NormalRace race;
 private ScoreComponent scoreComponent;
 private MoveComponent moveComponent;
 private EffectComponent playerEffect;
 /**
  * Starts at -1 so that the first real value always differs and gets posted.
  */
 protected int lastScore = -1;// 记录上一次的数值.
 private int lastSpeed = -1;
 private long speedSampleMs = 0;
 private long tickMs = 0;
 private int lastSecond = -1;
 private long lastTime = -1;
 private boolean hasFinished = false;
 private int totalLaps;
 private ComWayPoint wayPointComponent;
 private int wayPointCount;
 private float maxProgress;
 private float lastProgress;
 private int lastWayPoint;
 /**
  * reset does not clear this flag, so the lap count is posted only on the first enabled update
  * after construction.
  */
 private boolean countdownStarted;
 private EquipItemCooldowns itemComponent;
 private int seriesHits, prevSeriesHits; // 连击数，

 protected TimingHudSystem(NormalRace r) {
  super(r.getGameContext());
  Assertions.assertNotNull(r);
  raceData = (TimingRaceData) r.getNormalRaceData();
  scoreComponent = (ScoreComponent) raceData.playerCar
    .getComponent(Component.ComponentType.SCORE);
  moveComponent = (MoveComponent) raceData.playerCar
    .getComponent(Component.ComponentType.MOVE);
  // The race's target score is used as the number of laps.
  totalLaps = raceData.targetScore;
  playerEffect = (EffectComponent) raceData.playerCar
    .getComponent(Component.ComponentType.EFFECT);
  this.race = r;
  wayPointComponent = (ComWayPoint) raceData.playerCar
    .getComponent(Component.ComponentType.WAYPOINT);
  wayPointCount = raceData.wayPoints.length;
  // Example: 20 waypoints over 3 laps gives a span of 60 steps.
  maxProgress = wayPointCount * totalLaps;
  itemComponent = ((EquipItemComponent) raceData.playerCar
    .getComponent(Component.ComponentType.ITEM)).getEquipItem();
  Log.i("timing", "this is timing");
 }

 @Override
 public void reset() {
  enable();
  lastScore = -1;
  lastSpeed = -1;
  speedSampleMs = 0;
  tickMs = 0;
  lastSecond = -1;
  lastTime = -1;
  hasFinished = false;
  lastWayPoint = -1;
  lastProgress = 0.0f;
  // lastWayPoint was just set to -1, so progress is posted again unless the component's index is
  // also -1.
  updateWayPointDisplay();
  // Priority 1 is the value used outside the final countdown; updateRemainingTime raises it to 2.
  playerEffect.priority = 1;
  MessagePoster.postCountdown(-1);

 }

 @Override
 protected void onStart() {
  super.onStart();
 }

 @Override
 public void update(long elapsed) {
  if (isEnable()) {
   speedSampleMs += elapsed;
   if (!countdownStarted) {
    startCountdown();
   }
   updateScoreDisplay();
   updateSpeed();
   updateRaceTimer(elapsed);
   updateSeriesHits();
   updateWayPointDisplay();
   clearItemFlags();
   logTime(elapsed);
  }
 }

 /**
  * A combo tip is posted only when the combo count is non-zero and higher than last frame. An
  * unchanged count or a drop to zero posts nothing.
  */
 public void updateSeriesHits() {
  prevSeriesHits = this.seriesHits;
  seriesHits = scoreComponent.getComboCount();
  if (seriesHits != 0&& prevSeriesHits < seriesHits) {
   SeriesActionTipsManager.getInstance().sendActionTip(
     SeriesActionTipsManager.SerieActionType.MSG_SERIES_HIT_DESTOR,
     seriesHits);
  }

 }

 private void logTime(long elapsed) {
  MessagePoster.postTime(elapsed);
 }

 /**
  * Clears every equip-item flag each frame, so a flag set earlier in the frame is only seen by
  * code that runs before this system.
  */
 private void clearItemFlags() {
  boolean[] flags = itemComponent.getFlags();
  for (int i = 0; i < flags.length; i++) {
   if (flags[i]) {
    flags[i] = false;
   }
  }
 }

 protected void updateScoreDisplay() {
  // The score component's waypoint index is used here as the round counter. It is posted only when
  // it changes and only while below totalLaps, and a negative value is shown as 0.
  if (lastScore == scoreComponent.getWayPointIndex()) {
   return;
  }
  lastScore = scoreComponent.getWayPointIndex();
  if (lastScore < totalLaps) {
   MessagePoster.postCurrentRound(lastScore > 0 ? lastScore : 0);
  }
 }

 protected void updateWayPointDisplay() {
  if (wayPointComponent.getCurrentIndex() != lastWayPoint) {
   float progress = computeProgress();
   MessagePoster.postRaceProgress(progress, -1);
  }
 }

 protected void updateRaceTimer(long elapsed) {
  // The first call checks at once. After that, a check happens when more than 200 ms have built
  // up, and the leftover is carried forward. Example: at 16 ms frames, tickMs rises 16, 32 … 208,
  // then a check runs and 8 ms remain.
  if (tickMs == 0) {
   updateRemainingTime();
  } else if (tickMs > CHECK_TIME_SPAN) {
   tickMs -= CHECK_TIME_SPAN;
   updateRemainingTime();
  }
  tickMs += elapsed;

 }

 private float computeProgress() {
  // Example: lap 1 and waypoint 5, with 20 waypoints over 3 laps, gives (20 + 5) / 60 ≈ 0.417.
  int wpIndex = wayPointComponent.getCurrentIndex();
  float laps = wayPointComponent.getLap();
  float progress = (laps * wayPointCount + wpIndex) / maxProgress;
  // Progress never moves backward, so the index wrapping at a lap start cannot make the bar jump
  // back. It is also capped at 1.
  if (progress < lastProgress) {
   progress = lastProgress;
  }
  if (progress > 1.0f) {
   progress = 1.0f;
  }
  lastWayPoint = wpIndex;
  lastProgress = progress;
  return progress;
 }

 private void updateRemainingTime() {
  long milliseconds = race.getRaceContext().getRemainingTime();
  if (lastTime != milliseconds) {
   lastTime = milliseconds;
   // The second argument is 1 below six seconds and 0 otherwise.
   if (milliseconds < 6 * 1000L) {
    MessagePoster.postHudTime(milliseconds, 1);
   } else {
    MessagePoster.postHudTime(milliseconds, 0);
   }
   if (milliseconds < 6 * 1000L) {
    // use seconds.
    int second = (int) (milliseconds / 1000);
    if (second != lastSecond) {
     MessagePoster.postCountdown(second);
     lastSecond = second;
    }
    if (!hasFinished) {
     playerEffect.priority = 2;
    }
   }
  }
 }

 private void updateSpeed() {
  // Speed is posted at most once per 200 ms. The sample timer is cleared only when a post happens,
  // so an unchanged speed leaves it armed for the next change.
  if (speedSampleMs < CHECK_TIME_SPAN) {
   return;
  }
  if (lastSpeed != moveComponent.getTotalSpeed()) {

   // The speed is truncated toward zero, and a negative value is shown as 0.
   lastSpeed = (int) moveComponent.getTotalSpeed();
   if (lastSpeed < 0) {
    lastSpeed = 0;
   }
   MessagePoster.postSpeedDisplay(lastSpeed);
   speedSampleMs = 0;
  }
 }

 private void startCountdown() {
  MessagePoster.postLapCount(totalLaps);
  countdownStarted = true;
 }

}
