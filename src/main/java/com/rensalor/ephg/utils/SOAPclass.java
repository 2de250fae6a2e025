/*
 * Builds a SOAP 1.1 request for the ConvertCurrency operation with the two codes and the amount as
 * properties, posts it over HTTP and returns the reply as text. The call blocks and lets network
 * or fault errors reach the caller, so it belongs off Android's main thread.
 */
package com.rensalor.ephg.utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Currency conversion over SOAP: the two currency codes and the amount go out, the reply comes back
 * as text.
 */
public class SOAPclass {
    private static final String NAMESPACE = "http://www.webserviceX.NET/";
    private static final String METHOD_NAME = "ConvertCurrency";
    private static final String URL = "http://www.webservicex.net/CurrencyConvertor.asmx";

    public String remotereq(String from, String to, String amount) throws Exception {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("FromCurrency", from);
        request.addProperty("ToCurrency", to);
        request.addProperty("Amount", amount);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Set for a .NET service, so ksoap2 qualifies the request's parameters with the namespace.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        new HttpTransportSE(URL).call(NAMESPACE + METHOD_NAME, envelope);
        // String.valueOf turns a null response into the text "null".
        return String.valueOf(envelope.getResponse());
    }
}
