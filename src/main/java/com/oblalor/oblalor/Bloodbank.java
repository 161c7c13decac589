/*
 * Search screen. Two spinners, filled from the Blood_Group and City string arrays, let the user
 * pick a blood group and a city. One button starts Donorlist with the two selected labels as the
 * "bgroup" and "bgcity" extras, and the other opens Registrationform. These extras are all the
 * state handed on, and Donorlist reads them by exactly these keys.
 */
package com.oblalor.oblalor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class Bloodbank extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodbank);

        final Spinner spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.Blood_Group, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        final Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.City, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter1);

        Button button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Bloodbank.this, Donorlist.class);
                // The selection is read when the button is pressed, so the labels sent are
                // whatever the spinners show at that moment. The key names must match the
                // getString keys in Donorlist.
                intent.putExtra("bgroup", spinner.getSelectedItem().toString());
                intent.putExtra("bgcity", spinner1.getSelectedItem().toString());
                startActivity(intent);
            }
        });

        Button button1 = (Button) findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Bloodbank.this, Registrationform.class));
            }
        });
    }
}
