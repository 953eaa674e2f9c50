/*
 * Tests behaviour that ends the JVM by running it in a child java process that connects to the
 * SqlServer that setUp starts in this JVM. runChild launches either Client in console mode or this
 * class's own main. It feeds the child one input line per SQL> prompt and collects the child's
 * merged output on a reader thread. It returns the exit code and the text, which each test checks
 * for 0 and for expected lines.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** プログラムの終了まで走るジョブ（DOSモード、ウィンドウを閉じる、メニューの終了）を子 JVM で試す */
class ClientProcessTest {

    static int port;

    @BeforeAll
    static void setUp() throws Exception {
        port = ClientTest.startServer();
    }

    /** 子 JVM: 画面を開き、ウィンドウを閉じる（close）か、接続してメニューで終了する（exit） */
    public static void main(String[] args) throws Exception {
        // args[0] picks the mode ("close" or anything else for exit), and args[1] is the parent's
        // server port.
        ClientFrame frame = ClientTest.openWindow(Integer.parseInt(args[1]));
        if (args[0].equals("close")) {
            // The event goes through the queue like a user's close, and main returns at once; the
            // child must end on its own within runChild's 30 s wait.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        } else {
            // Connecting first means the exit path has a session to close, which the test sees as
            // trailing "close".
            ClientTest.click(frame.app.con_btn);
            ClientTest.choose(frame.getMenuBar().getMenu(0).getItem(0));
        }
    }

    /**
     * 子 JVM でクラスを起動し、入力を人が打つように１行ずつ（プロンプト SQL> が出るたびに）渡して
     * 終了を待つ。返値は終了コードと出力
     */
    static String[] runChild(String[] lines, String... args) throws Exception {
        // Uses the running JVM's java binary and classpath, so the child sees the same compiled
        // and test classes.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Synchronized buffer, because the reader thread appends while this thread polls toString.
        StringBuffer out = new StringBuffer();
        Thread reader = new Thread(() -> {
            try (Reader r = new InputStreamReader(p.getInputStream())) {
                // Reading char by char makes a prompt that has no newline visible at once.
                for (int c; (c = r.read()) >= 0; ) {
                    out.append((char) c);
                }
            } catch (IOException e) {
            }
        });
        reader.start();
        try (Writer in = new OutputStreamWriter(p.getOutputStream())) {
            for (int i = 0; i < lines.length; i++) {
                // A split with limit -1 yields one piece more than there are "SQL>" prompts, so
                // line i is sent only after i + 1 prompts; for i = 0 one prompt is enough.
                for (long end = System.currentTimeMillis() + 30000; out.toString().split("SQL>", -1).length < i + 2; ) {
                    assertTrue(System.currentTimeMillis() < end && p.isAlive(), "プロンプトが出ない: " + out);
                    Thread.sleep(50);
                }
                // Closing this writer at the end of the try closes the child's stdin, which gives
                // the console its end of input.
                in.write(lines[i] + "\n");
                in.flush();
            }
        }
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        // Kills a child that is still running after the wait; the join then lets the reader finish
        // before the output is used.
        p.destroyForcibly();
        reader.join(5000);
        assertTrue(ended, "終了しない: " + out);
        return new String[] {String.valueOf(p.exitValue()), out.toString()};
    }

    @Test
    void consoleMode() throws Exception {
        // Statements are split across lines, so the expected rows appear only if the console joins
        // the lines of one statement.
        String[] r = runChild(new String[] {"create table c1", " (id int, name varchar(10));",
                                            "insert into c1 values (7, 'seven');", "select *", " from c1;",
                                            "$shtables PUBLIC;", "$commit;", "$exit;"},
                              "Client", "con", "hostsname=localhost", "port_no=" + port, "DSN=console");
        assertEquals("0", r[0], r[1]);
        assertTrue(r[1].contains("\nID, NAME\n7, seven\n"), r[1]);
        assertTrue(r[1].contains("\nPUBLIC, PUBLIC, C1, TABLE"), r[1]);
    }

    @Test
    void consoleEndsAtEndOfInput() throws Exception {
        // A single write carries several newline-separated statements, including an empty ";;".
        // After the last one stdin closes, and the output must end with a prompt followed by
        // "close".
        String[] r = runChild(new String[] {"create table c2 (id int);;\ninsert into c2 values (2);\nSELECT *\n from c2;"},
                              "Client", "con", "hostsname=localhost", "port_no=" + port, "DSN=eof");
        assertEquals("0", r[0], r[1]);
        assertTrue(r[1].endsWith("\nID\n2\nSQL>close\n"), r[1]);
    }

    @Test
    void closingTheWindowExits() throws Exception {
        String[] r = runChild(new String[0], "ClientProcessTest", "close", String.valueOf(port));
        assertEquals("0", r[0], r[1]);
    }

    @Test
    void exitMenuDisconnectsAndExits() throws Exception {
        String[] r = runChild(new String[0], "ClientProcessTest", "exit", String.valueOf(port));
        assertEquals("0", r[0], r[1]);
        assertTrue(r[1].endsWith("close\n"), r[1]);
    }
}
