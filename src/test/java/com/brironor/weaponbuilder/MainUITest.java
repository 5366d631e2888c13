package com.brironor.weaponbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainUITest {

    @Test
    public void startsFromTheManifestWithItsButtonsAndLink() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.brironor.weaponbuilder");
        ActivityController<mainUI> controller = Robolectric.buildActivity(mainUI.class, launch).setup();
        mainUI activity = controller.get();
        assertNotNull((Button) activity.findViewById(R.id.button1));
        assertNotNull((Button) activity.findViewById(R.id.button2));
        TextView link = activity.findViewById(R.id.TextView1);
        assertEquals("Images courtesy of Sample Studio", link.getText().toString());
    }
}
