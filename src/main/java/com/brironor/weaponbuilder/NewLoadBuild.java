/*
 * Reads every saved build from the database once, when the screen is created, into a list of plain
 * records. It then shows them in a list whose rows carry the name, saved date and screenshot. A
 * tap starts the builder with the build's id as the extra loadSaveGameId.
 */
package com.brironor.weaponbuilder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Lists the saved builds with name, date and screenshot; a tap opens the build in the builder.
 */
public class NewLoadBuild extends Activity {

	/**
	 * Opened and closed again within onCreate, only while the cursor is read.
	 */
	private final NewDBhelper db = new NewDBhelper(this);

	// one saved build: getAllGames columns 0 id, 1 name, 2 saved date, 4 screenshot path
	private static class SavedBuild {
		String id;
		String name;
		String date;
		String imagePath;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadbuild);

		final ArrayList<SavedBuild> builds = new ArrayList<SavedBuild>();
		db.open();
		Cursor cursor = db.getAllGames();
		// moveToNext starts before the first row, so this visits every row, and an empty table
		// leaves the list empty.
		while (cursor.moveToNext()) {
			SavedBuild build = new SavedBuild();
			build.id = cursor.getString(0);
			build.name = cursor.getString(1);
			build.date = cursor.getString(2);
			build.imagePath = cursor.getString(4);
			builds.add(build);
		}
		cursor.close();
		db.close();

		ListView list = (ListView) findViewById(R.id.buildList);
		list.setAdapter(new ArrayAdapter<SavedBuild>(this, R.layout.loadbuild_row, builds) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list offers one instead of inflating a new one.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.loadbuild_row, parent, false);
				SavedBuild build = getItem(position);
				((TextView) row.findViewById(R.id.buildName)).setText(build.name);
				((TextView) row.findViewById(R.id.buildDate)).setText(build.date);
				// The stored value is a bare file path, so the file scheme is put in front for the
				// image loader.
				ImageLoader.getInstance().displayImage("file://" + build.imagePath,
						(ImageView) row.findViewById(R.id.buildImage));
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NewLoadBuild.this, NewMoveActivity.class);
				// builds is in list order, so the position tapped indexes straight into it.
				intent.putExtra("loadSaveGameId", builds.get(position).id);
				startActivity(intent);
			}
		});
	}
}
