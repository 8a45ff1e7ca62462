/*
 * Loads story dialogs, trigger conditions and speaker backgrounds from XML assets under
 * "conversation", then decides which dialog to show for the player's saved progress and shows it
 * in a full-screen dialog. ensureInit must run before getInstance returns anything; reset followed
 * by ensureInit drops the cached dialog and page but keeps the parsed data. start tests the
 * conditions in file order against PlayerInfo, applies the first match's actions, and may open a
 * ConversationDialog. The dialog steps through lines on each call to next and, when dismissed,
 * runs the stored finish callback and onConversationEnd. Progress changes and finished conditions
 * are saved through Init.saveCurrentPlayer.
 */
package com.mz.racing.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlDocument;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.activity.BasePage;
import com.mz.app.res.R;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.map.SelectMapPage;
import com.mz.racing.view2d.selectcar.SelectCar;
import com.mz.racing.view2d.skill.SelectItem_2;
import com.mz.racing.view2d.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class ConversationSystem {
	/**
	 * Single shared instance; it stays null until the first ensureInit call.
	 */
	protected static ConversationSystem instance = null;

	/**
	 * False after reset; the next ensureInit sees this and clears the dialog and page instead of
	 * reloading the XML.
	 */
	protected boolean initialized = false;

	/**
	 * Keyed by asset file name without its extension; each value holds that file's parsed
	 * sections.
	 */
	protected Map<String, Conversation> conversations = new HashMap<String, Conversation>();

	/**
	 * Kept in file order, so start always picks the earliest condition that matches.
	 */
	protected ArrayList<Condition> conditions = new ArrayList<Condition>();

	protected ConversationDialog dialog;

	protected BasePage page;

	protected ArrayList<BackgroundInfo> backgrounds = new ArrayList<BackgroundInfo>();

	/**
	 * One-shot request for the first-text layout; showConversation hands it to the dialog and
	 * clears it here.
	 */
	protected boolean firstText = false;

	/**
	 * Shared with ConversationDialog.dismiss, which runs it at most once and then sets it to null.
	 */
	protected TriggerListener finishCallback = null;

	public void setFirstText(boolean b) {
		this.firstText = b;
	}

	protected ConversationSystem() {

	}

	/**
	 * Returns true only on the call that creates the instance and parses every XML file. Later
	 * calls reload nothing and return false; after a reset they drop the cached dialog and page so
	 * the next dialog is built for the current activity.
	 */
	public static boolean ensureInit() {
		boolean needLoad = false;
		if (instance == null) {
			instance = new ConversationSystem();
			instance.loadConversations();
			needLoad = true;
		} else {
			if (!instance.initialized) {
				instance.dialog = null;
				instance.page = null;
				instance.initialized = true;
			}
		}
		return needLoad;
	}

	public static ConversationSystem getInstance() {
		return instance;
	}

	/**
	 * Parsed conversations and conditions are kept; the next ensureInit finishes the reset.
	 */
	public void reset() {
		dialog = null;
		page = null;
		this.initialized = false;

	}

	/**
	 * Unknown names are ignored, so no dialog appears and the finish callback is not run here. The
	 * dialog is created once and reused, with its line position reset by setConversation.
	 */
	public void showConversation(String name) {
		if (conversations.containsKey(name)) {
			Activity activity=GameInterface.getInstance().getActivity();
			if (dialog == null)
				dialog = new ConversationDialog(activity);
			if (firstText) {
				// Nothing in this class sets the dialog's flag back to false, so later
				// conversations in the same dialog also use the first-text layout until a reset
				// drops the dialog.
				dialog.firstText = true;
				firstText = false;
			}
			dialog.setConversation(conversations.get(name));
			
			PlayerInfo.getInstance().mShowConvDialog=true;

			dialog.show();
		}
	}

	/**
	 * The first condition passing checkCondition wins. Its actions run after the callback
	 * decision, so an immediate callback runs before the progress change is saved.
	 */
	public void start(BasePage page, TriggerListener callback) {
		Activity activity=GameInterface.getInstance().getActivity();
		this.page = page;

		Condition condition = null;
		for (int i = 0; i < conditions.size(); i++) {
			condition = conditions.get(i);
			if (checkCondition(condition))
				break;
			condition = null;
		}

		this.finishCallback = callback;

		// With no match, or a match that opens no dialog, the callback runs at once; otherwise it
		// is kept and runs when the dialog is dismissed.
		if ((condition == null || !conversations.containsKey(condition.doStartDialog))
				&& callback != null) {
			finishCallback.onTriggered(null);
			finishCallback = null;
		}

		applyActions(condition);

		PlayerInfo.Info info = PlayerInfo.getInstance();
		// Each saved conversation state is consumed once: after one start call it returns to NONE,
		// and a condition whose conversation_state needs the old state will not match again.
		if (info.mCurrentConState != ConversationState.NONE) {
			info.mCurrentConState = ConversationState.NONE;
			// 保存结束的状态
			Init.saveCurrentPlayer(activity);
		}

	}

	public void setFinishCallback(TriggerListener finishCallback) {
		this.finishCallback = finishCallback;
	}

	/**
	 * Every asset name needs a dot, because lastIndexOf returns -1 otherwise and substring then
	 * throws. If listing fails with IOException the map stays empty and no conditions are loaded.
	 */
	protected void loadConversations() {
		Activity activity=GameInterface.getInstance().getActivity();
		backgrounds = loadBackgrounds();
		conversations.clear();
		try {
			String[] names = activity.getAssets().list("conversation");
			for (String name : names) {
				if (!"condition".equals(name))
					conversations.put(name.substring(0, name.lastIndexOf(".")),
							new Conversation());
			}
		} catch (IOException e) {
		}
		if (conversations.size() > 0) {
			for (Map.Entry<String, Conversation> entry : conversations
					.entrySet()) {
				// The "condition" key fills the conditions list instead of a conversation, so
				// conditions load only when a condition.xml asset exists. Every other key,
				// including one from backgrounds.xml, is parsed as a section file.
				if (entry.getKey().equals("condition"))
					loadConditions("conversation/condition.xml");
				else
					loadSections("conversation/" + entry.getKey() + ".xml",
							entry.getValue());
			}
		}

		initialized = true;
	}

	/**
	 * Each section element becomes one line. The two caches map an attribute string to its text
	 * and resource id, so repeated names are resolved once. For example, ten sections with
	 * character_left="a" call Util.parseVersion only once. The caches are shared by names and
	 * content, so a string first seen as a name keeps its Util.parseVersion id even when it later
	 * appears as content.
	 */
	protected void loadSections(String filename, Conversation dest) {
		dest.lines.clear();
		try {
			Map<String, String> map = new HashMap<String, String>();
			Map<String, Integer> resMap = new HashMap<String, Integer>();

			Activity activity=GameInterface.getInstance().getActivity();
			Res.ResourcePath path=Res.resolve(filename);
			InputStream is = Res.open(activity, path.folder, path.fileName);
			XmlDocument rt = new XmlDocument(is);
			NodeList sectionNodes = rt.getElements("section");
			int n = sectionNodes.getLength();
			for (int i = 0; i < n; i++) {
				NamedNodeMap attr = sectionNodes.item(i).getAttributes();
				ConversationSection cs = new ConversationSection();

				String chl = rt.getAttribute(attr, "character_left", false);
				if (chl != null && map.containsKey(chl)) {
					cs.leftName = map.get(chl);
					cs.leftAvatar = resMap.get(chl);
				} else if (chl != null) {
					cs.leftName = new String(chl);
					cs.leftAvatar = Util.parseVersion(cs.leftName);
					map.put(chl, cs.leftName);
					resMap.put(chl, cs.leftAvatar);
				}

				String chr = rt.getAttribute(attr, "character_right", false);
				if (chr != null && map.containsKey(chr)) {
					cs.rightName = map.get(chr);
					cs.rightAvatar = resMap.get(chr);
				} else if (chr != null) {
					cs.rightName = new String(chr);
					cs.rightAvatar = Util.parseVersion(cs.rightName);
					map.put(chr, cs.rightName);
					resMap.put(chr, cs.rightAvatar);
				}

				// A missing or unrecognised speaker counts as RIGHT; the loader never produces
				// NONE.
				String spk = rt.getAttribute(attr, "speaker", false);
				if ("left".equalsIgnoreCase(spk))
					cs.speaker = SPEAKER.LEFT;
				else
					cs.speaker = SPEAKER.RIGHT;

				String con = rt.getAttribute(attr, "content", false);
				if (con != null && map.containsKey(con)) {
					cs.content = map.get(con);
					cs.contentText = resMap.get(con);
				} else if (con != null) {
					cs.content = new String(con);
					cs.contentText = Util.parseSecondValue(cs.content);
					map.put(con, cs.content);
					resMap.put(con, cs.contentText);
				}

				dest.lines.add(cs);
			}
			is.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Any non-numeric value makes Integer.parseInt throw, and the whole load fails as a
	 * RuntimeException. Attributes that are left out keep the defaults from Condition, where -1 or
	 * "" means no test or action.
	 */
	protected void loadConditions(String filename) {
		conditions.clear();
		try {
			Activity activity=GameInterface.getInstance().getActivity();
			Res.ResourcePath path=Res.resolve(filename);
			InputStream is=Res.open(activity, path.folder, path.fileName);
			XmlDocument rt = new XmlDocument(is);
			NodeList conditionNodes = rt.getElements("condition");
			int n = conditionNodes.getLength();
			for (int i = 0; i < n; i++) {

				NamedNodeMap attr = conditionNodes.item(i).getAttributes();
				String val;
				Condition con = new Condition();
				// The element's position serves as its saved id in conversationConditions, so
				// reordering condition.xml changes which saved entries count as done.
				con.index = i;

				val = rt.getAttribute(attr, "if_progress", false);
				if (val != null)
					con.ifProgress = Integer.parseInt(val);
				val = rt.getAttribute(attr, "if_progress_less_than", false);
				if (val != null)
					con.ifProgressLessThan = Integer.parseInt(val);
				val = rt.getAttribute(attr, "if_progress_more_than", false);
				if (val != null)
					con.ifProgressMoreThan = Integer.parseInt(val);

				val = rt.getAttribute(attr, "if_unlock_character", false);
				if (val != null)
					con.ifUnlockCharacter = Integer.parseInt(val);
				val = rt.getAttribute(attr, "if_unlock_car", false);
				if (val != null)
					con.ifUnlockCar = Integer.parseInt(val);
				val = rt.getAttribute(attr, "if_unlock_car_more_than", false);
				if (val != null)
					con.ifUnlockCarMoreThan = Integer.parseInt(val);
				val = rt.getAttribute(attr, "if_unlock_level", false);
				if (val != null)
					con.ifUnlockLevel = Integer.parseInt(val);
				val = rt.getAttribute(attr, "if_star_more_than", false);
				if (val != null)
					con.ifStarMoreThan = Integer.parseInt(val);
				val = rt.getAttribute(attr, "if_current_page", false);
				if (val != null)
					con.ifCurrentPage = val;

				val = rt.getAttribute(attr, "if_current_map", false);
				if (val != null)
					con.ifCurrentMap = Integer.parseInt(val);

				val = rt.getAttribute(attr, "if_current_map_index", false);
				if (val != null)
					con.ifCurrentMapIndex = Integer.parseInt(val);

				val = rt.getAttribute(attr, "if_game_success", false);
				if (val != null)
					con.ifGameSuccess = Integer.parseInt(val) > 0;

				// 进行比赛之后的成绩
				val = rt.getAttribute(attr, "game_result", false);
				if (val != null)
					con.gameResult = Integer.parseInt(val);

				val = rt.getAttribute(attr, "do_start_dialog", false);
				if (val != null)
					con.doStartDialog = val;
				val = rt.getAttribute(attr, "do_set_progress", false);
				if (val != null)
					con.doSetProgress = Integer.parseInt(val);
				val = rt.getAttribute(attr, "do_use_character", false);
				if (val != null)
					con.doUseCharacter = Integer.parseInt(val);
				val = rt.getAttribute(attr, "do_use_car", false);
				if (val != null)
					con.doUseCar = Integer.parseInt(val);
				val = rt.getAttribute(attr, "do_start_level", false);
				if (val != null)
					con.doStartLevel = Integer.parseInt(val);
				val = rt.getAttribute(attr, "do_set_condition_done", false);
				if (val != null)
					con.doSetConditionDone = Integer.parseInt(val) > 0;

				val = rt.getAttribute(attr, "conversation_state", false);
				if (val != null)
					con.conversationState = val;

				val = rt.getAttribute(attr, "do_check_map_max_star", false);
				if (val != null)
					con.doCheckMapMaxStar = Integer.parseInt(val);

				conditions.add(con);
			}
			is.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Each background element gives the avatar key that updateBackground matches, the name it
	 * shows and the drawable name it uses.
	 */
	protected ArrayList<BackgroundInfo> loadBackgrounds() {
		ArrayList<BackgroundInfo> backgroundList = new ArrayList<BackgroundInfo>();
		try {
			Activity activity=GameInterface.getInstance().getActivity();
			Res.ResourcePath path=Res.resolve("conversation/backgrounds.xml");
			InputStream is=Res.open(activity, path.folder, path.fileName);
			XmlDocument rt = new XmlDocument(is);
			NodeList nodes = rt.getElements("background");
			int n = nodes.getLength();
			for (int i = 0; i < n; i++) {
				NamedNodeMap attr = nodes.item(i).getAttributes();
				BackgroundInfo bi = new BackgroundInfo();
				String val;

				val = rt.getAttribute(attr, "conv_avatar", false);
				if (val != null)
					bi.avatar = val;

				val = rt.getAttribute(attr, "conv_name", false);
				if (val != null)
					bi.name = val;

				val = rt.getAttribute(attr, "conv_bg", false);
				if (val != null)
					bi.background = val;

				backgroundList.add(bi);

			}
			is.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return backgroundList;
	}

	/**
	 * Every filter that is set must pass, and the method returns on the first that fails. A -1 or
	 * empty value skips that test.
	 */
	protected boolean checkCondition(Condition con) {
		if (con == null)
			return false;

		PlayerInfo.Info info = PlayerInfo.getInstance();

		if (!con.conversationState.equalsIgnoreCase(info.mCurrentConState
				.toString()))
			return false;

		if (con.doSetConditionDone
				&& info.conversationConditions.contains(con.index))
			return false;

		// 比对剧情的进程，也就是对白的进展
		if (con.ifProgress >= 0 && con.ifProgress != info.conversationProgress)
			return false;
		// Despite its name this allows equality: with a limit of 3, progress 3 passes and progress
		// 4 fails.
		if (con.ifProgressLessThan >= 0
				&& con.ifProgressLessThan < info.conversationProgress)
			return false;
		// Passes when progress is at least the value; for example, a value of 2 accepts progress 2
		// and higher.
		if (con.ifProgressMoreThan >= 0
				&& con.ifProgressMoreThan > info.conversationProgress)
			return false;

		// 解锁某个人物
		if (con.ifUnlockCharacter >= 0) {
			// 判断是否解锁了
			PlayerInfo.Info.CharacterInfo ci = PlayerInfo.getInstance()
					.findCharacterInfo(con.ifUnlockCharacter);
			if (ci == null || !ci.isOwned())
				return false;
		}

		// 解锁某个车
		if (con.ifUnlockCar >= 0) {
			// 判断是否解锁了
			PlayerInfo.Info.CarInfo ci = PlayerInfo.getInstance().findCarInfo(
					con.ifUnlockCar);
			if (ci == null || !ci.isOwned())
				return false;
		}

		// 比对赛车的数量
		if (con.ifUnlockCarMoreThan >= 0
				&& con.ifUnlockCarMoreThan > info.countOwnedCars())
			return false;

		// 设置了解锁关卡条件的不触发
		if (con.ifUnlockLevel >= 0)
			return false;

		// 获得的奖杯的数量
		if (con.ifStarMoreThan >= 0 && con.ifStarMoreThan > info.getCup())
			return false;

		// 是否只在某个页面进行这个事件
		if (!con.ifCurrentPage.equals("") && this.page != null) {
			if (this.page instanceof SelectMapPage
					&& !con.ifCurrentPage.equals("selectmap"))
				return false;
			if (this.page instanceof SelectItem_2
					&& !con.ifCurrentPage.equals("selecttool"))
				return false;
			if (this.page instanceof SelectCar
					&& !con.ifCurrentPage.equals("selectcar"))
				return false;
		}
		// 是否只在一地图的进行这个对话
		if (con.ifCurrentMap >= 0)
			if (info.MAP_BEFORE_UNLOCK != con.ifCurrentMap)
				return false;

		// 是否解锁一个地图
		if (con.ifCurrentMapIndex >= 0)
			if (info.INDEX_BEFORE_UNLOCK != con.ifCurrentMapIndex)
				return false;

		// 检查地图的最高星数
		if (con.doCheckMapMaxStar >= 0) {
			// The value 100 ends the check at once based on the boss flag, so any game_result test
			// below is skipped.
			if (!PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS
					&& con.doCheckMapMaxStar == 100)
				return false;
			if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS
					&& con.doCheckMapMaxStar == 100)
				return true;
			ModelSave ms = LevelManager.getInstance().findModelSave(con.ifCurrentMap, con.ifCurrentMapIndex);
			// A level with no save also returns true here and skips the game_result test.
			if (ms == null)
				return true;
			if (ms.getMaxStar() >= 1)
				return false;
		}
		// Needs ifCurrentMap and ifCurrentMapIndex set to 1-based positions that exist in the
		// saves, or the list lookups throw. A cup result from 1 to 3 counts as a win. For example,
		// cupResult 2 gives isWin true, which passes only when gameResult is 1; any gameResult
		// other than 0 or 1 never matches.
		if (con.gameResult >= 0) {
			MapSave mapSave=info.getMapSaves().get(con.ifCurrentMap-1);
			ModelSave modelSave=mapSave.getModelSaves().get(con.ifCurrentMapIndex-1);
			int cupResult=modelSave.getCupResult();
			boolean isWin=false;
			if(cupResult<=3&&cupResult>=1)
			{
				isWin=true;
			}
			if ((isWin ? 1 : 0) != con.gameResult)
				return false;
		}

		return true;
	}

	/**
	 * A null condition, meaning nothing matched, does nothing. The player is saved once at the
	 * end, and only if progress or done-conditions changed.
	 */
	protected void applyActions(Condition con) {
		if (con == null)
			return;
		Activity activity=GameInterface.getInstance().getActivity();
		PlayerInfo.Info info = PlayerInfo.getInstance();

		boolean playerChanged = false;

		if (con.doStartDialog != null && !con.doStartDialog.equals(""))
			showConversation(con.doStartDialog);

		if (con.doSetProgress >= 0) {
			info.conversationProgress = con.doSetProgress;
			playerChanged = true;
		}

		if (con.doSetConditionDone) {
			// Adding the index stops this condition from matching again, because checkCondition
			// rejects done entries that have doSetConditionDone.
			info.conversationConditions.add(con.index);
			playerChanged = true;
		}
		if (playerChanged)
			Init.saveCurrentPlayer(activity);
	}

	/**
	 * The speaker label is hidden first and shown only when a background entry matches. A NONE
	 * speaker looks up the "none" entry. A speaking side without a name throws, since no key can
	 * be formed.
	 */
	protected void updateBackground(ConversationSection section,
			ConversationDialog conv) {
		RelativeLayout bg = (RelativeLayout) conv
				.findViewById(R.id.conv_bg);

		TextView name = (TextView) conv
				.findViewById(R.id.conv_current_speaker);
		name.setVisibility(View.INVISIBLE);
		BackgroundInfo info = null;

		String avatar = null;

		if (section.speaker == SPEAKER.NONE) {
			avatar = "none";
		} else if (section.speaker == SPEAKER.LEFT) {
			if (section.leftName == null)
				throw new RuntimeException(
						"Error: Not find the corresponding side speaker:"
								+ SPEAKER.LEFT);
			avatar = section.leftName;
		} else if (section.speaker == SPEAKER.RIGHT) {
			if (section.rightName == null)
				throw new RuntimeException(
						"Error: Not find the corresponding side speaker avatar:"
								+ SPEAKER.RIGHT);
			avatar = section.rightName;
		}

		// 寻找指定的背景
		for (int i = 0; i < backgrounds.size(); i++)
			if (avatar.equals(backgrounds.get(i).avatar)) {
				info = backgrounds.get(i);
				break;
			}

		if (info != null) {
			bg.setBackgroundResource(Util.parseVersion(info.background));
			bg.setVisibility(View.VISIBLE);

			name.setText(info.name);
			name.setVisibility(View.VISIBLE);
		} else {
			// The fallback drawable does not change the layout's visibility, so the background
			// stays as it was.
			bg.setBackgroundResource(R.drawable.conv_bg_afei_shadow);
		}

	}

	/**
	 * The reward dialog waits for a page, so it appears only for conversations started through
	 * start, not for those opened directly by name.
	 */
	protected void onConversationEnd() {
		Activity activity=GameInterface.getInstance().getActivity();
		PlayerInfo.Info info = PlayerInfo.getInstance();

		info.mShowConvDialog = false;

		// If in conversation as trigger, try to show the reward dialog.
		if (info.mHasWaitRewardDialog && page != null) {
			Util.showConvDialog(activity);
			info.mHasWaitRewardDialog = false;
		}

	}

	/**
	 * Each line shows one section. The first-text layout replaces both portraits with a centred,
	 * fading text; otherwise the portraits fade as the turn passes between the two sides.
	 */
	protected class ConversationDialog extends Dialog {

		protected SPEAKER lastSpeaker = SPEAKER.NONE;

		protected ImageButton clickButton;

		protected boolean firstText;

		public Conversation conversation;

		public int lineIndex;

		final ConversationSystem conversationSystem = ConversationSystem.this;

		/**
		 * The root view, the dismiss button and the skip button each get their own listener, each
		 * given this dialog.
		 */
		public ConversationDialog(Context context) {
			super(context, R.style.mydialog);
			setContentView(R.layout.conversation);
			firstText = false;
			clickButton = (ImageButton) findViewById(R.id.conv_btn_click);
			findViewById(R.id.conv_root).setOnClickListener(
					new ConversationOkListener(this));
			findViewById(R.id.dialog_dismiss).setOnClickListener(
					new ConversationDismissListener(this));
			clickButton.setOnClickListener(new ConversationSkipListener(this));
		}

		/**
		 * Both direct dismissal and reaching the end through next pass through here, so the finish
		 * callback from start runs exactly once.
		 */
		@Override
		public void dismiss() {
			if (finishCallback != null) {
				finishCallback.onTriggered(null);
				finishCallback = null;
			}
			super.dismiss();
		}

		/**
		 * An empty conversation leaves the views untouched, but showConversation still shows the
		 * dialog.
		 */
		public void setConversation(Conversation dest) {
			conversation = dest;
			lineIndex = 0;
			if (conversation != null && conversation.lines.size() > 0)
				showLine(conversation.lines.get(lineIndex));
		}

		private void showLine(ConversationSection line) {
			Activity activity=GameInterface.getInstance().getActivity();
			if (firstText) {
				findViewById(R.id.conv_character_left)
						.setBackgroundResource(0);
				findViewById(R.id.conv_character_right)
						.setBackgroundResource(0);
				((RelativeLayout) this.findViewById(R.id.conv_bg))
						.setVisibility(4);
				// The dismiss button is made visible and then hidden again a few lines below, so
				// it ends up invisible.
				findViewById(R.id.dialog_dismiss).setVisibility(
						View.VISIBLE);

				final TextView tv = (TextView) findViewById(R.id.first_text);
				// The resource id is copied to a final local so the animation callback can set it
				// after the fade-out.
				final int text = line.contentText;
				findViewById(R.id.dialog_dismiss).setVisibility(View.INVISIBLE);
				// When a previous text is still showing, it fades out first and the new text is
				// set only once that animation ends; on the first line it is shown at once and
				// faded in.
				if (tv.getVisibility() == View.VISIBLE && tv.length() > 0) {
					Animation anim = AnimationUtils.loadAnimation(activity,
							R.anim.fade_outforfirst);
					anim.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation a) {
						}

						public void onAnimationRepeat(Animation a) {
						}

						public void onAnimationEnd(Animation a) {
							tv.setText(text);
							tv.startAnimation(AnimationUtils.loadAnimation(
									getContext(), R.anim.fade_inforfirst));
						}
					});
					tv.startAnimation(anim);
				} else {
					tv.setVisibility(View.VISIBLE);
					tv.setText(text);
					Animation anim = AnimationUtils.loadAnimation(activity,
							R.anim.fade_inforfirst);
					tv.startAnimation(anim);
				}
			} else {
				// 左边
				if (line.leftAvatar >= 0) {
					View CharLeft = findViewById(R.id.conv_character_left);
					CharLeft.setBackgroundResource(line.leftAvatar);
					Animation anim = null;
					// Animations run only when the turn passes between sides. For example, with
					// last LEFT and now RIGHT the left portrait fades out and the right one fades
					// in; a repeated speaker or NONE leaves both still.
					if (line.speaker == SPEAKER.RIGHT
							&& lastSpeaker == SPEAKER.LEFT) {
						anim = AnimationUtils.loadAnimation(activity,
								R.anim.fade_out);
						CharLeft.startAnimation(anim);
					} else if (line.speaker == SPEAKER.LEFT
							&& lastSpeaker == SPEAKER.RIGHT) {
						anim = AnimationUtils.loadAnimation(activity,
								R.anim.fade_in);
						CharLeft.startAnimation(anim);
					}
				} else {
					findViewById(R.id.conv_character_left)
							.setBackgroundResource(0);
				}
				// 右边
				if (line.rightAvatar >= 0) {
					View CharRight = findViewById(R.id.conv_character_right);
					CharRight.setBackgroundResource(line.rightAvatar);
					Animation anim = null;
					if (line.speaker == SPEAKER.LEFT
							&& lastSpeaker == SPEAKER.RIGHT) {
						anim = AnimationUtils.loadAnimation(activity,
								R.anim.fade_out);
						CharRight.startAnimation(anim);
					} else if (line.speaker == SPEAKER.RIGHT
							&& lastSpeaker == SPEAKER.LEFT) {
						anim = AnimationUtils.loadAnimation(activity,
								R.anim.fade_in);
						CharRight.startAnimation(anim);
					}
				} else {
					findViewById(R.id.conv_character_right)
							.setBackgroundResource(0);
				}

				// Updated after both sides are animated, because the checks above compare against
				// the previous line's speaker.
				lastSpeaker = line.speaker;

				updateBackground(line, this);

				// A line with empty content keeps the text from the previous line.
				if (line.content != null && !"".equals(line.content)) {
					((TextView) findViewById(R.id.conv_text))
							.setText(line.contentText);
				}
			}
		}

		/**
		 * Moves forward until the last line. With three lines and lineIndex 2, the test 2 < 2
		 * fails, so the dialog closes and onConversationEnd runs.
		 */
		final void next() {
			if (conversation == null) {
				dismiss();
				onConversationEnd();
				return;
			}
			if (lineIndex >= 0 && lineIndex < conversation.lines.size() - 1) {
				lineIndex++;
				showLine(conversation.lines.get(lineIndex));
			} else {
				dismiss();
				onConversationEnd();
			}

		}

	}

	protected enum SPEAKER {
		NONE, LEFT, RIGHT
	}

	/**
	 * Avatar and text fields hold resource ids, with -1 meaning none; a -1 avatar makes showLine
	 * clear that side's portrait.
	 */
	protected class ConversationSection {

		public String leftName;
		public int leftAvatar = -1;
		public String rightName;
		public int rightAvatar = -1;
		public SPEAKER speaker = SPEAKER.NONE;
		public String content;
		public int contentText = -1;

	}

	protected class Conversation {
		public ArrayList<ConversationSection> lines;

		public Conversation() {
			lines = new ArrayList<ConversationSection>();
		}

	}

	protected class BackgroundInfo {
		public String avatar = "";
		public String name = "";
		public String background = "";
	}

	/**
	 * Fields starting with "if" are filters and those starting with "do" are actions; -1 or ""
	 * means not set. conversationState defaults to "none" and is compared case-insensitively with
	 * the player's current state.
	 */
	protected class Condition {
		public int index = 0;
		public int ifProgress = -1;
		public int ifProgressLessThan = -1;
		public int ifProgressMoreThan = -1;
		public int ifUnlockCharacter = -1;
		public int ifUnlockCar = -1;
		public int ifUnlockCarMoreThan = -1;
		public int ifUnlockLevel = -1;
		public int ifStarMoreThan = -1;
		public String ifCurrentPage = "";
		public String doStartDialog = "";
		public int doSetProgress = -1;
		public int doUseCharacter = -1;
		public int doUseCar = -1;
		public int doStartLevel = -1;
		public boolean doSetConditionDone = false;
		public int ifCurrentMap = -1;
		public int ifCurrentMapIndex = -1;
		public boolean ifGameSuccess = false;
		public int gameResult = -1;
		public String conversationState = "none";
		public int doCheckMapMaxStar = -1;
	}

}
