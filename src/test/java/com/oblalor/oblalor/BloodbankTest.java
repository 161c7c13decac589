/*
 * Checks under Robolectric that the package's launcher intent opens Bloodbank inside
 * MyAppApplication. It also checks the home screen: the search button starts Donorlist with the
 * chosen group and city as extras, and the second button starts Registrationform. Both tests get
 * their activity from launch, which runs it through setup.
 */
package com.oblalor.oblalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BloodbankTest {

    private Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.oblalor.oblalor");
        // The class comes from the manifest's launcher entry, not a fixed name, so the first test
        // fails if another activity is declared as the launcher.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, launcher).setup().get();
    }

    @Test
    public void startsBloodbankFromTheLauncher() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof Bloodbank);
        assertTrue(activity.getApplication() instanceof MyAppApplication);
    }

    @Test
    public void homeScreenStartsTheSearchAndTheRegistration() throws Exception {
        Activity activity = launch();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(2);
        activity.findViewById(R.id.button).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // start caused by the second click.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Donorlist.class.getName(), search.getComponent().getClassName());
        assertEquals("B+", search.getStringExtra("bgroup"));
        assertEquals("Coimbatore", search.getStringExtra("bgcity"));

        activity.findViewById(R.id.button1).performClick();
        assertEquals(Registrationform.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
