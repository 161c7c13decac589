// Stand-in for ksoap2's SoapEnvelope (no registry here serves ksoap2): the SOAP version the app names.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
}
