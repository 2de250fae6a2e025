// Replacement for ksoap2 (not served here), on the served kxml2: see README.
package org.ksoap2;

import org.kxml2.kdom.Element;

/** A SOAP envelope: the header elements and the body going out, the body that came back. */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Element[] headerOut;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
