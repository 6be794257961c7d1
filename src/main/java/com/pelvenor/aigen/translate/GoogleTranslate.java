/*
 * Runs one blocking GET on the task's background thread, reads the whole answer as UTF-8 and joins
 * the first field of each sentence entry into one string. A network, HTTP, JSON or index error is
 * caught and turned into the empty string.
 */
package com.pelvenor.aigen.translate;

import android.os.AsyncTask;
import android.util.Log;

import com.pelvenor.aigen.Utils;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Translates params[0] into the language params[1] with the translation server
 * (Utils.SERVER_TRANSLATE_GOLD). Its answer is a JSON array whose first element lists the
 * translated sentences, each as [translation, original, ...]. Any failure gives "".
 */
public class GoogleTranslate extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... params) {
        try {
            // Both the target language and the text are URL-encoded so spaces, ampersands and
            // non-ASCII letters stay inside their parameters; sl=auto leaves the source language
            // to the server.
            URL url = new URL(Utils.SERVER_TRANSLATE_GOLD + "/translate_a/single?client=gtx&sl=auto&dt=t&tl="
                    + URLEncoder.encode(params[1], "UTF-8") + "&q=" + URLEncoder.encode(params[0], "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Ten seconds for the connect and for each read bound how long a silent server can
            // hold the background thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("User-Agent", Utils.USER_AGENT);
            StringBuilder body = new StringBuilder();
            // getInputStream throws for an HTTP error status, which ends in the catch and gives
            // "".
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            connection.disconnect();
            // For a text of two sentences, element 0 holds two entries, and the loop appends the
            // translation of each in order, giving e.g. "Hola. " + "Mundo." = "Hola. Mundo.".
            JSONArray sentences = new JSONArray(body.toString()).getJSONArray(0);
            StringBuilder translated = new StringBuilder();
            for (int i = 0; i < sentences.length(); i++) {
                translated.append(sentences.getJSONArray(i).getString(0));
            }
            return translated.toString();
        } catch (Exception e) {
            if (Utils.DBG) Log.d(Utils.TAG, "GoogleTranslate: " + e);
            return "";
        }
    }
}
