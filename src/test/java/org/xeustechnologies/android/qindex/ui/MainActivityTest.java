package org.xeustechnologies.android.qindex.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.xeustechnologies.android.qindex.Start.*;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.xeustechnologies.android.qindex.AppTest;
import org.xeustechnologies.android.qindex.R;

public class MainActivityTest extends AppTest {

    @Test
    public void explore() throws Exception {
        Activity main = launch().get();
        search(main, "1");
        System.out.println(rows(main));
        System.out.println("MENU " + shadowOf(main).getOptionsMenu());
        ListView lv = main.findViewById(R.id.List);
        System.out.println("LV " + lv.getWidth() + "x" + lv.getHeight() + " att=" + lv.isAttachedToWindow() + " count=" + lv.getCount() + " children=" + lv.getChildCount() + " layoutReq=" + lv.isLayoutRequested());
        shadowOf(android.os.Looper.getMainLooper()).runToEndOfTasks();
        System.out.println("LV " + lv.getWidth() + "x" + lv.getHeight() + " att=" + lv.isAttachedToWindow() + " count=" + lv.getCount() + " children=" + lv.getChildCount() + " layoutReq=" + lv.isLayoutRequested());
        System.out.println("AB " + main.getActionBar() + " feat " + main.getWindow().hasFeature(android.view.Window.FEATURE_ACTION_BAR));
        main.invalidateOptionsMenu(); waitFor(() -> true); waitFor(() -> true);
        System.out.println("MENU2 " + shadowOf(main).getOptionsMenu());
        contextMenu(lv, 3, 2);
        waitForDialog();
        System.out.println(rows(main));
    }
}
