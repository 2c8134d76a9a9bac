/*
 * Static helpers that connect FJAction objects to Flamingo ribbon command buttons.
 * setActionToButton copies an action's name, icon, command and enabled state onto a button and
 * registers the action as its listener. It then builds the rich tooltip through loadRichTooltip.
 * The other helpers rebuild every workspace's ribbons on the event dispatch thread and move
 * tooltips to a button's popup part.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.swing.FJCommandButton;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.common.RichTooltip;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class FJRibbonUtil {
	
	/**
	 * sets up a hover tooltip for the provided action, and attaches it to the provided command button
	 */
	public static void loadRichTooltip(FJAction action, AbstractCommandButton btn) {
		// In a headless environment no tooltip is attached at all.
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		
		action.getActionCmd();
		String tip = action.getTip();

		// A missing or empty tip is replaced by a single space, so the tooltip always gets a
		// non-empty description.
		if (StringUtil.isEmpty(tip)) {
			tip = " ";
		}

		RichTooltip richTip = new RichTooltip(action.getName(), tip);				


		KeyStroke ks = action.getAccelerator();
		if (ks != null) {
			// The footer is the localized shortcut label followed by the keys. For example, Ctrl+S
			// gives the label then "Ctrl+S", while a bare F5 gives the label then "F5".
			String shortcutTip = StringDefs.ShortcutKey.lookup() + " ";
			if (ks.getModifiers() != 0) {
				shortcutTip += KeyEvent.getKeyModifiersText(ks.getModifiers()) + "+" + KeyEvent.getKeyText(ks.getKeyCode());
			} else {
				shortcutTip += KeyEvent.getKeyText(ks.getKeyCode());
			}
			richTip.addFooterSection(shortcutTip);
		}

		ResizableIcon icon = action.getResizableIcon();
		if (icon != null) {
			// The shared icon is set to 32x32 only long enough to render the tooltip image, then
			// restored, so the button's own icon keeps its size.
			Dimension oldSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());
			icon.setDimension(new Dimension(32, 32)); 
			richTip.setMainImage(IconUtil.iconToImage(icon));
			icon.setDimension(oldSize);
		}
		btn.setActionRichTooltip(richTip);
	}
	

	/**
	 * configures a ribbon command button using the settings from the FJAction
	 */
	public static AbstractCommandButton setActionToButton(FJAction action, AbstractCommandButton btn) {
		
		btn.setText(action.getName());
		btn.setIcon(action.getResizableIcon());
		
		btn.setName(action.getName());
		
		String cmd = action.getActionCmd();
		btn.getActionModel().setActionCommand(cmd);
		
		boolean listenerExists = false;
		// The action is added as a listener only once, so configuring the same button again does
		// not make it fire twice.
		for (ActionListener l : btn.getListeners(ActionListener.class)) {
			if (l.equals(action)) {
				listenerExists = true;
				break;
			}
		}
		if (!listenerExists) {
			btn.addActionListener(action);
		}
		
		action.addActionTarget(btn);
		
		btn.setEnabled(action.isEnabled());

		loadRichTooltip(action, btn);
		return btn;
	}

	/**
	 * rebuilds the ribbons of all workspaces on the event dispatch thread
	 */
	public static void rebuildRibbons(final boolean doReset) {
		if (!SApplication.getInstance().isHeadless()) {
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					// The workspace list is read when the task runs on the event dispatch thread,
					// not when it is queued.
					for (SWorkspace ws : SApplication.getInstance().getWorkspaces()){
						ws.rebuildRibbons(doReset);
					}
				}
			});	
		}
	}
	
	/**
	 * moves the action key tip and the rich tooltip of the button over to its popup part
	 */
	public static void fixCommandButtonTooltip(FJCommandButton btn) {
		String keyTip = btn.getActionKeyTip();
		if (keyTip != null) {
			btn.setActionKeyTip(null);
			btn.setPopupKeyTip(keyTip);
		}
		
		RichTooltip tooltip = btn.getRichTooltip();
		if (tooltip != null) {
			btn.setPopupRichTooltip(tooltip);
		}
		
	}
	
}
