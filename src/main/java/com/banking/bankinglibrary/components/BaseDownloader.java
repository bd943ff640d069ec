package com.banking.bankinglibrary.components;

/**
 * A background download the session keeps track of, so it can be stopped when the session ends.
 */
public abstract class BaseDownloader {

    /** Receives the result; dropped once the downloader is stopped. */
    public Object callback;

    /** Stops the download in progress. */
    public abstract void cancel();

    /** Releases the downloader's threads; it takes no more work. */
    public abstract void shutdown();
}
