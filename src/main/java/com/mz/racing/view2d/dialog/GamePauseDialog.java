/*
 * Builds and shows the in-race pause dialog. The caller sets its listeners on PauseDialogBuilder,
 * then calls build. build creates the dialog, and setupDialog loads the layout for the race mode
 * and stores its decor view in rootView. build then attaches the stored listeners to the buttons
 * found under rootView. One ControlClickListener serves both control buttons: it writes
 * PlayerInfo.OperationMode and moves the highlight between them. When the dialog is shown, it
 * first displays an ad for the pause position and reports the ad load.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.advertisement.Advertisement;
import com.mz.app.res.R;
import com.mz.gui.customview.ImageButton2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.RaceSetup;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelModel;
import com.mz.racing.scene.level.MapData;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class GamePauseDialog extends BaseDialog {
    /**
     * Held as an Activity, not a plain Context, for the ad and report calls in show.
     */
    private Activity activity;

    public GamePauseDialog(Activity context)
    {
        super(context);
        activity = context;
    }

    @Override
    protected void initContent(LayoutInflater inflater)
    {
    }

    @Override
    public void show()
    {
        // The ad display and the report both run before super.show, so they happen before the
        // dialog becomes visible.
        Advertisement.getInstance().show(activity, Advertisement.AdPositionType.GAME_PAUSE);
        ReportHelper.reportAdLoad(activity);
        super.show();
    }

    public static class PauseDialogBuilder
    {
      /**
       * Read only by setupDialog, which picks the layout from the race mode.
       */
      protected RaceSetup raceData;
      /**
       * Null until setupDialog runs. Every findViewById in the builder goes through it, so no view
       * lookup may come before setupDialog.
       */
      protected View rootView;
      private View.OnClickListener againListener,
      									exitListener,
      									continueListener;
      /**
       * Set to true by updateControlButtons, which setupDialog calls every time. So after a
       * successful build, isControlChosen always returns true.
       */
      private boolean controlChosen = false;

      /**
       * The listeners are read only here, so the setters must be called before build. A setter
       * called afterwards does not affect a dialog that was already built.
       */
      public GamePauseDialog build(RaceSetup data, Activity context)
      {
          raceData = data;
          GamePauseDialog dialog = new GamePauseDialog(context);
          // Must come before the findViewById calls below, because it assigns rootView. A
          // non-SINGLE mode throws here, before any listener is attached.
          setupDialog(dialog);
          if (continueListener != null) {
        	  rootView.findViewById(R.id.dialog_game_continue).setOnClickListener(continueListener);
        	  dialog.dismiss();
          }
          if (againListener != null) {
              rootView.findViewById(R.id.dialog_game_again).setOnClickListener(againListener);
              dialog.dismiss();
          }
          // Each of the three action listeners is optional. A null one leaves that button with no
          // click handler.
          if (exitListener != null) {
        	  rootView.findViewById(R.id.dialog_game_exit).setOnClickListener(exitListener);
          }
          // One instance serves both control buttons and tells them apart by view id in onClick.
          ControlClickListener clickListener = new ControlClickListener();
          rootView.findViewById(R.id.game_pause_gravity).setOnClickListener(clickListener);
          rootView.findViewById(R.id.game_pause_touch).setOnClickListener(clickListener);
          return dialog;
      }

      public PauseDialogBuilder setAgainListener(View.OnClickListener paramOnClickListener)
      {
        againListener = paramOnClickListener;
        return this;
      }

      public PauseDialogBuilder setContinueListener(View.OnClickListener paramOnClickListener)
      {
    	  continueListener = paramOnClickListener;
          return this;
      }

      public PauseDialogBuilder setExitListener(View.OnClickListener paramOnClickListener)
      {
    	  exitListener = paramOnClickListener;
          return this;
      }

      public boolean isControlChosen()
      {
          return controlChosen;
      }

      /**
       * true puts the highlight drawable on the gravity button and clears the touch button with
       * resource 0; false does the reverse. So exactly one of the two buttons shows the highlight.
       */
      protected void updateControlButtons(boolean paramBoolean)
      {
        if (paramBoolean)
        {
          ((ImageButton2)rootView.findViewById(R.id.game_pause_gravity)).setImageResource(R.drawable.game_pause_touch_gravity_bg);
          ((ImageButton2)rootView.findViewById(R.id.game_pause_touch)).setImageResource(0);
        }
        else
        {
          ((ImageButton2)rootView.findViewById(R.id.game_pause_touch)).setImageResource(R.drawable.game_pause_touch_gravity_bg);
          ((ImageButton2)rootView.findViewById(R.id.game_pause_gravity)).setImageResource(0);
        }
        controlChosen = true;
      }

      /**
       * The gravity button maps to OperationMode 1 and the touch button to 0. setupDialog reads
       * the same field back, so the next pause dialog highlights the stored mode.
       */
      protected void applyOperationMode(boolean paramBoolean)
      {
        if (paramBoolean)
        {
        	updateControlButtons(true);
          PlayerInfo.getInstance().OperationMode = 1;
        }
        else
        {
          updateControlButtons(false);
          PlayerInfo.getInstance().OperationMode = 0;
        }
      }

      /**
       * Looks up the level by MAP_ID and the model by MAP_ID_INDEX, then uses that model's race
       * task background behind the center text. The guard admits an index up to the model count:
       * with 3 models, index 3 passes and index 4 leaves the default background.
       */
      protected void showMapBackground()
      {
          MapData mapData = GameInterface.getInstance().getLevel(PlayerInfo.getInstance().MAP_ID);
          if (PlayerInfo.getInstance().MAP_ID_INDEX <= mapData.getModels().size()) {
              LevelModel levelModel = mapData.findModel(PlayerInfo.getInstance().MAP_ID_INDEX);
              View centerTextView = rootView.findViewById(R.id.dialog_center_text);
              centerTextView.setBackgroundResource(levelModel.getRaceTask().getBackgroundResId());
          }
      }

      protected void setupDialog(Dialog dialog)
      {
          // SINGLE is the only mode handled. Any other mode throws a RuntimeException, so build
          // never returns a dialog for it.
          switch (raceData.getDescriptor().mode)
          {
            case SINGLE:
            {
                dialog.setContentView(R.layout.dialog_game_pause);
                // The decor view is used as the root so that the ids from dialog_game_pause can be
                // found through rootView.
                rootView = dialog.getWindow().getDecorView();
                showMapBackground();

                // Any OperationMode other than 1 is shown as touch mode.
                if (PlayerInfo.getInstance().OperationMode == 1){
                    updateControlButtons(true);
                }else{
                    updateControlButtons(false);
                }
              break;
            }
            default:
        		throw new RuntimeException("not find the kind of gameType");
          	}
      		}

        /**
         * Plays the click sound for every click, including one on a view that matches neither id.
         */
        class ControlClickListener implements View.OnClickListener
        {
          @Override
          public void onClick(View v)
          {
        	  SoundManager.getInstance().playSound(R.raw.voice_btn_click);
            if (v.getId() == R.id.game_pause_gravity)
              applyOperationMode(true);
            else if (v.getId() == R.id.game_pause_touch)
              applyOperationMode(false);
          }
        }
	}
}
