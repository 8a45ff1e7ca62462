/*
 * Lazily created singleton that collects hint entries into one map and opens a single HintDialog
 * over all of them. clear empties the map before the next batch.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;

import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 对话框控制器
 */
public class DialogManager {
    private static DialogManager instance;
    private Map<Object, Integer> pendingHints = new HashMap<Object, Integer>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null)
            instance = new DialogManager();
        return instance;
    }

    public void register(DialogEntry[] entries) {
        if (entries != null) {
            // Set for any non-null array, even an empty one.
            PlayerInfo.getInstance().mPermitHintDialog = true;
            for (int i = 0; i < entries.length; i++){
                // A repeated key overwrites the value stored by an earlier entry.
                pendingHints.put(entries[i].key, entries[i].value);
            }
        }
    }

    public void showDialogs(Activity activity) {
        // With nothing registered, no dialog is shown.
        if (pendingHints != null && !pendingHints.isEmpty()) {
            HintDialog dlg = new HintDialog(activity, pendingHints, false);
            dlg.show();
        }
    }

    public void clear() {
        pendingHints.clear();
    }
}
