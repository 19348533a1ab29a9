/*
 * Plays the game rules by calling GameWorld directly. The graphics side is an IGfxHandler proxy
 * that records each callback's name and first argument. start builds a ParameterModel the way a
 * config line would, clears the recorder and starts level 1 with an attack or a defence difficulty
 * manager on the same mWorld. Because of the clear, every count that follows refers to the current
 * level only. tick sleeps just past one cycle and then calls onTimePassed, so spawning and the
 * end-of-level checks run once per tick. Tests take the spawned models from the recorder, pass
 * them to the world's collision handlers, and assert states, health, points, ammunition and the
 * level-end callbacks.
 */
package com.dalvivan.waronwater.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.BonusModel;
import com.dalvivan.waronwater.world.model.BulletModel;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.FreefallModel;
import com.dalvivan.waronwater.world.model.ParameterModel;
import com.dalvivan.waronwater.world.model.PirateBoatModel;
import com.dalvivan.waronwater.world.model.PirateDiverModel;
import com.dalvivan.waronwater.world.model.ShipModel;
import com.dalvivan.waronwater.world.model.TorpedoModel;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * The game rules through GameWorld, its factories and difficulty managers, joined as GamePresenter
 * joins them; the graphics side is a recorder.
 */
public class GameWorldTest {

	/**
	 * Water line of each lane, indexed by a model's start position: 0 is the close lane (520), 1
	 * the middle lane (450) and 2 the far lane (400), as configuration() assigns them.
	 */
	private static final float[] OCEAN = { 520, 450, 400 };
	/**
	 * Divisor applied per lane to the base sizes and speeds. For example, a far-lane ship is 240 /
	 * 2.25 ≈ 106.7 wide and moves 70 / 2.25 ≈ 31.1.
	 */
	private static final float[] SCALE = { 1f, 1.5f, 2.25f };

	private Gfx mGfx;
	private GameWorld mWorld;

	@Before
	public void setUp() {
		mGfx = new Gfx();
		// Uses a default WeaponConfiguration, so weapon damage is at its first level.
		mWorld = new GameWorld(mGfx.mHandler, new WeaponManager(new WeaponConfiguration()), configuration(), 1);
	}

	/**
	 * Lanes and sizes as GamePresenter sets them from the art.
	 */
	static ConfigurationModel configuration() {
		ConfigurationModel configuration = new ConfigurationModel();
		configuration.setWorldWidth(768);
		configuration.setWorldHeight(1280);
		configuration.setSkyPositionFar(100);
		configuration.setSkyPositionMiddle(200);
		configuration.setSkyPositionClose(300);
		configuration.setOceanPositionFar(OCEAN[2]);
		configuration.setOceanPositionMiddle(OCEAN[1]);
		configuration.setOceanPositionClose(OCEAN[0]);
		// Gives every type of each kind the same base size, so the size assertions depend only on
		// the lane.
		Arrays.fill(configuration.getShipWidth(), 240);
		Arrays.fill(configuration.getShipHeight(), 60);
		Arrays.fill(configuration.getAircraftWidth(), 90);
		Arrays.fill(configuration.getAircraftHeight(), 30);
		Arrays.fill(configuration.getParatrooperAircraftWidth(), 120);
		Arrays.fill(configuration.getParatrooperAircraftHeight(), 40);
		Arrays.fill(configuration.getPirateBoatWidth(), 150);
		Arrays.fill(configuration.getPirateBoatHeight(), 40);
		return configuration;
	}

	/**
	 * Starts a level as GamePresenter does.
	 */
	private void start(boolean pAttack, float pNpc1, float pNpc2, String pSet1, String pSet2, int pPoints, int pTorpedoes, int pAirbombs, int pCycle, long pTime) {
		ParameterModel parameter = level(pAttack, pNpc1, pNpc2, pSet1, pSet2, pPoints, pTorpedoes, pAirbombs, pCycle, pTime);
		mGfx.clear();
		// Level id 1 in both arguments. The chosen manager decides whether set 1 spawns ships or
		// pirate boats and divers, and whether set 2 spawns aircraft or paratrooper aircraft.
		mWorld.startLevel(1, pAttack ? new AttackDifficultyManager(parameter, 1) : new DefenceDifficultyManager(parameter, 1));
	}

	/**
	 * One config line's values, as ParameterParser sets them.
	 */
	private static ParameterModel level(boolean pAttack, float pNpc1, float pNpc2, String pSet1, String pSet2, int pPoints, int pTorpedoes, int pAirbombs, int pCycle, long pTime) {
		ParameterModel parameter = new ParameterModel();
		parameter.setAttack(pAttack);
		parameter.setNPC1(pNpc1);
		parameter.setNPC2(pNpc2);
		// A set 1 starting with FRIEND makes every ship a friend; any other set makes every ship
		// an enemy. Set 2 spawns are always enemies.
		parameter.setProbabilityEnemy1(pSet1.startsWith("FRIEND") ? 0 : 1);
		parameter.setProbabilityFriend1(pSet1.startsWith("FRIEND") ? 1 : 0);
		parameter.setProbabilityEnemy2(1);
		// Set names are split on colons. An empty string gives a list holding one empty name,
		// which the managers' sets do not count as a type (compare LevelConfigTest.count).
		parameter.setSet1(new ArrayList<String>(Arrays.asList(pSet1.split(":"))));
		parameter.setSet2(new ArrayList<String>(Arrays.asList(pSet2.split(":"))));
		parameter.setPoints(pPoints);
		parameter.setTorpedoCount(pTorpedoes);
		parameter.setAirbombCount(pAirbombs);
		parameter.setHealth(100);
		parameter.setCycle(pCycle);
		parameter.setTotalTime(pTime);
		return parameter;
	}

	/**
	 * Lets one cycle pass.
	 */
	private void tick(int pCycle) throws InterruptedException {
		// Sleeps two milliseconds more than the cycle length, so the world sees at least one full
		// cycle elapsed before onTimePassed. With a 1 ms cycle that is 3 ms.
		Thread.sleep(pCycle + 2);
		mWorld.onTimePassed();
	}

	private void hit(ShipModel pShip) {
		// The torpedo is fired and at once collided with pShip wherever the ship is. The firing
		// point therefore does not affect which ship is hit.
		mWorld.onTorpedoShipCollision(mWorld.onShootTorpedo(300, 1000), pShip);
	}

	@Test
	public void spawnsOneEnemyPerFreeLaneEachCycleThenFollowsBehind() throws InterruptedException {
		// Untimed attack: up to three SHIP1 per cycle, a target of 100, ten torpedoes, no bombs
		// and a 1 ms cycle.
		start(true, 3f, 0f, "SHIP1", "", 100, 10, 0, 1, 0);
		tick(1);
		assertEquals(1, mWorld.getCurrentCycle());
		List<ShipModel> ships = mGfx.list("onShipStarted");
		assertEquals(3, ships.size());
		Set<Integer> lanes = new HashSet<Integer>();
		for (ShipModel ship : ships) {
			int lane = ship.getStartPosition();
			lanes.add(lane);
			assertEquals(240 / SCALE[lane], ship.getWidth(), 0.01f);
			assertEquals(70 / SCALE[lane], ship.getSpeedX(), 0.01f);
			assertEquals(OCEAN[lane] - ship.getHeight(), ship.getY(), 0.01f);
			// Direction 3 enters from the left, just off screen at minus the width; the other
			// direction enters at the right edge, x = 768.
			assertEquals(ship.getDirection() == 3 ? -ship.getWidth() : 768, ship.getX(), 0.01f);
		}
		// The three ships take three different lanes.
		assertEquals(3, lanes.size());

		// every lane holds a ship still entering: nothing can follow
		tick(1);
		assertEquals(3, mGfx.count("onShipStarted"));

		for (ShipModel ship : ships) {
			// Moving every ship to x = 300 makes each lane count as entered, so the next cycle may
			// add ships. A follower in a lane takes the direction of the ship already there.
			ship.setX(300);
		}
		tick(1);
		ships = mGfx.list("onShipStarted");
		assertTrue(ships.size() > 3);
		for (int i = 0; i < 3; i++) {
			if (ships.get(i).getStartPosition() == ships.get(3).getStartPosition()) {
				assertEquals(ships.get(i).getDirection(), ships.get(3).getDirection());
			}
		}

		// the tenths of NPC are the chance of one more: 1.3 gives two ships in three cycles of ten
		AttackDifficultyManager manager = new AttackDifficultyManager(level(true, 1.3f, 0f, "SHIP1", "", 100, 10, 0, 1, 0), 1);
		int two = 0;
		// 1.3 means one ship always plus a 0.3 chance of a second. Over 4000 draws that expects
		// 1200 extra ships, and the assertion allows ±200 for chance.
		for (int i = 0; i < 4000; i++) {
			two += manager.getNumberOfShipsPerCycle() - 1;
		}
		assertEquals(1200, two, 200);

		// defence spawns at most two per cycle, divers each in a free slot
		start(false, 3f, 0f, "DIVER1", "", 100, 0, 0, 1, 0);
		tick(1);
		List<PirateDiverModel> divers = mGfx.list("onPirateDiverStarted");
		assertEquals(2, divers.size());
		assertFalse(divers.get(0).getStartPosition() == divers.get(1).getStartPosition());
	}

	@Test
	public void torpedoesDamageThenSinkAShipWhichGivesPointsAndTorpedoes() throws InterruptedException {
		// One SHIP4 per cycle. Its health and states are read after each torpedo.
		start(true, 1f, 0f, "SHIP4", "", 100, 10, 0, 1, 0);
		tick(1);
		ShipModel ship = mGfx.<ShipModel>list("onShipStarted").get(0);

		TorpedoModel torpedo = mWorld.onShootTorpedo(300, 1000);
		// The destination is one pixel above the far lane's water line: 400 − 1 = 399.
		assertEquals(OCEAN[2] - 1, torpedo.getDestinationY(), 0.01f);
		mWorld.onTorpedoShipCollision(torpedo, ship);
		assertEquals(100, ship.getHealth());
		// State 10 follows a hit that the ship survives. The torpedo is marked as spent, so the
		// repeat call below leaves health unchanged.
		assertEquals(10, ship.getState());
		// a spent torpedo does not hit twice
		mWorld.onTorpedoShipCollision(torpedo, ship);
		assertEquals(100, ship.getHealth());

		hit(ship);
		// The second torpedo sinks the ship: state 40, 20 points and one onShipSink report.
		assertEquals(40, ship.getState());
		assertEquals(20, mWorld.getPoints());
		assertEquals(1, mGfx.count("onShipSink"));
		// 10 - 2 fired + 1 ammo bonus
		assertEquals(9, mWorld.getTorpedoCount());

		// a sinking ship takes no damage; the torpedo explodes on its lane's water line
		TorpedoModel late = mWorld.onShootTorpedo(300, 1000);
		mWorld.onTorpedoShipCollision(late, ship);
		// The late torpedo is placed on the water line of the ship's own lane and reported through
		// onExplode. Points and the sink count stay the same.
		assertEquals(OCEAN[ship.getStartPosition()], late.getY(), 0.01f);
		assertTrue(mGfx.list("onExplode").contains(late));
		assertEquals(20, mWorld.getPoints());
		assertEquals(1, mGfx.count("onShipSink"));
	}

	@Test
	public void airbombsDamageThenDestroyAnAircraftWhichGivesPointsAndBombs() throws InterruptedException {
		// Aircraft only: one PLANE6 per cycle and five bombs.
		start(true, 0f, 1f, "", "PLANE6", 100, 0, 5, 1, 0);
		tick(1);
		AircraftModel aircraft = mGfx.<AircraftModel>list("onAircraftStarted").get(0);

		mWorld.onAirbombAircraftCollision(mWorld.onShootAirbomb(300, 1000), aircraft);
		assertEquals(10, aircraft.getState());
		assertEquals(0, mWorld.getPoints());

		mWorld.onAirbombAircraftCollision(mWorld.onShootAirbomb(300, 1000), aircraft);
		assertEquals(50, aircraft.getState());
		assertEquals(20, mWorld.getPoints());
		// 5 − 2 fired + 1 from the destroyed aircraft gives 4.
		assertEquals(4, mWorld.getAirbombCount());

		mWorld.onAirbombAircraftCollision(mWorld.onShootAirbomb(300, 1000), aircraft);
		// A third bomb on the destroyed aircraft gives no points, and onAircraftExploded has still
		// been reported only once.
		assertEquals(20, mWorld.getPoints());
		assertEquals(1, mGfx.count("onAircraftExploded"));
	}

	@Test
	public void pirateDiverParatrooperAndRedCrossDamage() throws InterruptedException {
		// A target of 1000 keeps the level from ending during these hits.
		start(false, 1f, 0f, "PIRATEBOAT1", "", 1000, 0, 0, 1, 0);
		tick(1);
		PirateBoatModel boat = mGfx.<PirateBoatModel>list("onPirateBoatStarted").get(0);
		BulletModel bullet = mWorld.onShootBullet();
		// 45 health, 15 per bullet: afloat at 15, sunk when it reaches 0
		for (int i = 0; i < 2; i++) {
			mWorld.onBulletPirateBoatCollisison(bullet, boat);
		}
		assertEquals(10, boat.getState());
		mWorld.onBulletPirateBoatCollisison(bullet, boat);
		assertEquals(50, boat.getState());
		// The destroyed boat gives 10 points.
		assertEquals(10, mWorld.getPoints());
		assertEquals(1, mGfx.count("onPirateBoatExploded"));

		start(false, 1f, 0f, "DIVER1", "", 1000, 0, 0, 1, 0);
		tick(1);
		PirateDiverModel diver = mGfx.<PirateDiverModel>list("onPirateDiverStarted").get(0);
		mWorld.onBulletPirateDiverCollisison(bullet, diver);
		assertEquals(10, diver.getState());
		// 20 health: 5 left, then a 5 bullet brings it to exactly 0
		BulletModel weak = mWorld.onShootBullet();
		weak.setDamage(5);
		mWorld.onBulletPirateDiverCollisison(weak, diver);
		assertEquals(50, diver.getState());
		assertEquals(10, mWorld.getPoints());
		assertEquals(1, mGfx.count("onPirateDiverExploded"));

		start(false, 0f, 1f, "", "PARAPLANE1", 1000, 0, 0, 1, 0);
		// The red-cross ship is a friend with 100 health, stopping centred: (768 − width) / 2.
		ShipModel redCross = mWorld.onRedcrossStarted();
		assertTrue(redCross.isFriend());
		assertEquals(100, redCross.getHealth());
		assertEquals((768 - redCross.getWidth()) / 2, redCross.getDestinationX(), 0.01f);
		tick(1);
		// A PARAPLANE1 drop lands a paratrooper, not a bomb. One 15-damage bullet destroys it
		// (state 50) for 5 points.
		FreefallModel paratrooper = mWorld.onParachuteFreefall(mGfx.<AircraftModel>list("onParatrooperAircraftStarted").get(0), redCross);
		assertFalse(paratrooper.isBomb());
		mWorld.onBulletParatrooperCollision(bullet, paratrooper);
		assertEquals(50, paratrooper.getState());
		assertEquals(5, mWorld.getPoints());

		start(false, 0f, 1f, "", "BOMBER1", 1000, 0, 0, 1, 0);
		tick(1);
		// A BOMBER1 drop is a bomb. It survives 15 damage (state 10), and the 5-damage bullet then
		// destroys it.
		FreefallModel bomb = mWorld.onParachuteFreefall(mGfx.<AircraftModel>list("onParatrooperAircraftStarted").get(0), redCross);
		assertTrue(bomb.isBomb());
		mWorld.onBulletParatrooperCollision(bullet, bomb);
		assertEquals(10, bomb.getState());
		mWorld.onBulletParatrooperCollision(weak, bomb);
		assertEquals(50, bomb.getState());

		// a landed bomb, then a health crate, then our own bullets
		mWorld.onRedcrossEnemyCollision(bomb, redCross);
		// A landed bomb takes 10 of the red-cross ship's health: 100 → 90.
		assertEquals(90, redCross.getHealth());
		mWorld.onRedcrossHealthCrateCollision(redCross);
		// The crate brings the world's health back to 100.
		assertEquals(100, mWorld.getHealth());
		for (int i = 0; i < 6; i++) {
			mWorld.onBulletRedCrossCollisison(bullet, redCross);
		}
		// Six of our own 15-damage bullets take the health from 100 to 10, and the ship has not
		// exploded.
		assertEquals(10, redCross.getHealth());
		assertEquals(0, mGfx.count("onRedcrossShipExploded"));
		mWorld.onBulletRedCrossCollisison(bullet, redCross);
		mWorld.onBulletRedCrossCollisison(bullet, redCross);
		// The seventh bullet destroys the ship. The eighth adds no second explosion report.
		assertEquals(50, redCross.getState());
		assertEquals(1, mGfx.count("onRedcrossShipExploded"));
	}

	@Test
	public void levelEndsInOrderHealthThenPointsThenAmmoAndTime() throws InterruptedException {
		// over the points target, the level waits for the field to clear
		start(true, 1f, 0f, "SHIP1", "", 5, 10, 0, 1, 0);
		tick(1);
		ShipModel ship = mGfx.<ShipModel>list("onShipStarted").get(0);
		hit(ship);
		tick(1);
		// The sunk ship is still on the field, so the level does not end yet. onKilled removes the
		// ship, and the next tick reports the win.
		assertFalse(mWorld.isLevelFinished());
		mWorld.onKilled(ship);
		tick(1);
		assertTrue(mWorld.isLevelFinished());
		assertEquals(1, mGfx.count("onLevelWon"));
		// No further ship was spawned during the three ticks.
		assertEquals(1, mGfx.<ShipModel>list("onShipStarted").size());

		// friends left on the field do not hold back a win
		start(true, 2f, 1f, "FRIENDSHIP", "PLANE1", 5, 0, 5, 1, 0);
		tick(1);
		assertTrue(mGfx.<ShipModel>list("onShipStarted").get(0).isFriend());
		mWorld.onAirbombAircraftCollision(mWorld.onShootAirbomb(300, 1000), mGfx.<AircraftModel>list("onAircraftStarted").get(0));
		tick(1);
		assertEquals(1, mGfx.count("onLevelWon"));

		// sinking a friend takes the points below zero
		start(true, 1f, 0f, "FRIENDSHIP", "", 100, 10, 0, 1, 0);
		tick(1);
		hit(mGfx.<ShipModel>list("onShipStarted").get(0));
		hit(mGfx.<ShipModel>list("onShipStarted").get(0));
		// Two torpedoes sink a friend, and the points drop to −50.
		assertEquals(-50, mWorld.getPoints());
		tick(1);
		assertEquals(1, mGfx.count("onLevelFailed"));

		// a defence level is lost with the red-cross ship even over the points target
		start(false, 1f, 0f, "PIRATEBOAT1", "", 5, 0, 0, 1, 0);
		ShipModel redCross = mWorld.onRedcrossStarted();
		tick(1);
		for (int i = 0; i < 4; i++) {
			// Four 15-damage bullets (60) destroy the 45-health boat: 10 points, above the target
			// of 5.
			mWorld.onBulletPirateBoatCollisison(mWorld.onShootBullet(), mGfx.<PirateBoatModel>list("onPirateBoatStarted").get(0));
		}
		assertEquals(10, mWorld.getPoints());
		for (int i = 0; i < 7; i++) {
			// Seven 15-damage bullets (105) destroy the 100-health red-cross ship before the tick
			// that ends the level.
			mWorld.onBulletRedCrossCollisison(mWorld.onShootBullet(), redCross);
		}
		tick(1);
		assertEquals(1, mGfx.count("onLevelFailed"));
		assertEquals(0, mGfx.count("onLevelWon"));

		// two cycles without ammunition lose an attack level
		start(true, 1f, 0f, "SHIP1", "", 100, 1, 0, 1, 0);
		// Firing the only torpedo leaves no ammunition.
		mWorld.onShootTorpedo(300, 1000);
		tick(1);
		assertFalse(mWorld.isLevelFinished());
		tick(1);
		assertEquals(1, mGfx.count("onLevelFailed"));

		// a timed level (1 s of 400 ms cycles: 2 cycles) is lost after its last cycle
		start(true, 1f, 0f, "SHIP1", "", 100, 10, 0, 400, 1);
		// With a 400 ms cycle and 1 s of total time, the level has two cycles.
		assertEquals(2, mWorld.getTotalCycles());
		tick(400);
		tick(400);
		assertFalse(mWorld.isLevelFinished());
		tick(400);
		assertEquals(1, mGfx.count("onLevelFailed"));
	}

	@Test
	public void ratingCountsAimAmmoTimeOrHealth() throws InterruptedException {
		// Timed attack with 1 s of 1 ms cycles (1000 cycles), three ships per cycle, four
		// torpedoes and two bombs. A single hit sinks one SHIP1.
		start(true, 3f, 0f, "SHIP1", "", 100, 4, 2, 1, 1);
		tick(1);
		hit(mGfx.<ShipModel>list("onShipStarted").get(0));
		BonusModel bonus = mWorld.getRating();
		assertTrue(bonus.isAtack());
		assertTrue(bonus.isTimer());
		// 1 of 3 ships, 3 of 4 torpedoes, 2 of 2 bombs, 1 of 1000 cycles used
		assertEquals(33, bonus.getAim());
		assertEquals(11, bonus.getTorpedoCounter());
		assertEquals(15, bonus.getAirbombCounter());
		// 1 of 1000 cycles used gives 99.
		assertEquals(99, bonus.getTime());
		assertEquals(33 + 11 + 15 + 99, bonus.getTotal());

		start(false, 1f, 0f, "PIRATEBOAT1", "", 100, 0, 0, 1, 0);
		ShipModel redCross = mWorld.onRedcrossStarted();
		// Two 15-damage bullets leave the red-cross ship at 70. A defence rating uses health
		// alone, so the total is 70.
		mWorld.onBulletRedCrossCollisison(mWorld.onShootBullet(), redCross);
		mWorld.onBulletRedCrossCollisison(mWorld.onShootBullet(), redCross);
		bonus = mWorld.getRating();
		assertFalse(bonus.isAtack());
		assertEquals(70, bonus.getHealth());
		assertEquals(70, bonus.getTotal());
	}

	/**
	 * Records what the world reports: each call's name and first argument.
	 */
	static class Gfx implements InvocationHandler {
		/**
		 * Every call on mHandler reaches invoke below, in the order the world makes it.
		 */
		final IGfxHandler mHandler = (IGfxHandler) Proxy.newProxyInstance(IGfxHandler.class.getClassLoader(), new Class<?>[] { IGfxHandler.class }, this);
		private final List<String> mCalls = new ArrayList<String>();
		private final List<Object> mArguments = new ArrayList<Object>();

		@Override
		public Object invoke(Object pProxy, Method pMethod, Object[] pArguments) {
			mCalls.add(pMethod.getName());
			// A call with no arguments is recorded with null, so list still returns one entry per
			// call.
			mArguments.add(pArguments == null ? null : pArguments[0]);
			// Returns null whatever the called method declares.
			return null;
		}

		void clear() {
			mCalls.clear();
			mArguments.clear();
		}

		@SuppressWarnings("unchecked")
		<T> List<T> list(String pCall) {
			List<T> result = new ArrayList<T>();
			for (int i = 0; i < mCalls.size(); i++) {
				if (mCalls.get(i).equals(pCall)) {
					result.add((T) mArguments.get(i));
				}
			}
			return result;
		}

		int count(String pCall) {
			return list(pCall).size();
		}
	}
}
