/*
 * Samples the game controller's frame rate about once a second, averages it over the first ten
 * seconds of a race, and sends one bucketed report event, labelled as either a gold race or a
 * normal race. A boolean in the "REPORT" shared preferences records that a report was sent. That
 * flag is loaded into `reported` at construction and on reset. While it is set, update samples
 * nothing and sendReport sends nothing. onDestroy sends a partial average if at least one second
 * was sampled.
 */
package com.mz.racing.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.mz.jpctl.debug.Assertions;
import com.mz.report.EventReporter;
import com.mz.report.ReportManager;

import java.util.Map;

public class FpsReporter extends RaceSystem {

 private long elapsedSeconds, elapsedMs;
 private int fpsSum;
 private boolean reported = false;
 private boolean gold;
 
 public FpsReporter(Race race) {
  super(race.getGameContext());
  reported = isReportEnabled();
  if (race.getType() == Race.RaceType.GOLD) {
   gold = true;
  } else {
   gold = false;
  }
 }

 @Override
 public void onDestroy() {
  sendReport();
  super.onDestroy();
 }

 @Override
 public void reset() {
  super.reset();
  elapsedMs = 0;
  elapsedSeconds = 0;
  fpsSum = 0;
  reported = isReportEnabled();
 }

 

 @Override
 public void update(long elapsed) {
  if (reported) {
   return;
  }
  elapsedMs += elapsed;
  // The counter goes back to 0 instead of dropping by 1000, so any time past the second is lost.
  // Each sample needs more than 1000 ms of accumulated frame time.
  if (elapsedMs > 1000) {
   elapsedMs = 0;
   elapsedSeconds += 1;
   fpsSum += getGameContext().getGameController().getFps();
  }
  // Reached at most once per race, because sendReport sets `reported` and the early return above
  // then skips everything.
  if (elapsedSeconds == 10) {
   sendReport();
  }
 }

 /**
  * Buckets an average into a ten-wide label. For example, 47 gives range 4 and "40 - 49", 123
  * gives "120 - 129", and 5 gives range 0 and "0 - 9".
  */
 private String formatFpsRange(int fps) {
  Assertions.check(fps > 0);
  int range = fps / 10;
  return "" + range * 10 + " - " + ((range > 0 ? "" + range : "") + "9");
 }

 private boolean isReportEnabled() {
  SharedPreferences sp = getGameContext().getContext().getSharedPreferences("REPORT",
    Context.MODE_PRIVATE);
  if(gold){
   return sp.getBoolean("FPS_GOLD", false);
  }else{
   return sp.getBoolean("FPS_NORMAL", false);
  }
 }

 private void sendReport() {
  // With zero seconds sampled there is no average, and the division below would fail.
  if (reported || elapsedSeconds == 0) {
   return;
  }
  Map<String, Object> value = EventReporter.singleParam("Distribution",
    formatFpsRange((int) (fpsSum / elapsedSeconds)));
  String eventId = gold ? "Gold Race FPS" : "Normal Race FPS";
  ReportManager.INSTANCE.reportEvent(getGameContext().getContext(), eventId, value);
  reported = true;
  // The flag is saved under the key for the current race type, so the other type can still report
  // once.
  saveReportFlag();
 }

 private void saveReportFlag() {
  SharedPreferences.Editor editor = getGameContext().getContext()
    .getSharedPreferences("REPORT", Context.MODE_PRIVATE).edit();
  if(gold){
   editor.putBoolean("FPS_GOLD", reported);
  }else{
   editor.putBoolean("FPS_NORMAL", reported);
  }
  editor.commit();
 }
 
}
