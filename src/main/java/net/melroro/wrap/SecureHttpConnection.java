/*
 * Joins the xp.d_2 and xp.i_2 interfaces into one type and adds no members.
 */
package net.melroro.wrap;

public interface SecureHttpConnection extends xp.d_2, xp.i_2
{
}
