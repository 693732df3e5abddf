package jp.aldanix.stafforder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test rule: runs stubs/pos_server.py on 127.0.0.1:1129 with a fresh data folder under target/,
 * and points the app's "IPAddress" setting at it.
 */
public class PosServer extends ExternalResource {
    private static final AtomicInteger RUNS = new AtomicInteger();
    private Process process;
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

    /** Runs the main looper until the condition holds (the server's answer has arrived), or fails. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        idleUntil(what, 0, condition);
    }

    /** As idleUntil, but each round also moves the app's clock on by stepMillis (postDelayed work). */
    public static void idleUntil(String what, long stepMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis));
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
}
