package com.zaldaza.lib.graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Sometimes PNG images contain invalid LUT information that causes ImageIO to throw an exception while reading them in.
 *
 * This class contains a method to read in a PNG image and fix any problems with it.
 */
public class PNGFixLutError
{
	public static BufferedImage read(File file) throws IOException
	{
		try
		{
			return ImageIO.read(file);
		}
		catch (IllegalArgumentException e)
		{
			// Only errors whose message starts with "LUT" go through the repair path; a null
			// message would throw NullPointerException here instead.
			if (e.getMessage().startsWith("LUT"))
			{
				return ImageIO.read(fixLUTproblem(new FileInputStream(file)));
			}
			throw e;
		}
	}

	public static BufferedImage read(byte[] data) throws IOException
	{
		try
		{
			return ImageIO.read(new ByteArrayInputStream(data));
		}
		catch (IllegalArgumentException e)
		{
			if (e.getMessage().startsWith("LUT"))
			{
				return ImageIO.read(fixLUTproblem(new ByteArrayInputStream(data)));
			}
			throw e;
		}
	}

	public static BufferedImage read(URL url) throws IOException
	{
		try
		{
			return ImageIO.read(url);
		}
		catch (IllegalArgumentException e)
		{
			if (e.getMessage().startsWith("LUT"))
			{
				return ImageIO.read(fixLUTproblem(url.openStream()));
			}
			throw e;
		}
	}

	/**
	 * This code can read and fix it up a PNG file so that it has proper LUT content.
	 * To use it, open the PNG file and pass the InputStream to this method.
	 * It returns an InputStream from which you can read a fixed PNG image.  You can
	 * use this InputStream to create an ImageInputStream, and then pass the ImageInputStream
	 * to the ImageIO.read() methods to read a Java BufferedImage.  It is instructive to
	 * have PNG specification handy when working with this code.  Also, all multi-byte data in
	 * PNG files is in network byte order, which the Java classes and methods like
	 * readShort(), readInt() and readFully() assume.
	 */
	private static InputStream fixLUTproblem(InputStream original) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		DataOutputStream dos = new DataOutputStream(baos);

		try
		{
			// Wrap a DataInputStream around the one we're given
			DataInputStream dis = new DataInputStream(original);

			// Read and write the PNG file signature from the start of the PNG file
			for (int i = 0; i < 8; i++)
			{
				byte b = dis.readByte();
				if (b != PNG_SIGNATURE[i])
					throw new IllegalArgumentException("Not a PNG image");
				dos.write(b);
			}

			// All the variables used to hold interesting chunk state
			String name = "";   // chunk name
			byte[] nameData = new byte[4];   // 4-byte array to hold the chunk name bytes.
			int bitDepth = -1;     // The bit depth of the image from the IHDR chunk
			int colorType = -1;    // The color type of the image from the IHDR chunk

			// Loop until we've read all the chunks in the file
			while (!name.equals("IEND"))
			{
				// Read the chunk length, the name, and the chunk data
				int length = dis.readInt();   // Length (in network byte order)
				// A negative length would make the copy loop skip and desync the stream, so it is
				// rejected.
				if (length < 0)
					throw new IOException("Invalid PNG chunk length");
				dis.readFully(nameData);      // 4-byte chunk name
				name = new String(nameData);  // The name as a string.

				if (name.equals("IHDR"))
				{
					if (length != 13)
						throw new IOException("Invalid PNG header length");
					// Copy the rest of the IHDR chunk and get interesting state
					byte[] headerData = new byte[length + 4];     // All data plus CRC
					dis.readFully(headerData);                    // Read the chunk
					dos.writeInt(length);                     // Write the length
					dos.write(nameData);                      // Write chunk name
					dos.write(headerData);                    // Write chunk data
					// Within the IHDR data, bytes 0 to 7 are width and height, so byte 8 is the
					// bit depth and byte 9 the color type.
					bitDepth = headerData[8];                 // Read PNG bitDepth
					colorType = headerData[9];                // Read PNG colorType
				}
				else if (name.equals("PLTE") && colorType == 3 &&
						bitDepth == 8 && length < 768)
				{
					// Pad a short palette chunk to 768 bytes (256 entries).
					byte[] newPLTEChunk = new byte[768];     // Buffer to hold new PLTE chunk
					// Reading length bytes into a 768-byte buffer is in range because length is
					// below 768 on this branch.
					dis.readFully(newPLTEChunk, 0, length); // Read original data into buffer
					dis.readInt();                    // Skip original CRC
					dos.writeInt(newPLTEChunk.length);  // New data length
					dos.write(nameData);         // Palette chunk name
					dos.write(newPLTEChunk);            // New palette chunk contents
					// The CRC covers the chunk name followed by the data, as PNG requires, and
					// must be recomputed since the data changed.
					int newcrc = crc32(nameData, newPLTEChunk);   // Compute a CRC
					dos.writeInt(newcrc);             // Write new CRC
				}
				else
				{
					// The common case of some other chunk.  Just copy it through as-is.
					dos.writeInt(length);
					dos.write(nameData);
					// Length plus 4 copies the data and its CRC; using long keeps the sum from
					// overflowing when length is near Integer.MAX_VALUE.
					for (long n = length + 4L; n > 0; n--)
						dos.write(dis.readUnsignedByte());
				}
			}
		}
		finally
		{
			// Don't forget to close the input stream.
			// The code above reads more than it returns, so it
			// doesn't make sense to just let the caller do it.
			original.close();
		}

		// Once all the chunks are read, return an input stream from which
		// the fixed PNG image can be read.
		return new ByteArrayInputStream(baos.toByteArray());
	}

	// This constant is defined by the PNG specification.
	// It must appear at the start of any PNG file.
	private static final byte[] PNG_SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};

	// Compute a CRC the way PNG wants it.
	private static int crc32(byte[]... buffers)
	{
		// The register starts at all ones and is inverted at the end, the standard CRC-32 pre- and
		// post-conditioning.
		int crc = 0xffffffff;
		for (byte[] buffer : buffers)
		{
			for (byte ab : buffer)
			{
				// Bytes are signed in Java, so the mask keeps only the low 8 bits of the XOR.
				int c = (crc ^ ab) & 0xff;
				for (int k = 0; k < 8; k++)
				{
					if ((c & 1) == 0)
						c = c >>> 1;
					else
						c = 0xedb88320 ^ (c >>> 1);
				}
				crc = c ^ (crc >>> 8);
			}
		}
		return ~crc;
	}
}
