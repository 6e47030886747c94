package net.melroro.wrap;

import java.net.ConnectException;

public final class ConnectionRefusedException extends ConnectException
{

	public ConnectionRefusedException(xp.h httpHost, ConnectException connectException)
	{
		super("Connection to " + httpHost + " refused");
		// The original ConnectException is kept as the cause, because the message is replaced.
		initCause(connectException);
	}
}
