/*
 * Keeps live lists of ships, torpedoes, air bombs, aircraft, free-falling entities, pirate boats
 * and pirate divers. Each list has its own lock object that its add and remove take, so changes to
 * different kinds never wait on one another. Getters hand back fresh copies, so callers can loop
 * over or alter the result while the container changes. clear empties all seven lists in one call.
 */
package com.dalvivan.waronwater.presenter.utility;

import com.dalvivan.waronwater.presenter.entity.AirbombEntity;
import com.dalvivan.waronwater.presenter.entity.AircraftEntity;
import com.dalvivan.waronwater.presenter.entity.FreefallEntity;
import com.dalvivan.waronwater.presenter.entity.PirateBoatEntity;
import com.dalvivan.waronwater.presenter.entity.PirateDiverEntity;
import com.dalvivan.waronwater.presenter.entity.ShipEntity;
import com.dalvivan.waronwater.presenter.entity.TorpedoEntity;

import java.util.ArrayList;

public class EntityContainer {
	/**
	 * One lock per list; add and remove of a kind synchronize on that kind's lock only.
	 */
	private Object mShipSyncLock = new Object();
	private Object mTorpedoSyncLock = new Object();
	private Object mAirbombSyncLock = new Object();
	private Object mAircraftSyncLock = new Object();
	private Object mParatrooperSyncLock = new Object();
	private Object mPirateBoatSyncLock = new Object();
	private Object mPirateDiverSyncLock = new Object();
	
	private ArrayList<ShipEntity> mShips;
	private ArrayList<TorpedoEntity> mTorpedos;
	private ArrayList<AirbombEntity> mAirbombs;
	private ArrayList<AircraftEntity> mAircrafts;
	/**
	 * Named for paratroopers but typed to hold any FreefallEntity.
	 */
	private ArrayList<FreefallEntity> mParatroopers;
	private ArrayList<PirateBoatEntity> mPirateBoats;
	private ArrayList<PirateDiverEntity> mPirateDivers;
	
	/**
	 * All lists start empty, so getters and clear never meet a null list.
	 */
	public EntityContainer() {
		mShips = new ArrayList<ShipEntity>();
		mTorpedos = new ArrayList<TorpedoEntity>();
		mAirbombs = new ArrayList<AirbombEntity>();
		mAircrafts = new ArrayList<AircraftEntity>();
		mParatroopers = new ArrayList<FreefallEntity>();
		mPirateBoats = new ArrayList<PirateBoatEntity>();
		mPirateDivers = new ArrayList<PirateDiverEntity>();
	}
	
	/**
	 * ArrayList accepts duplicates and null, so adding the same ship twice stores it twice and
	 * needs two removes.
	 */
	public void add(ShipEntity pEntity) {
		synchronized (mShipSyncLock) {
			mShips.add(pEntity);
		}
	}

	public void add(AircraftEntity pEntity) {
		synchronized (mAircraftSyncLock) {
			mAircrafts.add(pEntity);
		}
	}

	/**
	 * Each overload picks its list from the argument's declared type at the call site, since Java
	 * resolves overloads at compile time.
	 */
	public void add(TorpedoEntity pEntity) {
		synchronized (mTorpedoSyncLock) {
			mTorpedos.add(pEntity);
		}
	}
	
	public void add(AirbombEntity pEntity) {
		synchronized (mAirbombSyncLock) {
			mAirbombs.add(pEntity);
		}
	}
	
	public void add(FreefallEntity pEntity) {
		synchronized (mParatrooperSyncLock) {
			mParatroopers.add(pEntity);
		}
	}
	
	public void add(PirateBoatEntity pEntity) {
		synchronized (mPirateBoatSyncLock) {
			mPirateBoats.add(pEntity);
		}
	}
	
	public void add(PirateDiverEntity pEntity) {
		synchronized (mPirateDiverSyncLock) {
			mPirateDivers.add(pEntity);
		}
	}
	
	/**
	 * Removes the first element equal to the argument by equals; nothing happens if it is absent.
	 */
	public void remove(ShipEntity pEntity) {
		synchronized (mShipSyncLock) {
			mShips.remove(pEntity);
		}
	}
	
	public void remove(AircraftEntity pEntity) {
		synchronized (mAircraftSyncLock) {
			mAircrafts.remove(pEntity);
		}
	}
	
	public void remove(TorpedoEntity pEntity) {
		synchronized (mTorpedoSyncLock) {
			mTorpedos.remove(pEntity);
		}
	}
	
	public void remove(AirbombEntity pEntity) {
		synchronized (mAirbombSyncLock) {
			mAirbombs.remove(pEntity);
		}
	}

	public void remove(FreefallEntity pEntity) {
		synchronized (mParatrooperSyncLock) {
			mParatroopers.remove(pEntity);
		}
	}
	
	public void remove(PirateBoatEntity pEntity) {
		synchronized (mPirateBoatSyncLock) {
			mPirateBoats.remove(pEntity);
		}
	}

	public void remove(PirateDiverEntity pEntity) {
		synchronized (mPirateDiverSyncLock) {
			mPirateDivers.remove(pEntity);
		}
	}
	
	/**
	 * Copies the current ships into a new list without taking the ship lock; later adds or removes
	 * do not show in the result, and changes to the result do not reach the container.
	 */
	public ArrayList<ShipEntity> getShips() {
		ArrayList<ShipEntity> result = new ArrayList<ShipEntity>();
		result.addAll(mShips);
		return result;
	}
	
	public ArrayList<TorpedoEntity> getTorpedos() {
		ArrayList<TorpedoEntity> result = new ArrayList<TorpedoEntity>();
		result.addAll(mTorpedos);
		return result;
	}
	
	public ArrayList<AirbombEntity> getAirbombs() {
		ArrayList<AirbombEntity> result = new ArrayList<AirbombEntity>();
		result.addAll(mAirbombs);
		return result;
	}
	
	public ArrayList<AircraftEntity> getAircrafts() {
		ArrayList<AircraftEntity> result = new ArrayList<AircraftEntity>();
		result.addAll(mAircrafts);
		return result;
	}
	
	public ArrayList<FreefallEntity> getParatroopers() {
		ArrayList<FreefallEntity> result = new ArrayList<FreefallEntity>();
		result.addAll(mParatroopers);
		return result;
	}
	
	public ArrayList<PirateBoatEntity> getPirateBoats() {
		ArrayList<PirateBoatEntity> result = new ArrayList<PirateBoatEntity>();
		result.addAll(mPirateBoats);
		return result;
	}
	
	public ArrayList<PirateDiverEntity> getPirateDivers() {
		ArrayList<PirateDiverEntity> result = new ArrayList<PirateDiverEntity>();
		result.addAll(mPirateDivers);
		return result;
	}
	
	/**
	 * Takes none of the locks; the order the lists are emptied in has no effect on the outcome.
	 */
	public void clear() {
		mShips.clear();
		mTorpedos.clear();
		mAircrafts.clear();
		mAirbombs.clear();
		mPirateBoats.clear();
		mParatroopers.clear();
		mPirateDivers.clear();
	}
}
