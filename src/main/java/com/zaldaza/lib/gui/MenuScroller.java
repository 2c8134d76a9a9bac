/*
 * Makes a long FJMenu or FJPopupMenu show a fixed-size window of its items between up and down
 * arrow rows instead of one tall list. Opening the menu fires MenuScrollListener, which snapshots
 * the children into menuItems and, when there are more than topFixedCount + scrollCount +
 * bottomFixedCount of them, rebuilds the menu through refreshMenu; closing or cancelling puts the
 * snapshot back. The shared firstIndex selects the window. The arrow timers, the mouse wheel and
 * scrollToMenuItem move it, each followed by refreshMenu, which clamps it. Popup menus also get a
 * search field whose text filters the items on every change.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.icons.edit_find;
import com.zaldaza.lib.gui.panels.FJMenu;
import com.zaldaza.lib.gui.panels.FJPopupMenu;
import com.zaldaza.lib.gui.swing.FJMenuItem;
import com.zaldaza.lib.gui.text.FJTextField;
import com.zaldaza.lib.gui.text.TextChangeAdapter;
import com.zaldaza.lib.gui.text.TextChangeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class MenuScroller {

    /**
     * Exactly one of menu and popupMenu is set by a constructor; refreshMenu and restoreMenuItems
     * use whichever is non-null, and dispose clears both.
     */
    private FJMenu menu;
    private FJPopupMenu popupMenu;
    private SearchMenuItem searchField;
    /**
     * Snapshot of the menu's own children taken each time it opens; filtering, the fixed counts
     * and restoreMenuItems all work from this original order, and it stays null until the first
     * open.
     */
    private Component[] menuItems;

    private MenuScrollItem upItem;
    private MenuScrollItem downItem;

    /**
     * One listener object serves both the FJMenu and the FJPopupMenu case, so dispose removes the
     * same instance the constructor registered.
     */
    private final MenuScrollListener menuListener = new MenuScrollListener();

    private int scrollCount;
    private int interval;
    private int topFixedCount;
    private int bottomFixedCount;
    /**
     * Index into the filtered item list of the first scrolled row shown; scrolling may push it out
     * of range, because refreshMenu clamps it before use.
     */
    private int firstIndex = 0;
    /**
     * Widest item width measured on open, paired with SCROLL_ITEM_HEIGHT; it is applied to every
     * scrolled item and to the arrow rows so all of them share one width.
     */
    private Dimension largestComponentDim;
    private final int SCROLL_ITEM_HEIGHT = 20;

    /**
     * Number of scrolled items placed by the last refreshMenu; when it equals scrollCount the
     * window is full, which gates the down arrow, wheel scrolling and scrollToMenuItem.
     */
    private int menuItemsAdded = 0;


    /**
     * The factories only construct; the constructor registers the listener on the menu, which
     * keeps the scroller reachable, so the returned object is needed only to change settings or to
     * dispose it.
     */
    public static MenuScroller setScrollerFor(FJMenu menu) {
        return new MenuScroller(menu);
    }

    public static MenuScroller setScrollerFor(FJPopupMenu menu) {
        return new MenuScroller(menu);
    }

    public static MenuScroller setScrollerFor(FJMenu menu, int scrollCount) {
        return new MenuScroller(menu, scrollCount);
    }

    public static MenuScroller setScrollerFor(FJPopupMenu menu, int scrollCount) {
        return new MenuScroller(menu, scrollCount);
    }

    public static MenuScroller setScrollerFor(FJMenu menu, int scrollCount, int interval) {
        return new MenuScroller(menu, scrollCount, interval);
    }

    public static MenuScroller setScrollerFor(FJPopupMenu menu, int scrollCount, int interval) {
        return new MenuScroller(menu, scrollCount, interval);
    }

    public static MenuScroller setScrollerFor(FJMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        return new MenuScroller(menu, scrollCount, interval, topFixedCount, bottomFixedCount);
    }

    public static MenuScroller setScrollerFor(FJPopupMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        return new MenuScroller(menu, scrollCount, interval, topFixedCount, bottomFixedCount);
    }

    /**
     * Registers a JMenu to have scrolling capabilities when the menu has
     * a lot of items. When there are a lot of items the menu will scroll instead
     * of shown as a columnar menu. The default values of 15 for scrollCount and 150
     * for interval is used.
     *
     * @param menu menu to have scrolling applied
     */
    public MenuScroller(FJMenu menu) {
        this(menu, 15);
    }

    public MenuScroller(FJPopupMenu menu) {
        this(menu, 15);
    }

    /**
     * Registers a JMenu to have scrolling capabilities when the menu has
     * a lot of items. When there are a lot of items the menu will scroll instead
     * of shown as a columnar menu. The default value of 150 for interval is used.
     *
     * @param menu        menu to have scrolling applied
     * @param scrollCount the number of items to display at one time
     */
    public MenuScroller(FJMenu menu, int scrollCount) {
        this(menu, scrollCount, 150);
    }

    public MenuScroller(FJPopupMenu menu, int scrollCount) {
        this(menu, scrollCount, 150);
    }

    /**
     * Registers a JMenu to have scrolling capabilities when the menu has
     * a lot of items. When there are a lot of items the menu will scroll instead
     * of shown as a columnar menu.
     *
     * @param menu     menu to have scrolling applied
     * @param interval the scrolling interval when tracking the buttons, in milliseconds
     */
    public MenuScroller(FJMenu menu, int scrollCount, int interval) {
        this(menu, scrollCount, interval, 0, 0);
    }

    public MenuScroller(FJPopupMenu menu, int scrollCount, int interval) {
        this(menu, scrollCount, interval, 0, 0);
    }

    /**
     * Registers a JMenu to have scrolling capabilities when the menu has
     * a lot of items. When there are a lot of items the menu will scroll instead
     * of shown as a columnar menu.
     *
     * @param menu             menu to have scrolling applied
     * @param interval         the scrolling interval when tracking the buttons, in milliseconds
     * @param topFixedCount    keep the top number of items from scrolling
     * @param bottomFixedCount keep the bottom number of items from scrolling
     */
    public MenuScroller(FJMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        // setValues runs while menu is still null, so the setScrollCount call inside it does not
        // click the menu; menu must be assigned before init, whose listener wiring reads it.
        setValues(scrollCount, interval, topFixedCount, bottomFixedCount);
        this.menu = menu;
        menu.addMenuListener(menuListener);
        init();
    }

    public MenuScroller(FJPopupMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        setValues(scrollCount, interval, topFixedCount, bottomFixedCount);
        this.popupMenu = menu;
        menu.addPopupMenuListener(menuListener);
        init();
    }

    /**
     * Builds the search field and wires the listeners; addListeners reads menu and popupMenu, so
     * this must run after one of them is assigned.
     */
    public void init() {
        searchField = new SearchMenuItem();
        addListeners();
    }

    private void setValues(int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        if (scrollCount <= 0 || interval <= 0)
            throw new IllegalArgumentException("scrollCount and interval must be greater than 0");
        else if (topFixedCount < 0 || bottomFixedCount < 0)
            throw new IllegalArgumentException("topFixedCount and bottomFixedCount cannot be negative");
        // The arrow rows must exist before setInterval, which forwards the delay to their timers;
        // each timer is built with the interval field, still 0 on this first call, and gets its
        // real delay from setInterval two lines below.
        upItem = new MenuScrollItem(MenuIcon.UP, -1);
        downItem = new MenuScrollItem(MenuIcon.DOWN, +1);
        setScrollCount(scrollCount);
        setInterval(interval);
        setTopFixedCount(topFixedCount);
        setBottomFixedCount(bottomFixedCount);
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        if (interval <= 0)
            throw new IllegalArgumentException("interval must be greater than 0");
        upItem.setInterval(interval);
        downItem.setInterval(interval);
        this.interval = interval;
    }

    public int getscrollCount() {
        return scrollCount;
    }

    public void setScrollCount(int scrollCount) {
        if (scrollCount <= 0)
            throw new IllegalArgumentException("scrollCount must be greater than 0");
        this.scrollCount = scrollCount;
        // When attached to an FJMenu the menu is clicked, then the default MenuSelectionManager's
        // selected path is cleared, which closes any open menu; the new count is used the next
        // time the menu opens and setMenuItems runs.
        if (menu != null) {
            menu.doClick();
        }
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    public int getTopFixedCount() {
        return topFixedCount;
    }

    public void setTopFixedCount(int topFixedCount) {
        // Raises firstIndex so the scroll window does not start inside the new fixed top block; it
        // is not lowered when the count shrinks.
        firstIndex = Math.max(firstIndex, topFixedCount);
        this.topFixedCount = topFixedCount;
    }

    public int getBottomFixedCount() {
        return bottomFixedCount;
    }

    public void setBottomFixedCount(int bottomFixedCount) {
        this.bottomFixedCount = bottomFixedCount;
    }

    /**
     * Detaches the listener so later opens and closes no longer snapshot, rebuild or restore the
     * menu.
     */
    public void dispose() {
        if (menu != null) {
            menu.removeMenuListener(menuListener);
            menu = null;
        }
        if (popupMenu != null) {
            popupMenu.removePopupMenuListener(menuListener);
            popupMenu = null;
        }
    }

    public void finalize() throws Throwable {
        dispose();
    }

    /**
     * Runs as the menu is about to show: it snapshots the children, measures the widest one and
     * rebuilds only when the items outnumber the fixed rows plus the window. With scrollCount 15
     * and no fixed rows, 15 items show unchanged and 16 get scrolled.
     */
    private void setMenuItems() {
        if (menu != null) {
            menuItems = menu.getMenuComponents();
            largestComponentDim = getLargestComponentDim(menu.getPopupMenu());
        }
        if (popupMenu != null) {
            menuItems = popupMenu.getComponents();
            largestComponentDim = getLargestComponentDim(popupMenu);
        }

        if (menuItems.length > topFixedCount + scrollCount + bottomFixedCount) {
            refreshMenu();
        }
    }

    /**
     * Widths are only known after layout, so the items are moved into a temporary JPopupMenu that
     * is shown and hidden just to measure them. Container.add takes each component from its old
     * parent, so the source is empty meanwhile and gets the items back in the same order. The
     * returned height is always SCROLL_ITEM_HEIGHT.
     */
    private Dimension getLargestComponentDim(Container container) {
        int maxWidth = 0;
        int currentWidth = 0;

        JPopupMenu menu = new JPopupMenu();
        for (Component item : container.getComponents()) {
            menu.add(item);
        }
        menu.setVisible(true);

        for (Component item : menu.getComponents()) {
            currentWidth = item.getWidth();
            if (currentWidth > maxWidth) {
                maxWidth = currentWidth;
            }
        }
        menu.setVisible(false);

        for (Component item : menu.getComponents()) {
            container.add(item);
        }
        menu.removeAll();
        return new Dimension(maxWidth, SCROLL_ITEM_HEIGHT);
    }

    /**
     * Undoes refreshMenu when the menu closes: every child, including arrows, separators, glue and
     * the search field, is removed and the snapshot is re-added in its original order, and the
     * arrow timers are stopped so no scroll step fires on a hidden menu.
     */
    private void restoreMenuItems() {
        JComponent container = menu == null ? popupMenu : menu;
        container.removeAll();
        for (Component component : menuItems) {
            container.add(component);
        }
        upItem.stopScroll();
        downItem.stopScroll();
    }

    /**
     * Menu row holding a find icon and a text field laid out left to right with half-space gaps;
     * its preferred size is the panel's, and changes to its text field drive refreshMenu through
     * addListeners.
     */
    private class SearchMenuItem extends FJMenuItem {

        JPanel panel = new JPanel(new BorderLayout());
        FJTextField field = new FJTextField();

        public SearchMenuItem() {
            ResizableIcon ico = new edit_find();
            ico.setDimension(BoxConstants.SPACE16);
            panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
            panel.add(Box.createRigidArea(new Dimension(BoxConstants.HALF_SPACE)));
            panel.add(new JLabel(ico));
            panel.add(Box.createRigidArea(new Dimension(BoxConstants.HALF_SPACE)));
            panel.add(field);
            add(panel);
            setBorder(null);
        }

        public Dimension getPreferredSize() {
            return panel.getPreferredSize();
        }

        public FJTextField getTextField() {
            return field;
        }

    }

    /**
     * Rebuilds the visible menu from menuItems. It filters by the search text and clamps
     * firstIndex. It then adds, from top to bottom: the search field (popup only), the fixed top
     * items, an optional separator and the up arrow. Next come the scroll window, then glue and
     * the down arrow when the window is full. An optional separator, the fixed bottom items and a
     * trailing gap close the list.
     */
    private void refreshMenu() {
        if (menuItems != null && menuItems.length > scrollCount) {

            String filterText = searchField.getTextField().getText().trim();
            List<Component> filteredItems = new ArrayList<>();
            // A blank filter, after trimming, keeps every item in its original order.
            if (filterText == null || filterText.isEmpty()) {
                filteredItems.addAll(Arrays.asList(menuItems));
            } else {
                for (int j = 0; j < menuItems.length; j++) {
                    Component menuItem = menuItems[j];
                    String menuText = "";
                    if (menuItem instanceof JMenuItem) {
                        menuText = ((JMenuItem) menuItem).getText();
                    }
                    // Case-insensitive substring match on the item text. Components that are not
                    // JMenuItems have empty text, so any non-empty filter drops them, separators
                    // included. The fixed top and bottom items are always kept.
                    if (j < topFixedCount || j >= menuItems.length - bottomFixedCount
                            || menuText.toLowerCase().contains(filterText.toLowerCase()))
                        filteredItems.add(menuItem);
                }
            }

            // Clamp firstIndex to windows that end before the bottom block; the upper bound is
            // applied last, so it wins when few items match. With 20 items, 2 top, 1 bottom and
            // scrollCount 10 the range is 2 to 7, so 9 becomes 7. With 5 items, no fixed rows and
            // scrollCount 10 it becomes -5, and the loop below skips the negative indexes.
            firstIndex = Math.max(topFixedCount, firstIndex);
            firstIndex = Math.min(filteredItems.size() - bottomFixedCount - scrollCount, firstIndex);

            // Each arrow is enabled only when items remain beyond the window in its direction; a
            // disabled arrow draws a hollow triangle through MenuIcon.
            upItem.setEnabled(firstIndex > topFixedCount);
            downItem.setEnabled(firstIndex + scrollCount < filteredItems.size() - bottomFixedCount);

            JComponent container = menu == null ? popupMenu : menu;
            // Remove all components from the container without removing the search field
            List<Component> comps = Arrays.asList(menu == null ? popupMenu.getComponents() : menu.getMenuComponents());
            for (Component comp : comps) {
                // The search field is left in place, so after the first rebuild it stays the first
                // row and its text field is not taken out of the menu while the user types.
                if (menuItems.length > scrollCount && comp.equals(searchField))
                    continue;

                container.remove(comp);
            }
            // A vertical BoxLayout stacks the rows in the order they are added below.
            container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));
            // Only popup menus get the search field, and only when it is not already a child; an
            // FJMenu scroller never shows it, so its filter stays empty.
            if (menuItems.length > scrollCount && comps.indexOf(searchField) == -1 && menu == null) {
                container.add(searchField);
            }
            // The filter keeps the fixed top items at the start of the filtered list, so the first
            // topFixedCount entries are exactly those items.
            for (int i = 0; i < topFixedCount; i++) {
                container.add(filteredItems.get(i));
            }
            if (topFixedCount > 0)
                container.add(new JSeparator());
            container.add(upItem);
            menuItemsAdded = 0;
            // Only indexes past the fixed top items are added, and menuItemsAdded counts them to
            // tell whether the window is full.
            for (int i = firstIndex; i < scrollCount + firstIndex; i++) {
                if (i >= topFixedCount) {
                    container.add(filteredItems.get(i));
                    menuItemsAdded++;
                    // Separators keep their own preferred height and only take the common width,
                    // so they are not stretched to a full row.
                    if(filteredItems.get(i) instanceof JSeparator) {
                        int height = filteredItems.get(i).getPreferredSize().height;
                        GuiFactory.setSizes(filteredItems.get(i), new Dimension(largestComponentDim.width, height));
                        continue;
                    }
                    GuiFactory.setSizes(filteredItems.get(i), largestComponentDim);
                }
            }
            // The down arrow and the glue above it appear only when the window is full; with fewer
            // matches the list ends right after the last match.
            if (menuItemsAdded == scrollCount) {
                container.add(Box.createVerticalGlue());
                container.add(downItem);
            }
            if (bottomFixedCount > 0)
                container.add(new JSeparator());
            // Fixed bottom items are the last bottomFixedCount entries of the filtered list, which
            // the filter always keeps.
            for (int i = filteredItems.size() - bottomFixedCount; i < filteredItems.size(); i++)
                container.add(filteredItems.get(i));
            container.add(Box.createRigidArea(BoxConstants.HALF_SPACE));
            // The up arrow's parent is the container that received the rows; validating and
            // repainting it makes the new layout show while the menu stays open.
            JComponent parent = (JComponent) upItem.getParent();
            GuiFactory.setSizes(upItem, largestComponentDim);
            GuiFactory.setSizes(downItem,largestComponentDim);
            if(menu == null) {
                GuiFactory.setSizes(searchField, largestComponentDim);
            }
            parent.validate();
            parent.repaint();
        }
    }

    private void addListeners() {
        // Exactly one of popupMenu and menu must be set; this is checked only when assertions are
        // enabled.
        assert popupMenu != null ^ menu != null;

        // Each text change refilters and rebuilds the menu, so matching follows the user's typing.
        TextChangeAdapter.add(searchField.getTextField(), new TextChangeListener() {
            @Override
            public void textChanged(Object src) {
                refreshMenu();
            }
        });

        if(popupMenu != null) {
            // The arrows also listen for menu keys: a key press stops their scrolling and a
            // release restarts it only if the pointer still arms that arrow.
            popupMenu.addMenuKeyListener(upItem);
            popupMenu.addMenuKeyListener(downItem);
            popupMenu.addMouseWheelListener(new MouseWheelListener() {
                @Override
                public void mouseWheelMoved(MouseWheelEvent mwe) {
                    scrollIfNecessary(mwe);
                }
            });
        }
        if(menu != null) {
            menu.addMenuKeyListener(upItem);
            menu.addMenuKeyListener(downItem);
            menu.getPopupMenu().addMouseWheelListener(new MouseWheelListener() {
                @Override
                public void mouseWheelMoved(MouseWheelEvent mwe) {
                    scrollIfNecessary(mwe);
                }
            });
        }
    }

    /**
     * Wheel scrolling works only when the menu has more items than scrollCount and the last
     * rebuild filled the window. Each event moves firstIndex by the wheel rotation, so a rotation
     * of +1 shows the next item, and refreshMenu clamps the result. The event is consumed either
     * way.
     */
    private void scrollIfNecessary(MouseWheelEvent mwe) {
        if(menuItems.length > scrollCount && menuItemsAdded >= scrollCount) {
            firstIndex += mwe.getWheelRotation();
            refreshMenu();
        }
        mwe.consume();
    }

    /**
     * Makes the given item the first scrolled row when it is in the snapshot and the window is
     * full. The index is one into the unfiltered menuItems, and refreshMenu clamps it, so an item
     * near the end lands as low in the window as the bounds allow. menuItems is only set once the
     * menu has opened, and the rebuild runs even when the item is not found.
     */
    public void scrollToMenuItem(JMenuItem mItem) {
        int idx = Arrays.asList(menuItems).indexOf(mItem);
        if(idx >= 0 && menuItems.length > scrollCount && menuItemsAdded >= scrollCount) {
            firstIndex = idx;
        }
        refreshMenu();
    }

    /**
     * Arrow row that scrolls while the pointer rests on it or a button is held on it: entering or
     * pressing starts its repeating timer, and leaving or releasing stops it.
     */
    private class MenuScrollItem extends FJMenuItem
            implements MenuKeyListener {

        private final MenuScrollTimer timer;
        private MouseListener mListener;

        public MenuScrollItem(MenuIcon icon, int increment) {
            super(icon);
            setIcon(icon);
            setDisabledIcon(icon);
            timer = new MenuScrollTimer(increment, MenuScroller.this.interval);
            mListener = new MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    startScroll();
                }

                public void mouseExited(MouseEvent e) {
                    stopScroll();
                }

                public void mousePressed(MouseEvent e) {
                    startScroll();
                }

                public void mouseReleased(MouseEvent e) {
                    stopScroll();
                }
            };
            this.addMouseListener(mListener);
        }

        public void setInterval(int interval) {
            timer.setDelay(interval);
        }

        public void startScroll() {
            // Only an armed item starts the timer, and processMouseEvent arms it on entry and
            // disarms it on exit, so a key release cannot start scrolling while the pointer is
            // elsewhere.
            if (isArmed() && !timer.isRunning()) {
                timer.start();
            }
        }

        public void stopScroll() {
            if (timer.isRunning()) {
                timer.stop();
            }
        }

        /**
         * Mouse events reach only mListener: super.processMouseEvent is never called, so AWT never
         * invokes listeners registered with addMouseListener on this item, mListener's own
         * registration included. Enter and exit also set the armed state that startScroll checks.
         */
        @Override
        protected void processMouseEvent(MouseEvent e) {
            // mListener is null until the constructor assigns it, so events arriving before then
            // are dropped.
            if(mListener != null) {
                int id = e.getID();
                switch (id) {
                    case MouseEvent.MOUSE_ENTERED:
                        setArmed(true);
                        mListener.mouseEntered(e);
                        break;
                    case MouseEvent.MOUSE_EXITED:
                        setArmed(false);
                        mListener.mouseExited(e);
                        break;
                    case MouseEvent.MOUSE_CLICKED:
                        mListener.mouseClicked(e);
                        break;
                    case MouseEvent.MOUSE_RELEASED:
                        mListener.mouseReleased(e);
                        break;
                    case MouseEvent.MOUSE_PRESSED:
                        mListener.mousePressed(e);
                        break;
                    default:
                        break;
                }
            }
        }


        @Override
        public void menuKeyPressed(MenuKeyEvent e) {
            stopScroll();
        }

        @Override
        public void menuKeyReleased(MenuKeyEvent e) {
            startScroll();
        }

        @Override
        public void menuKeyTyped(MenuKeyEvent e) {

        }
    }

    /**
     * Repeating Swing timer that moves firstIndex by its increment on each tick and rebuilds; the
     * increment is -1 for the up arrow and +1 for the down arrow. refreshMenu clamps the index, so
     * holding an arrow at the end leaves the window in place. With the default 150 ms delay the
     * window moves about six to seven rows per second.
     */
    private class MenuScrollTimer extends Timer {

        public MenuScrollTimer(final int increment, int interval) {
            super(interval, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    firstIndex += increment;
                    refreshMenu();
                }
            });
        }
    }

    /**
     * Opening either kind of menu snapshots and rebuilds it, and both closing and cancelling
     * restore the original children.
     */
    private class MenuScrollListener
            implements MenuListener, PopupMenuListener {
        public void menuSelected(MenuEvent e) {
            setMenuItems();
        }

        public void menuDeselected(MenuEvent e) {
            restoreMenuItems();
        }

        public void menuCanceled(MenuEvent e) {
            restoreMenuItems();
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            setMenuItems();
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            restoreMenuItems();
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
            restoreMenuItems();
        }
    }

    /**
     * 10 by 10 triangle icon for the arrows with x points 1, 5 and 9: UP has its apex at y 1 so it
     * points up, and DOWN has its apex at y 9. It ignores the x and y it is given and centres
     * itself on the component; the outline is always grey and the fill is black only when the
     * component is enabled.
     */
    private static enum MenuIcon
            implements ResizableIcon {
        UP(9, 1, 9),
        DOWN(1, 9, 1);

        final int[] xPoints = {1, 5, 9};
        final int[] yPoints;

        private MenuIcon(int... yPoints) {
            this.yPoints = yPoints;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Dimension size = c.getSize();
            Graphics g2 = g.create(size.width / 2 - 5, size.height / 2 - 5, 10, 10);
            g2.setColor(Color.GRAY);
            g2.drawPolygon(xPoints, yPoints, 3);
            if (c.isEnabled()) {
                g2.setColor(Color.BLACK);
                g2.fillPolygon(xPoints, yPoints, 3);
            }
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return 10;
        }

        @Override
        public int getIconHeight() {
            return 10;
        }

        /**
         * The icon has a fixed size, so resize requests are ignored.
         */
        public void setDimension(Dimension newDimension) {
        }
    }
}
