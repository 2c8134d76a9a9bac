package com.zaldaza.lib.file;

/**
 * Follows a data transfer. Progress comes in bytes; listeners that prefer fractional amounts
 * override the double form, which the long form of TransferAdapter forwards to.
 */
public interface TransferListener
{
	/**
	 * FileUtil.transfer calls this only after both streams are closed and only when nothing
	 * failed.
	 */
	void transferComplete(Object context);

	void transferFailed(Object context, Throwable err);

	void transferProgress(Object context, long bytesTransferred, long totalBytes);

	/**
	 * The casts truncate toward zero, so 0.9 is reported as 0.
	 */
	default void transferProgress(Object context, double completion, double total)
	{
		transferProgress(context, (long) completion, (long) total);
	}

	/**
	 * A transfer stops when its listener reports it cancelled.
	 */
	boolean isCancelled();

	/**
	 * Does nothing and never cancels; subclasses override what they need.
	 */
	public static class TransferAdapter implements TransferListener
	{
		@Override
		public void transferComplete(Object context)
		{
		}

		@Override
		public void transferFailed(Object context, Throwable err)
		{
		}

		@Override
		public void transferProgress(Object context, long bytesTransferred, long totalBytes)
		{
			// Subclasses that override only the double form get every byte count as a double.
			transferProgress(context, (double) bytesTransferred, (double) totalBytes);
		}

		@Override
		public void transferProgress(Object context, double completion, double total)
		{
		}

		@Override
		public boolean isCancelled()
		{
			return false;
		}
	}

	/**
	 * Passes events to a listener, which may be null, under a fixed context and total: the
	 * context and total given by the transfer itself are replaced.
	 */
	public static class Wrapper implements TransferListener
	{
		private final TransferListener l;
		private final Object context;
		private final long totalBytes;

		/**
		 * totalBytes is what the listener always sees as the total; -1 keeps it unknown.
		 */
		public Wrapper(TransferListener l, Object context, long totalBytes)
		{
			this.l = l;
			this.context = context;
			this.totalBytes = totalBytes;
		}

		@Override
		public void transferComplete(Object ignored)
		{
			if (l != null)
				l.transferComplete(context);
		}

		@Override
		public void transferFailed(Object ignored, Throwable err)
		{
			if (l != null)
				l.transferFailed(context, err);
		}

		@Override
		public void transferProgress(Object ignored, long bytesTransferred, long ignoredTotal)
		{
			// The transfer's own total, -1 from FileUtil.transfer, is replaced by the fixed one.
			if (l != null)
				l.transferProgress(context, bytesTransferred, totalBytes);
		}

		@Override
		public boolean isCancelled()
		{
			// With no listener, nothing ever cancels.
			return l != null && l.isCancelled();
		}
	}
}
