/*
 * Resolves a resource name given as plain text to the matching R.string id by testing it against a
 * fixed chain of string literals, one branch per known name. A matching branch returns the field
 * of the same spelling, and a name that matches nothing falls through to 0. The whole job sits in
 * one static method with no setup, so callers need no instance and no order of calls. The branches
 * are sorted by character code, which keeps the chain easy to search and to extend; the order
 * changes only how many comparisons run before a hit, never the result.
 */
package com.mz.racing.util;

import com.mz.app.res.R;

/**
 * Static lookup from a string resource name to the int field of the same name in
 * R.string. It keeps no state of its own, so calls from different threads do not
 * interfere with each other here.
 */
public class StringResourceIds {
    /**
     * Maps a string resource name to its generated resource id; unknown names yield 0.
     */
    public static int getStringResourceId(final String resName) {
        // The first comparison calls equals on resName itself, so a null argument throws
        // NullPointerException here and never reaches the final return 0. An empty string or any
        // unknown text passes through every branch without matching. String.equals is exact and
        // case-sensitive and does no trimming, so "App_Name" or " app_name" also miss and end with
        // 0. A lookup costs one equals call per branch tried until the first hit, so names near
        // the end of the chain pay for all the earlier comparisons.
        if (resName.equals("app_name")) {
            // Each branch pairs a literal with the R.string field of the identical spelling. The
            // compiler checks that the field exists but cannot check the literal, so a typo in a
            // quoted name makes that field unreachable by name, while the branch still compiles.
            return R.string.app_name;
        } else if (resName.equals("app_name_in_about")) {
            // Because equals needs the same length and the same characters, the input
            // "app_name_in_about" fails the "app_name" test above even though it starts with it,
            // and only matches here. A rewrite that uses startsWith would send every app_name_*
            // lookup to the first branch.
            return R.string.app_name_in_about;
        } else if (resName.equals("app_qqgroup_in_about")) {
            return R.string.app_qqgroup_in_about;
        } else if (resName.equals("app_type_in_about")) {
            return R.string.app_type_in_about;
        } else if (resName.equals("app_version_in_about")) {
            return R.string.app_version_in_about;
        } else if (resName.equals("award_angry_desc")) {
            // The award_*_desc names are tried in alphabetical order of their middle word: angry,
            // bigbomb, cool, crazy, fair, greed, oilbox. Because the literals are distinct, the
            // order only decides how many comparisons run before a hit; it has no effect on which
            // id comes back.
            return R.string.award_angry_desc;
        } else if (resName.equals("award_bigbomb_desc")) {
            return R.string.award_bigbomb_desc;
        } else if (resName.equals("award_cool_desc")) {
            return R.string.award_cool_desc;
        } else if (resName.equals("award_crazy_desc")) {
            return R.string.award_crazy_desc;
        } else if (resName.equals("award_fair_desc")) {
            return R.string.award_fair_desc;
        } else if (resName.equals("award_greed_desc")) {
            return R.string.award_greed_desc;
        } else if (resName.equals("award_oilbox_desc")) {
            return R.string.award_oilbox_desc;
        } else if (resName.equals("buy_car")) {
            // "buy_car" and "buy_oil" follow the award_ names because 'b' sorts after 'a'. Within
            // the pair, 'c' comes before 'o'. Inserting a new name anywhere in the chain is
            // correct as long as its literal matches no earlier one; keeping the character order
            // just makes the right spot easy to find.
            return R.string.buy_car;
        } else if (resName.equals("buy_oil")) {
            return R.string.buy_oil;
        } else if (resName.equals("car_1")) {
            // Trace for "car_3": it fails the five app_ tests, the seven award_ tests, the two
            // buy_ tests, then car_1 and car_2, and matches on the seventeenth equals call,
            // returning R.string.car_3. The car_ names run from 1 to 8. A name built as "car_"
            // plus a number resolves only for 1 through 8; "car_0" or "car_9" returns 0.
            return R.string.car_1;
        } else if (resName.equals("car_2")) {
            return R.string.car_2;
        } else if (resName.equals("car_3")) {
            return R.string.car_3;
        } else if (resName.equals("car_4")) {
            return R.string.car_4;
        } else if (resName.equals("car_5")) {
            return R.string.car_5;
        } else if (resName.equals("car_6")) {
            return R.string.car_6;
        } else if (resName.equals("car_7")) {
            return R.string.car_7;
        } else if (resName.equals("car_8")) {
            return R.string.car_8;
        } else if (resName.equals("curr_special_attr")) {
            // "curr_special_attr" follows the car_ names because "ca" sorts before "cu". A lookup
            // for this name performs every comparison above it before it matches.
            return R.string.curr_special_attr;
        } else if (resName.equals("dialog_guide_text_duobao")) {
            // The four dialog_guide_text_* names sort by suffix: duobao, newplayer, rentcar,
            // upgrade. They come before the dialog_text_* names because 'g' in "guide" sorts
            // before 't' in "text".
            return R.string.dialog_guide_text_duobao;
        } else if (resName.equals("dialog_guide_text_newplayer")) {
            return R.string.dialog_guide_text_newplayer;
        } else if (resName.equals("dialog_guide_text_rentcar")) {
            return R.string.dialog_guide_text_rentcar;
        } else if (resName.equals("dialog_guide_text_upgrade")) {
            return R.string.dialog_guide_text_upgrade;
        } else if (resName.equals("dialog_text_1_1")) {
            // The plain numbered dialog_text_ names come before the finalboss and unlock ones
            // because the digit '1' sorts before every lowercase letter. Only 1_1, 1_2 and 2_1
            // exist in this plain form, so "dialog_text_2_2" falls through to 0.
            return R.string.dialog_text_1_1;
        } else if (resName.equals("dialog_text_1_2")) {
            return R.string.dialog_text_1_2;
        } else if (resName.equals("dialog_text_2_1")) {
            return R.string.dialog_text_2_1;
        } else if (resName.equals("dialog_text_finalboss_1_1")) {
            // The finalboss names come in three numbered groups. Group 1 runs 1_1 to 1_9, group 2
            // runs 2_1 to 2_4, and group 3 runs 3_1 to 3_8. A composed name outside these ranges,
            // for example "dialog_text_finalboss_2_5", reaches the final return 0.
            return R.string.dialog_text_finalboss_1_1;
        } else if (resName.equals("dialog_text_finalboss_1_2")) {
            return R.string.dialog_text_finalboss_1_2;
        } else if (resName.equals("dialog_text_finalboss_1_3")) {
            return R.string.dialog_text_finalboss_1_3;
        } else if (resName.equals("dialog_text_finalboss_1_4")) {
            return R.string.dialog_text_finalboss_1_4;
        } else if (resName.equals("dialog_text_finalboss_1_5")) {
            return R.string.dialog_text_finalboss_1_5;
        } else if (resName.equals("dialog_text_finalboss_1_6")) {
            return R.string.dialog_text_finalboss_1_6;
        } else if (resName.equals("dialog_text_finalboss_1_7")) {
            return R.string.dialog_text_finalboss_1_7;
        } else if (resName.equals("dialog_text_finalboss_1_8")) {
            return R.string.dialog_text_finalboss_1_8;
        } else if (resName.equals("dialog_text_finalboss_1_9")) {
            return R.string.dialog_text_finalboss_1_9;
        } else if (resName.equals("dialog_text_finalboss_2_1")) {
            return R.string.dialog_text_finalboss_2_1;
        } else if (resName.equals("dialog_text_finalboss_2_2")) {
            return R.string.dialog_text_finalboss_2_2;
        } else if (resName.equals("dialog_text_finalboss_2_3")) {
            return R.string.dialog_text_finalboss_2_3;
        } else if (resName.equals("dialog_text_finalboss_2_4")) {
            return R.string.dialog_text_finalboss_2_4;
        } else if (resName.equals("dialog_text_finalboss_3_1")) {
            return R.string.dialog_text_finalboss_3_1;
        } else if (resName.equals("dialog_text_finalboss_3_2")) {
            return R.string.dialog_text_finalboss_3_2;
        } else if (resName.equals("dialog_text_finalboss_3_3")) {
            return R.string.dialog_text_finalboss_3_3;
        } else if (resName.equals("dialog_text_finalboss_3_4")) {
            return R.string.dialog_text_finalboss_3_4;
        } else if (resName.equals("dialog_text_finalboss_3_5")) {
            return R.string.dialog_text_finalboss_3_5;
        } else if (resName.equals("dialog_text_finalboss_3_6")) {
            return R.string.dialog_text_finalboss_3_6;
        } else if (resName.equals("dialog_text_finalboss_3_7")) {
            return R.string.dialog_text_finalboss_3_7;
        } else if (resName.equals("dialog_text_finalboss_3_8")) {
            return R.string.dialog_text_finalboss_3_8;
        } else if (resName.equals("dialog_text_unlock_car_1_1")) {
            // The unlock names sort by category word: car, then character, then level. Each is an
            // exact literal, so "dialog_text_unlock_car_1_3" has no branch and returns 0 even
            // though 1_1 and 1_2 exist.
            return R.string.dialog_text_unlock_car_1_1;
        } else if (resName.equals("dialog_text_unlock_car_1_2")) {
            return R.string.dialog_text_unlock_car_1_2;
        } else if (resName.equals("dialog_text_unlock_character_1_1")) {
            return R.string.dialog_text_unlock_character_1_1;
        } else if (resName.equals("dialog_text_unlock_character_2_1")) {
            return R.string.dialog_text_unlock_character_2_1;
        } else if (resName.equals("dialog_text_unlock_level_2_1")) {
            return R.string.dialog_text_unlock_level_2_1;
        } else if (resName.equals("draw_calls")) {
            // "draw_calls" follows the dialog_ block because the second letter 'r' sorts after
            // 'i'. It sits alone under its prefix, so only an exact match with no extra suffix
            // returns its id.
            return R.string.draw_calls;
        } else if (resName.equals("enhance_guid0")) {
            // The enhance_guid names run from 0 to 4 and have no underscore before the digit.
            // "enhance_guid_0", with an underscore, matches nothing and returns 0.
            return R.string.enhance_guid0;
        } else if (resName.equals("enhance_guid1")) {
            return R.string.enhance_guid1;
        } else if (resName.equals("enhance_guid2")) {
            return R.string.enhance_guid2;
        } else if (resName.equals("enhance_guid3")) {
            return R.string.enhance_guid3;
        } else if (resName.equals("enhance_guid4")) {
            return R.string.enhance_guid4;
        } else if (resName.equals("finish_lost_text_10")) {
            // The finish_lost_text_ names cover 2 through 21 and are compared as text, not as
            // numbers. That is why 10 to 19 come before 2: the shared first character '1' sorts
            // before '2'. "finish_lost_text_1" and "finish_lost_text_22" have no branch and return
            // 0.
            return R.string.finish_lost_text_10;
        } else if (resName.equals("finish_lost_text_11")) {
            return R.string.finish_lost_text_11;
        } else if (resName.equals("finish_lost_text_12")) {
            return R.string.finish_lost_text_12;
        } else if (resName.equals("finish_lost_text_13")) {
            return R.string.finish_lost_text_13;
        } else if (resName.equals("finish_lost_text_14")) {
            return R.string.finish_lost_text_14;
        } else if (resName.equals("finish_lost_text_15")) {
            return R.string.finish_lost_text_15;
        } else if (resName.equals("finish_lost_text_16")) {
            return R.string.finish_lost_text_16;
        } else if (resName.equals("finish_lost_text_17")) {
            return R.string.finish_lost_text_17;
        } else if (resName.equals("finish_lost_text_18")) {
            return R.string.finish_lost_text_18;
        } else if (resName.equals("finish_lost_text_19")) {
            return R.string.finish_lost_text_19;
        } else if (resName.equals("finish_lost_text_2")) {
            // Worked order: against "finish_lost_text_19", this name differs at the first digit,
            // '2' versus '1', so it sorts later. Against "finish_lost_text_20", it is a prefix,
            // and the shorter string sorts first. Equals still needs full equality, so
            // "finish_lost_text_2" never matches the _20 or _21 branch.
            return R.string.finish_lost_text_2;
        } else if (resName.equals("finish_lost_text_20")) {
            return R.string.finish_lost_text_20;
        } else if (resName.equals("finish_lost_text_21")) {
            return R.string.finish_lost_text_21;
        } else if (resName.equals("finish_lost_text_3")) {
            return R.string.finish_lost_text_3;
        } else if (resName.equals("finish_lost_text_4")) {
            return R.string.finish_lost_text_4;
        } else if (resName.equals("finish_lost_text_5")) {
            return R.string.finish_lost_text_5;
        } else if (resName.equals("finish_lost_text_6")) {
            return R.string.finish_lost_text_6;
        } else if (resName.equals("finish_lost_text_7")) {
            return R.string.finish_lost_text_7;
        } else if (resName.equals("finish_lost_text_8")) {
            return R.string.finish_lost_text_8;
        } else if (resName.equals("finish_lost_text_9")) {
            return R.string.finish_lost_text_9;
        } else if (resName.equals("game_tutorial_control_gravity")) {
            // The two game_tutorial_control_* names differ only in their last word, gravity and
            // touch. Each needs an exact match, so a caller must pass the whole literal, not just
            // the suffix.
            return R.string.game_tutorial_control_gravity;
        } else if (resName.equals("game_tutorial_control_touch")) {
            return R.string.game_tutorial_control_touch;
        } else if (resName.equals("hero_0")) {
            // The hero_ names start at 0 and end at 2, unlike the car_ names, which start at 1. A
            // caller that builds names from a counter must use the matching base for each prefix;
            // "hero_3" and "car_0" both return 0.
            return R.string.hero_0;
        } else if (resName.equals("hero_1")) {
            return R.string.hero_1;
        } else if (resName.equals("hero_2")) {
            return R.string.hero_2;
        } else if (resName.equals("item_des_armor")) {
            // The item_des_* names sort alphabetically by suffix, from armor through thunder. They
            // come before item_index_ because 'd' sorts before 'i'.
            return R.string.item_des_armor;
        } else if (resName.equals("item_des_claw")) {
            return R.string.item_des_claw;
        } else if (resName.equals("item_des_cobweb")) {
            return R.string.item_des_cobweb;
        } else if (resName.equals("item_des_crossbow")) {
            return R.string.item_des_crossbow;
        } else if (resName.equals("item_des_defence")) {
            return R.string.item_des_defence;
        } else if (resName.equals("item_des_gear")) {
            return R.string.item_des_gear;
        } else if (resName.equals("item_des_mav")) {
            return R.string.item_des_mav;
        } else if (resName.equals("item_des_nitrogen")) {
            return R.string.item_des_nitrogen;
        } else if (resName.equals("item_des_thunder")) {
            return R.string.item_des_thunder;
        } else if (resName.equals("item_index_1")) {
            // The item_index_ names cover 1 through 42, sorted as text. The sequence is 1, then 10
            // to 19, then 2, then 20 to 29, and so on. So "item_index_10" is tested right after
            // "item_index_1". Equals rejects that pair because the lengths differ.
            return R.string.item_index_1;
        } else if (resName.equals("item_index_10")) {
            return R.string.item_index_10;
        } else if (resName.equals("item_index_11")) {
            return R.string.item_index_11;
        } else if (resName.equals("item_index_12")) {
            return R.string.item_index_12;
        } else if (resName.equals("item_index_13")) {
            return R.string.item_index_13;
        } else if (resName.equals("item_index_14")) {
            return R.string.item_index_14;
        } else if (resName.equals("item_index_15")) {
            return R.string.item_index_15;
        } else if (resName.equals("item_index_16")) {
            return R.string.item_index_16;
        } else if (resName.equals("item_index_17")) {
            return R.string.item_index_17;
        } else if (resName.equals("item_index_18")) {
            return R.string.item_index_18;
        } else if (resName.equals("item_index_19")) {
            return R.string.item_index_19;
        } else if (resName.equals("item_index_2")) {
            return R.string.item_index_2;
        } else if (resName.equals("item_index_20")) {
            return R.string.item_index_20;
        } else if (resName.equals("item_index_21")) {
            return R.string.item_index_21;
        } else if (resName.equals("item_index_22")) {
            return R.string.item_index_22;
        } else if (resName.equals("item_index_23")) {
            return R.string.item_index_23;
        } else if (resName.equals("item_index_24")) {
            return R.string.item_index_24;
        } else if (resName.equals("item_index_25")) {
            return R.string.item_index_25;
        } else if (resName.equals("item_index_26")) {
            return R.string.item_index_26;
        } else if (resName.equals("item_index_27")) {
            return R.string.item_index_27;
        } else if (resName.equals("item_index_28")) {
            return R.string.item_index_28;
        } else if (resName.equals("item_index_29")) {
            return R.string.item_index_29;
        } else if (resName.equals("item_index_3")) {
            return R.string.item_index_3;
        } else if (resName.equals("item_index_30")) {
            return R.string.item_index_30;
        } else if (resName.equals("item_index_31")) {
            return R.string.item_index_31;
        } else if (resName.equals("item_index_32")) {
            return R.string.item_index_32;
        } else if (resName.equals("item_index_33")) {
            return R.string.item_index_33;
        } else if (resName.equals("item_index_34")) {
            return R.string.item_index_34;
        } else if (resName.equals("item_index_35")) {
            return R.string.item_index_35;
        } else if (resName.equals("item_index_36")) {
            return R.string.item_index_36;
        } else if (resName.equals("item_index_37")) {
            return R.string.item_index_37;
        } else if (resName.equals("item_index_38")) {
            return R.string.item_index_38;
        } else if (resName.equals("item_index_39")) {
            return R.string.item_index_39;
        } else if (resName.equals("item_index_4")) {
            // After item_index_4 come 40, 41 and 42, then 5 to 9, which fall last because their
            // single digits sort after '4'. "item_index_43" and "item_index_0" are not listed, so
            // they return 0.
            return R.string.item_index_4;
        } else if (resName.equals("item_index_40")) {
            return R.string.item_index_40;
        } else if (resName.equals("item_index_41")) {
            return R.string.item_index_41;
        } else if (resName.equals("item_index_42")) {
            return R.string.item_index_42;
        } else if (resName.equals("item_index_5")) {
            return R.string.item_index_5;
        } else if (resName.equals("item_index_6")) {
            return R.string.item_index_6;
        } else if (resName.equals("item_index_7")) {
            return R.string.item_index_7;
        } else if (resName.equals("item_index_8")) {
            return R.string.item_index_8;
        } else if (resName.equals("item_index_9")) {
            return R.string.item_index_9;
        } else if (resName.equals("item_wx_name_1")) {
            // The item_wx_name_ names cover 1 through 11, in the same text order: 1, 10, 11, then
            // 2 to 9. "item_wx_name_12" has no branch and yields 0.
            return R.string.item_wx_name_1;
        } else if (resName.equals("item_wx_name_10")) {
            return R.string.item_wx_name_10;
        } else if (resName.equals("item_wx_name_11")) {
            return R.string.item_wx_name_11;
        } else if (resName.equals("item_wx_name_2")) {
            return R.string.item_wx_name_2;
        } else if (resName.equals("item_wx_name_3")) {
            return R.string.item_wx_name_3;
        } else if (resName.equals("item_wx_name_4")) {
            return R.string.item_wx_name_4;
        } else if (resName.equals("item_wx_name_5")) {
            return R.string.item_wx_name_5;
        } else if (resName.equals("item_wx_name_6")) {
            return R.string.item_wx_name_6;
        } else if (resName.equals("item_wx_name_7")) {
            return R.string.item_wx_name_7;
        } else if (resName.equals("item_wx_name_8")) {
            return R.string.item_wx_name_8;
        } else if (resName.equals("item_wx_name_9")) {
            return R.string.item_wx_name_9;
        } else if (resName.equals("level_desc_1")) {
            // The level_desc_ names cover 1 through 14, sorted as text, so 10 to 14 come right
            // after 1. A lookup for "level_desc_15" or "level_desc_0" passes every branch and
            // returns 0.
            return R.string.level_desc_1;
        } else if (resName.equals("level_desc_10")) {
            return R.string.level_desc_10;
        } else if (resName.equals("level_desc_11")) {
            return R.string.level_desc_11;
        } else if (resName.equals("level_desc_12")) {
            return R.string.level_desc_12;
        } else if (resName.equals("level_desc_13")) {
            return R.string.level_desc_13;
        } else if (resName.equals("level_desc_14")) {
            return R.string.level_desc_14;
        } else if (resName.equals("level_desc_2")) {
            return R.string.level_desc_2;
        } else if (resName.equals("level_desc_3")) {
            return R.string.level_desc_3;
        } else if (resName.equals("level_desc_4")) {
            return R.string.level_desc_4;
        } else if (resName.equals("level_desc_5")) {
            return R.string.level_desc_5;
        } else if (resName.equals("level_desc_6")) {
            return R.string.level_desc_6;
        } else if (resName.equals("level_desc_7")) {
            return R.string.level_desc_7;
        } else if (resName.equals("level_desc_8")) {
            return R.string.level_desc_8;
        } else if (resName.equals("level_desc_9")) {
            return R.string.level_desc_9;
        } else if (resName.equals("mem_app_limit")) {
            // The mem_ names are grouped by their second word: app, native, system, vm. Within
            // each group they sort alphabetically, for example alloc, free, max under native. Each
            // is a separate exact literal, so a shared prefix such as "mem_vm" alone matches
            // nothing.
            return R.string.mem_app_limit;
        } else if (resName.equals("mem_app_total")) {
            return R.string.mem_app_total;
        } else if (resName.equals("mem_native_alloc")) {
            return R.string.mem_native_alloc;
        } else if (resName.equals("mem_native_free")) {
            return R.string.mem_native_free;
        } else if (resName.equals("mem_native_max")) {
            return R.string.mem_native_max;
        } else if (resName.equals("mem_system_free")) {
            return R.string.mem_system_free;
        } else if (resName.equals("mem_vm_alloc")) {
            return R.string.mem_vm_alloc;
        } else if (resName.equals("mem_vm_free")) {
            return R.string.mem_vm_free;
        } else if (resName.equals("mem_vm_used")) {
            return R.string.mem_vm_used;
        } else if (resName.equals("menu_settings")) {
            // "menu_settings" follows the mem_ block because after "me" the letter 'n' sorts after
            // 'm'.
            return R.string.menu_settings;
        } else if (resName.equals("person_attri_desc_1")) {
            // Three person_ families follow, in the order attri, lock, skill. attri_desc runs 1 to
            // 9, lock_desc runs 1 to 3, and skill_desc runs 1 to 9. The single-digit ranges make
            // text order match numeric order here, unlike the two-digit families above.
            return R.string.person_attri_desc_1;
        } else if (resName.equals("person_attri_desc_2")) {
            return R.string.person_attri_desc_2;
        } else if (resName.equals("person_attri_desc_3")) {
            return R.string.person_attri_desc_3;
        } else if (resName.equals("person_attri_desc_4")) {
            return R.string.person_attri_desc_4;
        } else if (resName.equals("person_attri_desc_5")) {
            return R.string.person_attri_desc_5;
        } else if (resName.equals("person_attri_desc_6")) {
            return R.string.person_attri_desc_6;
        } else if (resName.equals("person_attri_desc_7")) {
            return R.string.person_attri_desc_7;
        } else if (resName.equals("person_attri_desc_8")) {
            return R.string.person_attri_desc_8;
        } else if (resName.equals("person_attri_desc_9")) {
            return R.string.person_attri_desc_9;
        } else if (resName.equals("person_lock_desc_1")) {
            return R.string.person_lock_desc_1;
        } else if (resName.equals("person_lock_desc_2")) {
            return R.string.person_lock_desc_2;
        } else if (resName.equals("person_lock_desc_3")) {
            return R.string.person_lock_desc_3;
        } else if (resName.equals("person_skill_desc_1")) {
            return R.string.person_skill_desc_1;
        } else if (resName.equals("person_skill_desc_2")) {
            return R.string.person_skill_desc_2;
        } else if (resName.equals("person_skill_desc_3")) {
            return R.string.person_skill_desc_3;
        } else if (resName.equals("person_skill_desc_4")) {
            return R.string.person_skill_desc_4;
        } else if (resName.equals("person_skill_desc_5")) {
            return R.string.person_skill_desc_5;
        } else if (resName.equals("person_skill_desc_6")) {
            return R.string.person_skill_desc_6;
        } else if (resName.equals("person_skill_desc_7")) {
            return R.string.person_skill_desc_7;
        } else if (resName.equals("person_skill_desc_8")) {
            return R.string.person_skill_desc_8;
        } else if (resName.equals("person_skill_desc_9")) {
            return R.string.person_skill_desc_9;
        } else if (resName.equals("plot_normal_10_1")) {
            // From here the plot_normal_ names make up most of the chain. Names with two or three
            // numeric parts are sorted together as text. "plot_normal_10_1" is a prefix of
            // "plot_normal_10_1_1", so it sorts first and has its own branch.
            return R.string.plot_normal_10_1;
        } else if (resName.equals("plot_normal_10_1_1")) {
            // A lookup for "plot_normal_10_1" has already returned one branch earlier. This branch
            // is reached only by the full "plot_normal_10_1_1". Equals keeps the two apart, which
            // a prefix test would not. The 10_1_ series runs 1 to 6, then 10_2 to 10_7 follow.
            return R.string.plot_normal_10_1_1;
        } else if (resName.equals("plot_normal_10_1_2")) {
            return R.string.plot_normal_10_1_2;
        } else if (resName.equals("plot_normal_10_1_3")) {
            return R.string.plot_normal_10_1_3;
        } else if (resName.equals("plot_normal_10_1_4")) {
            return R.string.plot_normal_10_1_4;
        } else if (resName.equals("plot_normal_10_1_5")) {
            return R.string.plot_normal_10_1_5;
        } else if (resName.equals("plot_normal_10_1_6")) {
            return R.string.plot_normal_10_1_6;
        } else if (resName.equals("plot_normal_10_2")) {
            return R.string.plot_normal_10_2;
        } else if (resName.equals("plot_normal_10_3")) {
            return R.string.plot_normal_10_3;
        } else if (resName.equals("plot_normal_10_4")) {
            return R.string.plot_normal_10_4;
        } else if (resName.equals("plot_normal_10_5")) {
            return R.string.plot_normal_10_5;
        } else if (resName.equals("plot_normal_10_6")) {
            return R.string.plot_normal_10_6;
        } else if (resName.equals("plot_normal_10_7")) {
            return R.string.plot_normal_10_7;
        } else if (resName.equals("plot_normal_11_1_1")) {
            // Group 11 has only three-part names, 11_1_1 to 11_1_5. A two-part lookup such as
            // "plot_normal_11_1" matches no branch and returns 0, even though 10_1 and 20_1 exist
            // as both two-part and three-part names.
            return R.string.plot_normal_11_1_1;
        } else if (resName.equals("plot_normal_11_1_2")) {
            return R.string.plot_normal_11_1_2;
        } else if (resName.equals("plot_normal_11_1_3")) {
            return R.string.plot_normal_11_1_3;
        } else if (resName.equals("plot_normal_11_1_4")) {
            return R.string.plot_normal_11_1_4;
        } else if (resName.equals("plot_normal_11_1_5")) {
            return R.string.plot_normal_11_1_5;
        } else if (resName.equals("plot_normal_12_1")) {
            // Groups 12 and 13 are plain two-part sequences: 12_1 to 12_5 and 13_1 to 13_8. All
            // the suffixes have one digit, so their text order equals their numeric order.
            return R.string.plot_normal_12_1;
        } else if (resName.equals("plot_normal_12_2")) {
            return R.string.plot_normal_12_2;
        } else if (resName.equals("plot_normal_12_3")) {
            return R.string.plot_normal_12_3;
        } else if (resName.equals("plot_normal_12_4")) {
            return R.string.plot_normal_12_4;
        } else if (resName.equals("plot_normal_12_5")) {
            return R.string.plot_normal_12_5;
        } else if (resName.equals("plot_normal_13_1")) {
            return R.string.plot_normal_13_1;
        } else if (resName.equals("plot_normal_13_2")) {
            return R.string.plot_normal_13_2;
        } else if (resName.equals("plot_normal_13_3")) {
            return R.string.plot_normal_13_3;
        } else if (resName.equals("plot_normal_13_4")) {
            return R.string.plot_normal_13_4;
        } else if (resName.equals("plot_normal_13_5")) {
            return R.string.plot_normal_13_5;
        } else if (resName.equals("plot_normal_13_6")) {
            return R.string.plot_normal_13_6;
        } else if (resName.equals("plot_normal_13_7")) {
            return R.string.plot_normal_13_7;
        } else if (resName.equals("plot_normal_13_8")) {
            return R.string.plot_normal_13_8;
        } else if (resName.equals("plot_normal_14_1")) {
            // Group 14 runs 14_1 to 14_14. Sorted as text, 14_10 to 14_14 sit between 14_1 and
            // 14_2. The same layout holds for 15 (1 to 11), 16 (1 to 12), 18 (1 to 12) and 19 (1
            // to 12), whose two-digit entries follow the _1 entry.
            return R.string.plot_normal_14_1;
        } else if (resName.equals("plot_normal_14_10")) {
            return R.string.plot_normal_14_10;
        } else if (resName.equals("plot_normal_14_11")) {
            return R.string.plot_normal_14_11;
        } else if (resName.equals("plot_normal_14_12")) {
            return R.string.plot_normal_14_12;
        } else if (resName.equals("plot_normal_14_13")) {
            return R.string.plot_normal_14_13;
        } else if (resName.equals("plot_normal_14_14")) {
            return R.string.plot_normal_14_14;
        } else if (resName.equals("plot_normal_14_2")) {
            return R.string.plot_normal_14_2;
        } else if (resName.equals("plot_normal_14_3")) {
            return R.string.plot_normal_14_3;
        } else if (resName.equals("plot_normal_14_4")) {
            return R.string.plot_normal_14_4;
        } else if (resName.equals("plot_normal_14_5")) {
            return R.string.plot_normal_14_5;
        } else if (resName.equals("plot_normal_14_6")) {
            return R.string.plot_normal_14_6;
        } else if (resName.equals("plot_normal_14_7")) {
            return R.string.plot_normal_14_7;
        } else if (resName.equals("plot_normal_14_8")) {
            return R.string.plot_normal_14_8;
        } else if (resName.equals("plot_normal_14_9")) {
            return R.string.plot_normal_14_9;
        } else if (resName.equals("plot_normal_15_1")) {
            return R.string.plot_normal_15_1;
        } else if (resName.equals("plot_normal_15_10")) {
            return R.string.plot_normal_15_10;
        } else if (resName.equals("plot_normal_15_11")) {
            return R.string.plot_normal_15_11;
        } else if (resName.equals("plot_normal_15_2")) {
            return R.string.plot_normal_15_2;
        } else if (resName.equals("plot_normal_15_3")) {
            return R.string.plot_normal_15_3;
        } else if (resName.equals("plot_normal_15_4")) {
            return R.string.plot_normal_15_4;
        } else if (resName.equals("plot_normal_15_5")) {
            return R.string.plot_normal_15_5;
        } else if (resName.equals("plot_normal_15_6")) {
            return R.string.plot_normal_15_6;
        } else if (resName.equals("plot_normal_15_7")) {
            return R.string.plot_normal_15_7;
        } else if (resName.equals("plot_normal_15_8")) {
            return R.string.plot_normal_15_8;
        } else if (resName.equals("plot_normal_15_9")) {
            return R.string.plot_normal_15_9;
        } else if (resName.equals("plot_normal_16_1")) {
            return R.string.plot_normal_16_1;
        } else if (resName.equals("plot_normal_16_10")) {
            return R.string.plot_normal_16_10;
        } else if (resName.equals("plot_normal_16_11")) {
            return R.string.plot_normal_16_11;
        } else if (resName.equals("plot_normal_16_12")) {
            return R.string.plot_normal_16_12;
        } else if (resName.equals("plot_normal_16_2")) {
            return R.string.plot_normal_16_2;
        } else if (resName.equals("plot_normal_16_3")) {
            return R.string.plot_normal_16_3;
        } else if (resName.equals("plot_normal_16_4")) {
            return R.string.plot_normal_16_4;
        } else if (resName.equals("plot_normal_16_5")) {
            return R.string.plot_normal_16_5;
        } else if (resName.equals("plot_normal_16_6")) {
            return R.string.plot_normal_16_6;
        } else if (resName.equals("plot_normal_16_7")) {
            return R.string.plot_normal_16_7;
        } else if (resName.equals("plot_normal_16_8")) {
            return R.string.plot_normal_16_8;
        } else if (resName.equals("plot_normal_16_9")) {
            return R.string.plot_normal_16_9;
        } else if (resName.equals("plot_normal_17_1")) {
            // Group 17 holds the single name 17_1, so any other "plot_normal_17_" suffix falls
            // through to 0.
            return R.string.plot_normal_17_1;
        } else if (resName.equals("plot_normal_18_1")) {
            return R.string.plot_normal_18_1;
        } else if (resName.equals("plot_normal_18_10")) {
            return R.string.plot_normal_18_10;
        } else if (resName.equals("plot_normal_18_11")) {
            return R.string.plot_normal_18_11;
        } else if (resName.equals("plot_normal_18_12")) {
            return R.string.plot_normal_18_12;
        } else if (resName.equals("plot_normal_18_2")) {
            return R.string.plot_normal_18_2;
        } else if (resName.equals("plot_normal_18_3")) {
            return R.string.plot_normal_18_3;
        } else if (resName.equals("plot_normal_18_4")) {
            return R.string.plot_normal_18_4;
        } else if (resName.equals("plot_normal_18_5")) {
            return R.string.plot_normal_18_5;
        } else if (resName.equals("plot_normal_18_6")) {
            return R.string.plot_normal_18_6;
        } else if (resName.equals("plot_normal_18_7")) {
            return R.string.plot_normal_18_7;
        } else if (resName.equals("plot_normal_18_8")) {
            return R.string.plot_normal_18_8;
        } else if (resName.equals("plot_normal_18_9")) {
            return R.string.plot_normal_18_9;
        } else if (resName.equals("plot_normal_19_1")) {
            // Group 19 comes last among the two-digit groups that start with '1'. The next branch
            // jumps to the one-digit group 1, because in "plot_normal_19_9" the character '9'
            // sorts before the '_' in "plot_normal_1_1".
            return R.string.plot_normal_19_1;
        } else if (resName.equals("plot_normal_19_10")) {
            return R.string.plot_normal_19_10;
        } else if (resName.equals("plot_normal_19_11")) {
            return R.string.plot_normal_19_11;
        } else if (resName.equals("plot_normal_19_12")) {
            return R.string.plot_normal_19_12;
        } else if (resName.equals("plot_normal_19_2")) {
            return R.string.plot_normal_19_2;
        } else if (resName.equals("plot_normal_19_3")) {
            return R.string.plot_normal_19_3;
        } else if (resName.equals("plot_normal_19_4")) {
            return R.string.plot_normal_19_4;
        } else if (resName.equals("plot_normal_19_5")) {
            return R.string.plot_normal_19_5;
        } else if (resName.equals("plot_normal_19_6")) {
            return R.string.plot_normal_19_6;
        } else if (resName.equals("plot_normal_19_7")) {
            return R.string.plot_normal_19_7;
        } else if (resName.equals("plot_normal_19_8")) {
            return R.string.plot_normal_19_8;
        } else if (resName.equals("plot_normal_19_9")) {
            return R.string.plot_normal_19_9;
        } else if (resName.equals("plot_normal_1_1")) {
            // Group 1 runs 1_1 to 1_16, and its two-digit suffixes 10 to 16 come straight after
            // 1_1. Because of the text ordering above, a lookup for "plot_normal_1_1" tests every
            // 10_ to 19_ name first, which is many more equals calls than its low number suggests.
            return R.string.plot_normal_1_1;
        } else if (resName.equals("plot_normal_1_10")) {
            return R.string.plot_normal_1_10;
        } else if (resName.equals("plot_normal_1_11")) {
            return R.string.plot_normal_1_11;
        } else if (resName.equals("plot_normal_1_12")) {
            return R.string.plot_normal_1_12;
        } else if (resName.equals("plot_normal_1_13")) {
            return R.string.plot_normal_1_13;
        } else if (resName.equals("plot_normal_1_14")) {
            return R.string.plot_normal_1_14;
        } else if (resName.equals("plot_normal_1_15")) {
            return R.string.plot_normal_1_15;
        } else if (resName.equals("plot_normal_1_16")) {
            return R.string.plot_normal_1_16;
        } else if (resName.equals("plot_normal_1_2")) {
            return R.string.plot_normal_1_2;
        } else if (resName.equals("plot_normal_1_3")) {
            return R.string.plot_normal_1_3;
        } else if (resName.equals("plot_normal_1_4")) {
            return R.string.plot_normal_1_4;
        } else if (resName.equals("plot_normal_1_5")) {
            return R.string.plot_normal_1_5;
        } else if (resName.equals("plot_normal_1_6")) {
            return R.string.plot_normal_1_6;
        } else if (resName.equals("plot_normal_1_7")) {
            return R.string.plot_normal_1_7;
        } else if (resName.equals("plot_normal_1_8")) {
            return R.string.plot_normal_1_8;
        } else if (resName.equals("plot_normal_1_9")) {
            return R.string.plot_normal_1_9;
        } else if (resName.equals("plot_normal_20_1")) {
            // Group 20 mixes levels: 20_1, then 20_1_1 to 20_1_18, then 20_2, then 20_2_1 to
            // 20_2_17, then 20_3. Each two-part name comes before its own three-part family
            // because it is their prefix.
            return R.string.plot_normal_20_1;
        } else if (resName.equals("plot_normal_20_1_1")) {
            return R.string.plot_normal_20_1_1;
        } else if (resName.equals("plot_normal_20_1_10")) {
            return R.string.plot_normal_20_1_10;
        } else if (resName.equals("plot_normal_20_1_11")) {
            return R.string.plot_normal_20_1_11;
        } else if (resName.equals("plot_normal_20_1_12")) {
            return R.string.plot_normal_20_1_12;
        } else if (resName.equals("plot_normal_20_1_13")) {
            return R.string.plot_normal_20_1_13;
        } else if (resName.equals("plot_normal_20_1_14")) {
            return R.string.plot_normal_20_1_14;
        } else if (resName.equals("plot_normal_20_1_15")) {
            return R.string.plot_normal_20_1_15;
        } else if (resName.equals("plot_normal_20_1_16")) {
            return R.string.plot_normal_20_1_16;
        } else if (resName.equals("plot_normal_20_1_17")) {
            return R.string.plot_normal_20_1_17;
        } else if (resName.equals("plot_normal_20_1_18")) {
            return R.string.plot_normal_20_1_18;
        } else if (resName.equals("plot_normal_20_1_2")) {
            return R.string.plot_normal_20_1_2;
        } else if (resName.equals("plot_normal_20_1_3")) {
            return R.string.plot_normal_20_1_3;
        } else if (resName.equals("plot_normal_20_1_4")) {
            return R.string.plot_normal_20_1_4;
        } else if (resName.equals("plot_normal_20_1_5")) {
            return R.string.plot_normal_20_1_5;
        } else if (resName.equals("plot_normal_20_1_6")) {
            return R.string.plot_normal_20_1_6;
        } else if (resName.equals("plot_normal_20_1_7")) {
            return R.string.plot_normal_20_1_7;
        } else if (resName.equals("plot_normal_20_1_8")) {
            return R.string.plot_normal_20_1_8;
        } else if (resName.equals("plot_normal_20_1_9")) {
            return R.string.plot_normal_20_1_9;
        } else if (resName.equals("plot_normal_20_2")) {
            // "plot_normal_20_2" is tested only after the whole 20_1_ family. It needs an exact
            // match, so "plot_normal_20_2" and "plot_normal_20_2_1" each reach their own return.
            return R.string.plot_normal_20_2;
        } else if (resName.equals("plot_normal_20_2_1")) {
            return R.string.plot_normal_20_2_1;
        } else if (resName.equals("plot_normal_20_2_10")) {
            return R.string.plot_normal_20_2_10;
        } else if (resName.equals("plot_normal_20_2_11")) {
            return R.string.plot_normal_20_2_11;
        } else if (resName.equals("plot_normal_20_2_12")) {
            return R.string.plot_normal_20_2_12;
        } else if (resName.equals("plot_normal_20_2_13")) {
            return R.string.plot_normal_20_2_13;
        } else if (resName.equals("plot_normal_20_2_14")) {
            return R.string.plot_normal_20_2_14;
        } else if (resName.equals("plot_normal_20_2_15")) {
            return R.string.plot_normal_20_2_15;
        } else if (resName.equals("plot_normal_20_2_16")) {
            return R.string.plot_normal_20_2_16;
        } else if (resName.equals("plot_normal_20_2_17")) {
            return R.string.plot_normal_20_2_17;
        } else if (resName.equals("plot_normal_20_2_2")) {
            return R.string.plot_normal_20_2_2;
        } else if (resName.equals("plot_normal_20_2_3")) {
            return R.string.plot_normal_20_2_3;
        } else if (resName.equals("plot_normal_20_2_4")) {
            return R.string.plot_normal_20_2_4;
        } else if (resName.equals("plot_normal_20_2_5")) {
            return R.string.plot_normal_20_2_5;
        } else if (resName.equals("plot_normal_20_2_6")) {
            return R.string.plot_normal_20_2_6;
        } else if (resName.equals("plot_normal_20_2_7")) {
            return R.string.plot_normal_20_2_7;
        } else if (resName.equals("plot_normal_20_2_8")) {
            return R.string.plot_normal_20_2_8;
        } else if (resName.equals("plot_normal_20_2_9")) {
            return R.string.plot_normal_20_2_9;
        } else if (resName.equals("plot_normal_20_3")) {
            // Group 21 runs 21_1 to 21_6 and group 22 runs 22_1 to 22_14, with 22_10 to 22_14
            // placed after 22_1 by text order. Group 23 then runs 23_1 to 23_6.
            return R.string.plot_normal_20_3;
        } else if (resName.equals("plot_normal_21_1")) {
            return R.string.plot_normal_21_1;
        } else if (resName.equals("plot_normal_21_2")) {
            return R.string.plot_normal_21_2;
        } else if (resName.equals("plot_normal_21_3")) {
            return R.string.plot_normal_21_3;
        } else if (resName.equals("plot_normal_21_4")) {
            return R.string.plot_normal_21_4;
        } else if (resName.equals("plot_normal_21_5")) {
            return R.string.plot_normal_21_5;
        } else if (resName.equals("plot_normal_21_6")) {
            return R.string.plot_normal_21_6;
        } else if (resName.equals("plot_normal_22_1")) {
            return R.string.plot_normal_22_1;
        } else if (resName.equals("plot_normal_22_10")) {
            return R.string.plot_normal_22_10;
        } else if (resName.equals("plot_normal_22_11")) {
            return R.string.plot_normal_22_11;
        } else if (resName.equals("plot_normal_22_12")) {
            return R.string.plot_normal_22_12;
        } else if (resName.equals("plot_normal_22_13")) {
            return R.string.plot_normal_22_13;
        } else if (resName.equals("plot_normal_22_14")) {
            return R.string.plot_normal_22_14;
        } else if (resName.equals("plot_normal_22_2")) {
            return R.string.plot_normal_22_2;
        } else if (resName.equals("plot_normal_22_3")) {
            return R.string.plot_normal_22_3;
        } else if (resName.equals("plot_normal_22_4")) {
            return R.string.plot_normal_22_4;
        } else if (resName.equals("plot_normal_22_5")) {
            return R.string.plot_normal_22_5;
        } else if (resName.equals("plot_normal_22_6")) {
            return R.string.plot_normal_22_6;
        } else if (resName.equals("plot_normal_22_7")) {
            return R.string.plot_normal_22_7;
        } else if (resName.equals("plot_normal_22_8")) {
            return R.string.plot_normal_22_8;
        } else if (resName.equals("plot_normal_22_9")) {
            return R.string.plot_normal_22_9;
        } else if (resName.equals("plot_normal_23_1")) {
            return R.string.plot_normal_23_1;
        } else if (resName.equals("plot_normal_23_2")) {
            return R.string.plot_normal_23_2;
        } else if (resName.equals("plot_normal_23_3")) {
            return R.string.plot_normal_23_3;
        } else if (resName.equals("plot_normal_23_4")) {
            return R.string.plot_normal_23_4;
        } else if (resName.equals("plot_normal_23_5")) {
            return R.string.plot_normal_23_5;
        } else if (resName.equals("plot_normal_23_6")) {
            return R.string.plot_normal_23_6;
        } else if (resName.equals("plot_normal_24_2")) {
            // Group 24 starts at 24_2 and ends at 24_7, so "plot_normal_24_1" is not among the
            // literals and returns 0. Group 25 holds only 25_1 and 25_2.
            return R.string.plot_normal_24_2;
        } else if (resName.equals("plot_normal_24_3")) {
            return R.string.plot_normal_24_3;
        } else if (resName.equals("plot_normal_24_4")) {
            return R.string.plot_normal_24_4;
        } else if (resName.equals("plot_normal_24_5")) {
            return R.string.plot_normal_24_5;
        } else if (resName.equals("plot_normal_24_6")) {
            return R.string.plot_normal_24_6;
        } else if (resName.equals("plot_normal_24_7")) {
            return R.string.plot_normal_24_7;
        } else if (resName.equals("plot_normal_25_1")) {
            return R.string.plot_normal_25_1;
        } else if (resName.equals("plot_normal_25_2")) {
            return R.string.plot_normal_25_2;
        } else if (resName.equals("plot_normal_26_1")) {
            // Group 26 runs 26_1 to 26_22. Its text order is 1, 10 to 19, 2, 20 to 22, then 3 to
            // 9, so "plot_normal_26_2" is tested after all of 26_10 to 26_19.
            return R.string.plot_normal_26_1;
        } else if (resName.equals("plot_normal_26_10")) {
            return R.string.plot_normal_26_10;
        } else if (resName.equals("plot_normal_26_11")) {
            return R.string.plot_normal_26_11;
        } else if (resName.equals("plot_normal_26_12")) {
            return R.string.plot_normal_26_12;
        } else if (resName.equals("plot_normal_26_13")) {
            return R.string.plot_normal_26_13;
        } else if (resName.equals("plot_normal_26_14")) {
            return R.string.plot_normal_26_14;
        } else if (resName.equals("plot_normal_26_15")) {
            return R.string.plot_normal_26_15;
        } else if (resName.equals("plot_normal_26_16")) {
            return R.string.plot_normal_26_16;
        } else if (resName.equals("plot_normal_26_17")) {
            return R.string.plot_normal_26_17;
        } else if (resName.equals("plot_normal_26_18")) {
            return R.string.plot_normal_26_18;
        } else if (resName.equals("plot_normal_26_19")) {
            return R.string.plot_normal_26_19;
        } else if (resName.equals("plot_normal_26_2")) {
            return R.string.plot_normal_26_2;
        } else if (resName.equals("plot_normal_26_20")) {
            return R.string.plot_normal_26_20;
        } else if (resName.equals("plot_normal_26_21")) {
            return R.string.plot_normal_26_21;
        } else if (resName.equals("plot_normal_26_22")) {
            return R.string.plot_normal_26_22;
        } else if (resName.equals("plot_normal_26_3")) {
            return R.string.plot_normal_26_3;
        } else if (resName.equals("plot_normal_26_4")) {
            return R.string.plot_normal_26_4;
        } else if (resName.equals("plot_normal_26_5")) {
            return R.string.plot_normal_26_5;
        } else if (resName.equals("plot_normal_26_6")) {
            return R.string.plot_normal_26_6;
        } else if (resName.equals("plot_normal_26_7")) {
            return R.string.plot_normal_26_7;
        } else if (resName.equals("plot_normal_26_8")) {
            return R.string.plot_normal_26_8;
        } else if (resName.equals("plot_normal_26_9")) {
            return R.string.plot_normal_26_9;
        } else if (resName.equals("plot_normal_27_1")) {
            // Group 27 pairs the two-part 27_1 with the three-part 27_1_1 to 27_1_26, then
            // continues with 27_2 to 27_9. Names here sit deep in the chain, so each lookup runs
            // through every earlier plot_normal_ comparison before it matches.
            return R.string.plot_normal_27_1;
        } else if (resName.equals("plot_normal_27_1_1")) {
            return R.string.plot_normal_27_1_1;
        } else if (resName.equals("plot_normal_27_1_10")) {
            return R.string.plot_normal_27_1_10;
        } else if (resName.equals("plot_normal_27_1_11")) {
            return R.string.plot_normal_27_1_11;
        } else if (resName.equals("plot_normal_27_1_12")) {
            return R.string.plot_normal_27_1_12;
        } else if (resName.equals("plot_normal_27_1_13")) {
            return R.string.plot_normal_27_1_13;
        } else if (resName.equals("plot_normal_27_1_14")) {
            return R.string.plot_normal_27_1_14;
        } else if (resName.equals("plot_normal_27_1_15")) {
            return R.string.plot_normal_27_1_15;
        } else if (resName.equals("plot_normal_27_1_16")) {
            return R.string.plot_normal_27_1_16;
        } else if (resName.equals("plot_normal_27_1_17")) {
            return R.string.plot_normal_27_1_17;
        } else if (resName.equals("plot_normal_27_1_18")) {
            return R.string.plot_normal_27_1_18;
        } else if (resName.equals("plot_normal_27_1_19")) {
            return R.string.plot_normal_27_1_19;
        } else if (resName.equals("plot_normal_27_1_2")) {
            return R.string.plot_normal_27_1_2;
        } else if (resName.equals("plot_normal_27_1_20")) {
            return R.string.plot_normal_27_1_20;
        } else if (resName.equals("plot_normal_27_1_21")) {
            return R.string.plot_normal_27_1_21;
        } else if (resName.equals("plot_normal_27_1_22")) {
            return R.string.plot_normal_27_1_22;
        } else if (resName.equals("plot_normal_27_1_23")) {
            return R.string.plot_normal_27_1_23;
        } else if (resName.equals("plot_normal_27_1_24")) {
            return R.string.plot_normal_27_1_24;
        } else if (resName.equals("plot_normal_27_1_25")) {
            return R.string.plot_normal_27_1_25;
        } else if (resName.equals("plot_normal_27_1_26")) {
            return R.string.plot_normal_27_1_26;
        } else if (resName.equals("plot_normal_27_1_3")) {
            return R.string.plot_normal_27_1_3;
        } else if (resName.equals("plot_normal_27_1_4")) {
            return R.string.plot_normal_27_1_4;
        } else if (resName.equals("plot_normal_27_1_5")) {
            return R.string.plot_normal_27_1_5;
        } else if (resName.equals("plot_normal_27_1_6")) {
            return R.string.plot_normal_27_1_6;
        } else if (resName.equals("plot_normal_27_1_7")) {
            return R.string.plot_normal_27_1_7;
        } else if (resName.equals("plot_normal_27_1_8")) {
            return R.string.plot_normal_27_1_8;
        } else if (resName.equals("plot_normal_27_1_9")) {
            return R.string.plot_normal_27_1_9;
        } else if (resName.equals("plot_normal_27_2")) {
            return R.string.plot_normal_27_2;
        } else if (resName.equals("plot_normal_27_3")) {
            return R.string.plot_normal_27_3;
        } else if (resName.equals("plot_normal_27_4")) {
            return R.string.plot_normal_27_4;
        } else if (resName.equals("plot_normal_27_5")) {
            return R.string.plot_normal_27_5;
        } else if (resName.equals("plot_normal_27_6")) {
            return R.string.plot_normal_27_6;
        } else if (resName.equals("plot_normal_27_7")) {
            return R.string.plot_normal_27_7;
        } else if (resName.equals("plot_normal_27_8")) {
            return R.string.plot_normal_27_8;
        } else if (resName.equals("plot_normal_27_9")) {
            return R.string.plot_normal_27_9;
        } else if (resName.equals("plot_normal_2_1_1")) {
            // Group 2 follows group 27 for the same reason group 1 follows group 19: '7' sorts
            // before '_'. It has only three-part names, 2_1_1 to 2_1_5 and 2_2_1 to 2_2_6, so
            // "plot_normal_2_1" returns 0.
            return R.string.plot_normal_2_1_1;
        } else if (resName.equals("plot_normal_2_1_2")) {
            return R.string.plot_normal_2_1_2;
        } else if (resName.equals("plot_normal_2_1_3")) {
            return R.string.plot_normal_2_1_3;
        } else if (resName.equals("plot_normal_2_1_4")) {
            return R.string.plot_normal_2_1_4;
        } else if (resName.equals("plot_normal_2_1_5")) {
            return R.string.plot_normal_2_1_5;
        } else if (resName.equals("plot_normal_2_2_1")) {
            return R.string.plot_normal_2_2_1;
        } else if (resName.equals("plot_normal_2_2_2")) {
            return R.string.plot_normal_2_2_2;
        } else if (resName.equals("plot_normal_2_2_3")) {
            return R.string.plot_normal_2_2_3;
        } else if (resName.equals("plot_normal_2_2_4")) {
            return R.string.plot_normal_2_2_4;
        } else if (resName.equals("plot_normal_2_2_5")) {
            return R.string.plot_normal_2_2_5;
        } else if (resName.equals("plot_normal_2_2_6")) {
            return R.string.plot_normal_2_2_6;
        } else if (resName.equals("plot_normal_3_1_1")) {
            // Group 3 is also three-part only, 3_1_1 to 3_1_3 and 3_2_1 to 3_2_3. A composed
            // "plot_normal_3_1_4" is not listed and falls through.
            return R.string.plot_normal_3_1_1;
        } else if (resName.equals("plot_normal_3_1_2")) {
            return R.string.plot_normal_3_1_2;
        } else if (resName.equals("plot_normal_3_1_3")) {
            return R.string.plot_normal_3_1_3;
        } else if (resName.equals("plot_normal_3_2_1")) {
            return R.string.plot_normal_3_2_1;
        } else if (resName.equals("plot_normal_3_2_2")) {
            return R.string.plot_normal_3_2_2;
        } else if (resName.equals("plot_normal_3_2_3")) {
            return R.string.plot_normal_3_2_3;
        } else if (resName.equals("plot_normal_4_1")) {
            // Groups 4 and 5 are plain two-part runs, 4_1 to 4_8 and 5_1 to 5_6. Their
            // single-digit suffixes keep text order equal to numeric order.
            return R.string.plot_normal_4_1;
        } else if (resName.equals("plot_normal_4_2")) {
            return R.string.plot_normal_4_2;
        } else if (resName.equals("plot_normal_4_3")) {
            return R.string.plot_normal_4_3;
        } else if (resName.equals("plot_normal_4_4")) {
            return R.string.plot_normal_4_4;
        } else if (resName.equals("plot_normal_4_5")) {
            return R.string.plot_normal_4_5;
        } else if (resName.equals("plot_normal_4_6")) {
            return R.string.plot_normal_4_6;
        } else if (resName.equals("plot_normal_4_7")) {
            return R.string.plot_normal_4_7;
        } else if (resName.equals("plot_normal_4_8")) {
            return R.string.plot_normal_4_8;
        } else if (resName.equals("plot_normal_5_1")) {
            return R.string.plot_normal_5_1;
        } else if (resName.equals("plot_normal_5_2")) {
            return R.string.plot_normal_5_2;
        } else if (resName.equals("plot_normal_5_3")) {
            return R.string.plot_normal_5_3;
        } else if (resName.equals("plot_normal_5_4")) {
            return R.string.plot_normal_5_4;
        } else if (resName.equals("plot_normal_5_5")) {
            return R.string.plot_normal_5_5;
        } else if (resName.equals("plot_normal_5_6")) {
            return R.string.plot_normal_5_6;
        } else if (resName.equals("plot_normal_6_1")) {
            // Group 6 runs 6_1 to 6_11, with 6_10 and 6_11 placed after 6_1. Group 7 then runs 7_1
            // to 7_8, and group 8 runs 8_1 to 8_4.
            return R.string.plot_normal_6_1;
        } else if (resName.equals("plot_normal_6_10")) {
            return R.string.plot_normal_6_10;
        } else if (resName.equals("plot_normal_6_11")) {
            return R.string.plot_normal_6_11;
        } else if (resName.equals("plot_normal_6_2")) {
            return R.string.plot_normal_6_2;
        } else if (resName.equals("plot_normal_6_3")) {
            return R.string.plot_normal_6_3;
        } else if (resName.equals("plot_normal_6_4")) {
            return R.string.plot_normal_6_4;
        } else if (resName.equals("plot_normal_6_5")) {
            return R.string.plot_normal_6_5;
        } else if (resName.equals("plot_normal_6_6")) {
            return R.string.plot_normal_6_6;
        } else if (resName.equals("plot_normal_6_7")) {
            return R.string.plot_normal_6_7;
        } else if (resName.equals("plot_normal_6_8")) {
            return R.string.plot_normal_6_8;
        } else if (resName.equals("plot_normal_6_9")) {
            return R.string.plot_normal_6_9;
        } else if (resName.equals("plot_normal_7_1")) {
            return R.string.plot_normal_7_1;
        } else if (resName.equals("plot_normal_7_2")) {
            return R.string.plot_normal_7_2;
        } else if (resName.equals("plot_normal_7_3")) {
            return R.string.plot_normal_7_3;
        } else if (resName.equals("plot_normal_7_4")) {
            return R.string.plot_normal_7_4;
        } else if (resName.equals("plot_normal_7_5")) {
            return R.string.plot_normal_7_5;
        } else if (resName.equals("plot_normal_7_6")) {
            return R.string.plot_normal_7_6;
        } else if (resName.equals("plot_normal_7_7")) {
            return R.string.plot_normal_7_7;
        } else if (resName.equals("plot_normal_7_8")) {
            return R.string.plot_normal_7_8;
        } else if (resName.equals("plot_normal_8_1")) {
            return R.string.plot_normal_8_1;
        } else if (resName.equals("plot_normal_8_2")) {
            return R.string.plot_normal_8_2;
        } else if (resName.equals("plot_normal_8_3")) {
            return R.string.plot_normal_8_3;
        } else if (resName.equals("plot_normal_8_4")) {
            return R.string.plot_normal_8_4;
        } else if (resName.equals("plot_normal_9_1")) {
            // Group 9 is the last plot_normal_ group, 9_1 to 9_13, again with 9_10 to 9_13 right
            // after 9_1. "plot_normal_9_9" is the last plot name in the chain, so it costs the
            // most comparisons of any plot lookup.
            return R.string.plot_normal_9_1;
        } else if (resName.equals("plot_normal_9_10")) {
            return R.string.plot_normal_9_10;
        } else if (resName.equals("plot_normal_9_11")) {
            return R.string.plot_normal_9_11;
        } else if (resName.equals("plot_normal_9_12")) {
            return R.string.plot_normal_9_12;
        } else if (resName.equals("plot_normal_9_13")) {
            return R.string.plot_normal_9_13;
        } else if (resName.equals("plot_normal_9_2")) {
            return R.string.plot_normal_9_2;
        } else if (resName.equals("plot_normal_9_3")) {
            return R.string.plot_normal_9_3;
        } else if (resName.equals("plot_normal_9_4")) {
            return R.string.plot_normal_9_4;
        } else if (resName.equals("plot_normal_9_5")) {
            return R.string.plot_normal_9_5;
        } else if (resName.equals("plot_normal_9_6")) {
            return R.string.plot_normal_9_6;
        } else if (resName.equals("plot_normal_9_7")) {
            return R.string.plot_normal_9_7;
        } else if (resName.equals("plot_normal_9_8")) {
            return R.string.plot_normal_9_8;
        } else if (resName.equals("plot_normal_9_9")) {
            return R.string.plot_normal_9_9;
        } else if (resName.equals("revenge_failed_tag")) {
            // "revenge_failed_tag" and "server_error" come after every plot_normal_ name because
            // 'r' and 's' sort after 'p'. Lookups for them test the whole plot_normal_ block
            // first.
            return R.string.revenge_failed_tag;
        } else if (resName.equals("server_error")) {
            return R.string.server_error;
        } else if (resName.equals("special_car_attribute_bless")) {
            // The four special_car_attribute_* names sort by suffix: bless, focus, miracle,
            // supply. Only these exact suffixes resolve; any other attribute word returns 0.
            return R.string.special_car_attribute_bless;
        } else if (resName.equals("special_car_attribute_focus")) {
            return R.string.special_car_attribute_focus;
        } else if (resName.equals("special_car_attribute_miracle")) {
            return R.string.special_car_attribute_miracle;
        } else if (resName.equals("special_car_attribute_supply")) {
            return R.string.special_car_attribute_supply;
        } else if (resName.equals("startEnhanceAni")) {
            // "startEnhanceAni" is the only mixed-case literal here, and equals compares case
            // exactly. "startenhanceani" or "start_enhance_ani" does not match and returns 0. It
            // sorts between "special" and "task" because "st" comes after "sp" and before "ta".
            return R.string.startEnhanceAni;
        } else if (resName.equals("task_guid0")) {
            // The task_guid names run 0 to 3, with no underscore before the digit, like the
            // enhance_guid names. "task_guid4" returns 0.
            return R.string.task_guid0;
        } else if (resName.equals("task_guid1")) {
            return R.string.task_guid1;
        } else if (resName.equals("task_guid2")) {
            return R.string.task_guid2;
        } else if (resName.equals("task_guid3")) {
            return R.string.task_guid3;
        } else if (resName.equals("time_acc")) {
            // The four time_ names are exact literals spelled as written, including "time_missle"
            // and "time_shild". A lookup using any other spelling of those words matches nothing
            // and ends at the final return.
            return R.string.time_acc;
        } else if (resName.equals("time_mine")) {
            return R.string.time_mine;
        } else if (resName.equals("time_missle")) {
            return R.string.time_missle;
        } else if (resName.equals("time_shild")) {
            return R.string.time_shild;
        } else if (resName.equals("total_object3ds")) {
            // The total_ names close the chain because 't' followed by 'o' sorts after "ti" and
            // every earlier prefix. "total_visible_object3ds" is the last branch tested, so it
            // costs the longest run of failed comparisons of any name that matches.
            return R.string.total_object3ds;
        } else if (resName.equals("total_trigles")) {
            return R.string.total_trigles;
        } else if (resName.equals("total_vertexs")) {
            return R.string.total_vertexs;
        } else if (resName.equals("total_visible_object3ds")) {
            return R.string.total_visible_object3ds;
        }
        // Reached by any non-null name that matched no branch, including the empty string and case
        // or spacing variants of known names. Android never assigns 0 as a resource id, and
        // Resources.getIdentifier uses the same 0 to mean "not found". A caller should test for 0
        // before passing the result to getString, which throws Resources.NotFoundException for an
        // id it cannot resolve.
        return 0;
    }
}
