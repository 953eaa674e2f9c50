/*
 * 例: アプレットのホスト（ブラウザの Java プラグインや appletviewer）の役だけをする小さなプログラム。
 * name=value の引数をページの <param> の代わりに AppletStub で Client に渡し、
 * setStub、init()、start() を呼んで、アプレットをウィンドウに表示する。
 *
 * 実行（ビルドの後）: java -cp target/classes examples/AppletHost.java hostsname=localhost port_no=2550 DSN=db1 USER=Admin
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the applet's host: the constructor turns name=value arguments into parameters, and main
 * attaches them to a new Client through setStub before calling init and start, then shows the
 * applet in a frame.
 */
public class AppletHost implements AppletStub {

    /**
     * Keys are the text before the first '=' of each argument; a name given twice keeps its last
     * value.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public AppletHost(String[] args) {
        for (String arg : args) {
            // "a=b=c" gives i = 1, key "a" and value "b=c"; an argument without '=' gives i = -1,
            // and substring(0, -1) throws StringIndexOutOfBoundsException.
            int i = arg.indexOf('=');
            params.put(arg.substring(0, i), arg.substring(i + 1));
        }
    }

    public static void main(String[] args) {
        Client applet = new Client();
        // The stub must be set before init, because the applet's getParameter goes through it.
        applet.setStub(new AppletHost(args));
        applet.init();
        applet.start();

        Frame frame = new Frame("AppletHost");
        frame.add("Center", applet);
        frame.setSize(950, 480);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
    }

    public String getParameter(String name) {
        // An unknown name gives null.
        return params.get(name);
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    /**
     * Size requests are ignored, so the applet keeps the 950×480 frame layout.
     */
    public void appletResize(int width, int height) {
    }
}
