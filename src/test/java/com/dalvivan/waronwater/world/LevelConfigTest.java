/*
 * Loads every group's levels 1 to 10 through ParameterParser from the Robolectric application and
 * checks that each one is sound. Each level gets its kind's difficulty manager, and the test
 * checks that every named type was taken into the manager's sets and is built by the factory
 * GameWorld uses for that kind. Attack levels must give at least twice the target from their
 * ammunition, and timed ones also from the enemies due in the time. Defence levels must have
 * health. The factories reuse GameWorldTest's configuration and a recording graphics handler.
 */
package com.dalvivan.waronwater.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvivan.waronwater.presenter.utility.ParameterParser;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.EnemyModel;
import com.dalvivan.waronwater.world.model.ParameterModel;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped level configs (res/raw/config1..10) as ParameterParser reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelConfigTest {

	/**
	 * Torpedo damage at the first upgrade, used as the damage of every shot, torpedo or bomb, in
	 * pointsPerShot.
	 */
	private static final int DAMAGE = new WeaponManager(new WeaponConfiguration()).getTorpedoDamage();

	@Test
	public void everyGroupHasTenKnownWinnableLevels() {
		for (int group = 1; group <= 10; group++) {
			ParameterParser parser = new ParameterParser(group, RuntimeEnvironment.getApplication());
			int attack = 0, timed = 0, defence = 0;
			for (int level = 1; level <= 10; level++) {
				String where = "group " + group + " level " + level;
				ParameterModel parameter = parser.getConfiguration(level);
				assertEquals(where, level, parameter.getLevel());
				// DefenceDifficultyManager is used through the attack manager's type. Its type
				// sets are read directly as package fields.
				AttackDifficultyManager manager = parameter.isAttack() ? new AttackDifficultyManager(parameter, level) : new DefenceDifficultyManager(parameter, level);
				// every name is a type of the level's kind, which its factory builds
				assertEquals(where, count(parameter.getSet1()), manager.mShipEnemySet.size() + manager.mShipFriendSet.size());
				assertEquals(where, count(parameter.getSet2()), manager.mAirEnemySet.size() + manager.mAirFriendSet.size());
				// Each level needs at least one enemy ship type, a positive cycle and a positive
				// target.
				assertTrue(where, manager.mShipEnemySet.size() > 0 && parameter.getCycle() > 0 && parameter.getPoints() > 0);
				Factory ships = factory(parameter.isAttack(), true);
				Factory aircraft = factory(parameter.isAttack(), false);
				for (int type : manager.mShipEnemySet) {
					// Attack ship types lie below PirateBoat.TYPE, and defence types at or above
					// it. build must accept each one.
					assertTrue(where, parameter.isAttack() == (type < WorldConstants.PirateBoat.TYPE) && factory(parameter.isAttack(), true).build(type));
				}
				for (int type : manager.mAirEnemySet) {
					assertTrue(where, parameter.isAttack() == (type < WorldConstants.ParatrooperAircraft.TYPE) && factory(parameter.isAttack(), false).build(type));
				}
				if (parameter.isAttack()) {
					// all the ammunition, every shot a hit at the first upgrade, gives twice the target
					float points = parameter.getTorpedoCount() * pointsPerShot(ships, manager.mShipEnemySet) + parameter.getAirbombCount() * pointsPerShot(aircraft, manager.mAirEnemySet);
					// Requires more than twice the target. With a target of 100, the ammunition
					// must be worth at least 202 points.
					assertTrue(where, points >= 2 * (parameter.getPoints() + 1));
					if (manager.getTotalCycles() > 0) {
						timed++;
						// the enemies due in the time give twice the target
						float perCycle = parameter.getNPC1() * average(ships, manager.mShipEnemySet) * parameter.getProbabilityEnemy1() / (parameter.getProbabilityEnemy1() + parameter.getProbabilityFriend1())
								+ parameter.getNPC2() * average(aircraft, manager.mAirEnemySet) * parameter.getProbabilityEnemy2() / (parameter.getProbabilityEnemy2() + parameter.getProbabilityFriend2());
						assertTrue(where, manager.getTotalCycles() * perCycle >= 2 * parameter.getPoints());
					} else {
						attack++;
					}
				} else {
					defence++;
					assertTrue(where, parameter.getHealth() > 0);
				}
			}
			// A group holds no eleventh level.
			assertNull(parser.getConfiguration(11));
			// Each group needs at least one untimed attack, one timed attack and one defence
			// level.
			assertTrue("group " + group, attack > 0 && timed > 0 && defence > 0);
			if (group == 1) {
				// the tutorial levels: ships, aircraft and friends, timed attack, defence, defence
				ParameterModel[] tutorial = { parser.getConfiguration(1), parser.getConfiguration(2), parser.getConfiguration(3), parser.getConfiguration(5), parser.getConfiguration(7) };
				assertTrue(tutorial[0].isAttack() && tutorial[0].getTotalTime() == 0 && tutorial[0].getProbabilityFriend1() == 0 && tutorial[0].getNPC2() == 0);
				assertTrue(tutorial[1].isAttack() && tutorial[1].getNPC2() > 0 && tutorial[1].getProbabilityFriend1() > 0);
				assertTrue(tutorial[2].isAttack() && tutorial[2].getTotalTime() > 0);
				assertTrue(!tutorial[3].isAttack() && !tutorial[4].isAttack());
			}
		}
	}

	private static int count(List<String> pNames) {
		int result = 0;
		for (String name : pNames) {
			// Empty names are not counted as types.
			if (name.length() > 0) {
				result++;
			}
		}
		return result;
	}

	/**
	 * The factory GameWorld uses for set 1 (ships) or set 2 of an attack or a defence level.
	 */
	private static Factory factory(boolean pAttack, boolean pShips) {
		IGfxHandler gfx = new GameWorldTest.Gfx().mHandler;
		if (pAttack) {
			// Each call builds a new factory with its own DataContainer, recorder and, for attack,
			// RatingCounter, so factories share no state.
			return pShips ? new ShipFactory(GameWorldTest.configuration(), new DataContainer(), gfx, new RatingCounter()) : new AircraftFactory(GameWorldTest.configuration(), new DataContainer(), gfx, new RatingCounter());
		}
		return pShips ? new PirateBoatFactory(GameWorldTest.configuration(), new DataContainer(), gfx) : new ParatrooperAircraftFactory(GameWorldTest.configuration(), new DataContainer(), gfx);
	}

	/**
	 * Points of the listed enemies over the hits they take.
	 */
	private static float pointsPerShot(Factory pFactory, List<Integer> pTypes) {
		float points = 0;
		float shots = 0;
		for (int type : pTypes) {
			EnemyModel enemy = pFactory.create(type);
			points += enemy.getPointsDestroy();
			// Shots needed are rounded up per enemy. For example, types worth 20 and 10 points
			// that need 2 and 1 shots give 30 / 3 = 10 points per shot.
			shots += (float) Math.ceil(enemy.getHealth() / (float) DAMAGE);
		}
		// An empty type list gives 0 instead of dividing by zero.
		return shots == 0 ? 0 : points / shots;
	}

	private static float average(Factory pFactory, List<Integer> pTypes) {
		float points = 0;
		for (int type : pTypes) {
			points += pFactory.create(type).getPointsDestroy();
		}
		// An empty type list averages to 0.
		return pTypes.isEmpty() ? 0 : points / pTypes.size();
	}
}
