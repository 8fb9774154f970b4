/*
 * Runs the home screen: a grid of image-button tiles and a navigation drawer that open other
 * screens, each tile with a small count badge fed by the server. Counts arrive through two
 * AsyncTask subclasses. Each posts the stored Id and Pass to a URL built from the SearchWeb string
 * and the Rschoolpath preference, adds each returned tN to a stored nN preference, shows the total
 * on the matching badge and raises a system notification. State shared with other screens lives in
 * the default SharedPreferences through setDefaults and getDefaults, including the al_me_show text
 * that _check_fee_status uses to block most tiles. onCreate asks for permissions, checks login,
 * applies the saved language (which can restart the activity), wires the views, restores badges
 * with initialNotics, and then may start the verify request once per launch cycle, guarded by the
 * mainfunctionCheck2 flag.
 */
package com.cyveria.school6;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the drawer's item listener: onCreate registers it with the NavigationView,
 * so onNavigationItemSelected below handles drawer taps while the click listeners built in
 * onCreate handle the tiles.
 */
public class HomeFeature extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both views are filled once in onCreate from the welcomeName and Rschoolname preferences and
     * are not updated again by this class.
     */
    TextView welcomeName,SchoolName;
    /**
     * Tile buttons. Each one looked up in onCreate gets a click listener that starts another
     * screen. Most listeners act only when isConnectingToInternet reports a connected network, and
     * many are also gated by _check_fee_status.
     */
    ImageButton contactDeveloper,profile,contact,fee,message,circular,notice,website,attendance,timetableBtn,
            updateBtn,sport,syllabus,gallery,assignment,result,refreshBtn,queryBtn,testSeries,onlinetest,videolecture,audiolecture,onlinePayment,
            query,calenderBtn,roboticsBtn,totalfee,application;
    /**
     * These Button fields are declared here but are not looked up or used by the code in this
     * class.
     */
    Button logout,change,loginButton;
    /**
     * Only ever read, so every notification posted here uses id 1 and replaces the one before it
     * instead of stacking. The same value is the request code of the PendingIntent, so with
     * FLAG_UPDATE_CURRENT each new one reuses that pending intent.
     */
    static int notificationId = 1;
    /**
     * Count badges drawn over the tiles. Each one found in onCreate pairs with one preference key:
     * message n1, notice n2, circular n3, fee n4, assignment n5, result n6, gallery n7, sport n8,
     * syllabus n9, timetable n10, software n11, testSeries n12, onlineTest n13, videoLecture n14,
     * profile n21, onlinePayment n22, query n23, attendance n24, audioLecture n25, contact n26,
     * calender n28, robotics n29.
     */
    TextView messageBadge,timetableBadge,softwareBadge,testSeriesBadge,onlineTestBadge,videoLectureBadge,noticeBadge,queryBadge,
            onlinePaymentBadge,attendanceBadge,audioLectureBadge,contactBadge,calenderBadge,roboticsBadge,circularBadge,feeBadge,
            assignmentBadge,resultBadge,galleryBadge,sportBadge,syllabusBadge,profileBadge,t27;
    /**
     * Request code handed to requestPermissions. onRequestPermissionsResult acts only when the
     * callback carries this same value.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * currentLanguage is the language this instance was started with, read from the launch intent
     * in onCreate. setLocale restarts only when asked for a different code. currentLang is
     * declared but never assigned, so it serves as the extra's key both when setLocale puts the
     * language and when onCreate reads it back.
     */
    String currentLanguage = "en", currentLang;
    /**
     * Holds the Locale last built by setLocale. Nothing else here reads it after the configuration
     * is updated.
     */
    Locale myLocale;
    static boolean checkLanguage = true ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Permissions are checked before super.onCreate. Any request dialog appears asynchronously
        // and its answer arrives in onRequestPermissionsResult, so the rest of onCreate runs
        // without waiting for the user.
        checkAndRequestPermissions();
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; every view field in this class is
        // looked up from it.
        setContentView(R.layout.activity_home_feature);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The floating button opens the contact screen only while a network is connected;
        // otherwise the user just gets a toast and stays here.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isConnectingToInternet()){
                    Intent intent = new Intent(getApplicationContext(), DynamicContact.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // On a restart triggered by setLocale("hi") this reads back "hi", so the following
        // setLocale call sees the same language and does not restart again. On a normal launch the
        // extra is absent and currentLanguage becomes null.
        currentLanguage = getIntent().getStringExtra(currentLang);

        // starting function
        checkLogin();
        // checkLogin runs first and only starts the login screen; it does not finish this one.
        // loadLocale may then call setLocale, which starts a fresh copy of this activity and
        // finishes this one. finish() does not return early, so the rest of onCreate still wires
        // views on the instance being closed.
        loadLocale();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The toggle ties the toolbar's navigation icon to the drawer, so tapping the icon opens
        // and closes the drawer and the icon animates with it.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState draws the toggle icon in the drawer's current open or closed state. Without it
        // the icon would not reflect the drawer until the first drawer event.
        toggle.syncState();
        // Drawer item taps go to onNavigationItemSelected on this activity.
        navigationView.setNavigationItemSelectedListener(this);

        // The badges must be found before initialNotics and the request callbacks run, since those
        // write text and visibility straight into these fields.
        messageBadge = (TextView) findViewById(R.id.fabMessage);
        noticeBadge = (TextView) findViewById(R.id.fabNotics);
        circularBadge = (TextView) findViewById(R.id.fabCircular);
        feeBadge = (TextView) findViewById(R.id.fabFee);
        assignmentBadge = (TextView) findViewById(R.id.fabAssign);
        resultBadge = (TextView) findViewById(R.id.fabResult);
        galleryBadge = (TextView) findViewById(R.id.fabGallery);
        sportBadge = (TextView) findViewById(R.id.fabSport);
        syllabusBadge = (TextView) findViewById(R.id.fabSyllabus);
        timetableBadge = (TextView) findViewById(R.id.fabtimetable);
        softwareBadge = (TextView) findViewById(R.id.febSoftware);
        testSeriesBadge = (TextView) findViewById(R.id.fabtestSeries);
        onlineTestBadge = (TextView) findViewById(R.id.fabonlinetest);
        videoLectureBadge = (TextView) findViewById(R.id.fabvideolecture);
        profileBadge = (TextView) findViewById(R.id.fabProfile);
        onlinePaymentBadge = (TextView) findViewById(R.id.fabonlinePayment);
        queryBadge = (TextView) findViewById(R.id.fabQuery);
        attendanceBadge = (TextView) findViewById(R.id.fabAttendance);
        audioLectureBadge = (TextView) findViewById(R.id.fabaudiolecture);
        contactBadge = (TextView) findViewById(R.id.fabContact);
        calenderBadge = (TextView) findViewById(R.id.fabcalender);
        roboticsBadge = (TextView) findViewById(R.id.fabRobotics);


        // The tile buttons are found here; each gets its listener further down in this method.
        contactDeveloper = (ImageButton) findViewById(R.id.contact_developer);
        profile = (ImageButton) findViewById(R.id.profile);
        contact = (ImageButton) findViewById(R.id.contact);
        fee = (ImageButton) findViewById(R.id.fee);
        message = (ImageButton) findViewById(R.id.message);
        circular = (ImageButton) findViewById(R.id.circularBtn);
        notice = (ImageButton) findViewById(R.id.noticeBtn);
        website = (ImageButton) findViewById(R.id.website);
        attendance = (ImageButton) findViewById(R.id.attendanceBtn);
        timetableBtn = (ImageButton) findViewById(R.id.timeTablebtn);
        updateBtn = (ImageButton) findViewById(R.id.softwareupdateBtn);
        // The welcome line lives in the same view group as the tiles, so it is looked up here
        // alongside them.
        welcomeName = (TextView) findViewById(R.id.textView16);
        sport = (ImageButton) findViewById(R.id.sportBtn);
        syllabus = (ImageButton) findViewById(R.id.syllabusBtn);
        gallery = (ImageButton) findViewById(R.id.galleryBtn);
        assignment = (ImageButton) findViewById(R.id.assignmentBtn);
        result = (ImageButton) findViewById(R.id.resultBtn);
        refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
        queryBtn = (ImageButton) findViewById(R.id.queryBtn);
        testSeries = (ImageButton) findViewById(R.id.testSeries);
        onlinetest = (ImageButton) findViewById(R.id.onlinetest);
        videolecture = (ImageButton) findViewById(R.id.videolecture);
        audiolecture = (ImageButton) findViewById(R.id.audiolecture);
        onlinePayment = (ImageButton) findViewById(R.id.onlinePayment);
        roboticsBtn = (ImageButton) findViewById(R.id.roboticsBtn);
        calenderBtn = (ImageButton) findViewById(R.id.calenderBtn);


        SchoolName = (TextView) findViewById(R.id.schoolNameText);
        // getDefaults returns "no" for a missing key, so before any login has stored Rschoolname
        // the header reads "no".
        SchoolName.setText(getDefaults("Rschoolname", getApplicationContext()));
        // A space is put in front of the stored name. A missing key likewise shows as " no".
        welcomeName.setText(" "+getDefaults("welcomeName", getApplicationContext()));



        // Robotics tile, gated by connectivity and then by _check_fee_status. Only the badge view
        // is cleared; the stored n29 count is left as it is, so initialNotics shows the old total
        // again the next time this activity is created. Filetype "11" is stored before
        // FileDownloadAll starts.
        roboticsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    // _check_fee_status returns false after it has already shown its alert, so a
                    // blocked tap does nothing more here and needs no else branch.
                    if (_check_fee_status()) {
                        roboticsBadge.setText("");
                        roboticsBadge.setVisibility(View.INVISIBLE);
                        setDefaults("Filetype","11", getApplicationContext());
                        Intent myIntent = new Intent(getApplicationContext(), FileDownloadAll.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Calendar tile. It is the only tile that resets its stored count: n28 becomes "0", so
        // initialNotics skips calenderBadge on later starts. The badge view itself is not hidden
        // on this instance.
        calenderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        // "0" is not the "no" sentinel, so the next response merge reads it as 0.
                        // For example, a later t28 of 2 stores and shows 2 rather than adding to
                        // an old total.
                        setDefaults("n28","0", getApplicationContext());
                        Intent myIntent = new Intent(getApplicationContext(), calender_view.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Online payment needs only a connection; it is not gated by _check_fee_status, so it
        // stays reachable when al_me_show holds a blocking message.
        onlinePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    Intent myIntent = new Intent(getApplicationContext(),
                            Payment.class);
                    startActivity(myIntent);
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Online test tile: gated by connection and fee status. It does not touch onlineTestBadge,
        // so a shown count stays visible after the tap.
        onlinetest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        Intent myIntent = new Intent(getApplicationContext(), Online_Exam_Option.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Video lecture tile: same connection and fee gate, and it leaves videoLectureBadge
        // unchanged.
        videolecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        Intent myIntent = new Intent(getApplicationContext(), Video_Lecture_Search.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Audio lecture tile: connection and fee gate, opening tutorial_Search. audioLectureBadge
        // is not cleared here.
        audiolecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        Intent myIntent = new Intent(getApplicationContext(), tutorial_Search.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Query tile: connection check only, no fee gate and no badge change.
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    Intent myIntent = new Intent(getApplicationContext(), queryOption.class);
                    startActivity(myIntent);
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Attendance tile: connection check only, so it stays usable while al_me_show blocks the
        // fee-gated tiles.
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    Intent myIntent = new Intent(getApplicationContext(),
                            AttendanceOption.class);
                    startActivity(myIntent);
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Manual refresh. Each tap starts a new HttpGetRequest, and its counts are added onto the
        // stored nN totals, so repeated taps can raise the totals further if the server returns
        // positive values again.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    HttpGetRequest getRequest = new HttpGetRequest();
                    getRequest.execute();
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Software tile: fee-gated; it hides softwareBadge (stored key n11) and stores Filetype
        // "8" before opening FileDownloadAll.
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()){
                        softwareBadge.setText("");
                        softwareBadge.setVisibility(View.INVISIBLE);
                        setDefaults("Filetype","8", getApplicationContext());
                        Intent myIntent = new Intent(getApplicationContext(),
                                FileDownloadAll.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Test series tile: fee-gated; it hides testSeriesBadge (stored key n12) and stores
        // Filetype "9".
        testSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        testSeriesBadge.setText("");
                        testSeriesBadge.setVisibility(View.INVISIBLE);
                        setDefaults("Filetype","9", getApplicationContext());
                        Intent myIntent = new Intent(getApplicationContext(), FileDownloadAll.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Timetable tile: fee-gated; it hides timetableBadge (stored key n10) and stores Filetype
        // "7".
        timetableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        timetableBadge.setText("");
                        timetableBadge.setVisibility(View.INVISIBLE);
                        setDefaults("Filetype","7", getApplicationContext());
                        Intent myIntent = new Intent(getApplicationContext(),
                                FileDownloadAll.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Result tile: fee-gated; it hides resultBadge (stored key n6) and stores Filetype "4".
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        resultBadge.setText("");
                        resultBadge.setVisibility(View.INVISIBLE);
                        setDefaults("Filetype","4", getApplicationContext());
                        Intent myIntent = new Intent(getApplicationContext(),
                                FileDownloadAll.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Assignment tile: fee-gated; it hides assignmentBadge (stored key n5) and stores Filetype
        // "1".
        assignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        assignmentBadge.setText("");
                        assignmentBadge.setVisibility(View.INVISIBLE);
                        setDefaults("Filetype","1", getApplicationContext());
                        Intent myIntent = new Intent(getApplicationContext(),
                                FileDownloadAll.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sport tile: fee-gated; it hides sportBadge (stored key n8) and stores Filetype "5".
        sport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        sportBadge.setText("");
                        sportBadge.setVisibility(View.INVISIBLE);
                        setDefaults("Filetype","5", getApplicationContext());
                        Intent myIntent = new Intent(getApplicationContext(),
                                FileDownloadAll.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Syllabus tile: fee-gated; it hides syllabusBadge (stored key n9) and stores Filetype
        // "6".
        syllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        syllabusBadge.setText("");
                        syllabusBadge.setVisibility(View.INVISIBLE);
                        setDefaults("Filetype","6", getApplicationContext());
                        Intent myIntent = new Intent(getApplicationContext(),
                                FileDownloadAll.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Gallery tile: unlike the other FileDownloadAll tiles it skips _check_fee_status, so it
        // opens whatever al_me_show holds. It hides galleryBadge (stored key n7) and stores
        // Filetype "3".
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    galleryBadge.setText("");
                    galleryBadge.setVisibility(View.INVISIBLE);
                    setDefaults("Filetype","3", getApplicationContext());
                    Intent myIntent = new Intent(getApplicationContext(),
                            FileDownloadAll.class);
                    startActivity(myIntent);
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Profile tile: connection check only. profileBadge (n21) is left as it is.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    Intent myIntent = new Intent(getApplicationContext(),
                            profile.class);
                    startActivity(myIntent);
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Fee tile: no fee gate, so it opens even when al_me_show blocks other tiles. It hides
        // feeBadge; the stored n4 total stays.
        fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    feeBadge.setText("");
                    feeBadge.setVisibility(View.INVISIBLE);
                    Intent myIntent = new Intent(getApplicationContext(),
                            feeOption.class);
                    startActivity(myIntent);
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Website tile opens the in-app website screen when online.
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    Intent myIntent = new Intent(getApplicationContext(),
                            website.class);
                    startActivity(myIntent);
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Contact tile: no connectivity check, unlike the floating button and the drawer entry
        // that open the same DynamicContact screen.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(),
                        DynamicContact.class);
                startActivity(myIntent);
            }
        });
        // Developer screen, opened without any connection or fee check.
        contactDeveloper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(),
                        Developer.class);
                startActivity(myIntent);
            }
        });
        // Message tile: connection check only. messageBadge and n1 are left unchanged.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    Intent myIntent = new Intent(getApplicationContext(),
                            message.class);
                    startActivity(myIntent);
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Notice tile: fee-gated; it hides noticeBadge and opens the notice screen directly,
        // without setting Filetype.
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        noticeBadge.setText("");
                        noticeBadge.setVisibility(View.INVISIBLE);
                        Intent myIntent = new Intent(getApplicationContext(),
                                notice.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Circular tile: fee-gated, opening circularOption. circularBadge is left visible.
        circular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()){
                    if (_check_fee_status()) {
                        Intent myIntent = new Intent(getApplicationContext(), circularOption.class);
                        startActivity(myIntent);
                    }
                }else {
                    Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Badges are restored from stored counts before any network call, so they show right away.
        // checkNotificationOnStart may then start the verify request, whose result adds to those
        // same stored counts.
        initialNotics();
        checkNotificationOnStart();

    }

    /**
     * Back first closes an open drawer. Only with the drawer shut does it ask whether to leave the
     * app.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // setCancelable(false) means the dialog closes only through Yes or No, not by tapping
            // outside or pressing back.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(HomeFeature.this);
            builder1.setTitle("Exit Application?");
            builder1.setMessage("Click yes to exit!")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    // Before leaving, mainfunctionCheck2 is set to "off" so the
                                    // next launch runs the verify request again, and al_me_show is
                                    // emptied so the fee-gated tiles open until the server stores
                                    // a new message.
                                    setDefaults("mainfunctionCheck2","off", getApplicationContext());
                                    setDefaults("al_me_show","", getApplicationContext());
                                    // The task is sent to the background, every activity in the
                                    // task is finished, and the process is killed, so nothing of
                                    // the app stays in memory after Yes.
                                    moveTaskToBack(true);
                                    finishAffinity();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(1);
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert11 = builder1.create();
            alert11.show();

        }}

    /**
     * Inflates the toolbar menu holding logout, change password and the two language entries;
     * returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_feature, menu);
        return true;
    }

    /**
     * Handles the toolbar menu; ids not listed here fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_Logout) {
            // Logout opens the logout screen only while online; the menu item counts as handled
            // either way.
            if (isConnectingToInternet()){
                Intent myIntent = new Intent(getApplicationContext(), logout.class);
                startActivity(myIntent);
            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
            }            return true;
        }
        // Change password follows the same rule: online opens the screen, offline shows a toast,
        // and either way the item is consumed.
        if (id == R.id.action_changePass) {
            if (isConnectingToInternet()){
                Intent myIntent = new Intent(getApplicationContext(), Change_Password.class);
                startActivity(myIntent);
            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
            }            return true;
        }

        // setLocale("hi") restarts the activity only when Hindi is not already current. Since
        // finish() does not stop this method, saveLocale still runs, and the preference is written
        // even when no restart happens.
        if (id == R.id.action_Hindi) {

            setLocale("hi");
            saveLocale("hi");
            return true;
        }
        // Same flow for English: apply "en", then store it so loadLocale picks it on later
        // launches.
        if (id == R.id.action_English) {
            setLocale("en");
            saveLocale("en");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawer handler. Each known id opens its screen when online, and every path ends by closing
     * the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

         // The home entry opens the iotsmarthub screen rather than this one.
         if (id == R.id.nav_home) {
            //homepage

            if (isConnectingToInternet()){
                Intent myIntent = new Intent(getApplicationContext(), iotsmarthub.class);
                startActivity(myIntent);
            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
 }
            else if(id==R.id.nav_gallery){
               // gallery

            if(isConnectingToInternet()){
                // Drawer gallery mirrors the gallery tile: Filetype "3" and no fee gate, but
                // galleryBadge is not hidden from here.
                setDefaults("Filetype", "3", getApplicationContext());
                Intent myIntent = new Intent(getApplicationContext(), FileDownloadAll.class);
                startActivity(myIntent);
            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_slideshow) {
            //online exam

            if(isConnectingToInternet()){
                // Drawer online exam uses the same fee gate as the onlinetest tile.
                if (_check_fee_status()) {
                    Intent myIntent = new Intent(getApplicationContext(), Online_Exam_Option.class);
                    startActivity(myIntent);
                }
            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.nav_tools) {
            //Video portion

            if(isConnectingToInternet()){
                // Drawer video entry uses the same fee gate as the videolecture tile.
                if (_check_fee_status()) {
                    Intent myIntent = new Intent(getApplicationContext(), Video_Lecture_Search.class);
                    startActivity(myIntent);
                }
            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
            }

        }
       else if(id==R.id.nav_call){

            //contact
            if(isConnectingToInternet()){
                // Drawer contact, unlike the contact tile, checks connectivity first.
                Intent myIntent = new Intent(getApplicationContext(), DynamicContact.class);
                startActivity(myIntent);
            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
            }

        }
        else if (id == R.id.nav_send) {
            //payment
            if(isConnectingToInternet()){
                // Drawer payment: connection check only, like the tile.
                Intent myIntent = new Intent(getApplicationContext(), Payment.class);
                startActivity(myIntent);
            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();

            }


        }
        else if (id == R.id.nav_child) {
            //sibling
            if(isConnectingToInternet()){
                // Opens the sibling list when online, without a fee check.
                Intent myIntent = new Intent(getApplicationContext(), Sibling_list.class);
                startActivity(myIntent);
            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();

            }


        }
        else if (id == R.id.nav_webacc) {
            //web
            if(isConnectingToInternet()){
                // Hands the URL to whatever app handles ACTION_VIEW. The address is the SearchWeb
                // string, then the Rschoolpath preference, then "/index.stu"; with Rschoolpath
                // missing the literal "no" ends up in the path.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.SearchWeb)+getDefaults("Rschoolpath", getApplicationContext())+"/index.stu"));
                startActivity(i);

            }else {
                Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();

            }


        }

        // Runs for every id, including ones not matched above, so the drawer always closes after a
        // tap.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Every call writes a single key with commit, which writes to disk synchronously before
     * returning; this class calls it on the main thread, including many times in a row during a
     * response merge.
     */
    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key comes back as "no", and callers test for that text. A stored value of "no"
     * therefore looks the same as a missing one, which is how the Auth branches log the user out
     * by writing "no".
     */
    public static String getDefaults(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key,"no");
    }

    /**
     * Login counts as missing when Id or Rschoolpath is "no" or empty. The login screen is started
     * on top, and this activity stays in the back stack.
     */
    public void checkLogin() {
        String user_auth = getDefaults("Id", getApplicationContext());
        String user_auth2 = getDefaults("Rschoolpath", getApplicationContext());
        if (user_auth.equals("no") || user_auth.equals("") || user_auth.equals(null) || user_auth2.equals("no") || user_auth2.equals("") || user_auth2.equals(null)) {
            Intent myIntent = new Intent(getApplicationContext(),
                    login.class);
            startActivity(myIntent);
        }

    }

    // internet----------
    private boolean isConnectingToInternet(){
        // Only the active network is checked. A connected network does not mean the school server
        // answers; that case shows up later as the "zzz" result.
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // permission function
    private boolean checkAndRequestPermissions() {
        // Three permissions are checked. INTERNET is a normal permission granted at install, so on
        // runtime-permission devices it is normally already granted here.
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int InternetPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int ReadPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);


        // Only the missing permissions are gathered, so a second call after a partial grant asks
        // just for the rest.
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (InternetPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }
        if (ReadPhonePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);

        }
        // The return value tells whether everything was already granted; false means a system
        // request is now pending.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * The result map is first filled with "granted" for all three, then overwritten with the real
     * answers. A permission the system did not ask about, because it was already granted, is
     * therefore not treated as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
            {
                // Holds one grant state per permission for the all-granted test below.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // permissions and grantResults line up by index. An empty grantResults, which
                    // the platform sends when the request is interrupted, skips the whole block
                    // and nothing happens.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check all permissions
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // process the normal flow
                    } else {
                        // ask again only while the system still allows a rationale
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                ||  ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
                        {
                            // Reached only when something was denied and the system still allows a
                            // rationale for at least one permission. After "don't ask again" on
                            // all of them, the denial is left as it is with no dialog.
                            showDialogOK("Service Permissions are required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both buttons share one listener, so `which` tells
                                            // them apart: OK asks again through
                                            // checkAndRequestPermissions, and Cancel finishes this
                                            // activity.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    // quit the app
                                                    finish();
                                                    break;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        }

    }

    /**
     * One listener serves both buttons; the caller switches on the button constant it receives.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    //   get json object
    public class HttpGetRequest extends AsyncTask<Void, Void, String> {
        /**
         * Fetches new notification counts for the manual refresh. doInBackground does the network
         * work off the main thread, and onPostExecute merges the counts into preferences and
         * badges on the main thread.
         */
        public static final String REQUEST_METHOD = "GET";
        /**
         * Both timeouts are 8000 ms. A stall past either one throws a SocketTimeoutException, an
         * IOException, which doInBackground turns into "zzz".
         */
        public static final int READ_TIMEOUT = 8000;
        public static final int CONNECTION_TIMEOUT = 8000;

        @Override
        protected String doInBackground(Void... params) {
            String inputLine;
            // "zzz" is the failure value; onPostExecute maps any result starting with "zz" to
            // "Network error".
            String result = "zzz";
            // The endpoint is the SearchWeb string, then the stored Rschoolpath, then the fixed
            // notification path, so a different school path means a different server folder.
            String searchQuery = getString(R.string.SearchWeb)+getDefaults("Rschoolpath", getApplicationContext())+"/app/android/student/notification_android_student_100";
            // Values are URL-encoded so that separators inside them do not split the form. For
            // example, a password a&b is sent as a%26b instead of starting a new field.
            String data  = "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()))
                    + "&pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext()));

            try {
                //Create a URL object holding our url
                URL myUrl = new URL(searchQuery);
                //Create a connection
                HttpURLConnection connection = (HttpURLConnection)myUrl.openConnection();
                //Set methods and timeouts
                connection.setRequestMethod("GET");

                // Applied before any stream is opened, so they govern both the connect and every
                // read below.
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);

                // setDoOutput(true) must come before getOutputStream, which otherwise throws a
                // ProtocolException.
                connection.setDoInput(true);
                connection.setDoOutput(true);


                // The form body is written and the stream closed before the response is read;
                // reading first would leave nothing sent.
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                // getOutputStream above has already opened the connection, so this connect call
                // has no further effect.
                connection.connect();
                // For an HTTP error status getInputStream throws an IOException, so server errors
                // also end as "zzz".
                InputStreamReader streamReader = new
                        InputStreamReader(connection.getInputStream());

                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                //Check if the line we are reading is not null
                while((inputLine = reader.readLine()) != null){
                    // Lines are joined with no separator, which is harmless for JSON and the short
                    // prefix replies tested below.
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            }
            catch(IOException e){
                // Only IOException is caught here; the stack trace is printed and the failure
                // value returned.
                e.printStackTrace();
                result = "zzz";
            }
            return result;
        }

        /**
         * Runs on the main thread, so it may touch the badge views and start activities. The
         * prefix tests run in order, and the first match wins.
         */
        @Override
        protected void onPostExecute(String result) {

            // Text replies are told apart by their first characters. Only a reply matching none of
            // these prefixes is parsed as JSON.
            if(result.startsWith("Connection")){
                Toast.makeText(getApplicationContext(), "Connection error", Toast.LENGTH_SHORT).show();
            }else if(result.startsWith("Your")){

                Toast.makeText(getApplicationContext(), "Server Down", Toast.LENGTH_SHORT).show();

            }else

            if(result.startsWith("Auth")){

                // Id and Pass are reset to the "no" sentinel, so checkLogin will also send the
                // user to login on the next launch.
                setDefaults("Id","no", getApplicationContext());
                setDefaults("Pass","no", getApplicationContext());
                Intent myIntent = new Intent(getApplicationContext(),
                        login.class);
                startActivity(myIntent);
            }else

            if(result.startsWith("zz")){
                // Covers the "zzz" failure value from doInBackground.
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }


            else{
                // GetInt adds up the badge totals set in this response and decides between the
                // system notification and the "nothing new" toast.
                try {
                    int GetInt=0;
                    // Expected shape: an object whose "notification" array holds, in its first
                    // element, string counts under keys such as t1 and t2.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("notification");
                    // An empty array ends the merge silently: no badge changes, no notification
                    // and no toast.
                    if (jsonArray.length() > 0) {

                        // Only the first element is read; any further elements are ignored.
                        JSONObject jsonObj = jsonArray.getJSONObject(0);

                        // Each tN key is optional; a missing key leaves its badge and stored count
                        // alone.
                        if (jsonObj.has("t1")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t1"));

                            // Zero or negative counts are skipped, so they neither lower the
                            // stored total nor show the badge.
                            if (newInt1 > 0) {
                                if (!getDefaults("n1", getApplicationContext()).toString().equals("no")) {
                                    // Worked example: stored n1 "2" and t1 "3" give 5, which is
                                    // stored, shown on messageBadge and added to GetInt. With n1
                                    // missing ("no") the stored value becomes just 3.
                                    int oldInt = Integer.parseInt(getDefaults("n1", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }

                                // The stored value is the running total, not the increment;
                                // initialNotics later shows exactly this number.
                                setDefaults("n1", String.valueOf(newInt1), getApplicationContext());
                                messageBadge.setText(String.valueOf(newInt1));
                                messageBadge.setVisibility(View.VISIBLE);
                                // GetInt adds totals, not increments, so older unread counts are
                                // included again in the notification text.
                                GetInt = GetInt + newInt1;
                            }
                        }

                        if (jsonObj.has("t2")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t2"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n2", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n2", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n2", String.valueOf(newInt1), getApplicationContext());
                                noticeBadge.setText(String.valueOf(newInt1));
                                noticeBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        // t3 feeds n3 and circularBadge, with the same add-to-stored rule.
                        if (jsonObj.has("t3")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t3"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n3", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n3", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n3", String.valueOf(newInt1), getApplicationContext());
                                circularBadge.setText(String.valueOf(newInt1));
                                circularBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        // t4 feeds n4 and feeBadge. Opening the fee tile hides the badge, but this
                        // total keeps growing from the stored value.
                        if (jsonObj.has("t4")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t4"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n4", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n4", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n4", String.valueOf(newInt1), getApplicationContext());
                                feeBadge.setText(String.valueOf(newInt1));
                                feeBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t5")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t5"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n5", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n5", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n5", String.valueOf(newInt1), getApplicationContext());
                                assignmentBadge.setText(String.valueOf(newInt1));
                                assignmentBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t6")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t6"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n6", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n6", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n6", String.valueOf(newInt1), getApplicationContext());
                                resultBadge.setText(String.valueOf(newInt1));
                                resultBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t7")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t7"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n7", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n7", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n7", String.valueOf(newInt1), getApplicationContext());
                                galleryBadge.setText(String.valueOf(newInt1));
                                galleryBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t8")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t8"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n8", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n8", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n8", String.valueOf(newInt1), getApplicationContext());
                                sportBadge.setText(String.valueOf(newInt1));
                                sportBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t9")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t9"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n9", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n9", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n9", String.valueOf(newInt1), getApplicationContext());
                                syllabusBadge.setText(String.valueOf(newInt1));
                                syllabusBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        // t10 pairs with timetableBadge through key n10.
                        if (jsonObj.has("t10")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t10"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n10", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n10", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n10", String.valueOf(newInt1), getApplicationContext());
                                timetableBadge.setText(String.valueOf(newInt1));
                                timetableBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t11")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t11"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n11", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n11", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n11", String.valueOf(newInt1), getApplicationContext());
                                softwareBadge.setText(String.valueOf(newInt1));
                                softwareBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t12")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t12"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n12", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n12", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n12", String.valueOf(newInt1), getApplicationContext());
                                testSeriesBadge.setText(String.valueOf(newInt1));
                                testSeriesBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t13")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t13"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n13", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n13", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n13", String.valueOf(newInt1), getApplicationContext());
                                onlineTestBadge.setText(String.valueOf(newInt1));
                                onlineTestBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t14")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t14"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n14", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n14", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n14", String.valueOf(newInt1), getApplicationContext());
                                videoLectureBadge.setText(String.valueOf(newInt1));
                                videoLectureBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        // Key numbers jump from t14 to t21. Keys t15 to t20 and t27 are not read
                        // by this merge, so a server value under them has no effect.
                        if (jsonObj.has("t21")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t21"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n21", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n21", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n21", String.valueOf(newInt1), getApplicationContext());
                                profileBadge.setText(String.valueOf(newInt1));
                                profileBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t22")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t22"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n22", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n22", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n22", String.valueOf(newInt1), getApplicationContext());
                                onlinePaymentBadge.setText(String.valueOf(newInt1));
                                onlinePaymentBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t23")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t23"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n23", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n23", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n23", String.valueOf(newInt1), getApplicationContext());
                                queryBadge.setText(String.valueOf(newInt1));
                                queryBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t24")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t24"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n24", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n24", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n24", String.valueOf(newInt1), getApplicationContext());
                                attendanceBadge.setText(String.valueOf(newInt1));
                                attendanceBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t25")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t25"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n25", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n25", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n25", String.valueOf(newInt1), getApplicationContext());
                                audioLectureBadge.setText(String.valueOf(newInt1));
                                audioLectureBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t26")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t26"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n26", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n26", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n26", String.valueOf(newInt1), getApplicationContext());
                                contactBadge.setText(String.valueOf(newInt1));
                                contactBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        // If the calendar tile has stored n28 as "0", that parses as 0, so a t28
                        // of 2 stores and shows 2.
                        if (jsonObj.has("t28")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t28"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n28", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n28", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n28", String.valueOf(newInt1), getApplicationContext());
                                calenderBadge.setText(String.valueOf(newInt1));
                                calenderBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        // t29 is the last key read; it feeds n29 and roboticsBadge.
                        if (jsonObj.has("t29")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t29"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n29", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n29", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n29", String.valueOf(newInt1), getApplicationContext());
                                roboticsBadge.setText(String.valueOf(newInt1));
                                roboticsBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        //set  notification
                        if (GetInt > 0) {
                            // The title argument is not used for display; addNotification takes
                            // the title from Rschoolname. For example, totals n1 5 and n2 1 give
                            // "Please Check find 6 new Items".
                            addNotification("School", "Please Check find " + GetInt + " new Items");
                        } else {
                            // Shown only when the array had an element but no tN value was above
                            // zero.
                            Toast.makeText(getApplicationContext(), "No New Notification !!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }catch (JSONException e) {
                    // A reply that is not JSON, or lacks the "notification" array, only prints a
                    // stack trace; the user sees nothing.
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Switches the resources to the given language and restarts this screen. Calling it with the
     * current language does nothing, which keeps the restart from repeating.
     */
    public void setLocale(String lang) {
        if (!lang.equals(currentLanguage)) {

            // new Locale(lang) takes a bare language code such as "en" or "hi", with no region.
            myLocale = new Locale(lang);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // The change goes into this activity's resources configuration, so only screens
            // inflated after this point pick up the new language.
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            // A fresh HomeFeature is started with the language as its extra, then this one
            // finishes. The new instance reads the extra into currentLanguage, so its own
            // loadLocale call finds nothing to change.
            Intent refresh = new Intent(this, HomeFeature.class);
            refresh.putExtra(currentLang, lang);
            startActivity(refresh);
            finish();
        }
    }

    /**
     * Stores the language under languagePreference, the same key loadLocale reads.
     */
    public void saveLocale(String lang) {
        String langPref = "languagePreference";
        setDefaults(langPref,lang, getApplicationContext());
    }

    /**
     * With nothing stored, getDefaults gives "no" and the current resources are left alone.
     * Otherwise setLocale decides whether a restart is needed.
     */
    public void loadLocale() {
        String getLang = getDefaults("languagePreference", getApplicationContext()).toString();
        if (!getLang.equals("no"))
            setLocale(getLang);
    }

 /**
  * Hides twelve badges, message through testSeries. Their text and stored counts stay, and the
  * later badges such as onlineTest and robotics are not touched.
  */
 public void notiInvisible(){
        messageBadge.setVisibility(View.INVISIBLE);
     noticeBadge.setVisibility(View.INVISIBLE);
     circularBadge.setVisibility(View.INVISIBLE);
     feeBadge.setVisibility(View.INVISIBLE);
        assignmentBadge.setVisibility(View.INVISIBLE);
        resultBadge.setVisibility(View.INVISIBLE);
        galleryBadge.setVisibility(View.INVISIBLE);
        sportBadge.setVisibility(View.INVISIBLE);
        syllabusBadge.setVisibility(View.INVISIBLE);
        timetableBadge.setVisibility(View.INVISIBLE);
       softwareBadge.setVisibility(View.INVISIBLE);
        testSeriesBadge.setVisibility(View.INVISIBLE);

    }
    /**
     * Shows the same twelve badges whatever their text, so a badge with empty text also becomes
     * visible.
     */
    void notivisible(){
        messageBadge.setVisibility(View.VISIBLE);
        noticeBadge.setVisibility(View.VISIBLE);
        circularBadge.setVisibility(View.VISIBLE);
        feeBadge.setVisibility(View.VISIBLE);
        assignmentBadge.setVisibility(View.VISIBLE);
        resultBadge.setVisibility(View.VISIBLE);
        galleryBadge.setVisibility(View.VISIBLE);
        sportBadge.setVisibility(View.VISIBLE);
        syllabusBadge.setVisibility(View.VISIBLE);
        timetableBadge.setVisibility(View.VISIBLE);
        softwareBadge.setVisibility(View.VISIBLE);
        testSeriesBadge.setVisibility(View.VISIBLE);
    }
    /**
     * Acts only below Android O, where no channel is needed; on O and later the call posts
     * nothing. The title comes from Rschoolname, and the id is the shared notificationId, so the
     * notification replaces the previous one.
     */
    public void addNotification2(String title, String msg) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = new Intent(this, HomeFeature.class);
            // Tapping the notification opens a new HomeFeature; FLAG_UPDATE_CURRENT reuses the
            // pending intent for request code 1 and updates its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.iotsmartlogo)
                    .setContentTitle(getDefaults("Rschoolname", getApplicationContext()))
                    .setContentText(msg)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setSound(notificationSound)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationMgr.notify(notificationId, builder.build());
        }
    }


    // addnotification ****************
    public void addNotification(String title, String msg)
    {
        // Posts the "new items" notification on every version, then plays the default sound
        // directly. On O and later it first makes sure channel_1 exists.
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, HomeFeature.class);
        // Tapping the notification starts a new HomeFeature; request code 1 together with
        // FLAG_UPDATE_CURRENT keeps a single pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // --- android version check-----
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id must match the one given to the builder below. On O and later the
            // channel, not the builder, controls sound, and at IMPORTANCE_LOW the platform plays
            // none; playNotificationSound at the end plays the tone itself.
            NotificationChannel notificationChannel = new NotificationChannel("channel_1", "143", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);

            // Creating a channel that already exists does not add a second one, so calling this on
            // every notification is harmless.
            notificationMgr.createNotificationChannel(notificationChannel);

            // setAutoCancel(true) removes the notification once the user taps it.
            notification = new Notification.Builder(this, "channel_1").setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.mipmap.iotsmartlogo)
                    .setContentTitle(getDefaults("Rschoolname", getApplicationContext()))
                    .setContentText(msg).setContentIntent(pendingIntent)
                    .setSound(notificationSound)
                    .setAutoCancel(true).build();

            // Same id 1 as every other notification here, so this replaces any earlier one.
            notificationMgr.notify(notificationId, notification);

        }   else{
            // The pre-O path builds through NotificationCompat with the same title, text, icon,
            // sound and tap action, minus the category.
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getDefaults("Rschoolname", getApplicationContext()))
                    .setContentText(msg).setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.iotsmartlogo).setSound(notificationSound).build();
            notificationMgr.notify(notificationId, notification);
        }

        // Runs after either branch, so the default tone plays even when the channel itself is
        // silent.
        playNotificationSound();
    }

    //set notification value to button
    public void initialNotics() {
        // Restores badges from stored counts without any network call. A badge is shown only for a
        // stored value above 0; missing ("no") or "0" leaves it as laid out.
        int oldInt=0;
        // For example, n1 stored as "7" shows 7 on messageBadge. The same pattern repeats for each
        // key below, reusing oldInt.
        if (!getDefaults("n1", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n1", getApplicationContext()));

            if(oldInt>0) {
                messageBadge.setText(String.valueOf(oldInt));
                messageBadge.setVisibility(View.VISIBLE);
            }
        }

        if (!getDefaults("n2", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n2", getApplicationContext()));

            if(oldInt>0) {
                noticeBadge.setText(String.valueOf(oldInt));
                noticeBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n3", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n3", getApplicationContext()));

            if(oldInt>0) {
                circularBadge.setText(String.valueOf(oldInt));
                circularBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n4", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n4", getApplicationContext()));

            if(oldInt>0) {
                feeBadge.setText(String.valueOf(oldInt));
                feeBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n5", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n5", getApplicationContext()));

            if(oldInt>0) {
                assignmentBadge.setText(String.valueOf(oldInt));
                assignmentBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n6", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n6", getApplicationContext()));

            if(oldInt>0) {
                resultBadge.setText(String.valueOf(oldInt));
                resultBadge.setVisibility(View.VISIBLE);
            }
        }

        if (!getDefaults("n7", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n7", getApplicationContext()));

            if(oldInt>0) {
                galleryBadge.setText(String.valueOf(oldInt));
                galleryBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n8", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n8", getApplicationContext()));

            if(oldInt>0) {
                sportBadge.setText(String.valueOf(oldInt));
                sportBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n9", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n9", getApplicationContext()));

            if(oldInt>0) {
                syllabusBadge.setText(String.valueOf(oldInt));
                syllabusBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n10", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n10", getApplicationContext()));

            if(oldInt>0) {
                timetableBadge.setText(String.valueOf(oldInt));
                timetableBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n11", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n11", getApplicationContext()));

            if(oldInt>0) {
                softwareBadge.setText(String.valueOf(oldInt));
                softwareBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n12", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n12", getApplicationContext()));

            if(oldInt>0) {
                testSeriesBadge.setText(String.valueOf(oldInt));
                testSeriesBadge.setVisibility(View.VISIBLE);
            }
        }

        if (!getDefaults("n13", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n13", getApplicationContext()));

            if(oldInt>0) {
                onlineTestBadge.setText(String.valueOf(oldInt));
                onlineTestBadge.setVisibility(View.VISIBLE);
            }
        }

        if (!getDefaults("n14", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n14", getApplicationContext()));

            if(oldInt>0) {
                videoLectureBadge.setText(String.valueOf(oldInt));
                videoLectureBadge.setVisibility(View.VISIBLE);
            }
        }

        if (!getDefaults("n21", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n21", getApplicationContext()));

            if(oldInt>0) {
                profileBadge.setText(String.valueOf(oldInt));
                profileBadge.setVisibility(View.VISIBLE);
            }
        }

        if (!getDefaults("n22", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n22", getApplicationContext()));

            if(oldInt>0) {
                onlinePaymentBadge.setText(String.valueOf(oldInt));
                onlinePaymentBadge.setVisibility(View.VISIBLE);
            }
        }

        if (!getDefaults("n23", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n23", getApplicationContext()));

            if(oldInt>0) {
                queryBadge.setText(String.valueOf(oldInt));
                queryBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n24", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n24", getApplicationContext()));

            if(oldInt>0) {
                attendanceBadge.setText(String.valueOf(oldInt));
                attendanceBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n25", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n25", getApplicationContext()));

            if(oldInt>0) {
                audioLectureBadge.setText(String.valueOf(oldInt));
                audioLectureBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n26", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n26", getApplicationContext()));

            if(oldInt>0) {
                contactBadge.setText(String.valueOf(oldInt));
                contactBadge.setVisibility(View.VISIBLE);
            }
        }
        // A calendar count reset to "0" by the calendar tile fails the > 0 test, so calenderBadge
        // stays hidden.
        if (!getDefaults("n28", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n28", getApplicationContext()));

            if(oldInt>0) {
                calenderBadge.setText(String.valueOf(oldInt));
                calenderBadge.setVisibility(View.VISIBLE);
            }
        }
        if (!getDefaults("n29", getApplicationContext()).toString().equals("no")) {
            oldInt = Integer.parseInt(getDefaults("n29", getApplicationContext()));

            if(oldInt>0) {
                roboticsBadge.setText(String.valueOf(oldInt));
                roboticsBadge.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Schedules a refresh when the mainfunctionCheck preference reads "off", compared ignoring
     * case; a missing key reads "no" and schedules nothing.
     */
    public void checkNotificationAuto(){
        String checkFun = getDefaults("mainfunctionCheck",getApplicationContext()).toString();
        if(checkFun.equalsIgnoreCase("off")) {
            // The refresh runs once, 2000 ms after the call, and only if a network is connected at
            // that moment.
            int delay = 2000; // delay for 2 sec
            // new Handler() binds to the calling thread's looper. When called on the main thread,
            // the delayed task and the AsyncTask it starts run from there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (isConnectingToInternet()) {
                        HttpGetRequest getRequest = new HttpGetRequest();
                        getRequest.execute();

                    } else {
                        Toast.makeText(HomeFeature.this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }, delay);
        }

    }
    @Override
    protected void onDestroy(){
        // Resetting the flag lets the next onCreate run the verify request again through
        // checkNotificationOnStart.
        setDefaults("mainfunctionCheck2","off", getApplicationContext());
        super.onDestroy();
    }
    /**
     * Runs the verify request at most once until the flag is reset to "off" by onDestroy or by the
     * exit dialog.
     */
    public void checkNotificationOnStart(){
        String checkFun2 = getDefaults("mainfunctionCheck2",getApplicationContext());
        // On a fresh install the key reads "no", not "off", so this check does nothing until one
        // of those paths has stored "off".
        if(checkFun2.equalsIgnoreCase("off")&&isConnectingToInternet()) {
            HttpGetRequest2 r = new HttpGetRequest2();
            r.execute();
            // The flag becomes "on" as soon as the request starts, before any reply, so a failed
            // request is not retried until the flag is reset.
            setDefaults("mainfunctionCheck2","on",getApplicationContext());
        }

    }
//    notification sound function
      public void playNotificationSound(){
        // Plays the default notification tone once through its own MediaPlayer, separately from
        // the notification.
        try{
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // MediaPlayer.create returns null when the sound cannot be prepared. The exception that
        // follows at setOnCompletionListener lands in the catch, and no sound plays.
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(),notification);
            // The player is released when playback ends, so each call's player frees itself.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }catch (Exception e){
          e.printStackTrace();
        }
      }

    /**
     * Shows the given text in a dialog that cannot be dismissed by tapping outside; its single
     * "Yes" button closes it.
     */
    public void alertMessage2(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeFeature.this);
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(msg).setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }

    //student check fee status
    public boolean _check_fee_status() {

        // al_me_show holds a blocking message stored by HttpGetRequest2 from an "error" reply.
        // Missing ("no") or empty means the tile may open.
        String flg = getDefaults("al_me_show", getApplicationContext());
        if (flg.equals("no") || flg.equals("") || flg.equals(null)) {
            return true;
        } else {

            // Any other text is shown in the alert and false is returned, so the calling tile does
            // nothing more.
            alertMessage2(flg);

            return false;

        }

    }
    /**
     * Verification request run once per launch cycle by checkNotificationOnStart. It sends the
     * device id along with the credentials, can store or clear the al_me_show block, and merges
     * counts the same way as HttpGetRequest.
     */
    public class HttpGetRequest2 extends AsyncTask<Void, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        public static final int READ_TIMEOUT = 8000;
        public static final int CONNECTION_TIMEOUT = 8000;

        @Override
        protected String doInBackground(Void... params) {
            String inputLine;
            String result = "zzz";

            // Same server base as HttpGetRequest, but the verify path. Request setup, body writing
            // and reading below match that class, including "zzz" on any IOException.
            String searchQuery = getString(R.string.SearchWeb)+getDefaults("Rschoolpath", getApplicationContext())+"/app/android/student/verify_android_student_010";
            // Adds the device's Settings.Secure.ANDROID_ID as mobileID, URL-encoded like the other
            // two fields.
            String data  = "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()))
                    + "&pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext())) + "&mobileID=" + URLEncoder.encode(Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));

            try {
                //Create a URL object holding our url
                URL myUrl = new URL(searchQuery);
                //Create a connection
                HttpURLConnection connection = (HttpURLConnection)myUrl.openConnection();
                //Set methods and timeouts
                connection.setRequestMethod("GET");

                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);

                connection.setDoInput(true);
                connection.setDoOutput(true);


                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                connection.connect();
                InputStreamReader streamReader = new
                        InputStreamReader(connection.getInputStream());

                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                //Check if the line we are reading is not null
                while((inputLine = reader.readLine()) != null){
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            }
            catch(IOException e){
                e.printStackTrace();
                result = "zzz";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // An empty-text Snackbar is shown on myCoordinatorLayout for LENGTH_LONG before the
            // reply is examined; the layout must contain that view.
            Snackbar.make(findViewById(R.id.myCoordinatorLayout), "", Snackbar.LENGTH_LONG).show();
            // "error" replies are checked before "Auth", so a reply starting with "error" is
            // handled only by the next branch.
            if(result.startsWith("Connection")){
                Toast.makeText(getApplicationContext(), "Connection error", Toast.LENGTH_SHORT).show();
            }else if(result.startsWith("Your")){

                Toast.makeText(getApplicationContext(), "Server Down", Toast.LENGTH_SHORT).show();

            }else

            if(result.startsWith("error")){
                // newResult stays empty when the reply is 9 characters or shorter, and then
                // nothing is stored or started.
                String newResult = "";

                if (result.length() > 9) {
                    // The first 8 characters are dropped. For example, a 20-character reply keeps
                    // its last 12, and the length > 9 test guarantees at least 2 characters
                    // remain.
                    newResult = result.substring(8, result.length());
                    // A remaining text beginning with "Authentication" opens the logout screen
                    // instead of storing a block message.
                    if(newResult.startsWith("Authentication")){
                        Intent myIntent = new Intent(getApplicationContext(),
                                logout.class);
                        startActivity(myIntent);
                    }else {
                        // Any other text becomes the blocking message; from now on
                        // _check_fee_status shows it and stops the fee-gated tiles.
                        setDefaults("al_me_show",newResult, getApplicationContext());
                    }

                }
            }else

            if(result.startsWith("Auth")){

                // As in HttpGetRequest, both credentials are reset to "no" and the login screen is
                // opened.
                setDefaults("Id","no", getApplicationContext());
                setDefaults("Pass","no", getApplicationContext());
                Intent myIntent = new Intent(getApplicationContext(),
                        login.class);
                startActivity(myIntent);
            }else

            if(result.startsWith("zz")){
                // Also reached for "zzz", the failure value from doInBackground.
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }

            else{
                try {
                    int GetInt=0;
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("notification");
                    // An empty array skips both the count merge and the clearing of al_me_show
                    // below.
                    if (jsonArray.length() > 0) {

                        JSONObject jsonObj = jsonArray.getJSONObject(0);

                        // The merge from here down repeats HttpGetRequest's: the same key pairs
                        // and the same add-to-stored rule, so a change to one must be copied to
                        // the other.
                        if (jsonObj.has("t1")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t1"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n1", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n1", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }

                                setDefaults("n1", String.valueOf(newInt1), getApplicationContext());
                                messageBadge.setText(String.valueOf(newInt1));
                                messageBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }

                        if (jsonObj.has("t2")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t2"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n2", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n2", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n2", String.valueOf(newInt1), getApplicationContext());
                                noticeBadge.setText(String.valueOf(newInt1));
                                noticeBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t3")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t3"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n3", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n3", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n3", String.valueOf(newInt1), getApplicationContext());
                                circularBadge.setText(String.valueOf(newInt1));
                                circularBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t4")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t4"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n4", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n4", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n4", String.valueOf(newInt1), getApplicationContext());
                                feeBadge.setText(String.valueOf(newInt1));
                                feeBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t5")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t5"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n5", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n5", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n5", String.valueOf(newInt1), getApplicationContext());
                                assignmentBadge.setText(String.valueOf(newInt1));
                                assignmentBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t6")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t6"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n6", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n6", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n6", String.valueOf(newInt1), getApplicationContext());
                                resultBadge.setText(String.valueOf(newInt1));
                                resultBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t7")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t7"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n7", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n7", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n7", String.valueOf(newInt1), getApplicationContext());
                                galleryBadge.setText(String.valueOf(newInt1));
                                galleryBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t8")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t8"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n8", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n8", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n8", String.valueOf(newInt1), getApplicationContext());
                                sportBadge.setText(String.valueOf(newInt1));
                                sportBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t9")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t9"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n9", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n9", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n9", String.valueOf(newInt1), getApplicationContext());
                                syllabusBadge.setText(String.valueOf(newInt1));
                                syllabusBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t10")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t10"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n10", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n10", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n10", String.valueOf(newInt1), getApplicationContext());
                                timetableBadge.setText(String.valueOf(newInt1));
                                timetableBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t11")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t11"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n11", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n11", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n11", String.valueOf(newInt1), getApplicationContext());
                                softwareBadge.setText(String.valueOf(newInt1));
                                softwareBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t12")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t12"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n12", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n12", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n12", String.valueOf(newInt1), getApplicationContext());
                                testSeriesBadge.setText(String.valueOf(newInt1));
                                testSeriesBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t13")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t13"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n13", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n13", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n13", String.valueOf(newInt1), getApplicationContext());
                                onlineTestBadge.setText(String.valueOf(newInt1));
                                onlineTestBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t14")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t14"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n14", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n14", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n14", String.valueOf(newInt1), getApplicationContext());
                                videoLectureBadge.setText(String.valueOf(newInt1));
                                videoLectureBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t21")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t21"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n21", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n21", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n21", String.valueOf(newInt1), getApplicationContext());
                                profileBadge.setText(String.valueOf(newInt1));
                                profileBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t22")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t22"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n22", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n22", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n22", String.valueOf(newInt1), getApplicationContext());
                                onlinePaymentBadge.setText(String.valueOf(newInt1));
                                onlinePaymentBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t23")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t23"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n23", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n23", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n23", String.valueOf(newInt1), getApplicationContext());
                                queryBadge.setText(String.valueOf(newInt1));
                                queryBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t24")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t24"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n24", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n24", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n24", String.valueOf(newInt1), getApplicationContext());
                                attendanceBadge.setText(String.valueOf(newInt1));
                                attendanceBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t25")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t25"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n25", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n25", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n25", String.valueOf(newInt1), getApplicationContext());
                                audioLectureBadge.setText(String.valueOf(newInt1));
                                audioLectureBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t26")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t26"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n26", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n26", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n26", String.valueOf(newInt1), getApplicationContext());
                                contactBadge.setText(String.valueOf(newInt1));
                                contactBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        // Same t28 handling as in the refresh task; a calendar reset to "0" makes
                        // the new value equal to t28.
                        if (jsonObj.has("t28")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t28"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n28", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n28", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n28", String.valueOf(newInt1), getApplicationContext());
                                calenderBadge.setText(String.valueOf(newInt1));
                                calenderBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        if (jsonObj.has("t29")) {
                            int newInt1 = Integer.parseInt(jsonObj.getString("t29"));

                            if (newInt1 > 0) {
                                if (!getDefaults("n29", getApplicationContext()).toString().equals("no")) {
                                    int oldInt = Integer.parseInt(getDefaults("n29", getApplicationContext()));
                                    newInt1 = oldInt + newInt1;
                                }
                                setDefaults("n29", String.valueOf(newInt1), getApplicationContext());
                                roboticsBadge.setText(String.valueOf(newInt1));
                                roboticsBadge.setVisibility(View.VISIBLE);
                                GetInt = GetInt + newInt1;
                            }
                        }
                        //set  notification
                        if (GetInt > 0) {
                            // Raised only when some count was above zero; a zero total shows no
                            // toast here, unlike the manual refresh.
                            addNotification("School", "Please Check find " + GetInt + " new Items");
                            // A new HomeFeature with extra ref "a" is started so that the screen
                            // opens on top after new items. Because mainfunctionCheck2 is already
                            // "on", that new instance does not send the verify request again.
                            Intent myIntent = new Intent(getApplicationContext(),
                                    HomeFeature.class);
                            myIntent.putExtra("ref", "a");
                            startActivity(myIntent);
                        }
                        // A well-formed reply with at least one array element clears the block
                        // message, reopening the fee-gated tiles.
                        setDefaults("al_me_show","", getApplicationContext());
                    }
                }catch (JSONException e) {
                    // Malformed JSON only prints a stack trace; al_me_show and the badges stay as
                    // they were.
                    e.printStackTrace();
                }
            }


        }
    }


}
