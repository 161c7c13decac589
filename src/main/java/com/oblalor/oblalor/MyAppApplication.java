/*
 * Application-wide holder for the blood group and city of the last search. Donorlist writes them
 * before building its list, and MyArrayAdapter reads them to compose an SMS; both are null until a
 * search runs.
 */
package com.oblalor.oblalor;

import android.app.Application;

public class MyAppApplication extends Application{

    private String mBloodGroup;
    private String mCity;
    private String mGlobalVarValue2;
    public String getBloodGroup() { return mBloodGroup; }
    public void setBloodGroup(String str) { mBloodGroup = str; }
    public String getCity() { return mCity; }
    public void setCity(String str) { mCity = str; }
    public String getGlobalVarValue2() { return mGlobalVarValue2; }
    public void setGlobalVarValue2(String str1) { mGlobalVarValue2 = str1; }

}
