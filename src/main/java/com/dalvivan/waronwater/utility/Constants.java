/*
 * Gathers the game's shared settings as static nested classes of constants: app-wide limits, UI
 * layout, per-resolution camera sizes, fonts and colors, draw order, animation times, sprite
 * scales, music file names and string keys. Most members are compile-time constants that callers
 * read directly. UILayer's two camera-size methods instead pick a value at call time: they ask the
 * shared mDisplayHelper for a screen factor and choose from the LOW, NORMAL or HIGH class. So
 * mDisplayHelper is shared mutable state, and it must be assigned before either method runs.
 */
package com.dalvivan.waronwater.utility;

import com.dalvivan.waronwater.view.helper.DisplayHelper;

import org.andengine.util.color.Color;

public class Constants {

    /**
     * Main declares its own field with this name and a different value, and code inside Main that
     * uses the bare name gets Main's value.
     */
    public static final int NUMBER_OF_SOUNDTRACKS = 2;
    /**
     * This field is static and not final, so one instance serves the whole process.
     * GAME_CAMERA_WIDTH() and GAME_CAMERA_HEIGHT() call it without a null check and throw
     * NullPointerException while it is unset.
     */
    public static DisplayHelper mDisplayHelper;

    public static class Main {
        public static final String APP_ID = "com.dalvivan.waronwater";
        public static final int NUMBER_OF_SOUNDTRACKS = 1;
        public static final float MENU_ANIMATION = 0.7f;
        public static final int MAX_NUMBER_OF_LEVELS = 10;
        public static final int MAX_NUMBER_OF_GROUPS = 10;
    }

    public static class UILayer {
        public static final int SPLASH_CAMERA_WIDTH = 768;
        public static final int SPLASH_CAMERA_HEIGHT = 1280;
        /**
         * Ten two-element float entries. The field is not final and arrays are mutable, so any
         * caller can reassign it or overwrite an entry, and every later reader sees that change.
         */
        public static float[][] ISLANDS_COORDINATES = {
                {64,20},{273,19},{481,20},
                {64,233},{272,234},{486,232},
                {64,445},{273,445},{486,444},
                {273,652}};

        public static final float LOGO_CAMERA_WIDTH = 800;
        public static final float LOGO_CAMERA_HEIGHT = 480;
        /**
         * Also ten two-element entries, open to change in the same way as ISLANDS_COORDINATES.
         */
        public static float[][] LEVEL_COMPLETED_COORDINATES = {
                {66,77},{65,105},{18,66},
                {94,94},{82,42},{87,74},
                {20,97},{84,78},{54,70},{29,88}
        };
        public static final boolean ACTIVE = true;

        /**
         * The screen factor is read again on every call, so a later change to mDisplayHelper
         * changes the result. For example, SCREEN_HIGH (2) returns 1152 and SCREEN_LOW (0) returns
         * 480.
         */
        public static int GAME_CAMERA_WIDTH() {
            switch (mDisplayHelper.getScreenFactor()) {
                case Constants.UILayer.SCREEN_LOW:
                    return Constants.UILayer.LOW.GAME_CAMERA_WIDTH;
                // The SCREEN_NORMAL label has no statement of its own and falls through to the
                // default branch's return.
                case Constants.UILayer.SCREEN_NORMAL:
                // Any screen factor other than SCREEN_LOW or SCREEN_HIGH falls back to the normal
                // width.
                default: //expected
                    return Constants.UILayer.NORMAL.GAME_CAMERA_WIDTH;
                case Constants.UILayer.SCREEN_HIGH:
                    return Constants.UILayer.HIGH.GAME_CAMERA_WIDTH;
            }
        }

        /**
         * The selection matches GAME_CAMERA_WIDTH(), so for the same factor both sizes come from
         * one class: 0 gives 480 by 800, 1 gives 768 by 1280, and 2 gives 1152 by 1920.
         */
        public static int GAME_CAMERA_HEIGHT() {
            switch (mDisplayHelper.getScreenFactor()) {
                case Constants.UILayer.SCREEN_LOW:
                    return Constants.UILayer.LOW.GAME_CAMERA_HEIGHT;
                case Constants.UILayer.SCREEN_NORMAL:
                // Any screen factor other than SCREEN_LOW or SCREEN_HIGH falls back to the normal
                // height.
                default: //expected
                    return Constants.UILayer.NORMAL.GAME_CAMERA_HEIGHT;
                case Constants.UILayer.SCREEN_HIGH:
                    return Constants.UILayer.HIGH.GAME_CAMERA_HEIGHT;
            }

        }

        /**
         * The two camera-size switches match against these values, and any other getScreenFactor()
         * result is treated as SCREEN_NORMAL.
         */
        public static final int SCREEN_LOW = 0;
        public static final int SCREEN_NORMAL = 1;
        public static final int SCREEN_HIGH = 2;

        public static final int SCREEN_LIMIT_HEIGHT_LOW = 900;
        public static final int SCREEN_LIMIT_HEIGHT_NORMAL = 1300;


        /**
         * The three size classes differ only in camera size; their cloud and wave speeds are
         * identical.
         */
        public static class HIGH {
            public static final int GAME_CAMERA_WIDTH = 1152;
            public static final int GAME_CAMERA_HEIGHT = 1920;
            public static final float CLOUD_SPEED = -10.0f;
            public static final float WAVE_SPEED = 5.0f;
        }

        public static class NORMAL {
            public static final int GAME_CAMERA_WIDTH = 768;
            public static final int GAME_CAMERA_HEIGHT = 1280;
            public static final float CLOUD_SPEED = -10.0f;
            public static final float WAVE_SPEED = 5.0f;
        }

        public static class LOW {
            public static final int GAME_CAMERA_WIDTH = 480;
            public static final int GAME_CAMERA_HEIGHT = 800;
            public static final float CLOUD_SPEED = -10.0f;
            public static final float WAVE_SPEED = 5.0f;
        }

        public static class Fonts {
            /**
             * Each value is a font file name, and every entry except GAME_SCORE names the same
             * file.
             */
            public static final String GAME_SCORE = "1.ttf";
            public static final String GAME_MESSAGE = "knowyourproduct2.ttf";
            public static final String TUTORIAL_MESSAGE = "knowyourproduct2.ttf";
            public static final String TUTORIAL = "knowyourproduct2.ttf";
            public static final String BONUS_MESSAGE = "knowyourproduct2.ttf";
            public static final String GAME_MENU = "knowyourproduct2.ttf";
            public static final String UPGRADE = "knowyourproduct2.ttf";
            public static final String SELECT_LEVEL_BODY = "knowyourproduct2.ttf";
            public static final String SELECT_LEVEL_HEADER = "knowyourproduct2.ttf";
        }

        public static class Colors {
            public static final int GAME_SCORE = 0xFFB1A000;
            public static final int GAME_MESSAGE = 0xFFB1A000;
            public static final int TUTORIAL_MESSAGE = 0xFFB1A000;
            public static final int TUTORIAL_WHITE = 0xFFFFFFFF;
            public static final int TUTORIAL_GREEN = 0xFF75C40A;
            public static final int TUTORIAL_RED = 0xFFFF0000;
            public static final int TUTORIAL_YELLOW = 0xFFDBDD6B;
            public static final int BONUS_MESSAGE = 0xFFB1A000;
            public static final int MENU = 0xFFB1A000;
            /**
             * Each float array holds three components from 0 to 1, made by dividing a byte value
             * by 255, and getColor turns it into a Color. For example, 229f/255f is about 0.898.
             */
            public static final float[] BUTTON_NORMAL = {1.0f,229f/255f,0.0f};
            /**
             * The components 177/255 and 160/255 use the same red and green bytes as the packed
             * value 0xFFB1A000 used above (0xB1 = 177, 0xA0 = 160).
             */
            public static final float[] BUTTON_PRESSED = {177f/255f, 160f/255f, 0.0f};

            public static final int UPGRADE_LARGE = 0xFFB1A000;
            public static final int UPGRADE_MEDIUM = 0xFFB1A000;
            public static final int UPGRADE_SMALL = 0xFFB1A000;
            public static final int UPGRADE_WHITE = 0xFFFFFFFF;
            public static final int UPGRADE_SMALL_WHITE = 0xFFFFFFFF;
            public static final float[] UPGRADE_PROGRESS_BAR = {0.0f,1.0f,0.0f};
            public static final float[] UPGRADE_BUTTON_NORMAL = {1.0f, 1.0f, 1.0f};
            public static final float[] UPGRADE_BUTTON_PRESSED = {1.0f, 1.0f, 1.0f};

            public static final float[] BUTTON_LEVEL_NORMAL = {177f/255f, 160f/255f, 0.0f};
            public static final float[] BUTTON_LEVEL_PRESSED = {177f/255f, 160f/255f, 0.0f};

            public static final int SELECT_LEVEL_HEADER = 0xFFB1A000;
            public static final int SELECT_LEVEL_CREDIT = 0xFFFFFFFF;
            public static final int SELECT_LEVEL_ITEM = 0xFFFFFFFF;

            /**
             * Ten rows of three components each.
             */
            public static final float[][] CLOUDS = {
                    {191f / 255f, 215f / 255f, 228f / 255f},
                    {197f / 255f, 209f / 255f, 238f / 255f},
                    {198f / 255f, 217f / 255f, 225f / 255f},
                    {169f / 255f, 197f / 255f, 238f / 255f},
                    {177f / 255f, 194f / 255f, 214f / 255f},
                    {171f / 255f, 157f / 255f, 142f / 255f},
                    {219f / 255f, 190f / 255f, 136f / 255f},
                    {160f / 255f, 185f / 255f, 247f / 255f},
                    {225f / 255f, 232f / 255f, 252f / 255f},
                    {237f / 255f, 242f / 255f, 246f / 255f}
            };

            /**
             * Reads only indexes 0 to 2. Extra elements are ignored, a shorter array throws
             * ArrayIndexOutOfBoundsException, and null throws NullPointerException. Each call
             * allocates a new Color; for example, BUTTON_NORMAL gives Color(1.0, about 0.898,
             * 0.0).
             */
            public static Color getColor(float[] c) {
                return new Color(c[0], c[1], c[2]);
            }

        }

        public static class Background {
            /**
             * Clouds have a positive speed while ocean and skyline are negative, and the skyline's
             * magnitude is half the ocean's.
             */
            public static final int CLOUD_SPEED = 15;
            public static final int OCEAN_SPEED = -10;
            public static final int SKYLINE_SPEED = -5;
            public static final int NUMBER_OF_CLOUDS = 9;


        }
    }

    /**
     * In AndEngine, once a parent's children are sorted, larger z-index values draw over smaller
     * ones. Sky layers take 1100 to 1400 and land 1430. Then ships and ocean alternate: SHIP1
     * 1450, OCEAN1 1500, SHIP2 1550, OCEAN2 1600, SHIP3 1650, OCEAN3 1700. So each ship row draws
     * under the next ocean layer.
     */
    public static class ZIndex {
        public static final int LAND1 = 1430;

        public static final int SKY1 = 1100;
        public static final int SKY2 = 1200;
        public static final int SKY3 = 1300;
        public static final int SKY4 = 1400;

        public static final int SHIP1 = 1450;
        public static final int SHIP2 = 1550;
        public static final int SHIP3 = 1650;

        public static final int OCEAN1 = 1500;
        public static final int OCEAN2 = 1600;
        public static final int OCEAN3 = 1700;

        /**
         * At 3000, SHIP0 draws above every ocean layer and above the torpedo at 2000.
         */
        public static final int SHIP0 = 3000;

        public static final int TORPEDO = 2000;

        public static final int AIRCRAFT0 = 12000;
        public static final int AIRCRAFT1 = 12100;
        public static final int AIRCRAFT2 = 12200;
        public static final int AIRCRAFT3 = 12300;

        /**
         * Diver and boat share the same values, as do their fire entries, so z-index alone does
         * not order them against each other.
         */
        public static final int PIRATEDIVER = 19000;
        public static final int PIRATEDIVER_FIRE = 22000;
        public static final int PIRATEBOAT = 19000;
        public static final int PIRATEBOAT_FIRE = 22000;

        public static final int AIRBOMB = 23000;
        public static final int AIRCRAFT_REDCROSS = 33300;
        public static final int PARATROOPER = 20000;
        /**
         * Bonus at 120000 draws above TEXT (50000) and below MENU (150000), the highest value
         * here.
         */
        public static final int Bonus = 120000;

        public static final int TEXT = 50000;
        public static final int MENU = 150000;
    }

    public static class Time {
        public static final float CANNON_SWITCH = 0.7f;
        public static final float RAPIDFIRE_SWITCH = 0.7f;
        public static final float GAME_MENU = 0.5f;
        public static final float MAIN_MENU = 0.5f;
        //time difference between menu buttons animation
        public static final float MAIN_MENU_DELTA = 0.1f;
        public static final float MAIN_MENU_DELAY = 0.4f;
        public static final float GAME_BONUS = 0.5f;
        public static final float GAME_OVER = 0.5f;
        public static final float UPGRADE_MENU = 0.5f;
        //time difference between upgrade buttons animation
        public static final float UPGRADE_MENU_DELAY = 1.0f;
        public static final float TUTORIAL = 0.5f;
    }

    public static class Scale {
        /**
         * For each object, FARAWAY is the largest factor and CLOSE the smallest. CLOSE is 1.0 for
         * every object except the paratrooper.
         */
        public static final float AIRBOMB_SCALE_FARAWAY = 4.0f;
        public static final float AIRBOMB_SCALE_MIDDLE = 1.5f;
        public static final float AIRBOMB_SCALE_CLOSE = 1.0f;
        public static final float AIRCRAFT_SCALE_FARAWAY = 2.25f;
        public static final float AIRCRAFT_SCALE_MIDDLE = 1.5f;
        public static final float AIRCRAFT_SCALE_CLOSE = 1.0f;

        public static final float SHIP_SCALE_FARAWAY = 2.25f;
        public static final float SHIP_SCALE_MIDDLE = 1.5f;
        public static final float SHIP_SCALE_CLOSE = 1.0f;

        public static final float PIRATEBOAT_SCALE_FARAWAY = 2.25f;
        public static final float PIRATEBOAT_SCALE_MIDDLE = 1.5f;
        public static final float PIRATEBOAT_SCALE_CLOSE = 1.0f;
        /**
         * At each distance the paratrooper's factors are larger than the other objects', falling
         * from 7.5 to 2.0.
         */
        public static final float PARATROOPER_SCALE_FARAWAY = 7.5f;
        public static final float PARATROOPER_SCALE_MIDDLE = 3.0f;
        public static final float PARATROOPER_SCALE_CLOSE = 2.0f;



        public static final float CLOUD_SCALE_FARAWAY = 2.25f;
        public static final float CLOUD_SCALE_MIDDLE = 1.5f;
        public static final float CLOUD_SCALE_CLOSE = 1.0f;
    }

    public static class Music {
        public static final String WAVE = "wave.ogg";

        public static final String LEVEL_ATTACK = "track1.ogg";
        public static final String LEVEL_TIME = "track2.ogg";
        public static final String LEVEL_DEFENCE = "track3.ogg";

        public static final String UPGRADE = "wowoptions.ogg";
        /**
         * This names the same file as UPGRADE.
         */
        public static final String SELECT_LEVEL = "wowoptions.ogg";
        public static final String MAIN_MENU = "wowmenu.ogg";
    }

    public static class IntentParameter {
        /**
         * A key must match exactly where a value is stored and where it is read, so change these
         * keys only here.
         */
        public static final String SCORE_PARAMETER = "score";
        public static final String SELECT_LEVEL_PARAMETER = "select_level";
        public static final String LEVEL_INTENT_PARAMETER = "level";
        public static final String GROUP_INTENT_PARAMETER = "group";
    }
}
