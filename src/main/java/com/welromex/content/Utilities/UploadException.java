package com.welromex.content.Utilities;

/**
 * Thrown by ServiceHandler.multipartRequest when a file upload cannot be made: the file is
 * missing, the connection fails or the server answers with an error status.
 */
public class UploadException extends Exception {

    public UploadException(String message) {
        super(message);
    }

    public UploadException(String message, Throwable cause) {
        super(message, cause);
    }
}
