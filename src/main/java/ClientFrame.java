/*
 * An AWT top-level window for the client that ends the whole process from two places: the exit
 * menu item and the window's close button. Menu commands reach action and are matched by their
 * label text, so the labels must stay identical to those RWMenu creates. The exit item first asks
 * the shared NetWork to disconnect from the server; closing the window skips that step.
 */
import java.awt.AWTEvent;
import java.awt.Event;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.event.WindowEvent;

class ClientFrame
    extends Frame {
    /**
     * Set only by the two-argument constructor; the exit command calls DisConnect on it and reads
     * its strError on failure.
     */
    public NetWork netcon = null;
    public Client app=null;


    /**
     * Construct the frame
     */
    public ClientFrame(String title) {
        super(title);
    }

    /**
     * Construct the frame
     */
    public ClientFrame(String title,NetWork net) {
        super(title);
        netcon=net;
        // Enabling window events is what lets processEvent see WINDOW_CLOSING for frames built
        // with this constructor.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * AWT 1.0-style action callback that returns true only when one of the two known menu labels
     * was handled; other menu items are just printed.
     */
    public boolean action(Event e, Object o) {
        boolean flagHandled = false;
        try {
            Object objTemp = e.target;
            if (objTemp instanceof MenuItem) {
                /******************    ここにメニュー処理を記述 ********************/
                if (o.equals("ｱﾌﾟﾘｹｰｼｮﾝの終了")) {
                    // A failed disconnect is reported with the message from NetWork.strError, but
                    // the program still exits afterwards.
                    if (netcon.DisConnect() != true) {
                        new Alert(this, "切断エラー", netcon.strError);
                    }
                    dispose();
                    System.exit(0);
                    flagHandled=true;
                }
                else if (o.equals("ﾊﾞｰｼﾞｮﾝ")) {
                    new Alert(this, "ﾊﾞｰｼﾞｮﾝ情報", "将来ここにクライアントのバージョンを表示");
                    flagHandled=true;
                }
                else {
                    System.out.println(objTemp);
                }

            }
        }
        catch (Exception ex) {
            String strTemp = ex.getMessage();
            System.out.println("エラー!" + strTemp);
            new Alert(this, "エラー", strTemp);
        }
        return flagHandled;
    }

    /**
     * Closing the window exits the JVM at once without calling DisConnect, unlike the exit menu
     * item.
     */
    public void processEvent(AWTEvent evt) {
        switch (evt.getID()) {
            case WindowEvent.WINDOW_CLOSING:
                dispose();
                System.exit(0);
                return;

        }
        super.processEvent(evt);
    }

    /**
     * Constructor
     */
    public ClientFrame() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    private void jbInit() throws Exception {
        this.setVisible(true);
        this.setTitle("Client");
        this.setCursor(null);
        // A null layout means any component added later needs explicit bounds to appear.
        this.setLayout(null);
        
    }
}
