package com.oblalor.oblalor;

import android.app.Application;

public class MyAppApplication extends Application{

    private String mGlobalVarValue;
    private String mGlobalVarValue1;
    private String mGlobalVarValue2;
    public String getGlobalVarValue() { return mGlobalVarValue; }
    public void setGlobalVarValue(String str) { mGlobalVarValue = str; }
    public String getGlobalVarValue1() { return mGlobalVarValue1; }
    public void setGlobalVarValue1(String str) { mGlobalVarValue1 = str; }
    public String getGlobalVarValue2() { return mGlobalVarValue2; }
    public void setGlobalVarValue2(String str1) { mGlobalVarValue2 = str1; }

}
