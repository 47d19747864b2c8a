// Stand-in servers (test sources): the single entry point that the start command (main) and the
// tests (StandIns.start()) use. It creates the test CA, issues the TLS certificate for the app's
// host names, writes the trust store that the JVM then trusts (javax.net.ssl.trustStore, as
// installing a CA on a device would; no check is turned off), and starts one HTTPS server on port
// 443 for all three host names (routed by Host header and path) plus the SNTP responder on UDP 123.
// The app reaches them through the hosts file stubs/hosts (-Djdk.net.hosts.file=...).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public final class StandIns {

    /** Host names the app's code uses; all of them resolve to this machine through stubs/hosts. */
    public static final List<String> HOST_NAMES = Arrays.asList("auth.server.example", "gateway.authservice.example",
            "signing-service.example", "time.authservice.example", "localhost");

    /** JVM-wide key under which the running set registers its stop action (shared across class loaders). */
    private static final String STOP_KEY = "standin.server.stop";
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private static StandIns running;

    public final Admin admin;
    public final int httpsPort;
    public final int ntpPort;
    public final File trustStore;
    final Directory dir = new Directory();
    final TestCa ca = new TestCa("Stand-in Root CA");
    final IdentityProvider idp = new IdentityProvider(dir);
    final SamGateway sam = new SamGateway(dir, idp, ca);
    final SigningService signing = new SigningService(dir, sam);
    final AppApi api = new AppApi(dir, idp, sam);
    final Calligraphy calligraphy = new Calligraphy(dir, idp, sam, signing, ca);
    final SsaService ssa = new SsaService(dir, sam, signing);
    final RaService ra = new RaService(dir, sam, ca);
    private final HttpsServer https;
    private final SntpServer sntp;
    private final ExecutorService pool;

    /**
     * Starts the stand-ins once per JVM (ports from -Dstandin.https.port, default 443, and
     * -Dstandin.ntp.port, default 123) and returns the running set. Later calls return the same
     * set. A set started from another class loader (another Robolectric sandbox) is stopped first.
     */
    public static synchronized StandIns start() {
        if (running != null) {
            return running;
        }
        Object other = System.getProperties().get(STOP_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        try {
            running = new StandIns(Integer.getInteger("standin.https.port", 443), Integer.getInteger("standin.ntp.port", 123));
        } catch (Exception e) {
            throw new IllegalStateException("stand-ins failed to start: " + e, e);
        }
        final StandIns self = running;
        System.getProperties().put(STOP_KEY, (Runnable) self::stop);
        return running;
    }

    /** Stops the servers of this set (the trust store setting stays). */
    public synchronized void stop() {
        https.stop(0);
        sntp.socket.close();
        pool.shutdownNow();
        synchronized (StandIns.class) {
            if (running == this) {
                running = null;
            }
        }
        if (System.getProperties().get(STOP_KEY) != null) {
            System.getProperties().remove(STOP_KEY);
        }
    }

    private StandIns(int httpsPort, int ntpPort) throws Exception {
        System.setProperty("java.awt.headless", "true");
        InetAddress bind = InetAddress.getByName(System.getProperty("standin.bind", "127.0.0.1"));
        File out = new File(System.getProperty("standin.dir", System.getProperty("user.dir") + "/target/standin"));
        out.mkdirs();
        this.trustStore = writeTrust(out);

        KeyPair tlsKeys = TestCa.rsa(2048);
        X509Certificate tlsCert = ca.issueServer(tlsKeys.getPublic(), HOST_NAMES);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("server", tlsKeys.getPrivate(), STORE_PASSWORD, new Certificate[]{tlsCert, ca.certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD);
        // Client certificates (asked for below) are trusted when the test CA issued them.
        KeyStore clientCas = KeyStore.getInstance("PKCS12");
        clientCas.load(null, null);
        clientCas.setCertificateEntry("ca", ca.certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(clientCas);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress(bind, httpsPort), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                // Asks for a TLS client certificate (RESTEasy clients send their key store's);
                // the handlers check it where one is presented (Http.clientCertificate).
                SSLParameters p = ssl.getDefaultSSLParameters();
                p.setWantClientAuth(true);
                params.setSSLParameters(p);
            }
        });
        https.createContext("/", this::dispatch);
        https.setExecutor(pool);
        sntp = new SntpServer(dir, bind, ntpPort);
        https.start();
        pool.execute(sntp);
        this.httpsPort = https.getAddress().getPort();
        this.ntpPort = sntp.socket.getLocalPort();
        this.admin = new Admin(this);
    }

    /**
     * Trust store = the JDK's CA certificates plus the stand-in CA; the JVM's default trust
     * managers (which the app's SystemTrustX509Manager and HttpConfigs use) then accept the
     * stand-ins' certificate chain. The CA is also written as PEM for a device or emulator.
     */
    private File writeTrust(File outDir) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) {
                jdk.load(in, null);
            }
            for (Enumeration<String> e = jdk.aliases(); e.hasMoreElements(); ) {
                String alias = e.nextElement();
                if (jdk.isCertificateEntry(alias)) {
                    trust.setCertificateEntry(alias, jdk.getCertificate(alias));
                }
            }
        }
        trust.setCertificateEntry("standin-root-ca", ca.certificate);
        File file = new File(outDir, "truststore.p12");
        try (OutputStream o = new FileOutputStream(file)) {
            trust.store(o, STORE_PASSWORD);
        }
        try (OutputStream o = new FileOutputStream(new File(outDir, "standin-ca.pem"))) {
            o.write(("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(ca.certificate.getEncoded())
                    + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return file;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Http r = null;
        try {
            r = new Http(ex);
            boolean done;
            switch (r.host) {
                case "gateway.authservice.example":
                    done = sam.handle(r) || calligraphy.handle(r) || ra.handle(r) || signing.handle(r);
                    break;
                case "signing-service.example":
                    done = signing.handle(r) || ssa.handle(r);
                    break;
                case "auth.server.example":
                    done = idp.handle(r) || api.handle(r);
                    break;
                default:
                    done = idp.handle(r) || signing.handle(r) || api.handle(r) || sam.handle(r) || calligraphy.handle(r) || ssa.handle(r) || ra.handle(r);
            }
            if (!done) {
                r.sendJson(404, Http.obj().put("code", 404).put("message", "No stand-in serves " + r.method + " " + r.path));
            }
        } catch (Http.Fail f) {
            if (r != null) {
                r.send(f.status, f.contentType, f.body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            System.err.println("[stand-in] " + sw);
            if (r != null) {
                r.sendJson(500, Http.obj().put("code", 500).put("message", String.valueOf(e)));
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Start command: starts the stand-ins and keeps them running until the process ends. With
     * "--user EMAIL GIVEN FAMILY" it also creates that user and prints its registration link and
     * otpauth URI.
     */
    public static void main(String[] args) throws InterruptedException {
        StandIns s = start();
        System.out.println("stand-ins running: https on port " + s.httpsPort + " for " + HOST_NAMES
                + ", SNTP on udp port " + s.ntpPort + "; trust store " + s.trustStore);
        if (args.length >= 4 && args[0].equals("--user")) {
            Directory.User u = s.admin.createUser(args[1], args[2], args[3]);
            System.out.println("user " + u.uuid + " (" + u.email + ")");
            System.out.println("registration link: " + s.admin.registrationLink(u.uuid));
            System.out.println("otpauth URI: " + u.otpauthUri());
        }
        Thread.currentThread().join();
    }
}
