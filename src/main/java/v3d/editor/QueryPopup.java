/*
 * Modal question dialog with up to three buttons that reports the chosen button to a QueryListener
 * as 1, 2 or 3. The constructor splits the text into centred label rows, adds a button for each
 * non-null label, and then sizes and shows itself. action maps the clicked label back to its
 * number and closes the dialog.
 */
package v3d.editor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

class QueryPopup extends Dialog
{
	QueryListener resultListener;
	String buttonText1;
	String buttonText2;
	String buttonText3;
	
	QueryPopup(Frame frm, String title, String text, String txt1, String txt2, String txt3, QueryListener l)
	{
		super(frm,title,true);
		buttonText1 = txt1;
		buttonText2 = txt2;
		buttonText3 = txt3;
		resultListener = l;
		Container pnlText = new Panel();
		Container pnlButtons = new Panel();
		pnlButtons.setLayout(new FlowLayout(FlowLayout.CENTER,10,3));
		String txtTmp = text;
		Vector lines = new Vector();
		// Splits the text at each newline: "a\nb" yields rows "a" and "b", and a trailing newline
		// adds an empty last row.
		int offset = txtTmp.indexOf("\n");
		while (offset >= 0)
		{
			lines.addElement(txtTmp.substring(0,offset));
			txtTmp = txtTmp.substring(offset+1,txtTmp.length());
			offset = txtTmp.indexOf("\n");
		}
		lines.addElement(txtTmp);
		pnlText.setLayout(new GridLayout(lines.size(),1,3,3));
		for (int n = 0; n < lines.size(); n++)
		{
			Container pnlLine = new Panel();
			pnlLine.setLayout(new BorderLayout(3,3));
			pnlLine.add("Center",new Label((String)lines.elementAt(n),Label.CENTER));
			pnlText.add(pnlLine);
		}
		if (buttonText1 != null)
		{
			pnlButtons.add(new Button(buttonText1));
		}
		if (buttonText2 != null)
		{
			pnlButtons.add(new Button(buttonText2));
		}
		if (buttonText3 != null)
		{
			pnlButtons.add(new Button(buttonText3));
		}
		setLayout(new BorderLayout(3,3));
		add("Center",pnlText);
		add("South",pnlButtons);
		setResizable(false);
		
		resize(400,150);
		move(300,150);
		// Because the dialog is modal, show blocks until action disposes it.
		show();
	}
	
	public boolean action(Event evt, Object what)
	{
		if (evt.target instanceof Button)
		{
			String label = (String)what;
			// Buttons are matched by label text, so if two buttons share a label the lower number
			// wins.
			if (buttonText1 != null && label.equals(buttonText1))
			{
				resultListener.notifyQuery(1);
				dispose();
			}
			else if (buttonText2 != null && label.equals(buttonText2))
			{
				resultListener.notifyQuery(2);
				dispose();
			}
			else if (buttonText3 != null && label.equals(buttonText3))
			{
				resultListener.notifyQuery(3);
				dispose();
			}
		}
		// Returning true marks every action event as handled, including events that do not come
		// from a button.
		return true;
	}
}
