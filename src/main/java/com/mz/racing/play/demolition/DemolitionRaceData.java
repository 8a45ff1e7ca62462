/*
 * Holds data for a timed demolition race and stores a car count next to the base timing-race
 * fields. The NPC car factory hook builds every opponent as the demolition-race NPC type from the
 * inherited attribute and data arrays, naming them "npc0", "npc1" and so on. The base constructor
 * receives every argument except carCount.
 */
package com.mz.racing.play.demolition;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.level.LevelContext;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.RaceEnvironment;
import com.mz.racing.play.TimingRace.TimingRaceData;
import com.mz.racing.play.VectorHolder;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.Asset;
import com.mz.racing.play.data.Boost;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.play.data.PoliceCar;

public class DemolitionRaceData extends TimingRaceData {
    private int carCount;
    
    public DemolitionRaceData(RaceEnvironment race,
            long timeLimit,
            int carCount,
            WayPoint[] foundation,
            VectorHolder[] startPoints,
            CarAttribute playerCarData,
            PersonConfig playerInfo,
            CarAttribute[] opponentCarsData,
            Asset[] assets,
            Boost[] boosts,
            PoliceCar pcar) {
        super(race, timeLimit, foundation, startPoints, playerCarData,
                playerInfo, opponentCarsData, assets, boosts, pcar);
        this.carCount = carCount;
    }
    
    @Override
    protected void createNpcCars(LevelContext scene) {
        // One NPC car is built for each entry in npcAttributes. npcNum is kept equal to the array
        // length so later loops stay in bounds.
        npcCars = new GameEntity[npcAttributes.length];

        npcNum = npcCars.length;
        // Each car is created with the scene's game context and asserted non-null after naming.
        for(int i = 0; i < npcNum; ++i) {
            npcCars[i] = CarFactory.createNpcCar(
                    CarFactory.CarType.NPC_OF_DEMOLITION_RACE,
                    npcAttributes[i],
                    npcDatas, scene.getGameContext());

            npcCars[i].setName("npc" + i);

            Assertions.assertNotNull(npcCars[i]);
        }
    }
}
