// Replacement for ksoap2 (not served here), on the served kxml2: see README.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** An envelope whose body is a SoapObject; dotNet writes the parameters namespace-qualified. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the response element: a SoapPrimitive for a text value. */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }
}
