package com.zaldaza.lib.collections;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.misc.Filter;
import com.zaldaza.lib.numeric.MathUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.table.TableModel;

public final class ArrayUtil
{
	public static boolean intersects(Object[] arr1, Object[] arr2)
	{
		return intersects(Arrays.asList(arr1), Arrays.asList(arr2));
	}

	public static boolean intersects(List<?> arr1, List<?> arr2)
	{
		// Nested scan, O(n*m). Elements of arr1 must be non-null, because equals is called on
		// them.
		for (Object o1 : arr1)
			for (Object o2 : arr2)
				if (o1.equals(o2))
					return true;
		return false;
	}

	public static boolean contains(Object[] haystack, Object needle)
	{
		// A null needle matches only null elements; a non-null needle is compared with equals, so
		// null elements are passed over safely.
		if (needle == null)
		{
			for (Object o : haystack)
				if (o == null)
					return true;
		}
		else
		{
			for (Object o : haystack)
				if (needle.equals(o))
					return true;
		}
		return false;
	}

	public static boolean contains(int[] haystack, int needle)
	{
		for (int i : haystack)
			if (i == needle)
				return true;

		return false;
	}

	public static <T> boolean containsAll(Collection<T> haystack, Collection<T> needles)
	{
		for (T needle : needles)
			if (!haystack.contains(needle))
				return false;

		return true;
	}

	public static <T> boolean isEmpty(T[] arr)
	{
		return arr == null || arr.length == 0;
	}
	
	public static <T> boolean isEmpty(Collection<T> arr)
	{
		return arr == null || arr.isEmpty();
	}

	public static <T> T get(T[] arr, int index)
	{
		if (arr == null)
			return null;

		if (index < 0 || index >= arr.length)
			return null;

		return arr[index];
	}

	public static <T> T get(List<T> arr, int index)
	{
		if (arr == null)
			return null;

		if (index < 0 || index >= arr.size())
			return null;

		return arr.get(index);
	}

	/** Compares two collections, considering null and empty to be the same thing. */
	public static <T> boolean areEqual(Collection<T> c1, Collection<T> c2)
	{
		// A null collection and an empty one count as equal; a non-empty c1 falls back to
		// Collection.equals.
		if (isEmpty(c1))
			return isEmpty(c2);
		else
			return c1.equals(c2);
	}

	public static <T> T first(Collection<T> items)
	{
		if (items == null)
			return null;
		// Returns the first element in iteration order, or null for an empty collection. A null
		// element is indistinguishable from an empty collection.
		for (T item : items)
			return item;
		return null;
	}

	/**
	 * Returns the first item of the given type from the given collection.
	 */
	public static <T, U> U find(Collection<T> arr, Class<U> type)
	{
		for (T node : arr)
			if (type.isInstance(node))
				return (U) node;
		return null;
	}

	/**
	 * Returns the last item instance of the specified type from the given array.
	 */
	public static <T, U> U findLast(List<T> arr, Class<U> type)
	{
		if (arr == null)
			return null;

		int size = arr.size();
		for (int i = size - 1; i >= 0; i--)
		{
			T node = arr.get(i);
			if (type.isInstance(node))
				return (U) node;
		}

		return null;
	}

	public static <T, U> List<U> findAll(Collection<T> arr, Class<U> type)
	{
		List<U> found = new ArrayList<U>();
		for (T item : arr)
			if (type.isInstance(item))
				found.add((U) item);
		return found;
	}

	public static <T> List<T> filter(T[] items, Filter<T> filter)
	{
		return filter(Arrays.asList(items), filter);
	}

	public static <T> List<T> filter(Collection<T> items, Filter<T> filter)
	{
		List<T> filtered = new LinkedList<T>();

		// A null filter returns a copy of every item rather than an empty list.
		if (filter == null)
		{
			filtered.addAll(items);
			return filtered;
		}

		for (T item : items)
			if (filter.accept(item))
				filtered.add(item);

		return filtered;
	}

	/**
	 * Iterates through the given iterable, removing all items that the given filter matches.
	 */
	public static <T> void remove(Iterable<T> iterable, Filter<T> filter)
	{
		Iterator<T> iter = iterable.iterator();
		while (iter.hasNext())
			if (filter.accept(iter.next()))
				iter.remove();
	}

	public static <T> void setLength(List<T> list, int targetLength, T fillValue)
	{
		int len = list.size();

		if (len < targetLength)
		{
			List<T> newItems = create(targetLength - len, fillValue);
			list.addAll(newItems);
		}
		else if (len > targetLength)
		{
			// Removes from the end, so the elements that remain never shift. For example, size 5
			// with target 3 removes index 4 and then index 3.
			while (len > targetLength)
				list.remove(--len);
		}
	}

	/**
	 * Returns a list containing all items of inList that are not null.
	 */
	public static <T> List<T> removeNulls(T... list)
	{
		return removeNulls(Arrays.asList(list));
	}

	public static <T> List<T> removeNulls(List<T> inList)
	{
		int count = 0;
		for (T item : inList)
			if (item != null)
				count++;

		// When there are no nulls, the input list itself is returned, not a copy; callers must not
		// assume the result is independent of it.
		if (count == inList.size())
			return inList;

		List<T> outList = new ArrayList<T>(count);
		for (T item : inList)
			if (item != null)
				outList.add(item);

		return outList;
	}

	/**
	 * Returns the index of the column with the specified name in the specified table model, or -1 if no such column exists.
	 */
	public static int getColumnIndex(String columnName, TableModel tm)
	{
		if (columnName == null)
			return -1;
		// Scans from the last column, so when names repeat, the highest matching index is
		// returned.
		for (int i = tm.getColumnCount() - 1; i >= 0; i--)
		{
			String colName = tm.getColumnName(i);
			if (columnName.equals(colName))
				return i;
		}
		return -1;
	}

	/**
	 * Adds count new rows to the given Vector of Vectors (representing a TableModel). The
	 * inserted rows will have the same number of columns as the first row in the table. The
	 * new row elements are set to null.
	 */
	public static void createRows(Vector rows, int insertIndex, int count)
	{
		int columns;
		// The column count is taken from the first row; an empty table gives rows with zero
		// columns.
		if (rows.size() == 0)
			columns = 0;
		else
			columns = ((Vector) rows.get(0)).size();
		for (int i = 0; i < count; i++)
		{
			Vector newRow = new Vector(columns);
			newRow.setSize(columns);
			// Each row goes in at the same insertIndex, so later rows end up ahead of earlier
			// ones. They are all identical, so the order does not matter.
			rows.add(insertIndex, newRow);
		}
	}

	/**
	 * Adds count new columns to the given Vector of Vectors (representing a TableModel). The
	 * inserted columns will have default null entries in each row.
	 */
	public static void createColumns(Vector rows, int insertIndex, int count)
	{
		for (Object row : rows)
			((Vector) row).addAll(insertIndex, create(count, null));
	}

	/**
	 * Removes the specified column for the given Vector of Vectors.
	 */
	public static void removeColumn(Vector rows, int colIndex)
	{
		for (Object row : rows)
			((Vector) row).remove(colIndex);
	}

	/**
	 * Removes a single element from the given array.
	 */
	public static <T> T[] remove(T[] original, int index)
	{
		return remove(original, index, 1);
	}

	/**
	 * Removes a sequence of elements from the given array.
	 */
	public static <T> T[] remove(T[] original, int index, int count)
	{
		Class<?> ct = original.getClass().getComponentType();

		// The result keeps the runtime component type of the original. index + count must not
		// exceed original.length. Example: length 5, index 1, count 2 gives length 3, made of
		// original[0], original[3] and original[4].
		T[] result = (T[]) Array.newInstance(ct, original.length - count);
		System.arraycopy(original, 0, result, 0, index);
		System.arraycopy(original, index + count, result, index, result.length - index);
		return result;
	}

	public static <T> T[] insert(T[] original, T[] values, int index)
	{
		// copy array with expanded room
		Class<?> ct = original.getClass().getComponentType();
		T[] newArr = (T[]) Array.newInstance(ct, original.length + values.length);
		System.arraycopy(original, 0, newArr, 0, index);
		System.arraycopy(values, 0, newArr, index, values.length);
		System.arraycopy(original, index, newArr, index + values.length, original.length - index);
		return newArr;
	}

	public static <T> T[] insert(T[] original, int index, int count)
	{
		// copy array with expanded room
		Class<?> ct = original.getClass().getComponentType();
		T[] newArr = (T[]) Array.newInstance(ct, original.length + count);
		System.arraycopy(original, 0, newArr, 0, index);
		// The gap [index, index + count) is left null in the new array.
		System.arraycopy(original, index, newArr, index + count, original.length - index);
		return newArr;
	}

	public static double[] insert(double[] original, double[] values, int index)
	{
		// copy array with expanded room
		double[] newArr = new double[original.length + values.length];
		System.arraycopy(original, 0, newArr, 0, index);
		System.arraycopy(values, 0, newArr, index, values.length);
		System.arraycopy(original, index, newArr, index + values.length, original.length - index);
		return newArr;
	}

	/**
	 * Returns a new list containing the items at the given indices; indices out of range are skipped.
	 */
	public static <T> List<T> getIndices(List<T> arr, List<Integer> indices)
	{
		List<T> items = new ArrayList<T>(indices.size());
		for (int i : indices)
			if (i >= 0 && i < arr.size())
				items.add(arr.get(i));
		return items;
	}

	/**
	 * Removes a single element from the given array.
	 */
	public static double[] remove(double[] original, int index)
	{
		double[] arr = new double[original.length - 1];
		System.arraycopy(original, 0, arr, 0, index);
		System.arraycopy(original, index + 1, arr, index, arr.length - index);
		return arr;
	}

	/**
	 * Removes the elements at the given indices from the DefaultListModel, and returns the updated reference index.
	 * 
	 * @param refIndex
	 *            optional index position that will be updated (shifted) during removal
	 * @return return the updated reference index position
	 */
	public static int removeIndices(DefaultListModel l, int[] indices, int refIndex)
	{
		int ret = refIndex;

		// This sorts the caller's array in place. Removal then runs from the highest index down,
		// so each removal leaves the lower indices still to be removed unchanged.
		Arrays.sort(indices);

		// remove from bottom up
		for (int i = indices.length - 1; i >= 0; i--)
		{
			int index = indices[i];

			// refIndex moves down once for every removed index below it. Example: removing [1, 3]
			// with refIndex 4 returns 2. Removing refIndex itself leaves it unchanged.
			if (index < ret)
				ret--;

			l.remove(index);
		}

		return ret;
	}

	/**
	 * Returns a new array excluding the items at the given indices.
	 */
	public static double[] removeIndices(double[] arr, List<Integer> indices)
	{
		int currentIndex = 0;
		double[] out = new double[arr.length];
		for (int i = 0; i < arr.length; i++)
		{
			// List.contains makes this O(n*k). An index that appears twice is still removed only
			// once.
			if (!indices.contains(i))
			{
				out[currentIndex] = arr[i];
				currentIndex++;
			}
		}

		return subarray(out, 0, currentIndex);
	}

	/**
	 * Removes the elements at the given indices list.
	 * 
	 * @param refIndex
	 *            optional index position that will be updated (shifted) during removal
	 * @return return the updated reference index position
	 */
	public static <T> int removeIndices(List<T> arr, List<Integer> indices, int refIndex)
	{
		int ret = refIndex;

		List<Integer> indices_ = new ArrayList<Integer>(indices);
		// Indices are sorted on a copy, in descending order, so the caller's list is not
		// reordered. A duplicate index would remove two different elements.
		Collections.sort(indices_, Collections.reverseOrder());

		// remove from bottom up
		for (Integer index : indices_)
		{
			if (index < ret)
				ret--;

			arr.remove((int) index);
		}

		return ret;
	}

	public static double[] moveItems(double[] arr, List<Integer> indices, int to)
	{
		double[] items = new double[indices.size()];
		for (int i = 0; i < items.length; i++)
		{
			items[i] = arr[indices.get(i)];
		}

		// Values are captured before removal. `to` is a position in the shortened array, not in
		// the original.
		arr = ArrayUtil.removeIndices(arr, indices);

		return insert(arr, items, to);
	}

	public static <T> void moveItems(List<T> arr, List<Integer> indices, int to)
	{
		List<T> items = new ArrayList<T>(indices.size());
		for (int index : indices)
			items.add(arr.get(index));

		// The adjusted position that removeIndices returns is discarded, so `to` is used as an
		// index into the list after removal.
		removeIndices(arr, indices, to);

		arr.addAll(to, items);
	}

	/**
	 * Returns a region of the given array as a new array.
	 */
	public static double[] subarray(double[] arr, int offset, int length)
	{
		double[] result = new double[length];
		System.arraycopy(arr, offset, result, 0, length);
		return result;
	}

	public static <T> Vector<T> create(int size, T initValue)
	{
		Vector<T> arr = new Vector<T>(size);
		arr.setSize(size);
		Collections.fill(arr, initValue);
		return arr;
	}

	public static <T> T[] createArray(int size, T initValue)
	{
		// The component type comes from initValue's runtime class, so initValue must be non-null.
		T[] arr = (T[]) Array.newInstance(initValue.getClass(), size);
		Arrays.fill(arr, initValue);
		return arr;
	}

	public static int[] toIntArray(List<Integer> list)
	{
		int[] arr = new int[list.size()];
		for (int i = 0; i < arr.length; i++)
			arr[i] = list.get(i);
		return arr;
	}

	/** Converts an array of strings to an array of doubles. */
	public static double[] toDoubleArray(String... values) throws NumberFormatException
	{
		double[] nums = new double[values.length];
		for (int i = 0; i < nums.length; i++)
			nums[i] = Double.parseDouble(values[i]);
		return nums;
	}

	public static List<Integer> toList(int... arr)
	{
		// arr.length is read before the null check, so a null array throws here and the check
		// below never guards anything.
		List<Integer> list = new ArrayList<Integer>(arr.length);
		if (arr != null)
			for (int i : arr)
				list.add(i);

		return list;
	}

	public static double[] toDoubleArray(List<? extends Number> list)
	{
		double[] arr = new double[list.size()];
		int i = 0;
		for (Number value : list)
			arr[i++] = (value == null ? Double.NaN : value.doubleValue());
		return arr;
	}

	public static List<Double> toDoubleList(double... arr)
	{
		List<Double> list = new ArrayList<Double>(arr.length);
		for (double i : arr)
			list.add(i);

		return list;
	}

	public static double[] doubles(int num, double initValue)
	{
		double[] arr = new double[num];
		Arrays.fill(arr, initValue);
		return arr;
	}

	/**
	 * @param klass
	 *            the specific type of the array elements
	 */
	public static <T> T[] toArray(List<T> list, Class<? extends T> klass)
	{
		T[] arr = (T[]) Array.newInstance(klass, list.size());
		return list.toArray(arr);
	}

	/**
	 * Creates a List containing the integers from start up to, but excluding, end.
	 */
	public static List<Integer> range(int start, int end)
	{
		return range(start, end, 1);
	}

	public static List<Integer> range(int start, int end, int step)
	{
		// A partial last step still counts, so the last value below end is kept. The values always
		// run start, start + step, and so on, so a step whose sign points away from end still
		// produces count values. Example: (0, 10, 3) gives 0, 3, 6, 9.
		int count = (Math.abs(start - end) + Math.abs(step) - 1) / Math.abs(step);
		List<Integer> arr = new ArrayList<Integer>(count);

		for (int i = 0; i < count; i++)
			arr.add(start + step * i);

		return arr;
	}

	public static double[] range(double start, double end, double step, boolean inclusive)
	{
		int count = (int) (Math.abs(start - end) / Math.abs(step));
		// end is added only when start + step * count hits it exactly in floating point. Example:
		// (0, 1, 0.5, true) gives 0, 0.5, 1.
		if (inclusive && start + step * count == end)
			count++;
		double[] arr = new double[count];

		for (int i = 0; i < count; i++)
			arr[i] = start + step * i;

		return arr;
	}

	public static double sum(double[] arr)
	{
		double sum = 0;
		for (double v : arr)
			sum += v;
		return sum;
	}

	public static int sum(int[] arr)
	{
		int sum = 0;
		for (int v : arr)
			sum += v;
		return sum;
	}

	public static double product(double[] arr)
	{
		double product = 1;
		for (double v : arr)
			product *= v;
		return product;
	}

	public static int product(int[] arr)
	{
		int product = 1;
		for (int v : arr)
			product *= v;
		return product;
	}

	public static float min(float[] arr)
	{
		// An empty array returns Float.MAX_VALUE; max below likewise returns -Float.MAX_VALUE.
		float min = Float.MAX_VALUE;
		for (float f : arr)
			min = Math.min(min, f);
		return min;
	}

	public static float max(float[] arr)
	{
		float max = -Float.MAX_VALUE;
		for (float f : arr)
			max = Math.max(max, f);
		return max;
	}

	/**
	 * Bisects a scale factor so that the sum of src * scale, with each value floored at its
	 * minimum, comes within threshold of targetSum. The floored values are written to dst and the
	 * reached sum is returned. minVals must be non-empty; when it is shorter than src, its last
	 * value applies to the remaining entries.
	 */
	public static double scaleArrayToSum(double[] src, double[] dst, double targetSum, double[] minVals, double threshold,
			int maxIterations)
	{
		int N = src.length;

		int reps = 0;
		double sum = 0;

		double ptA = 0; // lower bound of the scale
		// The upper bound starts at 1, and the first guess is the unclamped ratio. A guess that
		// undershoots is averaged toward ptB, which is still 1.
		double ptB = 1;
		double appliedScale = targetSum / sum(src);

		// The pre-increment means at most maxIterations - 1 passes run. If no pass runs, 0 is
		// returned.
		while (++reps < maxIterations)
		{
			// scale all items, raising any below their minimum value to that minimum
			int numMinned = 0;
			sum = 0;
			for (int i = 0; i < N; i++)
			{
				double minVal;

				if (i >= minVals.length)
					minVal = minVals[minVals.length - 1];
				else
					minVal = minVals[i];

				double x = src[i] * appliedScale;
				if (x <= minVal)
				{
					numMinned++;
					x = minVal;
				}

				sum += x;
				dst[i] = x;
			}

			if (Math.abs(sum - targetSum) < threshold)
				// solution found
				return sum;
			else if (numMinned == N && sum > targetSum)
				// impossible solution, all minned
				return sum;

			if (sum > targetSum)
			{
				ptB = appliedScale;
				appliedScale = (appliedScale + ptA) / 2.0;
			}
			else
			// sum < targetSum
			{
				ptA = appliedScale;
				appliedScale = (appliedScale + ptB) / 2.0;
			}
		}

		return sum; // no solution within maxIterations
	}

	/**
	 * Interpolates a Y value from X position in the histogram, using linear interpolation
	 */
	public static double interpolateHistogramValueLin(double channel, double hist[])
	{
		// channel is pinned into [0, length - 1]. When the fractional part is nearly zero,
		// upperChannel is never read, which avoids indexing past the end at the last channel.
		channel = MathUtil.pin(channel, 0, hist.length - 1);

		int lowerChannel = (int) channel;
		int upperChannel = (int) (channel + 1);
		double decimal = channel - lowerChannel;

		// A fraction below 0.001 counts as integral and returns the sample itself, with no
		// interpolation.
		if (decimal < .001) // if integer
			return hist[lowerChannel];

		return hist[lowerChannel] + (hist[upperChannel] - hist[lowerChannel]) * decimal;
	}

	public static void add(List<Integer> arr, int value)
	{
		int len = arr.size();
		for (int i = 0; i < len; i++)
			arr.set(i, arr.get(i) + value);
	}

	public static <T> void truncate(List<T> list, int length)
	{
		while (list.size() > length)
			list.remove(list.size() - 1);
	}

	public static <T> void removeAll(List<T> list, T o)
	{
		int index;
		// lastIndexOf means the search and removal run from the back.
		while ((index = list.lastIndexOf(o)) >= 0)
			list.remove(index);
	}

	public static <T> List<T> copy(List<T> arr)
	{
		return new ArrayList<T>(arr);
	}

	public static <T> Set<T> copy(Set<T> arr)
	{
		return new HashSet<T>(arr);
	}

	public static <T> IdentitySet<T> copy(IdentitySet<T> arr)
	{
		return new IdentitySet<T>(arr);
	}

	/**
	 * Removes all elements from the destination list and then adds all elements of the source collection into it.
	 */
	public static <T> void copyTo(Collection<T> src, List<T> dest)
	{
		dest.clear();
		dest.addAll(src);
	}

	/**
	 * Returns a list containing all items from the iterator.
	 */
	public static <T> List<T> toList(Iterator<T> iter)
	{
		List<T> l = new LinkedList<T>();
		while (iter.hasNext())
			l.add(iter.next());

		return l;
	}

	/**
	 * Clamps the elements of the given array to [min .. max]. If min is NaN, then the lower bound is not checked. If max
	 * is NaN then the upper bound is ignored.
	 */
	public static void clamp(double arr[], double min, double max)
	{
		for (int i = 0; i < arr.length; i++)
			if (min != Double.NaN && arr[i] < min)
				arr[i] = min;
			else if (max != Double.NaN && arr[i] > max)
				arr[i] = max;
	}

	/**
	 * Creates and returns a new hashset and populates it with the given objects.
	 */
	public static <T> HashSet<T> set(T... objects)
	{
		return hashSet(objects);
	}

	public static <T> HashSet<T> hashSet(T... objects)
	{
		HashSet<T> set = new HashSet<T>(objects.length);
		for (T o : objects)
			set.add(o);
		return set;
	}

	/**
	 * Returns the index of the first array element matching the specified target value or -1 if the value isn't found.
	 */
	public static <T> int indexOf(T[] arr, T target)
	{
		for (int i = 0; i < arr.length; i++)
		{
			T item = arr[i];
			// StringUtil.areEqual is used so that a null target can match a null element.
			if (StringUtil.areEqual(item, target))
				return i;
		}
		return -1;
	}

	public static <T> int indexOf(Collection<T> arr, T target)
	{
		int i = 0;
		for (T item : arr)
		{
			if (StringUtil.areEqual(item, target))
				return i;
			i++;
		}
		return -1;
	}

	/**
	 * Returns the indices of the given list that are present in the given collection. These are sorted in order of the
	 * given haystack list.
	 * 
	 * @param needles
	 *            may be null or empty
	 */
	public static <T> List<Integer> indicesOf(List<T> haystack, Collection<T> needles)
	{
		int cnt = needles == null ? 0 : needles.size();
		List<Integer> indices = new ArrayList<Integer>();
		if (cnt == 0)
			return indices;

		int i = 0;
		for (T item : haystack)
		{
			if (needles.contains(item))
			{
				indices.add(i);
				// Every matching position is reported, including duplicates in haystack.
			}
			i++;
		}

		return indices;
	}

	/**
	 * Searches and returns the first element of the collection which is not present in the alreadyTaken set, or null if
	 * all items are already taken or the collection is empty.
	 */
	public static <T> T pickUntaken(Collection<T> choices, Collection<T> alreadyTaken)
	{
		if (isEmpty(choices))
			return null;
		// With nothing taken, the first choice is returned directly, without scanning.
		if (isEmpty(alreadyTaken))
			return choices.iterator().next();
		for (T o : choices)
			if (!alreadyTaken.contains(o))
				return o;
		return null;
	}

	/**
	 * Returns the result of an array concatenation where any of the additional arrays may be null (in which case they
	 * are ignored).
	 */
	public static <T> T[] concatAll(T[] first, T[]... rest)
	{
		int totalLength = first.length;
		for (T[] array : rest)
		{
			if (array != null)
				totalLength += array.length;
		}

		// copyOf keeps the runtime type of first and leaves room for the rest. Null arrays in rest
		// add no length and are skipped.
		T[] result = Arrays.copyOf(first, totalLength);
		int offset = first.length;
		for (T[] array : rest)
		{
			if (array != null)
			{
				System.arraycopy(array, 0, result, offset, array.length);
				offset += array.length;
			}
		}

		return result;
	}
}
