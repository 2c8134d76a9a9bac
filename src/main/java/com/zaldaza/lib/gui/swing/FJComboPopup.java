/*
 * Turns a command button into a drop-down chooser whose value lives only in a callback, never in
 * the button. A click reaches actionPerformed, since the button listens to itself, and it builds a
 * fresh popup of check-box items from the callback's current choices. Picking an item runs a
 * ChoiceAction, which hands its choice to the callback's updateModel. getValue reads the value
 * back from the callback on each call, and getText turns it into a label ending in a down arrow.
 * setValue and a click call the callback without a null check, so setCallback must come first.
 */
package com.zaldaza.lib.gui.swing;

import com.zaldaza.lib.gui.MenuScroller;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.icons.Iconable;
import com.zaldaza.lib.gui.panels.FJPopupMenu;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.i18n.TextPresentable;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class FJComboPopup<T> extends FJCommandButton implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The model behind the button; getValue returns null while this is unset.
	 */
	private FJComboButtonCallback fCallback;
	/**
	 * Label used when the value is null or an empty string; when marked selectable it is also the
	 * first menu entry.
	 */
	private DictKey noSelectionItem;
	private boolean noSelectionItemIsSelectable = false;
	private boolean useIcons = true;
	/**
	 * Applied to each item's resizable icon as the popup is built, so a change only affects popups
	 * built later.
	 */
	private Dimension iconSize = new Dimension(16, 16);

	/**
	 * A null fixSize leaves sizing to the layout; a non-null one also turns on label truncation in
	 * getText.
	 */
	public FJComboPopup(FJAction action, Dimension fixSize) {
		super(action);
		if(fixSize != null){
			fixSize(fixSize);
		}
		setDisplayState(CommandButtonDisplayState.MEDIUM);
		addActionListener(this);
		
		setFlat(false);
		putClientProperty("flamingo.internal.commandButton.ui.dontDisposePopups", true);

		setHorizontalAlignment(SwingConstants.LEFT);
	}

	
	public boolean getUseIcons(){
		return useIcons;
	}
	public void setUseIcons(boolean b){
		useIcons = b;
	}

	public void setIconDimension(Dimension d){
		iconSize = d;
	}
	
	public Dimension getIconDimension(){
		return iconSize;
	}

	public void fixSize(Dimension fixSize) {
		setPreferredSize(fixSize);
		setMaximumSize(fixSize);
	}

	/**
	 * A NoSuchMethodException from the callback is logged and read as "no value".
	 */
	public T getValue() {
		try {
			return fCallback == null ? null : fCallback.getCurrentValue();
		} catch (NoSuchMethodException e) {
			handleMissingCallback(e);
			return null;
		}
	}

	public void setValue(final T value) {
		try {
			fCallback.updateModel(value);
		} catch (NoSuchMethodException e) {
			handleMissingCallback(e);
		}
	}

	public void setCallback(final FJComboButtonCallback callback) {
		fCallback = callback;
	}

	public FJComboButtonCallback getCallback() {
		return fCallback;
	}

	public void setNoSelectionItem(final DictKey item, final boolean isSelectable) {
		noSelectionItem = item;
		noSelectionItemIsSelectable = isSelectable;
	}

	@Override
	public String getText() {
		final T cVal = getValue();
		if (fAction == null)
			return "";
		// Null or "" shows the no-selection label, or, without one, the Intl lookup of the action
		// command; any other value uses the callback's display string.
		String text = cVal instanceof String && ((String) cVal).isEmpty() || cVal == null ? noSelectionItem == null ? Intl.lookup(fAction.getActionCmd())
				: noSelectionItem.lookup()
				: fCallback.getUserDisplayString(cVal);
		String arrow = " \u25be";

		final FontMetrics fm = getFontMetrics(getFont());

        // No maximum size means the text is never shortened.
        if (!isMaximumSizeSet()) {
    		// Add arrow to indicate popup.
            return text + arrow;
        }
        else {
            // Room for text is the maximum width less a fixed margin and less the icon width; if
            // that is not positive, nothing is cut.
            int width = getMaximumSize().width-12;
            int iconWidth = icon==null ? 0 : icon.getIconWidth();
            if(width > 0 && fm.stringWidth(text+arrow) + iconWidth > width) {
                // Doesn't fit.
                while(text.length() != 0 && fm.stringWidth(text+"..."+arrow) + iconWidth > width){
                    text = text.substring(0, text.length()-1);
                }
                text = text + "...";
            }
            // Add arrow to indicate popup.
            text = text + arrow;
        }		
		
		return text;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		try {
			// The menu is rebuilt on every click, so choices added to the model since the last
			// click appear.
			createPopup(fCallback.getChoices());
		} catch (NoSuchMethodException e) {
			handleMissingCallback(e);
		}
	}

	private void createPopup(final List<T> choices) {
		JMenuItem selectedMenuItem = null;

		// When the direct caller of getParent is a SwingUtilities method, the menu reports the
		// combo button's parent; every other caller gets its real parent.
		FJPopupMenu popper = new FJPopupMenu() {

			private static final long serialVersionUID = 1L;

			@Override
			public Container getParent() {
		        StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();
		        if (stackTraceElements[1].getClassName().equals(SwingUtilities.class.getName())){
		            return FJComboPopup.this.getParent();
		        }
		        return super.getParent();
			}
		};

		// This entry's action carries a null choice, so picking it sets the model to null; it is
		// checked while the value is null.
		if (noSelectionItem != null && noSelectionItemIsSelectable) {
			final ChoiceCommand cCmd = new ChoiceCommand(noSelectionItem.getKeyString().toString());
			JCheckBoxMenuItem mItem = new JCheckBoxMenuItem(new ChoiceAction(cCmd, null));
			mItem.setText(noSelectionItem.toString());
			if (getValue() == null) {
				mItem.setSelected(true);
			}
			popper.add(mItem);
		}

		for (final T choice : choices) {
			// A null choice, or one whose toString is empty, becomes a separator, so the choices
			// list can use null to split groups.
			if (choice == null || choice.toString().isEmpty()) {
				popper.addSeparator();
			} else {
				final ChoiceCommand cCmd = new ChoiceCommand(String.valueOf(choice));

				// An Iconable choice with a resizable icon overrides the command icon; otherwise
				// ChoiceCommand falls back to the action's icon.
				if(choice instanceof Iconable){
					Icon icon = ((Iconable)choice).getIcon();
					if(icon instanceof ResizableIcon){
						cCmd.setResizableIcon((ResizableIcon) icon);
					}
				}
				
				if (choice instanceof JSeparator) {
					popper.add((JSeparator) choice);
					
                } else {
                    JCheckBoxMenuItem mItem = new JCheckBoxMenuItem(new ChoiceAction(cCmd, choice));
                    String menuText = fCallback.getUserDisplayString(choice);
                    mItem.setText(menuText);
                    ResizableIcon choiceSpecificIcon = fCallback.getChoiceSpecificResizableIcon(choice);
                    // An icon from the callback wins over the command's icon; it is resized even
                    // when useIcons is false.
                    ResizableIcon icon = choiceSpecificIcon == null ? cCmd.getResizableIcon() : choiceSpecificIcon;
                    if(icon != null){
						icon.setDimension(iconSize);
                    }
                    if(useIcons)
                        mItem.setIcon(icon);
                    else
                        mItem.setIcon(null);
						
                    // Drops any tooltip the item picked up from its Action.
                    mItem.setToolTipText(null);
                    
                    // Checking uses equals against a fresh getValue for each item; if several
                    // items match, the last one is scrolled to.
                    if (choice != null && choice.equals(getValue())) {
                    	selectedMenuItem = mItem;
                    	mItem.setSelected(true);
                    }
                    // Runs after the default setup so the callback's changes win; the returned
                    // item is ignored.
                    fCallback.modifyChoiceSpecificMenuItem(mItem, choice);
                    popper.add(mItem);
                }
            }
        }
		MenuScroller scrolls = MenuScroller.setScrollerFor(popper, 20, 20);
		// Opens at the button's bottom-right corner; selectedMenuItem may be null when no choice
		// equals the value.
		popper.show(this, getWidth(), getHeight());
		scrolls.scrollToMenuItem(selectedMenuItem);
	}

	/**
	 * An inner class, so each instance is bound to one combo. Subclasses supply the model through
	 * the three abstract methods and may override the icon, item and display-string hooks.
	 */
	public abstract class FJComboButtonCallback {
	    
	    public FJComboButtonCallback(){}
	    
	    /**
	     * Seeds the model only when it has no value yet. getCurrentValue runs inside this
	     * constructor, before any subclass fields are initialized.
	     */
	    public FJComboButtonCallback(T initialChoice){
	        try {
                if(getCurrentValue() == null){
                    updateModel(initialChoice);
                }
            } catch (NoSuchMethodException e) {
                handleMissingCallback(e);
            }
	    }
	    
	    
		public abstract void updateModel(T value) throws NoSuchMethodException;

		public abstract List<T> getChoices() throws NoSuchMethodException;

		public abstract T getCurrentValue() throws NoSuchMethodException;

		public JCheckBoxMenuItem modifyChoiceSpecificMenuItem(JCheckBoxMenuItem mItem, T choice) {
			return mItem;
		}
		public ResizableIcon getChoiceSpecificResizableIcon(T choice) {
		    return null;
		}

		/**
		 * Only called here with non-null choices.
		 */
		public String getUserDisplayString(T choice) {
			return choice instanceof TextPresentable ? ((TextPresentable) choice).getPresentationString() : choice.toString();
		}
	}

	private void handleMissingCallback(final NoSuchMethodException e) {
		System.err.println("No callback implemented");
		e.printStackTrace();
	}

	/**
	 * The command string is the combo's action command, a dot and the suffix, e.g. "cmd.red";
	 * match needs exact equality.
	 */
	private class ChoiceCommand implements ActionCommand {

		private String fActionCommand;
		private ResizableIcon fIcon;

		public ChoiceCommand(String suffix) {
			fActionCommand = fAction.getActionCmd() + "." + suffix;
		}

		@Override
		public String getActionCommand() {
			return fActionCommand;
		}

		@Override
		public boolean match(String cmd) {
			return cmd.equals(fActionCommand);
		}

		@Override
		public ResizableIcon getResizableIcon() {
			return fIcon == null ? fAction.getResizableIcon() : fIcon;
		}

		public void setResizableIcon(ResizableIcon icon) {
			fIcon = icon;
		}
	}

	/**
	 * Selecting the item pushes its choice, which may be null, into the callback's model.
	 */
	private class ChoiceAction extends FJAction {
		private static final long serialVersionUID = 1L;

		private T fChoice;

		public ChoiceAction(final ChoiceCommand cmd, T choice) {
			super(cmd);
			fChoice = choice;
		}

		@Override
		public void doAction(final ActionEvent e) {
			try {
				fCallback.updateModel(fChoice);
			} catch (NoSuchMethodException e1) {
				System.err.println("No callback implemented");
				e1.printStackTrace();
			}
		}
	}

}
