/*
 * Controls one dash camera over Wi-Fi. Settings go as HTTP GET requests to the camera's web
 * server, and recordings are listed, streamed, downloaded, uploaded and deleted through an FTP
 * client on the same host. Each setter builds an info.cgi URL and passes it to sendCommand, then
 * checkResult reads the RESULT element of the XML reply into the caller's CommandResult.
 * querySystemInfo instead parses info.xml into a SystemInfo. FTP entry points call
 * ftpClient.connect() before they act, and close() sets both clients to null, so the instance
 * cannot be used for HTTP or FTP afterwards.
 */
package com.cyvetec.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Xml;

import com.evvalia.tools.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("SimpleDateFormat")
public class CbbCamera {
	/**
	 * Used when no host is given and the camera.host system property is unset, and as the RTSP
	 * host in getRtspUrl.
	 */
	private static final String DEFAULT_HOST = "192.168.15.1";
	/**
	 * setRecEnable and setAudioEnable send 1 only when the state equals STATE_ON; any other int
	 * sends 0.
	 */
	public static final int STATE_ON = 1;
	public static final int STATE_OFF = 0;
	private Context context = null;
	private String baseUrl = null;
	private HttpHelper httpHelper = null;
	private FtpClient ftpClient = null;
	private String host = null;
	private String user = null;
	private String password = null;

	/**
	 * Null arguments fall back to defaults: the host from the camera.host property or
	 * DEFAULT_HOST, the user "root", and a fixed default password.
	 */
	public CbbCamera(Context context, String host, String user, String password) {
		this.context = context;

		if (host == null)
			this.host = System.getProperty("camera.host", DEFAULT_HOST);
		else
			this.host = host;

		if (user == null)
			this.user = "root";
		else
			this.user = user;

		if (password == null)
			this.password = "12345678";
		else
			this.password = password;

		this.httpHelper = new HttpHelper();

		// The host may carry a port, which the HTTP base URL keeps.
		this.baseUrl = "http://" + this.host;

		this.ftpClient = new FtpClient();
		this.ftpClient.init(this.host.split(":")[0], Integer.getInteger("camera.ftp.port", 21), this.user, this.password);
	}

	/**
	 * Pull-parses the info.xml reply. A SYSTEM start tag creates the result, and each known child
	 * tag is read by stepping one event forward to its text. Any exception, such as non-numeric
	 * text in an int field, is printed and the object filled so far is returned, or null if
	 * nothing was created.
	 */
	private SystemInfo parseSystemInfo(String xmlDocument) {
		SystemInfo systemInfo = null;
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(
					xmlDocument.getBytes("utf-8"));
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(input, "utf-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = pullParser.getName();
					if (tag.equals("SYSTEM")) {
						systemInfo = new SystemInfo();
						WifiManager wifi = (WifiManager) context
								.getSystemService(Context.WIFI_SERVICE);
						// The SSID comes from the phone's current Wi-Fi connection, not from the
						// XML. Android reports a text SSID wrapped in double quotes, which the
						// next line strips.
						String ssid = wifi.getConnectionInfo().getSSID();
						ssid = ssid.replace("\"", "");
						systemInfo.setSsid(ssid);
					} else if (tag.equals("VERSION")) {
						pullParser.next();
						String version = pullParser.getText();
						systemInfo.setVersion(version);
					} else if (tag.equals("rec_enable")) {
						pullParser.next();
						int enable = Integer.parseInt(pullParser.getText());
						systemInfo.setRecEnable(enable);
					} else if (tag.equals("audio_enable")) {
						pullParser.next();
						int enable = Integer.parseInt(pullParser.getText());
						systemInfo.setAudioEnable(enable);
					} else if (tag.equals("acc_degree")) {
						pullParser.next();
						int degree = Integer.parseInt(pullParser.getText());
						systemInfo.setAccDegree(degree);
					} else if (tag.equals("mot_degree")) {
						pullParser.next();
						int degree = Integer.parseInt(pullParser.getText());
						systemInfo.setMotDegree(degree);
					} else if (tag.equals("datetime")) {
						pullParser.next();
						String dt = pullParser.getText();
						systemInfo.setDateTime(dt);
					} else if (tag.equals("resolution")) {
						pullParser.next();
						int res = Integer.parseInt(pullParser.getText());
						systemInfo.setResolution(res);
					} else if (tag.equals("wifikey")) {
						pullParser.next();
						String wifikey = pullParser.getText();
						systemInfo.setWifiKey(wifikey);
					} else if (tag.equals("delay_poweroff_time")) {
						pullParser.next();
						int delay = Integer.parseInt(pullParser.getText());
						// Assigned directly because SystemInfo has no setter for this field.
						systemInfo.delayPoweroff = delay;
					}
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return systemInfo;
	}

	/**
	 * Keeps only entries of at least 1 MiB (1,048,576 bytes), so a 500,000-byte file is dropped.
	 * It returns a new list and leaves the input untouched, and a null listing is returned as
	 * null.
	 */
	private List<CbbFile> filterLargeFiles(List<CbbFile> fileList) {
		if (fileList != null) {
			List<CbbFile> newList = new ArrayList<CbbFile>();
			for (CbbFile file : fileList) {
				if (file.fileSize >= 1024 * 1024) {
					newList.add(file);
				}
			}
			fileList = newList;
		}
		return fileList;
	}

	/**
	 * Makes a blocking GET through HttpHelper, which returns null for a non-200 status or any
	 * exception. That case sets errorCode to -1; a body leaves errorCode for checkResult to set.
	 */
	private String sendCommand(String url, CommandResult result) {
		Logger.logDebug("CbbSDK", "send url = " + url);
		String data = httpHelper.get(url);
		Logger.logDebug("CbbSDK", "response = " + data);
		if (data == null) {
			if (result != null) {
				result.errorCode = -1;
			}
		}
		return data;
	}

	/**
	 * Stops at the first RESULT element: text "OK" gives true and errorCode 0, anything else gives
	 * false and -10. If there is no RESULT tag or parsing fails, it returns false and leaves
	 * errorCode as it was.
	 */
	private boolean checkResult(String src, CommandResult result) {
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(
					src.getBytes("utf-8"));
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(input, "utf-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = pullParser.getName();
					if (tag.equals("RESULT")) {
						pullParser.next();
						if (pullParser.getText().equals("OK")) {
							if (result != null) {
								result.errorCode = 0;
							}
							return true;
						} else {
							if (result != null) {
								result.errorCode = -10;
							}
							return false;
						}
					}
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds a SystemInfo from fixed settings, the current phone time and the current Wi-Fi SSID,
	 * without contacting the camera.
	 */
	private SystemInfo buildDefaultInfo() {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String str = wifi.getConnectionInfo().getSSID();
		// Uses the same pattern that SystemInfo.setDateTime parses, so the string round-trips to a
		// timestamp.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String now = sdf.format(new Date());

		SystemInfo info = new SystemInfo();
		info.setSsid(str.replace("\"", ""));
		info.setVersion("18");
		info.setRecEnable(1);
		info.setAudioEnable(0);
		info.setAccDegree(3);
		info.setMotDegree(2);
		info.setDateTime(now);
		info.setResolution(1);
		info.setWifiKey("12345677");
		return info;
	}

	/**
	 * A null result sends no request and returns null. A missing response also returns null.
	 */
	public SystemInfo querySystemInfo(CommandResult result) {
		SystemInfo systemInfo = null;
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl).append("/info.xml");
		String url = builder.toString();
		if (result != null) {
			String data = sendCommand(url, result);
			if (data != null) {
				systemInfo = parseSystemInfo(data);
			}
		}
		return systemInfo;
	}

	/**
	 * Formats the millisecond timestamp as yyyyMMdd_HHmmss in the device's default time zone and
	 * appends it to the query. A null result or a negative timestamp returns false without any
	 * request.
	 */
	public boolean setDateTime(long timestampe, CommandResult result) {
		boolean success = false;
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl);
		builder.append("/info.cgi?datetime=");
		String url = builder.toString();

		// The block runs once; each break skips the remaining steps and returns success still
		// false. The other setters follow the same pattern.
		do {
			if (result == null)
				break;
			if (timestampe < 0)
				break;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			Date date = new Date(timestampe);
			String time = sdf.format(date);
			url += time;
			String data = sendCommand(url, result);
			if (data == null)
				break;
			success = checkResult(data, result);
		} while (false);

		return success;
	}

	public void disconnect() {
		this.ftpClient.disconnect();
	}

	public void stopTransfer() {
		this.ftpClient.abort();
	}

	/**
	 * The value is sent as given, with no range check, so -5 is sent as "-5".
	 */
	public boolean setPoweroffDelay(int second, CommandResult result) {
		boolean success = false;
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl);
		builder.append("/info.cgi?delay_poweroff_time=");
		String url = builder.toString();

		do {
			if (result == null)
				break;

			url += Integer.toString(second);
			String data = sendCommand(url, result);
			if (data == null)
				break;

			success = checkResult(data, result);
		} while (false);

		return success;
	}

	public boolean setRecEnable(int state, CommandResult result) {
		boolean success = false;
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl);
		builder.append("/info.cgi?rec_enable=");
		String url = builder.toString();

		do {
			if (result == null)
				break;
			if (STATE_ON == state) {
				url += "1";
			} else {
				url += "0";
			}
			String data = sendCommand(url, result);
			if (data == null)
				break;
			success = checkResult(data, result);
		} while (false);
		return success;
	}

	public boolean setAudioEnable(int state, CommandResult result) {
		boolean success = false;
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl);
		builder.append("/info.cgi?audio_enable=");
		String url = builder.toString();
		do {
			if (result == null)
				break;
			if (STATE_ON == state) {
				url += "1";
			} else {
				url += "0";
			}
			String data = sendCommand(url, result);
			if (data == null)
				break;
			success = checkResult(data, result);
		} while (false);
		return success;
	}

	/**
	 * Only 1 to 4 are accepted. A value outside that range returns false without a request and
	 * without touching errorCode.
	 */
	public boolean setAccDegree(int degree, CommandResult result) {
		boolean success = false;
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl);
		builder.append("/info.cgi?acc_degree=");
		String url = builder.toString();

		do {
			if (result == null)
				break;
			if (degree < 1 || degree > 4)
				break;
			url += Integer.toString(degree);
			String data = sendCommand(url, result);
			if (data == null)
				break;

			success = checkResult(data, result);
		} while (false);
		return success;
	}

	public boolean setMotDegree(int degree, CommandResult result) {
		boolean success = false;
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl);
		builder.append("/info.cgi?mot_degree=");
		String url = builder.toString();

		do {
			if (result == null)
				break;
			// The motion degree accepts 1 to 5, one more level than acc_degree.
			if (degree < 1 || degree > 5)
				break;
			url += Integer.toString(degree);
			String data = sendCommand(url, result);
			if (data == null)
				break;

			success = checkResult(data, result);
		} while (false);
		return success;
	}

	/**
	 * Only RESOLUTION_1920_1080 is sent, as "1". Since the enum has no other constant, only a null
	 * argument reaches the else branch, which sets errorCode to -4 without a request.
	 */
	public boolean setResolution(Resolution resolution, CommandResult result) {
		boolean success = false;
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl);
		builder.append("/info.cgi?resolution=");
		String url = builder.toString();

		do {
			if (result == null)
				break;
			if (Resolution.RESOLUTION_1920_1080 == resolution) {
				url += "1";
				String data = sendCommand(url, result);
				if (data == null)
					break;
				success = checkResult(data, result);
			} else {
				result.errorCode = -4;
			}
		} while (false);
		return success;
	}

	/**
	 * The key must be exactly 8 chars. Any other length returns false with no request and
	 * errorCode unchanged.
	 */
	public boolean setWifiKey(String newPassword, CommandResult result) {
		boolean success = false;
		StringBuilder builder = new StringBuilder();
		builder.append(this.baseUrl);
		builder.append("/info.cgi?wifikey=");
		String url = builder.toString();

		do {
			if (result == null)
				break;
			if (newPassword.length() != 8)
				break;
			try {
				// URLEncoder encodes spaces as "+", so those are replaced with "%20": "a b"
				// becomes "a+b" and then "a%20b". A literal plus sign in the key is already "%2B",
				// so the replace does not touch it.
				url += URLEncoder.encode(newPassword, "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				break;
			}
			String data = sendCommand(url, result);
			if (data == null)
				break;
			success = checkResult(data, result);
		} while (false);

		return success;
	}

	/**
	 * Any response body counts as success; the reply is not checked for a RESULT element, and
	 * result may be null here.
	 */
	public boolean reboot(CommandResult result) {
		String url = this.baseUrl + "/reboot.cgi";
		String data = sendCommand(url, result);
		if (data == null)
			return false;
		return true;
	}

	/**
	 * Like the other FTP entry points below, it connects before using the client.
	 */
	public InputStream openFileStream(CbbFile file) {
		ftpClient.connect();
		return ftpClient.openInputStream(file);
	}

	public boolean downloadFile(CbbFile file, String localPath,
			com.evvalia.manager.cardevice.DownloadListener downloadListener) {
		ftpClient.connect();
		return ftpClient.download(file, localPath, downloadListener);
	}

	public OutputStream openFtpOutputStream(String path, String fileName) {
		ftpClient.connect();
		return ftpClient.openOutputStream(path, fileName);
	}

	public boolean isConnected() {
		return ftpClient.isConnected();
	}

	public void ensureConnected() {
		ftpClient.connect();
	}

	/**
	 * Lists the EVENT folder and drops entries smaller than 1 MiB, as do getManualFiles and
	 * getNormalFiles for their folders.
	 */
	public List<CbbFile> getEventFiles() {
		ftpClient.connect();
		return filterLargeFiles(ftpClient
				.listFiles(CbbFile.TYPE_EVENT, CbbFile.PATH_EVENT));
	}

	public List<CbbFile> getManualFiles() {
		ftpClient.connect();
		return filterLargeFiles(ftpClient.listFiles(CbbFile.TYPE_MANUAL,
				CbbFile.PATH_MANUAL));
	}

	public List<CbbFile> getNormalFiles() {
		ftpClient.connect();
		return filterLargeFiles(ftpClient.listFiles(CbbFile.TYPE_NORMAL,
				CbbFile.PATH_NORMAL));
	}

	/**
	 * Thumbnails are returned without the size filter.
	 */
	public List<CbbFile> getThumbFiles() {
		ftpClient.connect();
		return ftpClient.listFiles(CbbFile.TYPE_THUMB, CbbFile.PATH_THUMB);
	}

	/**
	 * Keeps thumbnails whose name starts with an uppercase "M", skipping null entries and null
	 * names. A null listing returns null rather than an empty list.
	 */
	public List<CbbFile> getMarkedThumbs() {
		List<CbbFile> src = null;
		List<CbbFile> dst = null;
		ftpClient.connect();
		
		src = ftpClient.listFiles(CbbFile.TYPE_THUMB, CbbFile.PATH_THUMB);
		if (src != null) {
			dst = new ArrayList<CbbFile>();
			for (CbbFile file : src) {
				if (file != null) {
					if (file.fileName != null) {
						if (file.fileName.startsWith("M")) {
							dst.add(file);
						}
					}
				}
			}
		}
		return dst;
	}

	public String getRtspBase() {
		StringBuilder url = new StringBuilder();
		url.append("rtsp://").append(System.getProperty("camera.rtsp.host", this.host + ":554"))
				.append("/h264");
		return url.toString();
	}
	
	public String getRtspUrl(CbbFile file) {
		int index = file.filePath.indexOf("/SD/");
		String fileName = file.filePath.substring(index+"/SD/".length());
		StringBuilder url = new StringBuilder();
		url.append("rtsp://").append(System.getProperty("camera.rtsp.host", DEFAULT_HOST + ":554"))
				.append("/h264/playback/")
				.append(fileName);
		return url.toString();
	}

	public DownloadManager getDownloadManager() {
		return ftpClient.getDownloadManager();
	}

	public int getTransferProgress() {
		return ftpClient.getProgress();
	}

	public int getFtpStatus() {
		return ftpClient.getStatus();
	}

	public void closeOutputStream(OutputStream output) throws IOException {
		ftpClient.closeOutputStream(output);
	}

	public boolean deleteFile(CbbFile file) {
		ftpClient.connect();
		return ftpClient.delete(file);
	}

	public boolean closeInputStream(InputStream input) throws IOException {
		ftpClient.connect();
		return ftpClient.closeInputStream(input);
	}

	/**
	 * Releases both clients and clears every field. Any later call that reaches httpHelper or
	 * ftpClient throws NullPointerException.
	 */
	public void close() {
		httpHelper.release();
		httpHelper = null;
		baseUrl = null;
		ftpClient.release();
		ftpClient = null;
		host = null;
		user = null;
		password = null;
		context = null;
	}
	
	public void stopDownload()
	{
		ftpClient.stopDownload();
	}
}
