/*
 * Robolectric's own shadow of Activity builds managed dialogs through onCreateDialog(int) alone,
 * where Android calls onCreateDialog(int, Bundle), which MainActivity overrides. This shadow, named
 * in robolectric.properties, lets Android's own Activity code show, dismiss and remove managed
 * dialogs.
 */
package org.xeustechnologies.android.qindex;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return reflector(ManagedDialogs.class, activity).showDialog(id, args);
    }

    @Implementation
    protected void dismissDialog(int id) {
        reflector(ManagedDialogs.class, activity).dismissDialog(id);
    }

    @Implementation
    protected void removeDialog(int id) {
        reflector(ManagedDialogs.class, activity).removeDialog(id);
    }

    @ForType(value = Activity.class, direct = true)
    interface ManagedDialogs {
        boolean showDialog(int id, Bundle args);

        void dismissDialog(int id);

        void removeDialog(int id);
    }
}
