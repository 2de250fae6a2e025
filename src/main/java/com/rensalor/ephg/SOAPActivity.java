/*
 * Android screen that converts a Celsius value typed by the user by sending it to a SOAP 1.1 web
 * service and logging the returned primitive. A button click copies the field text into
 * celsiusValue on the main thread, then starts an AsyncCallWS task whose background step runs
 * calculate, which reads that field and writes soapResult. The other methods build their own SOAP
 * requests (or delegate to SOAPclass) in the same envelope-then-transport pattern, each catching
 * and logging its own failures.
 */
package com.rensalor.ephg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rensalor.ephg.utils.SOAPclass;

import java.util.ArrayList;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class SOAPActivity extends AppCompatActivity {
    String logTag = "Response";
    /**
     * The action URI, method name, namespace and endpoint are used together by calculate; the
     * action and method name must match an operation inside this namespace.
     */
    String soapAction = "http://www.w3schools.com/webservices/CelsiusToFahrenheit";
    String methodName = "CelsiusToFahrenheit";
    String namespace = "http://www.w3schools.com/webservices/";
    String endpointUrl = "http://www.w3schools.com/webservices/tempconvert.asmx";

    /**
     * Written from the background thread by calculate.
     */
    SoapPrimitive soapResult;

    Button submitButton;
    EditText celsiusInput;
    /**
     * Set on the main thread by the click handler before the task starts, then read by calculate
     * on the worker thread.
     */
    String celsiusValue;

    /**
     * Passes fixed arguments to SOAPclass.remotereq and logs the returned string; any exception is
     * printed and swallowed.
     */
    private void convertCurrency() {
        SOAPclass s1 = new SOAPclass();
        try {
            String entity = s1.remotereq("GBP", "INR", "56.65");
            Log.i("RESULT>>", entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callHelloWorld() {
        final String NAMESPACE = "http://tempuri.org/";
        final String URL = "http://testservice.example/Sample/TestService.asmx?WSDL";
        final String METHOD_NAME = "HelloWorld";
        final String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try {

            // A failed call is only printed, so execution always reaches the bodyIn read below
            // whether or not the call succeeded.
            androidHttpTransport.call(SOAP_ACTION, envelope);

        } catch (Exception e) {

            e.printStackTrace();

        }

        SoapObject response = null;

        response = (SoapObject) envelope.bodyIn;

        if (response != null) {
            // Logs only the first child property of the response body; nothing is logged when
            // bodyIn is null.
            Log.i(logTag, "SOAP response: " + response.getProperty(0).toString());
        }
    }

    /**
     * Builds a request with a single Celsius property, sends it, and casts the response to a
     * primitive. Any exception, including a ClassCastException when the reply is not a primitive,
     * is logged and soapResult keeps its previous value, because the assignment happens only after
     * a successful call.
     */
    public void calculate() {

        try {

            SoapObject request = new SoapObject(namespace, methodName);

            // set input param to the request
            request.addProperty("Celsius", celsiusValue);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serializes the request in the style .NET ASMX services expect, with
            // namespace-qualified parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // create http transport and call Web service
            HttpTransportSE androidHttpTransport = new HttpTransportSE(endpointUrl);

            androidHttpTransport.call(soapAction, envelope);

            // retrieve result from soap envelope
            soapResult = (SoapPrimitive) envelope.getResponse();

            Log.i(logTag, "Result Celsius: " + soapResult);

        } catch (Exception ex) {
            Log.e(logTag, "Error: " + ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soap);
        submitButton = findViewById(R.id.bt);
        celsiusInput = findViewById(R.id.cel);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read here because views may only be touched on the main thread; each
                // click creates a new task, since an AsyncTask instance can run only once.
                celsiusValue = celsiusInput.getText().toString();
                new AsyncCallWS().execute();
            }
        });
    }

    /**
     * Sends a parameterless GetDepartureBoard request with an empty AuthHeader element in the SOAP
     * header and an Authentication HTTP header, then walks the reply.
     */
    public void soapCall() {
        String URL = "https://lite.realtime.nationalrail.co.uk/OpenLDBWS/";
        String METHOD_NAME = "GetDepartureBoard";

        SoapObject request = new SoapObject(URL, METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        Element h = new Element().createElement("https://lite.realtime.nationalrail.co.uk/OpenLDBWS/", "AuthHeader");
        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = h;

        HttpTransportSE androidHttpTransport = new HttpTransportSE("https://lite.realtime.nationalrail.co.uk/OpenLDBWS/wsdl.aspx");

        ArrayList headerList = new ArrayList();
        headerList.add(new HeaderProperty("Authentication", "YOUR_ACCESS_TOKEN"));

        try {
            androidHttpTransport.call("https://lite.realtime.nationalrail.co.uk/OpenLDBWS/GetDepartureBoard", envelope, headerList);
            // retrieve result from soap envelope: the board is a complex object, not a primitive
            SoapObject result = (SoapObject) envelope.getResponse();

            Log.i(logTag, "Result Celsius: " + result);

            // Looking up a child by name throws when it is absent; that case lands in the catch
            // below.
            SoapObject diffgram = (SoapObject) result.getProperty("diffgram");
            SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");


            // For each row under NewDataSet, reads the first two properties; the strings are built
            // and then discarded.
            for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                SoapObject sit = (SoapObject) newDataSet.getProperty(i);

                //single values
                sit.getProperty(0).toString();
                sit.getProperty(1).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs calculate off the main thread, where Android rejects network calls.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.i(logTag, "onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(logTag, "doInBackground");
            calculate();
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, but only logs; soapResult is not shown to
         * the user.
         */
        @Override
        protected void onPostExecute(Void result) {
            Log.i(logTag, "onPostExecute");
        }

    }
}
