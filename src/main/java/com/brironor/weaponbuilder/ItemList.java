/*
 * Builds the catalogue of WeaponItem entries for the weapon builder, each made from four or six
 * constructor values, in one fixed order. The list's contents and order come only from the
 * sequence of add calls in getWeaponItemList, which refills the one list the instance holds each
 * time it runs. The third constructor value sorts entries into groups numbered 1 to 8, but the
 * groups are interleaved along the list. No other state is read or kept.
 */
package com.brironor.weaponbuilder;

import java.util.ArrayList;

public class ItemList 
{
	/**
	 * Final, so an instance only ever hands out this one list object. Each call to
	 * getWeaponItemList empties and refills it in place rather than building a new list, so a
	 * reference a caller kept from an earlier call sees the refill too.
	 */
	private final ArrayList<WeaponItem> weaponItemList = new ArrayList<WeaponItem>();
	
	/**
	 * Package-private, so only classes in com.brironor.weaponbuilder can create one. The
	 * list stays empty until getWeaponItemList is called.
	 */
	ItemList()
	{
		
	}
	
	/**
	 * Fills the field afresh with every entry in the order written and returns that same list
	 * object. Any change a caller makes to it is seen through this instance until the next call.
	 */
	public ArrayList<WeaponItem> getWeaponItemList()
	{
		// Without this step a second call would append every entry again after the first set,
		// doubling the size on each call. Clearing also throws away anything a caller added to or
		// removed from the list since the last call.
		weaponItemList.clear();

		// Each four-value entry passes a first number, a drawable from R.drawable, a third number
		// and a display name. The third number groups the entries. Every entry in this first run
		// uses 4. The runs that follow use 1, 5, 2, 3 and 6 in turn, but later sections mix the
		// groups.
		weaponItemList.add(new WeaponItem(3,R.drawable.xm8front,4,"XM8 Front"));
		// The first number does not identify an entry on its own. The value 1 appears here in
		// group 4 and again with AK47 in group 1, AK47 Stock in group 5 and ACOG in group 2. Even
		// the pair of first and third numbers repeats in a few places below.
		weaponItemList.add(new WeaponItem(1,R.drawable.ak47barr,4,"AK47 Barrel"));
		weaponItemList.add(new WeaponItem(2,R.drawable.ak47barrshort,4,"AK47 Short B"));
		// Across the whole method, group 4 ends up using every first number from 1 to 36, with 13
		// used twice (Rail here and P90 Upper later). The numbers are not added in ascending
		// order, so list position says nothing about them.
		weaponItemList.add(new WeaponItem(25,R.drawable.barrell1,4,"Barrel"));
		weaponItemList.add(new WeaponItem(26,R.drawable.barrell2,4,"Barrel 2"));
		weaponItemList.add(new WeaponItem(27,R.drawable.barrell3,4,"Barrel 3"));
		weaponItemList.add(new WeaponItem(28,R.drawable.barrell4,4,"Barrel 4"));
		weaponItemList.add(new WeaponItem(29,R.drawable.barrell5,4,"Barrel 5"));
		weaponItemList.add(new WeaponItem(30,R.drawable.barrell6,4,"Barrel 6"));
		weaponItemList.add(new WeaponItem(4,R.drawable.m4barr,4,"M4 Barrel"));
		weaponItemList.add(new WeaponItem(5,R.drawable.mp5barr,4,"MP5 Barrel"));
		weaponItemList.add(new WeaponItem(13,R.drawable.rail,4,"Rail"));
		weaponItemList.add(new WeaponItem(14,R.drawable.rail2,4,"Rail 2"));
		weaponItemList.add(new WeaponItem(15,R.drawable.ris,4,"RIS"));
		weaponItemList.add(new WeaponItem(16,R.drawable.ris2,4,"RIS 2"));
		weaponItemList.add(new WeaponItem(17,R.drawable.ris3,4,"RIS 3"));
		weaponItemList.add(new WeaponItem(18,R.drawable.ris4,4,"RIS 4"));
		weaponItemList.add(new WeaponItem(19,R.drawable.ris5_tan,4,"RIS 5"));
		weaponItemList.add(new WeaponItem(9,R.drawable.g36top,4,"G36 Top"));
		weaponItemList.add(new WeaponItem(20,R.drawable.rifle_gray,4,"Rifle Guard"));
		weaponItemList.add(new WeaponItem(8,R.drawable.handguard2,4,"MP5 Handguard"));
		weaponItemList.add(new WeaponItem(12,R.drawable.g36handguard,4,"G36 Handguard"));
		weaponItemList.add(new WeaponItem(21,R.drawable.shotgun_front_gray,4,"Shotgun Pump"));
		weaponItemList.add(new WeaponItem(22,R.drawable.pump,4,"Shotgun Pump 2"));
		weaponItemList.add(new WeaponItem(23,R.drawable.pump2,4,"Shotgun Pump 3"));
		weaponItemList.add(new WeaponItem(24,R.drawable.pump3,4,"Shotgun Pump 4"));
		weaponItemList.add(new WeaponItem(33,R.drawable.silencer,4,"Silencer"));
		weaponItemList.add(new WeaponItem(34,R.drawable.silencer_tan,4,"Silencer Tan"));
		weaponItemList.add(new WeaponItem(35,R.drawable.silencer2,4,"Silencer 2"));
		weaponItemList.add(new WeaponItem(32,R.drawable.underbarrel_launcher,4,"Underbarrel Launcher"));
		
		// Every entry in this run uses third value 1. The first numbers skip about (1, 4, 10, 5, 9
		// and so on), and the gaps are filled by later sections, for example 2, 3, 11, 12, 8, 14,
		// 15 and 16 near the end.
		weaponItemList.add(new WeaponItem(1,R.drawable.ak47rec,1,"AK47"));
		weaponItemList.add(new WeaponItem(4,R.drawable.an94rec,1,"AN94"));
		weaponItemList.add(new WeaponItem(10,R.drawable.g36rec,1,"UMP"));
		weaponItemList.add(new WeaponItem(5,R.drawable.m4rec,1,"M4"));
		weaponItemList.add(new WeaponItem(9,R.drawable.m4rec3,1,"M416"));
		weaponItemList.add(new WeaponItem(6,R.drawable.m4rec4,1,"M4 Handle"));
		weaponItemList.add(new WeaponItem(13,R.drawable.mp5rec,1,"MP5"));
		weaponItemList.add(new WeaponItem(17,R.drawable.p90,1,"P90"));
		weaponItemList.add(new WeaponItem(18,R.drawable.uzi,1,"UZI"));
		weaponItemList.add(new WeaponItem(21,R.drawable.autopistol,1,"Vector Open"));
		weaponItemList.add(new WeaponItem(23,R.drawable.m249rec,1,"M249"));
		weaponItemList.add(new WeaponItem(20,R.drawable.vectorrec,1,"Vector"));
		weaponItemList.add(new WeaponItem(22,R.drawable.aug,1,"Aug"));
		weaponItemList.add(new WeaponItem(19,R.drawable.autoshotty,1,"STA11"));
		weaponItemList.add(new WeaponItem(25,R.drawable.shotgun2,1,"Shotgun"));
		weaponItemList.add(new WeaponItem(26,R.drawable.shotgun_tan,1,"Shotgun Tan"));
		
		// This run is group 5 and covers first numbers 1 to 10, 16 to 19 and 23 to 26. Later
		// sections add 11 to 15 and 20 to 22, so before the final block group 5 holds each of 1 to
		// 26 exactly once.
		weaponItemList.add(new WeaponItem(1,R.drawable.ak47stock,5,"AK47 Stock"));
		weaponItemList.add(new WeaponItem(2,R.drawable.cranestock,5,"Crane Stock"));
		weaponItemList.add(new WeaponItem(3,R.drawable.cranestock2,5,"Crane Stock 2"));
		weaponItemList.add(new WeaponItem(4,R.drawable.cranestock3,5,"Crane Stock 3"));
		weaponItemList.add(new WeaponItem(5,R.drawable.cranestock4,5,"Crane Stock 4"));
		weaponItemList.add(new WeaponItem(6,R.drawable.cranestock5,5,"Crane Stock 5"));
		weaponItemList.add(new WeaponItem(7,R.drawable.cranestock6,5,"Crane Stock 6"));
		weaponItemList.add(new WeaponItem(8,R.drawable.cranestock7,5,"Crane Stock 7"));
		weaponItemList.add(new WeaponItem(9,R.drawable.foldingstock,5,"UMP Stock"));
		weaponItemList.add(new WeaponItem(16,R.drawable.wirestock,5,"Vector Stock"));
		weaponItemList.add(new WeaponItem(10,R.drawable.mp5stock,5,"MP5 Stock"));
		weaponItemList.add(new WeaponItem(17,R.drawable.scar_stock,5,"Scar Stock"));
		weaponItemList.add(new WeaponItem(18,R.drawable.scar_stock2,5,"Scar Stock 2"));
		weaponItemList.add(new WeaponItem(19,R.drawable.largestock,5,"P90 Stock"));
		weaponItemList.add(new WeaponItem(23,R.drawable.shotgunstock,5,"Shotgun Stock"));
		weaponItemList.add(new WeaponItem(24,R.drawable.shotgunstock_brown,5,"Shotgun Stock 2"));
		weaponItemList.add(new WeaponItem(25,R.drawable.buffertube,5,"Buffer Tube"));
		weaponItemList.add(new WeaponItem(26,R.drawable.buffertube2,5,"Buffer Tube 2"));
		
		// This run is group 2. The name Holo used here appears again under the sight heading with
		// first number 6 and a different drawable. Display names are therefore not unique within a
		// group, and both entries stay in the list.
		weaponItemList.add(new WeaponItem(1,R.drawable.acog,2,"ACOG"));
		weaponItemList.add(new WeaponItem(4,R.drawable.eotech,2,"Holo"));
		weaponItemList.add(new WeaponItem(5,R.drawable.eotech2,2,"Holo 2"));
		weaponItemList.add(new WeaponItem(18,R.drawable.flipup,2,"Flipup"));
		weaponItemList.add(new WeaponItem(8,R.drawable.reddot,2,"Red Dot"));
		weaponItemList.add(new WeaponItem(9,R.drawable.reddot2,2,"Red Dot 2"));
		weaponItemList.add(new WeaponItem(10,R.drawable.reddot3,2,"Red Dot 3"));
		weaponItemList.add(new WeaponItem(17,R.drawable.reflex,2,"Reflex"));
		weaponItemList.add(new WeaponItem(11,R.drawable.zoomdot,2,"Zoom Dot"));
		
		// Group 3 starts here. First number 18 is used twice in this run, for MG Handle and for
		// M203 Launcher, both with third value 3. Bayonet later repeats 19 from Bipod in the same
		// way.
		weaponItemList.add(new WeaponItem(1,R.drawable.pgrip,3,"Pistol Grip"));
		weaponItemList.add(new WeaponItem(2,R.drawable.pgrip5,3,"Pistol Grip 2"));
		weaponItemList.add(new WeaponItem(12,R.drawable.mp5grip,3,"MP5 Grip"));
		weaponItemList.add(new WeaponItem(13,R.drawable.frontgrip,3,"Front Grip"));
		weaponItemList.add(new WeaponItem(14,R.drawable.frontgrip2,3,"Front Grip 2"));
		weaponItemList.add(new WeaponItem(17,R.drawable.frontgrip4,3,"Mag Well Grip"));
		weaponItemList.add(new WeaponItem(15,R.drawable.frontgrip5,3,"Front Grip 4"));
		weaponItemList.add(new WeaponItem(16,R.drawable.frontgrip7,3,"Front Grip 5"));
		weaponItemList.add(new WeaponItem(19,R.drawable.bipod,3,"Bipod"));
		weaponItemList.add(new WeaponItem(18,R.drawable.mghandle,3,"MG Handle"));
		// Group membership follows the third argument, not the position in the list. These four
		// entries, Laser to Flashlight, carry 2 and so belong with the sights, even though they
		// sit among the grips.
		weaponItemList.add(new WeaponItem(40,R.drawable.laser,2,"Laser"));
		weaponItemList.add(new WeaponItem(41,R.drawable.peq,2,"PEQ IR"));
		weaponItemList.add(new WeaponItem(42,R.drawable.peqside,2,"PER IR Side"));
		weaponItemList.add(new WeaponItem(44,R.drawable.flashlight,2,"Flashlight"));
		weaponItemList.add(new WeaponItem(18,R.drawable.grenade_launcher,3,"M203 Launcher"));
		
		
		// This run is group 6 and starts at first number 15 rather than 1. Across the method,
		// group 6 uses each first number from 1 to 18 exactly once, not counting the entries with
		// 50 at the end.
		weaponItemList.add(new WeaponItem(15,R.drawable.p90_mag,6,"P90 Mag"));
		weaponItemList.add(new WeaponItem(1,R.drawable.akmag2,6,"AK47 Mag"));
		weaponItemList.add(new WeaponItem(9,R.drawable.g36mag,6,"G36 Mag"));
		weaponItemList.add(new WeaponItem(3,R.drawable.m4mag,6,"M4/16 Mag"));
		weaponItemList.add(new WeaponItem(4,R.drawable.m4mag2,6,"M4/16 Mag 2"));
		weaponItemList.add(new WeaponItem(12,R.drawable.mp5mag,6,"MP5 Mag"));
		weaponItemList.add(new WeaponItem(13,R.drawable.mp5mag3,6,"MP5 Mag 2"));
		weaponItemList.add(new WeaponItem(16,R.drawable.m249mag,6,"M249 Box"));
		weaponItemList.add(new WeaponItem(17,R.drawable.m249mag2,6,"M249 Box 2"));
		weaponItemList.add(new WeaponItem(8,R.drawable.scarmag,6,"Scar Mag"));
		
		/*List of Decorations*/
		
		weaponItemList.add(new WeaponItem(27,R.drawable.shape_square_gray,3,"Shape Square"));
		// Entries under the decorations heading also use third value 3, the same as the grips.
		// Only their first numbers, 22, 23 and 26 to 31, set them apart within group 3.
		weaponItemList.add(new WeaponItem(28,R.drawable.shape_triangle_gray,3,"Shape Triangle"));
		weaponItemList.add(new WeaponItem(29,R.drawable.shapre_halfcircle_gray,3,"Shape Half Circle"));
		weaponItemList.add(new WeaponItem(30,R.drawable.shape_circle_gray,3,"Shape Circle"));
		weaponItemList.add(new WeaponItem(31,R.drawable.laserbeam_red,3,"Laserbeam Red"));
		weaponItemList.add(new WeaponItem(26,R.drawable.flame,3,"Flame"));
		weaponItemList.add(new WeaponItem(22,R.drawable.bullet,3,"Bullet"));
		weaponItemList.add(new WeaponItem(23,R.drawable.bulletshell,3,"Bullet Shell"));
		
		
		
		//Sightcollection
		
		weaponItemList.add(new WeaponItem(2,R.drawable.acogchev,2,"ACOG Chev"));
		// Most entries under the sight heading use 2. The four Pistol Grip 3 to 6 entries further
		// down use 3 and take group 3 first numbers 3 to 6.
		weaponItemList.add(new WeaponItem(3,R.drawable.acogchev2,2,"ACOG Chev 2"));
		weaponItemList.add(new WeaponItem(25,R.drawable.boltsight,2,"Bolt Sight"));
		weaponItemList.add(new WeaponItem(26,R.drawable.carryhandle,2,"Carry Handle"));
		weaponItemList.add(new WeaponItem(14,R.drawable.cco,2,"CCO"));
		weaponItemList.add(new WeaponItem(15,R.drawable.cco2,2,"CCO 2"));
		weaponItemList.add(new WeaponItem(28,R.drawable.frontiron,2,"Front Ironsight"));
		weaponItemList.add(new WeaponItem(27,R.drawable.handlesight,2,"G36 Sight"));
		// This is the second Holo, with first number 6. The earlier one has 4. Both are kept, so a
		// search by name alone would find two.
		weaponItemList.add(new WeaponItem(6,R.drawable.holo,2,"Holo"));
		weaponItemList.add(new WeaponItem(20,R.drawable.largescope,2,"Sniper Scope"));
		weaponItemList.add(new WeaponItem(3,R.drawable.pgrip6,3,"Pistol Grip 3"));
		weaponItemList.add(new WeaponItem(4,R.drawable.pgrip7,3,"Pistol Grip 4"));
		weaponItemList.add(new WeaponItem(5,R.drawable.pgrip8,3,"Pistol Grip 5"));
		weaponItemList.add(new WeaponItem(6,R.drawable.pgrip9,3,"Pistol Grip 6"));
		weaponItemList.add(new WeaponItem(29,R.drawable.reariron,2,"Rear Ironsight"));
		weaponItemList.add(new WeaponItem(21,R.drawable.scope,2,"12x Scope"));
		weaponItemList.add(new WeaponItem(22,R.drawable.scope2,2,"12x Scope 2"));
		weaponItemList.add(new WeaponItem(23,R.drawable.scope3,2,"8x Scope"));
		weaponItemList.add(new WeaponItem(24,R.drawable.scope4,2,"8x Scope 2"));
		weaponItemList.add(new WeaponItem(12,R.drawable.smalldot,2,"Small Dot"));
		weaponItemList.add(new WeaponItem(7,R.drawable.smallholo,2,"Small Holo"));
		weaponItemList.add(new WeaponItem(19,R.drawable.spectre,2,"Spectre"));
		weaponItemList.add(new WeaponItem(13,R.drawable.springdot,2,"Spring Dot"));
		
		// Mount uses first number 44 with third value 2, exactly like Flashlight above, so the
		// pair (44, 2) occurs twice in the list.
		weaponItemList.add(new WeaponItem(44,R.drawable.mount,2,"Mount"));
		weaponItemList.add(new WeaponItem(45,R.drawable.mount2,2,"Mount 2"));
		weaponItemList.add(new WeaponItem(46,R.drawable.mount3,2,"Mount 4"));
		
		//List of Rifles
		
		weaponItemList.add(new WeaponItem(31,R.drawable.fiftycal_sniper,1,"Sniper"));//Sniper
		// Under the rifles heading every entry uses 1 except Long Barrel, which uses 4. The first
		// numbers 24 and 27 to 31 continue group 1's numbering.
		weaponItemList.add(new WeaponItem(27,R.drawable.boltrifle,1,"Boltrifle"));//Bolt Rifle
		// Long Barrel shares first number 31 with the Sniper entry above, but it sits in group 4
		// rather than 1, so the pair of numbers differs.
		weaponItemList.add(new WeaponItem(31,R.drawable.longbarrell,4,"Long Barrel"));//Long Barrel
		weaponItemList.add(new WeaponItem(28,R.drawable.m14_new,1,"M14"));//M14
		weaponItemList.add(new WeaponItem(29,R.drawable.m14sniper,1,"M14 Sniper"));//M14 Sniper
		weaponItemList.add(new WeaponItem(24,R.drawable.m249_rec2_lrg,1,"M249  2"));//M249  2
		weaponItemList.add(new WeaponItem(30,R.drawable.sniper_rec,1,"Sniper 2"));// Sniper 2
		
		
		
		//Bordercollection
		
		
		weaponItemList.add(new WeaponItem(1,R.drawable.camo_woodland,7,"Woodland Camo"));
		// Group 7 starts with the Woodland Camo entry just above. It and the next two use the
		// four-value constructor. From Digital Camo onward, every group 7 entry uses the six-value
		// form.
		weaponItemList.add(new WeaponItem(2,R.drawable.camo_desert,7,"Desert Camo"));
		weaponItemList.add(new WeaponItem(3,R.drawable.env_dirt,7,"Dirt"));
		// The longer constructor adds a boolean and a string. Every such call in this method
		// passes true, and the string is always camo_pack1 or flag_pack. Four-value calls pass
		// neither.
		weaponItemList.add(new WeaponItem(4,R.drawable.camo_acu,7,"Digital Camo",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(5,R.drawable.camo_multicam,7,"Multicam Style",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(6,R.drawable.camo_multicam2,7,"Multicam Style 2",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(7,R.drawable.camo_marpar,7,"Marpart Style",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(8,R.drawable.camo_digi_mar,7,"Digital Marpart",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(9,R.drawable.camo_navy,7,"Ocean Camo",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(10,R.drawable.camo_urban,7,"Urban Camo",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(11,R.drawable.camo_digi_white,7,"White Digital",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(12,R.drawable.camo_brown,7,"Brown Camo",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(13,R.drawable.camo_pink,7,"Pink Camo",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(14,R.drawable.camo_digitalsnow,7,"Winter Camo",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(15,R.drawable.war_skull,7,"War skull",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(16,R.drawable.war_nightvision,7,"Nightvision",true,"camo_pack1"));		
		weaponItemList.add(new WeaponItem(17,R.drawable.war_blood,7,"Blood Splatter",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(18,R.drawable.war_redline,7,"Redlines",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(19,R.drawable.bg_hazard,7,"Hazard Stripes",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(20,R.drawable.war_skulls,7,"Pirate Skulls",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(21,R.drawable.war_snake,7,"War Snake",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(22,R.drawable.war_snake2,7,"War Snake 2",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(23,R.drawable.war_stripes,7,"Stripes",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(24,R.drawable.env_metal,7,"Metal",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(25,R.drawable.env_oldwood,7,"Old Wood",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(26,R.drawable.env_redwood,7,"Red Wood",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(27,R.drawable.env_retinawood,7,"Retina Wood",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(28,R.drawable.env_rust,7,"Rust",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(29,R.drawable.env_wood,7,"Wood",true,"camo_pack1"));
		
		// From here the string switches to flag_pack. First numbers keep climbing, so group 7 uses
		// each value from 1 to 47 exactly once, in list order.
		weaponItemList.add(new WeaponItem(30,R.drawable.flg_usa,7,"U.S.A.",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(31,R.drawable.flg_usaslash,7,"U.S.A. Torn",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(32,R.drawable.flg_usaplain,7,"U.S.A. Plain",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(33,R.drawable.flg_usanew,7,"U.S.A. 2",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(34,R.drawable.flg_can,7,"Canada",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(35,R.drawable.flg_drg,7,"Dragon",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(36,R.drawable.flg_uk,7,"Great Britain",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(37,R.drawable.flg_jmc,7,"Jamaica",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(38,R.drawable.flg_jpn,7,"Japan",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(39,R.drawable.flg_rbl,7,"Rebel South",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(40,R.drawable.flg_germany,7,"Germany",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(41,R.drawable.flg_finland,7,"Finland",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(42,R.drawable.flg_australia,7,"Australia",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(43,R.drawable.flg_southafrica,7,"South Africa",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(44,R.drawable.flg_newzealand,7,"New Zealand",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(45,R.drawable.flg_netherlands,7,"Netherlands",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(46,R.drawable.flg_ireland,7,"Ireland",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(47,R.drawable.flg_usamural,7,"U.S.A. Mural",true,"flag_pack"));
		
		
		
		// Group 8 uses each first number from 1 to 30 once, in list order. Many of its entries
		// reuse a group 7 drawable and name under a different number; U.S.A. Torn, for example, is
		// 31 in group 7 and 15 here.
		weaponItemList.add(new WeaponItem(1,R.drawable.tinygrid,8,"Grid"));
		weaponItemList.add(new WeaponItem(2,R.drawable.bg_blueprint,8,"Blueprint"));
		weaponItemList.add(new WeaponItem(3,R.drawable.indoor_range,8,"Indoor Range"));
		weaponItemList.add(new WeaponItem(4,R.drawable.bg_pasture,8,"Pasture"));
		weaponItemList.add(new WeaponItem(5,R.drawable.bg_brickwall,8,"Brickwall"));
		weaponItemList.add(new WeaponItem(6,R.drawable.bg_fireworks,8,"Fireworks"));
		// This entry has the same drawable and name as the group 7 U.S.A. entry. It uses the
		// four-value constructor, while that one passes true and flag_pack, so the two differ
		// beyond their numbers.
		weaponItemList.add(new WeaponItem(7,R.drawable.flg_usa,8,"U.S.A."));
		// The camo_pack1 string also appears in group 8, both for drawables unique to this group
		// and for ones shared with group 7, such as War skull and Hazard Stripes.
		weaponItemList.add(new WeaponItem(8,R.drawable.bg_zombie,8,"Zombie",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(9,R.drawable.war_skull,8,"War skull",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(10,R.drawable.bg_zombietarget,8,"Zombie Target",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(11,R.drawable.bg_hazard,8,"Hazard Stripes",true,"camo_pack1"));
		weaponItemList.add(new WeaponItem(12,R.drawable.bg_eagle,8,"U.S.A. Eagle",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(13,R.drawable.bg_murica_dogfight,8,"U.S.A. Dogfight",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(14,R.drawable.flg_usamural,8,"U.S.A. Mural",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(15,R.drawable.flg_usaslash,8,"U.S.A. Torn",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(16,R.drawable.flg_usaplain,8,"U.S.A. Plain",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(17,R.drawable.flg_usanew,8,"U.S.A. 2",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(18,R.drawable.flg_can,8,"Canada",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(19,R.drawable.flg_drg,8,"Dragon",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(20,R.drawable.flg_uk,8,"Great Britain",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(21,R.drawable.flg_jmc,8,"Jamaica",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(22,R.drawable.flg_jpn,8,"Japan",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(23,R.drawable.flg_rbl,8,"Rebel South",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(24,R.drawable.flg_germany,8,"Germany",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(25,R.drawable.flg_finland,8,"Finland",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(26,R.drawable.flg_australia,8,"Australia",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(27,R.drawable.flg_southafrica,8,"South Africa",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(28,R.drawable.flg_newzealand,8,"New Zealand",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(29,R.drawable.flg_netherlands,8,"Netherlands",true,"flag_pack"));
		weaponItemList.add(new WeaponItem(30,R.drawable.flg_ireland,8,"Ireland",true,"flag_pack"));
		
		/*New Parts*/
		
		weaponItemList.add(new WeaponItem(7,R.drawable.pgrip3,3,"Pistol Grip 7"));
		// These lines, from Pistol Grip 7 to M4 Rear Sight, add to groups 3, 6, 4 and 1 in turn.
		// Each call lands at the end of the list whatever its group, so a group's entries end up
		// scattered across the whole list.
		weaponItemList.add(new WeaponItem(8,R.drawable.pgrip4,3,"Pistol Grip 8"));
		weaponItemList.add(new WeaponItem(10,R.drawable.g36mag2,6,"G36 Mag 2"));
		// Three group 6 entries are named M4/16 Mag, with first numbers 3, 5 and 6. Only the first
		// number and the drawable tell them apart.
		weaponItemList.add(new WeaponItem(5,R.drawable.m4mag_silver,6,"M4/16 Mag"));
		
		weaponItemList.add(new WeaponItem(10,R.drawable.g36toprail,4,"G36 Rail"));
		weaponItemList.add(new WeaponItem(7,R.drawable.m4recwithsight,1,"M4 Rear Sight"));
		
		
		/*  New Parts */
		
		weaponItemList.add(new WeaponItem(2,R.drawable.ak47_rec_2,1,"AK 47 Rec 2")); //AK 47 Rec
		// These group 1 entries take first numbers 2, 3, 8, 11, 12, 14, 15 and 16. Together with
		// M4 Rear Sight at 7, group 1 then holds each value from 1 to 31 exactly once before the
		// final block.
		weaponItemList.add(new WeaponItem(3,R.drawable.ak47_rec_3,1,"AK 47 Rec 3")); //AK 47 Rec 3
		weaponItemList.add(new WeaponItem(11,R.drawable.g36_lower,1,"G36 Rec")); //G36 Rec Lower
		weaponItemList.add(new WeaponItem(12,R.drawable.g36_lower_2,1,"G36 Rec 2")); // G36 Rec Lower 2
		weaponItemList.add(new WeaponItem(8,R.drawable.hk417,1,"417 Rec")); // HK 417 Rec
		weaponItemList.add(new WeaponItem(14,R.drawable.mp5_rec,1,"MP5 Rec 2")); //MP 5 Rec
		weaponItemList.add(new WeaponItem(15,R.drawable.mp5_rec2,1,"MP5 Rec 3"));
		weaponItemList.add(new WeaponItem(16,R.drawable.mp5_rec3,1,"MP5 Rec 4"));
		
		// AK47 Mag, G36 Mag and M249 Box repeat earlier group 6 names under new first numbers. The
		// earlier ones are 1, 9 and 16; these are 2, 11 and 18.
		weaponItemList.add(new WeaponItem(2,R.drawable.ak47_mag,6,"AK47 Mag")); // AK47 Mag
		weaponItemList.add(new WeaponItem(14,R.drawable.aug_mag,6,"AUG Mag")); // AUG Mag
		weaponItemList.add(new WeaponItem(11,R.drawable.g36_mag,6,"G36 Mag")); //G36 Mag
		weaponItemList.add(new WeaponItem(7,R.drawable.hk417_mag,6,"417 Mag")); // H417 Mag
		weaponItemList.add(new WeaponItem(6,R.drawable.m416_mag_bullets,6,"M4/16 Mag")); //M4 Mag
		weaponItemList.add(new WeaponItem(18,R.drawable.m249_boxmag,6,"M249 Box")); // M249 Box Mag
		
		// Bayonet takes first number 19 in group 3, which Bipod already has, so that pair also
		// occurs twice.
		weaponItemList.add(new WeaponItem(19,R.drawable.bayonet,3,"Bayonet")); // Bayonet
		weaponItemList.add(new WeaponItem(20,R.drawable.bayonet2,3,"Bayonet 2")); // Bayonet 2
		weaponItemList.add(new WeaponItem(21,R.drawable.bayonet3,3,"Bayonet 3")); // Bayonet 3
		weaponItemList.add(new WeaponItem(24,R.drawable.muzzle_flash,3,"Muzzle Flash")); // Muzzle Flash 
		weaponItemList.add(new WeaponItem(25,R.drawable.muzzle_flash2,3,"Muzzle Flash 2")); // Muzzle FLash 2 
		
		weaponItemList.add(new WeaponItem(11,R.drawable.g36_handguard2,4,"G36 Handguard 2")); // Handguard 2 G36
		
		// This repeats the name MP5 Barrel from the group 4 entry numbered 5. This one is numbered
		// 6 and has a different drawable.
		weaponItemList.add(new WeaponItem(6,R.drawable.mp5_barrel,4,"MP5 Barrel"));
		weaponItemList.add(new WeaponItem(7,R.drawable.mp5_barrel2,4,"MP5 Barrel 2"));
		weaponItemList.add(new WeaponItem(36,R.drawable.suppressor2,4,"Supressor"));
		
		// These four fill group 5 numbers 11 to 14. MP5 Stock repeats the name of the earlier
		// entry numbered 10.
		weaponItemList.add(new WeaponItem(11,R.drawable.mp5_foldingstock,5,"MP5 Stock")); // MP5 Folding Stock
		weaponItemList.add(new WeaponItem(12,R.drawable.mp5_solidstock,5,"MP5 Stock 2"));
		weaponItemList.add(new WeaponItem(13,R.drawable.mp5_stock,5,"MP5 Stock 3")); // MP5 STOCK 
		weaponItemList.add(new WeaponItem(14,R.drawable.mp5_stock2,5,"MP5 Stock 4")); // MP5 STOCK 2
		
		weaponItemList.add(new WeaponItem(16,R.drawable.high_powered_optic,2,"HPO"));
		
		
		/* New Parts */ 
		
		weaponItemList.add(new WeaponItem(9,R.drawable.pg_new,3,"Pistol Grip 9"));
		// G36 Stock here, then Folding Stock, MP40 Stock and Recoil Stock below, take group 5
		// numbers 15, 20, 21 and 22. These close the remaining gaps in 1 to 26.
		weaponItemList.add(new WeaponItem(15,R.drawable.g36stock,5,"G36 Stock"));
		weaponItemList.add(new WeaponItem(20,R.drawable.foldingstocknew,5,"Folding Stock"));
		// The flip sights are listed all down, then all up, but their first numbers interleave:
		// down takes the even values 30 to 38 and up takes the odd values 31 to 39. Sorting group
		// 2 by first number would therefore put each down entry right before its matching up
		// entry, for example 30 then 31.
		weaponItemList.add(new WeaponItem(30,R.drawable.isight1_down,2,"Flip sight 1 down"));
		weaponItemList.add(new WeaponItem(32,R.drawable.isight2_down,2,"Flip sight 2 down"));
		weaponItemList.add(new WeaponItem(34,R.drawable.isight3_down,2,"Flip sight 3 down"));
		weaponItemList.add(new WeaponItem(36,R.drawable.isight4_down,2,"Flip sight 4 down"));
		weaponItemList.add(new WeaponItem(38,R.drawable.isight5_down,2,"Flip sight 5 down"));
		weaponItemList.add(new WeaponItem(31,R.drawable.isight1_up,2,"Flip sight 1 up"));
		weaponItemList.add(new WeaponItem(33,R.drawable.isight2_up,2,"Flip sight 2 up"));
		weaponItemList.add(new WeaponItem(35,R.drawable.isight3_up,2,"Flip sight 3 up"));
		weaponItemList.add(new WeaponItem(37,R.drawable.isight4_up,2,"Flip sight 4 up"));
		weaponItemList.add(new WeaponItem(39,R.drawable.isight5_up,2,"Flip sight 5 up"));
		
		weaponItemList.add(new WeaponItem(21,R.drawable.mp40_stock,5,"MP40 Stock"));
		
		weaponItemList.add(new WeaponItem(10,R.drawable.pistol_grip10,3,"Pistol Grip 10"));
		weaponItemList.add(new WeaponItem(11,R.drawable.pistol_grip11,3,"Pistol Grip 11"));
		
		// P90 Upper uses first number 13 in group 4, which Rail near the start already uses, so
		// (13, 4) occurs twice.
		weaponItemList.add(new WeaponItem(13,R.drawable.p90_upper,4,"P90 Upper"));
		weaponItemList.add(new WeaponItem(22,R.drawable.recoil_stock,5,"Recoil Stock"));
		
		
		
		/* Additional Parts */
		
		weaponItemList.add(new WeaponItem(50,R.drawable.uzi_receicer_s,1,"Uzi"));
		// Every entry from the Uzi receiver just above to the end uses first number 50, spread
		// over groups 1 to 6. Within a group these share one number and differ only by drawable
		// and name. The bare name MP7 alone appears in five groups.
		weaponItemList.add(new WeaponItem(50,R.drawable.uzi_barrel_t,4,"Uzi"));
		weaponItemList.add(new WeaponItem(50,R.drawable.uzi_magazine_t,6,"Uzi"));
		
		// Each set adds its parts one group at a time. Drawables named for a receiver go with 1,
		// barrels with 4, stocks with 5, magazines with 6 and sights with 2, but not every set has
		// every part.
		weaponItemList.add(new WeaponItem(50,R.drawable.mp7_rec_s,1,"MP7"));
		weaponItemList.add(new WeaponItem(50,R.drawable.mp7_barrel_s,4,"MP7"));
		weaponItemList.add(new WeaponItem(50,R.drawable.mp7_stock_s,5,"MP7"));
		weaponItemList.add(new WeaponItem(50,R.drawable.mp7_mag_s,6,"MP7"));
		
		weaponItemList.add(new WeaponItem(50,R.drawable.mp7_front_sight_s,2,"MP7 Front Sight"));
		weaponItemList.add(new WeaponItem(50,R.drawable.mp7_rear_sight_s,2,"MP7 Rear Sight"));
		weaponItemList.add(new WeaponItem(50,R.drawable.mp7_under_grip_s,3,"MP7"));
		
		weaponItemList.add(new WeaponItem(50,R.drawable.bizon_receiver_s,1,"Bizon"));
		weaponItemList.add(new WeaponItem(50,R.drawable.bizon_barrel_s,4,"Bizon"));
		weaponItemList.add(new WeaponItem(50,R.drawable.bizon_stock_s,5,"Bizon"));
		
		weaponItemList.add(new WeaponItem(50,R.drawable.g3a3_receiver_s,1,"G3A3"));
		weaponItemList.add(new WeaponItem(50,R.drawable.g3a3_barrel_s,4,"G3A3"));
		weaponItemList.add(new WeaponItem(50,R.drawable.g3a3_stock_s,5,"G3A3"));
		weaponItemList.add(new WeaponItem(50,R.drawable.g3a3_mag_s,6,"G3A3"));
		weaponItemList.add(new WeaponItem(50,R.drawable.g3a3_rear_sight_s,2,"G3A3 Rear Sight"));
		
		
		weaponItemList.add(new WeaponItem(50,R.drawable.g36_rec_s,1,"G36"));
		weaponItemList.add(new WeaponItem(50,R.drawable.g36_barr_s,4,"G36"));
		weaponItemList.add(new WeaponItem(50,R.drawable.g36_stock_s,5,"G36"));
		weaponItemList.add(new WeaponItem(50,R.drawable.g36_mag_s,6,"G36"));
		weaponItemList.add(new WeaponItem(50,R.drawable.g36_rear_sight_s,2,"G36 Rear Sight"));
		weaponItemList.add(new WeaponItem(50,R.drawable.g36_front_sight_s,2,"G36 Front Sight"));
		
		// The M27 set follows the same pattern as G36 above. It has a receiver, barrel, stock and
		// magazine plus both a rear and a front sight in group 2, whereas G3A3 has only a rear
		// sight.
		weaponItemList.add(new WeaponItem(50,R.drawable.m27_receiver_s,1,"M27"));
		weaponItemList.add(new WeaponItem(50,R.drawable.m27_barrel_s,4,"M27"));
		weaponItemList.add(new WeaponItem(50,R.drawable.m27_stock_s,5,"M27"));
		weaponItemList.add(new WeaponItem(50,R.drawable.m27_mag_s,6,"M27"));
		weaponItemList.add(new WeaponItem(50,R.drawable.m27_rear_sight_s,2,"M27 Rear Sight"));
		weaponItemList.add(new WeaponItem(50,R.drawable.m27_front_sight_s,2,"M27 Front Sight"));
		
		
		
		// Because the field itself is returned, calling getWeaponItemList again while iterating
		// over an earlier result clears the list under that iteration. ArrayList's iterator
		// reports this, on a best-effort basis, by throwing ConcurrentModificationException.
		return weaponItemList;
	}
}
