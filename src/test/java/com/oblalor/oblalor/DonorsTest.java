/*
 * Each test gets a fresh DonorService on a free local port and routes the JVM's plain-HTTP traffic
 * to it as a proxy, so the SOAP calls made by Registrationform and Donorlist reach that in-memory
 * service. The form and search helpers build the activities the way the app's own screens do. The
 * tests cover the registration round trip, field and date validation, search results with their
 * dial, SMS and click actions, and the hidden list when the network or the service is gone.
 */
package com.oblalor.oblalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import donorsearch.DonorService;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Registering and finding donors through the app's activities, against the donor service stand-in
@RunWith(RobolectricTestRunner.class)
public class DonorsTest {

    private HttpServer service;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port, and each start builds a new DonorService with
        // an empty donor list, so no test sees another's donors.
        service = DonorService.start(0);
        // HttpURLConnection honours these properties, so HTTP requests to any host go to the local
        // service instead.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getAddress().getPort()));
    }

    @After
    public void stopService() {
        service.stop(0);
        // Cleared so connections made after this test go direct again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Fills the registration fields without submitting; callers click btn_signup or call validate
     * themselves, and spinner selection is passed false to skip animation.
     */
    private Registrationform form(String name, int blood, String date, String mobile, String mobile1, int city) {
        Registrationform form = Robolectric.buildActivity(Registrationform.class).setup().get();
        ((EditText) form.findViewById(R.id.input_name)).setText(name);
        ((Spinner) form.findViewById(R.id.input_blood)).setSelection(blood, false);
        ((EditText) form.findViewById(R.id.input_date)).setText(date);
        ((EditText) form.findViewById(R.id.input_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.input_mobile1)).setText(mobile1);
        ((Spinner) form.findViewById(R.id.input_city)).setSelection(city, false);
        return form;
    }

    private ListView search(String bgroup, String bgcity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Donorlist.class)
                .putExtra("bgroup", bgroup).putExtra("bgcity", bgcity);
        // Uses the same bgroup and bgcity extras as the home screen's search button.
        return (ListView) Robolectric.buildActivity(Donorlist.class, intent).setup().get().findViewById(R.id.listView1);
    }

    @Test
    public void registersADonorWhomTheSearchFinds() {
        // The test expects blood position 7 and city position 1 to register O+ and Chennai, since
        // the search below finds the donor there.
        form("Ravi Kumar", 7, "15/08/1990", "9876543210", "", 1).findViewById(R.id.btn_signup).performClick();
        // Advances the main looper's clock by three seconds, running tasks posted with delays up
        // to then, so the registration's toast is shown before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());

        ListView list = search("O+", "Chennai");
        assertEquals(1, list.getAdapter().getCount());
        Student donor = (Student) list.getAdapter().getItem(0);
        assertEquals("Ravi Kumar", donor.getName());
        assertEquals("9876543210", donor.getMobile1());
        // The alternate mobile left empty on the form comes back from the search as "0".
        assertEquals("0", donor.getMobile2());
    }

    @Test
    public void badFieldsAreMarkedAndNothingIsSent() {
        // The name "Ra" has only two characters, "123" is too short for an alternate number, and
        // city position 0 is expected to count as no city selected.
        Registrationform form = form("Ra", 1, "15/08/1990", "9876543210", "123", 0);
        form.findViewById(R.id.btn_signup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Registering failed", ShadowToast.getTextOfLatestToast());
        // Exactly one toast appears, the failure one.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("at least 3 characters", form._nameText.getError().toString());
        assertEquals("enter correct alternate number", form._mobile1Text.getError().toString());
        // A spinner's error is set on its selected view, which is a TextView here.
        assertEquals("select city", ((TextView) form._cityText.getSelectedView()).getError().toString());
    }

    @Test
    public void dateRules() {
        // All fields except the date are valid, so each validate result below depends on the date
        // alone.
        Registrationform form = form("Ravi Kumar", 1, "", "9876543210", "9876543211", 1);
        String[] good = {"30/04/1990", "29/02/1992", "31/12/1990"};
        // The bad dates cover day 31 in 30-day months, 29 February of non-leap 1991, 30 February
        // of leap 1992, month 13, day 32, a one-digit day, wrong separators and letters.
        String[] bad = {"31/04/1990", "31/11/1990", "29/02/1991", "30/02/1992", "15/13/1990", "32/01/1990", "1/08/1990", "15-08-1990", "15//081990", "ab/cd/efgh"};
        for (String date : good) {
            form._dateText.setText(date);
            assertTrue(date, form.validate());
        }
        for (String date : bad) {
            form._dateText.setText(date);
            assertFalse(date, form.validate());
        }
    }

    @Test
    public void findsTheDonorsOfAGroupInACity() {
        Registrationform form = Robolectric.buildActivity(Registrationform.class).setup().get();
        // Calls Call directly with name, group, city, mobile, alternate and birth date, so three
        // donors are registered without filling the form.
        form.Call("Asha", "A+", "Madurai", "9000000001", "9000000002", "01/01/1990");
        form.Call("Babu", "A+", "Madurai", "9000000003", "0", "02/02/1991");
        form.Call("Chitra", "A+", "Salem", "9000000004", "0", "03/03/1992");

        ListView list = search("A+", "Madurai");
        // Chitra is in Salem, so only the two Madurai donors are listed, in the order they were
        // registered.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Asha", ((Student) list.getAdapter().getItem(0)).getName());
        assertEquals("Babu", ((Student) list.getAdapter().getItem(1)).getName());
        // Donorlist is expected to store the searched group and city in the application object.
        MyAppApplication app = (MyAppApplication) RuntimeEnvironment.getApplication();
        assertEquals("A+", app.getBloodGroup());
        assertEquals("Madurai", app.getCity());

        // A null convertView makes the adapter build a fresh row.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.imageButton).performClick();
        // The dial starts through the application context, so it is read from the application's
        // shadow.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());

        row.findViewById(R.id.imageButton1).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Both numbers are joined by ';'; Babu's alternate is "0", so his message goes only to
        // 9000000003.
        assertEquals("smsto:9000000001;9000000002", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("A+ blood group is required at Madurai."));
        list.getAdapter().getView(1, null, list).findViewById(R.id.imageButton1).performClick();
        assertEquals("smsto:9000000003", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Position and id are both 1, so the toast's number doesn't show which of the two the app
        // reports.
        list.performItemClick(row, 1, 1);
        assertEquals("List Item Clicked:1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noConnectionOrNoServiceHidesTheList() {
        // The network is still up here; only the service call fails, and the list is still hidden.
        service.stop(0);
        assertEquals(View.INVISIBLE, search("A+", "Madurai").getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network ConnectionDetector returns false, and the screen shows the
        // connection message found through the list's parent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ListView list = search("A+", "Madurai");
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals("No Internet Connection", ((TextView) ((View) list.getParent()).findViewById(R.id.textView10)).getText().toString());
    }
}
