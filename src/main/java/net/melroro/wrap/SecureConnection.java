/*
 * Extends xp.i_2 with accessors for whether the connection is reusable, its route and its SSL
 * session.
 */
package net.melroro.wrap;

import javax.net.ssl.SSLSession;

public interface SecureConnection extends xp.i_2
{
	boolean isReusable();

	eq.a_2 getRoute();

	SSLSession getSession();
}
