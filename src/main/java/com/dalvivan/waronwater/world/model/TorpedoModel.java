package com.dalvivan.waronwater.world.model;

/**
 * 
 *         Torpedo model.
 */
public class TorpedoModel extends ArmoModel {

}
