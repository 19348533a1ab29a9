package com.dalvivan.waronwater.utility;

import java.util.HashMap;

/**
 * Values of the game world. Each kind numbers its types up from its TYPE, and its Level tables are
 * indexed by type - TYPE. TEXTURE and SOUND hold 1-based region and sound numbers; the region
 * number also picks the Skeleton row. Health is in weapon damage units (a first-level torpedo or
 * air bomb does 100, a first-level bullet 15).
 */
public class WorldConstants {

	/**
	 * Ships: 0-9 enemies, 10 a friendly ship, 11 the red-cross ship of the defence levels.
	 */
	public static class Ship {
		public static final int TYPE = 1000;

		public static class Level {
			/**
			 * Twelve entries, one per ship type 0 to 11; every Level table of Ship has this
			 * length.
			 */
			public static final int[] SPEED = { 70, 65, 60, 60, 55, 50, 50, 45, 45, 40, 50, 100 };
			public static final int[] HEALTH = { 100, 100, 200, 200, 200, 300, 300, 400, 400, 500, 200, 100 };
			/**
			 * The friendly ship takes points away: hitting it costs 5, sinking it 50.
			 */
			public static final int[] POINTS_SHOOT = { 1, 1, 2, 2, 2, 3, 3, 4, 4, 5, -5, 0 };
			public static final int[] POINTS_KILLED = { 10, 10, 20, 20, 25, 30, 35, 40, 45, 50, -50, 0 };
			/**
			 * Torpedoes given back when the ship sinks.
			 */
			public static final int[] ARMO_BONUS = { 0, 1, 0, 1, 1, 1, 2, 2, 2, 3, 0, 0 };
			/**
			 * Friendly and red-cross ships share region 11, so both use the eleventh
			 * Skeleton.SHIPS row.
			 */
			public static final int[] TEXTURE = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 11 };
			public static final int[] SOUND = { 2, 2, 1, 1, 1, 1, 1, 1, 2, 1, 4, 3 };
		}
	}

	/**
	 * Aircraft: 0-12 enemies, 13 a friendly plane, 14 the red-cross plane that brings a health
	 * crate.
	 */
	public static class Aircraft {
		public static final int TYPE = 2000;

		public static class Level {
			/**
			 * Fifteen entries, types 0 to 14, as in every Aircraft Level table.
			 */
			public static final int[] SPEED = { 90, 100, 90, 110, 70, 100, 110, 70, 120, 100, 120, 110, 130, 90, 150 };
			public static final int[] HEALTH = { 100, 100, 100, 100, 100, 200, 200, 200, 200, 300, 300, 300, 300, 100, 100 };
			public static final int[] POINTS_SHOOT = { 1, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, -5, 0 };
			public static final int[] POINTS_KILLED = { 10, 10, 15, 15, 15, 20, 25, 25, 30, 30, 35, 40, 45, -50, 0 };
			/**
			 * Air bombs given back when the aircraft is shot down.
			 */
			public static final int[] ARMO_BONUS = { 0, 1, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 0, 0 };
			/**
			 * Regions 15 and 14 belong to the friendly and red-cross planes in that order.
			 * AIRCRAFTS has one row per region 1 to 15.
			 */
			public static final int[] TEXTURE = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 14 };
			public static final int[] SOUND = { 1, 2, 1, 3, 4, 2, 3, 4, 2, 1, 3, 2, 1, 6, 6 };
		}
	}

	/**
	 * Aircraft of the defence levels that drop paratroopers or, as bombers, bombs. Numbered at
	 * least 1000 above Aircraft.TYPE, which is how AircraftEntity tells them apart.
	 */
	public static class ParatrooperAircraft {
		/**
		 * 3000 - 2000 = 1000, the gap that tells these apart from ordinary aircraft.
		 */
		public static final int TYPE = 3000;
		/**
		 * Seconds between drops, indexed by MULTIPLIER - 1.
		 */
		public static final float[] PARATROOPER_DELAY = { 2.0f, 3.0f, 4.0f };
		/**
		 * Indexed like PARATROOPER_DELAY: a bomber with MULTIPLIER 2 waits 4 s between drops.
		 */
		public static final float[] BOMBER_DELAY = { 3.0f, 4.0f, 5.0f };

		public static class Level {
			public static final int[] SPEED = { 60, 50, 70, 60 };
			public static final int[] HEALTH = { 100, 100, 100, 100 };
			public static final int[] POINTS_SHOOT = { 0, 0, 0, 0 };
			public static final int[] POINTS_KILLED = { 0, 0, 0, 0 };
			public static final int[] ARMO_BONUS = { 0, 0, 0, 0 };
			/**
			 * Bombers reuse regions 1 and 2 of the paratrooper aircraft.
			 */
			public static final int[] TEXTURE = { 1, 2, 1, 2 };
			public static final int[] SOUND = { 5, 5, 5, 5 };
			/**
			 * 1 marks a bomber: BOMBER1 and BOMBER2, types 2 and 3, drop bombs.
			 */
			public static final int[] BOMBER = { 0, 0, 1, 1 };
			/**
			 * Drops per run (1 to 3).
			 */
			public static final int[] MULTIPLIER = { 1, 2, 1, 2 };
		}
	}

	/**
	 * What paratrooper aircraft drop: the Nth paratrooper aircraft type drops the Nth freefall
	 * type, a paratrooper or (from a bomber) a bomb. TEXTURE picks the paratrooper or the bomb
	 * region. SPEED[0] is also the speed of the health crate.
	 */
	public static class Freefall {
		public static final int TYPE = 4000;

		public static class Level {
			public static final int[] SPEED = { 50, 50, 60, 60 };
			public static final int[] HEALTH = { 10, 10, 20, 20 };
			public static final int[] POINTS_SHOOT = { 1, 1, 1, 1 };
			public static final int[] POINTS_KILLED = { 5, 5, 10, 10 };
			public static final int[] DAMAGE = { 5, 5, 10, 10 };
			public static final int[] TEXTURE = { 1, 2, 3, 4 };
		}
	}

	public static class PirateBoat {
		public static final int TYPE = 5000;

		public static class Level {
			public static final int[] SPEED = { 50, 45, 40, 35 };
			public static final int[] HEALTH = { 45, 60, 90, 120 };
			public static final int[] POINTS_SHOOT = { 1, 1, 1, 1 };
			public static final int[] POINTS_KILLED = { 10, 15, 20, 25 };
			public static final int[] DAMAGE = { 1, 1, 2, 2 };
			public static final int[] TEXTURE = { 1, 2, 3, 4 };
		}
	}

	/**
	 * Numbered above every pirate boat type: PirateBoatFactory hands these to the diver factory.
	 * A diver's TEXTURE names the first of a pair of regions (left and right slots).
	 */
	public static class PirateDiver {
		/**
		 * Above the pirate boats, whose types run from 5000 to 5003.
		 */
		public static final int TYPE = 6000;

		public static class Level {
			public static final int[] SPEED = { 0, 0 };
			public static final int[] HEALTH = { 20, 40 };
			public static final int[] POINTS_SHOOT = { 1, 1 };
			public static final int[] POINTS_KILLED = { 10, 15 };
			public static final int[] DAMAGE = { 1, 2 };
			/**
			 * Both divers start from region 1, so both use the pair 1 and 2.
			 */
			public static final int[] TEXTURE = { 1, 1 };
		}
	}

	/**
	 * Type names of the level configs. Set 1 names ships (pirate boats and divers in defence
	 * levels), set 2 aircraft (paratrooper aircraft in defence levels).
	 */
	public static final HashMap<String, Integer> ShipEnemyTypes = new HashMap<String, Integer>();
	/**
	 * Filled once in the static block below, with names unique within each map.
	 */
	public static final HashMap<String, Integer> ShipFriendTypes = new HashMap<String, Integer>();
	public static final HashMap<String, Integer> AircraftEnemyTypes = new HashMap<String, Integer>();
	public static final HashMap<String, Integer> AircraftFriendTypes = new HashMap<String, Integer>();

	static {
		// Config names are one-based: SHIP1 maps to 1000, SHIP10 to 1009.
		for (int i = 0; i < 10; i++) {
			ShipEnemyTypes.put("SHIP" + (i + 1), Ship.TYPE + i);
		}
		for (int i = 0; i < 4; i++) {
			// PIRATEBOAT1 to PIRATEBOAT4 map to 5000 to 5003 in the ship set.
			ShipEnemyTypes.put("PIRATEBOAT" + (i + 1), PirateBoat.TYPE + i);
		}
		ShipEnemyTypes.put("DIVER1", PirateDiver.TYPE);
		ShipEnemyTypes.put("DIVER2", PirateDiver.TYPE + 1);
		// FRIENDSHIP is ship type 1010. The red-cross ship 1011 and plane 2014 have no name, so
		// configs cannot list them.
		ShipFriendTypes.put("FRIENDSHIP", Ship.TYPE + 10);

		// PLANE1 to PLANE13 map to 2000 to 2012; 2013 is FRIENDPLANE.
		for (int i = 0; i < 13; i++) {
			AircraftEnemyTypes.put("PLANE" + (i + 1), Aircraft.TYPE + i);
		}
		AircraftEnemyTypes.put("PARAPLANE1", ParatrooperAircraft.TYPE);
		AircraftEnemyTypes.put("PARAPLANE2", ParatrooperAircraft.TYPE + 1);
		AircraftEnemyTypes.put("BOMBER1", ParatrooperAircraft.TYPE + 2);
		AircraftEnemyTypes.put("BOMBER2", ParatrooperAircraft.TYPE + 3);
		AircraftFriendTypes.put("FRIENDPLANE", Aircraft.TYPE + 13);
	}

	/**
	 * Hit shapes as fractions of the sprite size, one row per texture region.
	 */
	public static class Skeleton {
		/**
		 * Hit line from x l1 to x r1 on the bottom row; hull from y top down; upper part from x l2,
		 * r2 wide, from y bTop down to top: { l1, r1, l2, r2, top, bTop }.
		 */
		public static final float[][] SHIPS = {
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f },
				{ 0.1f, 0.9f, 0.3f, 0.4f, 0.5f, 0.2f } };

		/**
		 * Hit line { x1, x2, y1, y2 }.
		 */
		public static final float[][] AIRCRAFTS = {
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f },
				{ 0.1f, 0.9f, 0.4f, 0.6f } };

		/**
		 * Gun points (x, y): forward, up, backward.
		 */
		public static final float[][] PIRATEBOATS = {
				{ 0.9f, 0.4f, 0.5f, 0.2f, 0.1f, 0.4f },
				{ 0.9f, 0.4f, 0.5f, 0.2f, 0.1f, 0.4f },
				{ 0.9f, 0.4f, 0.5f, 0.2f, 0.1f, 0.4f },
				{ 0.9f, 0.4f, 0.5f, 0.2f, 0.1f, 0.4f } };
	}

	/**
	 * Medal thresholds of the bonus total, one row per group: reaching the Nth gives N medals.
	 * An attack total is at most 130 (aim 100, torpedoes 15, air bombs 15), a timed one adds up to
	 * 100 for time, a defence total is the health left in percent.
	 */
	public static class Bonus {
		/**
		 * Row = group - 1, and each group raises every threshold by 1. In group 1 a total of 49
		 * gives no medal, 75 two and 100 three.
		 */
		public static final int[][] MEDAL_ATTACK = {
				{ 50, 75, 100 }, { 51, 76, 101 }, { 52, 77, 102 }, { 53, 78, 103 }, { 54, 79, 104 },
				{ 55, 80, 105 }, { 56, 81, 106 }, { 57, 82, 107 }, { 58, 83, 108 }, { 59, 84, 109 } };
		/**
		 * Up to 230 here (130 plus 100 for time), so three medals need 170 in group 1.
		 */
		public static final int[][] MEDAL_ATTACK_TIME = {
				{ 90, 130, 170 }, { 91, 131, 171 }, { 92, 132, 172 }, { 93, 133, 173 }, { 94, 134, 174 },
				{ 95, 135, 175 }, { 96, 136, 176 }, { 97, 137, 177 }, { 98, 138, 178 }, { 99, 139, 179 } };
		/**
		 * Health left in percent: 80 percent in group 1 gives three medals.
		 */
		public static final int[][] MEDAL_DEFENCE = {
				{ 40, 60, 80 }, { 41, 61, 81 }, { 42, 62, 82 }, { 43, 63, 83 }, { 44, 64, 84 },
				{ 45, 65, 85 }, { 46, 66, 86 }, { 47, 67, 87 }, { 48, 68, 88 }, { 49, 69, 89 } };
	}

	/**
	 * The five credit packs of the store: the credit each gives and its price.
	 */
	public static class Credit {
		/**
		 * Same order as Price.SKU: the 300 credit pack is the one listed at $0.99.
		 */
		public static final int[] SKU = { 300, 700, 1500, 4000, 10000 };
	}

	public static class Price {
		public static final String[] SKU = { "$0.99", "$1.99", "$3.99", "$9.99", "$19.99" };
	}

	/**
	 * UPGRADE lists the weapon levels (WeaponManager's summed level) from which each look of the
	 * weapon is used; the look's number is its index + 1 in the art file names (e.g. gun2.png).
	 */
	public static class WeaponType {
		public static class Torpedo {
			/**
			 * Torpedo levels 1 to 14 use look 1, 15 to 28 look 2, and 29 and up look 3.
			 */
			public static final int[] UPGRADE = { 1, 15, 29 };
		}

		public static class Airbomb {
			public static final int[] UPGRADE = { 1, 11, 21 };
		}

		public static class Machinegun {
			public static final int[] UPGRADE = { 1, 14, 27 };
			/**
			 * Turrets of each look: the last gun has two.
			 */
			public static final int[] TURRELS = { 1, 1, 2 };
		}
	}
}
