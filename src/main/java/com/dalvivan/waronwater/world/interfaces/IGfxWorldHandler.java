package com.dalvivan.waronwater.world.interfaces;

import com.dalvivan.waronwater.world.model.WorldDimension;

/**
 * Lets the world ask the graphics side how large the playable area is.
 */
public interface IGfxWorldHandler {
    
    // Get the max dimension associated with the world.
    WorldDimension getDimension();
}
