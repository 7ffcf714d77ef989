/*
 * Shows the editing history and a user message in two labelled text areas, stacked in a grid. The
 * constructor lays out both rows. setHistory rebuilds the read-only history text from an
 * EditingHistory, and setMessage and getMessage write and read the editable message area.
 */
package v3d.editor;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;

class MessagesPanel extends Panel3D // Displays messages to the user
{
	Editor editor;
	TextArea historyArea;
	TextArea messageArea;

	MessagesPanel(Editor editor)
	{
		this.editor = editor;
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		setLayout(gridBagLayout);
		setBackground(new Color(218,230,238));
		
		// One constraints object is reused for all four components, so each field set here
		// persists until it is changed below.
		gridBagConstraints.insets = new Insets(4,4,4,4);
		
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0;
		// weighty stays 1 for every component, so the two rows share extra height equally.
		gridBagConstraints.weighty = 1;
		
		Label historyLabel = new Label("History:");
		gridBagLayout.setConstraints(historyLabel, gridBagConstraints);
		add(historyLabel);
		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// REMAINDER ends the row after the history area, so the message label starts a new row.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1;
		
		historyArea = new TextArea(10,80);
		historyArea.setEditable(false);
		gridBagLayout.setConstraints(historyArea, gridBagConstraints);
		add(historyArea);

		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0;

		gridBagConstraints.fill = GridBagConstraints.NONE;
		Label messageLabel = new Label("Message:");
		gridBagLayout.setConstraints(messageLabel, gridBagConstraints);
		add(messageLabel);
		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1;

		messageArea = new TextArea(10,80);
		messageArea.setEditable(true);
		gridBagLayout.setConstraints(messageArea, gridBagConstraints);
		add(messageArea);
	}
	
	public void setHistory(EditingHistory eh)
	{
		// Each description is followed by a newline, so entries "Move" and "Scale" give
		// "Move\nScale\n", and an empty history clears the area.
		String txt = "";
		for (int n = 0; n < eh.getSize(); n++)
		{
			EditingHistoryEntry ehe = eh.getEntry(n);
			txt = txt+ehe.getDescription()+"\n";
		}
		historyArea.setText(txt);
	}
	
	public void setMessage(String txt)
	{
		messageArea.setText(txt);
	}

	public String getMessage()
	{
		return messageArea.getText();
	}
}
