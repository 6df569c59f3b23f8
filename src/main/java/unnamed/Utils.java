/*
 * Static helpers: screen scaling against a 480 by 800 portrait reference size, short object
 * descriptions, zlib-compressed file writes and reads, and JSON getters that return defaults
 * instead of throwing. writeFile deflates content and readCompressedFile inflates it, so a file
 * written by writeFile must be read back through readCompressedFile, not readFile.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {

	public Utils() {
	}

	public static float getScreenScale(Context c) {
		DisplayMetrics d = c.getResources().getDisplayMetrics();
		int w = d.widthPixels;
		int h = d.heightPixels; 
		int o = c.getResources().getConfiguration().orientation;
		float result;
		// Takes the smaller of the two ratios so the scaled layout fits both ways; a portrait 720
		// by 1280 screen gives min(1.5, 1.6) = 1.5, and any non-portrait orientation uses 800 by
		// 480 instead.
		if( (o  == Configuration.ORIENTATION_PORTRAIT)) {
			result = Math.min(w / 480f, h / 800f);
		} else {
			result = Math.min(w / 800f, h / 480f);
		}
		return result;
	}
	
	
	/**
	 * Scales by width alone: a portrait width of 720 gives 720 / 480 = 1.5, so a dimension of 10
	 * becomes 15; the height is ignored.
	 */
	public static float scaleDimension(Context c, float dimension) {
		DisplayMetrics d = c.getResources().getDisplayMetrics();
		int w = d.widthPixels;
		int o = c.getResources().getConfiguration().orientation;
		float result;
		if( (o  == Configuration.ORIENTATION_PORTRAIT)) {
			result = w / 480f;
		} else {
			result = w / 800f;
		}
		return dimension * result;
	}
	
	/**
	 * Height-only counterpart: a landscape height of 720 gives 720 / 480 = 1.5, while portrait
	 * divides by 800.
	 */
	public static float scaleHeightDimension(Context c, float dimension) {
		DisplayMetrics d = c.getResources().getDisplayMetrics();
		int h = d.heightPixels; 
		int o = c.getResources().getConfiguration().orientation;
		float result;
		if( (o  == Configuration.ORIENTATION_PORTRAIT)) {
			result = h / 800f;
		} else {
			result = h / 480f;
		}
		return dimension * result;
	}	
	
	
	public static void appendObjectInfo(Object o, StringBuilder defaultBuilder) {
		if(o == null) {
			defaultBuilder.append("null");
			return;
		}
		String type = o.getClass().getSimpleName();
		// getSimpleName is empty for anonymous classes, so this falls back to the binary name
		// after its last dot, such as Outer$1.
		if(type == null || type.length() <= 0) {
			type = o.getClass().getName();
			int index = type.lastIndexOf('.');
			if (index > 0) {
				type = type.substring(index + 1);
			}
		}
		defaultBuilder.append(type);
		// Output looks like Foo{1a2b3c, with no closing brace appended here.
		defaultBuilder.append('{');
		defaultBuilder.append(Integer.toHexString(System.identityHashCode(o)));
	}	
	
	
	
	/**
	 * Null content leaves the file untouched, and I/O failures are caught and ignored, so callers
	 * get no sign of a failed write.
	 */
	public static void writeFile(File file , String content) {
		if(content == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The text is encoded with the platform default charset, the same one
			// readCompressedFile uses to decode it.
			out.write(deflate(content.getBytes()));
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}
	
	/**
	 * Reads raw bytes without inflating, so it suits uncompressed files only, and it prints the
	 * whole text to standard output before returning it.
	 */
	public static String readFile(File file) throws IOException {
		FileInputStream input = new FileInputStream(file);
		byte input_buffer[] = new byte[1024];
		StringBuilder sb = new StringBuilder();
		int gotByteCount;
		while ((gotByteCount = input.read(input_buffer)) != -1) {
			sb.append(new String(input_buffer, 0, gotByteCount));
		}
		input.close();
		String result = sb.toString();
		System.out.println("Read From File : "+result);
		return result;
	}
	
	public static String readCompressedFile(File file) throws IOException {
		FileInputStream input = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte input_buffer[] = new byte[1024];
		int gotByteCount;
		while ((gotByteCount = input.read(input_buffer)) != -1) {
			out.write(input_buffer, 0, gotByteCount);
		}
		input.close();
		out.flush();
		out.close();
		// All bytes are collected first because inflate is handed the whole stream at once; data
		// that is not valid zlib returns null instead of throwing.
		String result = null;
		try {
			byte data[] = inflate(out.toByteArray());
			result = new String(data);
		} catch (DataFormatException e) {
		}
		return result;
	}	
	
	// ///////////////////////////////////////////////////////////////
	// Private Implementions
	// ///////////////////////////////////////////////////////////////	
	
    private static byte[] deflate(byte[] data) throws IOException {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        // finish marks the input complete so the loop below runs until every compressed byte has
        // been drained, 1024 at a time.
        deflater.finish();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }
	
	
	private static byte[] inflate(byte data[]) throws IOException,
			DataFormatException {
		// Expects the zlib format that deflate produces; input that ends before the stream does is
		// a format error.
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[1024];
		while (!inflater.finished()) {
			int count = inflater.inflate(buffer);
			// Without this check a truncated stream would loop forever, since inflate keeps
			// returning 0 while finished stays false.
			if (count == 0 && inflater.needsInput()) {
				throw new DataFormatException("truncated input");
			}
			outputStream.write(buffer, 0, count);
		}
		outputStream.close();
		return outputStream.toByteArray();
	}
	
	
	/**
	 * A null object, a missing key or a value that cannot be read as an int all yield defValue.
	 */
	public static int optInt(JSONObject jObj, String key, int defValue) {
		if(jObj == null) {
			return defValue;
		}
		int result;
		try {
			result = jObj.getInt(key);
		} catch (JSONException e) {
			result = defValue;
		} 
		return result;
	}
	
	
	/**
	 * Same pattern with 0 as the fallback, so a stored 0 and a missing key look the same to the
	 * caller.
	 */
	public static long optLong(JSONObject jObj, String key) {
		if(jObj == null) {
			return 0;
		}		
		long result;
		try {
			result = jObj.getLong(key);
		} catch (JSONException e) {
			result = 0;
		} 
		return result;
	}
	
	/**
	 * Falls back to false for a null object, a missing key or a value that cannot be read as a
	 * boolean.
	 */
	public static boolean optBoolean(JSONObject jObj, String key) {
		if(jObj == null) {
			return false;
		}		
		boolean result;
		try {
			result = jObj.getBoolean(key);
		} catch (JSONException e) {
			result = false;
		} 
		return result;
	}	
	
	
	/**
	 * Returns null when the object or key is absent; getString turns non-string values such as
	 * numbers into their text.
	 */
	public static String optString(JSONObject jObj, String key) {
		if(jObj == null) {
			return null;
		}		
		String result;
		try {
			result = jObj.getString(key);
		} catch (JSONException e) {
			result = null;
		} 
		return result;
	}
}
