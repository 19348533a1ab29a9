package com.dalvivan.waronwater;

public final class R {
    public static final class array {
        public static final int damage=0x7f040000;
        public static final int speed=0x7f040001;
        public static final int upgrade_airbomb_messages=0x7f040004;
        public static final int upgrade_airbomb_messages2=0x7f040005;
        public static final int upgrade_machinegun_messages=0x7f040006;
        public static final int upgrade_machinegun_messages2=0x7f040007;
        public static final int upgrade_torpedo_messages=0x7f040002;
        public static final int upgrade_torpedo_messages2=0x7f040003;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int aciddarkgreen=0x7f020004;
        public static final int acidgreen=0x7f020003;
        public static final int brightlight=0x7f020005;
        public static final int color_final_score=0x7f02000d;
        public static final int color_score_group1=0x7f02000e;
        public static final int color_score_group2=0x7f02000f;
        public static final int color_score_group3=0x7f020010;
        public static final int disabledgrey=0x7f02000a;
        public static final int headerlight=0x7f02000b;
        public static final int ic_action_search=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int scorelight=0x7f02000c;
        public static final int transparent=0x7f020002;
    }
    public static final class raw {
        public static final int config1=0x7f030000;
        public static final int config10=0x7f030001;
        public static final int config2=0x7f030002;
        public static final int config3=0x7f030003;
        public static final int config4=0x7f030004;
        public static final int config5=0x7f030005;
        public static final int config6=0x7f030006;
        public static final int config7=0x7f030007;
        public static final int config8=0x7f030008;
        public static final int config9=0x7f030009;
    }
    public static final class string {
        public static final int admob_publisher_id=0x7f050046;
        public static final int app_name=0x7f050000;
        public static final int ga_trackingId=0x7f050045;
        public static final int game_bonus_accuracy=0x7f050019;
        public static final int game_bonus_bomb=0x7f050017;
        public static final int game_bonus_header=0x7f050014;
        public static final int game_bonus_health=0x7f05001a;
        public static final int game_bonus_medal=0x7f050015;
        public static final int game_bonus_next_button=0x7f050012;
        public static final int game_bonus_quit_button=0x7f050013;
        public static final int game_bonus_time=0x7f050016;
        public static final int game_bonus_torpedo=0x7f050018;
        public static final int game_bonus_total=0x7f05001b;
        public static final int game_loading=0x7f050044;
        public static final int game_menu_continue=0x7f05001d;
        public static final int game_menu_quit=0x7f05001c;
        public static final int game_menu_retry=0x7f05001e;
        public static final int game_message_level=0x7f050002;
        public static final int game_message_win_group=0x7f050003;
        public static final int menu_play=0x7f050004;
        public static final int menu_quit=0x7f050007;
        public static final int menu_rate=0x7f050006;
        public static final int menu_weaponry=0x7f050005;
        public static final int select_level_group_header=0x7f050008;
        public static final int select_level_level_header=0x7f050009;
        public static final int title_activity_game=0x7f050001;
        public static final int tutorial11=0x7f05001f;
        public static final int tutorial12=0x7f050020;
        public static final int tutorial13=0x7f050021;
        public static final int tutorial14=0x7f050022;
        public static final int tutorial15=0x7f050023;
        public static final int tutorial16=0x7f050024;
        public static final int tutorial17=0x7f050025;
        public static final int tutorial21=0x7f050026;
        public static final int tutorial210=0x7f05002f;
        public static final int tutorial22=0x7f050027;
        public static final int tutorial23=0x7f050028;
        public static final int tutorial24=0x7f050029;
        public static final int tutorial25=0x7f05002a;
        public static final int tutorial26=0x7f05002b;
        public static final int tutorial27=0x7f05002c;
        public static final int tutorial28=0x7f05002d;
        public static final int tutorial29=0x7f05002e;
        public static final int tutorial31=0x7f050030;
        public static final int tutorial32=0x7f050031;
        public static final int tutorial33=0x7f050032;
        public static final int tutorial41=0x7f050033;
        public static final int tutorial42=0x7f050034;
        public static final int tutorial43=0x7f050035;
        public static final int tutorial51=0x7f050036;
        public static final int tutorial52=0x7f050037;
        public static final int tutorial53=0x7f050038;
        public static final int tutorial54=0x7f050039;
        public static final int tutorial_upgrade1=0x7f050040;
        public static final int tutorial_upgrade2=0x7f050041;
        public static final int tutorial_upgrade3=0x7f050042;
        public static final int tutorial_upgrade4=0x7f050043;
        public static final int tutorial_weaponry1=0x7f05003a;
        public static final int tutorial_weaponry2=0x7f05003b;
        public static final int tutorial_weaponry3=0x7f05003c;
        public static final int tutorial_weaponry4=0x7f05003d;
        public static final int tutorial_weaponry5=0x7f05003e;
        public static final int tutorial_weaponry6=0x7f05003f;
        public static final int upgrade_back_button=0x7f05000e;
        public static final int upgrade_buy_back_button=0x7f050011;
        public static final int upgrade_buy_button=0x7f05000d;
        public static final int upgrade_buy_header=0x7f050010;
        public static final int upgrade_damage=0x7f05000b;
        public static final int upgrade_header=0x7f05000a;
        public static final int upgrade_speed=0x7f05000c;
        public static final int upgrade_upgrade_button=0x7f05000f;
    }
    public static final class style {
        public static final int Button=0x7f070000;
        public static final int ButtonLarge=0x7f070002;
        public static final int ButtonSmall=0x7f070003;
        public static final int ButtonWide=0x7f070001;
        public static final int ButtonWideLarge=0x7f070004;
        public static final int RoundBackground=0x7f070005;
    }
}
