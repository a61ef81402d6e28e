package com.vellalin;

/**
 * Holds integer ids only; nothing here is computed at run time beyond the assignments in the
 * nested class.
 */
public final class CleanerResources {
	
	/**
	 * Every field is one int id. All share the high half 0x7f0a and differ only in the low 16
	 * bits. For example, junk_clean = 0x7f0a00a0 has low half 0x00a0 = 160. No two fields hold the
	 * same value, so an id maps back to exactly one field; a new entry must keep that true. Within
	 * a run, ids rise by one per field in declaration order, e.g. junk_BigFans_Studio 0x7f0a007b,
	 * junk_Cat_Studio 0x7f0a007c.
	 */
	public static final class JunkResourceIds {
		/**
		 * bad_file (0x7f0a002f) sits well below the junk_ run, which starts at 0x7f0a007b; no
		 * field in this class uses the low halves between them.
		 */
		public static final int bad_file;
		
		public static final int junk_BigFans_Studio;
		public static final int junk_Cat_Studio;
		public static final int junk_Cootek;
		public static final int junk_Droid_Studio_Game;
		public static final int junk_Droidhen_Game;
		public static final int junk_GOMO_Go;
		public static final int junk_GameStar;
		public static final int junk_Handcent;
		public static final int junk_Kate;
		public static final int junk_PlayFlock_game;
		public static final int junk_Pokercity;
		public static final int junk_TweetCaster;
		public static final int junk_UC_game;
		public static final int junk_Video_Show;
		public static final int junk_Video_Show_thumbnails;
		public static final int junk_Vital_Games;
		public static final int junk_Youai;
		public static final int junk_acer_inc;
		public static final int junk_ad_cache;
		/**
		 * junk_advice is initialized inline, which makes it a compile-time constant. Callers
		 * compiled against it copy 0x7f0a008e into their own code, so changing only this file
		 * leaves them with the old value. It can also serve as a switch case label, which the ids
		 * assigned in the static block cannot. Reading it does not initialize this class, while
		 * reading any static-block id does.
		 */
		public static final int junk_advice = 0x7f0a008e;
		public static final int junk_ai_factory_games;
		/**
		 * Inline compile-time constant like junk_advice; the same inlining and switch rules apply.
		 */
		public static final int junk_app_name = 0x7f0a0090;
		public static final int junk_atlogis_map;
		public static final int junk_aura_game_cache;
		public static final int junk_avl;
		public static final int junk_bear_infested;
		public static final int junk_bf_game;
		public static final int junk_boyaa_game;
		public static final int junk_budge_Studios;
		public static final int junk_cache_junk;
		public static final int junk_cache_name;
		public static final int junk_camCard;
		public static final int junk_camel_games;
		public static final int junk_cat_Daddy_Games;
		public static final int junk_cat_studio_hk_game;
		public static final int junk_city_maps_togo;
		public static final int junk_clauncher_theme;
		/**
		 * Inline constant. Its neighbours junk_clauncher_theme (0x7f0a009f) and junk_cleanmaster
		 * (0x7f0a00a3) are runtime ids. 0x7f0a00a1 and 0x7f0a00a2 are not assigned in this class.
		 */
		public static final int junk_clean = 0x7f0a00a0;
		public static final int junk_cleanmaster;
		public static final int junk_colopl;
		public static final int junk_com_pinger_textfree;
		public static final int junk_crossField;
		public static final int junk_cubicsparrow;
		public static final int junk_customscan_title;
		public static final int junk_cutt_company;
		public static final int junk_cyou;
		public static final int junk_daxin_residual;
		public static final int junk_debug_cache;
		public static final int junk_degoo_game_cache;
		public static final int junk_degoo_game_residual;
		/**
		 * Inline constant 0x7f0a00af, a different id from junk_junk_dena_co_ltd (0x7f0a00d9); the
		 * two are not interchangeable.
		 */
		public static final int junk_dena_co_ltd = 0x7f0a00af;
		public static final int junk_dou_guo;
		public static final int junk_draw_a_stickman;
		public static final int junk_eastmoney;
		public static final int junk_empty_folder;
		public static final int junk_es_file_explorer;
		public static final int junk_ezweather_widget;
		public static final int junk_factory_widgets;
		/**
		 * Inline constant, filling 0x7f0a00b7 between junk_factory_widgets and junk_fc_nes_game.
		 */
		public static final int junk_fantasyland = 0x7f0a00b7;
		public static final int junk_fc_nes_game;
		public static final int junk_felink;
		public static final int junk_fifa_residual;
		public static final int junk_fishing_joy;
		public static final int junk_fishing_joy_2;
		public static final int junk_fishing_people;
		public static final int junk_fishingjoy3;
		public static final int junk_g5e_games;
		public static final int junk_g_gee_games;
		public static final int junk_game6677;
		public static final int junk_game_cache;
		public static final int junk_gameloft_game_cache;
		public static final int junk_gaode_map;
		public static final int junk_glu_gwallet_residual;
		public static final int junk_go_Keyboard_Dev_Team;
		public static final int junk_go_sms;
		public static final int junk_greenleaf_translator;
		/**
		 * Inline constant 0x7f0a00c9, distinct from junk_junk_greenlife_apps (0x7f0a00da).
		 */
		public static final int junk_greenlife_apps = 0x7f0a00c9;
		public static final int junk_happyelements;
		public static final int junk_heroIron;
		/**
		 * Inline constant 0x7f0a00cc, distinct from junk_junk_hero_craft (0x7f0a00db) and
		 * junk_herocraft_residual (0x7f0a00cd).
		 */
		public static final int junk_hero_craft = 0x7f0a00cc;
		public static final int junk_herocraft_residual;
		public static final int junk_hi_dogs;
		public static final int junk_hi_kitties;
		public static final int junk_hilik_game_residual;
		public static final int junk_history_cache;
		public static final int junk_hot_school_game_residual;
		public static final int junk_iDOTOOLS;
		public static final int junk_icloud_zone_cache;
		public static final int junk_image_cache_name;
		public static final int junk_iu_game_residual;
		public static final int junk_joyce_game_residual;
		public static final int junk_joym_game;
		/**
		 * The junk_junk_ fields are runtime ids separate from the inline constants of the same
		 * suffix. Swapping one name for the other changes the id used.
		 */
		public static final int junk_junk_dena_co_ltd;
		public static final int junk_junk_greenlife_apps;
		public static final int junk_junk_hero_craft;
		public static final int junk_junk_play_scape;
		public static final int junk_junk_suffix;
		/**
		 * Inline constant, filling 0x7f0a00de between junk_junk_suffix and junk_king2_game.
		 */
		public static final int junk_keep = 0x7f0a00de;
		public static final int junk_king2_game;
		public static final int junk_kobobooks;
		public static final int junk_kof97;
		public static final int junk_kongregate;
		public static final int junk_lakoo_game_residual;
		public static final int junk_launcher_91;
		public static final int junk_liaapps;
		public static final int junk_linekong_game;
		public static final int junk_locojoy_game;
		public static final int junk_logFiles;
		public static final int junk_mafengwo_mobile;
		public static final int junk_magmic_game;
		public static final int junk_mantano_sas;
		public static final int junk_mapbarMap;
		public static final int junk_memory_boost;
		public static final int junk_mi_log_cache;
		public static final int junk_mismarcadores;
		public static final int junk_mobage_game;
		public static final int junk_mobisystems_residual_files;
		public static final int junk_mof_game;
		/**
		 * Inline constant, filling 0x7f0a00f3 between junk_mof_game and junk_mominis_residual.
		 */
		public static final int junk_mojang_ab = 0x7f0a00f3;
		public static final int junk_mominis_residual;
		public static final int junk_moqikaka;
		public static final int junk_mynet_haber;
		public static final int junk_netease_game;
		public static final int junk_neutroncode;
		public static final int junk_northPark;
		/**
		 * junk_nuan_new is 0x7f0a00fb while junk_northPark is 0x7f0a00f9; 0x7f0a00fa is not
		 * assigned in this class.
		 */
		public static final int junk_nuan_new;
		public static final int junk_obsolete_apks;
		public static final int junk_ojsar;
		public static final int junk_one_dict;
		public static final int junk_onemore_game;
		public static final int junk_onenineeight_game;
		public static final int junk_opera_browser;
		public static final int junk_orange_game;
		public static final int junk_peak_games;
		public static final int junk_photo_grid;
		public static final int junk_plant_vs_zombies;
		public static final int junk_play_crab_game_residual;
		/**
		 * Inline constant 0x7f0a0107, distinct from junk_junk_play_scape (0x7f0a00dc).
		 */
		public static final int junk_play_scape = 0x7f0a0107;
		public static final int junk_pocketgems;
		public static final int junk_pokercity_residual;
		public static final int junk_popcap;
		public static final int junk_qianxun;
		public static final int junk_qihoo_software;
		public static final int junk_qixiong_game_residual;
		public static final int junk_qq_game;
		public static final int junk_qq_game_residual;
		public static final int junk_record_overtime;
		public static final int junk_recruit_holdings;
		public static final int junk_redisual_junk_files;
		public static final int junk_residual_360;
		public static final int junk_residual_zdworks;
		public static final int junk_rocketmind_games;
		public static final int junk_royal_game_residual;
		public static final int junk_ru_kuchaknig;
		public static final int junk_runtastic;
		public static final int junk_scoompa;
		public static final int junk_sdg_game;
		public static final int junk_securax_ltd;
		public static final int junk_seeker_ggame;
		public static final int junk_sinyee_residual;
		public static final int junk_sixseven_game_cache;
		public static final int junk_smart_mobile_app;
		public static final int junk_smartstudy_Pinkfong;
		public static final int junk_smilegate_megaport;
		public static final int junk_soft_desktop;
		public static final int junk_sohunews;
		public static final int junk_soul_hunters_residual;
		public static final int junk_spil_games_residual;
		public static final int junk_spore_miracle_game_residual;
		public static final int junk_ssSDK;
		public static final int junk_starvision_cache;
		public static final int junk_stove_platform_cache;
		public static final int junk_superdream_info_company;
		public static final int junk_system_cache;
		public static final int junk_tap4fun_games;
		public static final int junk_telltale_games;
		public static final int junk_tempFiles;
		public static final int junk_tencent_game;
		public static final int junk_tencent_game_cache;
		public static final int junk_tencent_game_residual;
		public static final int junk_test_data_cache;
		public static final int junk_thumbnails_folder;
		public static final int junk_tiny_scanner_residual;
		/**
		 * junk_tjxm_game (0x7f0a013a) follows junk_tiny_scanner_residual (0x7f0a0134); 0x7f0a0135
		 * through 0x7f0a0139 are not assigned in this class.
		 */
		public static final int junk_tjxm_game;
		public static final int junk_touchtao_game_residual;
		public static final int junk_township_residual;
		public static final int junk_trendmicro;
		public static final int junk_tuomi_game;
		public static final int junk_tuyoo_game_residual;
		public static final int junk_ubisoft_entertainment;
		/**
		 * junk_uninstall_app (0x7f0a0141) and junk_uninstalled_app (0x7f0a0142) are one apart and
		 * distinct. The first is a runtime id, the second an inline constant.
		 */
		public static final int junk_uninstall_app;
		public static final int junk_uninstalled_app = 0x7f0a0142;
		public static final int junk_unity_3d_folder;
		public static final int junk_useless_game_cache;
		public static final int junk_venus_photo_editor;
		public static final int junk_video_cache_name;
		public static final int junk_weckj_game_residual;
		public static final int junk_weplay_game_cache;
		public static final int junk_xun_lei;
		public static final int junk_xunfeishuru;
		public static final int junk_xung_Le;
		public static final int junk_yandex_navigator_residual;
		public static final int junk_yiya_education_residual;
		public static final int junk_yodawnla_game_cache;
		public static final int junk_zeptolab;
		public static final int junk_zhuoyigame;
		
		// assigned at class initialization, so these ids are not compile-time constants
		static {
			// Each blank final declared above must be assigned exactly once in this block; the
			// compiler rejects a missing or repeated assignment. A new field declared without an
			// inline value therefore needs its own line here. Assignment order has no effect,
			// since no line reads another field.
			bad_file = 0x7f0a002f;
			junk_BigFans_Studio = 0x7f0a007b;
			junk_Cat_Studio = 0x7f0a007c;
			junk_Cootek = 0x7f0a007d;
			junk_Droid_Studio_Game = 0x7f0a007e;
			junk_Droidhen_Game = 0x7f0a007f;
			junk_GOMO_Go = 0x7f0a0080;
			junk_GameStar = 0x7f0a0081;
			junk_Handcent = 0x7f0a0082;
			junk_Kate = 0x7f0a0083;
			junk_PlayFlock_game = 0x7f0a0084;
			junk_Pokercity = 0x7f0a0085;
			junk_TweetCaster = 0x7f0a0086;
			junk_UC_game = 0x7f0a0087;
			junk_Video_Show = 0x7f0a0088;
			junk_Video_Show_thumbnails = 0x7f0a0089;
			junk_Vital_Games = 0x7f0a008a;
			junk_Youai = 0x7f0a008b;
			junk_acer_inc = 0x7f0a008c;
			junk_ad_cache = 0x7f0a008d;
			junk_ai_factory_games = 0x7f0a008f;
			junk_atlogis_map = 0x7f0a0091;
			junk_aura_game_cache = 0x7f0a0092;
			junk_avl = 0x7f0a0093;
			junk_bear_infested = 0x7f0a0094;
			junk_bf_game = 0x7f0a0095;
			junk_boyaa_game = 0x7f0a0096;
			junk_budge_Studios = 0x7f0a0097;
			junk_cache_junk = 0x7f0a0098;
			junk_cache_name = 0x7f0a0099;
			junk_camCard = 0x7f0a009a;
			junk_camel_games = 0x7f0a009b;
			junk_cat_Daddy_Games = 0x7f0a009c;
			junk_cat_studio_hk_game = 0x7f0a009d;
			junk_city_maps_togo = 0x7f0a009e;
			junk_clauncher_theme = 0x7f0a009f;
			junk_cleanmaster = 0x7f0a00a3;
			junk_colopl = 0x7f0a00a4;
			junk_com_pinger_textfree = 0x7f0a00a5;
			junk_crossField = 0x7f0a00a6;
			junk_cubicsparrow = 0x7f0a00a7;
			junk_customscan_title = 0x7f0a00a8;
			junk_cutt_company = 0x7f0a00a9;
			junk_cyou = 0x7f0a00aa;
			junk_daxin_residual = 0x7f0a00ab;
			junk_debug_cache = 0x7f0a00ac;
			junk_degoo_game_cache = 0x7f0a00ad;
			junk_degoo_game_residual = 0x7f0a00ae;
			junk_dou_guo = 0x7f0a00b0;
			junk_draw_a_stickman = 0x7f0a00b1;
			junk_eastmoney = 0x7f0a00b2;
			junk_empty_folder = 0x7f0a00b3;
			junk_es_file_explorer = 0x7f0a00b4;
			junk_ezweather_widget = 0x7f0a00b5;
			junk_factory_widgets = 0x7f0a00b6;
			junk_fc_nes_game = 0x7f0a00b8;
			junk_felink = 0x7f0a00b9;
			junk_fifa_residual = 0x7f0a00ba;
			junk_fishing_joy = 0x7f0a00bb;
			junk_fishing_joy_2 = 0x7f0a00bc;
			junk_fishing_people = 0x7f0a00bd;
			junk_fishingjoy3 = 0x7f0a00be;
			junk_g5e_games = 0x7f0a00bf;
			junk_g_gee_games = 0x7f0a00c0;
			junk_game6677 = 0x7f0a00c1;
			junk_game_cache = 0x7f0a00c2;
			junk_gameloft_game_cache = 0x7f0a00c3;
			junk_gaode_map = 0x7f0a00c4;
			junk_glu_gwallet_residual = 0x7f0a00c5;
			junk_go_Keyboard_Dev_Team = 0x7f0a00c6;
			junk_go_sms = 0x7f0a00c7;
			junk_greenleaf_translator = 0x7f0a00c8;
			junk_happyelements = 0x7f0a00ca;
			junk_heroIron = 0x7f0a00cb;
			junk_herocraft_residual = 0x7f0a00cd;
			junk_hi_dogs = 0x7f0a00ce;
			junk_hi_kitties = 0x7f0a00cf;
			junk_hilik_game_residual = 0x7f0a00d0;
			junk_history_cache = 0x7f0a00d1;
			junk_hot_school_game_residual = 0x7f0a00d2;
			junk_iDOTOOLS = 0x7f0a00d3;
			junk_icloud_zone_cache = 0x7f0a00d4;
			junk_image_cache_name = 0x7f0a00d5;
			junk_iu_game_residual = 0x7f0a00d6;
			junk_joyce_game_residual = 0x7f0a00d7;
			junk_joym_game = 0x7f0a00d8;
			junk_junk_dena_co_ltd = 0x7f0a00d9;
			junk_junk_greenlife_apps = 0x7f0a00da;
			junk_junk_hero_craft = 0x7f0a00db;
			junk_junk_play_scape = 0x7f0a00dc;
			junk_junk_suffix = 0x7f0a00dd;
			junk_king2_game = 0x7f0a00df;
			junk_kobobooks = 0x7f0a00e0;
			junk_kof97 = 0x7f0a00e1;
			junk_kongregate = 0x7f0a00e2;
			junk_lakoo_game_residual = 0x7f0a00e3;
			junk_launcher_91 = 0x7f0a00e4;
			junk_liaapps = 0x7f0a00e5;
			junk_linekong_game = 0x7f0a00e6;
			junk_locojoy_game = 0x7f0a00e7;
			junk_logFiles = 0x7f0a00e8;
			junk_mafengwo_mobile = 0x7f0a00e9;
			junk_magmic_game = 0x7f0a00ea;
			junk_mantano_sas = 0x7f0a00eb;
			junk_mapbarMap = 0x7f0a00ec;
			junk_memory_boost = 0x7f0a00ed;
			junk_mi_log_cache = 0x7f0a00ee;
			junk_mismarcadores = 0x7f0a00ef;
			junk_mobage_game = 0x7f0a00f0;
			junk_mobisystems_residual_files = 0x7f0a00f1;
			junk_mof_game = 0x7f0a00f2;
			junk_mominis_residual = 0x7f0a00f4;
			junk_moqikaka = 0x7f0a00f5;
			junk_mynet_haber = 0x7f0a00f6;
			junk_netease_game = 0x7f0a00f7;
			junk_neutroncode = 0x7f0a00f8;
			junk_northPark = 0x7f0a00f9;
			junk_nuan_new = 0x7f0a00fb;
			junk_obsolete_apks = 0x7f0a00fc;
			junk_ojsar = 0x7f0a00fd;
			junk_one_dict = 0x7f0a00fe;
			junk_onemore_game = 0x7f0a00ff;
			junk_onenineeight_game = 0x7f0a0100;
			junk_opera_browser = 0x7f0a0101;
			junk_orange_game = 0x7f0a0102;
			junk_peak_games = 0x7f0a0103;
			junk_photo_grid = 0x7f0a0104;
			junk_plant_vs_zombies = 0x7f0a0105;
			junk_play_crab_game_residual = 0x7f0a0106;
			junk_pocketgems = 0x7f0a0108;
			junk_pokercity_residual = 0x7f0a0109;
			junk_popcap = 0x7f0a010a;
			junk_qianxun = 0x7f0a010b;
			junk_qihoo_software = 0x7f0a010c;
			junk_qixiong_game_residual = 0x7f0a010d;
			junk_qq_game = 0x7f0a010e;
			junk_qq_game_residual = 0x7f0a010f;
			junk_record_overtime = 0x7f0a0110;
			junk_recruit_holdings = 0x7f0a0111;
			junk_redisual_junk_files = 0x7f0a0112;
			junk_residual_360 = 0x7f0a0113;
			junk_residual_zdworks = 0x7f0a0114;
			junk_rocketmind_games = 0x7f0a0115;
			junk_royal_game_residual = 0x7f0a0116;
			junk_ru_kuchaknig = 0x7f0a0117;
			junk_runtastic = 0x7f0a0118;
			junk_scoompa = 0x7f0a0119;
			junk_sdg_game = 0x7f0a011a;
			junk_securax_ltd = 0x7f0a011b;
			junk_seeker_ggame = 0x7f0a011c;
			junk_sinyee_residual = 0x7f0a011d;
			junk_sixseven_game_cache = 0x7f0a011e;
			junk_smart_mobile_app = 0x7f0a011f;
			junk_smartstudy_Pinkfong = 0x7f0a0120;
			junk_smilegate_megaport = 0x7f0a0121;
			junk_soft_desktop = 0x7f0a0122;
			junk_sohunews = 0x7f0a0123;
			junk_soul_hunters_residual = 0x7f0a0124;
			junk_spil_games_residual = 0x7f0a0125;
			junk_spore_miracle_game_residual = 0x7f0a0126;
			junk_ssSDK = 0x7f0a0127;
			junk_starvision_cache = 0x7f0a0128;
			junk_stove_platform_cache = 0x7f0a0129;
			junk_superdream_info_company = 0x7f0a012a;
			junk_system_cache = 0x7f0a012b;
			junk_tap4fun_games = 0x7f0a012c;
			junk_telltale_games = 0x7f0a012d;
			junk_tempFiles = 0x7f0a012e;
			junk_tencent_game = 0x7f0a012f;
			junk_tencent_game_cache = 0x7f0a0130;
			junk_tencent_game_residual = 0x7f0a0131;
			junk_test_data_cache = 0x7f0a0132;
			junk_thumbnails_folder = 0x7f0a0133;
			junk_tiny_scanner_residual = 0x7f0a0134;
			junk_tjxm_game = 0x7f0a013a;
			junk_touchtao_game_residual = 0x7f0a013b;
			junk_township_residual = 0x7f0a013c;
			junk_trendmicro = 0x7f0a013d;
			junk_tuomi_game = 0x7f0a013e;
			junk_tuyoo_game_residual = 0x7f0a013f;
			junk_ubisoft_entertainment = 0x7f0a0140;
			junk_uninstall_app = 0x7f0a0141;
			junk_unity_3d_folder = 0x7f0a0143;
			junk_useless_game_cache = 0x7f0a0144;
			junk_venus_photo_editor = 0x7f0a0145;
			junk_video_cache_name = 0x7f0a0146;
			junk_weckj_game_residual = 0x7f0a0147;
			junk_weplay_game_cache = 0x7f0a0148;
			junk_xun_lei = 0x7f0a0149;
			junk_xunfeishuru = 0x7f0a014a;
			junk_xung_Le = 0x7f0a014b;
			junk_yandex_navigator_residual = 0x7f0a014c;
			junk_yiya_education_residual = 0x7f0a014d;
			junk_yodawnla_game_cache = 0x7f0a014e;
			junk_zeptolab = 0x7f0a014f;
			junk_zhuoyigame = 0x7f0a0150;
		}
	}
}
