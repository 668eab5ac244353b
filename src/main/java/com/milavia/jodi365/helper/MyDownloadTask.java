package com.milavia.jodi365.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

// AsyncTask<TypeOfVarArgParams , ProgressValue , ResultValue>
// three parameters are Generics and are used to support any data type
class MyDownloadTask extends AsyncTask<String, String, Bitmap> {
    Bitmap bitmap;

    // Before the tasks execution
    protected void onPreExecute() {
    }

    // During the background execution
    protected Bitmap doInBackground(String... strings) {
        // Only strings[0] is fetched. Any IOException, including a malformed URL, returns null.
        try {
            URL url = new URL(strings[0]);
            URLConnection connection = url.openConnection();
            InputStream inputStream = connection.getInputStream();
            try {
                // decodeStream gives null for data it cannot decode. The result is also kept in the
                // bitmap field.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    // Takes Void rather than Bitmap, so AsyncTask never calls it
    protected void onPostExecute(Void aVoid) {
    }
}
