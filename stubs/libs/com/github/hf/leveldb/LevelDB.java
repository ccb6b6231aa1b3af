// Stand-in for the Android LevelDB wrapper com.github.hf:leveldb (not served; it wraps native
// LevelDB). The work is handed on to org.iq80.leveldb, a LevelDB written in Java: the database is
// a real LevelDB directory at the given path. Failures, including a database already open
// elsewhere in the process, come out as LevelDBException.
package com.github.hf.leveldb;

import com.github.hf.leveldb.exception.LevelDBException;

import org.iq80.leveldb.DB;
import org.iq80.leveldb.Options;
import org.iq80.leveldb.impl.Iq80DBFactory;

import java.io.File;
import java.io.IOException;

public class LevelDB {
    private final String mPath;
    private DB mDb;

    private LevelDB(String path, DB db) {
        mPath = path;
        mDb = db;
    }

    public static Configuration configure() {
        return new Configuration();
    }

    public static LevelDB open(String path, Configuration configuration) throws LevelDBException {
        Options options = new Options();
        options.createIfMissing(configuration.mCreateIfMissing);
        try {
            return new LevelDB(path, Iq80DBFactory.factory.open(new File(path), options));
        } catch (IOException | RuntimeException e) {
            throw new LevelDBException("Can't open LevelDB at " + path + ": " + describe(e), e);
        }
    }

    public void put(byte[] key, byte[] value) throws LevelDBException {
        checkOpen();
        try {
            mDb.put(key, value);
        } catch (RuntimeException e) {
            throw new LevelDBException("put failed: " + describe(e), e);
        }
    }

    /** The value stored under the key, or null when there is none. */
    public byte[] get(byte[] key) throws LevelDBException {
        checkOpen();
        try {
            return mDb.get(key);
        } catch (RuntimeException e) {
            throw new LevelDBException("get failed: " + describe(e), e);
        }
    }

    /** Closes the database; closing it again does nothing. */
    public synchronized void close() {
        if (mDb == null) {
            return;
        }
        try {
            mDb.close();
        } catch (IOException e) {
            // the files stay as LevelDB left them; the handle is unusable either way
        } finally {
            mDb = null;
        }
    }

    public synchronized boolean isClosed() {
        return mDb == null;
    }

    private synchronized void checkOpen() throws LevelDBException {
        if (mDb == null) {
            throw new LevelDBException("LevelDB at " + mPath + " is closed");
        }
    }

    /** The message, or the exception's class when it has none (as for a lock already held). */
    private static String describe(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }

    public static class Configuration {
        private boolean mCreateIfMissing;

        Configuration() {
        }

        public Configuration createIfMissing(boolean createIfMissing) {
            mCreateIfMissing = createIfMissing;
            return this;
        }
    }
}
