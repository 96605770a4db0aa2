/*
 * Stand-in for the maker's web servers (www.vendor.example and www.tutorial-host.example), which can't be had.
 * Run: java stubs/VendorSite.java [port] [docroot]   (port 80 and docroot stubs/site by default)
 * GET serves the file under docroot at the request path (the path only, so it also answers requests sent to it
 * as an HTTP proxy); X.gz is the gzip and X.md5 the MD5 hex of file X, computed from X; 404 otherwise.
 * POST to the feedback and tell-a-friend forms appends the mail they would send to outbox.txt in docroot's
 * parent and answers 200, or 400 when the sender's email is empty.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class VendorSite {
  private static Path docroot;

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
    docroot = Paths.get(args.length > 1 ? args[1] : "stubs/site").toAbsolutePath().normalize();
    HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", VendorSite::handle);
    server.start();
    System.out.println("VendorSite serving " + docroot + " on port " + port);
  }

  private static void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      if ("POST".equals(ex.getRequestMethod())) {
        post(ex, path);
      } else if ("GET".equals(ex.getRequestMethod())) {
        get(ex, path);
      } else {
        answer(ex, 405, new byte[0]);
      }
    } finally {
      ex.close();
    }
  }

  private static void get(HttpExchange ex, String path) throws IOException {
    Path file = docroot.resolve(path.substring(1)).normalize();
    byte[] body = null;
    if (file.startsWith(docroot) && Files.isRegularFile(file)) {
      body = Files.readAllBytes(file);
    } else if (path.endsWith(".gz") && Files.isRegularFile(strip(file, ".gz"))) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
        gzip.write(Files.readAllBytes(strip(file, ".gz")));
      }
      body = bytes.toByteArray();
    } else if (path.endsWith(".md5") && Files.isRegularFile(strip(file, ".md5"))) {
      try {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(strip(file, ".md5")));
        body = HexFormat.of().formatHex(digest).getBytes(StandardCharsets.US_ASCII);
      } catch (java.security.NoSuchAlgorithmException e) {
        throw new IOException(e);
      }
    }
    if (body == null || !file.startsWith(docroot)) {
      answer(ex, 404, "Not found".getBytes(StandardCharsets.US_ASCII));
    } else {
      String type = URLConnection.guessContentTypeFromName(path);
      if (type != null) ex.getResponseHeaders().set("Content-Type", type);
      answer(ex, 200, body);
    }
  }

  private static Path strip(Path file, String suffix) {
    String name = file.getFileName().toString();
    return file.resolveSibling(name.substring(0, name.length() - suffix.length()));
  }

  private static void post(HttpExchange ex, String path) throws IOException {
    Map<String, String> form = new HashMap<>();
    String data = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
    for (String pair : data.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                 URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    String mail;
    if (path.equals("/cgi-bin/email2us.cgi")) {
      if (form.getOrDefault("cust_email", "").isEmpty()) {
        answer(ex, 400, "Sender email missing".getBytes(StandardCharsets.US_ASCII));
        return;
      }
      mail = "To: " + form.getOrDefault("contact", "") + "\n"
           + "From: " + form.getOrDefault("cust_name", "") + " <" + form.get("cust_email") + ">\n"
           + "Subject: " + form.getOrDefault("subject", "") + "\n\n"
           + form.getOrDefault("body", "") + "\n";
    } else if (path.equals("/cgi-bin/get_free_software_4_friend.cgi")) {
      if (form.getOrDefault("from_email", "").isEmpty()) {
        answer(ex, 400, "Sender email missing".getBytes(StandardCharsets.US_ASCII));
        return;
      }
      mail = "To: " + form.getOrDefault("to_name", "") + " <" + form.getOrDefault("to_email", "") + ">\n"
           + "From: " + form.getOrDefault("from_name", "") + " <" + form.get("from_email") + ">\n"
           + "Subject: " + form.getOrDefault("from_name", "") + " tells you about " + form.getOrDefault("app", "") + "\n\n"
           + "Get " + form.getOrDefault("freestuff", "") + " free from http://www.vendor.example/\n";
    } else {
      answer(ex, 404, "Not found".getBytes(StandardCharsets.US_ASCII));
      return;
    }
    Files.write(docroot.resolveSibling("outbox.txt"), (mail + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    answer(ex, 200, "Sent".getBytes(StandardCharsets.US_ASCII));
  }

  private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }
}
