package app.navigation;

/**
 * Abstract base with no members, so subclasses supply every method of its interfaces.
 */
public abstract class ViewModelFactoryBase implements pk.d_2.b_2, sk.a_2 {

}
