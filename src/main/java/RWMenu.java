/*
 * Builds the client's menu bar on a given frame exactly once: a file menu with the exit item and a
 * help menu with the version item. Their labels are the strings that ClientFrame.action compares
 * to dispatch commands, so the two must change together.
 */
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

public class RWMenu {

    Frame m_Frame = null;
    boolean m_fInitialized = false;

    MenuBar mb;
    Menu menu1;
    MenuItem ID_MENUITEM40004;
    Menu menu2;
    MenuItem ID_MENUITEM50001;

    public RWMenu(Frame frame) {
        m_Frame = frame;
    }

    public boolean CreateMenu() {

        // The flag makes this one-shot: a second call, or a null frame, builds nothing and returns
        // false.
        if (!m_fInitialized && m_Frame != null) {
            mb = new MenuBar();
            m_Frame.setMenuBar(mb);
            menu1 = new Menu("ﾌｧｲﾙ");
            mb.add(menu1);
            ID_MENUITEM40004 = new MenuItem("ｱﾌﾟﾘｹｰｼｮﾝの終了");
            menu1.add(ID_MENUITEM40004);
            menu2 = new Menu("ﾍﾙﾌﾟ");
            mb.add(menu2);
            ID_MENUITEM50001 = new MenuItem("ﾊﾞｰｼﾞｮﾝ");
            menu2.add(ID_MENUITEM50001);

            // The flag is set only after every menu is attached.
            m_fInitialized = true;
            return true;
        }
        else {
            return false;
        }

    }
}
