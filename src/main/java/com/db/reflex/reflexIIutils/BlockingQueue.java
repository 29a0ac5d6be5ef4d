package com.db.reflex.reflexIIutils;

import org.apache.log4j.Logger;

public class BlockingQueue
{
	private static final Logger log = Utils.getLogger(BlockingQueue.class);
	
	// the queue data itself
	private Object[] buffer = new Object[128];

	// index of first element on queue
	private int startIndex;
	// index after the last element on queue
	private int endIndex;
	
	// current number of elements in queue
	private int size = 0;
	// max queue size, for logging only
	private int maxSize = 0;
	// min queue size, for logging only
	private int minSize = 0;
	
	public BlockingQueue() {}
	
	public void enqueue( Object object )
	{
		synchronized (buffer)
		{
			// check if queue is full - then double it's size
			if (size == buffer.length)
			{
				Object[] newBuffer = new Object[2 * buffer.length];
				// copy elements from startIndex to end of old array to 
				// beginning of new array
				System.arraycopy(buffer, startIndex, newBuffer, 0,
						size - startIndex);
				// copy elements from 0 to endIndex of old array to 
				// startIndex of new array
				System.arraycopy(buffer, 0, newBuffer, size - startIndex,
						endIndex);
				// set new start / end index
				startIndex = 0;
				endIndex = buffer.length;
				buffer = newBuffer;
			}
			// If we were empty, let's notify the dequeueing thread
			boolean wasEmpty = (size == 0);
			// add object and increment endIndex
			buffer[endIndex] = object;
			endIndex = ++endIndex % buffer.length;
			size++;
			if ( wasEmpty )
			{
				buffer.notify();
			}
		}
		maxSize=Math.max(size, maxSize);
		minSize=Math.min(size, minSize);
	}

	/**
	 * Remove and return next element on queue
	 * @return the element
	 */
	public Object dequeue()
	{
		Object object;
		synchronized (buffer)
		{
			while (size == 0)
			{
				try
				{
					buffer.wait();
				}
				catch (InterruptedException e)
				{
					log.error("Processing thread was interrupted, continue waiting", e);
				}
			}
			// take element and nullify to avoid memory loss
			object = buffer[startIndex];
			buffer[startIndex] = null;
			startIndex = ++startIndex % buffer.length;
			size--;
		}
		return object;
	}
	
	public int getSize()
	{
		return size;
	}

	public int getMinSize()
	{
		return minSize;
	}

	public int getMaxSize()
	{
		return maxSize;
	}

	public void resetSize()
	{
		maxSize = size;
		minSize = size;
	}
}
