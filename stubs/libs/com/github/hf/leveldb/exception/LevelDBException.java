// Stand-in for the Android LevelDB wrapper com.github.hf:leveldb (not served): a failure of the
// database.
package com.github.hf.leveldb.exception;

public class LevelDBException extends Exception {
    private static final long serialVersionUID = 1L;

    public LevelDBException(String message) {
        super(message);
    }

    public LevelDBException(String message, Throwable cause) {
        super(message, cause);
    }
}
