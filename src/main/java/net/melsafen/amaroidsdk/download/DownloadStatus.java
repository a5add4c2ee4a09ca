/*
 * A status value identified only by an int code. The static constants name the codes DownloadTask
 * reports, and the extra constructor and withProgress take progress arguments without keeping
 * them.
 */
package net.melsafen.amaroidsdk.download;

import java.io.Serializable;

public class DownloadStatus implements Serializable, Cloneable
{
	public static final DownloadStatus STARTED = new DownloadStatus(0);

	public static final DownloadStatus COMPLETED = new DownloadStatus(1);

	public static final DownloadStatus FAILED = new DownloadStatus(2);

	public static final DownloadStatus PROGRESS = new DownloadStatus(3);

	public static final DownloadStatus CANCELLED = new DownloadStatus(4);

	public static final DownloadStatus INVALID = new DownloadStatus(5);

	public int code;

	public DownloadStatus(final int code)
	{
		this.code = code;
	}

	/**
	 * Compares codes alone, so a fresh new DownloadStatus(DownloadStatus.FAILED.code) equals
	 * FAILED and listeners can test a status with equals.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof DownloadStatus && ((DownloadStatus) obj).code == code;
	}

	// the content length is not stored
	public DownloadStatus(final int code, final long contentLength)
	{
		this.code = code;
	}

	// progress values are not stored; the same instance is returned
	public DownloadStatus withProgress(final int percent, final long speed, final long downloaded)
	{
		return this;
	}
}
