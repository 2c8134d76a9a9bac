/*
 * Routes button or menu events to a ListSelectDialog. Each instance holds one dialog, and doAction
 * compares the event's action command string with the strings of the two enum constants. A close
 * command calls the dialog's close handler, an OK command calls its select handler, and any other
 * string is ignored.
 */
package com.zaldaza.lib.dialogs.actions;

import com.zaldaza.lib.dialogs.ListSelectDialog;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.actions.FJAction;

import java.awt.event.ActionEvent;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class ListSelectDialogAction extends FJAction {
	private static final long serialVersionUID = 1L;
	private ListSelectDialog<?> fWin;
    
    public enum Command implements ActionCommand 
    {
        CLOSE("fj.action.close"),
        OK("string.ok");

        final String actionCommand;

        Command(String command) {
            actionCommand = command;
        }

        public String getActionCommand() {
            return actionCommand;
        }

        /**
         * Exact, case-sensitive comparison, so a null command matches neither constant.
         */
        public boolean match(String cmd) {
            return actionCommand.equals(cmd);
        }

		@Override
		public ResizableIcon getResizableIcon() {
			// These commands carry no icon.
			return null;
		}


    }

    public ListSelectDialogAction(Command cmd, ListSelectDialog<?> inWin) {
    	super( cmd );
        fWin = inWin;
    }
        
    @Override
	public final void doAction(ActionEvent e) {
        // The command comes from the event rather than from the constant given to the constructor.
        String cmd = e.getActionCommand();
        if (Command.CLOSE.match(cmd)) {
            fWin.closeActionPerformed();
        } 
        else if (Command.OK.match(cmd)) {
            fWin.selectActionPerformed();
        }
    }
}
