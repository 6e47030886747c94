/*
 * Wraps an HTTP entity so that the connection behind it is released once the body has been written
 * out, or once its stream is closed, reaches its end or fails. d() returns a ReleasingInputStream
 * that calls back into releaseConnection. connection is set to null after release, so later calls
 * do nothing.
 */
package net.melroro.wrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.ChatConverters;

public final class ConnectionReleasingEntity extends jq.e_2
{

	public nq.a_2 connection;
	public final boolean releaseOnClose;

	public ConnectionReleasingEntity(xp.e_2 httpEntity, nq.a_2 managedConnection, boolean releaseOnClose)
	{
		super(httpEntity);
		// Checked only here: later code treats null connection as already released.
		if (managedConnection == null)
		{
			throw new IllegalArgumentException("Connection may not be null.");
		}
		connection = managedConnection;
		this.releaseOnClose = releaseOnClose;
	}

	@Override
	public final void a(OutputStream outputStream) throws IOException
	{
		super.a(outputStream);
		if (connection != null)
		{
			try
			{
				if (releaseOnClose)
				{
					ChatConverters.consumeEntity(a_5);
					connection.c = true;
				}
			}
			finally
			{
				releaseConnection();
			}
		}
	}

	@Override
	public final boolean c()
	{
		return false;
	}

	@Override
	public final InputStream d()
	{
		return new ReleasingInputStream(a_5.d(), this);
	}

	public final void releaseConnection()
	{
		nq.a_2 managedConnection = connection;
		if (managedConnection != null)
		{
			try
			{
				managedConnection.q();
			}
			finally
			{
				// Clearing the field in finally means that even if q() throws, the entity counts
				// as released and is never released twice.
				connection = null;
			}
		}
	}
}
