/*
 * The base for screens that show one list from the server. onCreate shows the notice layout and
 * sends the subclass's request with the stored credentials, and the reply goes to showList. A
 * subclass names the request, the reply's list key and an optional counter, and fills each row in
 * showRow; onRowClick and emptyText are optional. The parsed array is kept in rows, which the
 * adapter and the click listener both read by position.
 */
package com.cyveria.school6;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list from the school's server, shown as notice shows notices: notice's layout while it loads
 * or when the list is empty, then a list_view_message row for each item.
 */
public abstract class SchoolList extends SchoolActivity {
    TextView messageText;
    /**
     * Set in showList before the adapter is created. CustomAdapter and the item listener both
     * index into it, so it must stay the array that the list was built from.
     */
    JSONArray rows;

    /** The request's name. */
    abstract String request();

    /** The name of the reply's list. */
    abstract String listName();

    /** The badge's counter that the list resets, or null. */
    abstract String counter();

    /**
     * The text shown in the notice layout when the list has no rows; subclasses may override it.
     */
    String emptyText() {
        return getString(R.string.not_available);
    }

    abstract void showRow(JSONObject row, TextView mess1, TextView mess2, TextView mess3, LinearLayout linear) throws JSONException;

    /**
     * Does nothing by default, so a list without an override ignores taps.
     */
    void onRowClick(JSONObject row) throws JSONException {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);
        // Looked up before the request is sent, because an empty list keeps the notice layout and
        // writes emptyText() into this view.
        messageText = (TextView) findViewById(R.id.noticsShow);
        new HttpGetRequest(studentRequest(request()), credentials()) {
            @Override
            protected void onPostExecute(String result) {
                showList(result);
            }
        }.execute();
    }

    void showList(String result) {
        // An Auth or failed reply has already opened another screen, so nothing is parsed.
        if (!leftOnFailure(result)) {
            try {
                // A reply that is not JSON or lacks the list key throws here. The exception is
                // logged, the loading layout stays, and the counter is not reset.
                rows = new JSONObject(result).getJSONArray(listName());
                if (rows.length() > 0) {
                    // The layout switches only for a non-empty list; with zero rows the notice
                    // layout stays.
                    setContentView(R.layout.searchlinklist);
                    ListView list = (ListView) findViewById(R.id.listNew);
                    list.setAdapter(new CustomAdapter());
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                onRowClick(rows.getJSONObject(position));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    messageText.setText(emptyText());
                }
                // The counter is reset after any successful parse, empty list or not; a null
                // counter skips the reset, as in Sibling_list.
                if (counter() != null) {
                    setDefaults(counter(), "0", getApplicationContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeFeature instead of returning to the previous screen.
        startActivity(new Intent(getApplicationContext(), HomeFeature.class));
    }

    class CustomAdapter extends BaseAdapter {
        public int getCount() {
            return rows.length();
        }

        /**
         * getItem and getItemId return placeholders; the click listener reads rows by position
         * instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored. A text that
            // showRow leaves unset therefore keeps the layout's default.
            View view = getLayoutInflater().inflate(R.layout.list_view_message, null);
            try {
                showRow(rows.getJSONObject(position), (TextView) view.findViewById(R.id.text_mess1),
                        (TextView) view.findViewById(R.id.text_mess2), (TextView) view.findViewById(R.id.text_mess3),
                        (LinearLayout) view.findViewById(R.id.linear2));
            } catch (JSONException e) {
                // If a row lacks a key, the error is logged and the row keeps whatever showRow set
                // before the throw.
                e.printStackTrace();
            }
            return view;
        }
    }
}
