/*
 * Guide version of the pause dialog, showing the control choice and then the continue button. The
 * constructor loads the guide layout and highlights the current OperationMode. show makes the
 * control hints visible and animates the control-guide marker. When that animation ends
 * (GuideAnimationListener) or the overlay is tapped (GuideControlClickListener), showContinueGuide
 * swaps to the continue hint. Its continue button is handled by GuideContinueClickListener, which
 * closes the dialog and resumes the race.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageButton2;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class GamePauseGuideDialog extends BaseDialog
{
    /**
     * Context for loading the guide animations. dismiss clears it, so both animation steps have to
     * run before the dialog is dismissed.
     */
    private Activity activity;

    public GamePauseGuideDialog(Activity context)
    {
        super(context);
        activity = context;
        // The content view is set first so that the findViewById calls in updateControlButtons
        // below can find the buttons.
        setGuideLayout();
        setupViews();
        if (PlayerInfo.getInstance().OperationMode == 1){
        	updateControlButtons(true);
        }else{
        	updateControlButtons(false);
        }
    }

    /**
     * Same highlight rule as PauseDialogBuilder.updateControlButtons, but it looks the buttons up
     * on the dialog itself and has no chosen flag.
     */
    protected void updateControlButtons(boolean paramBoolean)
    {
      if (paramBoolean)
      {
        ((ImageButton2)findViewById(R.id.game_pause_gravity)).setImageResource(R.drawable.game_pause_touch_gravity_bg);
        ((ImageButton2)findViewById(R.id.game_pause_touch)).setImageResource(0);
      }
      else
      {
        ((ImageButton2)findViewById(R.id.game_pause_touch)).setImageResource(R.drawable.game_pause_touch_gravity_bg);
        ((ImageButton2)findViewById(R.id.game_pause_gravity)).setImageResource(0);
      }
    }

    private void setGuideLayout(){
        setContentView(R.layout.dialog_game_pause_guide);
    }

    protected void setupViews()
    {
    }

    @Override
    public void show()
    {
        super.show();
        // The guide starts only after the dialog is showing.
        showGuideAnimation();
    }

    private void showGuideAnimation(){
        // If the layout has no guide root, nothing is revealed and no animation or listener is
        // attached.
        if(findViewById(R.id.dialog_game_pause_guide) != null){
            // Tapping anywhere on the overlay skips the control hint, even while its animation is
            // still running.
            findViewById(R.id.dialog_game_pause_guide).setOnClickListener(new GuideControlClickListener(this));
            findViewById(R.id.game_guide_game_pause_gravity).setVisibility(View.VISIBLE);
            findViewById(R.id.game_guide_game_pause_touch).setVisibility(View.VISIBLE);
            findViewById(R.id.game_guide_dialog_center_text).setVisibility(View.VISIBLE);
            findViewById(R.id.game_guide_control_guide).setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_times_verticle);
            // When the animation ends, the listener hides the control marker and moves on to the
            // continue step.
            animation.setAnimationListener(new GuideAnimationListener(this));
            findViewById(R.id.game_guide_control_guide).startAnimation(animation);
        }
    }

    final void showContinueGuide(){
        // Both the animation end and the overlay tap call this method, and the visibility check
        // makes only the first call act.
        if(findViewById(R.id.game_guide_continue_guide).getVisibility() != View.VISIBLE){
            findViewById(R.id.game_guide_game_pause_gravity).setVisibility(View.INVISIBLE);
            findViewById(R.id.game_guide_game_pause_touch).setVisibility(View.INVISIBLE);
            findViewById(R.id.game_guide_dialog_center_text).setVisibility(View.INVISIBLE);
            findViewById(R.id.game_guide_dialog_game_continue).setVisibility(View.VISIBLE);
            findViewById(R.id.game_guide_continue_guide).setVisibility(View.VISIBLE);
            Animation animation2 = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger);
            findViewById(R.id.game_guide_continue_guide).startAnimation(animation2);
            // The continue button gets its listener only at this step, so it cannot resume the
            // race before the continue hint appears.
            findViewById(R.id.game_guide_dialog_game_continue).setOnClickListener(new GuideContinueClickListener(this));
        }
    }

    @Override
    protected void initContent(LayoutInflater paramLayoutInflater)
    {
    }

    @Override
    public void dismiss(){
        super.dismiss();
        activity = null;
    }

}
