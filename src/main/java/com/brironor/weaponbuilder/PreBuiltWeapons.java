/*
 * Builds a preset weapon as a list of placed Img parts. The constructor keeps the context and its
 * Resources, then calls getM4A4, which creates seven parts. Each part takes its resource ID and
 * name from the shared myWeaponItemList at a fixed index. It is then loaded and given an item
 * type, angle, position and the same index. The list is stored in the static placedItemsNew and
 * also returned.
 */
package com.brironor.weaponbuilder;

import android.content.Context;
import android.content.res.Resources;

import com.brironor.weaponbuilder.NewBuildView.Img;

import java.util.ArrayList;

public class PreBuiltWeapons 
{
	/**
	 * Built once when the class loads; every index used below (234, 9, 226, 62, 49, 259, 250) must
	 * exist in it, or get throws IndexOutOfBoundsException.
	 */
	public static ArrayList<WeaponItem> myWeaponItemList = new ItemList().getWeaponItemList();
	private static Resources mResources;
	public static ArrayList<Img> placedItemsNew;

	private Context context = null;

	public PreBuiltWeapons(Context myContext)
	{
		context = myContext;
		// Must be set before getM4A4 runs, since every Img is built and loaded with it; being
		// static, a later instance replaces it for all.
		mResources = context.getResources();


		getM4A4();
	}

	public ArrayList<Img> getM4A4()
	{
		// Each call makes a new list, so the static field holds only the latest build's parts.
		placedItemsNew = new ArrayList<Img>();
		Img magazine = new Img(myWeaponItemList.get(234).getResID(), mResources, myWeaponItemList.get(234).getName(), context);

		magazine.load(mResources);

		magazine.setIntItemType(6);
		magazine.setAngle(0);
		magazine.setPos(885.019f, 773.74f, 1.16384f,1.68384f,  0.0f);
		magazine.setMyNewImageListIndex(234);
		// Only the magazine gets an item colour; the other six parts keep whatever Img sets by
		// default.
		magazine.setItemColor(9999);

		placedItemsNew.add(magazine);

		Img gripFore = new Img(myWeaponItemList.get(9).getResID(), mResources, myWeaponItemList.get(9).getName(), context); 

		gripFore.load(mResources);

		gripFore.setIntItemType(4);
		gripFore.setAngle(0);
		gripFore.setPos(466.441f, 501.457f, 0.908347f,0.908347f,  0.0f);
		gripFore.setMyNewImageListIndex(9);

		placedItemsNew.add(gripFore);

		Img gunHost = new Img(myWeaponItemList.get(226).getResID(), mResources, myWeaponItemList.get(226).getName(), context);

		gunHost.load(mResources);

		gunHost.setIntItemType(1);
		gunHost.setAngle(0);

		// The last argument is the int 0, widened to float to match the other calls.
		gunHost.setPos(1016.65f, 588.779f, 1.0f,1.0f, 0);
		gunHost.setMyNewImageListIndex(226);

		placedItemsNew.add(gunHost); 

		////////////////////
		Img topRis = new Img(myWeaponItemList.get(62).getResID(), mResources, myWeaponItemList.get(62).getName(), context);

		topRis.load(mResources);

		topRis.setIntItemType(5);
		topRis.setAngle(0);

		topRis.setPos(1335.34f, 550.811f, 1.0f, 1.0f, 0);
		topRis.setMyNewImageListIndex(62);

		placedItemsNew.add(topRis); 

		///////////////////////////
		Img m4a1LeftRearBarrel = new Img(myWeaponItemList.get(49).getResID(), mResources, myWeaponItemList.get(49).getName(), context);

		m4a1LeftRearBarrel.load(mResources);

		m4a1LeftRearBarrel.setIntItemType(5);
		m4a1LeftRearBarrel.setAngle(0);
		m4a1LeftRearBarrel.setPos(1425.31f, 644.546f, 1.0f,1.0f, 0);
		m4a1LeftRearBarrel.setMyNewImageListIndex(49);

		placedItemsNew.add(m4a1LeftRearBarrel);

		//////////////////////////////////////
		Img bigTopRis = new Img(myWeaponItemList.get(259).getResID(), mResources, myWeaponItemList.get(259).getName(), context);

		bigTopRis.load(mResources);

		bigTopRis.setIntItemType(2);
		bigTopRis.setAngle(0);
		bigTopRis.setPos(1085.48f, 426.621f, 1.0f,1.0f, 0);
		bigTopRis.setMyNewImageListIndex(259);

		placedItemsNew.add(bigTopRis);

		//////////////////////////////////////
		Img frontGrip = new Img(myWeaponItemList.get(250).getResID(), mResources, myWeaponItemList.get(250).getName(), context);

		frontGrip.load(mResources);

		frontGrip.setIntItemType(3);
		frontGrip.setAngle(0);
		frontGrip.setPos(1156.48f, 735.127f, 1.0f, 1.0f, 0);
		frontGrip.setMyNewImageListIndex(250);

		placedItemsNew.add(frontGrip);
		// The constructor ignores this return value; callers there read placedItemsNew instead.
		return placedItemsNew;

	}
}
