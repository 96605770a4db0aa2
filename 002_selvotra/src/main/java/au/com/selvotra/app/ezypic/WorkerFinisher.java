/*
 * Runnable that calls finished on its ImageLoader each time it runs.
 */
package au.com.selvotra.app.ezypic;

final class WorkerFinisher implements Runnable
{
    // REFERENCES
    private final ImageLoader worker;
    // CONSTRUCTOR
    WorkerFinisher(ImageLoader worker) { this.worker = worker; }
    // METHOD
    public final void run() { worker.finished(); }
}
