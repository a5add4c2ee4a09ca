package net.melsafen.amaroidsdk.download;

public interface DownloadListener
{
	/**
	 * Called whenever the status of a download request changes.
	 */
	public void onStatusChanged(final DownloadRequest request, final DownloadStatus status);
}
