/*
 * Shows a screen listing the supported data files and a radio group that chooses between the
 * "asserts" and "sd" values. Each change of the checked button is written at once to shared
 * preferences, and a toast reports the stored value.
 */
package com.mz.racing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.app.res.R;

/**
 * Class for secret settings.
 */
public class SecretActivity extends Activity{
	/**
	 * indicate where does the application read data files.
	 */
	public static final String READ_FROM_ASSERTS = "asserts";
	public static final String READ_FROM_SD = "sd";
	/**
	 * Serves both as the shared-preferences file name and as the key inside it, so readers must
	 * open the file under this same name.
	 */
	public static final String KEY_READ_FROM = "readFrom";
	
	protected TextView mSupportFileList;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.secret);
		mSupportFileList = (TextView) findViewById(R.id.supportFile);
		mSupportFileList.setText("Supported file list has:\n"
				+ "record/car.xml\n"
				+ "record/map.xml\n"
				+ "record/player.xml\n"
				+ "record/shop.xml\n"
				+ "record/person.xml\n"
				+ "record/models.xml\n"
				+ "record/boss.xml\n"
				+ "record/bullet.xml\n"
				+ "define/level_def.xml\n"
				);
		
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the group's current selection instead of the passed id; any other button
				// id leaves the setting unchanged.
				int id = group.getCheckedRadioButtonId();
				if(id == R.id.radioAssert){
					save(READ_FROM_ASSERTS);
					
				} else if(id == R.id.radioSD){
					save(READ_FROM_SD);
				}
			}
			
		});
	}
	
	/**
	 * save the data file location
	 * @param readFrom
	 */
	final void save(String readFrom) {
		SharedPreferences settings = getSharedPreferences(
				KEY_READ_FROM, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_READ_FROM, readFrom);
		// commit writes synchronously, so the value is stored before the toast reports success.
		editor.commit();
		
		String message = "设置为从" + readFrom + "读取成功";
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

}
