/*
 * Keeps local copies of files from one HTTP host under a base directory and decides whether each
 * copy is current. A copy counts as current when the 32-character MD5 text published beside it on
 * the server matches the hex MD5 of the local file, and hashes are kept in md5Cache so that a file
 * is not hashed on every check. getLocalUrl asks getStatus first and calls download only when
 * there is no usable copy. download fetches a gzip-compressed copy, unpacks it to disk and hashes
 * it on a new thread. The maps are synchronized because that thread writes md5Cache while callers
 * read it.
 */
package au.com.selvotra.app.calibrationaider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class CachedDownloader {
	
	/*
	 *	Fields.
	 */
	public static final String fileSeparator = System.getProperty("file.separator");
	
	/**
	 * Maps a file name to its hex MD5 text. It is filled by isUpToDate and by the hashing thread
	 * in download, and getStatus treats any entry as UP_TO_DATE without contacting the server.
	 */
	public final Map md5Cache;
	/**
	 * Any key here makes getStatus report BEING_UPDATED for that name; the stored value is never
	 * read by this class.
	 */
	public final Map properties;
	public final String baseDir;
	public File baseFile;
	public final String host;
	public final String remotePath;
	
	/**
	 * Size in bytes of both the copy buffer and the output buffer in download; it must be positive
	 * for the output buffer to be created.
	 */
	public final int bufferSize;
	
	/*
	 *	Constructors.
	 */
	public CachedDownloader(String host, String remotePath, String baseDir, int bufferSize) {
		
		this.host = host;
		this.remotePath = remotePath;
		this.baseDir = baseDir;
		this.baseFile = new File(this.baseDir);
		
		md5Cache = Collections.synchronizedMap(new HashMap());
		properties = Collections.synchronizedMap(new HashMap());
		
		this.bufferSize = bufferSize;
	}
	
	/*
	 *	Methods.
	 */
	public final void connect()
	throws UnknownHostException {
		ensureDirectory();
		// Only resolves the host name, so an unresolvable host fails here with
		// UnknownHostException before any download is tried; no connection is opened.
		InetAddress.getByName(host);
	}
	
	public final void ensureDirectory() {
		if(!baseFile.exists())
			baseFile.mkdirs();
	}
	
	public final void setProperty(String name, Object object) {
		properties.put(name, object);
	}
	
	public final boolean isUpToDate(String name) {
		boolean upToDate = false;
		InputStream in = null;
		
		String fileName = new StringBuffer()
			.append(baseDir)
			.append(fileSeparator)
			.append(name)
			.toString();
		
		File file;
		if((file = new File(fileName)).exists()) {
			if(file.isFile()) {
				try {
					URL url = new URL(
						new StringBuffer()
							.append("http://")
							.append(host)
							.append(remotePath)
							.append(name)
							.append(".md5")
							.toString()
					);
					in = url
						.openConnection()
						.getInputStream();
					
					byte[] readBuffer = new byte[32];
					// A single read can return fewer than 32 bytes, and that case is treated as
					// not current; the bytes are decoded with the platform charset before the
					// comparison.
					if(in.read(readBuffer) == 32) {
						String revision = new String(readBuffer);
						String md5;
						if((md5 = (String)md5Cache.get(name)) == null) {
							md5 = FileHasher.md5Hex(file);
							md5Cache.put(name, md5);
						}
						if(revision.equals(md5))
							upToDate = true;
					}
					
				} catch(Exception exception) {
					
				} finally {
					if(in != null) {
						try {
							in.close();
						} catch(Exception e) {}
					}
				}
			}
		}
		return upToDate;
	}
	
	/**
	 * The checks run from cheapest to dearest: a properties key, then a cached hash, and only then
	 * the network check in isUpToDate.
	 */
	public final int getStatus(String name) {
		int status = NOT_AVAILABLE;
		
		
		if(properties.containsKey(name))
			status = BEING_UPDATED;
		else if(md5Cache.containsKey(name))
			status = UP_TO_DATE;
		else if(isUpToDate(name))
			status = UP_TO_DATE;
		
		return status;
	}
	
	public final URL getLocalUrl(String name) {
		URL url = null;
		
		try {
			// Only a missing or stale copy is fetched; a download failure is printed and null is
			// returned instead of a URL.
			if(getStatus(name) == NOT_AVAILABLE)
				download(name);
			
			File file = new File(
				new StringBuffer()
					.append(baseDir)
					.append(fileSeparator)
					.append(name)
					.toString()
			);
			
			URI uri;
			(uri = file.toURI()).normalize();
			
			url = uri.toURL();
			
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		
		return url;
	}
	
	/**
	 * Any existing file with this name is overwritten. The hash is stored asynchronously, so a
	 * getStatus call made just after this returns may still go to the server.
	 */
	public final void download(final String name) throws IOException {
		String fileName = new StringBuffer()
			.append(baseDir)
			.append(fileSeparator)
			.append(name)
			.toString();
		final File file = new File(fileName);
		
		ensureDirectory();
		
		
		InputStream in = null;
		OutputStream out = null;
		
		try {
			URL url = new URL(
				new StringBuffer()
					.append("http://")
					.append(host)
					.append(remotePath)
					.append(name)
					.append(".gz")
					.toString()
			);
			in = url
				.openConnection()
				.getInputStream();
			InputStream gzipIn = new GZIPInputStream(in, 1024);
			InputStream bufferedIn = new BufferedInputStream(gzipIn, 1024);
			out = new FileOutputStream(file);
			OutputStream bufferedOut = new BufferedOutputStream(out, bufferSize);
			
			
			byte[] buffer = new byte[bufferSize];
			int read;
			// The loop stops only at -1, the end of the unpacked data; the > 0 test skips the
			// write for a read that returned nothing.
			do {
				if((read = bufferedIn.read(buffer)) > 0)
					bufferedOut.write(buffer, 0, read);
				
			} while(read != -1);
			bufferedOut.flush();
			
			// Hashing runs off the caller's thread; if it fails, md5Cache gets no entry for this
			// name.
			new Thread() {
				
				@Override
				public final void run() {
					String md5;
					try {
						if((md5 = FileHasher.md5Hex(file)) != null)
							md5Cache.put(name, md5);
					} catch(Exception exception) {}
				}
			}.start();
			
		} catch(Exception exception) {
			// The failure is passed on, and a partly written file is not left to be handed out
			// as if it had been downloaded.
			if(out != null) {
				try {
					out.close();
				} catch(Exception e) {}
				file.delete();
			}
			throw exception;
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch(Exception e) {}
			}
			// On the error path out was already closed above, so this second flush and close may
			// throw, and that is ignored.
			if(out != null) {
				try {
					out.flush();
					out.close();
				} catch(Exception e) {}
			}
		}
	}

/*
 *	Status Codes.
 */
public static final int BEING_UPDATED = 2;
/**
 * These values are returned by getStatus.
 */
public static final int UP_TO_DATE = 1;
public static final int NOT_AVAILABLE = 0;
}
