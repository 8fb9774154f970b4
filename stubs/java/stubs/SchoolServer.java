/*
 * A stand-in for the school's web server, which can't be had here. The app posts a form to it on
 * every call and reads its reply as text: JSON, a refusal that starts "Authentication", or a
 * sentence. It answers for one school, read from the plain data file stubs/demo.txt, and serves
 * the sample files of stubs/files/ and a small page at each web address that the app opens. What
 * the app posts (queries, exam results, device ids, payments, passwords) and what each student
 * has been told of is kept in memory while it runs. Payments go on to the payment gateway's
 * stand-in, PaymentGateway.
 *
 * Start it alone, on 127.0.0.1:18086: mvn -q test-compile && java -cp target/test-classes stubs.SchoolServer
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchoolServer {
    public static final int PORT = 18086;
    static final List<String> QUERY_TYPES = Arrays.asList("Exam", "Fee", "Admission", "Transport", "Seminar", "Sport",
            "Holiday", "Homework", "Other Activity");
    /** The badge that counts each type of document. */
    static final Map<String, String> DOCUMENT_BADGES = new HashMap<>();

    static {
        String[] badges = {"t5", "t3", "t7", "t6", "t8", "t9", "t10", "t11", "t12", "t14", "t29"};
        for (int type = 1; type <= badges.length; type++) {
            DOCUMENT_BADGES.put(String.valueOf(type), badges[type - 1]);
        }
    }

    final HttpServer server;
    final File folder;
    /** The data file's records by kind, each record its fields after the kind. */
    final Map<String, List<String[]>> data = new HashMap<>();
    /** What each student has been told of by the notification calls. */
    final Map<String, Set<String>> told = new HashMap<>();
    public final Map<String, String> deviceIds = new HashMap<>();
    public final List<String[]> queries = new ArrayList<>();
    /** Stored exam results: id, student, exam, answers, correct answers, time. */
    final List<String[]> results = new ArrayList<>();
    final String schoolPath;
    final String schoolName;

    SchoolServer(File folder) throws IOException {
        this.folder = folder;
        for (String line : Files.readAllLines(new File(folder, "demo.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\\|", -1);
                records(fields[0]).add(Arrays.copyOfRange(fields, 1, fields.length));
            }
        }
        schoolPath = records("school").get(0)[0];
        schoolName = records("school").get(0)[1];
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts the server with the data of the folder that holds demo.txt and files/. */
    public static SchoolServer start(File folder) throws IOException {
        SchoolServer school = new SchoolServer(folder);
        school.server.start();
        return school;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs"));
        System.out.println("School server stand-in on http://127.0.0.1:" + PORT + "/");
    }

    List<String[]> records(String kind) {
        return data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange.getRequestBody());
        String files = "/" + schoolPath + "/files/";
        String type = "text/plain; charset=utf-8";
        byte[] reply;
        synchronized (this) {
            if (path.startsWith(files)) {
                String name = path.substring(files.length());
                File file = new File(new File(folder, "files"), name);
                if (name.contains("/") || name.contains("..") || !file.isFile()) {
                    reply = null;
                } else {
                    reply = Files.readAllBytes(file.toPath());
                    type = Files.probeContentType(file.toPath());
                }
            } else if (path.equals("/") || path.equals("/" + schoolPath) || path.equals("/" + schoolPath + "/index.stu")) {
                reply = page(path).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + files;
                String text = answer(path, form, base);
                reply = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
            }
        }
        if (reply == null) {
            reply = "Not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, reply.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, reply.length);
        }
        OutputStream body = exchange.getResponseBody();
        body.write(reply);
        body.close();
    }

    /** The form's fields, as the app encodes them. */
    static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        return form;
    }

    static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    String page(String path) {
        String title = path.equals("/") ? "School apps" : path.endsWith("index.stu") ? schoolName + ": student web access" : schoolName;
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    String answer(String path, Map<String, String> form, String files) {
        if (path.equals("/app/android/student/login_android_student_100")) {
            String[] student = student(form);
            if (student == null) {
                return "Authentication failed: wrong id or password";
            }
            return json("login", row("name", student[2], "schoolName", schoolName, "schoolPath", schoolPath));
        }
        String name;
        if (path.equals("/" + schoolPath + "/student/profile.jsp")) {
            name = "profile";
        } else if (path.startsWith("/" + schoolPath + "/app/android/student/")) {
            name = path.substring(path.lastIndexOf('/') + 1);
        } else {
            return null;
        }
        String[] student = student(form);
        if (student == null) {
            return "Authentication failed: wrong id or password";
        }
        String id = student[0];
        String studentClass = student[3];
        List<Map<String, String>> rows = new ArrayList<>();
        switch (name) {
            case "profile":
                return json("profile", row("name", student[2], "address", student[5], "parent", student[4],
                        "bloodGroup", student[7], "mobile", student[8], "birthday", student[6], "class", studentClass));
            case "notification_android_student_100":
                return notification(student);
            case "verify_android_student_010":
                deviceIds.put(id, form.get("mobileID"));
                String overdue = overdue(id);
                return overdue != null ? "error : " + overdue : notification(student);
            case "notice_android_student_100":
                for (String[] notice : forClass("notice", 1, studentClass)) {
                    rows.add(row("Type", notice[2], "Data", notice[3], "adminRole", notice[5], "Date", notice[6], "adminName", notice[4]));
                }
                return json("noticeinfo", rows);
            case "message_android_student_100":
                for (String[] message : records("message")) {
                    if (message[1].equals(id)) {
                        rows.add(row("Type", message[2], "Data", message[3], "adminRole", message[5], "Date", message[6], "adminName", message[4]));
                    }
                }
                return json("messageinfo", rows);
            case "feeAmount_android_student_100":
                int total = sum("fee", id, 2, null);
                int paid = sum("payment", id, 1, null);
                return json("Student_Fee_info", row("total", String.valueOf(total), "paid", String.valueOf(paid),
                        "remain", String.valueOf(total - paid)));
            case "payment_android_student_010":
                return payment(id, form.get("amount"));
            case "queryPost_android_student_010":
                return query(id, form.get("queryText"), form.get("queryType"));
            case "changePassword_android_student_010":
                String newPass = form.get("newPass");
                if (newPass == null || newPass.isEmpty()) {
                    return "The new password is empty";
                }
                student[1] = newPass;
                return "Data : the password is changed";
            case "documentList_android_student_100":
                for (String[] document : forClass("document", 2, studentClass)) {
                    if (document[1].equals(form.get("type"))) {
                        rows.add(row("image_title", document[3], "image_name", document[4], "image_type", document[1],
                                "image_description", document[5], "image_path", files + document[4], "image_admin_id", document[6],
                                "image_date", document[7], "image_id", document[0], "image_section", document[8]));
                    }
                }
                return json("noticeinfo", rows);
            case "audioTutorial_android_student_100":
                for (String[] tutorial : forClass("tutorial", 1, studentClass)) {
                    rows.add(row("t1", tutorial[0], "t2", tutorial[2], "t3", tutorial[3], "t4", tutorial[4], "t5", tutorial[1],
                            "t6", tutorial[5], "t7", tutorial[6], "t8", tutorial[7], "t9", tutorial[7].isEmpty() ? "" : files + tutorial[7],
                            "t10", tutorial[8], "t11", files + tutorial[8]));
                }
                return json("tutorialinfo", rows);
            case "onlineExam_android_student_100":
                for (String[] exam : forClass("exam", 1, studentClass)) {
                    String resultId = "";
                    for (String[] result : results) {
                        if (result[1].equals(id) && result[2].equals(exam[0])) {
                            resultId = result[0];
                        }
                    }
                    rows.add(row("t1", exam[0], "t2", exam[2], "t3", exam[3], "t4", resultId));
                }
                return json("online_exam", rows);
            case "preExamQuestion_android_student_100":
                for (String[] question : questions(form.get("testid"), studentClass)) {
                    rows.add(row("t1", question[1], "t2", question[2], "t3", question[3], "t4", question[4], "t5", question[5],
                            "t6", question[6], "t7", question[7], "t8", question[8], "t9", question[9]));
                }
                return json("online_exam", rows);
            case "preExamStore_android_student_010":
                return storeResult(id, studentClass, form);
            case "postExamResult_android_student_100":
                return examResult(id, form.get("result_id"));
            case "calender_android_student_100":
                for (String[] event : records("event")) {
                    rows.add(row("date", event[1], "title", event[2], "details", event[3]));
                }
                return json("calenderinfo", rows);
            case "attendance_android_student_100":
                for (String[] day : records("attendance")) {
                    if (day[0].equals(id)) {
                        rows.add(row("date", day[1], "status", day[2].equals("P") ? "Present" : "Absent"));
                    }
                }
                return json("attendanceinfo", rows);
            case "contact_android_student_100":
                for (String[] contact : records("contact")) {
                    rows.add(row("name", contact[1], "post", contact[2], "phone", contact[3]));
                }
                return json("contactinfo", rows);
            case "sibling_android_student_100":
                for (String[] other : records("student")) {
                    if (other[4].equals(student[4]) && !other[0].equals(id)) {
                        rows.add(row("name", other[2], "class", other[3]));
                    }
                }
                return json("siblinginfo", rows);
            default:
                return null;
        }
    }

    /** The student whose id and password the form gives, or null. */
    String[] student(Map<String, String> form) {
        for (String[] student : records("student")) {
            if (student[0].equals(form.get("id")) && student[1].equals(form.get("pass"))) {
                return student;
            }
        }
        return null;
    }

    /** The records of a kind whose field at classField is the student's class or "all". */
    List<String[]> forClass(String kind, int classField, String studentClass) {
        List<String[]> found = new ArrayList<>();
        for (String[] record : records(kind)) {
            if (record[classField].equals(studentClass) || record[classField].equals("all")) {
                found.add(record);
            }
        }
        return found;
    }

    /** The sum of the amounts at amountField of a kind's records for the student, up to a date if one is given. */
    int sum(String kind, String id, int amountField, LocalDate until) {
        int sum = 0;
        for (String[] record : records(kind)) {
            if (record[0].equals(id) && (until == null || !LocalDate.parse(record[amountField + 1]).isAfter(until))) {
                sum += Integer.parseInt(record[amountField]);
            }
        }
        return sum;
    }

    /** What the student owes of the fees that are due by today, said as a message, or null. */
    String overdue(String id) {
        int owed = sum("fee", id, 2, LocalDate.now()) - sum("payment", id, 1, null);
        return owed > 0 ? "Your fee of Rs " + owed + " is overdue. Please pay it to use this service." : null;
    }

    /** For each badge, how many of its items the student has not been told of; now they are told. */
    String notification(String[] student) {
        String id = student[0];
        Map<String, List<String>> items = new LinkedHashMap<>();
        for (String badge : new String[]{"t1", "t2", "t3", "t5", "t6", "t7", "t8", "t9", "t10", "t11", "t12", "t13", "t14", "t24", "t25", "t26", "t28", "t29"}) {
            items.put(badge, new ArrayList<>());
        }
        for (String[] message : records("message")) {
            if (message[1].equals(id)) {
                items.get("t1").add("message " + message[0]);
            }
        }
        for (String[] notice : forClass("notice", 1, student[3])) {
            items.get("t2").add("notice " + notice[0]);
        }
        for (String[] document : forClass("document", 2, student[3])) {
            items.get(DOCUMENT_BADGES.get(document[1])).add("document " + document[0]);
        }
        for (String[] exam : forClass("exam", 1, student[3])) {
            items.get("t13").add("exam " + exam[0]);
        }
        for (String[] day : records("attendance")) {
            if (day[0].equals(id)) {
                items.get("t24").add("attendance " + day[1]);
            }
        }
        for (String[] tutorial : forClass("tutorial", 1, student[3])) {
            items.get("t25").add("tutorial " + tutorial[0]);
        }
        for (String[] contact : records("contact")) {
            items.get("t26").add("contact " + contact[0]);
        }
        for (String[] event : records("event")) {
            items.get("t28").add("event " + event[0]);
        }
        Set<String> known = told.computeIfAbsent(id, k -> new HashSet<>());
        Map<String, String> counts = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> badge : items.entrySet()) {
            int count = 0;
            for (String item : badge.getValue()) {
                if (known.add(item)) {
                    count++;
                }
            }
            counts.put(badge.getKey(), String.valueOf(count));
        }
        return json("notification", counts);
    }

    String query(String id, String text, String type) {
        if (text == null || text.isEmpty()) {
            return "Please write the query";
        }
        if (!QUERY_TYPES.contains(type)) {
            return "Unknown query type: " + type;
        }
        queries.add(new String[]{id, type, text});
        return "Data stored: query no. " + queries.size();
    }

    String payment(String id, String amount) {
        int remain = sum("fee", id, 2, null) - sum("payment", id, 1, null);
        int pay;
        try {
            pay = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            pay = 0;
        }
        if (remain <= 0) {
            return "No fee is due";
        }
        if (pay <= 0 || pay > remain) {
            return "The amount must be from 1 to " + remain;
        }
        if (!PaymentGateway.charge(id, pay)) {
            return "Payment not completed: the payment gateway has not received the amount";
        }
        records("payment").add(new String[]{id, String.valueOf(pay), LocalDate.now().toString()});
        return "Data : payment of Rs " + pay + " received";
    }

    /** The questions of an exam for the student's class, in order. */
    List<String[]> questions(String examId, String studentClass) {
        List<String[]> found = new ArrayList<>();
        for (String[] exam : forClass("exam", 1, studentClass)) {
            if (exam[0].equals(examId)) {
                for (String[] question : records("question")) {
                    if (question[0].equals(examId)) {
                        found.add(question);
                    }
                }
            }
        }
        return found;
    }

    String storeResult(String id, String studentClass, Map<String, String> form) {
        List<String[]> questions = questions(form.get("exam_id"), studentClass);
        if (questions.isEmpty()) {
            return "No such exam for this student";
        }
        String[] answers = String.valueOf(form.get("ans_list")).split(",");
        if (answers.length != questions.size()) {
            return "The answers do not match the exam's " + questions.size() + " questions";
        }
        int correct = 0;
        for (int i = 0; i < answers.length; i++) {
            if (answers[i].equals(questions.get(i)[8])) {
                correct++;
            }
        }
        String resultId = String.valueOf(results.size() + 1);
        results.add(new String[]{resultId, id, form.get("exam_id"), form.get("ans_list"), String.valueOf(correct), form.get("exam_time")});
        return "Data stored: " + correct + " of " + answers.length + " correct";
    }

    String examResult(String id, String resultId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] result : results) {
            if (result[0].equals(resultId) && result[1].equals(id)) {
                String[] answers = result[3].split(",");
                int i = 0;
                for (String[] question : records("question")) {
                    if (question[0].equals(result[2])) {
                        String given = answers[i++];
                        if (!Arrays.asList("1", "2", "3", "4").contains(given)) {
                            given = "0";
                        }
                        rows.add(row("t1", question[3], "t2", question[4], "t3", question[5], "t4", question[6], "t5", question[7],
                                "t6", question[8], "t7", question[9], "t8", given, "t9", given.equals(question[8]) ? question[2] : "0"));
                    }
                }
            }
        }
        return json("online_exam", rows);
    }

    static Map<String, String> row(String... namesAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return row;
    }

    static String json(String list, Map<String, String> row) {
        return json(list, Arrays.asList(row));
    }

    /** {"list":[{"name":"value", ...}, ...]}, with every character past ASCII escaped. */
    static String json(String list, List<Map<String, String>> rows) {
        StringBuilder json = new StringBuilder("{\"" + list + "\":[");
        for (int i = 0; i < rows.size(); i++) {
            json.append(i == 0 ? "{" : ",{");
            int field = 0;
            for (Map.Entry<String, String> entry : rows.get(i).entrySet()) {
                json.append(field++ == 0 ? "\"" : ",\"").append(entry.getKey()).append("\":\"");
                for (char c : entry.getValue().toCharArray()) {
                    if (c == '"' || c == '\\') {
                        json.append('\\').append(c);
                    } else if (c < 0x20 || c > 0x7e) {
                        json.append(String.format("\\u%04x", (int) c));
                    } else {
                        json.append(c);
                    }
                }
                json.append('"');
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }
}
