/*
 * An InterruptedIOException that carries only the message given to it.
 */
package net.melroro.wrap;

import java.io.InterruptedIOException;

public final class ConnectionInterruptedException extends InterruptedIOException
{

	public ConnectionInterruptedException(String str)
	{
		super(str);
	}
}
