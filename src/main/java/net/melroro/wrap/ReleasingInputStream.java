/*
 * Wraps a response stream so that reaching the end, closing it or a read error hands the
 * connection back through the owning ConnectionReleasingEntity. Each read checks isOpen, delegates
 * to the wrapped stream and then calls releaseOnEndOfStream; an IOException runs closeAndRelease
 * before it is rethrown. Each of these paths sets wrapped to null, after which reads return -1 and
 * available returns 0. The closed flag is set only by close, and once set, further read and
 * available calls throw.
 */
package net.melroro.wrap;

import java.io.IOException;
import java.io.InputStream;

public final class ReleasingInputStream extends InputStream
{

	public InputStream wrapped;
	/**
	 * Differs from wrapped being null, which also follows end of stream or an error and yields -1
	 * rather than an exception.
	 */
	public boolean closed;
	public final ConnectionReleasingEntity owner;

	public ReleasingInputStream(InputStream inputStream, ConnectionReleasingEntity connectionReleasingEntity)
	{
		if (inputStream == null)
		{
			throw new IllegalArgumentException("Wrapped stream may not be null.");
		}
		wrapped = inputStream;
		closed = false;
		owner = connectionReleasingEntity;
	}

	@Override
	public final int available() throws IOException
	{
		int available;
		if (isOpen())
		{
			try
			{
				available = wrapped.available();
			}
			catch (IOException e)
			{
				closeAndRelease();
				throw e;
			}
		}
		else
		{
			available = 0;
		}
		return available;
	}

	/**
	 * Error path: with an owner, it calls g() on the owner's connection and leaves the stream
	 * unclosed; without an owner, it closes the stream. Either way wrapped is set to null, so this
	 * runs at most once.
	 */
	public final void closeAndRelease() throws IOException
	{
		int closeStream;
		if (wrapped != null)
		{
			try
			{
				ConnectionReleasingEntity connectionReleasingEntity = owner;
				if (connectionReleasingEntity != null)
				{
					nq.a_2 managedConnection = connectionReleasingEntity.connection;
					if (managedConnection != null)
					{
						managedConnection.g();
					}
					closeStream = 0;
				}
				else
				{
					closeStream = 1;
				}
				if (closeStream != 0)
				{
					wrapped.close();
				}
			}
			finally
			{
				wrapped = null;
			}
		}
	}

	@Override
	public final void close() throws IOException
	{
		int closeStream = 1;
		// closed is set before any release work, so reads stay blocked even if closing throws.
		closed = true;
		InputStream inputStream = wrapped;
		if (inputStream != null)
		{
			try
			{
				ConnectionReleasingEntity connectionReleasingEntity = owner;
				if (connectionReleasingEntity != null)
				{
					try
					{
						// The stream is closed and the connection's c field set only when
						// releaseOnClose holds and a connection remains; releaseConnection in
						// finally runs regardless.
						if (connectionReleasingEntity.releaseOnClose)
						{
							if (owner.connection != null)
							{
								inputStream.close();
								connectionReleasingEntity.connection.c = true;
							}
						}
					}
					finally
					{
						connectionReleasingEntity.releaseConnection();
					}
					closeStream = 0;
				}
				// Reached only when there is no owner, because closeStream is cleared whenever an
				// owner exists.
				if (closeStream != 0)
				{
					wrapped.close();
				}
			}
			finally
			{
				wrapped = null;
			}
		}
	}

	// Releases the connection once a read reports the end of the stream.
	public final void releaseOnEndOfStream(int result) throws IOException
	{
		if (wrapped != null)
		{
			// Only a negative result, which means end of stream, triggers release; a read of zero
			// bytes keeps the connection.
			if (result < 0)
			{
				try
				{
					ConnectionReleasingEntity connectionReleasingEntity = owner;
					int closeStream = 1;
					if (connectionReleasingEntity != null)
					{
						try
						{
							if (connectionReleasingEntity.releaseOnClose)
							{
								if (owner.connection != null)
								{
									wrapped.close();
									connectionReleasingEntity.connection.c = true;
								}
							}
						}
						finally
						{
							connectionReleasingEntity.releaseConnection();
						}
						closeStream = 0;
					}
					// As in close, the stream is closed directly only when there is no owner.
					if (closeStream != 0)
					{
						wrapped.close();
					}
				}
				finally
				{
					wrapped = null;
				}
			}
		}
	}

	public final boolean isOpen() throws IOException
	{
		if (closed)
		{
			// Throwing here, rather than returning false, separates an explicit close from a
			// stream that has simply run out.
			throw new IOException("Attempted read on closed stream.");
		}
		if (wrapped != null)
		{
			return true;
		}
		return false;
	}

	@Override
	public final int read() throws IOException
	{
		int read;
		if (isOpen())
		{
			try
			{
				read = wrapped.read();
				// Checking each result releases the connection as soon as a read hits the end,
				// without waiting for close.
				releaseOnEndOfStream(read);
			}
			catch (IOException e)
			{
				// Releases before rethrowing, so a failed read does not leave the connection held.
				closeAndRelease();
				throw e;
			}
		}
		else
		{
			read = -1;
		}
		return read;
	}

	@Override
	public final int read(byte[] buf, int off, int len) throws IOException
	{
		int read;
		if (isOpen())
		{
			try
			{
				read = wrapped.read(buf, off, len);
				releaseOnEndOfStream(read);
			}
			catch (IOException e)
			{
				closeAndRelease();
				throw e;
			}
		}
		else
		{
			read = -1;
		}
		return read;
	}

	@Override
	public final int read(byte[] buf) throws IOException
	{
		int read;
		if (isOpen())
		{
			try
			{
				read = wrapped.read(buf);
				releaseOnEndOfStream(read);
			}
			catch (IOException e)
			{
				closeAndRelease();
				throw e;
			}
		}
		else
		{
			read = -1;
		}
		return read;
	}
}
