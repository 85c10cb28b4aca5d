/*
 * Stand-in for the EVN electricity-bill SOAP web service (an ASP.NET Service1.asmx) that the
 * client's InvoiceService calls. It serves, on a loopback port at /Service1.asmx:
 *   GetHoadon(MaKH)  - the customer's unpaid invoices as a .NET DataSet: GetHoadonResult holds
 *                      the xs:schema and a diffgr:diffgram whose NewDataSet has one Table row per
 *                      invoice (SOTIEN, MOTA, MAHD, MAKH, TENKH, DIACHI); no rows, an empty
 *                      diffgram.
 *   ThanhtoanHDTD(MaKH, TenKH, Hoadon, amount, Phone, ClientID, password) - pays invoice Hoadon of
 *                      customer MaKH when pinCheck accepts (ClientID, password) and amount is the
 *                      invoice's amount; the paid invoice is gone from later lookups. The
 *                      ThanhtoanHDTDResult text (unaccented Vietnamese, like the bank's
 *                      answers) says what was done or why it was refused.
 * Any other request is answered with a SOAP Fault (HTTP 500).
 *
 * Its invoices are the lines of the bank data file that start with "EVN|", one invoice a line:
 *   EVN|<MAKH customer code>|<TENKH customer name>|<DIACHI address>|<MAHD invoice number>|<MOTA bill month MM/YY>|<SOTIEN amount>
 * e.g. EVN|PE01000001|Nguyen Van A|12 Tran Phu, Ha Noi|HD0001|07/24|152000
 * Other lines of the file belong to the bank and are ignored here. Payments are kept in memory.
 */
package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EvnService {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    /** The DataSet columns, in the order a row carries them. */
    private static final String[] COLUMNS = {"SOTIEN", "MOTA", "MAHD", "MAKH", "TENKH", "DIACHI"};

    private final String dataFile;
    private final int port;
    private final BiPredicate<String, String> pinCheck;
    /** Unpaid invoices, each a map from column name to value; guarded by itself. */
    private final List<Map<String, String>> invoices = new ArrayList<>();
    private HttpServer server;

    public EvnService(String dataFile, int port, BiPredicate<String, String> pinCheck) {
        this.dataFile = dataFile;
        this.port = port;
        this.pinCheck = pinCheck;
    }

    public void start() {
        try {
            load();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/Service1.asmx", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void load() throws IOException {
        List<Map<String, String>> read = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.startsWith("EVN|")) continue;
            String[] f = line.split("\\|", -1);
            if (f.length != 7) throw new IOException("EVN line needs 7 fields: " + line);
            Map<String, String> invoice = new HashMap<>();
            invoice.put("MAKH", f[1].trim());
            invoice.put("TENKH", f[2].trim());
            invoice.put("DIACHI", f[3].trim());
            invoice.put("MAHD", f[4].trim());
            invoice.put("MOTA", f[5].trim());
            invoice.put("SOTIEN", f[6].trim());
            read.add(invoice);
        }
        synchronized (invoices) {
            invoices.clear();
            invoices.addAll(read);
        }
    }

    /**
     * Dispatches on the first element of the SOAP Body and never reads the SOAPAction header,
     * unlike an ASP.NET .asmx service, which by default routes SOAP 1.1 calls by that header and
     * faults on a value it does not recognise. A GET such as ?WSDL also gets a fault here, where
     * ASP.NET returns the service description.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            Element call = readCall(exchange.getRequestBody());
            Map<String, String> args = new HashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) args.put(n.getLocalName(), n.getTextContent().trim());
            }
            String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            String method = call.getLocalName();
            if (method.equals("GetHoadon")) {
                reply = response(ns, method, dataSet(lookup(args.get("MaKH"))));
            } else if (method.equals("ThanhtoanHDTD")) {
                reply = response(ns, method, escape(pay(args)));
            } else {
                status = 500;
                reply = fault("soap:Client", "Unknown method " + method);
            }
        } catch (Exception e) {
            status = 500;
            reply = fault("soap:Client", "Unreadable request: " + e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** The first element in the envelope's Body. */
    private static Element readCall(InputStream in) throws Exception {
        byte[] data = readAll(in);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
        // Only the SOAP 1.1 envelope namespace is looked for, so a SOAP 1.2 envelope ends in a
        // fault. An ASP.NET .asmx service answers SOAP 1.2 requests as well.
        Element body = (Element) doc.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
        if (body == null) throw new IOException("no SOAP 1.1 Body");
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        throw new IOException("empty Body");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private List<Map<String, String>> lookup(String customerCode) {
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (invoices) {
            for (Map<String, String> invoice : invoices) {
                if (invoice.get("MAKH").equals(customerCode)) rows.add(invoice);
            }
        }
        return rows;
    }

    private String pay(Map<String, String> args) {
        String customerCode = args.get("MaKH");
        String invoiceNumber = args.get("Hoadon");
        String amount = args.get("amount");
        String clientId = args.getOrDefault("ClientID", "");
        String password = args.getOrDefault("password", "");
        if (!pinCheck.test(clientId, password)) {
            return "Mat khau khong dung";
        }
        synchronized (invoices) {
            for (Iterator<Map<String, String>> it = invoices.iterator(); it.hasNext(); ) {
                Map<String, String> invoice = it.next();
                if (invoice.get("MAKH").equals(customerCode) && invoice.get("MAHD").equals(invoiceNumber)) {
                    if (!invoice.get("SOTIEN").equals(amount)) {
                        return "So tien khong dung: hoa don " + invoiceNumber + " la " + invoice.get("SOTIEN");
                    }
                    it.remove();
                    return "Thanh toan thanh cong hoa don " + invoiceNumber + " ky " + invoice.get("MOTA") + ": " + amount;
                }
            }
        }
        return "Khong tim thay hoa don " + invoiceNumber + " cua khach hang " + customerCode;
    }

    /** The DataSet GetHoadonResult holds: its schema, then the rows in a diffgram. */
    private static String dataSet(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"")
          .append(" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">")
          .append("<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\">")
          .append("<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">")
          .append("<xs:element name=\"Table\"><xs:complexType><xs:sequence>");
        for (String column : COLUMNS) {
            sb.append("<xs:element name=\"").append(column).append("\" type=\"xs:string\" minOccurs=\"0\" />");
        }
        sb.append("</xs:sequence></xs:complexType></xs:element>")
          .append("</xs:choice></xs:complexType></xs:element></xs:schema>");
        sb.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"")
          .append(" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"");
        if (rows.isEmpty()) {
            return sb.append(" />").toString();
        }
        sb.append("><NewDataSet xmlns=\"\">");
        for (int i = 0; i < rows.size(); i++) {
            sb.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
            for (String column : COLUMNS) {
                sb.append('<').append(column).append('>').append(escape(rows.get(i).get(column)))
                  .append("</").append(column).append('>');
            }
            sb.append("</Table>");
        }
        return sb.append("</NewDataSet></diffgr:diffgram>").toString();
    }

    /** A document/literal reply: <method>Response holding <method>Result with the given content. */
    private static String response(String ns, String method, String result) {
        return envelope("<" + method + "Response xmlns=\"" + escape(ns) + "\"><" + method + "Result>"
                + result + "</" + method + "Result></" + method + "Response>");
    }

    private static String fault(String code, String text) {
        return envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
                + "</faultstring></soap:Fault>");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
