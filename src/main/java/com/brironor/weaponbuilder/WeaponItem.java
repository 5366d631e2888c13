package com.brironor.weaponbuilder;

public class WeaponItem {
	private int resID; // Drawable resource of item or Icon
	private int intItemType; // integer defining item type of weapon
	private String name; // name of item
	private boolean isPremium; // defines if item is premium item
	private String skuName;	// defines skuName of item if premium
	private Boolean isLocked = false;
	private int itemOrder;

	public WeaponItem(int itemOrder, int resID, int intItemType, String name) {
		this.resID = resID;
		this.intItemType = intItemType;
		this.name = name;
		this.isPremium = false;
		this.itemOrder = itemOrder;
	}

	public WeaponItem(int itemOrder, int resID, int intItemType, String name, boolean isPremium, String skuName) {
		this.resID = resID;
		this.intItemType = intItemType;
		this.name = name;
		this.isPremium = isPremium;
		this.skuName = skuName;
		this.itemOrder = itemOrder;
	}

	public int getResID() {
		return resID;
	}

	public int getIntItemType() {
		return intItemType;
	}

	public String getName() {
		return name;
	}

	public boolean getIsPremium() {
		return isPremium;
	}

	public String getSkuName() {
		return skuName;
	}
	
	public Boolean getIsLocked() {
		return isLocked;
	}
	
	public void setIsLocked(Boolean isLock) {
		isLocked = isLock;
	}
	
	public int getItemOrder() {
		return this.itemOrder;
	}
}
