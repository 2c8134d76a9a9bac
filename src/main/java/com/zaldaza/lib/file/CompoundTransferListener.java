/*
 * Fans every transfer callback out to each registered listener, in the order they were added, so
 * several observers can watch one transfer at once.
 */
package com.zaldaza.lib.file;

import java.util.ArrayList;
import java.util.List;

public class CompoundTransferListener implements TransferListener
{
    /**
     * Plain unsynchronized list: a listener added twice gets every event twice, and remove drops
     * only the first match.
     */
    private List<TransferListener> listeners = new ArrayList<TransferListener>();

    public void add(TransferListener l)
    {
        listeners.add(l);
    }

    public void remove(TransferListener l)
    {
        listeners.remove(l);
    }

    @Override
    public void transferComplete(Object context)
    {
        for(TransferListener l : listeners)
        {
            l.transferComplete(context);
        }
    }

    @Override
    public void transferFailed(Object context, Throwable err)
    {
        for(TransferListener l : listeners)
        {
            l.transferFailed(context, err);
        }
    }

    @Override
    public void transferProgress(Object context, long bytesTransferred, long totalBytes)
    {
        for(TransferListener l : listeners)
        {
            l.transferProgress(context, bytesTransferred, totalBytes);
        }
    }

    @Override
    public boolean isCancelled()
    {
        // Counts as cancelled as soon as any one listener says so; listeners after it are not
        // asked.
        for(TransferListener l : listeners)
        {
            if(l.isCancelled())
                return true;
        }
        return false;
    }
}
