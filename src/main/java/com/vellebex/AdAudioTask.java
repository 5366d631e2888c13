/*
 * Downloads the body of one URL on a background thread into the app-private file audioads.mp3,
 * then hands a numeric status to AdController.audioAdRetrieved on the UI thread. doInBackground
 * does the HTTP request and the file write and maps each outcome to a code. onPostExecute delivers
 * that code, while cancellation only logs.
 */
package com.vellebex;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdAudioTask extends AsyncTask<String, Integer, Integer> {
    private AdController controller;
    private Context context;
    /**
     * Status codes sent to the controller: 0 when the file was written, 2 for a malformed URL or
     * any status other than 200 or 404, 3 for any I/O or other exception, and 4 for 404.
     */
    private final int resultNone = 0;
    private final int resultError = 2;
    private final int resultTimeout = 3;
    private final int resultNotFound = 4;
    private final String audioFileName = "audioads.mp3";

    public AdAudioTask(AdController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }
    
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... urls) {
        // Only urls[0] is read; executing with no arguments throws inside the try and yields 3.
        Integer result = resultNone;
        
        HttpURLConnection ucon = null;
        try {
            URL url = new URL(urls[0]);
            ucon = (HttpURLConnection) url.openConnection();
            ucon.setRequestMethod(AdController.decode(""));
            // The 5000 ms limit covers only connecting; hitting it raises an IOException, which
            // becomes 3.
            ucon.setConnectTimeout(5000);
            ucon.connect();
            
            int responseCode = ucon.getResponseCode();
            switch(responseCode) {
                case HttpURLConnection.HTTP_OK:
                    InputStream is = ucon.getInputStream();
                    // MODE_PRIVATE without append replaces any file left by an earlier run.
                    FileOutputStream fos = context.openFileOutput(audioFileName, Context.MODE_PRIVATE);
                    byte[] data = new byte[128];
                    int current = 0;
                    
                    try {
                        // Copies in 128-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((current = is.read(data)) > 0) {
                            fos.write(data, 0, current);
                        }
                    } finally {
                        // A failure closing the input is ignored, but flush and close of the file
                        // still run, and an exception from them reaches the IOException handler as
                        // 3.
                        try {
                            is.close();
                        } catch (IOException e) {
                        } finally {
                            fos.flush();
                            fos.close();
                        }
                    }
                    
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    result = resultNotFound;
                    break;
                default:
                    result = resultError;
                    break;
            }
        } catch (MalformedURLException ex) {
            result = resultError;
        } catch (IOException ex) {
            result = resultTimeout;
        } catch (Exception ex) {
            result = resultTimeout;
        } finally {
            if (ucon != null) {
                ucon.disconnect();
            }
        }
        
        return result;
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
    }
    
    @Override
    protected void onCancelled() {
        // AsyncTask does not call onPostExecute after cancellation, so the controller receives no
        // status then.
        AdLog.d("LBAdController", AdWakeLock.decode(""));
        
        super.onCancelled();
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        controller.audioAdRetrieved(result);
    }
}
