/*
 * Checked exception carrying only a message, declared by Downloader.download next to IOException.
 */
package app.download.net;

public class DownloadException extends Exception {
	private static final long serialVersionUID = 2300850367412457719L;

	public DownloadException(String message) {
		super(message);
	}
}
