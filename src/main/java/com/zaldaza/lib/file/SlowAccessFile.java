/*
 * Answers a local file's attribute queries from a static cache of Attributes snapshots, keyed by
 * absolute path. A new snapshot for a non-directory hands a task to STaskExecutor, which opens the
 * file, reads its last byte and then marks the snapshot ready; a directory snapshot is ready at
 * once. cache blocks until the snapshot is ready, requiresCaching waits a bounded time, and
 * isReadable reports false until then. Once a snapshot has been ready longer than
 * CACHE_MAX_TIME_MS, the next lookup evicts it and a later query takes a fresh one.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.auth.AuthCallback;
import com.zaldaza.lib.file.uri.UnsupportedSchemeException;
import com.zaldaza.lib.util.STaskExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SlowAccessFile extends LocalFile {

	public SlowAccessFile(URI uri, File relativeRoot) throws UnsupportedSchemeException {
		super(uri, relativeRoot);
	}

	public SlowAccessFile(String file, File relativeRoot) {
		super(file, relativeRoot);
	}

	public SlowAccessFile(File file) {
		super(file);
	}

	public SlowAccessFile(String filepath) {
		super(filepath);
	}


	@Override
	public void cache(final AuthCallback auther, TransferListener l)
			throws IOException {
		// Blocks until the background read of this file has finished before the inherited caching
		// runs.
		getAttributes(getLocalFile()).waitSync();
		super.cache(auther, l);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public URI createURI() {
		return getAttributes(getLocalFile()).toURI();
	}

	public boolean isDirectory() {
		return getAttributes(getLocalFile()).isDirectory();
	}

	public boolean isHidden() {
		return getAttributes(getLocalFile()).isHidden();
	}

	public boolean isReadable() {
		return getAttributes(getLocalFile()).isReadable();
	}

	public boolean isWritable() {
		return getAttributes(getLocalFile()).isWritable();
	}

	public boolean requiresCaching() {
		return getAttributes(getLocalFile()).requiresCaching();
	}


	@Override
	public List<FJFileRef> getFileList() {
		List<FJFileRef> tmp = new ArrayList<FJFileRef>();
		for (FJFileRef f : super.getFileList()) {
			// Rewraps each child so that its attribute queries also go through the cache.
			tmp.add(new SlowAccessFile(f.getLocalFile()));
		}
		return tmp;
	}

	/**
	 * A null list gives an empty list, and null elements are skipped, so the result can be shorter
	 * than the input.
	 */
	public static List<LocalFile> convert(List<File> files) {
		List<LocalFile> refs = new ArrayList<LocalFile>();
		if (files == null)
			return refs;
		for (File f : files) {
			if (f != null)
				refs.add(new SlowAccessFile(f));
		}
		return refs;
	}

    /**
     * Shared by all instances and threads. Entries are removed only inside getAttributes.
     */
    private static ConcurrentHashMap<String, Attributes> map = new ConcurrentHashMap<String, Attributes>();
	/**
	 * Age, counted from readyTime, after which getAttributes evicts an entry. Example: an entry
	 * ready at t=1000 ms is removed by a lookup at 6001 (5001 > 5000) but kept at 6000.
	 */
	public static final int CACHE_MAX_TIME_MS = 5000;

    /**
     * The flags and URI are captured once in the constructor, so they describe the file as it was
     * at snapshot time until the entry is evicted.
     */
    private static class Attributes implements Runnable {
        private static final int WAIT_FOR_FILE_MS = 500;
        public static final int NO_READY = -1;
        private File file;
        private URI uri;
        /**
         * Stays NO_READY until setReady, so an entry whose read is still pending is never evicted.
         */
        private long readyTime = NO_READY;
        private final boolean isDirectory;
        private final boolean isHidden;
        private final boolean isReadable;
        private final boolean isWritable;
        /**
         * Also the monitor that waiters block on and that setReady notifies.
         */
        private AtomicBoolean ready = new AtomicBoolean(false);

        public Attributes(File file) {
            this.file = file;
            this.isDirectory = file.isDirectory();
            this.isHidden = file.isHidden();
            this.isReadable = file.canRead();
            this.isWritable = file.canWrite();
            this.uri = file.toURI();
            if (!isDirectory) {
                STaskExecutor.getInstance().executeTask(this);
            } else {
                setReady();
            }
        }

        /**
         * The flag is set and notifyAll is called under the same lock that waiters use to re-check
         * it. A waiter that has just seen false therefore cannot miss the notification.
         */
        private void setReady() {
            synchronized(ready) {
                this.ready.set(true);
                this.readyTime = System.currentTimeMillis();
                ready.notifyAll();
            }
        }

        @Override
        public void run() {
            // Wait for file to synchronize
            try {
                long startTime = System.currentTimeMillis();
                // Seeks to offset length-1 and reads one byte. A zero-length file is only opened,
                // which skips seek(-1).
                try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
                    long l = f.length();
                    if (l > 0) {
                        f.seek(l - 1);
                        f.read();
                    }
                }

                long time = System.currentTimeMillis() - startTime;
                // Only reads slower than WAIT_FOR_FILE_MS are logged.
                if (time > WAIT_FOR_FILE_MS) {
                    System.out.println("Synchronized \"" + file.getAbsolutePath() + "\" in " + (System.currentTimeMillis() - startTime) + " ms");
                }
            } catch (FileNotFoundException e) {

            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Reached after a successful read, a missing file or an IOException, so waiters are
            // released in each of those cases.
            setReady();
        }

        /**
         * Checks the flag without the lock first, then checks again under the lock, because
         * setReady may run between the two checks.
         */
        public void waitSync() {
            if (!ready.get()) {
                synchronized(ready) {
                    if (!ready.get()) {
                        try {
                            ready.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            run();
                        }
                    }
                }
            }
        }

        public boolean isDirectory() {
            return isDirectory;
        }

        public boolean isHidden() {
            return isHidden;
        }

        public boolean isReadable() {
            // Stays false while the read is pending, even when canRead returned true.
            return isReadable && ready.get();
        }

        public boolean isWritable() {
            return isWritable;
        }

        public URI toURI() {
            return uri;
        }

        /**
         * Returns false at once if the snapshot is ready. Otherwise it waits up to
         * WAIT_FOR_FILE_MS for a notification and returns true if the snapshot is still not ready.
         * Example: for a read that takes 800 ms, a call made at its start returns true after about
         * 500 ms.
         */
        public boolean requiresCaching() {
            if (ready.get())
                return false;
            synchronized(ready) {
                if (ready.get()) {
                    return false;
                }
                try {
                    ready.wait(WAIT_FOR_FILE_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return !ready.get();
        }
    }

    /**
     * Sweeps out expired entries, then returns the existing entry for the path or creates one.
     * ConcurrentHashMap's iterator allows removal during the sweep, and computeIfAbsent builds one
     * Attributes per absent key.
     */
    public static Attributes getAttributes(final File file) {
		/*
		Clean-up the map (only do this on retrieve of object)
		 */
		long now = System.currentTimeMillis();
		for (Map.Entry<String, Attributes> item : map.entrySet()) {
			long readyTime = item.getValue().readyTime;
			if (readyTime != Attributes.NO_READY && now - item.getValue().readyTime > CACHE_MAX_TIME_MS) {
				map.remove(item.getKey());
			}
		}
        return map.computeIfAbsent(file.getAbsolutePath(), f -> new Attributes(file));
    }

    @Override
    public boolean needsSynchronization() {
		// True only when the background read has not finished within requiresCaching's wait.
		return requiresCaching();
    }

}
