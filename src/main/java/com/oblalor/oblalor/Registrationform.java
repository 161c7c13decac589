/*
 * Donor registration screen. onCreate fills the blood group and city spinners, binds the form
 * fields with ButterKnife and relaxes the thread policy. signup runs validate; if the form passes,
 * it disables the button, shows a progress dialog and, three seconds later on the main thread,
 * sends the fields to a SOAP registration service through Call and toasts the reply. The reply or
 * error text is shown as is, and the button is re-enabled whatever the outcome.
 */
package com.oblalor.oblalor;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Signup form.
 */
public class Registrationform extends ActionBarActivity  {
    private static final String TAG = "SignupActivity";
    TextView _loginLink;

    @Bind(R.id.input_blood) Spinner _bloodText;
    @Bind(R.id.input_date)
    EditText _dateText;
    @Bind(R.id.input_mobile) EditText _mobileText;
    @Bind(R.id.input_mobile1) EditText _mobile1Text;
    @Bind(R.id.input_city) Spinner _cityText;
    @Bind(R.id.input_name)EditText _nameText;
    @Bind(R.id.btn_signup) Button _signupButton;



    /**
     * Same service address and namespace as the search screen, but with the registration operation
     * and its action.
     */
    public final String SOAP_ACTION = "http://donorsearch.example/registered";
    public final String OPERATION_NAME = "registered";
    public final String WSDL_TARGET_NAMESPACE = "http://donorsearch.example/";
    public final String SOAP_ADDRESS = "http://donorsearch.example/getblood.asmx";


    /**
     * Sends six string parameters in a fixed order (name, bgroup, bcity, m1, m2, dob) and returns
     * the response text. Unlike the search call, a failure is not thrown: the exception's toString
     * becomes the return value, so the caller toasts it like a normal reply.
     */
    public String Call(String name,String bgroup,String bcity,String m1,String m2,String dob) {

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);

        PropertyInfo pi=new PropertyInfo();
        pi.setName("name");
        pi.setValue(name);
        pi.setType(String.class);
        request.addProperty(pi);
        pi=new PropertyInfo();
        pi.setName("bgroup");
        pi.setValue(bgroup);
        pi.setType(String.class);
        request.addProperty(pi);

        pi=new PropertyInfo();
        pi.setName("bcity");
        pi.setValue(bcity);
        pi.setType(String.class);
        request.addProperty(pi);

        pi=new PropertyInfo();
        pi.setName("m1");
        pi.setValue(m1);
        pi.setType(String.class);
        request.addProperty(pi);

        pi=new PropertyInfo();
        pi.setName("m2");
        pi.setValue(m2);
        pi.setType(String.class);
        request.addProperty(pi);

        pi=new PropertyInfo();
        pi.setName("dob");
        pi.setValue(dob);
        pi.setType(String.class);
        request.addProperty(pi);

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

            response = exception.toString();
        }
        return response.toString();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrationform);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher12);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        Spinner spinner1 = (Spinner) findViewById(R.id.input_city);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.City, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter1);

        Spinner spinner = (Spinner) findViewById(R.id.input_blood);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.Blood_Group, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Runs after setContentView, so the ids resolve. The spinner adapters set above belong to
        // the same views the bound fields now point to.
        ButterKnife.bind(this);

        _signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });


        // Needed because Call runs on the main thread, inside the delayed Runnable in signup.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }


    public void signup() {
        Log.d(TAG, "Signup");

        if (!validate()) {
            onSignupFailed();
            return;
        }

        // Disabled so the button cannot be pressed again while the delayed request is pending;
        // onSignupSuccess re-enables it.
        _signupButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Registing...");
        progressDialog.show();


        // The Handler is created on the UI thread, so the Runnable runs there after 3000 ms. That
        // lets it read the views and show toasts directly, but the network call inside also blocks
        // that thread.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        String name = _nameText.getText().toString();
                        String blood = _bloodText.getSelectedItem().toString();
                        String date = _dateText.getText().toString();
                        String mobile = _mobileText.getText().toString();
                        String mobile1 =  _mobile1Text.getText().toString();
                        String city = _cityText.getSelectedItem().toString();
                        // A blank alternate number is sent as "0". validate also accepts "0", and
                        // MyArrayAdapter treats such a number as absent.
                        if(mobile1.trim().equals(""))
                        {
                            mobile1="0";
                        }


                        try
                        {
                            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                            Boolean isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent)
                            {
                                // The argument order maps mobile to m1, mobile1 to m2 and date to
                                // dob.
                                String result = Call(name,blood,city,mobile,mobile1,date);

                                Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();

                            }
                            else
                            {
                                // tell the user there is no internet connection
                                Toast.makeText(getBaseContext(),"No Internet Connection", Toast.LENGTH_LONG).show();
                            }

                        }
                        catch(Exception e)
                        {
                            Toast.makeText(getBaseContext(),e.getMessage(), Toast.LENGTH_LONG).show();


                        }

                        // Reached on every path, including no connection and a caught exception,
                        // so the button is re-enabled and the dialog closed even after a failure.
                        onSignupSuccess();
                        progressDialog.dismiss();
                    }
                }, 3000);
    }







    public void onSignupSuccess() {
        _signupButton.setEnabled(true);
        // Sets RESULT_OK with no data, for a caller that started this screen for a result. It does
        // not finish the activity.
        setResult(RESULT_OK, null);
    }

    public void onSignupFailed() {
        Toast.makeText(getBaseContext(), "Registering failed", Toast.LENGTH_LONG).show();

        _signupButton.setEnabled(true);
    }

    /**
     * Runs every check in turn without stopping at the first failure, so each invalid field gets
     * its own error mark. The result is false if any check failed.
     */
    public boolean validate() {
        boolean valid = true;

        String name = _nameText.getText().toString();
        String blood = _bloodText.getSelectedItem().toString();
        String date = _dateText.getText().toString();
        String mobile = _mobileText.getText().toString();
        String mobile1 =  _mobile1Text.getText().toString();
        String city = _cityText.getSelectedItem().toString();
        if (name.isEmpty() || name.length() < 3) {
            _nameText.setError("at least 3 characters");
            valid = false;
        } else {
            _nameText.setError(null);
        }
        // The placeholder label counts as no choice. The error is set on the selected row's
        // TextView because a Spinner has no setError.
        if (blood.isEmpty() || blood.trim().equals("Select Blood Group")) {
            ((TextView)_bloodText.getSelectedView()).setError("select blood group");
            valid = false;

        } else {
            ((TextView)_bloodText.getSelectedView()).setError(null);
        }
        // Only exactly ten characters pass, which is the length of DD/MM/YYYY.
        if (date.isEmpty() || date.length() < 10 || date.length() > 10) {
            _dateText.setError("date format DD/MM/YYYY");
            valid = false;
        } else {
            int slashes = 0;
            for (int i = 0; i < date.length(); i++) {
                if (date.charAt(i) == '/') {
                    slashes = slashes + 1;

                }

            }

            StringTokenizer st = new StringTokenizer(date, "/");
            // Both counts are needed because StringTokenizer skips empty tokens. "12//345678" has
            // two slashes but only two tokens, so it fails the token count. "1//2/34567" has three
            // tokens but three slashes, so it fails the slash count.
            if (slashes == 2 && st.countTokens() == 3) {

                // split into day, month and year
                String day1 = st.nextToken();
                String month1 = st.nextToken();
                String year1 = st.nextToken();
                // Each part must have its exact width. For example, "1/02/12345" passes the length
                // and slash checks but fails here on the one-character day. After the widths, a
                // single regex on the joined parts confirms that all eight characters are digits,
                // so the parseInt calls that follow get only digits.
                if (day1.length() < 2 || day1.length() > 2) {
                    _dateText.setError("date format DD/MM/YYYY");
                    valid = false;


                } else if (month1.length() < 2 || month1.length() > 2) {
                    _dateText.setError("date format DD/MM/YYYY");
                    valid = false;

                } else if (year1.length() < 4 || year1.length() > 4) {
                    _dateText.setError("date format DD/MM/YYYY");
                    valid = false;
                } else if (!(day1 + month1 + year1).matches("[0-9]+")) {
                    _dateText.setError("date format DD/MM/YYYY");
                    valid = false;
                } else {

                    // The numeric range checks run only after the format checks above have passed.
                    if (Integer.parseInt(month1) > 12) {
                        _dateText.setError("enter correct date");
                        valid = false;
                    } else if (Integer.parseInt(day1) > 31) {
                        _dateText.setError("enter correct date");
                        valid = false;
                    } else if ((day1.equals("31")) && ((month1.equals("4") || (month1.equals("6"))) || (month1.equals("9")) || (month1.equals("11")) || (month1.equals("04")) || (month1.equals("06")) || (month1.equals("09")))) {
                        // This branch is reached for day 31 in months 04, 06, 09 or 11.
                        _dateText.setError("enter correct date");
                        valid = false;
                    } else if (month1.equals("2") || month1.equals("02")) {
                        // Years divisible by 4 are treated as leap years: day 29 passes only then,
                        // and days 30 and 31 fail in February either way. For example, a year
                        // ending in 23 leaves a remainder of 3, so day 29 fails.
                        if (((Integer.parseInt(year1)) % 4) == 0) {
                            if (day1.equals("30") || day1.equals("31")) {
                                _dateText.setError("enter correct date");
                                valid = false;
                            }
                        } else {
                            if (day1.equals("29") || day1.equals("30") || day1.equals("31")) {
                                _dateText.setError("enter correct date");
                                valid = false;
                            }
                        }
                    } else {
                        _dateText.setError(null);
                    }
                }
            } else {
                _dateText.setError("enter correct date");
                valid = false;
            }
        }


        // The primary number must be exactly ten characters long.
        if (mobile.isEmpty() || mobile.length() < 10 || mobile.length() > 10) {
            _mobileText.setError("enter 10 digit number");
            valid = false;
        } else {
            _mobileText.setError(null);
        }
        // The alternate number is optional: empty, "0" (surrounding spaces allowed) or exactly ten
        // characters passes.
        if (mobile1.isEmpty() || mobile1.length()  == 10 || mobile1.trim().equals("0"))
        {
            _mobile1Text.setError(null);
        }
        else{
            _mobile1Text.setError("enter correct alternate number");
            valid = false;
        }

        // Runs after the check above and can override the error it cleared. An alternate equal to
        // the primary fails, for example both "1234567890".
        if (mobile1.trim().equals(mobile.trim())) {
            _mobile1Text.setError("enter correct alternate number");
            valid = false;
        }



        // Same placeholder handling as the blood group spinner, with "Select City" as the label.
        if (city.isEmpty() || city.trim().equals("Select City")) {
            ((TextView)_cityText.getSelectedView()).setError("select city");
            valid = false;

        } else {
            ((TextView)_cityText.getSelectedView()).setError(null);
        }


        return valid;
    }
}
