/*
 * Runs a timed multiple-choice exam screen: it downloads the questions for the exam id passed in
 * the intent, lets the student step through them with radio-button answers, and sends the answers
 * and score back to the server. onCreate starts a countdown and an AsyncTask that fills parallel
 * arrays indexed by question number, and every navigation handler reads and writes those arrays
 * through the shared count field. Each studentAnswer entry is a code: "5" for never shown, "0" for
 * shown but unanswered, "1" to "4" for the chosen option's position. Submitting, by button or when
 * the timer ends, goes through setSubmit, which tallies the answers, swaps to a result layout and
 * posts them with a second AsyncTask. The preview grid from questionAttemptList returns to a
 * question through setQuestions, which re-inflates and rebinds the exam layout.
 */
package com.cyveria.school6;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Online_Exam_Test  extends AppCompatActivity {

    static int backCount;
    ProgressDialog pDialog;
    /**
     * Parallel arrays: index i in every array describes question i, and all are allocated together
     * with the JSON array's length in HttpGetRequest.onPostExecute, so they stay null until the
     * download succeeds.
     */
    String[] questions,option1,option2,option3,option4,correctAns,description,studentAnswer,correctOption,marks;

    TextView textView,marksinfo,timerinfo;
    TextView textVi;
    RadioButton radia_id1,radia_id2,radia_id3,radia_id4;
    Button previous,saveandnext,clear,submit;
    /**
     * Index of the question now on screen; the previous, submit and save buttons and the preview
     * grid all read or move it.
     */
    int count=0;
    String answer="";
    /**
     * Incremented once per timer tick, so it holds roughly the seconds spent and is sent as
     * exam_time on submit.
     */
    int time_exam=0;
    int correct=0;
    int examTime;
    CountDownTimer countDownTimer;
    /**
     * Cleared once the exam is submitted or the question JSON fails to parse, so the timer's
     * onFinish does not submit a second time or submit nothing.
     */
    boolean checkSubmit=true;
    boolean storeResult=false;
    /**
     * Form-encoded request body built in setSubmit and read by HttpGetRequest2 on its worker
     * thread, so it must be set before that task runs.
     */
    String Data2="";
    Button viewRe;
    private RadioGroup radioGroup;
    String examID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online__exam__test);
        // The dialog stays up until the question download finishes and is dismissed in
        // HttpGetRequest.onPostExecute.
        pDialog= new ProgressDialog(this);
        pDialog.setTitle("Wait");
        pDialog.setMessage("Searching...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            examID=(extras.getCharSequence("ex_enroll").toString());
           // ex_time is read as whole minutes; a missing or non-numeric extra throws here.
           examTime=Integer.parseInt(extras.getCharSequence("ex_time").toString());
            // Duration is minutes converted to milliseconds with a one-second tick; for ex_time
            // "30" that is 30*1000*60 = 1,800,000 ms.
            countDownTimer=new CountDownTimer(examTime*1000*60, 1000) {

                public void onTick(long millisUntilFinished) {
                    time_exam++;
                    // Splits the remaining time into minutes and seconds; at 125,000 ms left,
                    // seconds = 125, minutes = 2, remainder 5, shown as "02:05".
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    String seconds1=new DecimalFormat("00").format(seconds);
                    String minutes1=new DecimalFormat("00").format(minutes);
                  // timerinfo is bound in initialComponent, which runs later in onCreate but
                  // before the first tick is delivered on the main thread.
                  timerinfo.setText(" Time left  : "+minutes1+":"+seconds1+" Min");

                } public void onFinish() {

                    timerinfo.setText("Task finish");
                    // studentAnswer is non-null only after questions loaded, so an exam that never
                    // loaded is not submitted on timeout.
                    if(checkSubmit && studentAnswer!=null){
                        setSubmit();
                    }


                }

            }.start();

        }
        // The task's onPostExecute writes into the views bound by initialComponent; it runs on the
        // main thread after onCreate returns, so calling initialComponent after execute() still
        // binds them first.
        HttpGetRequest httpGetRequest=new HttpGetRequest();
        httpGetRequest.execute();
    initialComponent();
    }
/**
 * Looks up every view of the exam layout and attaches the button handlers; it must be called again
 * after each setContentView of that layout, since the old references point at discarded views.
 */
public void initialComponent(){
    previous=(Button)findViewById(R.id.btn1);
     saveandnext=(Button)findViewById(R.id.btn2);
     clear=(Button)findViewById(R.id.btn3);
     submit=(Button)findViewById(R.id.btn4);
    viewRe=(Button)findViewById(R.id.view_re);
     radioGroup=(RadioGroup)findViewById(R.id.groupradio);
    textView=(TextView)findViewById(R.id.question);
    marksinfo=(TextView)findViewById(R.id.marksinfo);
    textVi=(TextView)findViewById(R.id.text0);
    // The answer code is the button's child position plus one, so the four radio buttons must stay
    // the group's children in this order.
    radia_id1=(RadioButton)radioGroup.findViewById(R.id.radia_id1);
    radia_id2=(RadioButton)radioGroup.findViewById(R.id.radia_id2);
    radia_id3=(RadioButton)radioGroup.findViewById(R.id.radia_id3);
    radia_id4=(RadioButton)radioGroup.findViewById(R.id.radia_id4);
    viewRe.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            questionAttemptList();
        }
    });
    saveandnext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            saveAndNext(count);
        }
    });
    clear.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            radioGroup.clearCheck();
        }
    });
    submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Saves the answer on screen before submitting, because saveAndNext and previous only
            // record a question when leaving it.
            int selectedId = radioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

            // getCheckedRadioButtonId returns -1 when nothing is selected, which is stored as "0",
            // seen but unanswered.
            if(selectedId==-1){
                studentAnswer[count]="0";
            }
            else{
                studentAnswer[count]=String.valueOf(radioGroup.indexOfChild(radioButton)+1);
            }

            setSubmit();
        }
    });
    previous.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // On the first question nothing is saved or moved; only the button visibilities below
            // are reset.
            if(count>=1){
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);
                if(selectedId==-1){
                    studentAnswer[count]="0";
                }
                else{
                    studentAnswer[count]=String.valueOf(radioGroup.indexOfChild(radioButton)+1);
                }
                // The current answer is saved before count moves back, so the question being left
                // keeps its selection.
                count--;
                textView.setText(questions[count]);
                marksinfo.setText(marks[count]);
                textVi.setText(String.valueOf(count+1)+".");
                radia_id1.setText(option1[count]);
                radia_id2.setText(option2[count]);
                radia_id3.setText(option3[count]);
                radia_id4.setText(option4[count]);

                // A saved code of "0" or a missing entry means no choice, so the group is cleared
                // instead of leaving the previous question's radio checked.
                if(studentAnswer[count]=="0" || studentAnswer[count]==null){
                    radioGroup.clearCheck();
                }else{
                    int ans=Integer.parseInt(studentAnswer[count]);
                    switch (ans){
                        case 1:
                            radia_id1.setChecked(true);
                            break;
                        case 2:
                            radia_id2.setChecked(true);
                            break;
                        case 3:
                            radia_id3.setChecked(true);
                            break;
                        case 4:
                            radia_id4.setChecked(true);
                            break;
                        default:
                            radioGroup.clearCheck();

                    }

                }
            }

            if(count==0){
                previous.setVisibility(View.INVISIBLE);
            }
            else{
                previous.setVisibility(View.VISIBLE);
            }
            // Going back never lands on the last question from a later one, so submit is hidden
            // and save-and-next shown.
            submit.setVisibility(View.INVISIBLE);
            saveandnext.setVisibility(View.VISIBLE);
        }
    });
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);

        }
    });
    timerinfo=(TextView)findViewById(R.id.timerinfo);
}
    /**
     * Converts the answer array into a score and a submission: it must only run once questions are
     * loaded, since it reads studentAnswer and correctAns at every index.
     */
    public void setSubmit(){
        setContentView(R.layout.result_view);
        TextView textR1=(TextView)findViewById(R.id.textResult);

        Button but=(Button)findViewById(R.id.btn);

        String ans_list="";
        int result_count=0;
        int attempted=0;
        int unattempted=0;
        int total=0;
        // Example: answers "2","0","5" against correct "2","3","1" give ans_list "2,0,5",
        // result_count 1, attempted 1, unattempted 2, total 3.
        for (int i=0;i<studentAnswer.length;i++){
            if(i==0){
                ans_list=ans_list+studentAnswer[i];
            }else{
                ans_list=ans_list+","+studentAnswer[i];
            }
            // Scoring compares the stored code text with correctAns text, so a correct answer must
            // use the same digits "1" to "4".
            if(studentAnswer[i].equals(correctAns[i])){

                result_count++;
            }
            // Both "0" (seen, no choice) and "5" (never shown) count as unattempted.
            if(studentAnswer[i]=="0" || studentAnswer==null||studentAnswer[i]=="5"){
                unattempted++;
            }else{
                attempted++;
            }
            total++;
        }
        // Stored credentials are read from default shared preferences; if absent, getDefaults
        // yields "no value" and that string is sent.
        String Id=getDefaults("Id",getApplicationContext()).toString();
        String Pass=getDefaults("Pass",getApplicationContext()).toString();

        // Each value is URL-encoded and joined as key=value pairs with &, the body HttpGetRequest2
        // writes to the server.
        Data2 =  "id=" + URLEncoder.encode(Id)+ "&pass=" + URLEncoder.encode(Pass)
                +"&exam_id=" + URLEncoder.encode(examID)
                +"&result_count=" + URLEncoder.encode(String.valueOf(result_count))
                +"&ans_list=" + URLEncoder.encode(ans_list)
                +"&exam_time=" + URLEncoder.encode(String.valueOf(time_exam));

        HttpGetRequest2 httpGetRequest=new HttpGetRequest2();
        httpGetRequest.execute();
        // The dialog is dismissed by HttpGetRequest2.onPostExecute once the server answers or the
        // request fails.
        pDialog.show();

        textR1.setText("Attempted:      "+String.valueOf(attempted)+"\n"+"Unattempted:   "+String.valueOf(unattempted)+"\n"+"Total:      "+String.valueOf(total));
        // Clearing the flag and cancelling the timer stop onFinish from running this method again
        // after a manual submit.
        checkSubmit=false;
        countDownTimer.cancel();
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HomeFeature.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Builds a grid of question buttons, five per row, coloured by each question's answer code,
     * and replaces the exam layout with it.
     */
    public void questionAttemptList(){
        setContentView(R.layout.online_exam_preview);
        // Example with 12 questions: row = 2 and column = 2, so the loop below makes rows 0 to 2
        // and only the first two buttons of the last row are visible.
        int queslist=option1.length;
        int row=queslist/5;
        int column=queslist%5;
        // Re-bound so the running timer writes into the preview layout's text view instead of a
        // detached one.
        timerinfo=(TextView)findViewById(R.id.timerinfo);

        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.linear);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        layoutParams.setMargins(10,10,10,10);
        layoutParams.gravity=Gravity.CENTER;
        layoutParams.weight = 1;
        LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        layoutParams2.setMargins(10,0,10,0);
        layoutParams2.gravity=Gravity.CENTER;
        layoutParams2.weight = 1;
        for(int i=0;i<=row;i++)
        {
            //creating layout_child
            LinearLayout linear=new LinearLayout(getApplicationContext());
            linear.setLayoutParams(layoutParams);
            for(int j=1;j<=5;j++) {

                Button b=new Button(getApplicationContext());
                // Button id is the 1-based question number, so id_-1 indexes the arrays; row 1,
                // column 3 gives id 8, question index 7.
                int id_=(i*5)+j;
                b.setId(id_);

                final int  id = b.getId();
                b.setText("Qus "+id);

                b.setLayoutParams(layoutParams2);

                // Slots past the question count in the last row stay in the layout as invisible
                // buttons so the row keeps five equal widths.
                if(row==i && j>column){
                    b.setVisibility(View.INVISIBLE);
                }else{
                    int ss=Integer.parseInt(studentAnswer[id_-1]);
                    // "0" shows as unattempted, "1" to "4" as attempted, "5" as never viewed.
                    switch (ss){
                        case 0:
                            b.setBackgroundResource(R.drawable.s_response_unattempt);
                            break;
                        case 1:case 2:case 3:case 4:
                            b.setBackgroundResource(R.drawable.s_response_attempt);
                            break;

                        case 5:
                            b.setBackgroundResource(R.drawable.s_response_blank);
                            break;

                    }

                    b.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // setQuestions rebuilds the exam layout first; a "5" is then turned
                            // into "0" because the question has now been shown.
                            setQuestions(id-1);
                            if(studentAnswer[id-1].equalsIgnoreCase("5")){
                                studentAnswer[id-1]="0";
                            }
                        }
                    } );

                }

                linear.addView(b);
            }
            linearLayout.addView(linear,i);
        }



    }
    /**
     * Adapter for a per-question review list: each row shows a question, its four options and
     * description, with the student's option and the correct option highlighted.
     */
    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per question, sized from option1, so it needs the question arrays to be
            // loaded.
            return option1.length;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }



        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row view is inflated on every call; the recycled view argument is not reused.
            final View view1= getLayoutInflater().inflate(R.layout.online_exam_answer_list,null);
            TextView textView=(TextView)view1.findViewById(R.id.text0);
            final TextView textV=(TextView)view1.findViewById(R.id.text1);
            TextView radi_id1=(TextView)view1.findViewById(R.id.text2);
            TextView radi_id2=(TextView)view1.findViewById(R.id.text3);
            TextView radi_id3=(TextView)view1.findViewById(R.id.text4);
            TextView radi_id4=(TextView)view1.findViewById(R.id.text5);
            TextView radi_id5=(TextView)view1.findViewById(R.id.text6);
            textView.setText(String.valueOf(i+1)+".");
            textV.setText(questions[i].trim());
            radi_id1.setText(option1[i]);
            radi_id2.setText(option2[i]);
            radi_id3.setText(option3[i]);
            radi_id4.setText(option4[i]);
            radi_id5.setText(description[i]);

            // The student's choice is marked red first; if it equals the correct option, the green
            // set below replaces that background on the same view.
            int ans=Integer.parseInt(studentAnswer[i]);
            switch (ans){
                case 1:
                    radi_id1.setBackgroundResource(R.drawable.red_attendance);
                    break;
                case 2:
                    radi_id2.setBackgroundResource(R.drawable.red_attendance);
                    break;
                case 3:
                    radi_id3.setBackgroundResource(R.drawable.red_attendance);
                    break;
                case 4:
                    radi_id4.setBackgroundResource(R.drawable.red_attendance);
                    break;
                default:
                    studentAnswer[count]="Not Available!";

            }
            int c_ans=Integer.parseInt(correctAns[i]);
            switch (c_ans){
                case 1:
                    radi_id1.setBackgroundResource(R.drawable.green_attendance);
                    break;
                case 2:
                    radi_id2.setBackgroundResource(R.drawable.green_attendance);
                    break;
                case 3:
                    radi_id3.setBackgroundResource(R.drawable.green_attendance);
                    break;
                case 4:
                    radi_id4.setBackgroundResource(R.drawable.green_attendance);
                    break;
                default:
                    studentAnswer[count]="Not Available!";

            }
            return view1;
        }
    }

    /**
     * Records the selection for question multiCount, then shows the next question, or stays on the
     * last one and swaps save-and-next for submit.
     */
    public void saveAndNext(int multiCount) {
        if (multiCount < (studentAnswer.length )) {
            int selectedId = radioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

            if(selectedId==-1){
                studentAnswer[multiCount]="0";
            }
            else{
                studentAnswer[multiCount]=String.valueOf(radioGroup.indexOfChild(radioButton)+1);
            }
            int value = multiCount;
            int mul=0;
            // Example with 3 questions: saving at index 1 moves count to 2 with save-and-next
            // still shown; saving again at index 2 keeps value 2 and sets mul to 1, so submit
            // appears only after saving the last question.
            if (multiCount < (studentAnswer.length - 1)) {
                count = multiCount + 1;
                value = count;
                mul=0;
            }
            else{
                mul=1;
            }
            textView.setText(questions[value]);
            marksinfo.setText(marks[value]);
            textVi.setText(String.valueOf(value+1)+".");
            radia_id1.setText(option1[value]);
            radia_id2.setText(option2[value]);
            radia_id3.setText(option3[value]);
            radia_id4.setText(option4[value]);
            // Opening a question marks it as visited, turning the "5" code into "0" so the preview
            // grid and result count see it as seen.
            if(studentAnswer[value].equalsIgnoreCase("5")){
                studentAnswer[value]="0";
            }

            // No stored choice clears the group; otherwise the saved code picks which radio to
            // check, restoring the earlier answer.
            if(studentAnswer[value]=="0" || studentAnswer[value]==null || studentAnswer[value]=="5"){
                radioGroup.clearCheck();
            }else{
                int ans=Integer.parseInt(studentAnswer[value]);
                switch (ans){
                    case 1:
                        radia_id1.setChecked(true);
                        break;
                    case 2:
                        radia_id2.setChecked(true);
                        break;
                    case 3:
                        radia_id3.setChecked(true);
                        break;
                    case 4:
                        radia_id4.setChecked(true);
                        break;
                    default:
                        radioGroup.clearCheck();

                }

            }

            if(mul!=0){
                saveandnext.setVisibility(View.INVISIBLE);
                submit.setVisibility(View.VISIBLE);
            }else{
                saveandnext.setVisibility(View.VISIBLE);
                submit.setVisibility(View.INVISIBLE);
            }
            previous.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Jumps straight to question quest from the preview grid: the exam layout is inflated again
     * and all views rebound before count and the question text are set.
     */
    public void setQuestions(int quest) {
        setContentView(R.layout.online__exam__test);
        initialComponent();
        // count must be updated so the save, previous and submit handlers record into the question
        // just opened.
        count=quest;
        if (quest < (studentAnswer.length )) {
            int selectedId = radioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);


            int value = 0;
            int mul=0;
            value=quest;
            // On the last question mul becomes 1, so submit is shown instead of save-and-next,
            // matching saveAndNext's behaviour.
            if (quest < (studentAnswer.length - 1)) {
                count=quest;
            }
            else{
                mul=1;
            }
            textView.setText(questions[value]);
            marksinfo.setText(marks[value]);
            textVi.setText(String.valueOf(value+1)+".");
            radia_id1.setText(option1[value]);
            radia_id2.setText(option2[value]);
            radia_id3.setText(option3[value]);
            radia_id4.setText(option4[value]);
            if(studentAnswer[value]=="0" || studentAnswer[value]==null || studentAnswer[value]=="5"){
                radioGroup.clearCheck();
            }else{
                int ans=Integer.parseInt(studentAnswer[value]);
                switch (ans){
                    case 1:
                        radia_id1.setChecked(true);
                        break;
                    case 2:
                        radia_id2.setChecked(true);
                        break;
                    case 3:
                        radia_id3.setChecked(true);
                        break;
                    case 4:
                        radia_id4.setChecked(true);
                        break;
                    default:
                        radioGroup.clearCheck();

                }

            }

            if(mul!=0){
                saveandnext.setVisibility(View.INVISIBLE);
                submit.setVisibility(View.VISIBLE);
            }else{
                saveandnext.setVisibility(View.VISIBLE);
                submit.setVisibility(View.INVISIBLE);
            }
            previous.setVisibility(View.VISIBLE);
        }
    }



/**
 * Stores a string in the app's default shared preferences; commit writes synchronously, so a
 * following read sees the value.
 */
public static void setDefaults(String key, String value, Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.commit();
}
/**
 * Returns the stored string, or "no value" when the key was never set.
 */
public static String getDefaults(String key, Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getString(key, "no value");
}
    /**
     * Sends the finished exam (the Data2 body) on a background thread and reacts to the server's
     * reply on the main thread.
     */
    public class HttpGetRequest2 extends AsyncTask<Void, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        /**
         * Read and connect timeouts are in milliseconds, 15 seconds each.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;
        @Override
        protected String doInBackground(Void... arg0) {
            // Endpoint is the SearchWeb string resource followed by the stored Rschoolpath and the
            // result-store path.
            String stringUrl = getString(R.string.SearchWeb)+ getDefaults("Rschoolpath",getApplicationContext()).toString()+"/app/android/student/preExamStore_android_student_010";
            String result;
            String inputLine;
            try {
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);
                //Create a connection
                HttpURLConnection connection =(HttpURLConnection) myUrl.openConnection();
                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setDoInput(true);
                connection.setDoOutput(true);

                //Write the request body
                OutputStream outputStream = connection.getOutputStream();
                // The body is written as UTF-8 and the output stream closed before reading the
                // response.
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                bufferedWriter.write(Data2);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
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
                // Any I/O failure becomes the "zzz" marker, which onPostExecute detects with
                // startsWith("zz").
                result = "zzz";
            }
            return result;
        }
        protected void onPostExecute(String result) {
            // The marker is shown as a network message; any other reply text is shown to the
            // student as is.
            Toast.makeText(getApplicationContext(),result.startsWith("zz") ? "Result not stored! Check Network Connection!" : result,Toast.LENGTH_LONG).show();
            // A reply starting with "Auth" opens the logout screen; a network failure returns to
            // HomeFeature.
            if(result.startsWith("Auth")){
                Intent intent = new Intent(getApplicationContext(),logout.class);
                startActivity(intent);
            }
            else if(result.startsWith("zz")){
                Intent intent = new Intent(getApplicationContext(), HomeFeature.class);
                startActivity(intent);
            }
            else if(result.startsWith("Data")){

            }
            super.onPostExecute(result);
            pDialog.dismiss();
        }
    }
    /**
     * Downloads the exam's questions on a background thread and, on the main thread, fills the
     * question arrays and shows the first question.
     */
    public class HttpGetRequest extends AsyncTask<Void, Void, String> {

        public static final String REQUEST_METHOD = "GET";
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override

        protected String doInBackground(Void... arg0) {
            String stringUrl = getString(R.string.SearchWeb)+ getDefaults("Rschoolpath",getApplicationContext()).toString()+"/app/android/student/preExamQuestion_android_student_100";
            String inputLine;
            // Body carries the stored credentials and the exam id from the intent, each
            // URL-encoded.
            String Data = "id=" + URLEncoder.encode(getDefaults("Id",getApplicationContext()).toString()) + "&pass=" + URLEncoder.encode(getDefaults("Pass",getApplicationContext()).toString())+"&testid=" + URLEncoder.encode(examID);
            try {
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);
                //Create a connection
                HttpURLConnection connection =(HttpURLConnection) myUrl.openConnection();
                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setDoInput(true);
                connection.setDoOutput(true);

                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                bufferedWriter.write(Data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                connection.connect();
                InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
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
                return stringBuilder.toString();
            }
            catch(IOException e){
                e.printStackTrace();
                // Failures return "zzz" instead of throwing, so onPostExecute always gets a
                // string.
                return "zzz";
            }
        }
        protected void onPostExecute(String result) {
            // An "Auth" reply resets the stored Id and Pass to "no" before opening the login
            // screen.
            if(result.startsWith("Auth"))
            {
                setDefaults("Id", "no", getApplicationContext());
                setDefaults("Pass", "no", getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), login.class);
                startActivity(intent);
                setContentView(R.layout.login);

            }
            else if(result.startsWith("zz")){
                // Network failure and empty reply both replace the exam with the empty_data
                // layout, leaving the arrays null so the timer will not submit.
                Toast.makeText(getApplicationContext(),"Check Network Connection!",Toast.LENGTH_LONG).show();
                setContentView(R.layout.empty_data);
            }
            else if(result.equals("") || result.equals(null)){
                Toast.makeText(getApplicationContext(),"Check Network Connection!",Toast.LENGTH_LONG).show();
                setContentView(R.layout.empty_data);

            }
            else  {
                try{
                    JSONObject jsonObject=new JSONObject(result);
                    // The reply must be a JSON object with an "online_exam" array; a missing key
                    // or malformed text lands in the JSONException branch.
                    JSONArray jsonArray=jsonObject.getJSONArray("online_exam");
                    if(jsonArray.length()>0){
                        questions=new String[jsonArray.length()];
                        option1=new String[jsonArray.length()];
                        option2=new String[jsonArray.length()];
                        option3=new String[jsonArray.length()];
                        option4=new String[jsonArray.length()];
                        correctAns=new String[jsonArray.length()];
                        description=new String[jsonArray.length()];
                        studentAnswer=new String[jsonArray.length()];
                        correctOption=new String[jsonArray.length()];
                        marks=new String[jsonArray.length()];

                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject obj=jsonArray.getJSONObject(i);
                            // Question and option texts are trimmed; correct answer, description
                            // and marks are stored as received.
                            questions[i]=obj.getString("t3").trim();
                            option1[i]=obj.getString("t4").trim();
                            option2[i]=obj.getString("t5").trim();
                            option3[i]=obj.getString("t6").trim();
                            option4[i]=obj.getString("t7").trim();
                            correctAns[i]=obj.getString("t8");
                            description[i]=obj.getString("t9");
                            marks[i]=obj.getString("t2");

                            //mark every question as not yet visited
                            studentAnswer[i]="5";
                        }
                        // count is still 0 here on first load, so the first question is shown with
                        // previous and submit hidden.
                        textView.setText(questions[count]);
                        marksinfo.setText(marks[count]);
                        textVi.setText(String.valueOf(count+1)+".");
                        radia_id1.setText(option1[count]);
                        radia_id2.setText(option2[count]);
                        radia_id3.setText(option3[count]);
                        radia_id4.setText(option4[count]);
                        radioGroup.clearCheck();
                        previous.setVisibility(View.INVISIBLE);
                        submit.setVisibility(View.INVISIBLE);

                    }else {
                        setContentView(R.layout.empty_data);

                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    // With parsing failed, the flag stops the timer's end from calling setSubmit.
                    checkSubmit=false;
                    setContentView(R.layout.empty_data);
                }
            }
            pDialog.dismiss();
        }
    }
    /**
     * The empty override discards back presses, so the exam can only be left through submit or the
     * result screen's button.
     */
    @Override
    public void onBackPressed() {

    }

}
