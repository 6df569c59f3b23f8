/*
 * Fetches an image over HTTP and decodes it into a Bitmap, and writes a Bitmap to a PNG file. Both
 * are static helpers that report failure through a null or false result rather than by throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public final class BitmapLoader {
    BitmapLoader() {
    }

    /**
     * A status other than 200, a missing body or an exception gives null. The early returns still
     * pass through the outer finally, so the client is closed on every path.
     */
    public static Bitmap downloadBitmap(String uri) {
        AndroidHttpClient cl = AndroidHttpClient.newInstance("Android");
        HttpGet get = new HttpGet(uri);

        Bitmap bitmap = null;

        try {
            HttpResponse response;
            response = cl.execute(get);

            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }

            HttpEntity entity = response.getEntity();
            if (entity == null) {
                return null;
            }

            InputStream instream = null;
            try {
                instream = entity.getContent();

                bitmap = BitmapFactory.decodeStream(instream);
            } finally {
                if (instream != null) {
                    instream.close();
                }
                entity.consumeContent();
            }
        } catch (Exception e) {
            // Aborting releases the connection. The bitmap keeps whatever was set, so a failure
            // while closing after a successful decode still returns the image.
            get.abort();
        } finally {
            if (cl != null) {
                cl.close();
            }
        }

        return bitmap;
    }

    public static boolean saveBitmap(String path, String name, Bitmap image) {
        boolean results = false;
        File file = new File(path, name);
        try {
            System.out.println(file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The result is that of compress. An IOException from opening the file returns
                // false, but one from flush or close after compress succeeded still returns true.
                results = image.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }
}
