/*
 * Race system whose per-frame update does nothing. Its work happens when the race is finishing:
 * after the base class's finishing step, it asks the race for the list of equipped items.
 */
package com.mz.racing.play;

import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameSession;

public class EquipItemLoader extends RaceSystem {
    private Race race;

    public EquipItemLoader(Race gameContext) {
        super(gameContext.getGameContext());
        this.race = gameContext;
    }

    @Override
    public void update(long dt) {
    }

    @Override
    protected void onFinishing() {
        super.onFinishing();
        loadEquipItems();
    }

    private void loadEquipItems() {
        // The race type from the session picks the query id: 140 for GOLD races, 141 for every
        // other type. The result is cast to an EquipItem array and may be null.
        Race.RaceType type = GameSession.getInstance().getRaceSetup().getRaceType();
        EquipItemInfo.EquipItem[] equipItems;
            if (type == Race.RaceType.GOLD) {
                equipItems = (EquipItemInfo.EquipItem[]) race.query(
                    140, null);
            } else {
                equipItems = (EquipItemInfo.EquipItem[]) race.query(
                    141, null);
            }
        if (equipItems != null && equipItems.length > 0) {
            for (int index = 0; index < equipItems.length; index++) {
                EquipItemInfo.EquipItem item = equipItems[index];

            }
        }
    }
}
