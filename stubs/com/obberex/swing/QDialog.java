// A small working stand-in for an outside library (com.obberex.swing), written from its callers.
package com.obberex.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Modal message dialogs: an icon, a bold and a plain message, an optional inner component and a
 * footer of option buttons. A "don't ask again" (or "always apply") key, once its box is ticked,
 * makes later calls with the same key return the remembered option without showing anything;
 * the choices are kept in prefStorage as key = "true" and key + ".option" = the option.
 * With no display the default option is returned.
 */
public class QDialog {

	public static final int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;
	public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
	public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
	public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
	public static final int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;

	/** Chosen options; OK_OPTION is also the option set of a single OK button. */
	public static final int OK_OPTION = 0;
	public static final int YES_OPTION = 0;
	public static final int NO_OPTION = 1;
	private static final int CANCEL_OPTION = 2;
	private static final int CLOSED_OPTION = -1;

	/** Option sets. */
	public static final int YES_NO_OPTION = 10;
	public static final int YES_NO_CANCEL_OPTION = 11;
	public static final int OK_CANCEL_OPTION = 12;

	private static final int MESSAGE_WIDTH = 360;

	/** Called by help components; the source's "helpData" client property names the help. */
	public static ActionListener helpListener;

	/** Remembered "don't ask again" choices. */
	public static Map<String, String> prefStorage = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Shows a message dialog and returns the option chosen, or -1 when it was closed.
	 *
	 * @param helpURL when not null a help component for it sits in the footer
	 * @param hotBoxURLsKey when not null, the prefStorage value under this key lists (separated
	 *            by white space) links shown under the message; they open through helpListener
	 * @param options OK_OPTION, YES_NO_OPTION, YES_NO_CANCEL_OPTION or OK_CANCEL_OPTION
	 */
	public static int showDialog(final Component owner, final String title, final int type, final String boldMessage, final String plainMessage,
			final JComponent innerComponent, final String helpURL, final String hotBoxURLsKey, final int options, final int defaultOption,
			final String dontAskKey, final String alwaysApplyKey) {
		Integer remembered = getRemembered(dontAskKey, alwaysApplyKey);
		if (remembered != null)
			return remembered;
		if (GraphicsEnvironment.isHeadless())
			return defaultOption;
		if (!SwingUtilities.isEventDispatchThread()) {
			final int[] result = { CLOSED_OPTION };
			runOnEDT(new Runnable() {
				public void run() {
					result[0] = showDialog(owner, title, type, boldMessage, plainMessage, innerComponent, helpURL, hotBoxURLsKey, options,
							defaultOption, dontAskKey, alwaysApplyKey);
				}
			});
			return result[0];
		}

		JPanel body = new JPanel(new GridBagLayout());
		body.setOpaque(false);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 0, 8, 0);
		if (boldMessage != null && boldMessage.length() > 0) {
			FixedWidthTextArea bold = createMessage(boldMessage);
			bold.setFont(bold.getFont().deriveFont(Font.BOLD));
			body.add(bold, c);
			c.gridy++;
		}
		if (plainMessage != null && plainMessage.length() > 0) {
			body.add(createMessage(plainMessage), c);
			c.gridy++;
		}
		if (innerComponent != null) {
			body.add(innerComponent, c);
			c.gridy++;
		}
		String hotBoxURLs = hotBoxURLsKey == null ? null : prefStorage.get(hotBoxURLsKey);
		if (hotBoxURLs != null) {
			for (String url : hotBoxURLs.trim().split("\\s+")) {
				if (url.length() == 0)
					continue;
				JButton link = new JButton("<html><u>" + url + "</u></html>");
				link.setBorderPainted(false);
				link.setContentAreaFilled(false);
				link.putClientProperty("helpData", url);
				link.addActionListener(new HelpForwarder(null));
				body.add(link, c);
				c.gridy++;
			}
		}

		final int[] values = getOptionValues(options);
		String[] texts = getOptionTexts(options);
		JComponent[] buttons = new JComponent[values.length];
		JComponent defaultButton = null;
		for (int i = 0; i < values.length; i++) {
			buttons[i] = new JButton(texts[i]);
			if (values[i] == defaultOption)
				defaultButton = buttons[i];
		}
		JComponent[] left = helpURL == null ? new JComponent[0] : new JComponent[] { createHelpComponent(helpURL, null) };
		DialogFooter footer = new DialogFooter(left, buttons, true, defaultButton, true);

		int index = show(getWindow(owner), title, getIcon(type), body, footer, true, dontAskKey, alwaysApplyKey, values);
		return index < 0 ? CLOSED_OPTION : values[index];
	}

	/**
	 * Shows the content above the given footer and returns the index of the footer's dismiss
	 * control that was pressed, or -1 when the dialog was closed.
	 *
	 * @param closeable whether the window's close box closes the dialog
	 */
	public static int showDialog(final Frame frame, final String title, final Icon icon, final JComponent content, final DialogFooter footer,
			final boolean closeable, final String dontShowKey, final String alwaysApplyKey) {
		Integer remembered = getRemembered(dontShowKey, alwaysApplyKey);
		if (remembered != null)
			return remembered;
		if (GraphicsEnvironment.isHeadless())
			return CLOSED_OPTION;
		if (!SwingUtilities.isEventDispatchThread()) {
			final int[] result = { CLOSED_OPTION };
			runOnEDT(new Runnable() {
				public void run() {
					result[0] = showDialog(frame, title, icon, content, footer, closeable, dontShowKey, alwaysApplyKey);
				}
			});
			return result[0];
		}
		return show(frame, title, icon, content, footer, closeable, dontShowKey, alwaysApplyKey, null);
	}

	/**
	 * A small help button; pressing it calls the listener given, or helpListener when that is
	 * null, with the button as source. The button's "helpData" client property holds helpData.
	 */
	public static JComponent createHelpComponent(Object helpData, ActionListener listener) {
		JButton help = new JButton("?");
		help.putClientProperty("JButton.buttonType", "help");
		help.putClientProperty("helpData", helpData);
		help.setToolTipText("Help");
		help.addActionListener(new HelpForwarder(listener));
		return help;
	}

	/**
	 * Calls the named public method of the class on obj (null for a static method) with the
	 * arguments, choosing the method whose parameters accept them.
	 */
	public static Object invoke(Class<?> c, Object obj, String methodName, Object[] args) {
		if (args == null)
			args = new Object[0];
		for (Method m : c.getMethods()) {
			if (!m.getName().equals(methodName) || m.getParameterCount() != args.length)
				continue;
			if (!accepts(m.getParameterTypes(), args))
				continue;
			try {
				return m.invoke(obj, args);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException("No method " + methodName + " in " + c.getName() + " for " + args.length + " arguments");
	}

	/**
	 * The value of a public static field of the named class.
	 */
	public static Object get(String className, String fieldName) {
		try {
			return Class.forName(className).getField(fieldName).get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The Java version as a number: 1.8 for Java 8, 17 for Java 17.
	 */
	public static float getMajorJavaVersion() {
		String version = System.getProperty("java.specification.version");
		try {
			return Float.parseFloat(version);
		} catch (NumberFormatException e) {
			return Float.parseFloat(version.replaceAll("^(\\d+(\\.\\d+)?).*$", "$1"));
		}
	}

	private static int show(Window owner, String title, Icon icon, JComponent content, DialogFooter footer, boolean closeable,
			String dontAskKey, String alwaysApplyKey, int[] values) {
		final JDialog dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setDefaultCloseOperation(closeable ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);

		JPanel center = new JPanel(new BorderLayout(0, 8));
		center.setOpaque(false);
		center.add(content, BorderLayout.CENTER);
		JCheckBox dontAskBox = dontAskKey == null ? null : new JCheckBox("Do not show this message again");
		JCheckBox alwaysApplyBox = alwaysApplyKey == null ? null : new JCheckBox("Always apply this choice");
		if (dontAskBox != null || alwaysApplyBox != null) {
			JPanel boxes = new JPanel(new GridBagLayout());
			boxes.setOpaque(false);
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 1;
			if (dontAskBox != null)
				boxes.add(dontAskBox, c);
			if (alwaysApplyBox != null)
				boxes.add(alwaysApplyBox, c);
			center.add(boxes, BorderLayout.SOUTH);
		}

		JPanel panel = new JPanel(new BorderLayout(12, 12));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		if (icon != null) {
			JLabel iconLabel = new JLabel(icon);
			iconLabel.setVerticalAlignment(JLabel.TOP);
			panel.add(iconLabel, BorderLayout.WEST);
		}
		panel.add(center, BorderLayout.CENTER);
		panel.add(footer, BorderLayout.SOUTH);
		dialog.setContentPane(panel);

		final Object[] chosen = { null };
		ActionListener chooser = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chosen[0] = e.getSource();
			}
		};
		footer.addActionListener(chooser);

		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);

		int index = chosen[0] == null ? -1 : footer.indexOfDismissControl(chosen[0]);
		if (index >= 0) {
			int option = values == null ? index : values[index];
			remember(dontAskKey, dontAskBox, option);
			remember(alwaysApplyKey, alwaysApplyBox, option);
		}
		return index;
	}

	private static void remember(String key, JCheckBox box, int option) {
		if (key == null)
			return;
		prefStorage.put(key, String.valueOf(box.isSelected()));
		if (box.isSelected())
			prefStorage.put(key + ".option", Integer.toString(option));
	}

	private static Integer getRemembered(String... keys) {
		for (String key : keys) {
			if (key == null || !"true".equals(prefStorage.get(key)))
				continue;
			String option = prefStorage.get(key + ".option");
			if (option != null) {
				try {
					return Integer.valueOf(option);
				} catch (NumberFormatException e) {
					// a damaged entry asks again
				}
			}
		}
		return null;
	}

	private static int[] getOptionValues(int options) {
		switch (options) {
		case YES_NO_OPTION:
			return new int[] { YES_OPTION, NO_OPTION };
		case YES_NO_CANCEL_OPTION:
			return new int[] { YES_OPTION, NO_OPTION, CANCEL_OPTION };
		case OK_CANCEL_OPTION:
			return new int[] { OK_OPTION, CANCEL_OPTION };
		default:
			return new int[] { OK_OPTION };
		}
	}

	private static String[] getOptionTexts(int options) {
		String yes = getText("OptionPane.yesButtonText", "Yes");
		String no = getText("OptionPane.noButtonText", "No");
		String ok = getText("OptionPane.okButtonText", "OK");
		String cancel = getText("OptionPane.cancelButtonText", "Cancel");
		switch (options) {
		case YES_NO_OPTION:
			return new String[] { yes, no };
		case YES_NO_CANCEL_OPTION:
			return new String[] { yes, no, cancel };
		case OK_CANCEL_OPTION:
			return new String[] { ok, cancel };
		default:
			return new String[] { ok };
		}
	}

	private static String getText(String key, String fallback) {
		String text = UIManager.getString(key);
		return text == null ? fallback : text;
	}

	private static Icon getIcon(int type) {
		switch (type) {
		case ERROR_MESSAGE:
			return UIManager.getIcon("OptionPane.errorIcon");
		case INFORMATION_MESSAGE:
			return UIManager.getIcon("OptionPane.informationIcon");
		case WARNING_MESSAGE:
			return UIManager.getIcon("OptionPane.warningIcon");
		case QUESTION_MESSAGE:
			return UIManager.getIcon("OptionPane.questionIcon");
		default:
			return null;
		}
	}

	private static FixedWidthTextArea createMessage(String text) {
		FixedWidthTextArea area = new FixedWidthTextArea(MESSAGE_WIDTH);
		area.setText(text);
		area.setEditable(false);
		area.setOpaque(false);
		area.setFocusable(false);
		Font font = UIManager.getFont("Label.font");
		if (font != null)
			area.setFont(font.deriveFont(Font.PLAIN));
		area.setBorder(null);
		return area;
	}

	private static Window getWindow(Component owner) {
		if (owner == null)
			return null;
		if (owner instanceof Window)
			return (Window) owner;
		return SwingUtilities.getWindowAncestor(owner);
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		for (int i = 0; i < types.length; i++) {
			if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i]))
				return false;
		}
		return true;
	}

	private static void runOnEDT(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static class HelpForwarder implements ActionListener {
		private final ActionListener listener;

		HelpForwarder(ActionListener listener) {
			this.listener = listener;
		}

		public void actionPerformed(ActionEvent e) {
			ActionListener l = listener != null ? listener : helpListener;
			if (l != null)
				l.actionPerformed(e);
		}
	}
}
