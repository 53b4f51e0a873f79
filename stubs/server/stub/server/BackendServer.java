// Backend stand-in for the app's server (ApiUrls), written from the app's callers: a small working server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, state in memory.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's backend. Every API path of ApiUrls is relative to {@link #baseUrl()}
 * ({@code http://127.0.0.1:PORT/app_api/}); each is answered by the {@link Endpoint} that
 * {@link #route} put under it.
 *
 * <p>Data files (such as {@code version.json}) are read on every request, from the first place
 * that has them: a text given to {@link #setData}, the data directory (constructor argument or
 * system property {@code server.data}), the class path folder {@code server/}.
 *
 * <p>Files under {@code files/} (e.g. {@code files/patient.apk}) are served from those kept with
 * {@link #putFile}, then {@code files/} in the data directory, then {@code server/files/} on the
 * class path. A placeholder {@code patient.apk} is kept from the start. Pages under {@code html/}
 * come from the same places.
 *
 * <p>Tests: {@code BackendServer s = new BackendServer(0).start(); ... s.stop();}
 */
public final class BackendServer {

    public static final String API_ROOT = "/app_api/";
    public static final String DATA_PROPERTY = "server.data";

    private int requestedPort;
    private final File dataDir;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<String, Endpoint>();
    private final Map<String, String> dataOverrides = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    public final Accounts accounts = new Accounts();
    public final Contacts contacts = new Contacts(this);
    /** Online consultations, friend requests and extra appointments; tests give the doctors' answers here. */
    public final ConsultationEndpoint consultations = new ConsultationEndpoint(this);
    /** Hospital stays, referrals, service applications and union pay orders; tests give the hospitals' and doctors' part here. */
    public final HospitalEndpoint hospital = new HospitalEndpoint(this);
    /** MDT teams and the patients' MDT applications; tests move the orders on (notice, finish) here. */
    public final MdtEndpoint mdt = new MdtEndpoint(this);
    /** The patients' medical cases; tests give the cases that hospitals record here. */
    public final MedicalEndpoint medical = new MedicalEndpoint(this);

    private HttpServer server;
    private ExecutorService executor;

    /** A server on port (0 = any free port), with its data from the system property server.data or the class path. */
    public BackendServer(int port) {
        this(port, null);
    }

    /** A server on port (0 = any free port) with its data files in dataDir (null = the system property or the class path). */
    public BackendServer(int port, File dataDir) {
        this.requestedPort = port;
        String prop = System.getProperty(DATA_PROPERTY);
        this.dataDir = dataDir != null ? dataDir : (prop != null && !prop.isEmpty() ? new File(prop) : null);
        files.put("files/patient.apk", placeholderApk());
        route("files", new FilesEndpoint(this, "files/"));
        route("version", new VersionEndpoint(this));
        route("html", new FilesEndpoint(this, "html/"));
        for (String path : ConsultationEndpoint.PATHS) {
            route(path, consultations);
        }
        for (String path : HospitalEndpoint.PATHS) {
            route(path, hospital);
        }
        for (String path : MdtEndpoint.PATHS) {
            route(path, mdt);
        }
        for (String path : AccountEndpoint.PATHS) {
            route(path, new AccountEndpoint(accounts));
        }
        for (String path : ContactsEndpoint.PATHS) {
            route(path, new ContactsEndpoint(this));
        }
        for (String path : FriendsEndpoint.PATHS) {
            route(path, new FriendsEndpoint(this));
        }
        for (String path : GroupChatEndpoint.PATHS) {
            route(path, new GroupChatEndpoint(this));
        }
        for (String path : UploadEndpoint.PATHS) {
            route(path, new UploadEndpoint(this));
        }
        NewsEndpoint news = new NewsEndpoint(this);
        for (String path : NewsEndpoint.PATHS) {
            route(path, news);
        }
        for (String path : MedicalEndpoint.PATHS) {
            route(path, medical);
        }
    }

    /** Puts endpoint under path (relative to the API root, e.g. "patient/login"). Also answers path/anything, with the remainder in Request.rest. */
    public void route(String path, Endpoint endpoint) {
        routes.put(trimSlashes(path), endpoint);
    }

    public synchronized BackendServer start() throws IOException {
        if (server != null) {
            return this;
        }
        HttpServer s = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "BackendServer");
                t.setDaemon(true);
                return t;
            }
        });
        s.setExecutor(executor);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        s.start();
        server = s;
        requestedPort = s.getAddress().getPort(); // a restart takes the same port
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int port() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:PORT/app_api/} */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API_ROOT;
    }

    /** Uses content for the data file name instead of the file (null: the file again). */
    public void setData(String name, String content) {
        if (content == null) {
            dataOverrides.remove(name);
        } else {
            dataOverrides.put(name, content);
        }
    }

    /** Serves bytes under files/name. */
    public void putFile(String name, byte[] bytes) {
        files.put("files/" + trimSlashes(name), bytes.clone());
    }

    /** The text of data file name, or null when no place has it. */
    public String readData(String name) throws IOException {
        String override = dataOverrides.get(name);
        if (override != null) {
            return override;
        }
        byte[] bytes = readStored(name);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The bytes served under path (files/NAME, html/NAME), or null. */
    byte[] readFile(String path) throws IOException {
        byte[] kept = files.get(path);
        if (kept != null) {
            return kept;
        }
        if (path.contains("..")) {
            return null;
        }
        return readStored(path);
    }

    private byte[] readStored(String relative) throws IOException {
        if (dataDir != null) {
            File f = new File(dataDir, relative);
            if (f.isFile()) {
                return Files.readAllBytes(f.toPath());
            }
        }
        InputStream in = resource("server/" + relative);
        if (in == null) {
            return null;
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static InputStream resource(String name) {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        InputStream in = context == null ? null : context.getResourceAsStream(name);
        if (in == null) {
            in = BackendServer.class.getClassLoader().getResourceAsStream(name);
        }
        return in;
    }

    // ---------------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            reply = Reply.json(500, Reply.CODE_FAIL, "server error: " + e, null);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            if (head || reply.body.length == 0) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String rawPath = exchange.getRequestURI().getPath();
        String path = rawPath == null ? "/" : rawPath.replaceAll("/{2,}", "/");
        String root = API_ROOT.substring(0, API_ROOT.length() - 1);
        if (!path.equals(root) && !path.startsWith(API_ROOT)) {
            return Reply.notFound(rawPath);
        }
        String relative = trimSlashes(path.substring(root.length()));
        String prefix = relative;
        while (true) {
            Endpoint endpoint = routes.get(prefix);
            if (endpoint != null) {
                String rest = trimSlashes(relative.substring(prefix.length()));
                Request request = new Request(exchange.getRequestMethod().toUpperCase(), relative,
                        rest, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                        readAll(exchange.getRequestBody()));
                return endpoint.handle(request);
            }
            int slash = prefix.lastIndexOf('/');
            if (slash < 0) {
                return Reply.notFound(rawPath);
            }
            prefix = prefix.substring(0, slash);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String trimSlashes(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == '/') {
            start++;
        }
        while (end > start && s.charAt(end - 1) == '/') {
            end--;
        }
        return s.substring(start, end);
    }

    /** A zip file of about 200 KB standing in for the app's APK. */
    private static byte[] placeholderApk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Placeholder for the patient app's APK, served by the backend stand-in.\n"
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/filler.bin"));
            byte[] filler = new byte[200 * 1024];
            new Random(42).nextBytes(filler);
            zip.write(filler);
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a server: {@code [port (default 8085)] [data directory]}; runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        File data = args.length > 1 ? new File(args[1]) : null;
        BackendServer server = new BackendServer(port, data).start();
        System.out.println("Backend stand-in listening at " + server.baseUrl());
        // The server's threads are daemons: keep the JVM alive.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
