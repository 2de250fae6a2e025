// Replacement for ksoap2 (not served here), on the served kxml2: see README.
package org.ksoap2;

/** An HTTP header sent with a SOAP call. */
public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
