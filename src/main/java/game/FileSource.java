/*
 * Streams bytes from a file on disk for the AudioSource contract. open only records a File
 * (checking that it exists when given NoOp.INSTANCE), and the input stream is opened lazily by the
 * first read. Any open or read failure clears both the file and the stream, so every later read
 * and getLength returns -1 until open is called again. close and delete both release the stream,
 * and delete also removes the file from disk.
 */
package game;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.AudioSource;

public final class FileSource implements AudioSource {
  static {
    NativeLoader.load(NativeBridge.class);
  }

  private File file = null;
  private FileInputStream stream = null;

  @Override
  public int read(byte[] dst, int length) {
    if (file == null) {
      return -1;
    }
    // The stream is first opened here, so a file that vanished after open is caught here and
    // yields -1.
    if (stream == null) {
      try {
        stream = new FileInputStream(file);
      } catch (FileNotFoundException e) {
        file = null;
        return -1;
      }
    }
    int n;
    try {
      n = stream.read(dst, 0, length);
    } catch (Exception e) {
      try {
        stream.close();
      } catch (IOException t) {
        // pass
      }
      stream = null;
      file = null;
      return -1;
    }
    return n;
  }

  @Override
  public void close() {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        // pass
      }
    }
    stream = null;
    file = null;
  }

  @Override
  public boolean open(String path, NoOp noOp) {
    boolean hasError = false;
    file = new File(path);
    // The existence check runs only for NoOp.INSTANCE; with any other value, a missing path is
    // accepted here and shows up later as -1 from read.
    if (noOp == NoOp.INSTANCE) {
      if (!file.exists()) {
        hasError = true;
      }
    }
    if (hasError) {
      file = null;
    }
    return !hasError;
  }

  @Override
  public long getLength() {
    if (file == null) {
      return -1L;
    }
    return file.length();
  }

  @Override
  public boolean delete() {
    if (file != null) {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          // pass
        }
      }
      stream = null;
      // The reference is kept locally so the fields are already cleared when deletion runs; the
      // result is whether File.delete succeeded.
      File _file = file;
      file = null;
      return _file.delete();
    }
    return false;
  }
}
