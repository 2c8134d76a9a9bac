/*
 * A popup-only ribbon button that opens a color selector and reports picks to its action. Choosing
 * a color stores it in fColor, redraws the swatch icon and sends the action an event with
 * SELECT_ACTION_ID. When rollover is enabled and Shift is held while the popup shows, hovering a
 * swatch stores it in rollColor and sends an event with ROLLOVER_ACTION_ID. The action can then
 * read getColor or getRollColor depending on the event's ID.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.color.ColorUtil;
import com.zaldaza.lib.gui.swing.FJCommandButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.JCommandMenuButton;
import org.pushingpixels.flamingo.api.common.popup.JColorSelectorPopupMenu;
import org.pushingpixels.flamingo.api.common.popup.JPopupPanel;
import org.pushingpixels.flamingo.api.common.popup.PopupPanelCallback;

/**
 * A FJCommandButton that produces a color-picker, supporting fills and borders. 
 * Can optionally provide interactive rollover via the shift key.
 */
public class FJColorSelectorCommandButton extends FJCommandButton {

    /**
     * Updated by the key listener only while the popup is showing. Rollover events depend on it
     * being true.
     */
    public boolean shiftDown = false;

    private Color fColor;
    /**
     * Color under the pointer during a Shift rollover. It falls back to fColor when the pointer
     * leaves the swatches.
     */
    private Color rollColor;
    private Color fDefaultColor;
    private boolean fRolloverEnabled; // support rollover shift => selection
    /**
     * The select and rollover events are built once and reused on every notification. They share
     * the action command and differ only by their ID.
     */
    private ActionEvent selectAE;
    private ActionEvent rolloverAE;

    public void setColor(Color color) {
        fColor = color;
        setIcon(new FJSquareColorIcon(color));
    }

    public Color getColor() {
        return fColor;
    }

    public Color getRollColor() {
        return rollColor;
    }


    public Color getDefaultColor() {
        return fDefaultColor;
    }

    public void setRolloverEnabled(boolean b) {
        fRolloverEnabled = b;
    }

    public static final int SELECT_ACTION_ID = 0; // specify selction target
    public static final int ROLLOVER_ACTION_ID = 1; // specify rollover target

    public FJColorSelectorCommandButton(FJAction action, Color defaultColor, boolean enableRollover) {
        super(action);
        fRolloverEnabled = enableRollover;
        fDefaultColor = defaultColor;
        rollColor = defaultColor;
        fColor = defaultColor;
        // The button's enabled state follows the action's state at construction only.
        setEnabled(action.isEnabled());

        // We only want the drop-down, not the action itself.
        setCommandButtonKind(CommandButtonKind.POPUP_ONLY);
        setDisplayState(CommandButtonDisplayState.MEDIUM);
        setIcon(new FJSquareColorIcon(fColor));

        // fAction comes from the superclass, so these events can be built only after super(action)
        // has run.
        selectAE = new ActionEvent(this, SELECT_ACTION_ID, fAction.getActionCmd());
        rolloverAE = new ActionEvent(this, ROLLOVER_ACTION_ID, fAction.getActionCmd());

        // listen for key up and down so that we notify target action when shift key is up and down.
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (!getPopupModel().isPopupShowing())
                    return;
                // Records the Shift state so a later swatch rollover knows whether to preview.
                shiftDown = e.isShiftDown();
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (!getPopupModel().isPopupShowing())
                    return;
                shiftDown = e.isShiftDown();
                // Releasing a key re-sends the rollover event, so the action can re-read rollColor
                // when Shift changes.
                fAction.doAction(rolloverAE);
            }
        });

        final JColorSelectorPopupMenu.ColorSelectorCallback callback = new JColorSelectorPopupMenu.ColorSelectorCallback() {
            @Override
            // if the user picks a color, set the color and fire off the action to notify client of color change
            public void onColorSelected(Color color) {
                // The stored color and icon are updated before the action is told, so the action
                // sees the new value in getColor.
                fColor = color;
                setIcon(new FJSquareColorIcon(color));
                JColorSelectorPopupMenu.addColorToRecentlyUsed(color);
                fAction.actionPerformed(selectAE);
            }

            @Override
            public void onColorRollover(Color color) {
                // A swatch is previewed only while Shift is held. Plain hovering sends nothing.
                if (fRolloverEnabled && (color != null) && (shiftDown)) {
                    rollColor = color;
                    fAction.doAction(rolloverAE);
                }
                // A null color means the pointer left the swatches. The preview then reverts to
                // the committed color.
                if (fRolloverEnabled && (color == null)) {
                    // user moused out
                    rollColor = fColor;
                    fAction.doAction(rolloverAE);
                }
            }
        };
        setPopupCallback(new PopupPanelCallback() {
            @Override
            public JPopupPanel getPopupPanel(JCommandButton commandButton) {
                // A new popup is built on each opening, holding theme colors with derived shades,
                // standard colors, recent colors and a button that opens the full chooser.
                JColorSelectorPopupMenu result = new JColorSelectorPopupMenu(callback);
                result.addColorSectionWithDerived("Theme", new Color[]
                     {ColorUtil.kColorOfNoFill, new Color(0, 0, 0), new Color(160, 160, 160), new Color(16, 64, 128), new Color(80, 128, 192), new Color(180, 80, 80), new Color(160, 192, 80), new Color(128, 92, 160), new Color(80, 160, 208), new Color(255, 144, 64)
                    });
                result.addColorSection("Standard", new Color[]
                     {new Color(140, 0, 0), new Color(253, 0, 0), new Color(255, 160, 0), new Color(255, 255, 0), new Color(144, 240, 144), new Color(0, 128, 0), new Color(160, 224, 224), new Color(0, 0, 255), new Color(0, 0, 128), new Color(128, 0, 128)
                    }
                     );
                result.addRecentSection("Recent");
                JCommandMenuButton moreButton = new JCommandMenuButton("MORE", null);
                moreButton.getActionModel().addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        // The dialog is opened later on the event thread, after the menu button's
                        // action handling has finished.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog starts at the current color and returns null on
                                // cancel, in which case nothing changes.
                                Color color = JColorChooser.showDialog(FJColorSelectorCommandButton.this, "Color chooser", fColor);
                                if (color != null)
                                {
                                    callback.onColorSelected(color);

                                    JColorSelectorPopupMenu.addColorToRecentlyUsed(color);
                                }
                            }
                        });
                    }
                });
                result.addMenuButton(moreButton);
                return result;
            }
        });
    }
}
