/*
 * Keeps recently used URIs newest-first. addURI and add(File) move a URI to index 0 after removing
 * earlier copies, then trim the list to its capacity. The FJFileRef accessors convert stored URIs
 * through FJFileRefFactory and drop those that fail.
 */
package com.zaldaza.lib.file.uri;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FJFileRefFactory;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**A list of URIs with a fixed maximum capacity.  Stores the list in order of most recently added first.*/
public class RecentURIList extends ArrayList<URI> {

    private int capacity;

    public RecentURIList (int capacity) {
        this.capacity = capacity;
    }

    /**
     * The LinkedHashSet keeps the first occurrence of each URI in its original order. The list is
     * not trimmed here, so a longer input can exceed capacity until the next addURI.
     */
    public RecentURIList (List<URI> uris, int capacity) {
        // to eliminate possible duplicates, first convert to a set
        super(new LinkedHashSet<URI>(uris));
        this.capacity = capacity;
    }

    public int getCapacity () {
        return capacity;
    }

    /**
     * Returns true regardless of outcome, matching the List.add contract.
     */
    public boolean add (File file) {
        addURI(file.toURI());
        return true;
    }

    /**
     * Returns null instead of throwing when the factory raises IOException, so callers must check
     * the result.
     */
    public FJFileRef getFJFileRef (int idx) {
        try {
            return FJFileRefFactory.make(get(idx));
        }
        catch (IOException e) {
            Debug.p("Could not create FJFileRef for recent URI: " + e);
            return null;
        }
    }

    /**
     * A capacity of zero or less leaves the list unbounded.
     */
    protected void truncate () {
        if (capacity > 0) {
            ArrayUtil.truncate(this, capacity);
        }
    }

    public void addURI (URI uri) {
        if (uri == null) {
            return;
        }

        // Removing the existing entry first makes re-adding a URI move it to the front instead of
        // duplicating it. For example, [b, a] plus a gives [a, b].
        ArrayUtil.removeAll(this, uri);
        add(0, uri);
        truncate();
    }

    public List<FJFileRef> toFJFileRefList () {
        List<FJFileRef> frefList = new ArrayList<FJFileRef>(size());
        for (int i=0; i<size(); i++) {
            FJFileRef fref = getFJFileRef(i);
            if (fref != null) {
                frefList.add(fref);
            }
        }
        return frefList;
    }
}
