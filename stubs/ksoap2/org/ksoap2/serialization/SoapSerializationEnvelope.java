// Stand-in for ksoap2's SoapSerializationEnvelope (no registry here serves ksoap2): writes the
// SOAP 1.1 request of an operation and reads its result, or its fault, out of the answer.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    // .NET services want the parameters in the operation's namespace
    public boolean dotNet;
    Object bodyOut;
    Object bodyIn;

    /**
     * The version argument is ignored here, so only SOAP 1.1 is written; ksoap2 keeps it to choose
     * the envelope namespaces.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) { bodyOut = soapObject; }

    /**
     * Gives the result's text as a String, where ksoap2 gives a SoapPrimitive or SoapObject.
     */
    public Object getResponse() { return bodyIn; }

    public String request() {
        SoapObject op = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body><n0:").append(op.name).append(" xmlns:n0=\"").append(op.namespace)
                .append("\"").append(dotNet ? " xmlns=\"" + op.namespace + "\">" : ">");
        for (PropertyInfo p : op.properties) {
            xml.append('<').append(p.name).append('>').append(escape(String.valueOf(p.value))).append("</").append(p.name).append('>');
        }
        return xml.append("</n0:").append(op.name).append("></soap:Body></soap:Envelope>").toString();
    }

    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("Not a SOAP answer: " + e.getMessage(), e);
        }
        if (body == null) {
            throw new IOException("Not a SOAP answer: no Body");
        }
        Node fault = body.getElementsByTagNameNS(ENV, "Fault").item(0);
        if (fault != null) {
            Node text = ((Element) fault).getElementsByTagName("faultstring").item(0);
            throw new IOException(text == null ? "SOAP fault" : text.getTextContent());
        }
        Element result = first(first(body));
        bodyIn = result == null ? null : result.getTextContent();
    }

    static Element first(Node parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
