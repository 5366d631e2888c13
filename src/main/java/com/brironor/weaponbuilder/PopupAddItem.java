/*
 * showPopupWindow has an empty body, so calling it has no effect.
 */
package com.brironor.weaponbuilder;

public class PopupAddItem 
{
	public void showPopupWindow()
	{
	}
}
