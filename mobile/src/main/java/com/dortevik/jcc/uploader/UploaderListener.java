package com.dortevik.jcc.uploader;

/**
 * Uploader call-backs the client logger library makes; handed over in JniCLWrapper.initCL.
 */
public interface UploaderListener {

    /**
     * Asked before the library sends its records; false keeps them for a later upload.
     */
    boolean isUploadAllowed();

    /**
     * The library has sent its records (success) or failed to.
     */
    void onUploaded(boolean success);
}
