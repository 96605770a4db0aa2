package au.com.selvotra.testsupport;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the stand-in web site, {@code java stubs/VendorSite.java <free port> <docroot>}, as a subprocess for a
 * test, and stops it on {@link #close()}. Programs with their own proxy settings are pointed at {@link #port()}
 * through them; others through {@link #useAsHttpProxy()}.
 */
public final class StandInSite implements AutoCloseable {
  private final Process process;
  private final int port;
  private final File outbox;

  public StandInSite(File docroot) throws IOException, InterruptedException {
    // Bound to port 0 to get a free port, then released so the subprocess can bind it.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    // Beside the document root, in its parent folder.
    outbox = new File(docroot.getAbsoluteFile().getParentFile(), "outbox.txt");
    String java = new File(System.getProperty("java.home"), "bin/java").getPath();
    // The stub runs as a source file, found from the working directory. Its standard output is
    // discarded so that an unread pipe cannot fill and stall it. Errors go to this process's
    // console.
    process = new ProcessBuilder(java, new File("stubs/VendorSite.java").getAbsolutePath(),
        String.valueOf(port), docroot.getAbsolutePath())
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    // Tries every 100 ms for about 30 seconds. It gives up at once if the subprocess has exited.
    for (int i = 0; ; i++) {
      try (Socket s = new Socket("127.0.0.1", port)) {
        return;
      } catch (IOException notYet) {
        if (i == 300 || !process.isAlive()) {
          // Stops the subprocess and clears the proxy properties before reporting the failure.
          close();
          throw new IOException("stand-in site did not start on port " + port);
        }
        Thread.sleep(100);
      }
    }
  }

  public int port() {
    return port;
  }

  /** The file the stand-in appends each posted form's mail to. */
  public File outbox() {
    return outbox;
  }

  /** Sends this JVM's plain HTTP requests through the stand-in, as a proxy, until {@link #close()}. */
  public void useAsHttpProxy() {
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
  }

  /** Stops the stand-in and clears the proxy properties. */
  @Override
  public void close() {
    process.destroy();
    try {
      // Waiting means the port is released when close returns; an interrupt is kept for the
      // caller.
      process.waitFor();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    // Cleared even if useAsHttpProxy was never called.
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }
}
