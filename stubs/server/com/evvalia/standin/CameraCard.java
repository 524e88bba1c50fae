/*
 * Stand-in for the car camera: fills the SD card folder that its FTP store serves with recordings
 * as the camera makes them. Each video is an MJPEG AVI in NORMAL (loop recording), EVENT (a
 * shock) or MANUAL (the record key), named "yyyyMMddHHmmss_-DDMM_MMMMMN_DDDMM_MMMMME_<number>.avi"
 * (56 characters: start time, then where it was recorded), with a JPEG of its first frame under
 * the same name in THUMB.
 */
package com.evvalia.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

final class CameraCard {
	private static final int WIDTH = 640;
	private static final int HEIGHT = 360;
	private static final int FPS = 5;
	/** Distinct frames in a clip; a longer clip plays them again. */
	private static final int FRAMES = 10;
	private static final long MINUTE = 60 * 1000L;

	private CameraCard() {
	}

	/** Makes SD/NORMAL, SD/EVENT, SD/MANUAL and SD/THUMB under root, with their files. */
	static void make(File root) throws IOException {
		File sd = new File(root, "SD");
		for (String folder : new String[] { "NORMAL", "EVENT", "MANUAL", "THUMB" }) {
			if (!new File(sd, folder).mkdirs()) {
				throw new IOException("can't make " + folder + " in " + sd);
			}
		}
		long now = System.currentTimeMillis() / 1000 * 1000;
		Color day = new Color(0x87, 0xb8, 0xe0);
		// one-minute clips of the loop recording; the newest is still short of the 1 MiB the app
		// lists
		video(sd, "NORMAL", 1, now - 5 * MINUTE, 1024 * 1024 + 40 * 1024, day);
		video(sd, "NORMAL", 2, now - 4 * MINUTE, 1024 * 1024 + 90 * 1024, day);
		video(sd, "NORMAL", 3, now - 3 * MINUTE, 1024 * 1024 + 10 * 1024, day);
		video(sd, "NORMAL", 4, now - 2 * MINUTE, 300 * 1024, day);
		Color alarm = new Color(0xe0, 0x80, 0x60);
		video(sd, "EVENT", 5, now - 180 * MINUTE, 1024 * 1024 + 120 * 1024, alarm);
		video(sd, "EVENT", 6, now - 90 * MINUTE, 1024 * 1024 + 60 * 1024, alarm);
		video(sd, "MANUAL", 7, now - 30 * MINUTE, 1024 * 1024 + 200 * 1024, new Color(0x80, 0xc8, 0x90));
	}

	private static void video(File sd, String folder, int number, long time, long size, Color sky) throws IOException {
		String base = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time))
				+ "_-" + String.format("%04d_%05d", 2232, 12000 + number * 700) + "N"
				+ "_" + String.format("%05d_%05d", 11403, 45000 + number * 900) + "E"
				+ "_" + String.format("%011d", number);
		List<byte[]> frames = new ArrayList<byte[]>();
		for (int i = 0; i < FRAMES; i++) {
			frames.add(jpeg(frame(sky, number, i)));
		}
		File video = new File(sd, folder + "/" + base + ".avi");
		write(video, avi(frames, size));
		video.setLastModified(time);
		File thumb = new File(sd, "THUMB/" + base + ".jpg");
		write(thumb, frames.get(0));
		thumb.setLastModified(time);
	}

	/** A road seen from the car: sky, road, lane marks moving towards the viewer, a car ahead. */
	private static BufferedImage frame(Color sky, int number, int index) {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(sky);
		g.fillRect(0, 0, WIDTH, HEIGHT / 2);
		g.setColor(new Color(0x50, 0x50, 0x58));
		g.fillRect(0, HEIGHT / 2, WIDTH, HEIGHT / 2);
		g.setColor(Color.WHITE);
		int step = HEIGHT / 2 / 4;
		for (int y = HEIGHT / 2 + index * step / FRAMES; y < HEIGHT; y += step) {
			g.fillRect(WIDTH / 2 - 3, y, 6, step / 2);
		}
		g.setColor(new Color(0x30 * (number % 5), 0x20, 0x90));
		int carWidth = 90 + number * 6;
		g.fillRect(WIDTH / 2 + 40 - index, HEIGHT / 2 + 20, carWidth, carWidth * 2 / 3);
		g.dispose();
		return image;
	}

	private static byte[] jpeg(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(image, "jpg", out)) {
			throw new IOException("no JPEG writer");
		}
		return out.toByteArray();
	}

	/** An MJPEG AVI (RIFF, one video stream, with an index) of at least size bytes. */
	private static byte[] avi(List<byte[]> frames, long size) throws IOException {
		ByteArrayOutputStream movi = new ByteArrayOutputStream();
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		int count = 0;
		int largest = 0;
		// index offsets count from the "movi" tag
		int offset = 4;
		while (movi.size() + index.size() < size) {
			byte[] frame = frames.get(count % frames.size());
			movi.write(chunk("00dc", frame));
			index.write(ints("00dc", 0x10, offset, frame.length));
			offset += 8 + frame.length + (frame.length & 1);
			largest = Math.max(largest, frame.length);
			count++;
		}
		byte[] avih = ints(1000000 / FPS, largest * FPS, 0, 0x10, count, 0, 1, largest, WIDTH, HEIGHT, 0, 0, 0, 0);
		byte[] strh = ints("vids", "MJPG", 0, 0, 0, 1, FPS, 0, count, largest, -1, 0, 0, (HEIGHT << 16) | WIDTH);
		byte[] strf = ints(40, WIDTH, HEIGHT, (24 << 16) | 1, "MJPG", WIDTH * HEIGHT * 3, 0, 0, 0, 0);
		byte[] hdrl = list("hdrl", chunk("avih", avih), list("strl", chunk("strh", strh), chunk("strf", strf)));
		byte[] body = concat("AVI ".getBytes("US-ASCII"), hdrl, list("movi", movi.toByteArray()),
				chunk("idx1", index.toByteArray()));
		return concat("RIFF".getBytes("US-ASCII"), ints(body.length), body);
	}

	private static byte[] list(String type, byte[]... parts) throws IOException {
		return chunk("LIST", concat(type.getBytes("US-ASCII"), concat(parts)));
	}

	private static byte[] chunk(String id, byte[] data) throws IOException {
		byte[] pad = new byte[data.length & 1];
		return concat(ints(id, data.length), data, pad);
	}

	/** Little-endian 32-bit words; a String is a four-character code. */
	private static byte[] ints(Object... words) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object word : words) {
			if (word instanceof String) {
				out.write(((String) word).getBytes("US-ASCII"));
			} else {
				int n = (Integer) word;
				out.write(n);
				out.write(n >> 8);
				out.write(n >> 16);
				out.write(n >> 24);
			}
		}
		return out.toByteArray();
	}

	private static byte[] concat(byte[]... parts) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part);
		}
		return out.toByteArray();
	}

	private static void write(File file, byte[] data) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
