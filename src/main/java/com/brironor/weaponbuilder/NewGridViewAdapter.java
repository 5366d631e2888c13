package com.brironor.weaponbuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fills the popup grid: the parts of one group (1 to 6), the textures (7), the backgrounds (8),
 * or the saved styles. A tap adds, swaps, textures, sets the background or applies the style;
 * a locked premium item asks for its purchase instead.
 */
public class NewGridViewAdapter extends BaseAdapter {

	private static final int GROUP_TEXTURE = 7;
	private static final int GROUP_BACKGROUND = 8;
	private static final int NO_PART = -1;

	private final Activity activity;
	private final Context context;
	private final int group;
	private final int selectedIndex;
	// index of the placed part the menu's change swaps, or NO_PART
	private final int partIndex;
	// indexes into NewBuildView.myWeaponItemList, in grid order
	private final ArrayList<Integer> itemIndexes = new ArrayList<Integer>();
	private final ArrayList<StyleItem> styles;

	/** The items of a group, for the part at selectedIndex. Every caller passes items as null. */
	public NewGridViewAdapter(Activity activity, Context context, int group,
			ArrayList<WeaponItem> items, int selectedIndex) {
		this(activity, context, group, selectedIndex, NO_PART);
	}

	/** The items of the part's group, to swap the part at partIndex for one of them. */
	public NewGridViewAdapter(Activity activity, Context context, int group, int partIndex) {
		this(activity, context, group, NO_PART, partIndex);
	}

	/** The saved styles, to apply to the part at selectedIndex. */
	public NewGridViewAdapter(Activity activity, Context context, ArrayList<StyleItem> styles,
			int selectedIndex) {
		this.activity = activity;
		this.context = context;
		this.group = 0;
		this.selectedIndex = selectedIndex;
		this.partIndex = NO_PART;
		this.styles = styles;
	}

	private NewGridViewAdapter(Activity activity, Context context, int group, int selectedIndex,
			int partIndex) {
		this.activity = activity;
		this.context = context;
		this.group = group;
		this.selectedIndex = selectedIndex;
		this.partIndex = partIndex;
		this.styles = null;

		final ArrayList<WeaponItem> all = NewBuildView.myWeaponItemList;
		for (int i = 0; i < all.size(); i++) {
			WeaponItem item = all.get(i);
			if (item.getIntItemType() == group) {
				itemIndexes.add(i);
			}
		}
		Collections.sort(itemIndexes, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return all.get(a).getItemOrder() - all.get(b).getItemOrder();
			}
		});
	}

	@Override
	public int getCount() {
		return styles != null ? styles.size() : itemIndexes.size();
	}

	@Override
	public Object getItem(int position) {
		return styles != null ? styles.get(position)
				: NewBuildView.myWeaponItemList.get(itemIndexes.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		cell.setPadding(4, 4, 4, 4);

		TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setTextColor(Color.BLACK);

		if (styles != null) {
			final StyleItem style = styles.get(position);
			name.setText(style.getstyleName());
			cell.addView(name);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewBuildView.applyStyle(style, selectedIndex, context);
					closeGrid();
				}
			});
			return cell;
		}

		final int itemIndex = itemIndexes.get(position);
		final WeaponItem item = NewBuildView.myWeaponItemList.get(itemIndex);
		item.setIsLocked(item.getIsPremium()
				&& !NewBuildView.getOwnedSkus().contains(item.getSkuName()));

		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		image.setMaxHeight(120);
		image.setImageResource(item.getResID());
		name.setText(item.getName());
		if (item.getIsLocked()) {
			// a dark shade over the image marks a locked item
			image.setColorFilter(Color.argb(160, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
			name.setText(item.getName() + " (locked)");
		}
		cell.addView(image);
		cell.addView(name);

		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemTapped(item, itemIndex);
			}
		});
		return cell;
	}

	private void onItemTapped(WeaponItem item, int itemIndex) {
		if (item.getIsLocked()) {
			NewMoveActivity.popLockedToast();
			if (activity instanceof StyleItemActivity) {
				StyleItemActivity.getItemPurchasedNew(item.getSkuName());
			} else {
				NewMoveActivity.getItemPurchasedNew(item.getSkuName(), activity);
			}
			return;
		}
		if (partIndex != NO_PART) {
			NewBuildView.assignItemReplaced(partIndex, itemIndex, context);
		} else if (group == GROUP_BACKGROUND) {
			NewBuildView.setBackground(itemIndex);
		} else if (group == GROUP_TEXTURE) {
			// setCamo also refreshes the style editor and closes its grid
			NewBuildView.getMImagesAtIndex(selectedIndex).setCamo(itemIndex);
			return;
		} else {
			// parts of one group share a layer
			NewBuildView.assignItemNew(itemIndex, group, group, context);
		}
		closeGrid();
	}

	private void closeGrid() {
		if (activity instanceof StyleItemActivity) {
			StyleItemActivity.dismissWindow();
		} else {
			NewBuildView.dismissWindow(NewBuildView.mwindow);
		}
	}
}
