package com.dalvivan.waronwater.world.model;

/**
 * 
 *         Bullet model.
 */
public class BulletModel extends ArmoModel {

}
