/*
 * List adapter that shows each donor as a row holding the name, both numbers, and call and SMS
 * buttons, reusing inflated rows through a view holder kept in the row's tag. The button handlers
 * start the dialer and messaging activities through the stored context. The SMS text is built from
 * the search values kept in MyAppApplication.
 */
package com.oblalor.oblalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class MyArrayAdapter extends ArrayAdapter<Student>{

    int layoutResourceId;

    // Context handle
    Context context;

    // Array of students
    ArrayList<Student> students = new ArrayList<Student>();

    // Constructor
    public MyArrayAdapter(Context context, int layoutResourceId, ArrayList<Student> studs) {
        super(context, layoutResourceId, studs);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        students = studs;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        StudentWrapper wrapper = null;

        if(row == null)
        {
            // The context given to the constructor must be an Activity, because the inflater is
            // taken from it; Donorlist passes itself.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            wrapper = new StudentWrapper();
            wrapper.name = (TextView)row.findViewById(R.id.t1);
            wrapper.mobile1 = (TextView)row.findViewById(R.id.t2);
            wrapper.mobile2 = (TextView)row.findViewById(R.id.t3);
            wrapper.call = (ImageButton) row.findViewById(R.id.imageButton);
            wrapper.sms = (ImageButton) row.findViewById(R.id.imageButton1);

            row.setTag(wrapper);
        }
        else
        {
            // For a recycled row, the holder saved with setTag supplies the child views without
            // searching for them again.
            wrapper = (StudentWrapper)row.getTag();
        }

        Student student = students.get(position);
        wrapper.name.setText(student.getName());
        wrapper.mobile1.setText(student.getMobile1());
        wrapper.mobile2.setText(student.getMobile2());
        final String mobile1 = student.getMobile1();
        final String mobile2 = student.getMobile2();
        // Listeners are set on every call, not only when a row is inflated, so a recycled row's
        // buttons act on the numbers of its current position.
        wrapper.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobile1));
                context.startActivity(intent);
            }
        }); 
        wrapper.sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppApplication mApp = (MyAppApplication) context.getApplicationContext();
                String Mobileno = "";
                // The alternate number is added only when it has ten characters. Registration
                // stores "0" when none is given, so such donors get a message to the first number
                // only. When both numbers are used they are joined with ';' in the smsto URI.
                if (mobile2.length() == 10) {
                     Mobileno = mobile1 + ";" + mobile2;

                }
                else{
                     Mobileno = mobile1;
                }

                Uri uri = Uri.parse("smsto:"+Mobileno);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", mApp.getBloodGroup() + " blood group is required at "+ mApp.getCity()+".\nPlease help.\nSource : donorsearch.example");
                context.startActivity(it);
            }
        });
        return row;
    }

    // Holder for the views of one list row
    static class StudentWrapper
    {
        TextView name;
        TextView mobile1;
        TextView mobile2;
        ImageButton call;
        ImageButton sms;
    }
}
