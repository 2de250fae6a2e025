// Replacement for ksoap2 (not served here), on the served kxml2: see README.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts a SOAP 1.1 envelope with HttpURLConnection (so the JVM's proxy settings apply) and parses
 * the reply's body into envelope.bodyIn.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        call(soapAction, envelope, null);
    }

    public List call(String soapAction, SoapEnvelope envelope, List headers) throws Exception {
        byte[] request = write(envelope);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        if (headers != null) {
            for (Object header : headers) {
                connection.setRequestProperty(((HeaderProperty) header).getKey(), ((HeaderProperty) header).getValue());
            }
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try {
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            envelope.bodyIn = readBody(parser);
        } finally {
            in.close();
            connection.disconnect();
        }
        // A SOAP fault comes out here as a plain IOException carrying its faultstring, not as
        // ksoap2's SoapFault.
        if (envelope.bodyIn instanceof SoapObject && "Fault".equals(((SoapObject) envelope.bodyIn).getName())) {
            throw new IOException("SOAP fault: " + ((SoapObject) envelope.bodyIn).getProperty("faultstring"));
        }
        // This stub always returns null, whereas ksoap2 returns the HTTP headers of the response
        // as a list.
        return null;
    }

    private static byte[] write(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        KXmlSerializer xml = new KXmlSerializer();
        xml.setOutput(bytes, "UTF-8");
        xml.startDocument("UTF-8", null);
        xml.setPrefix("v", SoapEnvelope.ENV);
        xml.startTag(SoapEnvelope.ENV, "Envelope");
        if (envelope.headerOut != null) {
            xml.startTag(SoapEnvelope.ENV, "Header");
            for (int i = 0; i < envelope.headerOut.length; i++) {
                envelope.headerOut[i].write(xml);
            }
            xml.endTag(SoapEnvelope.ENV, "Header");
        }
        xml.startTag(SoapEnvelope.ENV, "Body");
        if (envelope.bodyOut instanceof SoapObject) {
            boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
            writeObject(xml, (SoapObject) envelope.bodyOut, dotNet);
        }
        xml.endTag(SoapEnvelope.ENV, "Body");
        xml.endTag(SoapEnvelope.ENV, "Envelope");
        xml.endDocument();
        return bytes.toByteArray();
    }

    private static void writeObject(KXmlSerializer xml, SoapObject object, boolean dotNet) throws IOException {
        if (dotNet) {
            xml.setPrefix("", object.getNamespace());
        }
        xml.startTag(object.getNamespace(), object.getName());
        String childNamespace = dotNet ? object.getNamespace() : "";
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            if (value instanceof SoapObject) {
                writeObject(xml, (SoapObject) value, dotNet);
            } else {
                xml.startTag(childNamespace, object.getPropertyName(i));
                if (value != null) {
                    xml.text(value.toString());
                }
                xml.endTag(childNamespace, object.getPropertyName(i));
            }
        }
        xml.endTag(object.getNamespace(), object.getName());
    }

    /** The first element inside soap:Body. */
    private static Object readBody(XmlPullParser parser) throws Exception {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                while (parser.next() != XmlPullParser.START_TAG) {
                    if (parser.getEventType() == XmlPullParser.END_TAG) {
                        return null;
                    }
                }
                return readElement(parser);
            }
        }
        return null;
    }

    /** An element holding only text becomes a SoapPrimitive, any other a SoapObject. */
    private static Object readElement(XmlPullParser parser) throws Exception {
        // Attributes of each element are dropped here, whereas ksoap2 keeps them on the SoapObject
        // it builds.
        String namespace = parser.getNamespace(), name = parser.getName();
        SoapObject object = new SoapObject(namespace, name);
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                object.addProperty(parser.getName(), readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return object.getPropertyCount() == 0 ? new SoapPrimitive(text.toString()) : object;
    }
}
