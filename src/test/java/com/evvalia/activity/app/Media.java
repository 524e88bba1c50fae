package com.evvalia.activity.app;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Media files for the tests: MP4s that hold their length in an 'mvhd' box (as the native
 * library stand-in reads it), other files of a given size, and the parts of them a merge or a
 * conversion copies.
 */
final class Media {

	private Media() {
	}

	/** An MP4 of durationMs milliseconds whose 'mdat' holds dataSize bytes. */
	static File video(File file, int durationMs, int dataSize) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// ftyp box, 20 bytes: size, type and major brand "isom", minor version 0x200, one
		// compatible brand.
		out.writeInt(20);
		out.writeBytes("ftypisom");
		out.writeInt(0x200);
		out.writeBytes("isom");
		// moov holds only mvhd: 8 header bytes plus mvhd's 28 gives 36.
		out.writeInt(8 + 8 + 20);
		out.writeBytes("moov");
		out.writeInt(8 + 20);
		out.writeBytes("mvhd");
		// A short mvhd: version/flags, two zero timestamps, timescale 1000, then the duration.
		// durationMs reads the duration 20 bytes after the 'mvhd' type.
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(1000);
		out.writeInt(durationMs);
		// The size counts mdat's 8-byte header: dataSize 100 gives 108.
		out.writeInt(8 + dataSize);
		out.writeBytes("mdat");
		for (int i = 0; i < dataSize; i++) {
			// The bytes depend on durationMs, so videos of different lengths hold different data.
			out.write((i * 7 + durationMs) & 0xff);
		}
		write(file, bytes.toByteArray());
		return file;
	}

	/** A file of size bytes. */
	static File file(File file, int size) throws IOException {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			// A varying, non-zero pattern, so a copied part can be matched to where it came from.
			data[i] = (byte) (i * 13 + 5);
		}
		write(file, data);
		return file;
	}

	/** The bytes from start to end (fractions of the file, as the clip range gives them). */
	static byte[] part(File file, float start, float end) throws IOException {
		byte[] data = read(file);
		// Fractions are truncated. A 1000-byte file with 0.25 to 0.5 gives bytes 250 to 499 (250
		// bytes). end must not be below start.
		int from = (int) (data.length * start);
		int to = (int) (data.length * end);
		byte[] part = new byte[to - from];
		System.arraycopy(data, from, part, 0, part.length);
		return part;
	}

	/** What the 'mdat' box (the last box) of a made file holds. */
	static byte[] mdat(File file) throws IOException {
		byte[] data = read(file);
		int at = 0;
		// Box sizes are big-endian and include the header. The walk relies on the real sizes that
		// video() writes.
		while (at + 8 <= data.length) {
			int size = ((data[at] & 0xff) << 24) | ((data[at + 1] & 0xff) << 16) | ((data[at + 2] & 0xff) << 8) | (data[at + 3] & 0xff);
			if ("mdat".equals(new String(data, at + 4, 4, "US-ASCII"))) {
				byte[] body = new byte[size - 8];
				System.arraycopy(data, at + 8, body, 0, body.length);
				return body;
			}
			at += size;
		}
		throw new IOException("no mdat in " + file);
	}

	/** The length in the 'mvhd' box of a made file (timescale 1000). */
	static long durationMs(File file) throws IOException {
		byte[] data = read(file);
		for (int i = 0; i + 24 <= data.length; i++) {
			if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
				// 0xffL widens the top byte first, so a duration with the high bit set stays
				// positive.
				return ((data[i + 20] & 0xffL) << 24) | ((data[i + 21] & 0xff) << 16) | ((data[i + 22] & 0xff) << 8) | (data[i + 23] & 0xff);
			}
		}
		throw new IOException("no mvhd in " + file);
	}

	static byte[] read(File file) throws IOException {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			byte[] data = new byte[(int) in.length()];
			in.readFully(data);
			return data;
		} finally {
			in.close();
		}
	}

	private static void write(File file, byte[] data) throws IOException {
		// Creates missing folders so a file can be made in a folder that does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
