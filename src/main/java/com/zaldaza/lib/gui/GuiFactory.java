/*
 * Creates Swing components preset for a uniform look: labels, checkboxes, text areas, buttons,
 * menus, popups, boxes, scroll and split panes, sliders, spinners and standard dialog footers.
 * Several DictKey overloads resolve their text with lookup and hand it to a String overload.
 * setSizes is the shared step that pins a component's size for labels, checkboxes and colour
 * buttons. Checkbox state can be loaded from and saved to an SElement attribute through
 * installCheckBox and extractCheckBox. The class keeps no mutable state; the image directory name
 * and two gray colours are its only shared constants.
 */
package com.zaldaza.lib.gui;

import com.obberex.swing.DialogFooter;
import com.zaldaza.StringDefs;
import com.zaldaza.lib.dialogs.FJTextArea;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.actions.HelpAction;
import com.zaldaza.lib.gui.color.ColorMenuButton;
import com.zaldaza.lib.gui.menu.AntiAliasedMenu;
import com.zaldaza.lib.gui.menu.AntiAliasedMenuItem;
import com.zaldaza.lib.gui.menu.FJCheckBoxMenuItem;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.panels.FJMenu;
import com.zaldaza.lib.gui.panels.FJPopupMenu;
import com.zaldaza.lib.gui.swing.FJCheckBox;
import com.zaldaza.lib.gui.swing.FJCommandButton;
import com.zaldaza.lib.gui.swing.FJMenuItem;
import com.zaldaza.lib.gui.text.FontManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.xml.SElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;

/**
 * This class is responsible for creating GUI objects which need to look
 * the same throughout the application
 */
public class GuiFactory implements StringDefs {
    public static final String IMAGE_DIR = "images";

    /**
     * Background colour that makeTextArea gives its read-only text areas.
     */
    public static final Color mediumGray = new Color(216, 218, 216);

    public static final Color panelGray = new Color(245, 246, 245);


    /**
     * Make a right-justified label
     */
    public static FJLabel makeRLabel(String msg) {
        FJLabel lab = new FJLabel(msg);
        lab.setHorizontalAlignment(SwingConstants.RIGHT);
        return lab;
    }

    public static FJLabel makeLabel(String msg, Dimension size) {
        FJLabel lab = new FJLabel(msg);
        lab.setHorizontalAlignment(SwingConstants.CENTER);
        // All four sizes are pinned to the given dimension, so layouts cannot stretch the label
        // and the text stays centred inside that fixed box.
        setSizes(lab, size);
        return lab;
    }

    /**
     * Resolves the key with lookup and delegates to the String form with the same position, size,
     * font and parent.
     */
    public static FJLabel makeLabel(DictKey msg, int x, int y, int w, int h, Font font, JPanel parent) {
        return makeLabel(msg.lookup(), x, y, w, h, font, parent);
    }

    /**
     * Absolute-position variant: sizes the label to w by h, places it at x,y and adds it to parent
     * when one is given; the location only holds in a parent without a layout manager.
     */
    public static FJLabel makeLabel(String msg, int x, int y, int w, int h, Font font, JPanel parent) {
        FJLabel lab = makeLabel(msg, new Dimension(w, h));
        if (font != null)
            lab.setFont(font);
        lab.setLocation(x, y);
        if (parent != null) parent.add(lab);
        return lab;
    }

    /**
     * Make a label
     */
    public static FJLabel makeLabel(String msg) {
        FJLabel lab = new FJLabel(msg);
        lab.setFont(FontManager.getRelativeFont(-1));
        return lab;
    }

    public static JTextPane makeHtmlLabelArea(String text) {
        JTextPane area = new JTextPane();
        // The content type is set before setText so the text is parsed as HTML instead of being
        // shown as raw markup.
        area.setContentType("text/html");
        area.setEditable(false);
        area.setText(text);
        // Non-opaque, so the surrounding panel's background shows through and the pane reads as a
        // label.
        area.setOpaque(false);
        return area;
    }

    public static FJTextArea makeLabelMultiLine(DictKey msg) {
        // This label is never shown; it only supplies the default label font and colours, so the
        // text area below looks like an ordinary label.
        FJLabel lab = new FJLabel();

        FJTextArea ta = new FJTextArea(msg);
        ta.setEditable(false);
        // Neither editable nor focusable, so it cannot be typed into or tabbed to, while word
        // wrapping lets long messages run over several lines.
        ta.setFocusable(false);
        ta.setFont(lab.getFont());
        ta.setForeground(lab.getForeground());
        ta.setBackground(lab.getBackground());
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        return ta;
    }

    /**
     * Make a label which can wrap
     */
    public static FJLabel makeMultiLineLabel(DictKey msg) {
        return makeMultiLineLabel(msg.lookup());
    }

    public static FJLabel makeMultiLineLabel(String msg) {
        // Swing renders label text that starts with <html> as HTML, so each newline becomes a
        // break; a and b on two lines become <html>a<br/>b</html>.
        String text = "<html>" + msg.replace("\n", "<br/>") + "</html>";
        return new FJLabel(text);
    }

    public static FJCheckBox makeCheckBox(FJAction action) {
        return makeCheckBox(action, null);
    }

    public static FJCheckBox makeCheckBox(FJAction action, Dimension size) {
        // The action supplies the text and selection handling; a size is applied only when one is
        // given.
        FJCheckBox cb = new FJCheckBox(action);
        if (size != null)
            setSizes(cb, size);
        return cb;
    }

    @Deprecated
    public static FJCheckBox makeCheckBox(String inName, Font inFont, Dimension size) {
        FJCheckBox cb = new FJCheckBox(inName);
        if (size != null)
            setSizes(cb, size);
        if (inFont != null)
            cb.setFont(inFont);

        // use the tooltip only if the dictionary has one for this key
        DictKey tipKey = new DictKey(inName + ".tooltip");
        String tip = tipKey.lookup();
        // A lookup result ending in .tooltip is taken as the key coming back unresolved, so no
        // tooltip is set; a real entry such as Make text bold for Bold.tooltip is used as it
        // stands.
        if (!tip.endsWith(".tooltip"))
            cb.setToolTipText(tip);

        return cb;
    }

    /*
   * New swing version.
   */
    public static FJCheckBox makeCheckBox(DictKey inName, int x, int y, int w, int h, JPanel parent) {
        // Passes a null tooltip, so the absolute-position form leaves the checkbox without a
        // tooltip.
        return makeCheckBox(inName.lookup(), x, y, w, h, null, parent);
    }

    public static FJCheckBox makeCheckBox(DictKey inName) {
        // Delegates with no font and no fixed size, so the checkbox keeps its natural size.
        return makeCheckBox(inName, (Font) null, (Dimension) null);
    }

    public static FJCheckBox makeCheckBox(DictKey inName, Dimension size) {
        return makeCheckBox(inName, (Font) null, size);
    }

    public static FJCheckBox makeCheckBox(DictKey inName, Font inFont, Dimension size) {
        FJCheckBox cb = new FJCheckBox(inName);
        if (size != null)
            setSizes(cb, size);
        if (inFont != null)
            cb.setFont(inFont);

        // use the tooltip only if the dictionary has one for this key
        DictKey tipKey = new DictKey(inName.getKeyString() + ".tooltip");
        String tip = tipKey.lookup();
        if (!tip.endsWith(".tooltip"))
            cb.setToolTipText(tip);

        return cb;
    }

    @Deprecated
    public static FJCheckBox makeCheckBox(String inName, int x, int y, int w, int h, String tip, JPanel parent) {
        FJCheckBox cb = new FJCheckBox(inName);
        // Absolute bounds only take effect in a parent without a layout manager.
        cb.setBounds(new Rectangle(x, y, w, h));
        cb.setToolTipText(tip);
        if (parent != null) parent.add(cb);
        return cb;
    } // makeCheckBox

    public static void installCheckBox(FJCheckBox inCheck, String inAttr, SElement inElem) {
        // A null checkbox or element makes this method and extractCheckBox silent no-ops.
        if (inCheck == null || inElem == null) return;
        // Reads the boolean attribute named by inAttr; extractCheckBox writes the selection back
        // under the same name, so the two form a load and save pair.
        installCheckBox(inCheck, inElem.getBool(inAttr));
    }


    public static void installCheckBox(FJCheckBox inCheck, boolean inValue) {
        if (inCheck == null) return;
        inCheck.setSelected(inValue);
    }

    public static void extractCheckBox(FJCheckBox inCheck, String inAttr, SElement inElem) {
        if (inCheck == null || inElem == null) return;
        inElem.setBool(inAttr, inCheck.isSelected());
    }


    public static FJTextArea makeTextArea(DictKey msg) {
        // Passes the key string itself, not its looked-up text, to the String form.
        return makeTextArea(msg.getKeyString());
    }

    /**
     * Make a text area
     */
    public static FJTextArea makeTextArea(String msg) {
        FJTextArea ta = new FJTextArea(msg);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setEditable(false);
        ta.setForeground(Color.black);
        // The result is read-only and word-wrapped, black on mediumGray, and uses the same
        // relative font that makeLabel(String) uses.
        ta.setBackground(mediumGray);
        ta.setFont(FontManager.getRelativeFont(-1));
        return ta;
    }


    /**
     * Current, minimum, maximum and preferred size are all set alike, so whichever one a layout
     * manager reads, the component keeps this size; a null component is ignored.
     */
    public static void setSizes(Component comp, Dimension dim) {
        if (comp == null) return;
        comp.setSize(dim);
        comp.setMaximumSize(dim);
        comp.setMinimumSize(dim);
        comp.setPreferredSize(dim);
    } // setSizes

    public static void setSizesEqualMaxPreferred(Component... components) {
        // Width and height are maximised separately: preferred sizes 80x20 and 60x30 give 80x30
        // for every component, and an empty argument list changes nothing.
        Dimension max = new Dimension(0, 0);
        for (int i = 0; i < components.length; i++) {
            Dimension p = components[i].getPreferredSize();
            if (max.height < p.height) max.height = p.height;
            if (max.width < p.width) max.width = p.width;
        }
        for (int i = 0; i < components.length; i++)
            GuiFactory.setSizes(components[i], max);
    }

    public static void setSizesEqualHeight(Component... components) {
        int max = 0;
        for (int i = 0; i < components.length; i++) {
            // Uses the current height rather than the preferred one, so the components must
            // already be sized or laid out; each keeps its own current width.
            int h = components[i].getHeight();
            if (max < h) max = h;
        }
        for (int i = 0; i < components.length; i++)
            GuiFactory.setSizes(components[i], new Dimension(components[i].getWidth(), max));
    }


    /**
     * Search for an item in a list
     */
    public static int findInPrefixOfComboBox(String string, JComboBox box) {
        int count = box.getModel().getSize();
        for (int i = 0; i < count; i++) {
            // Returns the first item whose text starts with string, so Cou in the list Arial,
            // Courier gives 1; a null or empty string matches index 0 of a non-empty list, and no
            // match or an empty list gives -1.
            String test = box.getItemAt(i).toString();

            if (string == null || string.length() == 0 || test.indexOf(string) == 0)
                return i;
        }
        return -1;
    }


    /**
     * Make a button
     */
    public static FJButton makeButton(DictKey msg, ActionListener listener) {
        return makeButton(msg.lookup(), listener);
    }

    public static FJButton makeButton(String msg, ActionListener listener) {
        FJButton button = new FJButton(msg);
        button.addActionListener(listener);
        return button;
    }

    public static FJButton makeButton(FJAction fjAction) {
        // A null action yields a null button, so callers that use the result must check it.
        if (fjAction == null) return null;
        FJButton btn = new FJButton(fjAction);
        btn.setToolTipText(fjAction.getTip());
        return btn;
    }

    /**
     * Used only when a FJAction exists but the corresponding keyboard shortcut should be ignored.  If
     * the keyboard shortcut should also be used, see FJAction.accel(true/false);
     *
     * @param flat whether the button is drawn flat
     * @see FJAction#accel
     */
    public static FJCommandButton makeIconButton(FJAction action, boolean flat) {
        if (action == null) return null;
        // Icon buttons use the SMALL display state, while makeCommandButton below uses MEDIUM.
        FJCommandButton btn = new FJCommandButton(action, CommandButtonDisplayState.SMALL);
        btn.setFlat(flat);
        return btn;
    }

    /**
     * Creates a non-flat icon button.
     */
    public static FJCommandButton makeIconButton(FJAction action) {
        return makeIconButton(action, false);
    }

    public static FJCommandButton makeCommandButton(FJAction action) {
        FJCommandButton btn = new FJCommandButton(action, CommandButtonDisplayState.MEDIUM);
        btn.setFlat(false);
        return btn;
    }

    public static void fixMnemonic(AbstractButton button) {
        String itemText = button.getText();
        // A button without a mnemonic keeps its text unchanged.
        if (button.getMnemonic() == 0)
            return;
        // KeyEvent.getKeyText gives the key's name, such as F for VK_F, but multi-character names
        // such as F1 for function keys.
        String mnemonicText =
                KeyEvent.getKeyText(button.getMnemonic());
        boolean exists = false;
        // The search only runs for single-character key names, so a multi-character name is always
        // appended; letters are compared case-insensitively.
        for (int i = 0; i < itemText.length() && mnemonicText.length() <= 1; i++) {
            if (itemText.toLowerCase().charAt(i) == mnemonicText.toLowerCase().charAt(0))
                exists = true;
        }
        if (!exists) {
            // Appends the key in brackets and underlines it: text Datei with mnemonic F becomes
            // Datei(F), and index 5 + 1 = 6 points at the F after the bracket.
            button.setText(itemText + "(" + mnemonicText + ")");
            button.setDisplayedMnemonicIndex(itemText.length() + 1);
        }
    }

    //-------------------------------------------------------------------
    public static FJMenu makeMenu(String inName, String[] inChoices,
                                  ActionListener listener) {
        FJMenu m = new AntiAliasedMenu(inName);
        for (int i = 0; i < inChoices.length; i++) {
            String item = inChoices[i];
            // Null entries are skipped, so the array can hold optional choices.
            if (item == null)
                continue;
            FJMenuItem mi = new AntiAliasedMenuItem(inChoices[i], listener);
            m.add(mi);
        }
        return m;
    } // makeMenu

    /**
     * Make a menu. If the message resource contains a mnemonic character then
     * assign one to the menu
     */
    public static FJMenu makeMenu(DictKey msg) {
        String text = msg.lookup();
        FJMenu menu = new FJMenu(text);
        try {
            // The mnemonic entry must hold a numeric key code; a missing or non-numeric value
            // raises NumberFormatException, which is caught and ignored, so the menu simply has no
            // mnemonic.
            DictKey mnem = new DictKey(msg + ".mnemonic");
            int keyCode = Integer.parseInt(mnem.lookup());
            menu.setMnemonic(keyCode);
            // fixMnemonic then appends the key in brackets when the menu text does not contain
            // that letter.
            GuiFactory.fixMnemonic(menu);
        } catch (NumberFormatException e) {
        }
        return menu;
    }

    /**
     * Make a menu item
     */
    public static AntiAliasedMenuItem makeItem(String name,
                                               ActionListener controller) {
        AntiAliasedMenuItem miRecord = new AntiAliasedMenuItem(name);
        // The visible name doubles as the action command, so the listener tells items apart by
        // their text.
        miRecord.setActionCommand(name);
        miRecord.addActionListener(controller);
        return miRecord;
    }

    public static FJMenuItem makeItem(FJAction action) {
        return new FJMenuItem(action);
    }

    public static FJMenuItem makeItem(FJAction action, String inLabel) {
        FJMenuItem item = makeItem(action);
        // Replaces the action's text with the label the caller supplies.
        item.setText(inLabel);
        return item;
    }

    public static FJMenuItem makeItem(String name, String command, char ch, boolean shiftRequired, ActionListener controller) {
        FJMenuItem item = new AntiAliasedMenuItem(name);
        item.setActionCommand(command);
        item.addActionListener(controller);
        // The same character serves as both mnemonic and accelerator key.
        item.setMnemonic(ch);

        // The platform menu shortcut mask is Ctrl on Windows and Linux and Command on macOS; Shift
        // is ORed in when requested.
        int modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        if (shiftRequired)
            modifier |= InputEvent.SHIFT_MASK;
        // The char is widened to an int and taken as a virtual key code, which matches the VK_
        // codes for uppercase letters and digits, so S with Shift gives Ctrl+Shift+S on Windows.
        item.setAccelerator(KeyStroke.getKeyStroke(ch, modifier));
        return item;
    }

    public static FJPopupMenu buildPopup(FJAction[] actions) {
        FJPopupMenu popper = new FJPopupMenu();
        for (int i = 0; i < actions.length; i++) {
            FJAction action = actions[i];
            // A null action becomes a separator, so nulls in the array split the popup into
            // groups.
            if (action == null) popper.addSeparator();
            else {
                FJMenuItem item = makeItem(action);
                popper.add(item);
            }
        }
        return popper;
    }

    public static JScrollPane makeVertScrollPane(Component component) {
        // Scrolls vertically only; content wider than the viewport cannot be scrolled sideways.
        return new JScrollPane(component,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }

    public static JScrollPane makeTransparentScrollPane(Component component) {
        JScrollPane scrollPane = new JScrollPane(component);
        scrollPane.setOpaque(false);
        // The viewport paints its own background too, so it must also be non-opaque for the parent
        // to show through.
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setBorder(null);
        return scrollPane;
    }

    public static FJButton makeHelpButton(FJAction action) {
        FJButton btn = new FJButton(action);
        // On Mac the platform help-button styling replaces the text; elsewhere the button shows
        // the HELP string.
        if (HomeEnv.isMac())
            FJButton.setMacHelpButtonProperties(btn);
        else
            btn.setText(StringDefs.HELP);
        return btn;
    }

    public static JSlider makeSlider(String name, int min, int max, int current, ChangeListener listener) {
        JSlider slider = new JSlider(JSlider.HORIZONTAL);
        slider.setOpaque(false);
        // The range is set before the value because setValue clamps to the current range: with the
        // default 0 to 100 range, a current value of 150 would otherwise become 100.
        slider.setMinimum(min);
        slider.setMaximum(max);
        // The name lets one shared listener tell the sliders apart.
        slider.setName(name);
        slider.setValue(current);
        if (listener != null)
            slider.addChangeListener(listener);
        return slider;
    }

    public static JCheckBoxMenuItem makeCheckboxItem(Action action) {
        return new FJCheckBoxMenuItem(action);
    }

    public static ColorMenuButton makeColorMenuButton(FJAction inFJAction, boolean noFill) {
        // A null action gives a null button; otherwise the action command becomes the button's
        // name and the action itself is the listener.
        return inFJAction == null ? null : makeColorMenuButton(inFJAction.getActionCmd(), inFJAction, 24, noFill);
    }

    public static ColorMenuButton makeColorMenuButton(FJAction inFJAction, Color defaultColor, boolean noFill) {
        if (inFJAction == null) return null;
        ColorMenuButton btn = makeColorMenuButton(inFJAction.getActionCmd(), inFJAction, 24, noFill);  //assumes 24 is always desired size
        // The initial colour is applied after the button is built and sized.
        btn.setColor( defaultColor );
        return btn;
    }

    private static ColorMenuButton makeColorMenuButton(String inName, ActionListener inListener, int size, boolean noFill) {
        ColorMenuButton btn = new ColorMenuButton(noFill);
        btn.setName(inName);
        btn.addActionListener(inListener);
        // Pins the button to a square of size pixels, which is 24 from both public overloads.
        setSizes(btn, new Dimension(size, size));
        return btn;
    }

    // Add the locale flag for the language to the right end of the menu bar
    public static void addFlagToMenuBar(JComponent bar) {
        // Horizontal glue takes up the spare width, pushing the flag to the right end of the bar.
        bar.add(Box.createHorizontalGlue());

        // The icon name is built from the current language code with the platform file separator,
        // such as flags/de.png for German on Unix.
        ImageIcon flagIcon = IconUtil.getFullyNamedIcon("flags" + File.separator +
                Intl.getInstance().getCurrentLocale().getLanguage() + ".png");

        JLabel flag = new JLabel(Intl.getInstance().getCurrentLocale().getLanguage(),
                flagIcon, SwingConstants.RIGHT);
        bar.add(flag);
        // Leaves a 6-pixel gap between the flag and the bar's right edge.
        bar.add(Box.createRigidArea(new Dimension(6, 6)));
    }

    public static Box makeHBox(Component... components) {
        Box box = Box.createHorizontalBox();
        // Null components are skipped, so optional parts can be passed in directly.
        for (Component c : components) {
            if (c == null)
                continue;
            box.add(c);
        }
        return box;
    }

    public static Box makeVBox(Component... components) {
        Box box = Box.createVerticalBox();
        for (Component c : components) {
            if (c == null)
                continue;
            box.add(c);
        }
        return box;
    }

    public static DialogFooter makeStd4Footer(FJAction[] actions) {
        // Actions are read in the order help, apply, OK, cancel; the assert only checks the count
        // when assertions are enabled.
        assert (actions.length==4);
        FJButton btnHelp = makeButton(actions[0]);
        FJButton btnApply = makeButton(actions[1]);
        FJButton btnOk = makeButton(actions[2]);
        FJButton btnCancel = makeButton(actions[3]);
        
        // On Mac the help button gets platform styling and its action command is set from
        // HelpItem.lookup().
        if (HomeEnv.isMac()) {
            FJButton.setMacHelpButtonProperties(btnHelp);
            btnHelp.setActionCommand( HelpItem.lookup() );
        }
        // Help and Apply form the left group and OK and Cancel the right, with OK also passed on
        // its own.
        JComponent[] left = {btnHelp, btnApply};
        JComponent[] right = {btnOk, btnCancel};
        return new DialogFooter(left, right, true, btnOk, false);
    }


    public static DialogFooter makeStd4Footer(ActionListener listener, DictKey okString, String helpPath) {
        // Only help has its own action; Cancel, OK and Apply all report to the one listener, which
        // must tell them apart by command or source.
        FJAction helpAction = new HelpAction(helpPath);
        FJButton btnHelp = makeHelpButton(helpAction);
        FJButton btnCancel = GuiFactory.makeButton(Cancel, listener);
        FJButton btnOK = GuiFactory.makeButton(okString, listener);
        FJButton btnApply = GuiFactory.makeButton(Apply, listener);

        JComponent[] left = {btnHelp, btnApply};
        JComponent[] right = {btnOK, btnCancel};
        return new DialogFooter(left, right, true, btnOK, false);
    }

    public static JSpinner makeNumberSpinner(double value, double min, double max, double stepSize) {

        // SpinnerNumberModel throws IllegalArgumentException unless min <= value <= max.
        SpinnerModel model =
                new SpinnerNumberModel(value, min, max, stepSize);
        JSpinner spinner = new JSpinner(model);

        JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner);
        spinner.setEditor(editor);

        final JTextComponent text = editor.getTextField();
        // Selecting all the text on focus or click lets a typed value replace the old one.
        final Runnable selector = new Runnable() {
            public void run() {
                text.selectAll();
            }
        };

        text.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // Deferred with invokeLater so selectAll runs after the field's own focus and
                // mouse handling, which would otherwise move the caret and drop the selection.
                SwingUtilities.invokeLater(selector);
            }
        });
        text.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                SwingUtilities.invokeLater(selector);
            }
        });
        return spinner;
    }

    public static JSplitPane makeSplitPane(Component comp1, Component comp2, boolean vertical, int location) {
        
        int align = vertical?JSplitPane.VERTICAL_SPLIT:JSplitPane.HORIZONTAL_SPLIT;
        JSplitPane splitPane = new JSplitPane(align, comp1, comp2);
        splitPane.setOneTouchExpandable(true);
        // An int location is in pixels from the left or top edge; continuous layout repaints both
        // sides while the divider is dragged.
        splitPane.setDividerLocation(location);
        splitPane.setContinuousLayout(true);

        return splitPane;        
    }
    
    /**
     * A vertical split places comp1 above comp2.
     */
    public static JSplitPane makeVerticalSplitPane(Component comp1, Component comp2, int location){
        return makeSplitPane(comp1, comp2, true, location);
    }
    
    /**
     * A horizontal split places comp1 to the left of comp2.
     */
    public static JSplitPane makeHorizontalSplitPane(Component comp1, Component comp2, int location){
        return makeSplitPane(comp1, comp2, false, location);
    }
    
}
