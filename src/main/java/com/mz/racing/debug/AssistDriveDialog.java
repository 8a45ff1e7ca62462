/*
 * Debug dialog for tuning the player car's assist-drive settings and Config.n while the game runs.
 * show() fills the text fields from the static PlayerRaceCar getters, the current player-movement
 * system and Config.n, then displays the dialog. Pressing back parses the fields, writes the
 * values back and dismisses. If any of the first four fields is empty, or a number fails to parse,
 * the dialog stays open.
 */
package com.mz.racing.debug;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.mz.app.res.R;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.SystemManager;
import com.mz.racing.view2d.dialog.BaseDialog;
import com.threed.jpct.Config;

public class AssistDriveDialog extends BaseDialog {
	
	public AssistDriveDialog(Activity mAct) {
		super(mAct);
		// The layout is set here in the constructor, which is why initContent has nothing to do.
		setContentView(R.layout.assist_drive_dbg);
	}

	@Override
	protected void initContent(LayoutInflater mInflater) {}
	
	@Override
	public void show() {
		EditText powerEditText = (EditText)findViewById(R.id.editText1);
		EditText angleEditText = (EditText)findViewById(R.id.editText2);
		EditText nonAdjEditText = (EditText)findViewById(R.id.editText3);
		EditText turnStampEditText = (EditText)findViewById(R.id.editText4);

		EditText farplaneEditText = (EditText)findViewById(R.id.editTextFarPlane);
		
		
		float power = PlayerRaceCar.getAssistDrivePower();
		float angle = PlayerRaceCar.getAssistDriveAngle();
		PlayerRaceCar car = (PlayerRaceCar)SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		// Without a player-movement system, the turn-stamp field and the third field keep their
		// current text instead of being refreshed.
		if (car!=null){
			float turnStamp = car.getTurnStamping();
			nonAdjEditText.setText("Non adjustable");
			turnStampEditText.setText(Float.toString(turnStamp));
		} 
		
		float base = Config.n;
		
		powerEditText.setText(Float.toString(power));
		angleEditText.setText(Float.toString(angle));
		farplaneEditText.setText(Float.toString(base));
		super.show();
	}
	
	@Override
	public void onBackPressed() {
		EditText powerEditText = (EditText)findViewById(R.id.editText1);
		EditText angleEditText = (EditText)findViewById(R.id.editText2);
		EditText nonAdjEditText = (EditText)findViewById(R.id.editText3);
		EditText turnStampEditText = (EditText)findViewById(R.id.editText4);
		
		EditText farplaneEditText = (EditText)findViewById(R.id.editTextFarPlane);
		// Only the first four fields are checked. Otherwise the press is ignored:
		// super.onBackPressed() is never called, so the dialog closes only through dismiss().
		if (!powerEditText.getText().toString().equals("") && 
				!angleEditText.getText().toString().equals("") &&
				!nonAdjEditText.getText().toString().equals("") &&
				!turnStampEditText.getText().toString().equals("")) {
			
			try {
			// Both floats are parsed before the call, so a bad power or angle returns with nothing
			// applied. A bad turn stamp returns after the assist params are already set. The third
			// argument is the literal 0, and the third field is never parsed.
			PlayerRaceCar.setAssistDriveParams(
					Float.parseFloat(powerEditText.getText().toString()), 
					Float.parseFloat(angleEditText.getText().toString()), 0);
			
			PlayerRaceCar car = (PlayerRaceCar)SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
			if (car!=null){
				car.setTurnStamping(Float.parseFloat(turnStampEditText.getText().toString()));
			} 
			} catch (NumberFormatException e) {
				return;
			}
			
			
			float base = Config.n;
			// An unparsable far-plane entry leaves Config.n unchanged.
			try {
				base = Float.parseFloat(farplaneEditText.getText().toString());
			} catch (NumberFormatException e) {
				base = Config.n;
			}
			Config.n = base;
			LogHandler.handler.sendEmptyMessage(3401);
			
			this.dismiss();
		}
	}

}
