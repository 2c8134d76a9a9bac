/*
 * Shows the jobs of a DownloadManager in a scrolling list, with the newest job at the top. The
 * constructor builds the list and sizes the frame. updateDisplay pulls in only the jobs the list
 * has not shown yet. CellRenderer draws each job with the job's own progress component on
 * alternating row colours.
 */
package com.zaldaza.lib.file.ui;

import com.zaldaza.lib.file.DownloadManager;
import com.zaldaza.lib.gui.FJFrame;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

public class DownloadManagerWindow extends FJFrame
{
	private static final long serialVersionUID = 1L;

	private final static DictKey title = new DictKey("downloadmgr.title");
	
	private final DownloadManager mgr;
	private JList uiJobList;
	private DefaultListModel model;
	
	public DownloadManagerWindow(DownloadManager mgr)
	{
		this.mgr = mgr;
		initUI();
		
		setPreferredSize(new Dimension(400, 220));
		pack();
	}
	
	private void initUI()
	{
		setTitle(title);
		
		Container content = getContentPane();
		
		model = new DefaultListModel();
		uiJobList = new JList(model);
		uiJobList.setCellRenderer(new CellRenderer());
		JScrollPane scroll = new JScrollPane(uiJobList);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		content.add(scroll);
	}
	
	/**
	 * The model size is taken as the number of jobs already shown, so this holds only while the
	 * manager's job indices stay stable and nothing else edits the model. For example, with 3
	 * shown and 5 total, jobs 3 and 4 are each inserted at index 0, leaving job 4 on top.
	 */
	public void updateDisplay()
	{
		int startIndex = model.getSize();
		int totalNum = mgr.getTotalJobCount();
		if (totalNum > startIndex)
			for (int i=startIndex; i < totalNum; i++)
				model.add(0, mgr.getJob(i));
	}
	
	public class CellRenderer implements ListCellRenderer
	{
		Color alternateColor = new Color(0xECF3FE);
		
		public Component getListCellRendererComponent(JList list,				// the list
				Object value,													// value to display
				int index,														// cell index
				boolean isSelected,												// is the cell selected
				boolean cellHasFocus)											// does the cell have focus
		{
			// Even rows (0, 2, ...) get the tinted colour and odd rows get white.
			Color bgColor = index%2 == 1 ? Color.WHITE : alternateColor;
			JComponent c;
			if (value instanceof DownloadManager.DownloadJob)
				c = ((DownloadManager.DownloadJob)value).getProgressComponent();
			else
				c = new JLabel();
			c.setBackground(bgColor);
			return c;
		}
	}
}
