/*
 * Keeps a list of titled UI events and shows them as a stack of cards, one card per event. In each
 * card the card's own entry appears as a label in a deep panel, and every other entry appears as a
 * button. Each add rebuilds all the cards. Clicking a button sends that event's code to the
 * UIControls target and flips to the card with the same title, since cards are keyed by title
 * text.
 */
package v3d.editor;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

class SwitchPanel extends Panel // Displays a range of controls in a deep panel
{
	UIControls target;
	Vector events = new Vector();
	
	SwitchPanel(UIControls target)
	{
		this.target = target;
	}

	void add(String title, int event, Color pnlBackground)
	{
		events.addElement(new UIEvent(title,event,pnlBackground));
		// All cards are discarded and rebuilt from the full list, so the entries keep the order in
		// which they were added.
		removeAll();
		setLayout(new CardLayout());
		int size = events.size();
		ReferenceLabel[] rl = new ReferenceLabel[size];
		Button[] b = new Button[size];
		for (int n = 0; n < size; n++)
		{
			Container pnlTmp = new Panel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			pnlTmp.setLayout(gridBagLayout);
			
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.anchor = GridBagConstraints.CENTER;
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.weightx = 0.0;

			// Card n lists every entry k from top to bottom. Only the first row gets the outer top
			// gap, and only the last row gets the outer bottom gap and all leftover height. With a
			// single entry, only the first-row case runs.
			for (int k = 0; k < size; k++)
			{
				if (k == 0)
					gridBagConstraints.insets = new Insets(2,2,1,2);
				else if (k == size-1)
				{
					gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
					gridBagConstraints.insets = new Insets(1,2,2,2);
				}
				else
					gridBagConstraints.insets = new Insets(1,2,1,2);

				// Entries whose title equals that of card n are drawn as labels, so each card
				// shows its own entry as selected.
				if (((UIEvent)(events.elementAt(n))).getText().equals(((UIEvent)(events.elementAt(k))).getText()))
				{
					DeepPanel pnl = new DeepPanel();
					Color pnlBackgroundTmp = ((UIEvent)(events.elementAt(k))).getColor();
					// A null colour leaves the deep panel's default background.
					if (pnlBackgroundTmp != null)
						pnl.setBackground(pnlBackgroundTmp);
					GridBagLayout gridBagLayoutTmp = new GridBagLayout();
					GridBagConstraints gridBagConstraintsTmp = new GridBagConstraints();
					pnl.setLayout(gridBagLayoutTmp);
			
					gridBagConstraintsTmp.insets = new Insets(1,1,1,1);
					gridBagConstraintsTmp.fill = GridBagConstraints.BOTH;
					gridBagConstraintsTmp.anchor = GridBagConstraints.CENTER;
					gridBagConstraintsTmp.gridwidth = GridBagConstraints.REMAINDER;
					gridBagConstraintsTmp.gridheight = 1;
					gridBagConstraintsTmp.weightx = 1.0;
					gridBagConstraintsTmp.weighty = 1.0;

					rl[k] = new ReferenceLabel(((UIEvent)(events.elementAt(k))).getText(),Label.CENTER);
					gridBagLayoutTmp.setConstraints(rl[k],gridBagConstraintsTmp);
					pnl.add(rl[k]);
					gridBagLayout.setConstraints(pnl,gridBagConstraints);
					pnlTmp.add(pnl);
				}
				else
				{
					Container pnlTmp2 = new Panel();
					GridBagLayout gridBagLayoutTmp2 = new GridBagLayout();
					GridBagConstraints gridBagConstraintsTmp2 = new GridBagConstraints();
					pnlTmp2.setLayout(gridBagLayoutTmp2);
			
					gridBagConstraintsTmp2.insets = new Insets(1,1,1,1);
					gridBagConstraintsTmp2.fill = GridBagConstraints.BOTH;
					gridBagConstraintsTmp2.anchor = GridBagConstraints.CENTER;
					gridBagConstraintsTmp2.gridwidth = GridBagConstraints.REMAINDER;
					gridBagConstraintsTmp2.gridheight = 1;
					gridBagConstraintsTmp2.weightx = 1.0;
					gridBagConstraintsTmp2.weighty = 1.0;

					b[k] = new Button(((UIEvent)(events.elementAt(k))).getText());
					gridBagLayoutTmp2.setConstraints(b[k],gridBagConstraintsTmp2);
					pnlTmp2.add(b[k]);
					gridBagLayout.setConstraints(pnlTmp2,gridBagConstraints);
					pnlTmp.add(pnlTmp2);
				}
			}
			add(((UIEvent)(events.elementAt(n))).getText(),pnlTmp);
		}
		// rl[n] holds the label built for entry n in the last card that showed it as a label. b[n]
		// holds the button from the last card that showed it as a button.
		for (int n = 0; n < size; n++)
		{
			rl[n].setReferenceButton(b[n]);
		}
	}
	
	void setCurrent(String title)
	{
		((CardLayout)getLayout()).show(this,title);
		requestFocus();
	}
	
	public boolean action(Event evt, Object what)
	{
		if (evt.target instanceof Button)
		{
			String title = (String)what;
			// The first event whose title equals the clicked label is sent to the target, and its
			// card is shown.
			for (int n = 0, size = events.size(); n < size; n++)
			{
				if (title.equals(((UIEvent)(events.elementAt(n))).getText()))
				{
					target.setUIEvent(((UIEvent)(events.elementAt(n))).getEvent());
					setCurrent(title);
					break;
				}
			}
		}
		return true;
	}
}
