/*
 * Stand-in for the servers that the app talks to (see README): the operator's provisioning
 * server, its call records, balance and info page, and the SMS vendor's SOAP service. One small
 * HTTP server on 127.0.0.1, answering by path from stubs/host/server.txt. It points the JVM's HTTP
 * proxy at itself, so the app's fixed addresses land here and are never contacted.
 */
package com.fenvelix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {
	/** Each message that sendSMS accepted: dest, msg. */
	public static final List<String[]> sent = new ArrayList<String[]>();
	private static HttpServer server;
	private static String base;
	private static final List<String[]> data = new ArrayList<String[]>();

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		for (String line : Files.readAllLines(Paths.get("stubs/host/server.txt"))) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				data.add(line.split("\\|", -1));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		int port = server.getAddress().getPort();
		base = "http://127.0.0.1:" + port;
		server.createContext("/", StandInServer::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static String[] find(String kind, String key, String second) {
		for (String[] row : data) {
			if (row[0].equals(kind) && row[1].equals(key) && (second == null || row[2].equals(second))) {
				return row;
			}
		}
		return null;
	}

	private static void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		Map<String, String> q = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		String path = uri.getPath();
		String body;
		if (path.equals("/OC/g.xml")) {
			String[] op = find("operator", String.valueOf(q.get("t")), null);
			body = op == null ? "<settings><error>true</error></settings>"
					: "<settings><error>false</error><opSet>" + op[2].replace("$BASE$", base) + "</opSet></settings>";
		} else if (path.equals("/cdr")) {
			StringBuilder sb = new StringBuilder("<cdr>");
			if (find("account", q.get("login"), q.get("pass")) == null) {
				sb.append("<Status>error</Status>");
			} else {
				sb.append("<Status>ok</Status>");
				for (String[] row : data) {
					if (row[0].equals("call") && row[1].equals(q.get("login"))) {
						sb.append("<call><n>").append(row[2]).append("</n><d>").append(row[3])
								.append("</d><t>").append(row[4]).append("</t><c>").append(row[5]).append("</c></call>");
					}
				}
			}
			body = sb.append("</cdr>").toString();
		} else if (path.equals("/balance")) {
			String[] account = find("account", q.get("login"), q.get("pass"));
			body = account == null ? "Invalid login" : account[3];
		} else if (path.equals("/info")) {
			body = "<html><body><h1>Dialer</h1><p>Calling-card information.</p></body></html>";
		} else if (path.equals("/SMSAPI/service")) {
			body = sendSMS(ex);
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** sendSMS(sid, pass, dest, msg): 0 sent, -99995 a missing field, -99991 a refused login, -99993 an invalid number. */
	private static String sendSMS(HttpExchange ex) throws IOException {
		String[] f = new String[4];
		String[] names = {"sid", "pass", "dest", "msg"};
		String ns = "";
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(ex.getRequestBody());
			ns = doc.getElementsByTagNameNS("*", "sendSMS").item(0).getNamespaceURI();
			for (int i = 0; i < names.length; i++) {
				if (doc.getElementsByTagName(names[i]).getLength() > 0) {
					f[i] = doc.getElementsByTagName(names[i]).item(0).getTextContent();
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		int code;
		if (f[0] == null || f[1] == null || f[2] == null || f[3] == null || f[2].isEmpty() || f[3].isEmpty()) {
			code = -99995;
		} else if (find("sms", f[0], f[1]) == null) {
			code = -99991;
		} else if (!f[2].matches("[0-9]+")) {
			code = -99993;
		} else {
			synchronized (sent) {
				sent.add(new String[] {f[2], f[3]});
			}
			code = 0;
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<S:Body><ns2:sendSMSResponse xmlns:ns2=\"" + ns + "\"><return>" + code
				+ "</return></ns2:sendSMSResponse></S:Body></S:Envelope>";
	}
}
