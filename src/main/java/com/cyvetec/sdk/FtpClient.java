package com.cyvetec.sdk;

import com.evvalia.manager.cardevice.DownloadListener;
import com.evvalia.tools.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * The camera's FTP file store: one session (passive mode, binary), opened by connect() and
 * reopened by the next connect() after it drops. Commands run one at a time; a stream from
 * openInputStream/openOutputStream must be closed with closeInputStream/closeOutputStream before
 * the next command.
 */
public class FtpClient {
	private static final String TAG = "FtpClient";
	private static final int BUFFER_SIZE = 8192;
	private static final int TIMEOUT = 10000;
	/**
	 * Volatile because isConnected, getStatus and abort read it without the lock.
	 */
	private volatile FTPClient ftp = null;
	private String host = null;
	private int port = 21;
	private String user = null;
	private String password = null;
	private DownloadManager downloadManager = new DownloadManager();
	private volatile boolean aborted = false;
	private volatile int progress = 0;

	public void init(String host, int port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * Does nothing when the session is up. Returns false when the camera can't be reached or
	 * refuses the login.
	 */
	public synchronized boolean connect() {
		if (isConnected()) {
			return true;
		}
		// A fresh client on every connect, so a dropped session is never reused.
		FTPClient client = new FTPClient();
		client.setConnectTimeout(TIMEOUT);
		client.setDataTimeout(TIMEOUT);
		try {
			client.connect(host, port);
			// Log in only after a positive greeting reply; any other outcome closes the client
			// below.
			if (FTPReply.isPositiveCompletion(client.getReplyCode())
					&& client.login(user, password)) {
				// Commons Net resets the data mode to active on connect, so passive mode must be
				// set after it. Binary keeps the bytes unchanged in transit.
				client.enterLocalPassiveMode();
				client.setFileType(FTP.BINARY_FILE_TYPE);
				// The session is published only once it is fully set up, so isConnected never sees
				// a half-made one.
				this.ftp = client;
				return true;
			}
			Logger.logDebug(TAG, "login refused: " + client.getReplyString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		close(client);
		return false;
	}

	public boolean isConnected() {
		// The field is read once, so a drop on another thread can't null it between the check and
		// the call.
		FTPClient client = this.ftp;
		return client != null && client.isConnected();
	}

	public synchronized void disconnect() {
		FTPClient client = this.ftp;
		// Cleared before logout, so isConnected is false at once even while logout waits for the
		// camera.
		this.ftp = null;
		if (client != null) {
			try {
				client.logout();
			} catch (IOException e) {
			}
			close(client);
		}
	}

	private void close(FTPClient client) {
		try {
			client.disconnect();
		} catch (IOException e) {
		}
	}

	/**
	 * A command that failed on the wire leaves the session in an unknown state: drop it, so the
	 * next connect() opens a fresh one.
	 */
	private void drop() {
		FTPClient client = this.ftp;
		this.ftp = null;
		if (client != null) {
			close(client);
		}
	}

	/**
	 * Stops the running download and ends the session.
	 */
	public void abort() {
		// The flag is set without the lock, so a running download sees it after its current read.
		// disconnect then waits for that download to release the lock.
		this.aborted = true;
		disconnect();
	}

	/**
	 * Stops the running download; the session is opened again by the next command.
	 */
	public void stopDownload() {
		// Takes no lock; download stops after its current read and drops the session itself.
		this.aborted = true;
	}

	public void release() {
		abort();
	}

	/**
	 * Files (not folders) in path, or null when the listing fails. The type is not kept: CbbFile
	 * tells the kinds apart by path.
	 */
	public synchronized List<CbbFile> listFiles(int type, String path) {
		if (!isConnected()) {
			return null;
		}
		try {
			FTPFile[] files = ftp.listFiles(path);
			// The reply code separates a failed listing (null) from an empty folder (empty list).
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				return null;
			}
			List<CbbFile> list = new ArrayList<CbbFile>();
			for (FTPFile file : files) {
				if (file != null && file.isFile()) {
					// A file without a timestamp gets time 0.
					long time = file.getTimestamp() == null ? 0 : file.getTimestamp().getTimeInMillis();
					list.add(new CbbFile(path, file.getName(), file.getSize(), time));
				}
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
			drop();
		}
		return null;
	}

	public synchronized InputStream openInputStream(CbbFile file) {
		if (!isConnected()) {
			return null;
		}
		try {
			// Null when the camera refuses the file; a stream must go back through
			// closeInputStream.
			return ftp.retrieveFileStream(file.filePath);
		} catch (IOException e) {
			e.printStackTrace();
			drop();
		}
		return null;
	}

	/**
	 * Closes a stream from openInputStream and reads the camera's end-of-transfer reply.
	 */
	public synchronized boolean closeInputStream(InputStream input) throws IOException {
		if (input == null) {
			return false;
		}
		// The stream must be closed before completePendingCommand reads the transfer-complete
		// reply. Without that read, the next command gets this stale reply.
		input.close();
		return isConnected() && ftp.completePendingCommand();
	}

	public synchronized OutputStream openOutputStream(String path, String fileName) {
		if (!isConnected()) {
			return null;
		}
		try {
			return ftp.storeFileStream(path + "/" + fileName);
		} catch (IOException e) {
			e.printStackTrace();
			drop();
		}
		return null;
	}

	/**
	 * Closes a stream from openOutputStream, which ends the upload, and reads the camera's reply.
	 */
	public synchronized boolean closeOutputStream(OutputStream output) throws IOException {
		if (output == null) {
			return false;
		}
		output.close();
		return isConnected() && ftp.completePendingCommand();
	}

	/**
	 * Copies file to localPath, reporting to listener (which may be null) by localPath. A failed
	 * or stopped download leaves no local file.
	 */
	public synchronized boolean download(CbbFile file, String localPath, DownloadListener listener) {
		boolean success = false;
		// Reset at the start, so a stop that came before this download is ignored.
		this.aborted = false;
		this.progress = 0;
		if (listener != null) {
			listener.onStart(localPath);
		}
		File localFile = new File(localPath);
		InputStream input = openInputStream(file);
		if (input != null) {
			OutputStream output = null;
			try {
				output = new FileOutputStream(localFile);
				byte[] buffer = new byte[BUFFER_SIZE];
				long total = file.fileSize;
				long count = 0;
				int len = 0;
				while (!aborted && (len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
					count += len;
					// An unknown size gives 0 rather than dividing by it; 4096 of 8192 bytes gives
					// 50.
					float percent = total > 0 ? 100f * count / total : 0;
					this.progress = (int) percent;
					if (listener != null) {
						listener.onProgress(localPath, percent, count, total);
					}
				}
				if (aborted) {
					// The camera would still send the rest of the file: end the session instead.
					Logger.logDebug(TAG, "download stopped: " + file.filePath);
					input.close();
					drop();
				} else {
					success = closeInputStream(input);
				}
			} catch (IOException e) {
				e.printStackTrace();
				drop();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						// A failed close counts as a failed download, so the partial file is
						// deleted.
						success = false;
					}
					// The local file is deleted only when it was opened here.
					if (!success) {
						localFile.delete();
					}
				}
			}
		}
		if (listener != null) {
			if (success) {
				listener.onComplete(localPath);
			} else {
				listener.onError(localPath);
			}
		}
		return success;
	}

	public synchronized boolean delete(CbbFile file) {
		if (!isConnected()) {
			return false;
		}
		try {
			return ftp.deleteFile(file.filePath);
		} catch (IOException e) {
			e.printStackTrace();
			drop();
		}
		return false;
	}

	public DownloadManager getDownloadManager() {
		return this.downloadManager;
	}

	/**
	 * Percent of the running (or last) download.
	 */
	public int getProgress() {
		return this.progress;
	}

	/**
	 * The camera's last FTP reply code, 0 without a session.
	 */
	public int getStatus() {
		FTPClient client = this.ftp;
		// Read without the lock, so this may be the reply to a command still running.
		return client == null ? 0 : client.getReplyCode();
	}
}
