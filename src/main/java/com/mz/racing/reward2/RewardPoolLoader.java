/*
 * Reads every reward element from the reward pool XML at construction time and builds a
 * RewardEntry for each one. Each entry's display name is a string resource looked up by its index
 * through itemNameIds. Parsing errors and unknown indices surface as runtime exceptions from the
 * constructor.
 */
package com.mz.racing.reward2;

import android.app.Activity;

import com.mz.app.res.R;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlDocument;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class RewardPoolLoader {
	
	// reward index to item name string resource
	private static final int[][] itemNameIds = new int[][] {
		{1, R.string.item_wx_name_1},
		{2, R.string.item_wx_name_2},
		{3, R.string.item_wx_name_3},
		{4, R.string.item_wx_name_4},
		{5, R.string.item_wx_name_5},
		{6, R.string.item_wx_name_6},
		{7, R.string.item_wx_name_7},
		{8, R.string.item_wx_name_8},
		{9, R.string.item_wx_name_9},
		{10, R.string.item_wx_name_2},
		{11, R.string.item_wx_name_2},
		{12, R.string.item_wx_name_2},
		{13, R.string.item_wx_name_2},
		{14, R.string.item_wx_name_2},
		{15, R.string.item_wx_name_2},
		{16, R.string.item_wx_name_2},
		{17, R.string.item_wx_name_2},
		{18, R.string.item_wx_name_2},
		{19, R.string.item_wx_name_10},
		{20, R.string.item_wx_name_11},
	};
	
	/**
	 * The list is filled once during construction, in document order.
	 */
	private ArrayList<RewardEntry> entries;
	
	public RewardPoolLoader(Activity activity) {
		entries = new ArrayList<RewardEntry>();
		loadEntries(activity);
	}
	
	/**
	 * A missing index, num or probability attribute, or a non-numeric value, makes the parse calls
	 * throw and stops loading. Entries added before that point stay in the list.
	 */
	private void loadEntries(Activity activity) {
        XmlDocument docXml = openPoolXml("wxrewardpool/wx_reward_pool.xml", activity);
        NodeList eles = docXml.getElements("reward");
        int len = eles.getLength();
        
        for (int i = 0; i < len; i++) {
            NamedNodeMap attrs = eles.item(i).getAttributes();
            int index = Integer.parseInt(docXml.getAttribute(attrs, "index", true));
            int count = Integer.parseInt(docXml.getAttribute(attrs, "num", true));
            double probability = Double.parseDouble(docXml.getAttribute(attrs, "probability", true));
            
            // The row is picked by position, index - 1, and only the second column is read. So an
            // index outside 1-20 throws ArrayIndexOutOfBoundsException; for example, index 19
            // reads row 18, which holds item_wx_name_10.
            String name = activity.getString(itemNameIds[index - 1][1]);
            RewardEntry ent = new RewardEntry(index, count, probability, name);
            entries.add(ent);
        }
	}

    private XmlDocument openPoolXml(String name, Activity activity) {
        // The logical name is resolved to a folder and file name by Res before opening.
        Res.ResourcePath path = Res.resolve(name);

        InputStream in = Res.open(activity, path.folder, path.fileName);
        XmlDocument docXml = new XmlDocument(in);
        // The stream is closed right after the XmlDocument is built. A failed close is only
        // printed, and the document is still returned.
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return docXml;
    }
}
