/*
 * Runs one download synchronously on the calling thread. execute guards against re-entry and calls
 * run, which reports STARTED, gets a stream from the subclass's openStream and copies it into
 * request.outputStream while reporting PROGRESS. It then reports COMPLETED, INVALID, FAILED or
 * CANCELLED from the byte count and CRC. Subclasses supply openStream, onInterrupted and cleanup;
 * cleanup always runs at the end, and any Throwable ends as FAILED with request.failure set.
 */
package net.melsafen.amaroidsdk.download;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public abstract class DownloadTask implements Runnable
{
	/**
	 * Set by execute and cleared at the end of run; while it is true, execute does nothing.
	 */
	protected volatile boolean busy = false;

	/**
	 * Checked before every read. An interrupted thread also sets it, which ends the copy and leads
	 * to CANCELLED.
	 */
	protected volatile boolean cancelled, running;

	protected DownloadRequest request;

	protected DownloadListener listener;

	protected abstract InputStream openStream(final DownloadRequest request);

	protected abstract void onInterrupted();

	protected abstract void cleanup();

	public DownloadTask(final DownloadRequest request, final DownloadListener listener) {
		this.request = request;
		this.listener = listener;
	}

	/**
	 * Reads the file in 10 KiB blocks; any exception is logged and gives null.
	 */
	private Long computeCrc32(final File file) {
		try (final FileInputStream fis = new FileInputStream(file)) {
			final Checksum checksum = new CRC32();
			final byte[] buffer = new byte[10240];
			int len;
			while (-1 != (len = fis.read(buffer, 0, buffer.length))) {
				checksum.update(buffer, 0, len);
			}
			return checksum.getValue();
		} catch (final Exception e) {
			Log.e("Amaroid", "Could not analyze apk for CRC32", e);
		}
		return null;
	}

	/**
	 * No file or an expectedCrc of 0 skips the check and counts as a match. A null CRC from a read
	 * error counts as a mismatch.
	 */
	protected boolean checksumMatches() {
		if (request.file == null || request.expectedCrc == 0) {
			return true;
		}

		final Long crc = computeCrc32(request.file);
		if (crc == null || crc != request.expectedCrc) {
			return false;
		}

		return true;
	}

	public void execute() {
		if (!busy) {
			running = true;
			busy = true;
			cancelled = false;
			run();
		}
	}

	protected String readAll(final InputStream is) throws IOException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final byte[] buffer = new byte[1024];
		int readed;
		while (!cancelled && (readed = is.read(buffer)) != -1) {
			Thread.yield();
			if (Thread.currentThread().isInterrupted()) {
				cancelled = true;
				break;
			}
			bos.write(buffer, 0, readed);
		}
		return new String(bos.toByteArray());
	}

	@Override
	public void run() {
		listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.STARTED.code));

		InputStream is = null;
		try {
			try {
				is = openStream(request);
				if (request.outputStream == null) {
					final ByteArrayOutputStream bos = new ByteArrayOutputStream();
					request.setOutputStream(bos);
				}
				if (is != null) {
					final byte[] buffer = new byte[10240];
					int readed;
					long readedSessionPeriod = 0;
					// Starting from offset makes the percent and totals include bytes from an
					// earlier session.
					long readedTotal = (request.offset == -1) ? 0 : request.offset;
					int tikCount = 0;
					long startedTime = System.currentTimeMillis() / 1000;

					DownloadStatus progressEvent = new DownloadStatus(DownloadStatus.PROGRESS.code, request.contentLength);
					while (!cancelled && (readed = is.read(buffer)) != -1) {
						Thread.yield();
						if (Thread.currentThread().isInterrupted()) {
							cancelled = true;
							break;
						}

						readedTotal += readed;
						readedSessionPeriod += readed;
						request.outputStream.write(buffer, 0, readed);

						final long now = System.currentTimeMillis() / 1000;
						// Percent example: contentLength 200 and readedTotal 50 give 25. Speed is
						// session bytes divided by elapsed seconds plus one, so 20480 bytes after
						// 1 s gives 10240, and the first second never divides by zero.
						if (request.contentLength > 0 && !request.gzipEnabled) {
							listener.onStatusChanged(
									request,
									progressEvent.withProgress((int) ((100 * readedTotal) / request.contentLength), readedSessionPeriod / (now - startedTime + 1),
											readedTotal));
						} else {
							// With gzip, contentLength counts compressed bytes while readedTotal
							// counts decompressed ones, so a value cycling from 0 to 98 is sent
							// instead of a percent.
							listener.onStatusChanged(request, progressEvent.withProgress((tikCount++) % 99, readedSessionPeriod / (now - startedTime + 1), readedTotal));
						}
					}
					if (!cancelled) {
						// Flushed and closed before any CRC check, so a sink writing request.file
						// has all its bytes on disk first.
						request.outputStream.flush();
						request.outputStream.close();
						// check crc+size
						if (request.gzipEnabled || (request.contentLength <= 0)) {
							// An unknown length (-1) without gzip completes with no check. Gzip or
							// any other non-positive length is decided by the CRC alone.
							if (!request.gzipEnabled && (request.contentLength == -1)) {
								listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.COMPLETED.code));
							} else {
								if (!checksumMatches()) {
									listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.INVALID.code));
								} else {
									listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.COMPLETED.code));
								}
							}
						} else {
							// With a known length, an exact match goes to the CRC check, more
							// bytes than announced is INVALID, and fewer is FAILED.
							if (readedTotal == request.contentLength) {
								if (!checksumMatches()) {
									listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.INVALID.code));
								} else {
									listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.COMPLETED.code));
								}
							} else if (readedTotal > request.contentLength) {
								listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.INVALID.code));
							} else if (readedTotal < request.contentLength) {
								listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.FAILED.code));
							}
						}
					} else {
						onInterrupted();
						listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.CANCELLED.code));
					}
				} else {
					listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.FAILED.code));
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (final IOException e) {
					}
				}
				if (request.outputStream != null) {
					try {
						request.outputStream.close();
					} catch (final IOException e) {
					}
				}
				// Runs even when openStream or a listener throws, so the connection is released
				// and execute can run again.
				cleanup();
				busy = false;
			}
		} catch (final Throwable t) {
			// Reached after the finally block, so busy is already false when FAILED is reported.
			request.failure = t;
			Log.e("Amaroid", "Unable to Download ", t);
			listener.onStatusChanged(request, new DownloadStatus(DownloadStatus.FAILED.code));
		}
	}

}
