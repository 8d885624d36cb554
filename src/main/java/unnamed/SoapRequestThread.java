/*
 * Makes a SOAP request for an account on its own thread and reports the outcome by broadcast.
 * run() first builds the Intent with fixed extras, then picks the endpoint from
 * LoginDialogFragment.chinaServer. It sends three fixed properties plus the account name, then
 * copies the returned status and one response field into the Intent. The broadcast sits in
 * finally, so every run sends one Intent whether the call succeeds or fails.
 */
package unnamed;

import android.content.Intent;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public final class SoapRequestThread extends Thread {
        public final String accountName;

        public SoapRequestThread(String accountName) {
            this.accountName = accountName;
        }

        @Override
        public void run() {
            super.run();
            // The Intent is built before the try so the broadcast in finally has it even when the
            // request fails; it starts with the code 1003 and the account name.
            Intent intent = new Intent(StringDecoder.decode(1038396660924763398L));
            intent.putExtra(StringDecoder.decode(1038396403226725638L), 1003);
            intent.putExtra(StringDecoder.decode(1038396386046856454L), this.accountName);
            try {
                String url;
                if (LoginDialogFragment.chinaServer) {
                    url = StringDecoder.decode(1038396338802216198L);
                } else {
                    url = StringDecoder.decode(1038396136938753286L);
                }
                String methodName = StringDecoder.decode(1038395947960192262L);
                String namespace = StringDecoder.decode(1038395926485355782L);
                String soapAction = StringDecoder.decode(1038395836291042566L);
                SoapObject soapObject = new SoapObject(namespace, methodName);
                soapObject.addProperty(StringDecoder.decode(1038395728916860166L), StringDecoder.decode(1038395703147056390L));
                soapObject.addProperty(StringDecoder.decode(1038395655902416134L), StringDecoder.decode(1038395625837645062L));
                soapObject.addProperty(StringDecoder.decode(1038395484103724294L), StringDecoder.decode(1038395458333920518L));
                soapObject.addProperty(StringDecoder.decode(1038395411089280262L), this.accountName);
                // 110 is ksoap2's SOAP 1.1 version value, and dotNet makes the envelope use the
                // encoding that .NET services expect.
                SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(110);
                soapSerializationEnvelope.bodyOut = soapObject;
                soapSerializationEnvelope.setOutputSoapObject(soapObject);
                soapSerializationEnvelope.dotNet = true;
                new HttpTransportSE(url).call(soapAction, soapSerializationEnvelope);
                if (soapSerializationEnvelope.getResponse() != null) {
                    SoapObject result = (SoapObject) ((SoapObject) soapSerializationEnvelope.bodyIn).getProperty(StringDecoder.decode(1038395372434574598L));
                    // The status in the response is parsed as an int; a non-numeric value throws
                    // NumberFormatException, which the catch below logs.
                    int parseInt = Integer.parseInt(result.getProperty(StringDecoder.decode(1038395325189934342L)).toString());
                    intent.putExtra(StringDecoder.decode(1038395277945294086L), parseInt);
                    // Status 1 adds one response field to the Intent; any other value adds a
                    // different field and logs a warning with it.
                    if (parseInt == 1) {
                        intent.putExtra(StringDecoder.decode(1038395230700653830L), result.getProperty(StringDecoder.decode(1038395170571111686L)).toString());
                    } else {
                        intent.putExtra(StringDecoder.decode(1038395123326471430L), result.getProperty(StringDecoder.decode(1038395063196929286L)).toString());
                        Logger.logWarning(StringDecoder.decode(1038395015952289030L), StringDecoder.decode(1038394960117714182L) + result.getProperty(StringDecoder.decode(1038394749664316678L)).toString());
                    }
                }
                Logger.logInfo(StringDecoder.decode(1038394702419676422L), StringDecoder.decode(1038394646585101574L) + soapSerializationEnvelope.getResponse().toString());
            } catch (Exception e) {
                // Any failure in building, sending or reading the request ends here, and the
                // Intent then goes out with only the extras set so far.
                Logger.logException(StringDecoder.decode(1038394457606540550L), StringDecoder.decode(1038394401771965702L), e);
            } finally {
                App.appContext.sendBroadcast(intent);
            }
        }
    }
