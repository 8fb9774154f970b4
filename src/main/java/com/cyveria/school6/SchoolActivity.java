package com.cyveria.school6;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * What the screens added beside the first ones share, written once: the stored settings, the
 * network check and the request to the school's server.
 */
public abstract class SchoolActivity extends AppCompatActivity {

    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getDefaults(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "no value");
    }

    boolean isConnectingToInternet() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The address of one of the school's student requests. */
    String studentRequest(String name) {
        return getString(R.string.SearchWeb) + getDefaults("Rschoolpath", getApplicationContext()) + "/app/android/student/" + name;
    }

    /** The stored id and password, as every request sends them. */
    String credentials() {
        return "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()))
                + "&pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext()));
    }

    /**
     * Opens logout when the server refused the stored login, or the dashboard when it could not be
     * reached; true when it did either.
     */
    boolean leftOnFailure(String result) {
        if (result.startsWith("Auth")) {
            startActivity(new Intent(getApplicationContext(), logout.class));
        } else if (result.startsWith("zz")) {
            startActivity(new Intent(getApplicationContext(), HomeFeature.class));
        } else {
            return false;
        }
        return true;
    }

    /** The one-button screens: the button shows label and opens screen. */
    void optionButton(int label, final Class<?> screen) {
        setContentView(R.layout.option);
        Button button = (Button) findViewById(R.id.optionBtn);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOption();
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    /** What a one-button screen does before it opens its screen. */
    void onOption() {
    }

    /** A web page, shown in the screen itself. */
    void showPage(String address) {
        setContentView(R.layout.web);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(address);
    }

    // Async API Call: the data is posted to the address, and each screen reads the reply (or "zzz"
    // when the request failed) in its own onPostExecute.
    public abstract class HttpGetRequest extends AsyncTask<Void, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        public static final int CONNECTION_TIMEOUT = 15000;
        public static final int READ_TIMEOUT = 15000;
        final String address;
        final String data;

        HttpGetRequest(String address, String data) {
            this.address = address;
            this.data = data;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                writer.write(data);
                writer.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                return stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return "zzz";
            }
        }
    }
}
