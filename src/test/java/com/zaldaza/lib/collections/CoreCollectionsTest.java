/*
 * Tests the listenable collections and the collection helpers, and each assertion gives a worked
 * case of the expected results. ListenableList is checked for the events it sends before and after
 * each change, including changes made through iterators and sublists, and for moves.
 * ListenableCollection passes on change events from its members only while they are in it.
 * ProxyList, RollingBuffer, Slice, ArrayUtil and MapUtil are checked on small literal inputs.
 */
package com.zaldaza.lib.collections;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.collections.ListenableCollection.CollectionChangeEvent;
import com.zaldaza.lib.event.ChangeDelegate;
import com.zaldaza.lib.event.FJChangeEvent;
import com.zaldaza.lib.event.ListenableDelegate;
import com.zaldaza.lib.models.Listenable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CoreCollectionsTest {

	/** An item that tells of its own changes. */
	static class Item implements Listenable {
		/**
		 * Change events dispatched here reach listeners registered with this item, including a
		 * collection holding it.
		 */
		final ChangeDelegate delegate = new ChangeDelegate(this);

		public ListenableDelegate<FJChangeEvent> getDelegate() {
			return delegate;
		}
	}

	/** Job 31: listeners hear of a change before it happens, then of what was added and removed. */
	@Test
	void listEventsTellWhatChanged() {
		ListenableList<String> list = new ListenableList<String>();
		List<String> log = new ArrayList<String>();
		// The impending listener runs before the change, so it logs the size before it.
		list.addImpendingChangeListener(e -> log.add("before " + list.size()));
		list.addChangeListener(e -> {
			CollectionChangeEvent<?> c = (CollectionChangeEvent<?>) e;
			log.add("+" + c.getAddedItems() + " -" + c.getRemovedItems());
		});
		list.addAll(Arrays.asList("a", "b", "c"));
		list.set(1, "B");
		list.remove("a");
		Iterator<String> it = list.iterator();
		it.next();
		it.remove();
		// Traced: addAll at size 0 adds [a, b, c]; set(1, "B") at size 3 replaces b with B;
		// remove("a") at size 3; then the iterator removes B at size 2, leaving [c].
		assertEquals(Arrays.asList("before 0", "+[a, b, c] -[]", "before 3", "+[B] -[b]", "before 3", "+[] -[a]", "before 2", "+[] -[B]"), log);
		assertEquals(Arrays.asList("c"), new ArrayList<String>(list));
		log.clear();
		// Removing an absent item still sends the impending event but no change event.
		list.remove("zzz");
		assertEquals(Arrays.asList("before 1"), log);
	}

	@Test
	void sublistsMovesAndContentListeners() {
		ListenableList<String> list = new ListenableList<String>(new ArrayList<String>(Arrays.asList("a", "b", "c", "d")));
		List<FJChangeEvent> heard = new ArrayList<FJChangeEvent>();
		list.addChangeListener(heard::add);
		// Adding at the end of subList(1, 3) inserts x before d in the backing list; the event
		// comes from the list itself.
		list.subList(1, 3).add("x");
		assertEquals(Arrays.asList("a", "b", "c", "x", "d"), new ArrayList<String>(list));
		assertEquals(Arrays.asList("x"), ((CollectionChangeEvent<?>) heard.get(0)).getAddedItems());
		assertSame(list, heard.get(0).getSource());
		// Indices 0 and 1 are taken out first, and 2 indexes what remains: [c, x, d] becomes [c,
		// x, a, b, d].
		list.move(Arrays.asList(0, 1), 2);
		assertEquals(Arrays.asList("c", "x", "a", "b", "d"), new ArrayList<String>(list));

		ListenableCollection<Item> items = new ListenableCollection<Item>(new ArrayList<Item>());
		Item first = new Item(), second = new Item();
		items.add(first);
		List<Object> contentEvents = new ArrayList<Object>();
		// Registered after first was added, yet it still hears first.
		items.addContentChangeListener(e -> contentEvents.add(e.getSource()));
		items.add(second);
		first.delegate.dispatch(new FJChangeEvent(first));
		second.delegate.dispatch(new FJChangeEvent(second));
		items.remove(first);
		// first was removed, so its change is not heard and the log stays [first, second].
		first.delegate.dispatch(new FJChangeEvent(first));
		assertEquals(Arrays.asList(first, second), contentEvents);
	}

	@Test
	void proxiesBuffersSlicesArraysMaps() {
		List<String> target = new ArrayList<String>(Arrays.asList("a", "b"));
		// false gives a read-only view that still sees later changes to target; true lets writes
		// go through to target.
		ProxyList<String> ro = new ProxyList<String>(target, false);
		assertThrows(UnsupportedOperationException.class, () -> ro.add("c"));
		target.add("c");
		assertEquals("c", ro.get(2));
		new ProxyList<String>(target, true).add(0, "z");
		assertEquals("z", target.get(0));

		// Holds three items, so adding 1 to 5 keeps the latest three.
		RollingBuffer<Integer> buf = new RollingBuffer<Integer>(3);
		for (int i = 1; i <= 5; i++)
			buf.add(i);
		assertEquals(Arrays.asList(3, 4, 5), buf.getItems());

		// range is end-exclusive: 0 to 9, or 0, 3, 6, 9 with step 3.
		List<Integer> nums = ArrayUtil.range(0, 10);
		assertEquals(Arrays.asList(0, 3, 6, 9), ArrayUtil.range(0, 10, 3));
		assertEquals(Arrays.asList(0, 1, 2), new Slice(null, 3).get(nums));
		assertEquals(Arrays.asList(8, 9), new Slice(-2).get(nums));
		assertEquals(Arrays.asList(1, 4, 7), new Slice(1, 9, 3).get(nums));
		// A negative step with no start runs from the last item down to index 1, excluded: 9, 7,
		// 5, 3.
		assertEquals(Arrays.asList(9, 7, 5, 3), new Slice(null, 1, -2).get(nums));

		// Removes b and c, the items at indices 1 and 2.
		assertArrayEquals(new String[] { "a", "d" }, ArrayUtil.remove(new String[] { "a", "b", "c", "d" }, 1, 2));
		assertArrayEquals(new String[] { "a", "x", "y", "b" }, ArrayUtil.insert(new String[] { "a", "b" }, new String[] { "x", "y" }, 1));
		// As with list moves, index 0 is taken out first: [2, 3, 4], with 1 placed at index 2.
		assertArrayEquals(new double[] { 2, 3, 1, 4 }, ArrayUtil.moveItems(new double[] { 1, 2, 3, 4 }, Arrays.asList(0), 2));
		List<String> letters = new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e"));
		// Removes the items at indices 3 and 0, d and a, and returns 2, how many were removed.
		assertEquals(2, ArrayUtil.removeIndices(letters, Arrays.asList(3, 0), 3));
		assertEquals(Arrays.asList("b", "c", "e"), letters);
		// Every position of every item asked for, sorted: b at 1 and 3, c at 2.
		assertEquals(Arrays.asList(1, 2, 3), ArrayUtil.indicesOf(Arrays.asList("a", "b", "c", "b"), Arrays.asList("c", "b")));
		assertEquals("c", ArrayUtil.pickUntaken(Arrays.asList("a", "b", "c"), Arrays.asList("a", "b")));
		// 1.5 lies halfway between index 1 (value 2) and index 2 (value 3), giving 2.5.
		assertEquals(2.5, ArrayUtil.interpolateHistogramValueLin(1.5, new double[] { 1, 2, 3, 4 }), 1e-12);

		Map<String, String> m = MapUtil.orderedMap("a", "1", "b", "2", "c");
		// The unpaired trailing "c" adds no entry, and every pair is followed by a comma.
		assertEquals("{ \"a\" : \"1\", \"b\" : \"2\", }", MapUtil.toString(m));
	}
}
