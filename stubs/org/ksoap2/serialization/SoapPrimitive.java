// Replacement for ksoap2 (not served here), on the served kxml2: see README.
package org.ksoap2.serialization;

/** A text value of a SOAP message. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
