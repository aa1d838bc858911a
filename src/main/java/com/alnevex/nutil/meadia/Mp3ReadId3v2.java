/*
 * Reads up to a given number of bytes from a stream once, checks for the ID3 marker, and fills an
 * Id3v2Info with a cover image and title, artist and album text found in that buffer. parseTags
 * drives the work; extractFrame decodes one frame's size and encoding byte. It stores the charset
 * in a shared field that parseTags then reads for the text.
 */
package com.alnevex.nutil.meadia;

import android.graphics.Bitmap;

import com.alnevex.nutil.BitMapUtil;

import java.io.IOException;
import java.io.InputStream;

public class Mp3ReadId3v2 {
	private Id3v2Info id3Info;
	private InputStream stream;
	public String charset = "UTF-8";// 字符集: that of the last text frame read, from its encoding byte
	private static final String[] FRAME_CHARSETS = {"ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8"};

	/**
	 * The given title is the fallback kept when no title frame is found.
	 */
	public Mp3ReadId3v2(InputStream input, String title) {
		stream = input;
		id3Info = new Id3v2Info(title, "", "", null);
	}

	public void readTags() throws Exception {
		try {
			parseTags(100 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are caught and printed, leaving the info with whatever was set so far. The stream
	 * is closed in every case, so a second call has nothing to read.
	 */
	public void parseTags(int readSize) throws Exception {
		try {
			// Clamped to available(), so a short stream gives a smaller buffer.
			if (readSize > stream.available())
				readSize = stream.available();
			byte[] data = new byte[readSize];
			stream.read(data, 0, readSize);
			String tagHead = "ID3";
			byte[] tagHead_b = tagHead.getBytes();
			// The tag marker must lie within the first 512 bytes of the buffer.
			if (ByteUtil.indexOfRange(tagHead_b, data, 0, 512) == -1)
				throw new Exception("");
			else {
				String apic = "APIC";
				byte[] apic_b = apic.getBytes();
				if (ByteUtil.indexOfRange(apic_b, data, 1, 512) != -1) {
					byte[] photoData;
					byte[] jpegHead_b = new byte[] {(byte) 0xFF, (byte) 0xD8};
					// The image runs from the first match of jpegHead_b to the last match of the
					// two-byte end pattern, plus 2 so that pattern is included; an end at or
					// before the start skips the cover.
					int temp = ByteUtil.indexOf(jpegHead_b, data);
					int end = ByteUtil.lastIndexOfRange(new byte[] {(byte) 0xFF, (byte) 0xD9}, data, 1, data.length) + 2;
					if (temp != -1 && end > temp) {
						photoData = ByteUtil.copyOfRange(temp, end, data);
						Bitmap cover = BitMapUtil
								.bytesToBitmap(photoData);

						id3Info.setCover(cover);
					}
				}

				tagHead = "TIT2";
				tagHead_b = tagHead.getBytes();
				if (ByteUtil.indexOfRange(tagHead_b, data, 1, 512) != -1) {
					// Java evaluates arguments left to right, so extractFrame sets charset before
					// it is read here.
					id3Info.setTitle(new String(extractFrame(data, "TIT2"),
							charset));
				}

				tagHead = "TPE1";
				tagHead_b = tagHead.getBytes();
				if (ByteUtil.indexOfRange(tagHead_b, data, 1, 512) != -1) {
					id3Info.setArtist(new String(extractFrame(data, "TPE1"),
							charset));
				}

				tagHead = "TALB";
				tagHead_b = tagHead.getBytes();
				if (ByteUtil.indexOfRange(tagHead_b, data, 1, 512) != -1) {
					id3Info.setAlbum(new String(extractFrame(data, "TALB"),
							charset));
				}

			}// end else
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stream.close();
		}

	}

	private byte[] extractFrame(byte[] data, String tag) {
		byte[] reBuffer = null;
		String tagHead = tag;
		byte[] tagHead_b = tagHead.getBytes();
		int i = ByteUtil.indexOf(tagHead_b, data);
		// Needs the 4-byte frame name, 4 size bytes, 2 flag bytes and the encoding byte, eleven in
		// all, inside the buffer.
		if (i < 0 || i + 11 > data.length)
			throw new IndexOutOfBoundsException("frame header out of range");
		// Builds the size big-endian from the four bytes after the frame name; bytes 00 00 00 06
		// give 6.
		int frameSize = data[i + 4] & 0xff;
		frameSize = (frameSize << 8) + (data[i + 5] & 0xff);
		frameSize = (frameSize << 8) + (data[i + 6] & 0xff);
		frameSize = (frameSize << 8) + (data[i + 7] & 0xff);
		// The size counts the encoding byte, which is not text, so 6 leaves 5 text bytes.
		frameSize--;
		// The low two bits of the encoding byte pick one of the four charsets.
		charset = FRAME_CHARSETS[data[i + 10] & 0x03];
		// Rejects a size that would read past the buffer end.
		if (frameSize < 0 || frameSize > data.length - (i + 11))
			throw new IndexOutOfBoundsException("frame size out of range");
		// Copies the text that starts right after the encoding byte of the first occurrence of the
		// frame name.
		reBuffer = ByteUtil.copyOfRange(
				ByteUtil.indexOf(tagHead_b, data) + 11,
				ByteUtil.indexOf(tagHead_b, data) + 11 + frameSize, data);
		return reBuffer;
	}

	public void setInfo(Id3v2Info info) {
		id3Info = info;
	}

	public Id3v2Info getInfo() {
		return id3Info;
	}

	public String getName() {
		return getInfo().getTitle();
	}

	public String getArtist() {
		return getInfo().getArtist();
	}

	public String getAlbum() {
		return getInfo().getAlbum();
	}

	public Bitmap getCover() {
		return getInfo().getCover();
	}

}
