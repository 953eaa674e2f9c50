/*
 * Shows a modal dialog with one text label above an OK button, centred over its parent frame. The
 * constructor lays it out, sizes it and displays it, and pressing OK disposes of it.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;

public class Alert extends Dialog {
	protected Button buttonOK;

	public Alert(Frame parent, String title, String text) {
		// モーダル対話用ダイアログとして構築する。
		super(parent, title, true);

		// GridBagLayoutを設定する
		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);
		GridBagConstraints c = new GridBagConstraints();

		// レイアウトとサイズを決める
		c.gridx = 0;
		c.insets = new Insets(10, 10, 10, 10);
		Label l;
		add(l = new Label(text));
		gb.setConstraints(l, c);
		add(buttonOK = new Button("OK"));
		gb.setConstraints(buttonOK, c);

		// ウィンドウのサイズを設定する
		setResizable(true);
		pack();

		// 親ウィンドウの上に表示する。
		Rectangle rcParent = parent.getBounds();
		Dimension dAlert = getSize();
		setLocation(rcParent.x + (rcParent.width - dAlert.width) / 2,
			rcParent.y + (rcParent.height - dAlert.height) / 2);


		// The dialog is modal, so this call blocks until OK closes it, and the constructor returns
		// only after that.
		show();
	}

	public boolean action(Event e, Object o) {
		if (e.target == buttonOK) {
			dispose();
    		return true;
		}

		return false;
	}
}
