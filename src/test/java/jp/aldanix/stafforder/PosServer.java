package jp.aldanix.stafforder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test rule: runs stubs/pos_server.py on 127.0.0.1:1129 with a fresh data folder under target/,
 * and points the app's "IPAddress" setting at it.
 */
public class PosServer extends ExternalResource {
    private static final AtomicInteger RUNS = new AtomicInteger();
    private Process process;
    private HttpListenerService pushListener;
    public File dataDir;

    @Override
    protected void before() throws Throwable {
        dataDir = new File("target/pos-data/" + System.nanoTime() + "-" + RUNS.incrementAndGet());
        dataDir.mkdirs();
        process = new ProcessBuilder("python3", "stubs/pos_server.py", "--port", "1129",
                "--data", dataDir.getPath())
                .redirectErrorStream(true)
                .redirectOutput(new File(dataDir, "server.log"))
                .start();
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", 1129)) {
                break;
            } catch (Exception notYet) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("pos_server.py did not start, see " + dataDir);
                }
                Thread.sleep(50);
            }
        }
        pointAppAtServer();
    }

    @Override
    protected void after() {
        // the app's calls in flight end against the live server, so that no failed answer comes
        // back after the test, into the next one
        Global global = (Global) RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 5000;
        while (global.okHttpClient != null && global.okHttpClient.dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        closePushListener();
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sets the app's server address setting to this machine and loads it, as the app's start does. */
    public static void pointAppAtServer() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Common", Context.MODE_PRIVATE).edit()
                .putString("IPAddress", "127.0.0.1").commit();
        ((Global) context).getCommon();
    }

    /**
     * Runs what is due on the main looper. With the choreographer paused (a screen that runs an
     * endless animation, which a plain idle() would chase forever) frames come only as the clock
     * moves, so the clock is moved by one frame.
     */
    public static void idle() {
        if (ShadowChoreographer.isPaused()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (the server's answer has arrived), or fails. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        idleUntil(what, 0, condition);
    }

    /** As idleUntil, with the wall clock that the app reads (Bf.getSystemTime) an hour on meanwhile. */
    public static void idleUntilAnHourLater(String what, BooleanSupplier condition) {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 3600000, "later"));
        try {
            idleUntil(what, condition);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** As idleUntil, but each round also moves the app's clock on by stepMillis (postDelayed work). */
    public static void idleUntil(String what, long stepMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            if (stepMillis > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            } else {
                idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app's push listener (HttpListenerService on port 7788) as a screen's start would. */
    public HttpListenerService startPushListener() {
        pushListener = Robolectric.buildService(HttpListenerService.class).create().startCommand(0, 1).get();
        return pushListener;
    }

    /** The service never closes its port; free it so that the next test's listener can bind it. */
    private void closePushListener() {
        if (pushListener == null) {
            return;
        }
        try {
            Field server = HttpListenerService.class.getDeclaredField("server");
            server.setAccessible(true);
            Object http = server.get(pushListener);
            Field socket = http.getClass().getDeclaredField("serverSocket");
            socket.setAccessible(true);
            ((ServerSocket) socket.get(http)).close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        pushListener = null;
    }

    /** POSTs one request to the server in its wire form, as the app's calls do; returns the answer. */
    public static String post(String api, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:1129/X?id=" + api).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The master download as MainActivity.requestDownload posts it, stored by DBMasterStore. */
    public static void loadMaster() {
        ApiFormat.TextDownloadRequest req = new ApiFormat().new TextDownloadRequest();
        req.Query1 = "Select * From LCodebook  Where recid=0 And Key1<800 Order By Key1, Key2;";
        req.Query2 = "Select * From LShopCode  Where recid=0 Order By Key1, Key2;";
        req.Query3 = "Select * From LGoods     Order By Goods;";
        req.Query4 = "Select * From LGMenu";
        req.Query5 = "Select * From LGListHead Where recid=0 And Goods>9800 Order By Company, Goods, Attr;";
        req.Query6 = "Select * From LGList     Where recid=0 And Goods>9800 Order By Company, Goods, Attr, SubGoods;";
        req.Query7 = "Select * From ITable     Where recid=0;";
        req.Query8 = "Select * From IGCost     Where recid=0 And TimeKbn=0 Order By Company, Shop, Goods;";
        req.Query9 = "Select * From LCompany;";
        req.Query10 = "Select * From LShop;";
        req.Query11 = "Select * From ILanguages Where recid=0 And Key1>=8000 And Key1<=8999 Order By Company, Key1, Key2;";
        ApiFormat.TextDownloadResponse res = new ApiFormat().new TextDownloadResponse();
        res.toFields(post("TextDownload", req.toText()));
        if (!new DBMasterStore(RuntimeEnvironment.getApplication(), null, res).loadMasterData()) {
            throw new AssertionError("master data not stored");
        }
    }

    /** One of the register's own jobs (GET /admin?do=open|close|stop|settle&order=N); returns its answer. */
    public static String admin(String query) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:1129/admin?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
