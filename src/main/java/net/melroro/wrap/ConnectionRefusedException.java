/*
 * Reports a refused connection to an HTTP host, with a message naming the host and the original
 * exception kept as the cause.
 */
package net.melroro.wrap;

import java.net.ConnectException;

public final class ConnectionRefusedException extends ConnectException
{

	public ConnectionRefusedException(org.apache.http.HttpHost httpHost, ConnectException connectException)
	{
		super("Connection to " + httpHost + " refused");
		initCause(connectException);
	}
}
