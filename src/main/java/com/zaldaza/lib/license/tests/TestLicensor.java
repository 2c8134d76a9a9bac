/*
 * Demonstrates the licensor framework with a check that asks two string filters for level 2, then
 * level 1, else 0, and then sleeps a random time to mimic a slow check. The main method builds a
 * window whose text areas hold comma-separated key lists. The filters read those lists live, so
 * editing them changes later results. Typing a key replaces the licensor's config, and the start
 * and stop buttons drive the licensor. Listeners show state changes and licensor activity in two
 * labels.
 */
package com.zaldaza.lib.license.tests;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.dialogs.FJTextArea;
import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.gui.Borders;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.FJFrame;
import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.gui.text.FJTextField;
import com.zaldaza.lib.gui.text.TextChangeAdapter;
import com.zaldaza.lib.gui.text.TextChangeListener;
import com.zaldaza.lib.license.LicenseChecker;
import com.zaldaza.lib.license.LicenseStateChangeEvent;
import com.zaldaza.lib.license.Licensor;
import com.zaldaza.lib.license.LicensorActivityEvent;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.misc.Filter;
import com.zaldaza.lib.numeric.MathUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.border.TitledBorder;

public class TestLicensor extends Licensor<TestLicenseState, TestLicenseConfig>
{

	/**
	 * Consulted on every check, the level two filter before the level one filter.
	 */
	private Filter<String> l1Validator;
	private Filter<String> l2Validator;
	
	public TestLicensor(Filter<String> levelOneKeyValidator, Filter<String> levelTwoKeyValidator)
	{
		l1Validator = levelOneKeyValidator;
		l2Validator = levelTwoKeyValidator;
	}
	
	@Override
	protected LicenseChecker<TestLicenseState, TestLicenseConfig> makeLicenseChecker()
	{
		return new TestLicenseChecker();
	}

	@Override
	public TestLicenseConfig makeEmptyConfig()
	{
		return new TestLicenseConfig("");
	}

	/**
	 * An inner rather than static class, so each check reads the enclosing licensor's two filters.
	 */
	public class TestLicenseChecker extends LicenseChecker<TestLicenseState, TestLicenseConfig>
	{

		@Override
		public TestLicenseState checkLicense(TestLicenseConfig licenseConfig,
				TestLicenseState previousState) throws Exception
		{
			// A null config yields level 0 at once, skipping both filters and the delay.
			int level = 0;
			if (licenseConfig != null)
			{
				String key = licenseConfig.getKey();
				// Level two is tested first, so a key listed in both lists gets 2; a key in
				// neither list stays 0.
				if (l2Validator.accept(key))
					level = 2;
				else if (l1Validator.accept(key))
					level = 1;
				
				// simulate delay
				double delay = Math.pow(Math.random(), 1) * 5; // seconds
				// The delay just computed is uniform in [0, 5) seconds, since raising to the power
				// 1 leaves the random value unchanged; for example, 0.4 gives 2.0 seconds, logged
				// rounded to two places.
				Log.debug("License check virtual delay: " + MathUtil.round(delay, 2) + " seconds");
				try {
					// The cast truncates seconds times 1000 to whole milliseconds, so 2.0 seconds
					// sleeps 2000 ms.
					Thread.sleep((long) (delay*1000));
				}catch (InterruptedException ds)
				{
					Log.debug("***Virtual delay INTERRUPTED: " + MathUtil.round(delay, 2) + " seconds");
					// Rethrows after logging, so the caller sees the check cut short instead of
					// receiving a state.
					throw ds;
				}
				Log.debug("***Virtual delay completed " + MathUtil.round(delay, 2) + " seconds");			
			}
			return new TestLicenseState(level);
		}
		
	}
	
	public static void main(String[] args)
	{
		FJFrame frame = new FJFrame("Licensor Test");
		frame.setLayout(new BorderLayout());
		frame.setDefaultCloseOperation(FJFrame.EXIT_ON_CLOSE);
		final FJTextField keyFld = new FJTextField();
		FJPanel content = new FJPanel(new BorderLayout());
		content.setBorder(Borders.blankMedium);
		
		FJButton startBtn = new FJButton("Start Licensor");
		FJButton stopBtn = new FJButton("Stop Licensor");

		Box controlLine = SwingUtil.hbox(Box.createHorizontalGlue(), startBtn, stopBtn);

		Box inputLine = SwingUtil.hbox(new FJLabel("License Key:"), Box.createHorizontalStrut(10), keyFld);
		final FJLabel statusLbl = new FJLabel(" ");
		statusLbl.setFont(FontUtil.dlogBI10);
		final FJLabel authLbl = new FJLabel(" ");
		authLbl.setFont(FontUtil.dlogBI10);
		SwingUtil.setMaximumWidth(0x7fff, statusLbl, authLbl);
		Box authLine = SwingUtil.hbox(new FJLabel("Status: "), statusLbl,
				new FJLabel("Authorization Level: "), authLbl);
		Box authPanel = SwingUtil.vbox(controlLine, inputLine, authLine, Box.createVerticalStrut(15));

		final FJTextArea levelOneKeysFld = new FJTextArea();
		levelOneKeysFld.setText("One,Two,Third Key");
		final FJTextArea levelTwoKeysFld = new FJTextArea();
		levelTwoKeysFld.setText("Auth2xyz,Secret Key");
		FJPanel authKeysPanel = new FJPanel();
		authKeysPanel.setBorder(new TitledBorder("Authorized Keys"));
		SwingUtil.addAll(authKeysPanel, new FJLabel("Level 1 Keys"), levelOneKeysFld, Box.createVerticalStrut(20), 
				new FJLabel("Level 2 Keys"), levelTwoKeysFld);
		
		content.add(authPanel, BorderLayout.NORTH);
		content.add(authKeysPanel, BorderLayout.CENTER);
		content.setPreferredSize(new Dimension(760, 400));
		
		frame.setContentPane(content);
		
		
		// Each filter splits its text area on commas without trimming and rereads it on every
		// call. "One,Two,Third Key" accepts exactly One, Two and Third Key, and a space after a
		// comma becomes part of the next key.
		final TestLicensor licensor = new TestLicensor(new Filter<String>(){
			public boolean accept(String key)
			{
				return ArrayUtil.contains(levelOneKeysFld.getText().split(","), key);
			}}, new Filter<String>(){
			public boolean accept(String key)
			{
				return ArrayUtil.contains(levelTwoKeysFld.getText().split(","), key);
			}});
		licensor.setDelay(6);
		licensor.getStateDelegate().add(new FJEventListener<LicenseStateChangeEvent<TestLicenseState, TestLicenseConfig>>()
		{
			public void fjEvent(
					LicenseStateChangeEvent<TestLicenseState, TestLicenseConfig> event)
			{
				TestLicenseState state = event.getLicenseState();
				TestLicenseConfig config = event.getConfig();
				
				// A null config is reported before a null state; level, key and check time are
				// shown only when both are present.
				String text = "";
				if (config == null)
					text = "License not configured";
				else if (state == null)
					text = "License state unknown (null)";
				else
					text = state.getAuthLevel() + " (License Key: " + config.getKey() + ") Last check time: " + state.getTimeString();
				
				Log.info("Auth Level Change: " + text);
				authLbl.setText(text);
			}
		});

		licensor.getActivityDelegate().add(new FJEventListener<LicensorActivityEvent>()
		{

			public void fjEvent(LicensorActivityEvent event)
			{
				// Errors turn the status red, and any other activity sets it back to black.
				statusLbl.setForeground(event.isError() ? Color.red : Color.black);
				statusLbl.setText(event.toString());
				// A divider is logged when a check starts, so the lines of each check appear
				// grouped in the log.
				if (event.getActivityKey() == Licensor.LICENSE_CHECK_START)
					Log.debug(" ---------------- ");
				Log.info("Licensor Activity: " + event);
			}
			
		});

		// Each edit of the key field replaces the licensor's config with one built from the
		// field's current text.
		TextChangeAdapter.add(keyFld, new TextChangeListener()
		{

			public void textChanged(Object src)
			{
				String key = keyFld.getText();
				licensor.setLicenseConfig(new TestLicenseConfig(key));
			}
		});
		
		startBtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				licensor.start();
			}
		});

		stopBtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				licensor.stop();
			}
		});
				
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

}
