package com.mz.racing.reward;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.dialog.ExchangeDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Grants the rewards of a redeemed exchange code and lists them in the exchange dialog.
 */
public class RewardDialog {

	/**
	 * The payload is a JSON object of counts, e.g. {"gold":5000,"61":10}: "gold" is gold, any
	 * other key an id as in PlayerInfo.grantItem.
	 */
	public static void showRewards(MainActivity activity, String rewards) {
		ArrayList<Object[]> items = new ArrayList<Object[]>();
		try {
			JSONObject json = new JSONObject(rewards);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				int count = json.getInt(key);
				int id = "gold".equals(key) ? 0 : Integer.parseInt(key);
				PlayerInfo.grantItem(activity, id, count);
				ItemDefine define = GameInterface.getItemDefine(GameInterface.getItemType(id));
				if (define != null) {
					items.add(new Object[] { define.getName(), count, define.getIconRes() });
				} else {
					items.add(new Object[] { key, count, R.drawable.finish_item_gold });
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException("bad reward payload: " + rewards, e);
		}
		new ExchangeDialog.ExchangeDialogBuilder(activity, items).createDialog().show();
	}
}
