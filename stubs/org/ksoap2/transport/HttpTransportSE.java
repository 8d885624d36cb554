// Stand-in for ksoap2-android (org.ksoap2), which the registry does not serve: only the members the app calls.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** Posts a SOAP 1.1 envelope over HTTP and reads the response body back into the envelope. */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        byte[] request = write(envelope).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            // An error status has its body read like any other answer, so a SOAP Fault arrives in
            // bodyIn as an ordinary SoapObject, where ksoap2 parses it into a SoapFault that
            // getResponse throws.
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                envelope.bodyIn = read(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    static String write(SoapEnvelope envelope) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Body>");
        if (envelope.bodyOut instanceof SoapObject) {
            writeObject(xml, (SoapObject) envelope.bodyOut, true);
        }
        return xml.append("</v:Body></v:Envelope>").toString();
    }

    static void writeObject(StringBuilder xml, SoapObject object, boolean top) {
        xml.append('<').append(object.getName());
        if (top && object.getNamespace() != null) {
            xml.append(" xmlns=\"").append(escape(object.getNamespace())).append('"');
        }
        xml.append('>');
        for (Map.Entry<String, Object> entry : object.getProperties().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof SoapObject) {
                writeObject(xml, (SoapObject) value, false);
            } else {
                xml.append('<').append(entry.getKey()).append('>')
                        .append(escape(String.valueOf(value)))
                        .append("</").append(entry.getKey()).append('>');
            }
        }
        xml.append("</").append(object.getName()).append('>');
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Returns the first element inside the SOAP Body as a SoapObject tree. */
    static SoapObject read(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(in);
        NodeList bodies = document.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
        if (bodies.getLength() == 0) {
            return null;
        }
        for (Node child = bodies.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return toObject((Element) child);
            }
        }
        return null;
    }

    static SoapObject toObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element childElement = (Element) child;
                // A leaf element becomes its text as a String, where ksoap2 gives a SoapPrimitive.
                object.addProperty(childElement.getLocalName(),
                        hasElementChildren(childElement) ? toObject(childElement) : childElement.getTextContent());
            }
        }
        return object;
    }

    static boolean hasElementChildren(Element element) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return true;
            }
        }
        return false;
    }
}
