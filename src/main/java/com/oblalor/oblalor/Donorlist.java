/*
 * Donor results screen. onCreate reads the blood group and city extras and stores them in the
 * application object, where the SMS button in MyArrayAdapter later reads them. It then calls a
 * SOAP search service synchronously through Call and splits the reply into donor rows, which
 * MyArrayAdapter shows in listView1. The network call runs on the main thread, which is why the
 * thread policy is relaxed first. Any failure along the way, from missing extras to a malformed
 * record, lands in one catch that hides the list and shows the exception message instead.
 */
package com.oblalor.oblalor;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Donorlist extends AppCompatActivity {
    ListView listview;
    MyArrayAdapter studentArrayAdapter;
    ArrayList<Student> studentArray = new ArrayList<Student>();
    /**
     * Endpoint settings for the search operation. Registrationform uses the same namespace and
     * address with a different operation name and action.
     */
    public final String SOAP_ACTION = "http://donorsearch.example/search";
    public final String OPERATION_NAME = "search";
    public final String WSDL_TARGET_NAMESPACE = "http://donorsearch.example/";
    public final String SOAP_ADDRESS = "http://donorsearch.example/getblood.asmx";


    /**
     * Builds a SOAP 1.1 request with two string parameters, bgroup and bcity, posts it to
     * SOAP_ADDRESS and returns the string form of the response. Setting dotNet=true makes ksoap2
     * serialise the request for an ASP.NET service. Any transport error or fault is rethrown
     * wrapped in a RuntimeException, so the catch in onCreate receives it.
     */
    public String Call(String bgroup,String bcity) {

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);

        PropertyInfo pi=new PropertyInfo();
        pi.setName("bgroup");
        pi.setValue(bgroup);
        pi.setType(String.class);
        request.addProperty(pi);

        PropertyInfo pi1=new PropertyInfo();
        pi1.setName("bcity");
        pi1.setValue(bcity);
        pi1.setType(String.class);
        request.addProperty(pi1);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet=true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;
        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            response = envelope.getResponse();
        }
        catch(Exception exception)
        {

            throw new RuntimeException(exception);
        }
        return response.toString();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donorlist);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher12);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // Allows network I/O on the UI thread, which Call needs because it runs directly inside
        // onCreate. At or below GINGERBREAD no policy is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);


        }



        try
        {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

                Bundle extras = getIntent().getExtras();
                String bgroup = extras.getString("bgroup");
                String bgcity = extras.getString("bgcity");

                MyAppApplication mApp = (MyAppApplication) getApplicationContext();
                mApp.setBloodGroup(bgroup);
                mApp.setCity(bgcity);

                String searchresult = Call(bgroup,bgcity);

                TextView t = (TextView) findViewById(R.id.textView2);
                String[] donorarray;
               // Records are separated by '#', fields by '~'
               donorarray = searchresult.split("#");
                HashMap<String,String> map;
                // ArrayList of maps
                ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
                // Each record needs at least four '~'-separated tokens, so
                // "n1~p1~p2~c1#n2~p3~0~c2" gives two rows. StringTokenizer skips empty tokens, so
                // "n1~~p2~c1" yields only three tokens. Any record that is too short, including
                // the single empty record an empty reply produces, makes nextToken throw
                // NoSuchElementException, and the outer catch turns that into the error message.
                for (String record : donorarray){

                    StringTokenizer st = new StringTokenizer(record,"~");
                    String name = st.nextToken();
                    String mobile = st.nextToken();
                    String mobile1 = st.nextToken();
                    String city = st.nextToken();

                    // The fourth field, city, goes only into the map. The Student built below
                    // holds the name and both numbers.
                    map = new HashMap<String, String>();
                    // create a hashmap to store the data in key value pair
                    map.put("name", name);
                    map.put("mobile", mobile);
                    map.put("mobile1", mobile1);
                    map.put("city", city);

                    // add the hashmap into arrayList
                    mylist.add(map);
                    // Add donors to ArrayList
                    studentArray.add(new Student(name, mobile, mobile1));

                }



            // For populating list data
            studentArrayAdapter = new MyArrayAdapter(this, R.layout.listdisplay, studentArray);
                listview = (ListView) findViewById(R.id.listView1);
            listview.setItemsCanFocus(false);


            listview.setAdapter(studentArrayAdapter);
            // Tapping a row only shows a toast with its position. Dialling and SMS are handled by
            // the buttons inside each row.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    // Show Alert
                    Toast.makeText(Donorlist.this, "List Item Clicked:" + position, Toast.LENGTH_LONG).show();
                }

            });

        }
        else{
            // no internet connection
            ListView listView = (ListView) findViewById(R.id.listView1);
            // Without connectivity the list is hidden, textView10 shows the message, and no
            // request is sent.
            listView.setVisibility(View.INVISIBLE);
            TextView t = (TextView)findViewById(R.id.textView10);
             t.setText("No Internet Connection");
         }
        }

        catch(Exception e)
        {
            ListView listView = (ListView) findViewById(R.id.listView1);
            listView.setVisibility(View.INVISIBLE);
            TextView t = (TextView)findViewById(R.id.textView10);
            t.setText(e.getMessage());

        }


        }

    }
