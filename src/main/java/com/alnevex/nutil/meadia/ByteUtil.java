/*
 * Searches byte arrays for a byte pattern (first match, last match, count of overlapping matches)
 * and copies a sub-range. Each search slides a window over where, copies it into a scratch buffer
 * the length of search, and compares byte by byte, stopping at the first mismatch. Mp3ReadId3v2
 * uses these to find tag names and image bounds inside its read buffer.
 */
package com.alnevex.nutil.meadia;

public class ByteUtil {
	public static int indexOf(byte[] search,byte[] where)
	{
		return indexOf(search,where,0);
	}
	public static int indexOf(byte[] search,byte[] where,int start)
	{
		return indexOfRange(search,where,start,where.length);
	}	
	/**
	 * Only starts i with i + search.length <= to are tried, so a match must end by to. For
	 * example, search {2,3} in {1,2,3} with start 0 and to 3 tries i = 0 and 1 and returns 1. An
	 * empty search never reaches the inner return, so the result is -1.
	 */
	public static int indexOfRange(byte[] search,byte[] where,int start,int to)
	{
		if(to>where.length){
			try {
				throw new Exception("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int result = -1;
		int searchLength = search.length;
		byte[] temp = new byte[searchLength];

		for(int i = start;i < to - searchLength + 1;i ++)
		{
			for(int j = 0;j < searchLength;j++)
			{
				temp[j] = where[i + j];
			}
			for(int m = 0;m < searchLength;m++)
			{
				if(temp[m] == search[m])
				{
					if(m == searchLength - 1)
					{
						return i;
					}
					else
					{
						continue;
					}
				}
				else
				{
					break;
				}
			}
		}
		return result;
	}
	public static int lastIndexOf(byte[] search,byte[] where)
	{
		return lastIndexOf(search,where,0);
	}
	public static int lastIndexOf(byte[] search,byte[] where,int start)
	{
		return lastIndexOfRange(search,where,start,where.length);
	}
	public static int lastIndexOfRange(byte[] search,byte[] where,int start,int to)
	{
		if(to>where.length){
			try {
				throw new Exception("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int result = -1;
		int searchLength = search.length;
		byte[] temp = new byte[searchLength];

		// Walks backward from the last start that still fits before to, so the first hit found is
		// the highest matching index.
		for(int i = to - searchLength;i>=start;i--)
		{
			for(int j = 0;j < searchLength;j++)
			{
				temp[j] = where[i + j];
			}
			for(int m = 0;m < searchLength;m++)
			{
				if(temp[m] == search[m])
				{
					if(m == searchLength - 1)
					{
						return i;
					}
					else
					{
						continue;
					}
				}
				else
				{
					break;
				}
			}

		}
		return result;

	}
	public static int countOccurrences(byte[] search,byte[] where)
	{
		int result = 0;
		int searchLength = search.length;
		int whereLength = where.length;
		byte[] temp = new byte[searchLength];

		// Windows may overlap: search {1,1} in {1,1,1} counts 2. An empty search counts 0.
		for(int i = 0;i < whereLength - searchLength + 1;i ++)
		{
			for(int j = 0;j < searchLength;j++)
			{
				temp[j] = where[i + j];
			}
			for(int m = 0;m < searchLength;m++)
			{
				if(temp[m] == search[m])
				{
					if(m == searchLength - 1)
					{
						result++;
					}
					else
					{
						continue;
					}
				}
				else
				{
					break;
				}
			}
		}
		return result;
	}
	public static byte[] copyOfRange(int from,int to,byte[] src)
	{
		// Bad bounds only print a stack trace and execution continues. When to equals from, an
		// empty array is returned.
		if(to<=from||from<0||to>src.length){
			try {
				throw new Exception("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int newLength = to - from;
		byte[] newBuffer = new byte[newLength];
		for(int i = 0;i < newLength;i++)
		{
			newBuffer[i] = src[from+i];
		}
		return newBuffer;
	}
	
	public static void main(String[] args)
	{
	
	}
}
