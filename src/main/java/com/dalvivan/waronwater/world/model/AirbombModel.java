package com.dalvivan.waronwater.world.model;

/**
 * 
 *         Airbomb model.
 */

public class AirbombModel extends ArmoModel {
}
