/*
 * Holds at most one reference per entity kind, with two separate slots for ships. Each field has a
 * plain getter and setter with no copying or locking, and every slot starts null until set.
 */
package com.dalvivan.waronwater.presenter.utility;

import com.dalvivan.waronwater.presenter.entity.AircraftEntity;
import com.dalvivan.waronwater.presenter.entity.PirateBoatEntity;
import com.dalvivan.waronwater.presenter.entity.PirateDiverEntity;
import com.dalvivan.waronwater.presenter.entity.RedCrossAircraftEntity;
import com.dalvivan.waronwater.presenter.entity.RedCrossShipEntity;
import com.dalvivan.waronwater.presenter.entity.ShipEntity;

public class EntityBuffer {
	private ShipEntity shipBuffer;
	/**
	 * Second ship slot, read and written only through getShipBuffer2 and setShipBuffer2,
	 * independent of the first.
	 */
	private ShipEntity shipBuffer2;
	private AircraftEntity aircraftBuffer;
	private PirateBoatEntity pirateBoatBuffer;
	private PirateDiverEntity pirateDiverBuffer;
	private RedCrossShipEntity redCrossBuffer;
	private RedCrossAircraftEntity redCrossAircraftBuffer;
	
	/**
	 * Returns null until a ship has been set; each set replaces any earlier one.
	 */
	public ShipEntity getShipBuffer() {
		return shipBuffer;
	}

	public void setShipBuffer(ShipEntity shipBuffer) {
		this.shipBuffer = shipBuffer;
	}

	public ShipEntity getShipBuffer2() {
		return shipBuffer2;
	}

	/**
	 * The parameter shares the first slot's name, but this writes only shipBuffer2.
	 */
	public void setShipBuffer2(ShipEntity shipBuffer) {
		this.shipBuffer2 = shipBuffer;
	}

	public AircraftEntity getAircraftBuffer() {
		return aircraftBuffer;
	}

	public void setAircraftBuffer(AircraftEntity aircraftBuffer) {
		this.aircraftBuffer = aircraftBuffer;
	}

	public PirateBoatEntity getPirateBoatBuffer() {
		return pirateBoatBuffer;
	}

	public void setPirateBoatBuffer(PirateBoatEntity pirateBoatBuffer) {
		this.pirateBoatBuffer = pirateBoatBuffer;
	}

	public RedCrossShipEntity getRedCrossBuffer() {
		return redCrossBuffer;
	}

	public void setRedCrossBuffer(RedCrossShipEntity redCrossBuffer) {
		this.redCrossBuffer = redCrossBuffer;
	}

	public PirateDiverEntity getPirateDiverBuffer() {
		return pirateDiverBuffer;
	}

	public void setPirateDiverBuffer(PirateDiverEntity pirateDiverBuffer) {
		this.pirateDiverBuffer = pirateDiverBuffer;
	}

	public RedCrossAircraftEntity getRedCrossAircraftBuffer() {
		return redCrossAircraftBuffer;
	}

	/**
	 * Passing null empties the slot.
	 */
	public void setRedCrossAircraftBuffer(
			RedCrossAircraftEntity redCrossAircraftBuffer) {
		this.redCrossAircraftBuffer = redCrossAircraftBuffer;
	}
}
