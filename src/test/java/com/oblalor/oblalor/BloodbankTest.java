package com.oblalor.oblalor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, launcher).setup().get();
    }

    @Test
    public void startsBloodbankFromTheLauncher() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof Bloodbank);
        assertTrue(activity.getApplication() instanceof MyAppApplication);
    }
}
