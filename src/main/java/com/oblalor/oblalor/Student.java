package com.oblalor.oblalor;

// One donor of the list: name, mobile and alternate mobile
public class Student {

    private String name;
    private String mobile1;
    private String mobile2;

    public Student(String name, String mobile1, String mobile2) {
        this.name = name;
        this.mobile1 = mobile1;
        this.mobile2 = mobile2;
    }

    public String getName() { return name; }
    public String getMobile1() { return mobile1; }
    public String getMobile2() { return mobile2; }
}
