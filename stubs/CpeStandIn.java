/*
 * Stand-in for a CPE (a home or VoIP gateway): a device is not rebuilt, so this JDK-only program
 * plays one against the ACS. It keeps a small InternetGatewayDevice parameter tree, opens CWMP
 * sessions ("1 BOOT" at start, "2 PERIODIC" on its interval, "6 CONNECTION REQUEST" when its HTTP
 * connection-request port or its STUN socket is called), answers each RPC from its tree (Fault
 * 9005 for a name it does not hold), asks GetRPCMethods once, and, given a STUN address, sends
 * Binding Requests with USERNAME = its serial. It prints every message it sends and gets.
 *
 * java stubs/CpeStandIn.java [acs url] [serial] [connection-request port] [stun host:port]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CpeStandIn {
    static final String ROOT = "InternetGatewayDevice.";
    static final String TABLE = ROOT + "Layer3Forwarding.Forwarding.";
    static final String USER = "admin", PASSWORD = "admin", REALM = "cpe";
    static final String[] METHODS = {"GetRPCMethods", "GetParameterNames", "GetParameterValues",
        "SetParameterValues", "GetParameterAttributes", "SetParameterAttributes", "AddObject",
        "DeleteObject", "Reboot", "Download", "Upload", "FactoryReset"};

    final Map<String, String> tree = new TreeMap<>();
    final String acsUrl, serial;
    int nextInstance = 1, sessions = 0;

    CpeStandIn(String acsUrl, String serial, int crPort) {
        this.acsUrl = acsUrl;
        this.serial = serial;
        tree.put(ROOT + "DeviceInfo.Manufacturer", "StandIn");
        tree.put(ROOT + "DeviceInfo.ManufacturerOUI", "00AA01");
        tree.put(ROOT + "DeviceInfo.ProductClass", "IGD");
        tree.put(ROOT + "DeviceInfo.SerialNumber", serial);
        tree.put(ROOT + "DeviceInfo.SoftwareVersion", "1.0.0");
        tree.put(ROOT + "DeviceInfo.HardwareVersion", "HW-1");
        tree.put(ROOT + "ManagementServer.ConnectionRequestURL", "http://localhost:" + crPort + "/");
        tree.put(ROOT + "ManagementServer.PeriodicInformInterval", "60");
        tree.put(ROOT + "Layer3Forwarding.DefaultConnectionService", "");
    }

    public static void main(String[] args) throws Exception {
        String acs = args.length > 0 ? args[0] : "http://localhost:8888/acs/tr069";
        String serial = args.length > 1 ? args[1] : "syj111";
        int crPort = args.length > 2 ? Integer.parseInt(args[2]) : 7547;
        CookieHandler.setDefault(new CookieManager());
        CpeStandIn cpe = new CpeStandIn(acs, serial, crPort);
        cpe.serveConnectionRequests(crPort);
        if (args.length > 3) {
            String[] stun = args[3].split(":");
            cpe.stun(new InetSocketAddress(stun[0], Integer.parseInt(stun[1])));
        }
        cpe.session("1 BOOT");
        while (true) {
            Thread.sleep(1000L * Integer.parseInt(cpe.tree.get(ROOT + "ManagementServer.PeriodicInformInterval")));
            cpe.session("2 PERIODIC");
        }
    }

    /** HTTP connection requests, with Digest authentication (admin/admin). */
    void serveConnectionRequests(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            boolean ok = auth != null && digestValid(auth, exchange.getRequestMethod());
            if (!ok) {
                exchange.getResponseHeaders().add("WWW-Authenticate",
                        "Digest realm=\"" + REALM + "\", nonce=\"" + Long.toHexString(System.nanoTime()) + "\"");
            }
            exchange.sendResponseHeaders(ok ? 200 : 401, -1);
            exchange.close();
            if (ok) {
                System.out.println("== HTTP connection request from " + exchange.getRemoteAddress());
                new Thread(() -> session("6 CONNECTION REQUEST")).start();
            }
        });
        server.start();
        System.out.println("connection requests on port " + port);
    }

    static boolean digestValid(String auth, String method) {
        Map<String, String> p = new TreeMap<>();
        Matcher m = Pattern.compile("(\\w+)=(\"([^\"]*)\"|([^,\\s]*))").matcher(auth);
        while (m.find()) {
            p.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(4));
        }
        String ha1 = md5(USER + ":" + REALM + ":" + PASSWORD), ha2 = md5(method + ":" + p.get("uri"));
        // Any nonce is accepted: the stub never compares it with the one it sent in
        // WWW-Authenticate and never checks nc. RFC 2617 has the server check that the nonce is
        // one it issued.
        String expected = p.containsKey("qop")
                ? md5(ha1 + ":" + p.get("nonce") + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2)
                : md5(ha1 + ":" + p.get("nonce") + ":" + ha2);
        return USER.equals(p.get("username")) && expected.equals(p.get("response"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binding Requests every 20 s, and the UDP connection requests (TR-111) on the same socket. */
    void stun(InetSocketAddress server) throws Exception {
        DatagramSocket socket = new DatagramSocket();
        byte[] user = serial.getBytes(StandardCharsets.US_ASCII);
        int padded = (user.length + 3) / 4 * 4;
        byte[] request = new byte[20 + 4 + padded];
        request[1] = 1;
        request[3] = (byte) (4 + padded);
        for (int i = 4; i < 20; i++) {
            request[i] = (byte) (Math.random() * 256);
        }
        request[21] = 6;
        request[23] = (byte) user.length;
        System.arraycopy(user, 0, request, 24, user.length);
        Thread sender = new Thread(() -> {
            while (true) {
                try {
                    socket.send(new DatagramPacket(request, request.length, server));
                    Thread.sleep(20000);
                } catch (Exception e) {
                    return;
                }
            }
        });
        sender.setDaemon(true);
        sender.start();
        Thread receiver = new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    udpReceived(buffer, packet.getLength());
                } catch (Exception e) {
                    return;
                }
            }
        });
        receiver.setDaemon(true);
        receiver.start();
    }

    void udpReceived(byte[] data, int length) throws Exception {
        if (data[0] == 1 && data[1] == 1 && length >= 32) {
            System.out.println("STUN mapped address " + (data[28] & 0xff) + "." + (data[29] & 0xff) + "."
                    + (data[30] & 0xff) + "." + (data[31] & 0xff) + ":" + (((data[26] & 0xff) << 8) | (data[27] & 0xff)));
            return;
        }
        String text = new String(data, 0, length, StandardCharsets.UTF_8);
        System.out.println("== UDP connection request:\n" + text);
        Map<String, String> q = new TreeMap<>();
        Matcher m = Pattern.compile("[?&](\\w+)=([^&\\s]*)").matcher(text);
        while (m.find()) {
            q.put(m.group(1), m.group(2));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(PASSWORD.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder sig = new StringBuilder();
        for (byte b : mac.doFinal((q.get("ts") + q.get("id") + q.get("un") + q.get("cn")).getBytes(StandardCharsets.UTF_8))) {
            sig.append(String.format("%02x", b));
        }
        // Only the HMAC is checked. TR-111 also has the device drop a request whose ts is not
        // newer than the last one accepted or whose id repeats the last one, and this stub keeps
        // neither.
        if (sig.toString().equals(q.get("sig"))) {
            new Thread(() -> session("6 CONNECTION REQUEST")).start();
        } else {
            System.out.println("signature does not match, ignored");
        }
    }

    /** One CWMP session: Inform, GetRPCMethods in the first, then the ACS's requests until 204. */
    synchronized void session(String event) {
        try {
            System.out.println("==== session " + event);
            post(inform(event));
            if (sessions++ == 0) {
                Element reply = post(envelope("cpe-rpc-1", "<cwmp:GetRPCMethods/>"));
                System.out.println("ACS methods: " + texts(child(reply, "MethodList"), "string"));
            }
            Element request = post("");
            while (request != null) {
                request = post(answer(request));
            }
        } catch (Exception e) {
            System.out.println("session failed: " + e);
        }
    }

    /** Posts one message and returns the body element of the reply, or null on 204. */
    Element post(String body) throws Exception {
        System.out.println(">> " + (body.isEmpty() ? "(empty POST)" : body));
        HttpURLConnection http = (HttpURLConnection) new URL(acsUrl).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        http.setRequestProperty("SOAPAction", "");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() == 204) {
            System.out.println("<< 204");
            return null;
        }
        if (http.getResponseCode() != 200) {
            throw new IllegalStateException("ACS answered " + http.getResponseCode());
        }
        try (InputStream in = http.getInputStream()) {
            byte[] reply = in.readAllBytes();
            System.out.println("<< " + new String(reply, StandardCharsets.UTF_8));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
            lastId = text(child(envelope, "Header"), "ID");
            return first(child(envelope, "Body"));
        }
    }

    String lastId;

    String inform(String event) {
        StringBuilder params = new StringBuilder();
        String[] names = {"DeviceInfo.SoftwareVersion", "DeviceInfo.HardwareVersion", "ManagementServer.ConnectionRequestURL"};
        for (String name : names) {
            params.append(valueStruct(ROOT + name, tree.get(ROOT + name)));
        }
        return envelope("cpe-inform-" + System.currentTimeMillis(), "<cwmp:Inform><DeviceId><Manufacturer>StandIn</Manufacturer>"
                + "<OUI>00AA01</OUI><ProductClass>IGD</ProductClass><SerialNumber>" + serial + "</SerialNumber></DeviceId>"
                + "<Event soapenc:arrayType=\"cwmp:EventStruct[1]\"><EventStruct><EventCode>" + event
                + "</EventCode><CommandKey></CommandKey></EventStruct></Event><MaxEnvelopes>1</MaxEnvelopes><CurrentTime>"
                + Instant.now() + "</CurrentTime><RetryCount>0</RetryCount>"
                + "<ParameterList soapenc:arrayType=\"cwmp:ParameterValueStruct[3]\">" + params + "</ParameterList></cwmp:Inform>");
    }

    /** The response to one ACS request, answered from the tree. */
    String answer(Element request) {
        String id = lastId, name = request.getLocalName(), now = Instant.now().toString();
        switch (name) {
        case "GetParameterValues":
            return eachName(id, name, request, "ParameterValueStruct", key -> valueStruct(key, tree.get(key)));
        case "SetParameterValues": {
            Element list = child(request, "ParameterList");
            for (Element struct : children(list, "ParameterValueStruct")) {
                String key = text(struct, "Name");
                if (!tree.containsKey(key)) {
                    return fault(id, "9003", "Invalid arguments", "<SetParameterValuesFault><ParameterName>" + key
                            + "</ParameterName><FaultCode>9005</FaultCode><FaultString>Invalid parameter name</FaultString></SetParameterValuesFault>");
                }
            }
            for (Element struct : children(list, "ParameterValueStruct")) {
                // Values are stored as sent, with no check of type or writability, and are always
                // read back as xsd:string. A TR-069 device keeps typed values and can refuse a
                // write with a fault.
                tree.put(text(struct, "Name"), text(struct, "Value"));
            }
            return response(id, name, "<Status>0</Status>");
        }
        case "GetParameterNames": {
            String path = text(request, "ParameterPath");
            boolean nextLevel = "1".equals(text(request, "NextLevel")) || "true".equals(text(request, "NextLevel"));
            List<String> found = matching(path.isEmpty() ? ROOT : path);
            if (found.isEmpty()) {
                return fault(id, "9005", "Invalid parameter name " + path, "");
            }
            List<String> names = new ArrayList<>();
            for (String key : found) {
                String rest = key.substring(path.length());
                String entry = nextLevel && rest.contains(".") ? path + rest.substring(0, rest.indexOf('.') + 1) : key;
                if (!names.contains(entry)) {
                    names.add(entry);
                }
            }
            StringBuilder out = new StringBuilder();
            for (String entry : names) {
                // Every name is reported as writable, including read-only parameters such as
                // DeviceInfo.SerialNumber, which a real device reports with Writable 0.
                out.append("<ParameterInfoStruct><Name>").append(entry).append("</Name><Writable>1</Writable></ParameterInfoStruct>");
            }
            return response(id, name, "<ParameterList soapenc:arrayType=\"cwmp:ParameterInfoStruct[" + names.size() + "]\">" + out + "</ParameterList>");
        }
        case "GetParameterAttributes":
            // Notification is always 0 and the AccessList always empty, and SetParameterAttributes
            // below changes nothing, so attributes that are set never read back as they would from
            // a real device.
            return eachName(id, name, request, "ParameterAttributeStruct", key -> "<ParameterAttributeStruct><Name>" + key
                    + "</Name><Notification>0</Notification><AccessList soapenc:arrayType=\"xsd:string[0]\"></AccessList></ParameterAttributeStruct>");
        case "AddObject": {
            String object = text(request, "ObjectName");
            if (!object.equals(TABLE)) {
                return fault(id, "9005", "Invalid parameter name " + object, "");
            }
            int instance = nextInstance++;
            tree.put(object + instance + ".DestIPAddress", "");
            tree.put(object + instance + ".Enable", "0");
            return response(id, name, "<InstanceNumber>" + instance + "</InstanceNumber><Status>0</Status>");
        }
        case "DeleteObject": {
            String object = text(request, "ObjectName");
            List<String> found = object.startsWith(TABLE) && !object.equals(TABLE) ? matching(object) : new ArrayList<>();
            if (found.isEmpty()) {
                return fault(id, "9005", "Invalid parameter name " + object, "");
            }
            tree.keySet().removeAll(found);
            return response(id, name, "<Status>0</Status>");
        }
        case "GetRPCMethods": {
            StringBuilder out = new StringBuilder();
            for (String method : METHODS) {
                out.append("<string>").append(method).append("</string>");
            }
            return response(id, name, "<MethodList soapenc:arrayType=\"xsd:string[" + METHODS.length + "]\">" + out + "</MethodList>");
        }
        case "Download":
        case "Upload":
            System.out.println(name + " of " + text(request, "URL") + " (not transferred by the stand-in)");
            // Status 0 reports the transfer as done, with equal start and complete times, even
            // though nothing was moved.
            return response(id, name, "<Status>0</Status><StartTime>" + now + "</StartTime><CompleteTime>" + now + "</CompleteTime>");
        case "Reboot":
        case "FactoryReset":
        case "SetParameterAttributes":
            // Reboot and FactoryReset only answer: the tree, sessions and nextInstance stay as
            // they are and no "1 BOOT" or "M Reboot" session follows, unlike a device that
            // restarts.
            return response(id, name, "");
        default:
            return fault(id, "9000", "Method not supported", "");
        }
    }

    /** A struct for each name under the requested ParameterNames, or Fault 9005 for a path not held. */
    String eachName(String id, String name, Element request, String structName, Function<String, String> struct) {
        StringBuilder out = new StringBuilder();
        int n = 0;
        for (String path : texts(child(request, "ParameterNames"), "string")) {
            List<String> found = matching(path);
            if (found.isEmpty()) {
                return fault(id, "9005", "Invalid parameter name " + path, "");
            }
            for (String key : found) {
                out.append(struct.apply(key));
                n++;
            }
        }
        return response(id, name, "<ParameterList soapenc:arrayType=\"cwmp:" + structName + "[" + n + "]\">" + out + "</ParameterList>");
    }

    /** The names in the tree under a partial path (ending with ".") or the one full name. */
    List<String> matching(String path) {
        List<String> found = new ArrayList<>();
        for (String key : tree.keySet()) {
            if (path.endsWith(".") ? key.startsWith(path) : key.equals(path)) {
                found.add(key);
            }
        }
        return found;
    }

    static String valueStruct(String name, String value) {
        return "<ParameterValueStruct><Name>" + name + "</Name><Value xsi:type=\"xsd:string\">" + value + "</Value></ParameterValueStruct>";
    }

    static String response(String id, String name, String body) {
        return envelope(id, "<cwmp:" + name + "Response>" + body + "</cwmp:" + name + "Response>");
    }

    static String fault(String id, String code, String text, String more) {
        return envelope(id, "<soap:Fault><faultcode>Client</faultcode><faultstring>CWMP fault</faultstring><detail><cwmp:Fault>"
                + "<FaultCode>" + code + "</FaultCode><FaultString>" + text + "</FaultString>" + more + "</cwmp:Fault></detail></soap:Fault>");
    }

    static String envelope(String id, String body) {
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:cwmp=\"urn:dslforum-org:cwmp-1-0\"><soap:Header><cwmp:ID soap:mustUnderstand=\"1\">" + id
                + "</cwmp:ID></soap:Header><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    static List<Element> children(Element parent, String localName) {
        List<Element> list = new ArrayList<>();
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                list.add((Element) node);
            }
        }
        return list;
    }

    static Element child(Element parent, String localName) {
        List<Element> list = children(parent, localName);
        return list.isEmpty() ? null : list.get(0);
    }

    static Element first(Element parent) {
        return child(parent, null);
    }

    static String text(Element parent, String localName) {
        Element element = child(parent, localName);
        return element == null ? "" : element.getTextContent().trim();
    }

    static List<String> texts(Element parent, String localName) {
        List<String> list = new ArrayList<>();
        for (Element element : children(parent, localName)) {
            list.add(element.getTextContent().trim());
        }
        return list;
    }
}
