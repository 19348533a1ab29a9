package com.dalvivan.waronwater.world.model;

/**
 * The size of the playable area, as the graphics side reports it through IGfxWorldHandler.
 */
public class WorldDimension {
}
