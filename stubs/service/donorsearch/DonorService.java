// Stand-in for the donor SOAP service at http://donorsearch.example/getblood.asmx, which can't be had
// here: keeps registered donors in memory and searches them. Start it by hand on a port with
//   java stubs/service/donorsearch/DonorService.java PORT
// and point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
package donorsearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DonorService {

    static final String NS = "http://donorsearch.example/";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    // name, bgroup, bcity, m1, m2, dob of each registered donor
    private final List<String[]> donors = new ArrayList<String[]>();

    public static HttpServer start(int port) throws IOException {
        DonorService service = new DonorService();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getblood.asmx", service::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Donor service stand-in on port " + start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node op = first(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0));
            Map<String, String> params = new HashMap<String, String>();
            for (Node p = first(op); p != null; p = p.getNextSibling()) {
                if (p instanceof Element) {
                    params.put(p.getLocalName(), p.getTextContent());
                }
            }
            String name = op.getLocalName();
            body = "<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + escape(answer(name, params))
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] answer = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    synchronized String answer(String operation, Map<String, String> params) {
        if (operation.equals("registered")) {
            donors.add(new String[] {param(params, "name"), param(params, "bgroup"), param(params, "bcity"),
                    param(params, "m1"), param(params, "m2"), param(params, "dob")});
            return "Registered successfully";
        }
        if (operation.equals("search")) {
            String bgroup = param(params, "bgroup");
            String bcity = param(params, "bcity");
            StringJoiner found = new StringJoiner("#");
            for (String[] d : donors) {
                if (d[1].equals(bgroup) && d[2].equals(bcity)) {
                    found.add(d[0] + "~" + d[3] + "~" + d[4] + "~" + d[2]);
                }
            }
            return found.toString();
        }
        throw new IllegalArgumentException("Unknown operation " + operation);
    }

    static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null) {
            throw new IllegalArgumentException("Missing parameter " + name);
        }
        return value;
    }

    static Node first(Node parent) {
        Node n = parent == null ? null : parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return n;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
